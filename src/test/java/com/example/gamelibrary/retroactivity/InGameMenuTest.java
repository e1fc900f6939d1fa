/*
 * Drives the menu of a running game with AppDriver key presses and clicks, then checks the results
 * in three places. These are the archive index JSON for the ROM's md5, the state files under the
 * HappyChick states folder, and the command strings the front end logs under the
 * RetroActivityCommon tag. openArchives sets up every test and fills game, md5 and states, which
 * slot, confirm and the cloud checks depend on. Saving, uploading and downloading finish later
 * than the key that starts them, so the tests poll with waitFor instead of asserting at once.
 */
package com.example.gamelibrary.retroactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.gamelibrary.R;
import com.example.gamelibrary.common.Constants;
import com.example.gamelibrary.entity.ArchiveEntity;
import com.example.gamelibrary.entity.SlotEntity;
import com.example.gamelibrary.utils.SaveLocalGameListUtils;
import com.example.gamelibrary.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.zalnelio.tv.AppDriver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The menu of a started game: local slots, cloud saves; commands read where the front end listens. */
@RunWith(RobolectricTestRunner.class)
public class InGameMenuTest {
    /**
     * The temporary folder plays the USB stick that importAndPlay writes the ROM into; JUnit
     * deletes it after each test.
     */
    @Rule
    public final TemporaryFolder stick = new TemporaryFolder();
    private final AppDriver driver = new AppDriver();
    /**
     * game, md5 and states are null until openArchives runs, so slot, confirm and the state-file
     * checks only work after it.
     */
    private RetroActivityFuture game;
    private String md5;
    private File states;

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void menuButtonSavesTwoSlotsAndLoadsTheFirst() throws Exception {
        PopupWindow menu = openArchives(false);
        RecyclerView local = menu.getContentView().findViewById(R.id.rv_local);
        driver.key("DPAD_DOWN");
        driver.key("DPAD_DOWN");
        driver.key("DPAD_DOWN");
        // Three DOWN presses must leave focus on local row 1 (row 0 stays the default "State");
        // checking it here makes a focus change fail before a wrong slot is saved.
        assertEquals(1, local.getChildAdapterPosition(menu.getContentView().findFocus()));
        driver.key("DPAD_CENTER");
        // The index shows pixel_quest.state1 only once the save has finished, so the test polls
        // for it.
        waitFor(() -> "pixel_quest.state1".equals(slot(1).getFileName()));
        driver.key("DPAD_DOWN");
        driver.key("DPAD_CENTER");
        waitFor(() -> "pixel_quest.state2".equals(slot(2).getFileName()));

        File state1 = new File(states, "pixel_quest.state1");
        // The slot's time must equal the state file's lastModified in milliseconds, and its path
        // must equal the file's path.
        assertEquals(state1.lastModified(), slot(1).getTime());
        assertEquals(state1.getPath(), slot(1).getPath());
        assertEquals("State", slot(0).getFileName());
        TextView time = local.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_time);
        // Only a digits:digits pattern is checked, so the exact date format can change without
        // breaking the test.
        assertTrue(time.getText().toString().matches(".*\\d+:\\d+.*"));

        // UP returns to row 1, RIGHT moves to its transfer icon, and CENTER on that icon loads the
        // state.
        driver.key("DPAD_UP");
        driver.key("DPAD_RIGHT");
        assertEquals("iv_transfer", driver.focusedId());
        driver.key("DPAD_CENTER");
        waitFor(() -> commands().contains("LOAD_STATE"));
        // The slot is chosen by relative steps before each action: pause, +1 to slot 1 and save,
        // +1 to slot 2 and save, then -1 back to slot 1 and load.
        assertEquals(List.of("PAUSE_TOGGLE", "STATE_SLOT_PLUS", "SAVE_STATE", "STATE_SLOT_PLUS", "SAVE_STATE",
                "STATE_SLOT_MINUS", "LOAD_STATE"), commands());
        // After the final MINUS step, the stored state index must match the loaded slot, which is
        // 1.
        assertEquals(1, UserInfoUtils.getStateIndex());
    }

    @Test
    public void signedInAnUploadedSlotIsListedDownloadedAndDeletedInTheCloud() throws Exception {
        PopupWindow menu = openArchives(true);
        driver.key("DPAD_DOWN");
        driver.key("DPAD_DOWN");
        driver.key("DPAD_DOWN");
        driver.key("DPAD_CENTER");
        waitFor(() -> "pixel_quest.state1".equals(slot(1).getFileName()));
        // Two RIGHT presses from row 1 pass the transfer icon and land on the cloud icon.
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        assertEquals("iv_cloud", driver.focusedId());
        driver.key("DPAD_CENTER");
        // The upload waits for the confirm popup, and the cloud list gains exactly one entry once
        // it finishes.
        confirm();
        waitFor(() -> game.viewModel.cloudLiveData.getValue().size() == 1);
        assertEquals("Uploaded", ShadowToast.getTextOfLatestToast());
        // The cloud entry's create time is kept to check the restored slot later; the assertion
        // there multiplies it by 1000, so it treats this value as seconds and the slot time as
        // milliseconds.
        long uploaded = game.viewModel.cloudLiveData.getValue().get(0).getLocal_create_time();

        // Gone from the device: the slot deleted here, its state file too.
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        confirm();
        // After a local delete the index shows the placeholder name "State 1" for the emptied
        // slot.
        waitFor(() -> "State 1".equals(slot(1).getFileName()));
        File state1 = new File(states, "pixel_quest.state1");
        // The bytes are kept and the file is removed, so the download further on has to recreate
        // the file with the same content.
        byte[] saved = Files.readAllBytes(state1.toPath());
        assertTrue(state1.delete());

        menu.getContentView().findViewById(R.id.tv_cloud).performClick();
        driver.settle();
        RecyclerView cloud = menu.getContentView().findViewById(R.id.rv_cloud);
        assertEquals(View.VISIBLE, cloud.getVisibility());
        // Cloud row 1 stands for slot 1, matching the local list, where row 0 is the default slot.
        View row = cloud.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("State 1", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.iv_download).performClick();
        confirm();
        waitFor(() -> "pixel_quest.state1".equals(slot(1).getFileName()));
        assertEquals(new String(saved), new String(Files.readAllBytes(state1.toPath())));
        // The assertion expects a downloaded slot to carry the cloud entry's time converted to
        // milliseconds, for example 1700000000 becomes 1700000000000.
        assertEquals(uploaded * 1000, slot(1).getTime());

        row.findViewById(R.id.iv_delete).performClick();
        confirm();
        waitFor(() -> game.viewModel.cloudLiveData.getValue().isEmpty());
        // Once the cloud list is empty, the row stays but its download icon is no longer shown.
        assertFalse(cloud.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_download).isShown());
    }

    @Test
    public void notSignedInTheCloudTabOnlySaysSo() throws Exception {
        PopupWindow menu = openArchives(false);
        menu.getContentView().findViewById(R.id.tv_cloud).performClick();
        driver.settle();
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        // When signed out the tab switch is refused: the local tab stays selected and visible, and
        // the cloud list stays gone.
        assertTrue(menu.getContentView().findViewById(R.id.tv_local).isSelected());
        assertFalse(menu.getContentView().findViewById(R.id.tv_cloud).isSelected());
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.rv_local).getVisibility());
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.rv_cloud).getVisibility());
    }

    /** Starts a game imported from a USB stick on a downloaded core, presses the menu button and opens the Archives tab. */
    private PopupWindow openArchives(boolean signedIn) throws Exception {
        driver.importAndPlay(stick.getRoot());
        md5 = SaveLocalGameListUtils.getLocalGameList().get(0).getRomMd5();
        // State files are looked for under the HappyChick states folder of EXTERNAL_FILES_DIR, and
        // the test reads and deletes them there.
        states = new File(Constants.EXTERNAL_FILES_DIR, "files/HappyChick/states");
        // The token is set before CENTER starts the game, so the game runs signed in from its
        // first screen.
        if (signedIn) UserInfoUtils.setToken("token-from-sign-in");
        driver.key("DPAD_CENTER");
        driver.startOnDownloadedCore();
        game = (RetroActivityFuture) driver.front();
        // Starting the game must show both the main menu popup and the control popup.
        assertTrue(game.mainMenuPopWin.isShowing() && game.controlPopWin.isShowing());

        // Clicking the image in the main menu popup opens settingPopWin; RIGHT then CENTER selects
        // its Archives tab, whose page is cl_page2.
        game.mainMenuPopWin.getContentView().findViewById(R.id.iv_image).performClick();
        driver.settle();
        PopupWindow menu = game.settingPopWin;
        assertTrue(menu.isShowing());
        driver.key("DPAD_RIGHT");
        assertEquals("tv_archives", driver.focusedId());
        driver.key("DPAD_CENTER");
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.cl_page2).getVisibility());
        return menu;
    }

    private void confirm() {
        // Fails at once if no confirm popup is showing, so a step that skipped its dialog surfaces
        // here.
        PopupWindow confirm = game.confirmPopWin;
        assertTrue(confirm.isShowing());
        confirm.getContentView().findViewById(R.id.tv_confirm).performClick();
        driver.settle();
    }

    /**
     * Reads the index file again on every call; a missing file, unparsable JSON or an index past
     * the end all return an empty SlotEntity, so a waitFor condition is simply false until the
     * save is written.
     */
    private SlotEntity slot(int slot) {
        File index = new File(Constants.EXTERNAL_FILES_DIR, "archive/" + md5 + ".txt");
        try {
            return JSON.parseObject(new String(Files.readAllBytes(index.toPath())), ArchiveEntity.class).getSlots().get(slot);
        } catch (Exception e) {
            return new SlotEntity();
        }
    }

    /** The commands the front end's stand-in received on 127.0.0.1:55355. */
    private static List<String> commands() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RetroActivityCommon")) {
            // Only log lines starting with "command " count; substring(8) strips exactly that
            // eight-character prefix.
            if (item.msg.startsWith("command ")) out.add(item.msg.substring(8));
        }
        return out;
    }

    private void waitFor(BooleanSupplier condition) {
        // Allows up to 20 settle rounds (AppDriver.waitFor allows 10) and stops as soon as the
        // condition holds; a failure message includes the front-end log.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) driver.settle();
        assertTrue("front end: " + ShadowLog.getLogsForTag("RetroActivityCommon"), condition.getAsBoolean());
    }
}

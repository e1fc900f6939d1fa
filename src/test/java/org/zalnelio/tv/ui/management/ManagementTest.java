/*
 * Robolectric tests of the Management tab and its sub-tabs, one of which lists imported games.
 * Tests reach games by key presses, start downloads directly through DownloadHelper with URLs the
 * tests expect to fail, or import roms from a TemporaryFolder set as usb.stick.dir. They then find
 * rows in the list by their game-name text. They check playing, deleting through the confirm
 * dialog, toasts for failed downloads, and that a sub-tab keeps its mark and shows only its own
 * list.
 */
package org.zalnelio.tv.ui.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gamelibrary.mainmenu.LoadingActivity;
import com.example.gamelibrary.utils.SaveLocalGameListUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.R;
import org.zalnelio.tv.download.DownloadBean;
import org.zalnelio.tv.download.DownloadHelper;
import org.zalnelio.tv.download.DownloadIncomingBean;
import org.zalnelio.tv.ui.gamedetails.GameDetailsActivity;
import org.zalnelio.tv.ui.import_.ScanGameRomActivity;
import org.zalnelio.tv.ui.management.adapter.DownloadManagerContentAdapter;
import org.zalnelio.tv.utils.UserInfoUtils;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ManagementTest {
    @Rule
    public final TemporaryFolder stick = new TemporaryFolder();
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void aDownloadedGameDeletedThroughTheDialogIsGoneFromTheListAndTheDisk() {
        Activity main = driver.launch();
        // Down to the game rows, then two rights to the third game, whose details show Dungeon
        // Echo.
        driver.key("DPAD_DOWN");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        assertTrue(driver.front() instanceof GameDetailsActivity);
        assertEquals("Dungeon Echo", ((TextView) driver.front().findViewById(R.id.tv_game_name)).getText().toString());
        // The first center opens the tips page; the second leaves it, and the download runs.
        driver.key("DPAD_CENTER");
        driver.key("DPAD_CENTER");
        // Up to 15 settles waiting for state 1, which downloaded() treats as finished.
        for (int i = 0; i < 15 && !downloaded("10013"); i++) driver.settle();
        assertTrue(downloaded("10013"));
        // The path Aria saved to (Aria keeps the first Application's filesDir across tests).
        File rom = new File(DownloadHelper.INSTANCE.getDownloadBean("10013").getSaveUrl());
        assertTrue(rom.exists());
        // Back to the main screen, then up and down, so openManagement's key path starts from
        // where it expects.
        driver.key("BACK");
        driver.key("DPAD_UP");
        driver.key("DPAD_DOWN");
        RecyclerView list = openManagement(main);
        // One right from the first sub-tab title selects the next sub-tab, where the finished
        // download's row offers Play.
        driver.key("DPAD_RIGHT");
        assertEquals(main.getString(R.string.text_download_manager_play_game),
                text(row(list, "Dungeon Echo"), R.id.tv_stop_or_resume));

        row(list, "Dungeon Echo").findViewById(R.id.tv_stop_or_resume).requestFocus();
        driver.key("DPAD_CENTER");
        // Play on the row starts the loading screen with the game id and normal mode, and puts the
        // game first in the played list.
        Intent loading = driver.lastStarted(LoadingActivity.class);
        assertEquals("10013", loading.getStringExtra("romId"));
        assertEquals("normal", loading.getStringExtra("LOAD_MODE"));
        assertEquals("10013", UserInfoUtils.Companion.getGamesPlayedList().get(0).getGameUid());
        driver.key("BACK");
        assertTrue(driver.front() == main);

        // After the delete, the row, the file on disk and the download record are all gone.
        deleteThroughTheDialog(row(list, "Dungeon Echo"));
        assertNull(row(list, "Dungeon Echo"));
        assertFalse(rom.exists());
        assertNull(DownloadHelper.INSTANCE.getDownloadBean("10013"));
    }

    @Test
    public void anImportedGameDeletedStaysDeletedWhenTheTabIsReopened() throws Exception {
        // The stick folder is set before launch, so the scan reads this test's files.
        System.setProperty("usb.stick.dir", stick.getRoot().getPath());
        rom("NDS/Keeper.nds");
        rom("NDS/Warden.nds");
        Activity main = driver.launch();
        main.findViewById(R.id.view_u_disk).requestFocus();
        driver.key("DPAD_CENTER");
        assertTrue(driver.front() instanceof ScanGameRomActivity);
        Activity scanScreen = driver.front();
        scanScreen.findViewById(R.id.tv_scan_game).requestFocus();
        driver.key("DPAD_CENTER");
        // No assertion follows this loop; the file check below fails if the import did not happen.
        for (int i = 0; i < 20 && scanScreen.findViewById(R.id.lottie_scanning).getVisibility() == View.VISIBLE; i++) {
            driver.settle();
        }
        driver.key("BACK");
        driver.key("DPAD_DOWN");
        RecyclerView list = openManagement(main);
        driver.key("DPAD_RIGHT");
        // Two rights from the first sub-tab title select the imported games' sub-tab.
        driver.key("DPAD_RIGHT");
        File copy = new File(item(list, "Keeper.nds").getLocalGameEntity().getGamePath());
        assertTrue(copy.exists());

        // Deleting an imported game removes its copied file as well as its row.
        deleteThroughTheDialog(row(list, "Keeper.nds"));
        assertNull(row(list, "Keeper.nds"));
        assertFalse(copy.exists());

        // Away to the Category tab and back: the tab lists the imported games again.
        driver.key("DPAD_UP");
        // Left and right across the main tabs leave and re-enter Management. The focus lands back
        // on a title item, and the list must still lack Keeper.nds while Warden.nds remains, as in
        // the saved list.
        driver.key("DPAD_LEFT");
        driver.key("DPAD_RIGHT");
        assertEquals("tv_item_title", driver.focusedId());
        assertNotNull(row(list, "Warden.nds"));
        assertNull(row(list, "Keeper.nds"));
        assertTrue(SaveLocalGameListUtils.getLocalGameList().stream().noneMatch(g -> g.getGameName().equals("Keeper.nds")));
    }

    @Test
    public void aFailedDownloadIsToastedOnceAndResumesFromItsRow() {
        Activity main = driver.launch();
        RecyclerView list = openManagement(main);
        String url = driver.server.baseUrl() + "/files/rom/10005/missing.sfc";
        DownloadHelper.INSTANCE.startDownload(new DownloadIncomingBean("10005", "Garden Gems", "", "", url, "", "", ""));
        settleUntilFailed("10005");
        // The failure raises exactly one toast, and the row offers Resume.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.text_download_manager_resume_task),
                text(row(list, "Garden Gems"), R.id.tv_stop_or_resume));

        // Resuming runs the task again: its start still carries state 0, only the new failure is toasted.
        row(list, "Garden Gems").findViewById(R.id.tv_stop_or_resume).requestFocus();
        driver.key("DPAD_CENTER");
        settleUntilFailed("10005");
        // Resuming fails again and adds a single toast, for a total of two.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.text_download_manager_resume_task),
                text(row(list, "Garden Gems"), R.id.tv_stop_or_resume));
    }

    @Test
    public void aSubTabStaysMarkedWhenTheFocusComesBackAndShowsOnlyItsOwnList() {
        Activity main = driver.launch();
        RecyclerView list = openManagement(main);
        String url = driver.server.baseUrl() + "/files/rom/10009/missing.nes";
        DownloadHelper.INSTANCE.startDownload(new DownloadIncomingBean("10009", "Moon Ninja", "", "", url, "", "", ""));
        settleUntilFailed("10009");
        // The failed task still counts as uncompleted.
        assertTrue(DownloadHelper.INSTANCE.getUncompletedDownloadList().stream().anyMatch(bean -> "10009".equals(bean.getGameUid())));

        driver.key("DPAD_UP");
        driver.key("DPAD_DOWN");
        // Leaving upward and coming back down returns the focus to the same sub-tab title, which
        // stays selected.
        assertEquals("tv_download_manager_title", driver.focusedId());
        assertTrue(main.getWindow().getDecorView().findFocus().isSelected());

        // The downloading list arriving late, after the Imported tab was chosen, is not shown under it.
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // Asking each ManagementFragment's view model for the downloading list again makes
            // that list arrive after the imported sub-tab is chosen.
            if (fragment instanceof ManagementFragment) ((ManagementFragment) fragment).getMViewModel().getDownloadingList();
        }
        driver.settle();
        // The late list must not replace the imported sub-tab's rows.
        assertNull(row(list, "Moon Ninja"));
    }

    private void settleUntilFailed(String gameUid) {
        int toasts = ShadowToast.shownToastCount();
        // Settles until a new toast appears, at most ten times, then once more before the state is
        // read.
        for (int i = 0; i < 10 && ShadowToast.shownToastCount() == toasts; i++) driver.settle();
        driver.settle();
        assertEquals(0, DownloadHelper.INSTANCE.getDownloadBean(gameUid).getState());
    }

    /** From the main screen's first tab: right to Management, down to its sub-tabs. */
    private RecyclerView openManagement(Activity main) {
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_DOWN");
        // The focus must end on the first sub-tab title; the returned list is where the sub-tabs'
        // rows appear.
        assertEquals("tv_download_manager_title", driver.focusedId());
        return main.findViewById(R.id.rv_content_list);
    }

    /** Delete on the row, then Confirm in the dialog (Cancel has the focus first). */
    private void deleteThroughTheDialog(View row) {
        // Rows of other tests' downloads may come first in the list.
        row.findViewById(R.id.tv_delete_game).requestFocus();
        driver.key("DPAD_CENTER");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The shown dialog's window has the focus, as on a device: keys go to it.
        dialog.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        // Settling lets the focus change take effect before the keys are sent: right moves from
        // Cancel to Confirm, and center confirms.
        driver.settle();
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        assertFalse(dialog.isShowing());
    }

    private static boolean downloaded(String gameUid) {
        DownloadBean bean = DownloadHelper.INSTANCE.getDownloadBean(gameUid);
        return bean != null && bean.getState() == 1;
    }

    private static DownloadBean item(RecyclerView list, String name) {
        // Maps the visible row to its adapter position and reads the DownloadBean at that
        // position.
        return ((DownloadManagerContentAdapter) list.getAdapter()).getItem(list.getChildAdapterPosition(row(list, name)));
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are searched, so a row that is not laid out counts as absent,
            // and null is returned.
            if (name.equals(text(list.getChildAt(i), R.id.tv_game_name))) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void rom(String path) throws Exception {
        File file = new File(stick.getRoot(), path);
        file.getParentFile().mkdirs();
        // The content is the path's own bytes, so each file differs and stays tiny.
        Files.write(file.toPath(), path.getBytes());
    }
}

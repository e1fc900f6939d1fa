/*
 * Robolectric tests of the game details screen. The first follows a download from the details page
 * through the tips page back to the same page. It waits until the button offers to start the game
 * and compares the saved file's bytes with what the stub server serves. It also checks the intent
 * sent to the game library's loading screen. The others open the screen straight from an Intent
 * carrying a game id. They cover an unknown id, game 10012, and failed downloads, where only a
 * failure of the shown game raises a toast.
 */
package org.zalnelio.tv.ui.gamedetails;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.gamelibrary.mainmenu.LoadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.R;
import org.zalnelio.tv.download.DownloadBean;
import org.zalnelio.tv.download.DownloadHelper;
import org.zalnelio.tv.download.DownloadIncomingBean;
import org.zalnelio.tv.utils.UserInfoUtils;
import org.zalnelio.tv.widget.BrowserView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void aGameDownloadedFromItsDetailsThroughTheTipsPageThenPlays() throws Exception {
        driver.launch();
        driver.key("DPAD_DOWN");
        driver.key("DPAD_CENTER");
        Activity details = driver.front();
        assertTrue(details instanceof GameDetailsActivity);
        assertEquals("Alien Wave", text(details, R.id.tv_game_name));
        // The download button holds the focus when the details page opens.
        assertEquals("tv_download_game", driver.focusedId());

        driver.key("DPAD_CENTER");
        assertTrue(driver.front() instanceof DownloadTipsActivity);
        BrowserView tips = driver.front().findViewById(R.id.browser_view);
        // The tips page loads a URL built from the stub server's base, carrying the game's system
        // type and id.
        assertEquals(driver.server.baseUrl() + "/api/toNavigate?type=ARCADE&game_id=10015", tips.getUrl());
        driver.key("DPAD_CENTER");
        // Center on the tips page returns to the very same details instance, not a new one.
        assertTrue(driver.front() == details);

        String play = details.getString(R.string.text_game_details_start_game);
        // Up to 15 settles, stopping early once the button reads the start text; the assertion
        // after the loop reports a download that never finished.
        for (int i = 0; i < 15 && !play.equals(text(details, R.id.iv_text)); i++) driver.settle();
        assertEquals(play, text(details, R.id.iv_text));
        // The path Aria saved to (DownloadHelper keeps the first Application's filesDir across tests).
        File rom = new File(DownloadHelper.INSTANCE.getDownloadBean("10015").getSaveUrl());
        // Only the tail of the path is compared, because its prefix depends on the Application's
        // data directory.
        assertTrue(rom.getPath().endsWith("-dataDir/files/Roms/alienwave.zip"));
        // The same file is fetched again from the server, so the saved bytes are compared with
        // exactly what is served.
        try (InputStream served = new URL(driver.server.baseUrl() + "/files/rom/10015/alienwave.zip").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(rom.toPath()));
        }

        // The game library's loading screen moves on by itself: the intent it was started with.
        driver.key("DPAD_CENTER");
        // Starting the game puts it first in the played list.
        assertEquals("10015", UserInfoUtils.Companion.getGamesPlayedList().get(0).getGameUid());
        List<Intent> loading = driver.started(LoadingActivity.class);
        // Exactly one start of the loading screen is expected, carrying the game id, the normal
        // load mode and the app's files directory as extras.
        assertEquals(1, loading.size());
        assertEquals("10015", loading.get(0).getStringExtra("romId"));
        assertEquals("normal", loading.get(0).getStringExtra("LOAD_MODE"));
        assertEquals(details.getFilesDir().getAbsolutePath(), loading.get(0).getStringExtra("externalFilesDir"));
    }

    @Test
    public void anUnknownGameClosesItsPageWithTheServersMessage() {
        Intent intent = new Intent().putExtra("INTENT_KEY", "99999");
        // Built without the main screen: the INTENT_KEY extra is the game id the page loads.
        Activity details = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
        driver.settle();
        // For an unknown id, the page finishes itself and toasts the message returned for that
        // request.
        assertTrue(details.isFinishing());
        assertEquals("game not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGameWithoutScreenshotsShowsItsDetailsAndOffersTheDownload() {
        Intent intent = new Intent().putExtra("INTENT_KEY", "10012");
        Activity details = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
        driver.settle();
        assertEquals("Crate Pusher", text(details, R.id.tv_game_name));
        details.findViewById(R.id.tv_download_game).performClick();
        // The click only records the start of the tips activity, so the next started intent is
        // read from the shadow.
        assertEquals(DownloadTipsActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyThisGamesFailedDownloadIsToastedOnItsPage() {
        Intent intent = new Intent().putExtra("INTENT_KEY", "10016");
        GameDetailsActivity details = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
        driver.settle();
        String failed = details.getString(R.string.toast_download_error);

        // A failure for another game (10002) must leave no toast on the page showing 10016.
        DownloadHelper.INSTANCE.startDownload(missingRom("10002"));
        settleUntilFailed("10002");
        assertNull(ShadowToast.getTextOfLatestToast());

        DownloadHelper.INSTANCE.startDownload(missingRom("10016"));
        settleUntilFailed("10016");
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    private DownloadIncomingBean missingRom(String gameUid) {
        String url = driver.server.baseUrl() + "/files/rom/" + gameUid + "/missing.zip";
        // Only the id and the URL are filled in, and the other fields are empty strings. The URL
        // points at a missing.zip under the game's rom path, which these tests expect to fail.
        return new DownloadIncomingBean(gameUid, "", "", "", url, "", "", "");
    }

    private void settleUntilFailed(String gameUid) {
        for (int i = 0; i < 10; i++) {
            driver.settle();
            DownloadBean bean = DownloadHelper.INSTANCE.getDownloadBean(gameUid);
            // State 0 is what these tests read as a failed download. A null bean means the task is
            // not recorded yet, so settling goes on.
            if (bean != null && bean.getState() == 0) return;
        }
        // After ten settles without that state, the test fails and names the game id.
        throw new AssertionError("no failure for " + gameUid);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

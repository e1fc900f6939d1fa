package com.example.gamelibrary;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.download.DownloadHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.server.LanGameHost;

/** Net play from the game menu of a game imported from a USB stick, up to the emulator's start. */
@RunWith(RobolectricTestRunner.class)
public class NetPlayTest {
    @Rule
    public final TemporaryFolder stick = new TemporaryFolder();
    private final AppDriver driver = new AppDriver();
    private LanGameHost host;

    @Before
    public void setUp() throws Exception {
        // Set before the host starts and cleared in tearDown, so it does not carry over into other
        // tests in the same JVM.
        System.setProperty("netplay.discovery.host", "127.0.0.1");
        host = LanGameHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
        System.clearProperty("netplay.discovery.host");
        driver.close();
    }

    @Test
    public void scanListsTheLanHostAndJoinsItOnItsCore() throws Exception {
        importAndPlay();
        // New game first: the picker lists both FC cores; the join below lists only the host's.
        driver.key("DPAD_CENTER");
        RecyclerView cores = driver.front().findViewById(R.id.rv_core);
        driver.waitFor(() -> cores.getAdapter().getItemCount() == 2);
        // BACK closes the picker and must return focus to New game, so the moves that follow start
        // from a known place.
        driver.key("BACK");
        assertEquals("cl_new_game", driver.focusedId());
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        driver.key("DPAD_RIGHT");
        assertEquals("view_scan_host", driver.focusedId());
        driver.key("DPAD_CENTER");
        RecyclerView hosts = driver.front().findViewById(R.id.cl_page2).findViewById(R.id.recycler_view);
        driver.waitFor(() -> hosts.getChildCount() == 1);
        View row = hosts.getChildAt(0);
        // A scanned row shows nickname, content, address and core in these four views, in this
        // order.
        assertEquals(asList(LanGameHost.NICK, LanGameHost.CONTENT, "127.0.0.1", LanGameHost.CORE),
                asList(text(row, R.id.tv_text1), text(row, R.id.tv_text2), text(row, R.id.tv_text3), text(row, R.id.tv_text4)));

        driver.key("DPAD_DOWN");
        assertEquals("tv_item_scan_host_join", driver.focusedId());
        driver.key("DPAD_CENTER");
        Dialog nickname = ShadowDialog.getLatestDialog();
        // Types "EVE" in the nickname dialog, then moves to its confirm; the expected nick below
        // is "eve".
        for (String key : asList("E", "V", "E", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER")) driver.key(key);
        assertFalse(nickname.isShowing());

        // Waits on the same cores view found earlier, now with one row.
        driver.waitFor(() -> cores.getAdapter().getItemCount() == 1);
        Bundle extras = driver.startOnDownloadedCore();
        // -C carries the host's address and --nick the typed name.
        assertEquals("-C 127.0.0.1 --nick eve", extras.getString("APPEND_ARGS"));
        assertTrue(extras.getString("LIBRETRO").endsWith("/cores/fceumm_libretro_android.so"));
    }

    @Test
    public void createRoomStartsAsHostThroughTheChosenRelay() throws Exception {
        importAndPlay();
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        assertEquals("tv_create", driver.focusedId());
        driver.key("DPAD_CENTER");
        driver.key("DPAD_CENTER");
        assertEquals("fl_confirm", driver.focusedId());
        // Up from the close button to the last relay, then on up the list and back down.
        RecyclerView relays = driver.front().findViewById(R.id.rv_server);
        driver.key("DPAD_UP");
        driver.key("DPAD_UP");
        // Two presses up from fl_confirm reach the first relay row, so the list holds two relays;
        // down and two centres then choose the second, Relay B.
        assertTrue(relays.getChildAt(0).hasFocus());
        for (String key : asList("DPAD_DOWN", "DPAD_CENTER", "DPAD_CENTER")) driver.key(key);
        assertEquals("Relay B", ((TextView) driver.front().findViewById(R.id.tv_server)).getText().toString());
        // Down to the nickname, "ZED", down to the password, "PW", down to the confirm; the
        // arguments and config below hold them as "zed" and "pw".
        for (String key : asList("DPAD_DOWN", "Z", "E", "D", "DPAD_DOWN", "P", "W", "DPAD_DOWN")) driver.key(key);
        assertEquals("tv_page5_confirm", driver.focusedId());
        driver.key("DPAD_CENTER");

        Bundle extras = driver.startOnDownloadedCore();
        // Hosting is -H; splitting on whitespace keeps extra spaces from failing the check.
        assertEquals(asList("-H", "--nick", "zed"), asList(extras.getString("APPEND_ARGS").trim().split("\\s+")));
        List<String> cfg = Files.readAllLines(new File(DownloadHelper.INSTANCE.getPrivateDirUrl(), "emucore.cfg").toPath());
        // containsAll checks only that these lines are present, whatever else the file holds and
        // in any order; the chosen relay's address is written as a custom relay server.
        assertTrue(cfg.containsAll(asList("netplay_public_announce = \"true\"", "netplay_password = \"pw\"",
                "netplay_use_mitm_server = \"true\"", "netplay_mitm_server = \"custom\"", "netplay_custom_mitm_server = \"127.0.0.2\"")));
    }

    @Test
    public void lobbyRoomOfThisGameIsJoinedThroughItsRelay() throws Exception {
        importAndPlay();
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        RecyclerView rooms = driver.front().findViewById(R.id.cl_page4).findViewById(R.id.recycler_view);
        // Four lobby rooms are listed before the rows are walked.
        driver.waitFor(() -> rooms.getChildCount() == 4);
        // Alice's room is another game's: refused, the focus stays on its row.
        driver.key("DPAD_DOWN");
        driver.key("DPAD_CENTER");
        // No dialog was opened for the refused row.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("tv_item_online_host_join", driver.focusedId());
        // Bob's room names no game ("Bob", not "Bob|game_uid"): joined with this game.
        driver.key("DPAD_DOWN");
        driver.key("DPAD_CENTER");
        for (String key : asList("B", "O", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER")) driver.key(key);

        assertEquals("-C 127.0.0.1|55435|d4e5f6 --nick bo", driver.startOnDownloadedCore().getString("APPEND_ARGS"));
    }

    /** The game menu of a game imported from a USB stick. */
    private void importAndPlay() throws Exception {
        // Every test starts from the game menu with New game focused.
        driver.importAndPlay(stick.getRoot());
        assertEquals("cl_new_game", driver.focusedId());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests for the Play build's game menu, where a core is installed as a module and
 * linked rather than downloaded. The LinkingLinux shadow gives libcore real symlink and readlink
 * on the host file system, so the link the app makes can be created and read back. openPlayMenu
 * writes a ROM, saves it as the only local game, runs the loading screen to the ordinary game
 * menu, and starts PlayEnterGameActivity with that menu's romId and LOAD_MODE; openCorePicker adds
 * New game, and startOnInstalledCore installs, picks and starts a core and returns the emulator's
 * APPEND_ARGS. The system property playcore.modules.dir set to a missing folder makes an install
 * fail. The tests cover a fresh install and its link, a failed install that is retried, a lobby
 * room whose game part is empty, a hosted room, and a typed address that replaces a scanned host.
 */
package com.example.gamelibrary;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gamelibrary.entity.LocalGameEntity;
import com.example.gamelibrary.mainmenu.EnterGameActivity;
import com.example.gamelibrary.mainmenu.LoadingActivity;
import com.example.gamelibrary.mainmenu.PlayEnterGameActivity;
import com.example.gamelibrary.retroactivity.RetroActivityFuture;
import com.example.gamelibrary.utils.SaveLocalGameListUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.download.DownloadHelper;
import org.zalnelio.tv.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import stubs.server.LanGameHost;

/** The Play build's game menu: new game, a core installed as a Play module and linked, the emulator. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayEnterGameTest.LinkingLinux.class)
public class PlayEnterGameTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        // Cleared here as well as in the test that sets it, so a failed assertion there cannot
        // leave installs failing for later tests.
        System.clearProperty("playcore.modules.dir");
        driver.close();
    }

    @Test
    public void newGameInstallsThePickedCoreModuleAndStartsTheEmulatorWithIt() throws Exception {
        File rom = openCorePicker();
        driver.key("DPAD_RIGHT");
        // Right then centre on the first core row starts installing its module.
        driver.key("DPAD_CENTER");
        String dataDir = driver.front().getApplicationInfo().dataDir;
        Path core = Paths.get(dataDir, "cores/snes9x_libretro_android.so");
        // The install does not finish within the key press, so the test polls until the link file
        // exists.
        driver.waitFor(() -> Files.isRegularFile(core));
        // The core path is a symbolic link to lib/libsnes9x.so under the nativeLibraryDir set in
        // openPlayMenu; this can be read only because LinkingLinux makes symlink and readlink
        // real.
        assertEquals(Paths.get(dataDir, "lib/libsnes9x.so"), Files.readSymbolicLink(core));
        driver.key("DPAD_CENTER");
        // Centre on the installed core picks it and moves focus to Start.
        assertEquals("fl_enter_game_select_core_start", driver.focusedId());
        driver.key("DPAD_CENTER");
        driver.waitFor(() -> driver.front() instanceof RetroActivityFuture);

        // LIBRETRO is the link's path, not the library it points to.
        assertEquals(core.toString(), driver.front().getIntent().getStringExtra("LIBRETRO"));
        assertEquals(rom.getPath(), driver.front().getIntent().getStringExtra("ROM"));
    }

    @Test
    public void aModuleThatFailsToInstallLeavesARowThatCanBeRetried() throws Exception {
        // Set before the install starts; a folder that does not exist makes the module install
        // fail.
        System.setProperty("playcore.modules.dir", "no-such-folder");
        openCorePicker();
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        RecyclerView cores = driver.front().findViewById(R.id.rv_core);
        View row = cores.findViewHolderForAdapterPosition(0).itemView;
        // After the failure the row shows its download icon again and hides the spinner.
        driver.waitFor(() -> row.findViewById(R.id.iv_download).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row.findViewById(R.id.spin_kit).getVisibility());

        // With the property cleared the same keys retry, and the icon goes once the install
        // succeeds.
        System.clearProperty("playcore.modules.dir");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        driver.waitFor(() -> row.findViewById(R.id.iv_download).getVisibility() == View.GONE);
    }

    @Test
    public void aLobbyRoomWithNoGameAfterItsSeparatorIsJoinedWithTheNicknameOnce() throws Exception {
        openPlayMenu();
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        RecyclerView rooms = driver.front().findViewById(R.id.cl_page4).findViewById(R.id.recycler_view);
        // Four rooms are listed, so four presses down reach Cid's row.
        driver.waitFor(() -> rooms.getChildCount() == 4);
        // Cid's room reads "Cid|": it names no game, so it is joined with this one.
        for (int i = 0; i < 4; i++) driver.key("DPAD_DOWN");
        driver.key("DPAD_CENTER");
        // Types "CY", then down and right to the dialog's confirm.
        for (String key : asList("C", "Y", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER")) driver.key(key);
        // The nickname is passed once, as --nick cy.
        assertEquals("-C 127.0.0.1|55435|7e8f9a --nick cy", startOnInstalledCore());
    }

    @Test
    public void aCreatedRoomIsHostedWithTheNicknameTypedOnItsPage() throws Exception {
        openPlayMenu();
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        assertEquals("tv_create", driver.focusedId());
        driver.key("DPAD_CENTER");
        // Down to the nickname, "ZED", down to the password, "PW", down to the page's confirm.
        for (String key : asList("DPAD_DOWN", "Z", "E", "D", "DPAD_DOWN", "P", "W", "DPAD_DOWN")) driver.key(key);
        assertEquals("tv_page5_confirm", driver.focusedId());
        driver.key("DPAD_CENTER");
        // Hosting is -H; splitting on whitespace keeps extra spaces from failing the check.
        assertEquals(asList("-H", "--nick", "zed"), asList(startOnInstalledCore().trim().split("\\s+")));
    }

    @Test
    public void aTypedAddressAfterAScannedHostWasPickedIsJoinedWithTheTypedNickname() throws Exception {
        // Only this test needs a LAN host, so it and the property are cleaned up in its own
        // finally block.
        System.setProperty("netplay.discovery.host", "127.0.0.1");
        LanGameHost host = LanGameHost.start();
        try {
            openPlayMenu();
            driver.key("DPAD_RIGHT");
            driver.key("DPAD_CENTER");
            driver.key("DPAD_RIGHT");
            assertEquals("view_scan_host", driver.focusedId());
            driver.key("DPAD_CENTER");
            View page = driver.front().findViewById(R.id.cl_page2);
            RecyclerView hosts = page.findViewById(R.id.recycler_view);
            driver.waitFor(() -> hosts.getChildCount() == 1);
            // A scanned host is picked first; the address and nickname typed below must replace
            // its values.
            hosts.getChildAt(0).performClick();

            // requestFocus moves focus straight to the view, without a path of keys.
            page.findViewById(R.id.tv_custom).requestFocus();
            driver.key("DPAD_CENTER");
            assertEquals("et_ip_address", driver.focusedId());
            for (String key : asList("1", "0", "PERIOD", "0", "PERIOD", "0", "PERIOD", "2")) driver.key(key);
            View panel = driver.front().findViewById(R.id.cl_enter_game_input_ip);
            panel.findViewById(R.id.tv_nickname).requestFocus();
            for (String key : asList("K", "I", "M")) driver.key(key);
            panel.findViewById(R.id.tv_confirm).requestFocus();
            driver.key("DPAD_CENTER");
            // The typed address and nickname are used, not the scanned host's 127.0.0.1.
            assertEquals("-C 10.0.0.2 --nick kim", startOnInstalledCore());
        } finally {
            host.stop();
            System.clearProperty("netplay.discovery.host");
        }
    }

    /** In the core picker: install the focused row's core module, pick it, Start; returns the emulator's net-play arguments. */
    private String startOnInstalledCore() {
        // One second on the main looper lets the picker's delayed focus land on its first row
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        driver.settle();
        assertEquals("tv_name", driver.focusedId());
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        // Polls until the module's core file appears under cores/.
        driver.waitFor(() -> new File(driver.front().getApplicationInfo().dataDir, "cores/snes9x_libretro_android.so").exists());
        // The first centre picks the installed core, the second presses Start.
        driver.key("DPAD_CENTER");
        driver.key("DPAD_CENTER");
        driver.waitFor(() -> driver.front() instanceof RetroActivityFuture);
        // Returns only the net-play arguments; the callers assert on them.
        return driver.front().getIntent().getStringExtra("APPEND_ARGS");
    }

    /** An imported game, the loading screen, then the Play build's menu: New game opens the core picker. */
    private File openCorePicker() throws Exception {
        File rom = openPlayMenu();
        driver.key("DPAD_CENTER");
        // One second on the main looper lets the picker focus its first core row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        driver.settle();
        assertEquals("tv_name", driver.focusedId());
        return rom;
    }

    /** An imported game, the loading screen, then the Play build's menu with New game focused. */
    private File openPlayMenu() throws Exception {
        Activity main = driver.launch();
        // The folder where the package installer puts the libraries of the app and its splits.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = main.getApplicationInfo().dataDir + "/lib";
        File rom = new File(DownloadHelper.INSTANCE.getImportUrl(), "star_glider.sfc");
        // A 512-byte file serves as the ROM; its MD5 is the game's id in the saved list and in the
        // romId extra.
        Files.write(rom.toPath(), new byte[512]);
        String md5 = FileUtils.INSTANCE.file2MD5(rom);
        SaveLocalGameListUtils.setLocalGameList(Collections.singletonList(
                new LocalGameEntity(md5, "SFC", rom.getName(), rom.getPath(), rom.length())));

        // The loading screen prepares folders, config and core list, then opens the game menu;
        // the Play build's menu is started with the same extras.
        main.startActivity(new Intent(main, LoadingActivity.class).putExtra("romId", md5)
                .putExtra("LOAD_MODE", "normal").putExtra("externalFilesDir", DownloadHelper.INSTANCE.getPrivateDirUrl()));
        // The ordinary game menu's intent is read before BACK closes it.
        driver.waitFor(() -> driver.front() instanceof EnterGameActivity);
        Intent menu = driver.front().getIntent();
        driver.key("BACK");
        // Only romId and LOAD_MODE are copied to the Play build's menu.
        main.startActivity(new Intent(main, PlayEnterGameActivity.class)
                .putExtra("romId", menu.getStringExtra("romId")).putExtra("LOAD_MODE", menu.getStringExtra("LOAD_MODE")));
        driver.waitFor(() -> driver.front() instanceof PlayEnterGameActivity);

        assertEquals("cl_new_game", driver.focusedId());
        return rom;
    }

    /** The device's symlink and readlink, which Robolectric's libcore leaves as no-ops. */
    @Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
    public static class LinkingLinux extends ShadowLinux {
        @Implementation
        protected void symlink(String target, String link) throws ErrnoException {
            try {
                // Makes a real link on the host file system; any failure is raised as EEXIST.
                Files.createSymbolicLink(Paths.get(link), Paths.get(target));
            } catch (IOException e) {
                throw new ErrnoException("symlink", OsConstants.EEXIST);
            }
        }

        @Implementation
        protected String readlink(String path) throws ErrnoException {
            try {
                // readSymbolicLink throws for a path that is not a link and
                // UnsupportedOperationException where the file system has no links; both become
                // EINVAL, which readlink returns for a non-link.
                return Files.readSymbolicLink(Paths.get(path)).toString();
            } catch (IOException | UnsupportedOperationException e) {
                throw new ErrnoException("readlink", OsConstants.EINVAL);
            }
        }
    }
}

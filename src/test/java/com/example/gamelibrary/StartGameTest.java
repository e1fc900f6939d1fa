/*
 * Robolectric tests for Play on a game imported from a temporary stick folder, driven by key
 * presses through AppDriver. The first test checks what the loading screen leaves in the private
 * dir, then that the emulator's start extras name the ROM, the downloaded core, the config, data
 * and external dirs and the game's MD5. The second puts a file where an asset pack would unzip and
 * checks which stored pack versions are kept. The third stops the backend, watches a core download
 * fail, then starts a new stub on the same port and retries the same row. openCorePicker starts
 * from New game and checks that the first core gets focus.
 */
package com.example.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gamelibrary.entity.LocalGameEntity;
import com.example.gamelibrary.mainmenu.EnterGameActivity;
import com.example.gamelibrary.utils.SaveLocalGameListUtils;
import com.example.gamelibrary.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.download.DownloadHelper;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import stubs.server.StubServer;

/** Play on a game imported from a USB stick: loading screen, core picker, core download, emulator. */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {
    @Rule
    public final TemporaryFolder stick = new TemporaryFolder();
    private final AppDriver driver = new AppDriver();
    private StubServer restarted;

    @After
    public void tearDown() {
        driver.close();
        // restarted is set only by the retry test, so it is stopped only when present.
        if (restarted != null) restarted.stop();
    }

    @Test
    public void playGoesThroughLoadingAndCorePickerToTheEmulatorWithTheCoreOnDisk() throws Exception {
        driver.importAndPlay(stick.getRoot());
        // The import stores this one game; its path and MD5 are what the extras must carry.
        LocalGameEntity game = SaveLocalGameListUtils.getLocalGameList().get(0);
        String external = DownloadHelper.INSTANCE.getPrivateDirUrl();
        // These files and folders show that the loading screen unpacked the asset packs and made
        // the state folder.
        assertTrue(new File(external, "data/assets/shaders/README.txt").isFile());
        assertTrue(new File(external, "data/overlays/gamepads/neo-retropad.cfg").isFile());
        assertTrue(new File(external, "files/HappyChick/states").isDirectory());

        openCorePicker();
        Bundle extras = driver.startOnDownloadedCore();
        // The core is downloaded into dataDir/cores under its libretro file name.
        String core = driver.front().getApplicationInfo().dataDir + "/cores/fceumm_libretro_android.so";
        assertEquals(game.getGamePath(), extras.getString("ROM"));
        assertEquals("pixel_quest", extras.getString("ROM_NAME"));
        assertEquals(core, extras.getString("LIBRETRO"));
        // Config, data and external paths all sit under the private dir.
        assertEquals(external + "/emucore.cfg", extras.getString("CONFIGFILE"));
        assertEquals(external + "/data", extras.getString("DATADIR"));
        assertEquals(external + "/files", extras.getString("EXTERNAL"));
        assertEquals(game.getRomMd5(), extras.getString("GAME_ID"));
        String cfg = new String(Files.readAllBytes(new File(external, "emucore.cfg").toPath()));
        assertTrue(cfg.contains("libretro_directory"));
        // The config names the NES gamepad overlay inside the data dir.
        assertTrue(cfg.contains(external + "/data/overlays/gamepads/nes/nes.cfg"));
        // The game's cover image is stored under its MD5.
        assertTrue(new File(external, "romImg/" + game.getRomMd5() + ".jpg").isFile());
    }

    @Test
    public void anAssetPackThatFailsToUnzipKeepsTheStoredVersionSoItIsFetchedAgain() throws Exception {
        // A file where the assets folder goes: that pack can't be unzipped.
        File assets = new File(DownloadHelper.INSTANCE.getPrivateDirUrl(), "data/assets");
        // mkdirs makes data/ so that createNewFile can succeed; the assertion makes sure the
        // blocking file exists.
        assets.getParentFile().mkdirs();
        assertTrue(assets.createNewFile());
        driver.importAndPlay(stick.getRoot());
        // The assets version stays empty, so that pack is fetched again on the next start, while
        // the other pack's version, 5, is stored.
        assertTrue(TextUtils.isEmpty(UserInfoUtils.getAssetsZIPVersion()));
        assertEquals("5", UserInfoUtils.getInfoZIPVersion());
    }

    @Test
    public void aFailedCoreDownloadLeavesARowThatCanBeRetried() throws Exception {
        driver.importAndPlay(stick.getRoot());
        // BACK leaves the game menu; the centre below plays the same game again.
        driver.key("BACK");

        // Backend gone: the second start of the day needs no network; the core download fails.
        int port = URI.create(driver.server.baseUrl()).getPort();
        driver.server.stop();
        driver.key("DPAD_CENTER");
        driver.waitFor(() -> driver.front() instanceof EnterGameActivity);
        openCorePicker();
        // Down to the second core, then right and centre start its download.
        driver.key("DPAD_DOWN");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        RecyclerView cores = driver.front().findViewById(R.id.rv_core);
        View row = cores.findViewHolderForAdapterPosition(1).itemView;
        // After the failure the row shows its download icon again and hides the spinner, and no
        // core file is left.
        driver.waitFor(() -> row.findViewById(R.id.iv_download).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row.findViewById(R.id.spin_kit).getVisibility());
        String core = driver.front().getApplicationInfo().dataDir + "/cores/nestopia_libretro_android.so";
        assertFalse(new File(core).exists());

        // The same port lets the retry reach the new server without changing the app's base URL.
        restarted = StubServer.start(port);
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        // The file comes first, then the row's download icon is hidden.
        driver.waitFor(() -> new File(core).isFile());
        driver.waitFor(() -> row.findViewById(R.id.iv_download).getVisibility() == View.GONE);
    }

    /** New game; the picker focuses its first core a second later. */
    private void openCorePicker() {
        // Starts from the game menu with New game focused.
        assertEquals("cl_new_game", driver.focusedId());
        driver.key("DPAD_CENTER");
        assertEquals("tv_name", driver.focusedId());
    }
}

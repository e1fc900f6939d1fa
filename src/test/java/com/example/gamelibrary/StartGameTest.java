package com.example.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gamelibrary.entity.LocalGameEntity;
import com.example.gamelibrary.mainmenu.EnterGameActivity;
import com.example.gamelibrary.mainmenu.LoadingActivity;
import com.example.gamelibrary.retroactivity.RetroActivityFuture;
import com.example.gamelibrary.utils.SaveLocalGameListUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.download.DownloadHelper;
import org.zalnelio.tv.utils.FileUtils;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Play on an imported game: loading screen, core picker, core download, emulator start. */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {
    private final AppDriver driver = new AppDriver();
    private StubServer restarted;

    @After
    public void tearDown() {
        driver.close();
        if (restarted != null) restarted.stop();
    }

    @Test
    public void playGoesThroughLoadingAndCorePickerToTheEmulatorWithTheCoreOnDisk() throws Exception {
        Activity main = driver.launch();
        File rom = importRom();
        String md5 = FileUtils.INSTANCE.file2MD5(rom);
        String external = DownloadHelper.INSTANCE.getPrivateDirUrl();
        play(main, md5);
        assertTrue(new File(external, "data/assets/shaders/README.txt").isFile());
        assertTrue(new File(external, "data/overlays/gamepads/neo-retropad.cfg").isFile());
        assertTrue(new File(external, "files/HappyChick/states").isDirectory());

        openCorePicker();
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        String core = main.getApplicationInfo().dataDir + "/cores/fceumm_libretro_android.so";
        waitFor(() -> new File(core).isFile());
        driver.key("DPAD_CENTER");
        assertEquals("fl_enter_game_select_core_start", driver.focusedId());
        driver.key("DPAD_CENTER");
        waitFor(() -> driver.front() instanceof RetroActivityFuture);

        Bundle extras = driver.front().getIntent().getExtras();
        assertEquals(rom.getPath(), extras.getString("ROM"));
        assertEquals("pixel_quest", extras.getString("ROM_NAME"));
        assertEquals(core, extras.getString("LIBRETRO"));
        assertEquals(external + "/emucore.cfg", extras.getString("CONFIGFILE"));
        assertEquals(external + "/data", extras.getString("DATADIR"));
        assertEquals(external + "/files", extras.getString("EXTERNAL"));
        assertEquals(md5, extras.getString("GAME_ID"));
        String cfg = new String(Files.readAllBytes(new File(external, "emucore.cfg").toPath()));
        assertTrue(cfg.contains("libretro_directory"));
        assertTrue(cfg.contains(external + "/data/overlays/gamepads/nes/nes.cfg"));
        assertTrue(new File(external, "romImg/" + md5 + ".jpg").isFile());
    }

    @Test
    public void aFailedCoreDownloadLeavesARowThatCanBeRetried() throws Exception {
        Activity main = driver.launch();
        String md5 = FileUtils.INSTANCE.file2MD5(importRom());
        play(main, md5);
        driver.key("BACK");
        assertTrue(driver.front() == main);

        // Backend gone: the second start of the day needs no network; the core download fails.
        int port = URI.create(driver.server.baseUrl()).getPort();
        driver.server.stop();
        play(main, md5);
        openCorePicker();
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        RecyclerView cores = driver.front().findViewById(R.id.rv_core);
        View row = cores.findViewHolderForAdapterPosition(0).itemView;
        waitFor(() -> row.findViewById(R.id.iv_download).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row.findViewById(R.id.spin_kit).getVisibility());
        String core = main.getApplicationInfo().dataDir + "/cores/fceumm_libretro_android.so";
        assertFalse(new File(core).exists());

        restarted = StubServer.start(port);
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        waitFor(() -> new File(core).isFile());
        waitFor(() -> row.findViewById(R.id.iv_download).getVisibility() == View.GONE);
    }

    /** A ROM as the USB import leaves it: copied into Roms/Import and listed under IMPORT_GAME. */
    private File importRom() throws Exception {
        File rom = new File(DownloadHelper.INSTANCE.getImportUrl(), "pixel_quest.nes");
        Files.write(rom.toPath(), new byte[]{'N', 'E', 'S', 0x1a, 1, 0, 0, 0});
        LocalGameEntity game = new LocalGameEntity(FileUtils.INSTANCE.file2MD5(rom), "FC", rom.getName(),
                rom.getPath(), rom.length());
        game.setCoverImage(driver.server.baseUrl() + "/img/emu/FC.png");
        SaveLocalGameListUtils.setLocalGameList(Collections.singletonList(game));
        return rom;
    }

    /** The intent the import list builds when a game is picked. */
    private void play(Activity from, String romId) {
        from.startActivity(new Intent(from, LoadingActivity.class)
                .putExtra("romId", romId)
                .putExtra("LOAD_MODE", "normal")
                .putExtra("externalFilesDir", DownloadHelper.INSTANCE.getPrivateDirUrl()));
        waitFor(() -> driver.front() instanceof EnterGameActivity);
    }

    /** New game; the picker focuses its first core a second later. */
    private void openCorePicker() {
        assertEquals("cl_new_game", driver.focusedId());
        driver.key("DPAD_CENTER");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        driver.settle();
        assertEquals("tv_name", driver.focusedId());
    }

    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            Intent svc = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
            if (svc != null) { System.out.println("TMP service " + svc); org.robolectric.Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class, svc).create().startCommand(0, 1); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            driver.settle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

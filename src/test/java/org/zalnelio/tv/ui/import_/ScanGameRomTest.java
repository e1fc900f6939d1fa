/*
 * Robolectric tests of the USB import screen. Before each test, a TemporaryFolder's root is set as
 * the usb.stick.dir system property, and files are written under folders named by system. The scan
 * screen is opened from the main screen, and Scan is pressed, then settled until the loading
 * animation hides. The tests check the saved local game list, the copies under Roms/Import, cover
 * URLs by system, the empty-stick view and the loading-screen intent when an imported game is
 * played.
 */
package org.zalnelio.tv.ui.import_;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gamelibrary.entity.LocalGameEntity;
import com.example.gamelibrary.mainmenu.LoadingActivity;
import com.example.gamelibrary.utils.SaveLocalGameListUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.R;
import org.zalnelio.tv.utils.FileUtils;
import org.zalnelio.tv.utils.UserInfoUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanGameRomTest {
    @Rule
    public final TemporaryFolder stick = new TemporaryFolder();
    private final AppDriver driver = new AppDriver();

    @Before
    public void attachStick() {
        // The property is set before each test, so the scan reads this test's own folder.
        System.setProperty("usb.stick.dir", stick.getRoot().getPath());
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void scanListsTheRomsOfSystemFoldersOnceAndEnterPlaysOne() throws Exception {
        // Only the .nes under FC and the .gba under GBA are expected in the list; the .txt file
        // and the .nes under Docs are left out.
        File nes = rom("FC/Adventure.nes", 4000);
        rom("GBA/Racer.gba", 6000);
        rom("FC/readme.txt", 10);
        rom("Docs/manual.nes", 10);
        Activity scanScreen = openScanScreen();

        scan(scanScreen);
        // Scanning twice still gives two entries, so a rescan adds no duplicates.
        scan(scanScreen);
        List<LocalGameEntity> games = SaveLocalGameListUtils.getLocalGameList();
        assertEquals(2, games.size());
        assertEquals(2, ((RecyclerView) scanScreen.findViewById(R.id.rv_content_list)).getAdapter().getItemCount());
        assertEquals("Adventure.nes", games.get(0).getGameName());
        // Cover URLs come from the stub server, by system folder name.
        assertEquals(driver.server.baseUrl() + "/img/emu/FC.png", games.get(0).getCoverImage());
        assertEquals(driver.server.baseUrl() + "/img/emu/GBA.png", games.get(1).getCoverImage());
        File copy = new File(games.get(0).getGamePath());
        // The copy lands under Roms/Import/<system>/ with the same length as the source file.
        assertTrue(copy.getPath().endsWith("Roms/Import/FC/Adventure.nes") && copy.length() == nes.length());

        driver.key("DPAD_DOWN");
        driver.key("DPAD_CENTER");
        String romId = driver.lastStarted(LoadingActivity.class).getStringExtra("romId");
        // The rom id given to the loading screen is the MD5 of the file's content, and the same
        // value is recorded in the played list.
        assertEquals(FileUtils.INSTANCE.file2MD5(nes), romId);
        assertEquals(romId, UserInfoUtils.Companion.getGamesPlayedList().get(0).getLocalGameEntity().getRomMd5());
    }

    @Test
    public void sameNamedRomsOfTwoSystemsAndUpperCaseExtensionsAreAllImported() throws Exception {
        // Two files named Classic.zip in different system folders, and an upper-case .GBA
        // extension, must each give an entry whose copy matches byte for byte.
        List<File> roms = asList(rom("FC/Classic.zip", 3000), rom("MD/Classic.zip", 5000), rom("GBA/LOUD.GBA", 4000));
        scan(openScanScreen());
        List<LocalGameEntity> games = SaveLocalGameListUtils.getLocalGameList();
        assertEquals(3, games.size());
        for (File rom : roms) {
            // Entries are matched to files by emulator name, which equals the parent folder's
            // name.
            LocalGameEntity game = games.stream().filter(g -> g.getEmuName().equals(rom.getParentFile().getName())).findFirst().get();
            assertEquals(rom.getName(), game.getGameName());
            assertArrayEquals(Files.readAllBytes(rom.toPath()), Files.readAllBytes(new File(game.getGamePath()).toPath()));
        }
    }

    @Test
    public void aStickWithoutRomsEndsOnTheEmptyViewAndScanWorksAgain() throws Exception {
        rom("Docs/readme.txt", 10);
        Activity scanScreen = openScanScreen();

        scan(scanScreen);
        // With no rom found, the empty-stick tip is shown; a later scan after a rom is added fills
        // the list.
        assertEquals(View.VISIBLE, scanScreen.findViewById(R.id.tv_u_disk_tips).getVisibility());

        rom("NDS/Puzzle.nds", 3000);
        scan(scanScreen);
        assertEquals(1, ((RecyclerView) scanScreen.findViewById(R.id.rv_content_list)).getAdapter().getItemCount());
    }

    private File rom(String path, int size) throws IOException {
        File file = new File(stick.getRoot(), path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Seeding Random with the path's hash fixes each file's content by its path, so reruns
        // write the same bytes.
        new java.util.Random(path.hashCode()).nextBytes(bytes);
        return Files.write(file.toPath(), bytes).toFile();
    }

    private Activity openScanScreen() {
        Activity main = driver.launch();
        // The import entry is focused directly rather than reached by key presses.
        main.findViewById(R.id.view_u_disk).requestFocus();
        driver.key("DPAD_CENTER");
        assertTrue(driver.front() instanceof ScanGameRomActivity);
        return driver.front();
    }

    /** Presses Scan and waits (bounded) until the loading view is gone. */
    private void scan(Activity scanScreen) {
        scanScreen.findViewById(R.id.tv_scan_game).requestFocus();
        driver.key("DPAD_CENTER");
        // Bounded to 20 settles; the assertion after the loop fails if the animation is still
        // visible.
        for (int i = 0; i < 20 && scanScreen.findViewById(R.id.lottie_scanning).getVisibility() == View.VISIBLE; i++) {
            driver.settle();
        }
        assertEquals(View.GONE, scanScreen.findViewById(R.id.lottie_scanning).getVisibility());
    }
}

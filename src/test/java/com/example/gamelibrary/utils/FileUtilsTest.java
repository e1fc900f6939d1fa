/*
 * Checks three FileUtils helpers on real files in a temporary folder. The first finds the game
 * file inside an unzipped ROM folder for a given system. The second rewrites chosen values in
 * emucore.cfg. The third reads the state slot number from a state file name.
 */
package com.example.gamelibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.gamelibrary.common.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public final TemporaryFolder unzipped = new TemporaryFolder();

    @Test
    public void theGameFileOfAnUnzippedRomIsFoundBesideANameWithoutADot() throws Exception {
        // A folder and a dotless file sit beside game.iso, so the lookup has to skip both; for
        // "psp" it returns the iso path, and for "dc" nothing matches and it returns "".
        unzipped.newFolder("Manual");
        unzipped.newFile("README");
        File iso = unzipped.newFile("game.iso");
        assertEquals(iso.getPath(), FileUtils.getPS_DC_GameFilePath(unzipped.getRoot().getPath(), "psp"));
        assertEquals("", FileUtils.getPS_DC_GameFilePath(unzipped.getRoot().getPath(), "dc"));
    }

    @Test
    public void aConfigValueOfAnotherLengthKeepsTheLinesAfterIt() throws Exception {
        File cfg = new File(unzipped.getRoot(), "emucore.cfg");
        Files.write(cfg.toPath(), "state_slot = \"12\"\nvideo_scale = \"2\"\n".getBytes());
        // The cfg is written at the folder root, and the static EXTERNAL_FILES_DIR is pointed
        // there so updateCFGInfo finds it; the assignment stays in place after this test.
        Constants.EXTERNAL_FILES_DIR = unzipped.getRoot().getPath();
        Map<String, String> values = new LinkedHashMap<>();
        // The keys keep their trailing space to match the "key = " form in the file; 12 becomes 0
        // (shorter) and 2 becomes 10 (longer), so a rewrite that ignored length changes would
        // corrupt the following line.
        values.put("state_slot ", "0");
        values.put("video_scale ", "10");
        boolean[] updated = {false};
        FileUtils.updateCFGInfo(Robolectric.buildActivity(Activity.class).setup().get(), values, () -> updated[0] = true);
        // The callback arrives later, so the test waits up to 100 rounds of 20 ms (about two
        // seconds) and idles the main looper each round so a callback posted there can run.
        for (int i = 0; i < 100 && !updated[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(updated[0]);
        assertEquals("state_slot = \"0\"\nvideo_scale = \"10\"\n", new String(Files.readAllBytes(cfg.toPath())));
    }

    @Test
    public void theSlotOfAStateFileIsReadAfterTheLastDot() {
        // The name itself contains dots, so only the text after the last one counts: "state" alone
        // gives slot 0 and "state3" gives 3.
        assertEquals(0, FileUtils.getStateIndexFromFile("Dr. Dot.state"));
        assertEquals(3, FileUtils.getStateIndexFromFile("Dr. Dot.state3"));
    }
}

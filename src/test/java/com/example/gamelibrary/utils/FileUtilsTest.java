package com.example.gamelibrary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class FileUtilsTest {
    @Rule
    public final TemporaryFolder unzipped = new TemporaryFolder();

    @Test
    public void theGameFileOfAnUnzippedRomIsFoundBesideANameWithoutADot() throws Exception {
        unzipped.newFolder("Manual");
        unzipped.newFile("README");
        File iso = unzipped.newFile("game.iso");
        assertEquals(iso.getPath(), FileUtils.getPS_DC_GameFilePath(unzipped.getRoot().getPath(), "psp"));
        assertEquals("", FileUtils.getPS_DC_GameFilePath(unzipped.getRoot().getPath(), "dc"));
    }
}

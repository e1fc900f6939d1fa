package com.example.gamelibrary.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class ImageUtils {

    /**
     * Hands every file in the folder to the media scanner, so the gallery shows it.
     */
    public static void scanDirAsync(Context context, String dir) {
        File[] files = new File(dir).listFiles(File::isFile);
        if (files == null || files.length == 0) return;
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }
}

// Stand-in for ZipManager (com.leo618.zip), which no registry serves: only the members this project calls.
package com.leo618.zip;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipManager {

    private ZipManager() {}

    /**
     * Extracts the zip into destDir on a background thread; progress is by entries.
     */
    public static void unzip(String zipPath, String destDir, IZipCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onStart);
        new Thread(() -> {
            boolean success = true;
            try (ZipFile zip = new ZipFile(zipPath)) {
                File dest = new File(destDir);
                int total = Math.max(zip.size(), 1);
                int done = 0;
                int lastPercent = -1;
                for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                    ZipEntry entry = entries.nextElement();
                    File out = new File(dest, entry.getName());
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        out.getParentFile().mkdirs();
                        try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                os.write(buffer, 0, n);
                            }
                        }
                    }
                    // With 3 entries this reports 33, 66 and 100 however big each entry is, unlike
                    // the library, whose percentage follows zip4j's count of bytes done.
                    int percent = ++done * 100 / total;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        main.post(() -> callback.onProgress(percent));
                    }
                }
            } catch (IOException | RuntimeException e) {
                Log.e("ZipManager", "unzip " + zipPath + " failed", e);
                success = false;
            }
            boolean result = success;
            main.post(() -> callback.onFinish(result));
        }, "ZipManager").start();
    }
}

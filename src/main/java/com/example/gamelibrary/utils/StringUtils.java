/*
 * Provides small helpers for copying text, comparing dotted version numbers, checking IPv4 address
 * text and spotting MD5-style game ids.
 */
package com.example.gamelibrary.utils;

import android.content.ClipboardManager;
import android.content.Context;

import com.example.gamelibrary.R;
import com.hjq.toast.Toaster;

public class StringUtils {

    /**
     * Copies the trimmed text and shows a short toast; content must not be null.
     */
    public static void copy(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(content.trim());
        Toaster.showShort(R.string.copy_successful);
    }

    /**
     * 比较版本号的大小,后者大则返回true,否则返回false
     *
     * @param version1 本地版本
     * @param version2 服务器版本
     * @return
     */
    public static boolean checkVersion(String version1, String version2) {
        // Compares numeric segments left to right and answers at the first one that differs, so
        // "1.2.3" against "1.10.0" gives 2 < 10 and returns true. Equal versions, differing
        // segment counts such as "1.2" against "1.2.0", and non-numeric segments all end at the
        // final return false.
        try {
            String[] versionArr1 = version1.split("\\.");
            String[] versionArr2 = version2.split("\\.");

            if (versionArr1.length != versionArr2.length) {
                throw new IllegalArgumentException("argument error");
            }

            for (int i = 0; i < versionArr1.length; i++) {
                if (Integer.parseInt(versionArr1[i]) > Integer.parseInt(versionArr2[i])) {
                    return false;
                } else if (Integer.parseInt(versionArr1[i]) < Integer.parseInt(versionArr2[i])) {
                    return true;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean checkIP(String ip) {
        if (ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            String[] ips = ip.split("\\.");
            for (int i = 0; i < ips.length; ++i) {
                int ipi = Integer.parseInt(ips[i]);
                if (ipi < 0 || ipi > 255) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks only the length, which matches the 32 hex characters that GameUtils.file2MD5
     * produces. Any other 32-character id also passes.
     */
    public static boolean gameIdIsMd5(String gameId) {
        return gameId.length() == 32;
    }
}

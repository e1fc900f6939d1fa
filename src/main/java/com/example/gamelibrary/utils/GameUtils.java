/*
 * Builds a list of game files found under a root folder and hands it to a listener on the UI
 * thread. scanGameFromDir runs on the shared pool from ThreadUtils and looks for subfolders whose
 * names match one of twelve fixed system names. For each match it calls scanGameByEmu, which adds
 * LocalGameEntity objects to one shared list. Each entity holds an MD5 hex digest of the file
 * contents from file2MD5, plus the system name, file name, path and size. getFileExtension decides
 * which files count for a system.
 */
package com.example.gamelibrary.utils;

import android.app.Activity;

import com.example.gamelibrary.entity.LocalGameEntity;
import com.example.gamelibrary.listener.LoadLocalGameListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GameUtils {

    /**
     * Returns at once, because the scan runs on a pool thread. When the listener is not null, it
     * is called exactly once on the UI thread through activity.runOnUiThread. It gets an empty
     * list if startDir is not a directory or cannot be listed.
     */
    public static void scanGameFromDir(Activity activity, String startDir, LoadLocalGameListener listener) {
        ThreadUtils.getInstance().execute(() -> {
            // Only the worker thread touches this list until it is handed to the UI thread at the
            // end.
            List<LocalGameEntity> list = new ArrayList<>();
            File startFile = new File(startDir);
            if (startFile.isDirectory()) {
                File[] firstFile = startFile.listFiles();
                // listFiles returns null when the folder cannot be read or an I/O error occurs;
                // the early callback and return still report a result and keep the loop below from
                // dereferencing null.
                if (firstFile == null) {
                    if (listener != null) {
                        activity.runOnUiThread(() -> listener.loadLocalGame(list));
                    }
                    return;
                }
                for (int i = 0; i < firstFile.length; i++) {
                    // Plain files at the top level are ignored; only folders are matched by name.
                    if (!firstFile[i].isFile()) {
                        // Names must match exactly and are case-sensitive, so a folder called
                        // "gba" is not scanned. Each path built below equals that folder's own
                        // path.
                        switch (firstFile[i].getName()) {
                            case "PS":
                                scanGameByEmu(startDir + File.separator + "PS", list, "PS");
                                break;
                            case "SFC":
                                scanGameByEmu(startDir + File.separator + "SFC", list, "SFC");
                                break;
                            case "FC":
                                scanGameByEmu(startDir + File.separator + "FC", list, "FC");
                                break;
                            case "NDS":
                                scanGameByEmu(startDir + File.separator + "NDS", list, "NDS");
                                break;
                            case "PSP":
                                scanGameByEmu(startDir + File.separator + "PSP", list, "PSP");
                                break;
                            case "ARCADE":
                                scanGameByEmu(startDir + File.separator + "ARCADE", list, "ARCADE");
                                break;
                            case "GBA":
                                scanGameByEmu(startDir + File.separator + "GBA", list, "GBA");
                                break;
                            case "GBC":
                                scanGameByEmu(startDir + File.separator + "GBC", list, "GBC");
                                break;
                            case "MD":
                                scanGameByEmu(startDir + File.separator + "MD", list, "MD");
                                break;
                            case "MAME":
                                scanGameByEmu(startDir + File.separator + "MAME", list, "MAME");
                                break;
                            case "DC":
                                scanGameByEmu(startDir + File.separator + "DC", list, "DC");
                                break;
                            case "N64":
                                scanGameByEmu(startDir + File.separator + "N64", list, "N64");
                                break;
                        }
                    }
                }
            }
            if (listener != null) {
                activity.runOnUiThread(() -> listener.loadLocalGame(list));
            }
        });
    }

    /**
     * Adds to list every direct child of startDir whose extension is in the set for emu;
     * subfolders of startDir are not searched. Hashing each match reads the whole file, so the
     * time grows with the total size of the matched files.
     */
    private static void scanGameByEmu(String startDir, List<LocalGameEntity> list, String emu) {
        String extensions = "";
        switch (emu) {
            case "DC":
                // Extensions are separated by '|'. The match below takes whole extensions, in any
                // case.
                extensions = "chd|cdi|iso|elf|bin|cue|gdi|lst|zip|dat|7z|m3u";
                break;
            case "FC":
                extensions = "nes|fds|unf|unif|zip";
                break;
            case "MD":
                extensions = "mdx|md|smd|gen|bin|cue|iso|sms|gg|sg|68k|chd|32x|zip";
                break;
            case "PS":
                extensions = "bin|cue|img|mdf|pbp|toc|cbn|m3u|ccd|chd|exe|zip";
                break;
            case "GBA":
                extensions = "dmg|gb|gbc|cgb|sgb|gba|bin|zip";
                break;
            case "GBC":
                extensions = "gb|dmg|gbc|cgb|sgb|gbs|zip";
                break;
            case "N64":
                extensions = "n64|v64|z64|bin|u1|ndd|zip";
                break;
            case "NDS":
                extensions = "nds|bin|zip";
                break;
            case "PSP":
                extensions = "elf|iso|cso|prx|pbp|zip";
                break;
            case "SFC":
                extensions = "smc|fig|sfc|gd3|gd7|dx2|bsx|swc|bml|gb|gbc|bs|st|zip";
                break;
            case "MAME":
                extensions = "zip|chd|7z|cmd";
                break;
            case "ARCADE":
                extensions = "iso|zip|7z|cue|chd|cmd";
                break;
        }

        File[] files = new File(startDir).listFiles();
        // A folder that cannot be listed adds nothing to the list.
        if (files == null) return;

        for (File file : files) {
            // The extension is lowercased with Locale.ROOT so the match does not depend on the
            // device language; for example "Mario.NES" gives "nes", which is in the FC set. The
            // extension set is split again for every file.
            if (Arrays.asList(extensions.split("\\|")).contains(getFileExtension(file.getName()).toLowerCase(Locale.ROOT))) {
                list.add(new LocalGameEntity(file2MD5(file), emu, file.getName(), file.getPath(), file.length()));
            }
        }
    }

    /**
     * Returns the text after the last dot: "game.tar.gz" gives "gz" and ".nes" gives "nes". With
     * no dot, lastIndexOf gives -1, so the whole name comes back, and "README" gives "README".
     */
    public static String getFileExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and returns the 16-byte digest as 32 lowercase
     * hex characters, the length StringUtils.gameIdIsMd5 checks for. If reading fails it prints
     * the stack trace and returns an empty string, and the entity is still added. A missing MD5
     * algorithm is rethrown as a RuntimeException.
     */
    private static String file2MD5(File file) {
        try {
            byte[] buffer = new byte[8192];
            int len;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            try {
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                // Closing in finally releases the file handle even when read throws.
                in.close();
            }
            byte[] bytes = digest.digest(); // 16个byte
            StringBuilder sb = new StringBuilder(2 * bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                // The & 0xFF turns the signed byte into 0..255, and the zero pad keeps two digits
                // per byte. For example, byte -1 becomes 255 and prints "ff", and byte 10 prints
                // "0a".
                int aByte = bytes[i] & 0xFF;
                if (aByte < 16) sb.append("0");
                sb.append(Integer.toHexString(aByte));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}

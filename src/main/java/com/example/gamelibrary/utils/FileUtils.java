/*
 * Manages the emulator's files on external storage. It lists and finds game images, reads and
 * rewrites quoted values in emucore.cfg, keeps per-game save-slot records, zips and unzips saves,
 * formats sizes, checks downloaded cores and loads the country list. Save records are JSON text
 * files named <gameId>.txt in the archive folder, and newly created ones hold slots 0 to 3. The
 * save methods create a record when it is absent, parse it, fill one slot from the state files
 * that loadArchive finds, and write the whole record back. Most asynchronous methods work on a
 * ThreadUtils thread and hand their result to a listener through Activity.runOnUiThread;
 * readConfig calls its listener on the worker thread instead.
 */
package com.example.gamelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.gamelibrary.common.Constants;
import com.example.gamelibrary.download.rom.GameRomDb;
import com.example.gamelibrary.download.rom.GameRomEntity;
import com.example.gamelibrary.entity.ArchiveEntity;
import com.example.gamelibrary.entity.CloudSlotEntity;
import com.example.gamelibrary.entity.CountryEntity;
import com.example.gamelibrary.entity.SlotEntity;
import com.example.gamelibrary.listener.ArchiveListListener;
import com.example.gamelibrary.listener.ArchiveListener;
import com.example.gamelibrary.listener.LoadCloudSlotListener;
import com.example.gamelibrary.listener.LoadCountryListener;
import com.example.gamelibrary.listener.LoadZipListener;
import com.example.gamelibrary.listener.ReadConfigListener;
import com.example.gamelibrary.listener.SaveArchiveListener;
import com.example.gamelibrary.listener.UpdateCFGListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {

    /**
     * Log tag; only clearAllCoreFile logs with it.
     */
    private static final String TAG = "FileUtils";

    /**
     * 获取指定目录下的所有文件名
     *
     * @param path
     * @return
     */
    public static List<String> getFileNames(String path) {
        // Returns null when the path does not exist. Otherwise it returns the names of regular
        // files at any depth below it, without folder names. Only bare names are kept, so two
        // files with the same name in different subfolders appear twice.
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        return getFileNames(file, new ArrayList<>());
    }

    /**
     * 递归获取文件夹下所有子文件名
     *
     * @param file
     * @param all
     * @return
     */
    private static List<String> getFileNames(File file, List<String> all) {
        // Every recursive call appends to the same list passed in as all, so the caller gets one
        // flat list in the order the folders are walked.
        File[] files = file.listFiles();
        for (File child : files) {
            if (child.isDirectory()) {
                getFileNames(child, all);
            } else {
                all.add(child.getName());
            }
        }
        return all;
    }

    /**
     * 创建目录
     *
     * @param path
     */
    public static void createDir(String path) {
        // mkdir creates only the last path element, so the parent must already exist. Its boolean
        // result is ignored. When the path already exists, even as a plain file, nothing happens.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * 获取指定目录下的文件列表
     *
     * @return
     */
    public static List<File> getFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // listFiles gives null when the path is a file rather than a folder, and requireNonNull
        // then throws NullPointerException. Arrays.asList returns a fixed-size list backed by that
        // array.
        return Arrays.asList(Objects.requireNonNull(file.listFiles()));
    }

    public static String getPS_DC_GameFilePath(String gamePath, String platformType) {
        // Returns the path of the first file in gamePath whose extension fits the platform: .cdi
        // for "dc", .img or .bin for "ps", and .iso or .ISO for "psp". It returns "" when the
        // folder is missing or unlistable, when nothing matches, or for any other platformType.
        // Only direct children are examined.
        File file = new File(gamePath);
        String filePath = "";
        if (!file.exists()) {
            return filePath;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return filePath;
        }
        if (platformType.equals("dc")) {
            for (File f : files) {
                String name = f.getName();
                // Math.max turns the -1 of a dot-less name into 0, so the suffix is the whole
                // name; "readme" therefore never matches. A name such as ".bin" has its dot at 0
                // and does match.
                int index = Math.max(0, name.lastIndexOf("."));
                String suffix = name.substring(index);
                if (suffix.equals(".cdi")) {
                    filePath = f.getPath();
                    break;
                }
            }
        } else if (platformType.equals("ps")) {
            for (File f : files) {
                String name = f.getName();
                int index = Math.max(0, name.lastIndexOf("."));
                String suffix = name.substring(index);
                // .img and .bin are tested on the same file, so whichever of the two kinds comes
                // first in the listing is taken. Neither is preferred across files.
                if (suffix.equals(".img")) {
                    filePath = f.getPath();
                    break;
                }
                if (suffix.equals(".bin")) {
                    filePath = f.getPath();
                    break;
                }
            }
        } else if (platformType.equals("psp")) {
            for (File f : files) {
                String name = f.getName();
                int index = Math.max(0, name.lastIndexOf("."));
                String suffix = name.substring(index);
                if (suffix.equals(".iso") || suffix.equals(".ISO")) {
                    filePath = f.getPath();
                    break;
                }
            }
        }
        return filePath;
    }

    public static boolean fileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 读取配置文件中第一行包含关键字的内容，未找到时返回空字符串
     *
     * @param cfgFilePath 文件路径
     * @param key         检索关键字
     * @return
     */
    public static String getInfoFromCFG(String cfgFilePath, String key) {
        // Matching is a plain substring test, so key "scale" also matches a line "upscale = ..."
        // if that line comes first. The whole line is returned, not just its value. A missing or
        // unreadable file gives "" after the stack trace is printed.
        String msg = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(cfgFilePath));
            String line = br.readLine();
            while (line != null) {
                if (line.contains(key)) {
                    msg = line;
                    break;
                }
                line = br.readLine();
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 读取配置文件
     *
     * @param activity
     * @param key
     * @param listener
     */
    public static void readConfig(Activity activity, String key, ReadConfigListener listener) {
        // The listener is called on the worker thread, not the UI thread. It is called only when
        // the matching line contains a double quote. The value is the text between the first and
        // last quote, so `scale = "2"` yields 2.
        ThreadUtils.getInstance().execute(() -> {
            String path = Constants.EXTERNAL_FILES_DIR + "/emucore.cfg";
            String readLine = getInfoFromCFG(path, key);
            int start = readLine.indexOf("\"");
            int end = readLine.lastIndexOf("\"");
            if (start != -1 && end != -1) {
                String result = readLine.substring(start + 1, end);
                listener.readConfig(result);
            }
        });
    }

    public static void updateCFGInfo(Activity activity, Map<String, String> map, UpdateCFGListener listener) {
        // Works on a ThreadUtils thread. For each entry it scans emucore.cfg from the start,
        // replaces the quoted value on the first line that contains the key, or else appends `key
        // = "value"` on a new line. The listener is always called on the UI thread from the
        // finally block, even after an IOException, so callers cannot tell success from failure.
        ThreadUtils.getInstance().execute(() -> {
            String cfgFilePath = Constants.EXTERNAL_FILES_DIR + "/emucore.cfg";
            RandomAccessFile raf = null;
            try {
                File file = new File(cfgFilePath);
                raf = new RandomAccessFile(file, "rw");
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // offsetLength holds the byte offset where the current line starts. After a
                    // full scan without a match it equals the pointer after the last line, which
                    // is the end of the file, so the appended entry lands there.
                    long offsetLength = 0;
                    String line;
                    boolean isUpdate = false;
                    while ((line = raf.readLine()) != null) {
                        long pos = raf.getFilePointer();
                        // RandomAccessFile.readLine turns each byte into one char and drops the
                        // line terminator. The line's length is therefore its byte count, and
                        // lineEnd points at its terminator. It is computed before the UTF-8 decode
                        // below, which can shorten the string.
                        long lineEnd = offsetLength + line.length();
                        // Re-encoding as ISO-8859-1 recovers the raw bytes that readLine widened,
                        // and decoding them as UTF-8 restores non-ASCII text before the key test.
                        line = new String(line.getBytes("ISO-8859-1"), "UTF-8");
                        if (line.contains(entry.getKey())) {
                            //包含就新值替代旧值，不包含就写到末尾
                            int start = line.indexOf("\"");
                            int end = line.lastIndexOf("\"");
                            // Keeps everything up to and including the first quote and from the
                            // last quote on. For example, `scale = "2"` with value 3 becomes
                            // `scale = "3"`. The rest of the file, from the old line's end, is
                            // written after it, so a value of another length shifts it.
                            String result = line.substring(0, start + 1) + entry.getValue() + line.substring(end);
                            // rest is everything from the old line's terminator to the end of the
                            // file. It is read before the new line overwrites those bytes and is
                            // written back after it. setLength then cuts the bytes left over when
                            // the new line is shorter: replacing "10" with "3" leaves one stale
                            // byte at the end without it.
                            byte[] rest = new byte[(int) (raf.length() - lineEnd)];
                            raf.seek(lineEnd);
                            raf.readFully(rest);
                            raf.seek(offsetLength);
                            raf.write(result.getBytes("UTF-8"));
                            raf.write(rest);
                            raf.setLength(raf.getFilePointer());
                            isUpdate = true;
                            break;
                        }
                        offsetLength = pos;
                    }
                    if (!isUpdate) {
                        String result = "\n" + entry.getKey() + " = " + "\"" + entry.getValue() + "\"";
                        raf.seek(offsetLength);
                        raf.write(result.getBytes("UTF-8"));
                    }
                    // Rewinds so that the next entry scans the whole file again, including lines
                    // this loop has just rewritten.
                    raf.seek(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                activity.runOnUiThread(listener::updateCFG);
            }
        });
    }

    /**
     * 保存存档
     *
     * @param activity
     * @param gameId
     * @param gameName
     * @param slot
     * @param listener
     */
    public static void saveArchive(Activity activity, String gameId, String gameName, int slot, SaveArchiveListener listener) {
        // The work starts on the main looper after 500 ms and then moves to a ThreadUtils thread.
        // It stops silently, without calling the listener, when GameRomDb has no ROM for gameId.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                ThreadUtils.getInstance().execute(() -> {
                    String rootPath = Constants.EXTERNAL_FILES_DIR + "/archive";
                    File file = new File(rootPath);
                    if (!file.exists()) {
                        boolean isMk = file.mkdir();
                        Log.i("存档路径", "新建路径：" + isMk);
                    }

                    GameRomEntity romEntity = GameRomDb.getInstance().getRomByGameId(gameId);
                    if (romEntity == null) return;

                    String path = rootPath + File.separator + gameId + ".txt";
                    File f = new File(path);
                    if (!f.exists()) {
                        createEmptyArchiveFile(activity, f.getPath(), gameId);
                    }

                    Log.i("保存存档", "gameId文件路径：" + gameId);
                    Log.i("保存存档", "新文件路径：" + path);

                    // Only the slot whose number equals slot is filled. It takes the icon and core
                    // name from the ROM record and the name, modification time, absolute path and
                    // size from loadArchive's entry at index slot. slot must therefore be 0 to 3.
                    // A placeholder state file that does not exist reports 0 for both time and
                    // size. When no slot matches, the record is written back unchanged.
                    ArchiveEntity archiveEntity = JSON.parseObject(readStringFromFile(path), ArchiveEntity.class);
                    List<SlotEntity> slots = archiveEntity.getSlots();
                    for (SlotEntity slotEntity : slots) {
                        if (slotEntity.getSlot() == slot) {
                            slotEntity.setImg(romEntity.getIcon());

                            List<File> files = loadArchive(activity, gameName);

                            slotEntity.setFileName(files.get(slot).getName());
                            slotEntity.setTime(files.get(slot).lastModified());
                            slotEntity.setPath(files.get(slot).getAbsolutePath());
                            slotEntity.setBytes(files.get(slot).length());
                            slotEntity.setCore_name(romEntity.getCoreName());
                            break;
                        }
                    }
                    writeStringToFile(path, JSON.toJSONString(archiveEntity));
                    if (listener != null) {
                        activity.runOnUiThread(listener::saveArchive);
                    }
                }), 500);
    }

    public static void saveCloudArchive(Activity activity, String gameId, String gameName, int slot, String core_name, long time, SaveArchiveListener listener) {
        // Same flow as saveArchive, but the slot time comes from the caller in seconds and the
        // core name comes from the core_name argument rather than the ROM record.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                ThreadUtils.getInstance().execute(() -> {
                    String rootPath = Constants.EXTERNAL_FILES_DIR + "/archive";
                    File file = new File(rootPath);
                    if (!file.exists()) {
                        boolean isMk = file.mkdir();
                        Log.i("存档路径", "新建路径：" + isMk);
                    }

                    GameRomEntity romEntity = GameRomDb.getInstance().getRomByGameId(gameId);
                    if (romEntity == null) return;

                    String path = rootPath + File.separator + gameId + ".txt";
                    File f = new File(path);
                    if (!f.exists()) {
                        createEmptyArchiveFile(activity, f.getPath(), gameId);
                    }

                    ArchiveEntity archiveEntity = JSON.parseObject(readStringFromFile(path), ArchiveEntity.class);
                    List<SlotEntity> slots = archiveEntity.getSlots();
                    for (SlotEntity slotEntity : slots) {
                        if (slotEntity.getSlot() == slot) {
                            slotEntity.setImg(romEntity.getIcon());

                            List<File> files = loadArchive(activity, gameName);

                            slotEntity.setFileName(files.get(slot).getName());
                            // Seconds to milliseconds, for example 90 becomes 90000. This gives
                            // the same unit that saveArchive stores from lastModified.
                            slotEntity.setTime(time * 1000);
                            slotEntity.setPath(files.get(slot).getAbsolutePath());
                            slotEntity.setBytes(files.get(slot).length());
                            slotEntity.setCore_name(core_name);
                            break;
                        }
                    }
                    writeStringToFile(path, JSON.toJSONString(archiveEntity));
                    if (listener != null) {
                        activity.runOnUiThread(listener::saveArchive);
                    }
                }), 500);
    }

    public static void saveNoRomArchive(Activity activity, ArchiveEntity archiveEntity, String gameName, String core_name, SaveArchiveListener listener) {
        // Needs no ROM record. The record's key is the entity's gameId, or its romMd5 when gameId
        // is empty. The slot number and time come from the entity's first slot, and the cover
        // image comes from the entity itself.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                ThreadUtils.getInstance().execute(() -> {
                    String rootPath = Constants.EXTERNAL_FILES_DIR + "/archive";
                    File file = new File(rootPath);
                    if (!file.exists()) {
                        boolean isMk = file.mkdir();
                        Log.i("存档路径", "新建路径：" + isMk);
                    }

                    String gameId = archiveEntity.getGameId();
                    if (TextUtils.isEmpty(gameId)) {
                        gameId = archiveEntity.getRomMd5();
                    }
                    String coverImage = archiveEntity.getCoverImage();
                    // The passed entity must hold at least one slot; only the first one is read.
                    SlotEntity sEntity = archiveEntity.getSlots().get(0);
                    int slot = sEntity.getSlot();
                    long time = sEntity.getTime();

                    String path = rootPath + File.separator + gameId + ".txt";
                    File f = new File(path);
                    if (!f.exists()) {
                        createNoRomEmptyArchiveFile(f.getPath(), gameId, archiveEntity.getGameName(), coverImage);
                    }

                    ArchiveEntity savedEntity = JSON.parseObject(readStringFromFile(path), ArchiveEntity.class);
                    // Both fields get the same key. When listing, getArchiveList moves an md5-like
                    // gameId into romMd5 and clears gameId.
                    savedEntity.setGameId(gameId);
                    savedEntity.setRomMd5(gameId);
                    List<SlotEntity> slots = savedEntity.getSlots();
                    for (SlotEntity slotEntity : slots) {
                        if (slotEntity.getSlot() == slot) {
                            slotEntity.setImg(coverImage);

                            List<File> files = loadArchive(activity, gameName);

                            slotEntity.setFileName(files.get(slot).getName());
                            slotEntity.setTime(time * 1000);
                            // Unlike the other two save methods, this stores getPath instead of
                            // getAbsolutePath. The two are the same only when the states root is
                            // absolute.
                            slotEntity.setPath(files.get(slot).getPath());
                            slotEntity.setBytes(files.get(slot).length());
                            slotEntity.setCore_name(core_name);
                            break;
                        }
                    }
                    writeStringToFile(path, JSON.toJSONString(savedEntity));
                    if (listener != null) {
                        activity.runOnUiThread(listener::saveArchive);
                    }
                }), 500);
    }

    /**
     * 将字符串数据覆盖写入文件
     *
     * @param file
     * @param content
     */
    private static void writeStringToFile(String file, String content) {
        try {
            // FileWriter truncates the file first, and println adds a line separator after the
            // content. An IOException is only logged, so callers go on as if the write succeeded.
            PrintWriter pw = new PrintWriter(new FileWriter(file));
            pw.println(content);
            pw.close();
        } catch (IOException e) {
            Log.e("writeStringToFile", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 从文件中读取字符串数据(各行拼接，不含换行符)
     *
     * @param file
     * @return
     */
    private static String readStringFromFile(String file) {
        // Lines are joined without separators, which leaves JSON valid. A missing or unreadable
        // file gives the text read so far, usually "", after the stack trace is printed.
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    private static void createEmptyArchiveFile(Activity activity, String path, String gameId) {
        // Writes nothing when the game id has no ROM record. Otherwise it writes a record with the
        // game id, an empty romMd5, and the ROM's name and icon. It adds four slots numbered 0 to
        // 3, named "State", "State 1", "State 2" and "State 3", with their other fields left
        // unset.
        GameRomEntity romEntity = GameRomDb.getInstance().getRomByGameId(gameId);
        if (romEntity == null) return;

        Log.i("保存存档", "空文件路径：" + path);
        ArchiveEntity archiveEntity = new ArchiveEntity();
        archiveEntity.setGameId(gameId);
        archiveEntity.setRomMd5("");
        archiveEntity.setGameName(romEntity.getGameName());
        archiveEntity.setCoverImage(romEntity.getIcon());
        List<SlotEntity> slots = archiveEntity.getSlots();
        for (int i = 0; i < 4; i++) {
            SlotEntity slotEntity = new SlotEntity();
            slotEntity.setSlot(i);
            if (i == 0) {
                slotEntity.setFileName("State");
            } else {
                slotEntity.setFileName("State " + i);
            }
            slots.add(slotEntity);
        }
        writeStringToFile(path, JSON.toJSONString(archiveEntity));
    }

    private static void createNoRomEmptyArchiveFile(String path, String gameId, String gameName, String coverImage) {
        // Builds the same four-slot record as createEmptyArchiveFile, but takes the name and cover
        // from its arguments and skips the database lookup.
        ArchiveEntity archiveEntity = new ArchiveEntity();
        archiveEntity.setGameId(gameId);
        archiveEntity.setRomMd5("");
        archiveEntity.setGameName(gameName);
        archiveEntity.setCoverImage(coverImage);
        List<SlotEntity> slots = archiveEntity.getSlots();
        for (int i = 0; i < 4; i++) {
            SlotEntity slotEntity = new SlotEntity();
            slotEntity.setSlot(i);
            if (i == 0) {
                slotEntity.setFileName("State");
            } else {
                slotEntity.setFileName("State " + i);
            }
            slots.add(slotEntity);
        }
        writeStringToFile(path, JSON.toJSONString(archiveEntity));
    }

    public static void loadArchiveSlot(Activity activity, String gameId, String romName, ArchiveListener listener) {
        // Creates the record on first use, then hands its slots to the listener on the UI thread.
        // It returns without a callback when there is no ROM record or the parse yields null.
        ThreadUtils.getInstance().execute(() -> {
            String rootPath = Constants.EXTERNAL_FILES_DIR + "/archive";
            GameRomEntity romEntity = GameRomDb.getInstance().getRomByGameId(gameId);
            if (romEntity == null) return;

            File txt = new File(rootPath + File.separator + gameId + ".txt");
            if (!txt.exists()) {
                createEmptyArchiveFile(activity, txt.getPath(), gameId);
            }

            ArchiveEntity archiveEntity = JSON.parseObject(readStringFromFile(txt.getPath()), ArchiveEntity.class);
            if (archiveEntity == null) return;

            activity.runOnUiThread(() -> listener.loadArchiveSlot(archiveEntity.getSlots()));
        });
    }

    public static void loadCloudArchiveSlot(Activity activity, List<CloudSlotEntity> cloudSlots, LoadCloudSlotListener listener) {
        ThreadUtils.getInstance().execute(() -> {
            // Normalises the cloud list to four entries in slot order 0 to 3. Each index takes the
            // first entry with that slot number, and further duplicates are dropped, as are slots
            // outside 0 to 3. A missing index gets a placeholder named like the local slots, with
            // empty path and image strings; its slot number is not set here.
            List<CloudSlotEntity> newCloudSlots = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                boolean exists = false;
                for (CloudSlotEntity cloudSlotEntity : cloudSlots) {
                    if (cloudSlotEntity.getSlot() == i) {
                        newCloudSlots.add(cloudSlotEntity);
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    CloudSlotEntity cloudSlotEntity = new CloudSlotEntity();
                    if (i == 0) {
                        cloudSlotEntity.setGame_name("State");
                    } else {
                        cloudSlotEntity.setGame_name("State " + i);
                    }
                    cloudSlotEntity.setArchive_path("");
                    cloudSlotEntity.setArchive_img("");
                    cloudSlotEntity.setArchive_path_text("");
                    cloudSlotEntity.setArchive_img_text("");
                    newCloudSlots.add(cloudSlotEntity);
                }
            }
            activity.runOnUiThread(() -> listener.loadCloudSlot(newCloudSlots));
        });
    }

    /**
     * 获取所有存档列表
     *
     * @param activity
     * @param listener
     */
    public static void getArchiveList(Activity activity, ArchiveListListener listener) {
        // Parses every file in the archive folder, whatever its extension. A record is listed only
        // when at least one of its slots has a non-empty path. An empty list is still delivered on
        // the UI thread when the folder is missing, unlistable or empty.
        ThreadUtils.getInstance().execute(() -> {
            List<ArchiveEntity> list = new ArrayList<>();
            String rootPath = Constants.EXTERNAL_FILES_DIR + "/archive";
            File path = new File(rootPath);
            if (!path.exists()) {
                activity.runOnUiThread(() -> listener.archiveList(list));
                return;
            }
            File[] files = path.listFiles();
            if (files == null) {
                activity.runOnUiThread(() -> listener.archiveList(list));
                return;
            }
            if (files.length == 0) {
                activity.runOnUiThread(() -> listener.archiveList(list));
                return;
            }
            for (File file : files) {
                ArchiveEntity archiveEntity = JSON.parseObject(readStringFromFile(file.getPath()), ArchiveEntity.class);
                List<SlotEntity> slotList = archiveEntity.getSlots();
                for (SlotEntity entity : slotList) {
                    if (!TextUtils.isEmpty(entity.getPath())) {
                        // Only the in-memory copy is changed; the record file keeps the md5 in
                        // gameId.
                        if (StringUtils.gameIdIsMd5(archiveEntity.getGameId())) {
                            archiveEntity.setRomMd5(archiveEntity.getGameId());
                            archiveEntity.setGameId("");
                        }
                        list.add(archiveEntity);
                        break;
                    }
                }
            }
            activity.runOnUiThread(() -> listener.archiveList(list));
        });
    }

    /**
     * 加载本地存档
     *
     * @param context
     * @param gameName
     * @return
     */
    public static List<File> loadArchive(Context context, String gameName) {
        // Always returns four files, with index i standing for slot i. Slot 0 is looked up as
        // <gameName>.state and slots 1 to 3 as <gameName>.state1 to .state3, so "Foo" slot 2 means
        // "Foo.state2". A missing file is replaced by a File for "State 0" to "State 3" in the
        // states folder, which need not exist. Each of the four lookups lists the folder again.
        List<File> archiveList = new ArrayList<>();
        String rootPath = Constants.EXTERNAL_FILES_DIR + "/files/HappyChick/states";
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                File f = loadArchiveFile(context, gameName + ".state");
                if (f == null) {
                    f = new File(rootPath + "/State 0");
                    archiveList.add(f);
                } else {
                    archiveList.add(f);
                }
            } else {
                File fi = loadArchiveFile(context, gameName + ".state" + i);
                if (fi == null) {
                    fi = new File(rootPath + "/State " + i);
                    archiveList.add(fi);
                } else {
                    archiveList.add(fi);
                }
            }
        }
        return archiveList;
    }

    /**
     * 加载存档图片
     *
     * @param activity
     * @param romMd5
     * @return
     */
    public static File loadArchiveImg(Activity activity, String romMd5) {
        // Returns romImg/<romMd5>.jpg when that file exists, otherwise null.
        String path = Constants.EXTERNAL_FILES_DIR + "/romImg" + File.separator + romMd5 + ".jpg";
        File imgFile = new File(path);
        if (imgFile.exists()) {
            return imgFile;
        } else {
            return null;
        }
    }

    /**
     * 加载存档文件
     *
     * @param archiveFileName
     * @return
     */
    public static File loadArchiveFile(Context context, String archiveFileName) {
        // Looks only at direct children of the states folder and compares names exactly, case
        // included. It returns null when the folder is missing, empty or has no such file.
        String rootPath = Constants.EXTERNAL_FILES_DIR + "/files/HappyChick/states";
        List<File> archiveFiles = getFile(rootPath + "/");
        if (archiveFiles != null && !archiveFiles.isEmpty()) {
            for (File f : archiveFiles) {
                if (f.getName().equals(archiveFileName)) {
                    return f;
                }
            }
        }
        Log.e("loadArchiveFile", "存档文件未找到");
        return null;
    }

    public static void loadArchiveZipFile(Activity activity, String archiveFileName, LoadZipListener listener) {
        // The zip goes into a stateZip folder created with mkdir when needed. Every result,
        // including the empty-string failures, is delivered on the UI thread.
        ThreadUtils.getInstance().execute(() -> {
            File archiveFile = loadArchiveFile(activity, archiveFileName);
            if (archiveFile == null) {
                activity.runOnUiThread(() ->
                        listener.loadZipFile(""));
                return;
            }
            String rootPath = Constants.EXTERNAL_FILES_DIR + File.separator + "stateZip";
            File file = new File(rootPath);
            if (!file.exists()) {
                file.mkdir();
            }

            // archiveFileName must contain a dot, because the zip name below cuts at the last one.
            int state = getStateIndexFromFile(archiveFileName);
            // The zip name and the index both come from the text around the last dot.
            // "Foo.state2" becomes "Foo_2.zip" and "Foo.state" becomes "Foo_0.zip". The listener
            // gets "" when the state file is absent or compression returns no path.
            String zipFileName = archiveFileName.substring(0, archiveFileName.lastIndexOf(".")) + "_" + state + ".zip";
            String zipFilePath = rootPath + File.separator + zipFileName;
            String archiveZipPath = ZipUtil.getInstance().compression(archiveFile.getPath(), zipFilePath);
            if (TextUtils.isEmpty(archiveZipPath)) {
                activity.runOnUiThread(() ->
                        listener.loadZipFile(""));
                return;
            }
            activity.runOnUiThread(() ->
                    listener.loadZipFile(archiveZipPath));
        });
    }

    /**
     * 根据GameID与Slot删除指定存档信息
     *
     * @param gameId
     * @param slot
     */
    public static void deleteArchiveByGameIdAndSlot(Activity activity, String gameId, String slot, ArchiveListener listener) {
        // slot is a comma-separated list such as "0,2". Items are compared with the slot numbers
        // as exact strings, so " 2" with a space matches nothing. Matching slots are cleared in
        // the record only; the state files on disk are left alone. It returns without a callback
        // when the record parses to null.
        ThreadUtils.getInstance().execute(() -> {
            String rootPath = Constants.EXTERNAL_FILES_DIR + "/archive";
            String path = rootPath + File.separator + gameId + ".txt";
            ArchiveEntity archiveEntity = JSON.parseObject(readStringFromFile(path), ArchiveEntity.class);
            if (archiveEntity == null) return;

            Log.i("删除存档", "删除卡槽：" + slot);

            String[] slotArray = slot.split(",");
            Log.i("删除存档", "删除前：" + JSON.toJSONString(archiveEntity));
            List<SlotEntity> slots = archiveEntity.getSlots();

            for (SlotEntity slotEntity : slots) {
                int deleteIndex = -1;
                for (String item : slotArray) {
                    if (item.equals(String.valueOf(slotEntity.getSlot()))) {
                        deleteIndex = Integer.parseInt(item);
                        break;
                    }
                }
                // deleteIndex is parsed from the item that equalled this slot's number, so once it
                // is set the second test always holds too.
                if (deleteIndex != -1 && slotEntity.getSlot() == deleteIndex) {
                    slotEntity.setImg("");
                    slotEntity.setTime(0);
                    slotEntity.setPath("");
                    slotEntity.setBytes(0);
                    slotEntity.setCore_name("");
                    if (deleteIndex == 0) {
                        slotEntity.setFileName("State");
                    } else {
                        slotEntity.setFileName("State " + deleteIndex);
                    }
                }
            }
            writeStringToFile(path, JSON.toJSONString(archiveEntity));
            Log.i("删除存档", "删除后：" + JSON.toJSONString(archiveEntity));
            activity.runOnUiThread(() -> listener.loadArchiveSlot(archiveEntity.getSlots()));
        });
    }

    /**
     * Takes the text after the last dot. "Foo.state" gives 0 and "Dr.Foo.state3" gives 3.
     */
    public static int getStateIndexFromFile(String fileName) {
        // Only the last character of the suffix is parsed, so "Foo.state12" gives 2. A name
        // without a dot is taken whole as the suffix. A last character that is not a digit throws
        // NumberFormatException.
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (suffix.equals("state")) {
            return 0;
        } else {
            suffix = suffix.substring(suffix.length() - 1);
            return Integer.parseInt(suffix);
        }
    }

    public static String formatFileSize(long bytes) {
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // log10(0) 为负无穷，无法计算单位下标
        if (bytes == 0) {
            return "0 " + units[0];
        }
        // digitGroups is the whole part of log base 1024. For 1536 that is 1.06, so 1 group,
        // giving 1536 / 1024 = "1.5 KB"; 1023 gives 0 groups and "1,023 B". units covers 0 to 4
        // groups, that is sizes below 1024^5 bytes.
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        // At most one decimal, with grouping separators and no trailing zero, so 2048 becomes "2
        // KB".
        DecimalFormat decimalFormatter = new DecimalFormat("#,##0.#");
        return decimalFormatter.format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static boolean isCoreFileExist(Context context, String corePath, String fileName) {
        // Drops the last extension of the downloaded name, so "core.so.zip" is looked for as
        // "core.so" directly in corePath. fileName must contain a dot. It returns false when
        // corePath cannot be listed.
        fileName = fileName.substring(0, fileName.lastIndexOf("."));
        File file = new File(corePath);
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (f.getName().equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isShowDownloadCore(Context context, String downloadUrl) {
        // The core folder comes from the "libretro_path" preference, or defaults to
        // <dataDir>/cores/. The file name is whatever follows the last slash of the URL. The
        // result is true when that core is already present.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String corePath = preferences.getString("libretro_path", context.getApplicationInfo().dataDir + "/cores/");//获取默认保存路径
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        return isCoreFileExist(context, corePath, fileName);
    }

    /**
     * 判断文件是否位于指定目录内，防止压缩条目通过 "../" 写到目录之外
     */
    private static boolean isInsideDir(String dirPath, File file) throws IOException {
        // The trailing separator keeps a sibling such as ".../out2" from passing as inside
        // ".../out". Canonical paths resolve "..", so an entry "../x" ends up outside and fails
        // the check.
        String dir = new File(dirPath).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dir);
    }

    /**
     * 解压zip
     *
     * @param sourceZipDir
     * @param targetDir
     * @return
     */
    public static boolean unzip(String sourceZipDir, String targetDir) {
        // A missing zip throws RuntimeException before the try, so it reaches the caller.
        // Otherwise the result is true only when every entry is handled without an exception.
        // Entries that point outside targetDir are skipped and still count as success. Files
        // already extracted stay in place after a failure.
        Log.i("sourceZipDir", "sourceZipDir == " + sourceZipDir);
        Log.i("targetDir", "targetDir == " + targetDir);
        boolean result = false;
        File sourceZipFile = new File(sourceZipDir);
        if (!sourceZipFile.exists()) {
            throw new RuntimeException(sourceZipFile.getPath() + " is not exists.");
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceZipFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.isDirectory()) {
                    String dirPath = targetDir + "/" + zipEntry.getName();
                    File dir = new File(dirPath);
                    if (!isInsideDir(targetDir, dir)) {
                        continue;
                    }
                    dir.mkdirs();
                } else {
                    // mkdir creates only targetDir itself, so its parent must exist. The entry's
                    // own parent folders are created separately with mkdirs.
                    File targetFile = new File(targetDir);
                    if (!targetFile.exists()) {//防止文件夹不存在
                        targetFile.mkdir();
                    }
                    // 如果是文件，就先创建一个文件，然后用io流把内容copy过去
                    //指定解压后的文件夹+压缩条目的名称
                    File targetFileName = new File(targetDir + "/" + zipEntry.getName());
                    if (!isInsideDir(targetDir, targetFileName)) {
                        continue;
                    }
                    if (!targetFileName.getParentFile().exists()) {
                        targetFileName.getParentFile().mkdirs();
                    }
                    targetFileName.createNewFile();
                    // 将压缩文件内容写入到这个文件中
                    try (InputStream is = zipFile.getInputStream(zipEntry);
                         FileOutputStream fos = new FileOutputStream(targetFileName)) {
                        int len;
                        // A 1 MiB buffer is allocated again for each file entry.
                        byte[] buffer = new byte[1048576]; // 定义字节数组作为缓冲区
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len); // 将缓冲区中的数据写入到文件流中
                        }
                    }
                }
            }
            result = true;
        } catch (Exception e) {
            Log.i("解压ZIP文件", "解压异常");
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 解压zip
     *
     * @param sourceZipDir
     * @param targetDir
     * @return 最后一个解压出的文件名
     */
    public static String getUnzipFileName(String sourceZipDir, String targetDir) {
        // Extracts exactly as unzip does. It returns the bare name, without folders, of the last
        // file entry in zip order, or "" when there are no file entries. Because the name is
        // recorded before the copy, a failure partway still returns the name of the entry that
        // failed.
        Log.i("sourceZipDir", "sourceZipDir == " + sourceZipDir);
        Log.i("targetDir", "targetDir == " + targetDir);
        String result = "";
        File sourceZipFile = new File(sourceZipDir);
        if (!sourceZipFile.exists()) {
            throw new RuntimeException(sourceZipFile.getPath() + " is not exists.");
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceZipFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.isDirectory()) {
                    String dirPath = targetDir + "/" + zipEntry.getName();
                    File dir = new File(dirPath);
                    if (!isInsideDir(targetDir, dir)) {
                        continue;
                    }
                    dir.mkdirs();
                } else {
                    File targetFile = new File(targetDir);
                    if (!targetFile.exists()) {//防止文件夹不存在
                        targetFile.mkdir();
                    }
                    // 如果是文件，就先创建一个文件，然后用io流把内容copy过去
                    //指定解压后的文件夹+压缩条目的名称
                    File targetFileName = new File(targetDir + "/" + zipEntry.getName());
                    if (!isInsideDir(targetDir, targetFileName)) {
                        continue;
                    }
                    if (!targetFileName.getParentFile().exists()) {
                        targetFileName.getParentFile().mkdirs();
                    }
                    targetFileName.createNewFile();
                    result = targetFileName.getName();
                    // 将压缩文件内容写入到这个文件中
                    try (InputStream is = zipFile.getInputStream(zipEntry);
                         FileOutputStream fos = new FileOutputStream(targetFileName)) {
                        int len;
                        byte[] buffer = new byte[1048576]; // 定义字节数组作为缓冲区
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len); // 将缓冲区中的数据写入到文件流中
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("解压ZIP文件", "解压异常");
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void clearAllCoreFile(Context context) {
        // Deletes only the direct children of the core folder. File.delete does not remove
        // non-empty subfolders, and its result is ignored. The log line repeats once for each
        // child. Nothing happens when the path is not a folder.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String corePath = pref.getString("libretro_path", context.getApplicationInfo().dataDir + "/cores/");//获取默认保存路径
        File srcFile = new File(corePath);
        if (srcFile.isDirectory()) {
            for (File childSrcFile : Objects.requireNonNull(srcFile.listFiles())) {
                childSrcFile.delete();
                Log.i(TAG, "所有核心文件已删除");
            }
        }
    }

    public static void loadCountry(Activity activity, LoadCountryListener listener) {
        // Reads the whole asset code.json as a JSON array. Each object needs "locale", "name" and
        // "code". The flag drawable "flag_<locale>" and the string "name_<locale>" are looked up
        // by name, with the locale in lower case. An IOException or JSONException is only printed,
        // and the listener is then never called.
        ThreadUtils.getInstance().execute(() -> {
            try {
                List<CountryEntity> list = new ArrayList<>();
                BufferedReader bf = new BufferedReader(new InputStreamReader(activity.getResources().getAssets().open("code.json")));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = bf.readLine()) != null) {
                    builder.append(line);
                }
                bf.close();

                JSONArray jsonArray = new JSONArray(builder.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    int resId = 0;
                    String name = "";
                    String locale = jsonObject.getString("locale");

                    if (!TextUtils.isEmpty(locale)) {
                        String resName = "flag_" + locale.toLowerCase();
                        resId = activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());
                        resName = "name_" + locale.toLowerCase();
                        int strId = activity.getResources().getIdentifier(resName, "string", activity.getPackageName());
                        name = activity.getString(strId);
                    }

                    String englishName = jsonObject.getString("name");
                    CountryEntity entity;
                    if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                        //中文情况下
                        entity = new CountryEntity(jsonObject.getInt("code"),
                                englishName,
                                name,
                                locale,
                                resId);
                    } else {
                        entity = new CountryEntity(jsonObject.getInt("code"),
                                englishName,
                                name,
                                locale,
                                resId);
                    }
                    list.add(entity);
                }
                activity.runOnUiThread(() -> listener.onSuccess(list));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public static void copyFileByStream(File source, File dest) {
        // Overwrites dest with source's bytes through a 1 KB buffer. Errors are only printed, so
        // the caller cannot tell a failed or partial copy. Both streams are closed in finally.
        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

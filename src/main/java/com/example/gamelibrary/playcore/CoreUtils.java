/*
 * Manages emulator cores that are delivered as Play dynamic feature modules, and exposes each one
 * as a symlink in the app's "cores" data directory. A single shared instance is bound to a
 * PlayEnterGameActivity by onCreate, which must run before the methods that read that field;
 * onCreate rebuilds the symlinks and registers an install-state listener, and onDestroy
 * unregisters it and clears the activity. downloadCore and deleteCore turn core names into module
 * names with sanitizeCoreName, record Play session ids in a static map, and set or clear a
 * per-core "core_deleted_" preference that installed-core listing and symlink creation both
 * honour. The remaining methods filter EmulatorCoreEntity lists against this ABI's module-name
 * array to build display entries, and findCorePath extracts a core library from a split APK on a
 * worker thread.
 */
package com.example.gamelibrary.playcore;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.system.Os;
import android.util.Log;

import com.example.gamelibrary.download.core.EmulatorCoreEntity;
import com.example.gamelibrary.entity.EmulatorPlayCoreEntity;
import com.example.gamelibrary.listener.LoadZipListener;
import com.example.gamelibrary.mainmenu.PlayEnterGameActivity;
import com.example.gamelibrary.utils.FileUtils;
import com.example.gamelibrary.utils.SystemUtil;
import com.example.gamelibrary.utils.ThreadUtils;
import com.example.gamelibrary.utils.UserPreferences;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CoreUtils {
    private static final String TAG = "CoreUtils";
    /**
     * Created lazily by getInstance on first call and then reused; the shared state lives in this
     * one object and in the static session map.
     */
    private static CoreUtils instance;
    /**
     * Set by onCreate and cleared by onDestroy; getCorePath, updateSymlinks, the install listener,
     * downloadCore and getPlayCoreData all dereference it, so onCreate must have run first.
     */
    private PlayEnterGameActivity activity;
    /**
     * Status codes passed to the activity's coreInstallStatusChanged; the listener below sends
     * only INSTALLED and FAILED, while download and install progress is only logged.
     */
    public static int INSTALL_STATUS_DOWNLOADING = 0;
    public static int INSTALL_STATUS_INSTALLING = 1;
    public static int INSTALL_STATUS_INSTALLED = 2;
    public static int INSTALL_STATUS_FAILED = 3;
    /**
     * Play session ids keyed by module name without its five-character "core_" prefix, so
     * "core_abc" is stored as "abc"; filled on a successful startInstall, read by
     * cancelDownloadCore and emptied by onDestroy.
     */
    private static Map<String,Integer> sessionMap;

    private CoreUtils() {
        sessionMap = new HashMap<>();
    }

    public static CoreUtils getInstance() {
        if (instance == null) {
            instance = new CoreUtils();
        }
        return instance;
    }

    /**
     * Every symlink in the cores directory is removed before the links are rebuilt, so a link left
     * from a core that is gone or flagged deleted does not survive into this session.
     */
    public void onCreate(PlayEnterGameActivity activity) {
        this.activity = activity;
        cleanupSymlinks();
        updateSymlinks();
        getCorePath();
        //注册监听器
        SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(this.activity);
        // The same listener field is unregistered in onDestroy; status updates for every session
        // reach the activity through it.
        splitInstallManager.registerListener(listener);
    }

    public void onDestroy() {
        //注销监听器
        SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(this.activity);
        // Unregistering uses the activity while it is still set; the field is nulled only
        // afterwards, so reversing these steps would hand null to the factory.
        splitInstallManager.unregisterListener(listener);
        sessionMap.clear();
        this.activity =null;
    }

    /**
     * Returns raw module names that still carry the "core_" prefix; getInstalledCores maps them
     * back with unsanitizeCoreName.
     */
    public String[] getInstalledModules() {
        SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(this.activity);
        Set<String> installedModules = splitInstallManager.getInstalledModules();
        return installedModules.toArray(new String[]{});
    }

    //下载核心
    public void downloadCore(String corename) {
        // The parenthetical suffix is dropped first, so the deleted-flag key and the module name
        // both use the trimmed name; removing that flag lets a reinstalled core be listed by
        // getInstalledCores and linked by traverseFilesystem again.
        corename = dealCoreName(corename);
        System.out.println("CoreUtils--downloadCore--"+corename);
        //清除删除标志
        UserPreferences.getPreferences(this.activity).edit().remove("core_deleted_" + corename).apply();

        SplitInstallManager sim = SplitInstallManagerFactory.create(this.activity);
        SplitInstallRequest request = SplitInstallRequest.newBuilder()
                .addModule(sanitizeCoreName(corename))
                .build();
        // Same value as the module added to the request; the callbacks below capture it.
        String moduleName = sanitizeCoreName(corename);
        sim.startInstall(request).addOnSuccessListener(new OnSuccessListener<Integer>() {
                    @Override
                    public void onSuccess(Integer sessionId){
                        //启动成功时将sessionID保存到Map集合中
                        sessionMap.put(moduleName.substring(5), sessionId);

                        // Only reports that Play accepted the request; progress and the final
                        // result arrive later through the state listener.
                        CoreUtils.this.activity.coreInstallInitiated(moduleName,true);

                    }
                })
                .addOnFailureListener(new OnFailureListener()    {
                    @Override
                    public void onFailure(Exception exception) {
                        // No session id is recorded on failure, so cancelDownloadCore has nothing
                        // to cancel for this core.
                        CoreUtils.this.activity.coreInstallInitiated(moduleName,false);
                        exception.printStackTrace();
                    }
                });
    }

    /**
     * Cuts at the first " (" or, if there is none, at the first "(", so "abc (x)" and "abc(x)"
     * both give "abc"; a name without a parenthesis is returned unchanged.
     */
    public String dealCoreName(String coreName){
        if(coreName.contains(" (")){
            coreName = coreName.substring(0,coreName.indexOf(" ("));
        }else if (coreName.contains("(")) {//没有空格的括号
            coreName = coreName.substring(0,coreName.indexOf("("));
        }
        return coreName;
    }

    //取消下载
    public void cancelDownloadCore() {
        SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(this.activity);
        // Cancels every session recorded so far, including older ones; entries are not removed, so
        // a later call sends the same ids again.
        for (Map.Entry<String, Integer> entry : sessionMap.entrySet()) {
            Integer value = entry.getValue();
            splitInstallManager.cancelInstall(value.intValue());
        }
    }

    /**
     * The live static map is returned, so callers see later additions and the clear done by
     * onDestroy.
     */
    public Map<String,Integer> getSessionMap(){
        return sessionMap;
    }

    //删除核心
    public void deleteCore(String corename) {
        // Expects the unprefixed core name, the same form used in the symlink file name and in the
        // deleted-flag key.
        System.out.println("删除核心："+corename);

        //释放后删除软链接
        String corePath = getCorePath();
        // Same path pattern that traverseFilesystem and findCorePath write: "abc" maps to
        // <dataDir>/cores/abc_libretro_android.so.
        String symlinkPath = corePath + corename + "_libretro_android.so";
        File distFile = new File(symlinkPath);
        if (distFile.exists()){
            distFile.delete();
        }

        //加入删除记录
        UserPreferences.getPreferences(this.activity).edit().putBoolean("core_deleted_" + corename, true).apply();

        //延期卸载
        SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(this.activity);
        List<String> moduleNames = Collections.singletonList(sanitizeCoreName(corename));

        // A deferred uninstall does not remove the module at once, so the flag set above is what
        // hides the core from getInstalledCores and stops traverseFilesystem from relinking it
        // while the module is still installed.
        splitInstallManager.deferredUninstall(moduleNames);
    }

    /*
     * Sanitize module names to target Play Core's preferred naming conventions.
     * 本地命名中含有“-”时，Play也会将其转化为“_”
     * 同时核心名与System名之间会加空格，Play会转换为“_”
     * 当核心名为“coreA - coreB"时，要特殊处理
     */
    public String sanitizeCoreName(String core) {
        // Hyphens become underscores and "core_" is prepended; then only the first whitespace that
        // precedes a digit is deleted, and the remaining spaces become underscores. For example,
        // "x y 1" becomes "core_x y 1", then "core_x y1", then "core_x_y1".
        String sanitizedCoreName = "core_" + core.replace('-', '_');
        Pattern pattern = Pattern.compile("\\s\\d");
        Matcher matcher = pattern.matcher(sanitizedCoreName);
        if (matcher.find()) {
            int index = matcher.start();
            StringBuilder sb = new StringBuilder(sanitizedCoreName);
            sb.deleteCharAt(index);
            sanitizedCoreName = sb.toString().replace(" ", "_");

            // This applies only in the digit branch: "fb-alpha 2 cps 3" becomes
            // "core_fb_alpha2_cps_3", then "core_fbalpha2_cps_3", then "core_fbalpha2_cps3".
            if (sanitizedCoreName.contains("fb_alpha")) {
                sanitizedCoreName = sanitizedCoreName.replace("fb_alpha", "fbalpha");
                if (sanitizedCoreName.contains("cps_")) {
                    sanitizedCoreName = sanitizedCoreName.replace("cps_", "cps");
                }

                if (sanitizedCoreName.contains("neo_")) {
                    sanitizedCoreName = sanitizedCoreName.replace("neo_", "neo");
                }
            }

        } else {
            // With no space before a digit, every space simply becomes an underscore, so "a b"
            // gives "core_a_b".
            sanitizedCoreName = sanitizedCoreName.replace(" ", "_");
        }

        return sanitizedCoreName;
    }

    //从apk module中查找核心名
    public String getModuleCoreName(String corename) {

        // Uses the same first space-before-digit removal as sanitizeCoreName, but without the
        // "core_" prefix or the fb_alpha handling: "x y 1" gives "x_y1" and "a-b c" gives "a_b_c".
        Pattern pattern = Pattern.compile("\\s\\d");
        Matcher matcher = pattern.matcher(corename);
        if (matcher.find()) {
            int index = matcher.start();
            StringBuilder sb = new StringBuilder(corename);
            sb.deleteCharAt(index);
            corename = sb.toString().replace(" ", "_").replace("-", "_");

        } else {
            corename = corename.replace(" ", "_").replace("-", "_");
        }
        return corename;
    }


    //获取特殊系统的核心
    public String getSpecCoreName(String corename,String renderName) {
        // Unlike sanitizeCoreName, this shortening applies whether or not a digit follows a space.
        if (corename.contains("fb_alpha")) {
            corename = corename.replace("fb_alpha", "fbalpha");

            if (corename.contains("cps_")) {
                corename = corename.replace("cps_", "cps");
            }

            if (corename.contains("neo_")) {
                corename = corename.replace("neo_", "neo");
            }
        }
        // The name comparison ignores case but the "GLES2" check does not; renderName is read only
        // for this core, so for any other name it may be null.
        if (corename.equalsIgnoreCase("mupen64plus_next")) {
            if (renderName.contains("GLES2")) {
                corename = "mupen64plus_next_gles2";
            } else {
                corename = "mupen64plus_next_gles3";
            }
        }
        return corename;
    }

    public String[] getAvailableCores(Activity activity) {
        String identifier;
        // Build.CPU_ABI is the primary ABI, so "arm64-v8a" looks up the array resource
        // "module_names_arm64_v8a".
        identifier = "module_names_" + Build.CPU_ABI.replace('-', '_');
        int cores_id = activity.getResources().getIdentifier(identifier, "array", activity.getPackageName());
        // When no such array exists, getIdentifier returns 0 and getStringArray throws
        // Resources.NotFoundException.
        String[] availableCoreNames = activity.getResources().getStringArray(cores_id);
        Log.i("RetroActivity", "getAvailableCores: " + Arrays.toString(availableCoreNames));
        return availableCoreNames;
    }

    public String[] getInstalledCores(Activity activity) {
        String[] installedModules = CoreUtils.getInstance().getInstalledModules();

        List<String> installedCores = new ArrayList<>();
        List<String> availableCores = Arrays.asList(CoreUtils.getInstance().getAvailableCores(activity));
        SharedPreferences prefs = UserPreferences.getPreferences(activity);
        for (int i = 0; i < installedModules.length; i++) {
            // A module is kept only if its unprefixed name is not flagged deleted and appears in
            // this ABI's array; the result follows the iteration order of the installed-module
            // set.
            String coreName = CoreUtils.getInstance().unsanitizeCoreName(installedModules[i]);
            // 判断是否删除了核心
            if (prefs.getBoolean("core_deleted_" + coreName, false)) {
                continue;
            }
            if (availableCores.contains(coreName)) {
                installedCores.add(coreName);
            }
        }
        String[] result = installedCores.toArray(new String[]{});
        Log.i("RetroActivity", "getInstalledCores: " + Arrays.toString(result));
        return result;
    }

    /**
     * Reverse module name naming conventions.
     */
    public String unsanitizeCoreName(String module) {
        // Strips the five-character "core_" prefix; mesen_s is mapped back by hand because
        // sanitizeCoreName turned its hyphen into an underscore, which a substring cannot restore.
        // A module name shorter than five characters throws.
        if (module.equals("core_mesen_s")) {//mesen-s名称特殊处理
            return "mesen-s";
        } else {
            return module.substring(5);
        }
    }

    public String getCorePath() {
        // The trailing slash lets callers append a file name directly; the result of mkdirs is not
        // checked.
        String corePath = this.activity.getApplicationInfo().dataDir + "/cores/";
        // check if Directory exists
        File dir = new File(corePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return corePath;
    }

    private final SplitInstallStateUpdatedListener listener = new SplitInstallStateUpdatedListener() {

        @Override
        public void onStateUpdate(SplitInstallSessionState state) {
            // Module names are converted to their unprefixed form before they are logged and
            // passed to the activity.
            List<String> moduleNames = state.moduleNames();
            String[] showModules = new String[moduleNames.size()];
            for (int i = 0; i < moduleNames.size(); i++) {
                showModules[i] = unsanitizeCoreName(moduleNames.get(i));
                Log.i(TAG, "moduleNames:" + moduleNames.get(i));
            }
            switch (state.status()) {
                // Links are rebuilt before the activity is told, so the newly installed core is
                // already linked when the activity reacts.
                case SplitInstallSessionStatus.INSTALLED:
                    System.out.println(Arrays.toString(showModules) + " -- INSTALL_STATUS_INSTALLED -- " + state.bytesDownloaded()+" 总子节："+state.totalBytesToDownload());
                    Log.i(TAG, Arrays.toString(showModules) + " -- INSTALL_STATUS_INSTALLED -- " + state.bytesDownloaded()+" 总子节："+state.totalBytesToDownload());
                    //安装成功，更新软链接
                    updateSymlinks();
                    activity.coreInstallStatusChanged(showModules,
                            CoreUtils.INSTALL_STATUS_INSTALLED,state.bytesDownloaded(),state.totalBytesToDownload());

                    break;
                // Installing and downloading states are logged but not forwarded; other statuses,
                // such as canceled, match no case and trigger no action.
                case SplitInstallSessionStatus.INSTALLING:
                    System.out.println(Arrays.toString(showModules) + " -- INSTALL_STATUS_INSTALLING -- " + state.bytesDownloaded());
                    Log.i(TAG, Arrays.toString(showModules) + " -- INSTALL_STATUS_INSTALLING -- " + state.bytesDownloaded());
                    break;
                case SplitInstallSessionStatus.DOWNLOADING:
                    System.out.println(Arrays.toString(showModules) + " -- INSTALL_STATUS_DOWNLOADING -- " + state.bytesDownloaded());
                    Log.i(TAG, Arrays.toString(showModules) + " -- INSTALL_STATUS_DOWNLOADING -- " + state.bytesDownloaded());

                    break;
                case SplitInstallSessionStatus.FAILED:
                    System.out.println(Arrays.toString(showModules) + " -- INSTALL_STATUS_FAILED -- " + state.bytesDownloaded()+" 总子节："+state.totalBytesToDownload());
                    Log.i(TAG, Arrays.toString(showModules) + " -- INSTALL_STATUS_FAILED -- " + state.bytesDownloaded()+" 总子节："+state.totalBytesToDownload());
                    activity.coreInstallStatusChanged(showModules,
                            CoreUtils.INSTALL_STATUS_FAILED,state.bytesDownloaded(),state.totalBytesToDownload());

            }
        }
    };

    /* 清除cores文件夹中的所有软链接
     * corePath 是cores文件夹，存放所有核心软链接
     * */
    public void cleanupSymlinks() {
        // Os.readlink throws for anything that is not a symlink, so only symlinks reach delete;
        // regular files, such as those written by findCorePath, are kept.
        File[] dirContent = new File(getCorePath()).listFiles();
        for (int i = 0; i < dirContent.length; i++) {
            try {
                Os.readlink(dirContent[i].getAbsolutePath());
                dirContent[i].delete();
            } catch (Exception e) {

            }
        }
    }

    /*
    软链接是指向文件的指针，而不是文件的本身
    updateSymlinks方法的目的是扫描指定目录（context.getFilesDir()与nativeLibraryDir）中所有以"lib"开头并以".so"结尾的文件
    （这些通常是安装在数据目录中的动态链接库），并为它们在另一个目录（由getCorePath()返回的路径）中创建软链接
    */
    public void updateSymlinks() {
        // Core libraries can sit under filesDir or in the native library directory, so both trees
        // are scanned.
        traverseFilesystem(this.activity.getFilesDir());
        traverseFilesystem(new File(this.activity.getApplicationInfo().nativeLibraryDir));
    }

    private void traverseFilesystem(File currentFile) {
        File[] dirContent = currentFile.listFiles();

        if (dirContent == null) {
            return;
        }

        // Read again at every directory level, including each recursive call.
        List<String> availableCores = Arrays.asList(getAvailableCores(this.activity));

        for (int i = 0; i < dirContent.length; i++) {
            File singleItem = dirContent[i];
            String filename = singleItem.getName();
            if (filename.startsWith("lib") && filename.endsWith(".so") && !filename.contains("retroarch-activity")) {
                // Strips the three-character "lib" prefix and the ".so" suffix, so "libabc.so"
                // gives "abc", which must be in this ABI's array to be linked.
                String coreName = filename.subSequence(3, filename.length() - 3).toString();
                String singleItemPath = singleItem.getAbsolutePath();

                // skip if we have deleted this core
                if (UserPreferences.getPreferences(this.activity).getBoolean("core_deleted_" + coreName, false)) {
                    continue;
                }

                if (availableCores.contains(coreName)) {
                    String distPath = getCorePath() + coreName + "_libretro_android.so";
                    // 存在就先删除，防止数据错乱
                    File distFile = new File(distPath);
                    // Os.symlink fails if the destination exists, so any previous link or file of
                    // that name is removed first; errors from symlink are swallowed.
                    distFile.delete();
                    try {
                        Os.symlink(singleItemPath, distPath);
                    } catch (Exception e) {
                    }
                }
            } else if (currentFile.isDirectory()) {
                // Entries that are not named lib*.so are recursed into; a plain file stops at the
                // null check because listFiles returns null for it.
                traverseFilesystem(singleItem);
            }
        }
    }

    //获取所有存在的实体核心
    public void getAllExistCore() {
        // Only logs the path of each entry in the cores directory.
        File[] searchCores = new File(getCorePath()).listFiles();
        for (File file : searchCores) {
            System.out.println("文件路径：" + file.getPath());
        }
    }


    /**
     * Entries are matched by emulator name, kept only if they correspond to a module for this ABI,
     * and then turned into display entities.
     */
    public List<EmulatorPlayCoreEntity> getPlayCoreData(String emuName, String normalEmuName, List<EmulatorCoreEntity> emulatorCoreEntities) {
        //获取当前机器共享支持的
        List<EmulatorCoreEntity> matchedCoreList = getMatchCore(emulatorCoreEntities, emuName);
        String[] coreNames = getAvailableCores(activity);
        matchedCoreList = getShowCore(matchedCoreList, coreNames);

        return getDisplayList(matchedCoreList, emuName, normalEmuName);
    }


    public List<EmulatorCoreEntity> getMatchCore(List<EmulatorCoreEntity> emulatorCoreEntities, String emuName) {
        System.out.println("getMatchCore  emuName --" + emuName);
        List<EmulatorCoreEntity> matchCoreList = new ArrayList<>();
        for (EmulatorCoreEntity coreEntity : emulatorCoreEntities) {
            // For "ARCADE", entries whose emulator is "MAME" are added as well as those named
            // "ARCADE"; input order is kept.
            if (emuName.equals("ARCADE")) {
                if (coreEntity.getEmulator_name().equals("MAME")) {
                    matchCoreList.add(coreEntity);
                }
            }
            if (coreEntity.getEmulator_name().equals(emuName)) {
                matchCoreList.add(coreEntity);
            }
        }
        System.out.println("getMatchCore 匹配到的核心：" + matchCoreList.size());

        return matchCoreList;
    }


    public List<EmulatorCoreEntity> getShowCore(List<EmulatorCoreEntity> matchCoreList, String[] coreNames) {
        List<EmulatorCoreEntity> showCoreList = new ArrayList<>();
        for (EmulatorCoreEntity coreEntity : matchCoreList) {
            // mesen-s entries are never shown, in any letter case.
            if (coreEntity.getCorename().equalsIgnoreCase("mesen-s")) {
                continue;
            }
            for (String coreName : coreNames) {
                // 判断前需要先对CoreEntity中的Corename进行化简
                String tempCore;
                if (coreEntity.getCorename().contains("(")) {//有括号的情况
                    // Both sides are normalised before comparing: the entity "Abc-Def (X)" becomes
                    // "abcdef", and the module "abc_def" becomes "abcdef", so they match.
                    tempCore = dealCoreName(coreEntity.getCorename()).toLowerCase().replace(" ", "").replace("-", "");
                } else {
                    tempCore = coreEntity.getCorename().toLowerCase().replace(" ", "").replace("-", "");
                }
                coreName = coreName.replace("_", "");

                // Containment in either direction also counts; the module name is not lowercased,
                // while the entity name is. The break adds each entity at most once.
                if (tempCore.equals(coreName) || tempCore.contains(coreName) || coreName.contains(tempCore)) {
                    showCoreList.add(coreEntity);
                    Log.i("initPlayCoreData", "需要展示的核心：" + coreEntity.getDisplay_name());
                    break;
                }
            }
        }
        return showCoreList;
    }


    public List<EmulatorPlayCoreEntity> getDisplayList(List<EmulatorCoreEntity> list, String emuName, String normalEmuName) {
        String cpuABI = SystemUtil.getCPUArchitecture();
        List<EmulatorPlayCoreEntity> coreInfoEntityList = new ArrayList<>();
        for (EmulatorCoreEntity core : list) {
            String coreName = core.getCorename().toLowerCase();
            EmulatorPlayCoreEntity coreInfoEntity = new EmulatorPlayCoreEntity();
            coreInfoEntity.setEmuName(emuName);
            coreInfoEntity.setCoreName(coreName);
            coreInfoEntity.setLoading(0);//加载默认状态
            coreInfoEntity.setDisplayName(core.getDisplay_name());

            //核心是否真正需要展示
            boolean isRealShow = FileUtils.isShowDownloadCore(activity, core.getAndroid_lib_download_url().getString(cpuABI));
            // The download URL for the current CPU architecture decides whether the entry is
            // offered for download, and only then is the library name derived from that same URL.
            coreInfoEntity.setDownload(isRealShow);
            if (isRealShow) {
                coreInfoEntity.setLibName(getCoreLibName(core));
            }
            coreInfoEntityList.add(coreInfoEntity);
        }
        return coreInfoEntityList;
    }

    public List<EmulatorPlayCoreEntity> getOneCoreList(String emuName, String normalEmuName, String coreName, List<EmulatorCoreEntity> emulatorCoreEntities) {
        //把需要处理的核心添加进来
        List<EmulatorCoreEntity> coreList = new ArrayList<>();
        for (EmulatorCoreEntity coreEntity : emulatorCoreEntities) {
            // Exact, case-sensitive match on the library name; only the first hit is kept, and no
            // hit gives an empty list.
            if (coreEntity.getCorename().equals(coreName)) {//库名
                coreList.add(coreEntity);
                break;
            }
        }
        String[] coreNames = getAvailableCores(activity);
        return getDisplayList(getShowCore(coreList, coreNames), emuName, normalEmuName);
    }

    public String getCoreLibName(EmulatorCoreEntity core) {
        String cpuABI = SystemUtil.getCPUArchitecture();
        // 获取下载地址
        String apkUrl = core.getAndroid_lib_download_url().getString(cpuABI);
        //提取出完整文件名
        String zipName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
        // Takes the last path segment without its extension, so "dir/abc.zip" gives "abc"; a
        // segment with no dot makes lastIndexOf return -1 and substring throw.
        return zipName.substring(0, zipName.lastIndexOf("."));
    }


    public void findCorePath(String corename, LoadZipListener loadZipListener) {
        // Runs on a worker thread. The listener is always called on the UI thread, with "" when
        // there are no splits, nothing matches or the extraction fails. The activity is taken now,
        // as onDestroy clears the field.
        PlayEnterGameActivity activity = this.activity;
        ThreadUtils.getInstance().execute(() -> {
            //        获取文件寻找路径
            String corePath = "";
            String[] optPaths = activity.getApplicationInfo().splitSourceDirs;
            if (optPaths == null) {
                activity.runOnUiThread(() -> {
                    loadZipListener.loadZipFile("");
                });
                return;
            }
            //取代"-"
            String cpuABI = SystemUtil.getCPUArchitecture().replace("-", "_");
            // Hyphens in the ABI become underscores, so "arm64-v8a" is searched for as "arm64_v8a"
            // in each split APK path.
            for (String path : optPaths) {
                System.out.println("遍历源文件splitSourceDirs--" + path);
                //选择对应的架构zip 路径包含cpu架构名称
                if (path.contains(cpuABI) && path.contains(corename)) {
                    try (ZipFile zipFile = new ZipFile(path)) {
                        for (Enumeration<? extends ZipEntry> enumeration = zipFile.entries(); enumeration.hasMoreElements();) {
                            ZipEntry zipEntry = enumeration.nextElement();
                            // Every entry whose name contains the core name is written to the same
                            // destination, so a later entry overwrites an earlier one.
                            if (zipEntry.getName().contains(corename)) {
                                InputStream inputStream = zipFile.getInputStream(zipEntry);
                                corePath = getCorePath() + corename + "_libretro_android.so";
                                //解压文件，重命名
                                extractFile(inputStream, corePath);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception resets the result to "", but a later matching split that
                        // succeeds sets it again, so the last split processed decides.
                        corePath = "";
                    }
                }
            }
            //回调处理结果
            String finalCorePath = corePath;
            activity.runOnUiThread(() -> {
                loadZipListener.loadZipFile(finalCorePath);
            });
        });

    }


    /**
     * 将输入流写入目标文件
     */
    public void extractFile(InputStream fileStream, String destination) throws IOException {
        // 指定输出路径
        BufferedOutputStream dest = null;
        // 获取缓冲流读取 InputStream
        BufferedInputStream bis = new BufferedInputStream(fileStream);
        // 设置缓存为1024字节
        byte[] buffer = new byte[1024];
        // 文件输出流
        FileOutputStream fos = new FileOutputStream(destination);
        // Each read returns up to 1024 bytes and returns -1 at the end of the stream.
        dest = new BufferedOutputStream(fos);
        int c;
        try {
            // Only c bytes are written because a read may be short; 2500 bytes go out as 1024,
            // 1024 and 452.
            while ((c = bis.read(buffer)) != -1) {
                dest.write(buffer, 0, c);
            }
        } finally {
            // Closing the buffered input also closes the stream it wraps.
            dest.close();
            bis.close();
        }
    }
}

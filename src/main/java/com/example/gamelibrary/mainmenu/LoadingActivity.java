/*
 * Shows a loading screen that refreshes a config file and four resource archives, fetches three
 * server lists, and then opens EnterGameActivity. The refresh is skipped when the stored assets
 * time matches the current longToDate string. onCreate copies paths from the intent into
 * Constants, creates working directories, registers observers on LoadingViewModel and calls
 * checkUpdate. Each archive goes through a version check, then a download only if the version
 * differs from the stored one, then an unzip, then a done flag. loadAssetsStatus calls initData
 * only once all five flags (config plus four archives) are true, and loadDataStatus likewise gates
 * jumpGame on the core, server and game-name flags. jumpGame saves the time string and any
 * non-empty versions, then hands off to the game screen and finishes.
 */
package com.example.gamelibrary.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.gamelibrary.R;
import com.example.gamelibrary.common.Constants;
import com.example.gamelibrary.utils.FlutterSPUtils;
import com.example.gamelibrary.utils.ThreadUtils;
import com.example.gamelibrary.utils.TimeDateUtil;
import com.example.gamelibrary.utils.UserInfoUtils;
import com.example.gamelibrary.utils.UserPreferences;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class LoadingActivity extends AppCompatActivity {

    private static final String TAG = "LoadingActivity";

    Activity activity;

    LoadingViewModel viewModel;

    /**
     * Replaced in onCreate by the LOAD_MODE extra; jumpGame forwards it and compares it with
     * "archiveStart".
     */
    String loadMode = "normal";
    /**
     * Replaced in onCreate by the romId extra and passed unchanged to EnterGameActivity.
     */
    String romId = "";

    /**
     * Running percentage shown in tvProgress. Config adds 2 and each archive's done flag adds 12,
     * so an update with no downloads ends at 2 + 4×12 = 50. Each downloaded archive adds another
     * 12 when its zip path arrives, so four downloads reach 98.
     */
    int loadProgress = 0;

    private TextView tvProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_loading);
        Log.e(TAG, "startActivity1");

        activity = this;

        viewModel = new ViewModelProvider(this).get(LoadingViewModel.class);

        tvProgress = findViewById(R.id.tv_progress);

        Log.e(TAG, "startActivity2");

        loadMode = getIntent().getStringExtra("LOAD_MODE");
        Log.e(TAG, getIntent().getStringExtra("LOAD_MODE"));

        romId = getIntent().getStringExtra("romId");
        Log.e(TAG, getIntent().getStringExtra("romId"));

        // Every archive path below, and SOURCE_ZIP_DIR passed to the downloads, is built from this
        // static value, so it must be set before createDir and checkUpdate run.
        Constants.EXTERNAL_FILES_DIR = getIntent().getStringExtra("externalFilesDir");
        Log.e(TAG,Constants.EXTERNAL_FILES_DIR);

        Constants.SOURCE_ZIP_DIR = Constants.EXTERNAL_FILES_DIR + "/sourceZip";

        Log.i(TAG, "loadMOde:" + loadMode);
        Log.i(TAG, "romId:" + romId);
        Log.i(TAG, "EXTERNAL_FILES_DIR:" + Constants.EXTERNAL_FILES_DIR);
        Log.i(TAG, "SOURCE_ZIP_DIR:" + Constants.SOURCE_ZIP_DIR);

        // Observers are registered before checkUpdate starts any work that posts to the view
        // model's LiveData, so no flag or path is missed.
        createDir();

        initVMData();

        setLoadProgress(loadProgress);
        checkUpdate();
    }

    private void createDir() {
        // The directory work is handed to the ThreadUtils executor, and onCreate does not wait for
        // it. mkdir creates only the last path segment, so each of these parents must already
        // exist.
        ThreadUtils.getInstance().execute(() -> {
            File file;
            file = new File(Constants.SOURCE_ZIP_DIR);
            if (!file.exists()){
                file.mkdir();
            }
            file = new File(Constants.EXTERNAL_FILES_DIR + "/romImg");
            if (!file.exists()){
                file.mkdir();
            }
            file = new File(Constants.EXTERNAL_FILES_DIR + "/stateZip");
            if (!file.exists()){
                file.mkdir();
            }
            // This path nests three levels below EXTERNAL_FILES_DIR, so it uses mkdirs to create
            // any missing parents as well.
            file = new File(Constants.EXTERNAL_FILES_DIR + "/files/HappyChick/states");
            if (!file.exists()){
                file.mkdirs();
            }
            file = new File(Constants.EXTERNAL_FILES_DIR +"/coreZip");
            if(!file.exists()) {
                file.mkdir();
            }
            file = new File(Constants.EXTERNAL_FILES_DIR + "/romsUnzip");
            if(!file.exists()) {
                file.mkdir();
            }
            file = new File(Constants.EXTERNAL_FILES_DIR + "/data");
            if(!file.exists()) {
                file.mkdir();
            }
            file = new File(Constants.EXTERNAL_FILES_DIR + "/files");
            if(!file.exists()) {
                file.mkdir();
            }
            file = new File(Constants.EXTERNAL_FILES_DIR + "/archive");
            if (!file.exists()){
                file.mkdir();
            }
        });
    }

    //资源更新
    private void checkUpdate() {
        // FileDownloader is set up with this context before the version checks below can start any
        // download.
        FileDownloader.setup(this);

        String assetsTime = UserInfoUtils.getAssetsTime();
        String currentDateTime = TimeDateUtil.longToDate(System.currentTimeMillis());

        Log.i(TAG, "上次时间：" + assetsTime);
        Log.i(TAG, "当前时间：" + currentDateTime);
        // jumpGame writes the current longToDate string as the assets time. A later launch that
        // produces the same string skips the config and archive refresh and goes straight to
        // initData, with progress left at 0 %.
        if (currentDateTime.equals(assetsTime)) {
            initData();
        } else {
            initConfig();

            viewModel.checkAssetZipVersion();
            viewModel.checkAutoConfigZipVersion();
            viewModel.checkInfoZipVersion();
            viewModel.checkOverlaysZipVersion();
        }
    }
    /**
     * 获取flutter存储的用户信息存放在本地
     */
    private void initUserData() {

        ThreadUtils.getInstance().execute(() -> {
            String userObject = FlutterSPUtils.getInstance(this).
                    getString("flutter.user_profile");
            if (TextUtils.isEmpty(userObject)) {
                UserInfoUtils.setToken("");
                UserInfoUtils.setUserInfo("");

            } else {
                JSONObject userJson = JSON.parseObject(userObject, JSONObject.class);
                if (TextUtils.isEmpty(userJson.getString("token"))) {
                    UserInfoUtils.setToken("");
                    UserInfoUtils.setUserInfo("");
                } else {
                    UserInfoUtils.setToken(userJson.getString("token"));
                    UserInfoUtils.setUserInfo(JSON.toJSONString(userJson.getJSONObject("user")));
                }
            }

        });
    }

    private void initConfig() {
        ThreadUtils.getInstance().execute(() -> {
            // Rewrites the config file in the background. The true flag is posted afterwards
            // whatever the result, so the five-flag gate in loadAssetsStatus can still complete.
            Log.i(TAG, "1  " + UserPreferences.updateConfigFile(getApplicationContext()));
            viewModel.updateConfigLiveData.postValue(true);
        });
    }

    private void initVMData() {
        // The empty check also matters because a failed unzip posts "" back into this LiveData.
        // Without the early return, that would be compared with the stored version and could start
        // another download.
        viewModel.assetVersionLiveData.observe(this, v -> {
            if (TextUtils.isEmpty(v)) {
                return;
            }
            // A version equal to the stored one needs no download, so the done flag is posted at
            // once and this archive adds only 12 % instead of 24.
            if (v.equals(UserInfoUtils.getAssetsZIPVersion())) {
                viewModel.assetsLiveData.postValue(true);
            } else {
                viewModel.downloadAssetsZIP(Constants.SOURCE_ZIP_DIR);
            }
        });
        viewModel.autoConfigVersionLiveData.observe(this, v -> {
            if (TextUtils.isEmpty(v)) {
                return;
            }
            if (v.equals(UserInfoUtils.getAutoConfigZIPVersion())) {
                viewModel.autoConfigLiveData.postValue(true);
            } else {
                viewModel.downloadAutoConfigZIP(Constants.SOURCE_ZIP_DIR);
            }
        });
        viewModel.infoVersionLiveData.observe(this, v -> {
            if (TextUtils.isEmpty(v)) {
                return;
            }
            if (v.equals(UserInfoUtils.getInfoZIPVersion())) {
                viewModel.infoLiveData.postValue(true);
            } else {
                viewModel.downloadInfoZIP(Constants.SOURCE_ZIP_DIR);
            }
        });
        viewModel.overlaysVersionLiveData.observe(this, v -> {
            if (TextUtils.isEmpty(v)) {
                return;
            }
            if (v.equals(UserInfoUtils.getOverlaysZIPVersion())) {
                viewModel.overlaysLiveData.postValue(true);
            } else {
                viewModel.downloadOverlaysZIP(Constants.SOURCE_ZIP_DIR);
            }
        });
        // Fires once the view model publishes the downloaded archive's path. This is the first 12
        // % step of a downloaded archive; the second comes when its done flag is posted below.
        viewModel.zipAssetsPath.observe(this, s -> {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            loadProgress += 12;
            setLoadProgress(loadProgress);

            // Unzipping runs off the main thread. The done flag is posted only after it returns,
            // whatever the result. A failed unzip clears the new version, so jumpGame keeps the
            // stored one and the next check fetches the archive again.
            ThreadUtils.getInstance().execute(() -> {
                boolean unzipped = UserPreferences.unzipAssetsToSD(getApplicationContext());
                Log.i(TAG, "2  " + unzipped);
                if (!unzipped) viewModel.assetVersionLiveData.postValue("");
                viewModel.assetsLiveData.postValue(true);
            });
        });
        viewModel.zipAutoConfigPath.observe(this, s -> {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            loadProgress += 12;
            setLoadProgress(loadProgress);
            ThreadUtils.getInstance().execute(() -> {
                boolean unzipped = UserPreferences.unzipAutoConfigToSD(getApplicationContext());
                Log.i(TAG, "3  " + unzipped);
                if (!unzipped) viewModel.autoConfigVersionLiveData.postValue("");
                viewModel.autoConfigLiveData.postValue(true);
            });
        });
        viewModel.zipInfoPath.observe(this, s -> {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            loadProgress += 12;
            setLoadProgress(loadProgress);
            ThreadUtils.getInstance().execute(() -> {
                boolean unzipped = UserPreferences.unzipInfoToSD(getApplicationContext());
                Log.i(TAG, "4  " + unzipped);
                if (!unzipped) viewModel.infoVersionLiveData.postValue("");
                viewModel.infoLiveData.postValue(true);
            });
        });
        viewModel.zipOverlaysPath.observe(this, s -> {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            loadProgress += 12;
            setLoadProgress(loadProgress);
            ThreadUtils.getInstance().execute(() -> {
                boolean unzipped = UserPreferences.unzipOverlaysToSD(getApplicationContext());
                Log.i(TAG, "5  " + unzipped);
                if (!unzipped) viewModel.overlaysVersionLiveData.postValue("");
                viewModel.overlaysLiveData.postValue(true);
            });
        });
        // The config refresh is worth only 2 %. Like every done flag, it rechecks whether all five
        // steps have finished.
        viewModel.updateConfigLiveData.observe(this, v -> {
            if (v) {
                loadProgress += 2;
                setLoadProgress(loadProgress);
                loadAssetsStatus();
            }
        });
        viewModel.assetsLiveData.observe(this, v -> {
            if (v) {
                loadProgress += 12;
                setLoadProgress(loadProgress);
                loadAssetsStatus();
            }
        });
        viewModel.autoConfigLiveData.observe(this, v -> {
            if (v) {
                loadProgress += 12;
                setLoadProgress(loadProgress);
                loadAssetsStatus();
            }
        });
        viewModel.infoLiveData.observe(this, v -> {
            if (v) {
                loadProgress += 12;
                setLoadProgress(loadProgress);
                loadAssetsStatus();
            }
        });
        viewModel.overlaysLiveData.observe(this, v -> {
            if (v) {
                loadProgress += 12;
                setLoadProgress(loadProgress);
                loadAssetsStatus();
            }
        });
        // The three fetch flags do not change the progress text; they only gate jumpGame through
        // loadDataStatus.
        viewModel.coreLiveData.observe(this, v -> {
            if (v) {
                loadDataStatus();
            }
        });
        viewModel.serverLiveData.observe(this, v -> {
            if (v) {
                loadDataStatus();
            }
        });
        viewModel.gameNameLiveData.observe(this, v -> {
            if (v) {
                loadDataStatus();
            }
        });
    }

    /**
     * The parameter hides the field of the same name, so callers pass the current total, for
     * example 26 gives "26 %".
     */
    private void setLoadProgress(int loadProgress) {
        tvProgress.setText(loadProgress + " %");
    }

    /**
     * Called after each done flag. Only the call that sees all five true goes on, so initData runs
     * once per refresh. A flag not yet posted reads as null and counts as false through
     * Boolean.TRUE.equals.
     */
    private void loadAssetsStatus() {
        boolean res1 = Boolean.TRUE.equals(viewModel.updateConfigLiveData.getValue());
        boolean res2 = Boolean.TRUE.equals(viewModel.assetsLiveData.getValue());
        boolean res3 = Boolean.TRUE.equals(viewModel.autoConfigLiveData.getValue());
        boolean res4 = Boolean.TRUE.equals(viewModel.infoLiveData.getValue());
        boolean res5 = Boolean.TRUE.equals(viewModel.overlaysLiveData.getValue());
        Log.i(TAG, "解压资源结果：  res1 =  " + res1 + "  res2 =  " + res2 + "  res3 =  " + res3
                + "  res4 =  " + res4 + "  res5 =  " + res5);
        if (res1 && res2 && res3 && res4 && res5) {
            Log.i(TAG, "解压资源结束");
            initData();
        }
    }

    private void initData() {
        Log.i("加载页面", "初始化数据");
        if (UserInfoUtils.isLogin()){
            // The app-open record is sent only for a logged-in user, on both the skip path and the
            // refresh path.
            viewModel.appOpenRecord();
        }
        String assetsTime = UserInfoUtils.getAssetsTime();
        String currentDateTime = TimeDateUtil.longToDate(System.currentTimeMillis());
        // jumpGame is the only place in this class that writes the assets time. After a refresh
        // the stored value is still the old one, so this branch fetches the three lists, while the
        // skip path from checkUpdate matches and jumps at once.
        if (currentDateTime.equals(assetsTime)){
            jumpGame();
        } else{
            viewModel.getCoreList();
            viewModel.getOnlineServer();
            viewModel.getAllGameName();
        }
    }

    private void loadDataStatus() {
        boolean res1 = Boolean.TRUE.equals(viewModel.coreLiveData.getValue());
        boolean res2 = Boolean.TRUE.equals(viewModel.serverLiveData.getValue());
        boolean res3 = Boolean.TRUE.equals(viewModel.gameNameLiveData.getValue());
        // Each fetch flag calls this method, and only the call that sees all three true moves on
        // to the game screen.
        if (res1 && res2 && res3){
            jumpGame();
        }
    }

    /**
     * Saves the time string first, so the next launch with the same longToDate value skips the
     * refresh.
     */
    private void jumpGame() {
        String currentDateTime = TimeDateUtil.longToDate(System.currentTimeMillis());
        UserInfoUtils.setAssetsTime(currentDateTime);
        Log.i(TAG, "资源更新时间:" + currentDateTime);
        String assetsVersion = viewModel.assetVersionLiveData.getValue();
        String autoConfigVersion = viewModel.autoConfigVersionLiveData.getValue();
        String infoVersion = viewModel.infoVersionLiveData.getValue();
        String overlaysVersion = viewModel.overlaysVersionLiveData.getValue();
        // An empty or null version is not stored. That happens after a failed unzip, or on the
        // skip path where no check ran. The old stored version then stays, so the next check sees
        // a mismatch and downloads that archive again.
        if(!TextUtils.isEmpty(assetsVersion)) {
            UserInfoUtils.setAssetsZIPVersion(assetsVersion);
        }
        if(!TextUtils.isEmpty(autoConfigVersion)) {
            UserInfoUtils.setAutoConfigZIPVersion(autoConfigVersion);
        }
        if(!TextUtils.isEmpty(infoVersion)) {
            UserInfoUtils.setInfoZIPVersion(infoVersion);
        }
        if(!TextUtils.isEmpty(overlaysVersion)) {
            UserInfoUtils.setOverlaysZIPVersion(overlaysVersion);
        }
        Intent intent = new Intent();
        intent.setClass(this, EnterGameActivity.class);
        intent.putExtra("romId", romId);
        intent.putExtra("LOAD_MODE", loadMode);
        // REORDER_TO_FRONT brings an existing EnterGameActivity in this task forward instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (loadMode.equals("archiveStart")){
            // Only archive starts forward the save slot (0 when the extra is absent) and the core
            // name of the state.
            int slot = getIntent().getIntExtra("slot", 0);
            String stateCoreName = getIntent().getStringExtra("stateCoreName");
            intent.putExtra("slot", slot);
            intent.putExtra("stateCoreName", stateCoreName);
        }
        startActivity(intent);
        // Finishing removes the loading screen, so pressing back from the game does not return to
        // it.
        finish();
    }
}

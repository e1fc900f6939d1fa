/*
 * Runs the emulator screen on top of RetroActivityCamera and connects its popup windows,
 * cloud-save uploads and lifecycle to RetroViewModel. onCreate builds its own LifecycleRegistry,
 * then the ViewModel, the handler, the LiveData observers and finally the popups, in that order,
 * because each step uses the ones before it. A cloud save needs two network results: the archive
 * file and its screenshot each send a weighted message to MyHandler, and the handler calls
 * addArchive only once both have arrived. Popup callbacks return through the listener methods and
 * are passed on to SettingPopWin, ConfirmPopWin or the ViewModel.
 */
package com.example.gamelibrary.retroactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.fastjson.JSON;
import com.example.gamelibrary.R;
import com.example.gamelibrary.entity.ArchiveEntity;
import com.example.gamelibrary.entity.CloudSlotEntity;
import com.example.gamelibrary.entity.SlotEntity;
import com.example.gamelibrary.listener.SaveArchiveListener;
import com.example.gamelibrary.popupwindow.AddCheatPopWin;
import com.example.gamelibrary.popupwindow.ArchiveSelectPopWin;
import com.example.gamelibrary.popupwindow.ConfirmPopWin;
import com.example.gamelibrary.popupwindow.ControlPopWin;
import com.example.gamelibrary.popupwindow.MainMenuPopWin;
import com.example.gamelibrary.popupwindow.SettingPopWin;
import com.example.gamelibrary.service.GameClientService;
import com.example.gamelibrary.utils.ConfigFile;
import com.example.gamelibrary.utils.FileUtils;
import com.example.gamelibrary.utils.SystemUtil;
import com.example.gamelibrary.utils.UserPreferences;
import com.hjq.toast.Toaster;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class RetroActivityFuture extends RetroActivityCamera implements SettingPopWin.OnListener, MainMenuPopWin.OnListener, ArchiveSelectPopWin.OnListener, ConfirmPopWin.OnListener, SaveArchiveListener, ViewModelStoreOwner, LifecycleOwner {

    /**
     * Set from the QUITFOCUS intent extra in onResume; when true, onStop ends the whole process.
     */
    private boolean quitfocus = false;
    public RetroViewModel viewModel;
    ConfirmPopWin confirmPopWin;
    SettingPopWin settingPopWin;
    AddCheatPopWin addCheatPopWin;
    ArchiveSelectPopWin archiveSelectPopWin;
    ControlPopWin controlPopWin;
    MainMenuPopWin mainMenuPopWin;
    /**
     * Backs getViewModelStore, so the ViewModelProvider in onCreate keeps RetroViewModel in this
     * activity's own store.
     */
    private final ViewModelStore viewModelStore = new ViewModelStore();
    private Activity activity;
    MyHandler myHandler;
    /**
     * Own registry returned by getLifecycle. LiveData observers registered with this activity
     * become active only once it reaches STARTED, which first happens in onResume.
     */
    private LifecycleRegistry mLifecycleRegistry;
    String gameId = "";
    String romName = "";
    GameClientService gameClientService = new GameClientService();
    String visitor_uuid = "";

    @Override
    public void onResume() {
        super.onResume();
        // Moving the registry to RESUMED is what lets the observers from initData start receiving
        // values, including their initial empty ones.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        setSustainedPerformanceMode(sustainedPerformanceMode);
        View v = getWindow().getDecorView();
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        Intent intent = getIntent();
        // REFRESH must be a whole-number string, such as "60", because Integer.parseInt turns it
        // into the preferred refresh rate.
        String hz = intent.getStringExtra("REFRESH");
        if (hz != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.preferredRefreshRate = Integer.parseInt(hz);
            getWindow().setAttributes(params);
        }
        quitfocus = intent.hasExtra("QUITFOCUS");
        // Any HIDEMOUSE value hides the pointer, because only the key's presence is checked.
        if (intent.hasExtra("HIDEMOUSE")) hideMouseCursor();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ConfigFile configFile = new ConfigFile(UserPreferences.getDefaultConfigPath(this));
            boolean enable;
            try {
                // When the key is absent from the config, the exception is caught below and only
                // logged, and the cutout mode stays unchanged.
                enable = configFile.getBoolean("video_notch_write_over_enable");
                if (enable) {
                    getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
            } catch (Exception error) {
                Log.w("Key doesn't exist yet.", error.getMessage());
            }
        }
    }

    /**
     * Calls InputManager.setCursorVisibility(false) through reflection. If the method cannot be
     * found or the call throws, it returns without changing the cursor.
     */
    public void hideMouseCursor() {
        Class<?> inputManagerClass = InputManager.class;
        Method setCursorVisibility;
        try {
            setCursorVisibility = inputManagerClass.getMethod("setCursorVisibility", boolean.class);
        } catch (NoSuchMethodException e) {

            return;
        }

        InputManager inputManager = (InputManager)getSystemService(Context.INPUT_SERVICE);
        try {
            setCursorVisibility.invoke(inputManager, false);
        } catch (InvocationTargetException | IllegalAccessException e) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Exits the process as soon as the activity is no longer visible, instead of leaving it in
        // the back stack.
        if (quitfocus)
            System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity =this;
        // STATE_AUTOLOAD defaults to 0, so only an explicit 1 schedules the delayed LOAD_STATE
        // command.
        int autoLoad = getIntent().getIntExtra("STATE_AUTOLOAD",0);
        gameId = getIntent().getStringExtra("GAME_ID");
        romName = getIntent().getStringExtra("ROM_NAME");


        Log.i("加载状态","autoLoad："+autoLoad);

        // The registry must exist before the ViewModel and the observers are set up, since
        // observe() reads it through getLifecycle.
        mLifecycleRegistry = new LifecycleRegistry(this);
        viewModel = new ViewModelProvider(this).get(RetroViewModel.class);
        // The handler runs on the main looper and must exist before initData, because its upload
        // observers send messages to it.
        myHandler = new MyHandler(getMainLooper(),this);
        // The delayed task is posted to myHandler, so onDestroy cancels it. LOAD_STATE is sent
        // 3000 ms after onCreate.
        if(autoLoad ==1){//1为自动加载游戏
            myHandler.postDelayed(() -> gameClientService.sendCMD("LOAD_STATE"),3000);
        }
        // initData runs before the popups exist, so its observers null-check settingPopWin; it
        // also sends the first cloud-list request.
        initData();
        createSetting(); createArchiveSelect(); createAddCheat(); createControl(); createConfirm(); createMainMenu();

        Toaster.showLong(R.string.press_button);

    }

    public GameClientService getGameClientService() {
        return gameClientService;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, for example after a popup closes, the main menu and
        // the shortcut bar are shown again.
        if (hasFocus) { mainMenuPopWin.show(); controlPopWin.show(); }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onDestroy() {
        // Drops the delayed LOAD_STATE task and any pending 60-second message, so nothing runs
        // against a destroyed activity.
        myHandler.removeCallbacksAndMessages(null);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }


    private void initData() {
        // Each LiveData starts with an empty value, which is delivered once the observer becomes
        // active. The size and emptiness checks below skip that first delivery.
        viewModel.uploadFileLiveData.observe(this, result -> {
            Log.i("上传文件", "成功 ---    " + JSON.toJSONString(result));
            if (result.size() == 0) {
                return;
            }
            // Keeps the server path of the uploaded archive file, then reports weight 9 to
            // MyHandler; the image upload below reports 11.
            viewModel.archiveFilePath = result.getJSONObject(0).getString("filePath");
            Message message = new Message();
            message.what = 4;
            message.arg1 = 9;
            myHandler.sendMessage(message);
        });
        viewModel.uploadImgLiveData.observe(this, result -> {
            Log.i("上传图片", "成功 ---    " + JSON.toJSONString(result));
            if (result.size() == 0) {
                return;
            }
            viewModel.archiveImgPath = result.getJSONObject(0).getString("filePath");
            Message message = new Message();
            message.what = 4;
            message.arg1 = 11;
            myHandler.sendMessage(message);
        });
        viewModel.addArchiveLiveData.observe(this, result -> {
            Log.i("上传存档", "成功 ---    " + JSON.toJSONString(result));
            // After a successful upload the cloud list is requested again, which then refreshes
            // SettingPopWin through cloudLiveData.
            if (!result.isEmpty()) {
                Toaster.showShort(R.string.upload_successful);
                viewModel.getArchiveList(activity,gameId);
            }
        });
        viewModel.delArchiveLiveData.observe(this, result -> {
            Log.i("删除存档", "成功 ---    " + JSON.toJSONString(result));
            // ret_up appears only in a real server reply, so the initial empty object is ignored.
            // archive_ids is added by RetroViewModel.deleteArchive and must hold a single integer
            // id.
            if (result.containsKey("ret_up")) {
                Toaster.showShort(R.string.delete_successful);
                int arId = Integer.parseInt(result.getString("archive_ids"));
                List<CloudSlotEntity> cloudSlotEntities = viewModel.cloudLiveData.getValue();
                if (cloudSlotEntities != null) {
                    // Removes the deleted slot from the current list in place and stops at the
                    // first match. The list is not posted again, so updateData is called directly
                    // afterwards.
                    for (Iterator<CloudSlotEntity> iterator = cloudSlotEntities.iterator(); iterator.hasNext(); ) {
                        CloudSlotEntity cloudSlotEntity = iterator.next();
                        if (cloudSlotEntity.getId() == arId) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                if (settingPopWin != null) {
                    settingPopWin.updateData();
                }
            }
        });
        viewModel.cloudLiveData.observe(this, cloudSlots -> {
            if (settingPopWin != null) {
                settingPopWin.updateData();
            }
        });
        viewModel.getArchiveList(activity,gameId);


        viewModel.visitorLiveData.observe(this, result -> {
            if(!TextUtils.isEmpty(result)){
                // Any non-empty result, which createVisitor sets to "success", stores this
                // device's Android id as the visitor id.
                visitor_uuid = SystemUtil.getAndroidId(this)  ;
            }

        });


        viewModel.gameOpenLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                if(!TextUtils.isEmpty(result)){
                    // After a game-open record succeeds, message 60 is sent one minute later (1000
                    // * 60 ms), and its handler calls gameRunRecord.
                    myHandler.sendEmptyMessageDelayed(60, 1000 * 60);
                }
            }
        });

    }


    private void gameRunRecord(){
    }



    private void createSetting() {
        View settingDialog = LayoutInflater.from(this).inflate(R.layout.pop_setting, null);
        // Passes the current requested orientation, and this activity as the save-archive
        // listener.
        settingPopWin = new SettingPopWin(this,settingDialog,gameId,romName,getRequestedOrientation(),this);
        settingPopWin.setListener(this);
    }
    private void createArchiveSelect() {
        View archiveSelectWindow = LayoutInflater.from(this).inflate(R.layout.pop_archive_select, null);
        archiveSelectPopWin = new ArchiveSelectPopWin(this, archiveSelectWindow);
        archiveSelectPopWin.setListener(this);
    }
    private void createAddCheat() {
        View cheatDialog = LayoutInflater.from(this).inflate(R.layout.pop_add_cheat, null);
        addCheatPopWin = new AddCheatPopWin(this,cheatDialog);

    }
    private void createControl() {
        View controlWindow = LayoutInflater.from(this).inflate(R.layout.pop_control, null);
        controlPopWin = new ControlPopWin(this, controlWindow, gameId, romName, this);
    }
    private void createConfirm() {
        View confirmDialog = LayoutInflater.from(this).inflate(R.layout.pop_confirm, null);
        confirmPopWin = new ConfirmPopWin(this,confirmDialog, this);

    }
    private void createMainMenu() {
        View mainMenuWindow = LayoutInflater.from(this).inflate(R.layout.pop_main_menu, null);
        mainMenuPopWin = new MainMenuPopWin(this, mainMenuWindow);
        mainMenuPopWin.setListener(this);
    }

    @Override
    public void showSetting() {
        // Pauses the game; SettingPopWin.dismiss sends PAUSE_TOGGLE again.
        gameClientService.sendCMD("PAUSE_TOGGLE");
        // Refreshes the slot list before showing, so the popup includes saves made during play.
        settingPopWin.updateData();
        settingPopWin.show();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the settings popup instead of finishing the activity.
        showSetting();
    }

    @Override
    public void toggleShortcut() {
        if (controlPopWin.isShowing()) controlPopWin.hide(); else controlPopWin.show();
    }




    @Override
    public void confirmDialog(int type,String archiveIds, int position) {
        confirmPopWin.show(type,archiveIds,position);
    }

    @Override
    public void downloadCloud(int type, View view, CloudSlotEntity cloudSlotEntity) {
        confirmPopWin.show(type,view,cloudSlotEntity);
    }


    @Override
    public void onNewArchive(SlotEntity slotEntity) {
        archiveSelectPopWin.show(slotEntity);
    }

    @Override
    public void onAddCheat() {
        addCheatPopWin.show();
    }

    @Override
    public void overwriteArchive(int slot, int targetSlot) {
        settingPopWin.overwriteArchive(slot,targetSlot);
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Marking CREATED makes the observers inactive while state is saved; the next onResume
        // sets RESUMED again.
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }




    @Override
    public void saveArchive() {
        if(settingPopWin!=null){
            settingPopWin.updateData();

        }
    }



    @Override
    public void onArchiveConfirm(int type,String archiveId, int slot) {

        // Types 0 and 1 act on local slots through SettingPopWin. Type 2 deletes a cloud save, and
        // its result comes back through delArchiveLiveData.
        if (type == 0) {//删除本地存档
            settingPopWin.deleteLocalArchive(archiveId,slot);

        } else if (type == 1) {//上传本地存档
            settingPopWin.uploadLocalArchive(archiveId,slot);
        } else if (type == 2) {//云端存档删除

            Toaster.showShort(R.string.please_wait);
            viewModel.deleteArchive(archiveId);

        }
    }


    @Override
    public void downloadCloud(View parentView, CloudSlotEntity cloudSlotEntity) {
        settingPopWin.downloadCloudArchive(parentView,cloudSlotEntity);
    }

    /**
     * The handler is static and holds only a weak reference, so pending messages do not keep the
     * activity alive; messages are dropped once it has been collected.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<RetroActivityFuture> reference;
        /**
         * Running sum of upload weights: the archive file adds 9 and the screenshot adds 11, so 20
         * means one of each has arrived.
         */
        private int condition = 0;

        public MyHandler(@NonNull Looper looper, RetroActivityFuture activity) {
            super(looper);
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RetroActivityFuture activity = reference.get();
            if (activity == null) return;
            if (msg.what == 4) {
                condition += msg.arg1;
                // Example: file (9) then image (11) gives 20. The local archive list is then
                // searched for this game's entry with slot viewModel.slot, and addArchive sends
                // both server paths. The counter is reset only when that slot is found.
                if (condition == 20) {
                    FileUtils.getArchiveList(activity, archiveEntities -> {
                        for (ArchiveEntity archiveEntity : archiveEntities) {
                            String glId = archiveEntity.getGameId();
                            // A non-empty ROM MD5 takes the place of the archive's game id when
                            // matching, so MD5-style ids match too.
                            if (!TextUtils.isEmpty(archiveEntity.getRomMd5())) {
                                glId = archiveEntity.getRomMd5();
                            }
                            if (glId.equals(activity.gameId)) {
                                List<SlotEntity> slotEntities = archiveEntity.getSlots();
                                for (SlotEntity slotEntity : slotEntities) {
                                    if (slotEntity.getSlot() == activity.viewModel.slot) {
                                        activity.viewModel.addArchive(activity.gameId, archiveEntity.getGameName(), activity.viewModel.archiveImgPath, activity.viewModel.archiveFilePath, SystemUtil.getDeviceBrand(),activity.viewModel.slot,slotEntity.getCore_name());
                                        condition = 0;
                                    }
                                }
                            }
                        }
                    });

                }
                // 18 means two file results and no image (9 + 9), so the pending paths and time
                // are cleared and counting restarts.
                if (condition == 18) {//9 压缩包 11 图片
                    condition = 0;
                    activity.viewModel.archiveImgPath = "";
                    activity.viewModel.archiveFilePath = "";
                    activity.viewModel.archiveTime = 0;
                }
                // 22 or more means two images (11 + 11), or a 20 that was not reset plus another
                // result, for example 20 + 9 = 29. Both paths are cleared and counting restarts.
                if (condition >= 22) {
                    activity.viewModel.archiveImgPath = "";
                    activity.viewModel.archiveFilePath = "";
                    activity.viewModel.archiveTime = 0;
                    condition = 0;
                }
            }

            // Message 60 is the delayed one sent from the gameOpenLiveData observer.
            if (msg.what == 60) {
                activity .gameRunRecord();
            }


        }
    }

}

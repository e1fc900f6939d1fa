package com.example.gamelibrary.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.gamelibrary.R;
import com.example.gamelibrary.action.KeyboardAction;
import com.example.gamelibrary.adapter.EmulatorCoreAdapter;
import com.example.gamelibrary.adapter.OnlineAdapter;
import com.example.gamelibrary.adapter.ScanHostAdapter;
import com.example.gamelibrary.adapter.SelectArchiveAdapter;
import com.example.gamelibrary.adapter.SelectServerAdapter;
import com.example.gamelibrary.common.Constants;
import com.example.gamelibrary.dialog.BaseDialog;
import com.example.gamelibrary.dialog.CommonInputDialog;
import com.example.gamelibrary.dialog.ConfirmDeleteArchivesDialog;
import com.example.gamelibrary.download.core.CoreZipDownloadHelper;
import com.example.gamelibrary.download.core.EmulatorCoreEntity;
import com.example.gamelibrary.download.rom.GameRomDb;
import com.example.gamelibrary.download.rom.GameRomEntity;
import com.example.gamelibrary.entity.ArchiveEntity;
import com.example.gamelibrary.entity.CountryEntity;
import com.example.gamelibrary.entity.NetPlayHost;
import com.example.gamelibrary.entity.OnlineHost;
import com.example.gamelibrary.entity.OnlineServer;
import com.example.gamelibrary.entity.SlotEntity;
import com.example.gamelibrary.filter.NoSpaceFilter;
import com.example.gamelibrary.glide.GlideUtils;
import com.example.gamelibrary.listener.LoadCoreListener;
import com.example.gamelibrary.retroactivity.RetroActivityFuture;
import com.example.gamelibrary.service.GameClientService;
import com.example.gamelibrary.utils.FileUtils;
import com.example.gamelibrary.utils.StringUtils;
import com.example.gamelibrary.utils.SystemUtil;
import com.example.gamelibrary.utils.ThreadUtils;
import com.example.gamelibrary.utils.UserInfoUtils;
import com.example.gamelibrary.utils.UserPreferences;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.hjq.toast.Toaster;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 开始游戏界面
 */
public class EnterGameActivity extends AppCompatActivity implements View.OnClickListener, GameClientService.OnListener, ViewTreeObserver.OnGlobalFocusChangeListener, KeyboardAction {
    /**
     * Created in onCreate on the main looper; it receives messages 9 and 11 from the upload
     * observers in initData, and onDestroy removes anything still queued.
     */
    MyHandler myHandler;
    /**
     * Game id from the launching Intent's romId extra; it keys the ROM database lookups, the local
     * archive slots, the cloud archive requests and the game check in both join handlers.
     */
    private String romId = "";
    /**
     * Overwritten from the LOAD_MODE extra in initData; only the value archiveStart changes
     * behaviour, opening core selection straight away for the slot passed in the Intent.
     */
    private String load_mode = "normal";
    private String selectGameId = "";//为选把游戏id还选把状态存档
    /**
     * Empty for a solo start, -H when this device hosts (page 3 or page 5 confirm), -C when
     * joining a scanned, listed or typed host. initCoreData, showCoreSelect, finalStartup and
     * startRetroActivity all branch on it, so it must be set before showCoreSelect is called.
     */
    private String battleMode = ""; // -C -H
    /**
     * Paired with battleMode: local covers scanned or typed addresses on the local network, online
     * covers listed rooms and the relay; it is empty for solo and save-state starts.
     */
    private String localOnline = "";//localOnline：本地 online:联机
    private String stateCoreName = "";//传入的核心名称
    /**
     * Key built in showCoreSelect for the core list now shown; a different key forces initCoreData
     * to run again.
     */
    private String coreListFor = "";//核心列表对应的启动方式
    /**
     * -1 means start without a save state; any other value is passed to the emulator as the slot
     * to load and written to the config's state_slot entry.
     */
    private int stateIndex = -1;//传入的存档序列
    private String TAG = "测试";

    RTextView tvBack;
    RecyclerView rvArchives;
    RecyclerView rvCore;
    ConstraintLayout clMainPage;
    ConstraintLayout clNewGame;//开始游戏
    ConstraintLayout clBattleLocal;//对战
    RTextView tvStartHost;
    RTextView tvScanHost;
    EditText etOnlineHostPwd;
    ConstraintLayout clBattleOnline;//联机对战
    ConstraintLayout clPage1;
    ConstraintLayout clPage2;
    ConstraintLayout clPage3;
    ConstraintLayout clPage4;
    ConstraintLayout clPage5;
    ConstraintLayout clSelectCore;
    RelativeLayout clSelectArchive;
    ConstraintLayout clSelectServer;
    ConstraintLayout clInputIp;

    /**
     * Backs the core list; its selected entry supplies the library and emulator names used at
     * launch.
     */
    EmulatorCoreAdapter coreAdapter;
    ScanHostAdapter scanHostAdapter;
    OnlineAdapter onlineAdapter;
    /**
     * Filled by the FileUtils.loadCountry callback; a room gets a flag only from entries present
     * when its list is delivered.
     */
    List<CountryEntity> countryList = new ArrayList<>();
    /**
     * Relay servers cached by UserInfoUtils and parsed in onCreate before initPage5 and
     * initSelectServer read them; the same list instance is handed to the server adapter, so the
     * select flag set on its first entry in initPage5 is seen there too.
     */
    List<OnlineServer> serverList = new ArrayList<>();
    EnterGameViewModel viewModel;
    SelectArchiveAdapter selectArchiveAdapter;
    SelectServerAdapter selectServerAdapter;
    /**
     * Built lazily by getConfirmDeleteArchiveDialog and reused for every delete.
     */
    private ConfirmDeleteArchivesDialog.Builder confirmDeleteArchiveDialog;
    /**
     * Runs local-network host discovery; each found host comes back through onDiscoverHost.
     */
    GameClientService gameClientService;//局域网对战服务

    private Activity activity;

    /**
     * Static copy of getPackageName(), assigned in onCreate, so it holds a value only after this
     * activity has been created.
     */
    public static String PACKAGE_NAME;

    /**
     * Order matters here: romId and selectGameId are read first, the cached game and server lists
     * are parsed before initPage5 and initSelectServer consume serverList, and every panel is
     * built by the init calls before initData, whose observers and focus requests touch
     * onlineAdapter and clNewGame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_game);
        activity = this;
        romId = getIntent().getStringExtra("romId");
        selectGameId = romId;
        // Bound to the main looper so the counting in MyHandler runs on the UI thread, alongside
        // the LiveData observers that feed it.
        myHandler = new MyHandler(this.getMainLooper(), this);
        viewModel = new ViewModelProvider(this).get(EnterGameViewModel.class);
        //监听焦点改变
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);

        //初始化数据库
        Log.e(TAG, "saveRomDb");
        // Called before any getRomByGameId lookup made later in onCreate and initData.
        GameRomDb.getInstance().saveRomDb(this);
        Log.e(TAG, "saveRomDb2");

        //内存缓存中的游戏列表
        String all_game_name = UserInfoUtils.getAllGameName();
        // The cached game list is a JSON array; gameList is later passed to
        // viewModel.getOnLineHost on every room request, so an empty cache leaves that list empty.
        if (!TextUtils.isEmpty(all_game_name)) {
            gameList.clear();
            gameList.addAll(JSON.parseArray(all_game_name, JSONObject.class));
        }
        String onlineServer = UserInfoUtils.getOnlineServer();
        if (!TextUtils.isEmpty(onlineServer)) {
            serverList.clear();
            serverList.addAll(JSON.parseArray(onlineServer, OnlineServer.class));
        }

        Log.e(TAG, "getPackageName");
        PACKAGE_NAME = getPackageName();
        Log.e(TAG, "setVolumeControlStream");
        // Hardware volume keys then adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //初始化配置信息
        Log.e(TAG, "updateConfigFile");
        UserPreferences.updateConfigFile(getApplicationContext());
        Log.e(TAG, "updateConfigFile2");

        Log.e(TAG, "initRootView");
        initRootView();
        Log.e(TAG, "选择模式");
        initPage1();
        Log.e(TAG, "本地对战列表");
        initPage2();
        Log.e(TAG, "创建昵称");
        initPage3();
        Log.e(TAG, "网络对战列表");
        initPage4();
        Log.e(TAG, "网络对战新建");
        initPage5();
        Log.e(TAG, "initArchivePage");
        initArchivePage();
        Log.e(TAG, "initSelectCore");
        initSelectCore();
        Log.e(TAG, "initSelectServer");
        initSelectServer();
        Log.e(TAG, "initInputIp");
        initInputIp();

        Log.e(TAG, "GameClientService");
        // Created after initPage2, whose refresh handler calls it; that handler only runs on a
        // click, after this assignment.
        gameClientService = new GameClientService();
        Log.e(TAG, "setListener");
        gameClientService.setListener(this);
        Log.e(TAG, "onCreate: initData");
        initData();
    }

    /**
     * Starts the asynchronous loads (countries, cloud archives, online rooms), registers observers
     * for room lists and the two-step archive upload, then handles the auto-load request. The
     * early return when the ROM is missing from the database skips the icon save, the archiveStart
     * auto-load, the state_slot reset and the initial focus on clNewGame.
     */
    private void initData() {
        //初始化国家信息
        Log.e(TAG, "loadCountry");
        FileUtils.loadCountry(this, list -> {
            countryList.clear();
            countryList.addAll(list);
        });
        Log.e(TAG, "loadCountry2");

        // 云端存档
        viewModel.getCloudArchiveList(this, romId);

        //获取网络房间
        viewModel.getOnLineHost(this, gameList);
        //网络房间数据监听
        viewModel.onlineLiveData.observe(this, list -> {
            // A room's country code is uppercased and compared with each country's locale, e.g. a
            // room country of us matches a locale of US; a room with no match gets no flag set
            // here.
            for (OnlineHost entity : list) {
                for (CountryEntity countryEntity : countryList) {
                    if (entity.getCountry().toUpperCase().equals(countryEntity.locale)) {
                        entity.setFlag(countryEntity.flag);
                    }
                }
            }
            onlineAdapter.submitList(list);
        });
        // File and image uploads report separately: this observer stores the file path and sends
        // 9, the next one stores the image path and sends 11, and MyHandler registers the archive
        // when the two add up to 20. An empty response sends nothing, so the counter does not
        // complete for that upload.
        viewModel.uploadFileLiveData.observe(this, jsonArray -> {
            if (jsonArray.size() == 0) {
                return;
            }
            viewModel.archiveFilePath = jsonArray.getJSONObject(0).getString("filePath");
            myHandler.sendEmptyMessage(9);
        });
        viewModel.uploadImgLiveData.observe(this, jsonArray -> {
            if (jsonArray.size() == 0) {
                return;
            }
            viewModel.archiveImgPath = jsonArray.getJSONObject(0).getString("filePath");
            myHandler.sendEmptyMessage(11);
        });
        // A non-empty result from addArchive counts as success, so the cloud list is fetched again
        // to show the new archive.
        viewModel.addArchiveLiveData.observe(this, result -> {
            if (!result.isEmpty()) {
                Toaster.showShort(R.string.upload_successful);
                viewModel.getCloudArchiveList(activity, romId);
            }
        });

        //是否加载自动存档
        Log.e(TAG, "保存图片");
        GameRomEntity romByGameId = GameRomDb.getInstance().getRomByGameId(romId);
        if (romByGameId == null) return;
        //保存本地
        if (FileUtils.loadArchiveImg(this, romId) == null) {
            GlideUtils.saveImgToLocal(this, romByGameId.getIcon(), romByGameId.getGameId() + ".jpg");
        }

        Log.e(TAG, "加载存档");
        load_mode = getIntent().getStringExtra("LOAD_MODE");
        // archiveStart goes straight to core selection for a save: battleMode and localOnline are
        // cleared so initCoreData takes its save-state branch and offers only the core named by
        // stateCoreName; the slot defaults to 0 when the extra is absent.
        if (!TextUtils.isEmpty(load_mode) && load_mode.equals("archiveStart")) {
            //直接加载存档
            selectGameId = romId;//natePlay广播名称
            battleMode = "";//
            localOnline = "";//联机类型
            stateIndex = getIntent().getIntExtra("slot", 0);
            stateCoreName = getIntent().getStringExtra("stateCoreName");
            showCoreSelect(romId);
        }
        //清空联机自动加载
        Log.e(TAG, "初始化存档");

        // The config's state slot is reset to 0 each time the screen opens, and UserInfoUtils
        // records 0 once the write completes; a later save-state start writes its own state_slot
        // in finalStartup.
        Map<String, String> map = new HashMap<>();
        map.put("state_slot ", String.valueOf(0));
        FileUtils.updateCFGInfo(this, map, () -> {
            Log.i("存档", "初始化为0");
            UserInfoUtils.setStateIndex(0);
        });
        Log.e(TAG, "初始化存档完成");
        // Posted so the focus request runs after the first layout pass, when the view can take
        // focus.
        clNewGame.post(() -> {
            clNewGame.requestFocus();

        });
    }

    /**
     * 初始化游戏模式选择
     */
    private void initRootView() {
        // The three main tiles share onClick, which dispatches on the view id.
        clMainPage = findViewById(R.id.cl_main_page);
        clNewGame = findViewById(R.id.cl_new_game);
        clBattleLocal = findViewById(R.id.cl_local_battle);
        clBattleOnline = findViewById(R.id.cl_online_battle);
        clNewGame.setOnClickListener(this);
        clBattleLocal.setOnClickListener(this);
        clBattleOnline.setOnClickListener(this);
    }

    /**
     * Page 1 chooses between hosting and scanning on the local network; both the text views and
     * their surrounding views go to onClick, so either can take a D-pad click.
     */
    private void initPage1() {
        clPage1 = findViewById(R.id.cl_page1);
        RImageView gaosiImage = clPage1.findViewById(R.id.iv_bg_gaosi);
        gaosiImage.setImageResource(R.mipmap.bg_gaosi_blur);
        tvStartHost = findViewById(R.id.tv_start_host);
        tvScanHost = findViewById(R.id.tv_scan_host);
        tvStartHost.setOnClickListener(this);
        tvScanHost.setOnClickListener(this);
        findViewById(R.id.view_start_host).setOnClickListener(this);
        findViewById(R.id.view_scan_host).setOnClickListener(this);
    }

    /**
     * Page 2 lists hosts found by discovery and offers a manual address entry; joining goes
     * through the nickname dialog with type 1.
     */
    private void initPage2() {
        clPage2 = findViewById(R.id.cl_page2);
        RImageView gaosiImage = clPage2.findViewById(R.id.iv_bg_gaosi);
        gaosiImage.setImageResource(R.mipmap.bg_gaosi_blur);
        RTextView tvRefresh = clPage2.findViewById(R.id.tv_refresh);
        RTextView tvCustom = clPage2.findViewById(R.id.tv_custom);
        RecyclerView recyclerView = clPage2.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        scanHostAdapter = new ScanHostAdapter(romId);
        recyclerView.setAdapter(scanHostAdapter);
        // Tapping a row only records the selection; joining happens through the row's join button.
        scanHostAdapter.setOnItemClickListener((adapter, v, position) -> {
            scanHostAdapter.setSelectItem(position);
            NetPlayHost selectItem = scanHostAdapter.getSelectItem();
        });
        // Refresh clears the list before querying again; hosts then arrive one at a time through
        // onDiscoverHost, which puts them at the top.
        tvRefresh.setOnClickListener(v -> {
            Toaster.showShort(getString(R.string.refresh_data));
            scanHostAdapter.submitList(null);
            gameClientService.startDiscoveryQuery(activity);
        });
        // The join button checks the host's game: a host whose romId differs from ours is ignored
        // without a message, and a host that reports no romId is joined with the local game id.
        // The chosen id becomes selectGameId, which finalStartup uses for the ROM path and the
        // GAME_ID extra.
        scanHostAdapter.addOnItemChildClickListener(R.id.tv_item_scan_host_join, (adapter, view, position) -> {
            scanHostAdapter.setSelectItem(position);
            if (scanHostAdapter.isItemSelect()) {
                NetPlayHost selectItem = scanHostAdapter.getSelectItem();
                if (selectItem == null) return;
                if (!TextUtils.isEmpty(selectItem.getRomId()) && !selectItem.getRomId().equals(romId)) {
                    //rom没匹配
                    return;
                }
                if (TextUtils.isEmpty(selectItem.getRomId())) {
                    selectGameId = romId;
                } else {
                    selectGameId = selectItem.getRomId();
                }
                showNicknameDialog(1, selectGameId);
            }
        });
        // Custom opens the manual IP panel built in initInputIp and focuses its address field.
        tvCustom.setOnClickListener(view -> {
            clInputIp.setVisibility(View.VISIBLE);
            clInputIp.findViewById(R.id.et_ip_address).requestFocus();
        });

    }

    /**
     * Page 3 hosts a local-network game: it shows this device's IP for other players to type in,
     * and confirm stores the nickname and opens core selection as a local host.
     */
    private void initPage3() {
        clPage3 = findViewById(R.id.cl_page3);
        RTextView tvIp = clPage3.findViewById(R.id.tv_ip_address);
        REditText tvNickname = clPage3.findViewById(R.id.tv_nickname);
        RTextView tvCancel = clPage3.findViewById(R.id.tv_cancel);
        RTextView tvConfirm = clPage3.findViewById(R.id.tv_confirm);

        // Tapping the address reads it again and passes it to StringUtils.copy.
        tvIp.setText(SystemUtil.getIPAddress(this));
        if (!TextUtils.isEmpty(UserInfoUtils.getUserNickname())) {
            tvNickname.setText(UserInfoUtils.getUserNickname());
        }
        tvIp.setOnClickListener(v -> {
            StringUtils.copy(activity, SystemUtil.getIPAddress(activity));
        });
        tvConfirm.setOnClickListener(v -> {
            // Trimmed before the empty check, so a nickname of only spaces is rejected.
            String nickname = Objects.requireNonNull(tvNickname.getText()).toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                Toaster.show(R.string.tips_enter_nickname);
            } else {
                UserInfoUtils.setUserNickname(nickname);
                //开始游戏
                stateIndex = -1;
                battleMode = "-H";
                localOnline = "local";
                showCoreSelect(romId);
            }
        });

        tvCancel.setOnClickListener(v -> {
            clPage3.setVisibility(View.GONE);
        });

        // When D-pad navigation moves focus from the nickname field to a button, the soft keyboard
        // is hidden through hideKeyboard from KeyboardAction.
        tvCancel.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) hideKeyboard(tvNickname);
        });
        tvConfirm.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) hideKeyboard(tvNickname);
        });
    }


    /**
     * 显示昵称设置对话框
     *
     * @param type  1 本地，3 联机
     * @param gameId 游戏id
     */
    private void showNicknameDialog(int type, String gameId) {
        // The dialog opens with the stored nickname; an empty entry shows a tip and keeps the
        // dialog open. A non-empty entry is saved and the dialog closed, then type 1 or 3 sets up
        // a join (-C) on the local network or online and opens core selection for gameId; any
        // other type only saves the nickname.
        CommonInputDialog.Builder builder = new CommonInputDialog.Builder(this);
        builder.setTitle(getString(R.string.tips_enter_nickname));
        builder.setContent(UserInfoUtils.getUserNickname());
        final BaseDialog build = builder.create();
        build.show();
        builder.setCallback(nickname -> {
            if (TextUtils.isEmpty(nickname)) {
                Toaster.showShort(R.string.tips_enter_nickname);
            } else {
                UserInfoUtils.setUserNickname(nickname);
                build.dismiss();
                //加载核心
                if (type == 1) {
                    // Joining never loads a save state, and initCoreData then limits the core list
                    // to the host's core.
                    stateIndex = -1;
                    battleMode = "-C";
                    localOnline = "local";
                    showCoreSelect(gameId);
                } else if (type == 3) {
                    stateIndex = -1;
                    battleMode = "-C";
                    localOnline = "online";
                    showCoreSelect(gameId);
                }
            }
        });
    }

    /**
     * Page 4 lists online rooms from the view model; refresh requests them again for gameList, and
     * create opens page 5 to host a room.
     */
    private void initPage4() {
        clPage4 = findViewById(R.id.cl_page4);
        RImageView ivBgGaosi = clPage4.findViewById(R.id.iv_bg_gaosi);
        ivBgGaosi.setImageResource(R.mipmap.bg_gaosi_blur);
        RTextView tvCreate = clPage4.findViewById(R.id.tv_create);
        RTextView tvRefresh = clPage4.findViewById(R.id.tv_refresh);
        RecyclerView recyclerView = clPage4.findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        onlineAdapter = new OnlineAdapter(this, romId);
        recyclerView.setAdapter(onlineAdapter);

        // Tapping a row only records the selection; joining happens through the row's join button.
        onlineAdapter.setOnItemClickListener((adapter, v, position) -> {
            onlineAdapter.setSelectItem(position);
            OnlineHost selectItem = onlineAdapter.getSelectItem();

        });

        tvRefresh.setOnClickListener(clicked -> {
            Toaster.showShort(getString(R.string.refresh_data));
            viewModel.getOnLineHost(activity, gameList);
        });
        // Create fills in the stored nickname and puts focus on the server picker, the first field
        // of page 5.
        tvCreate.setOnClickListener(v -> {
            clPage5.setVisibility(View.VISIBLE);
            REditText etNickname = clPage5.findViewById(R.id.tv_page5_nickname);
            if (!TextUtils.isEmpty(UserInfoUtils.getUserNickname())) {
                etNickname.setText(UserInfoUtils.getUserNickname());
            }
            clPage5.findViewById(R.id.tv_server).requestFocus();
        });

        // Same game check as the local join: rooms for another game are ignored and a room without
        // romId uses the local one. The selected room stays in onlineAdapter and is read again by
        // initCoreData for its core and by startRetroActivity for its relay session.
        onlineAdapter.addOnItemChildClickListener(R.id.tv_item_online_host_join, (adapter, view, position) -> {
            onlineAdapter.setSelectItem(position);
            OnlineHost selectItem = onlineAdapter.getSelectItem();
            if (selectItem == null) return;
            if (!TextUtils.isEmpty(selectItem.getRomId()) && !selectItem.getRomId().equals(romId)) {
                //rom没匹配
                return;
            }
            if (TextUtils.isEmpty(selectItem.getRomId())) {
                selectGameId = romId;
            } else {
                selectGameId = selectItem.getRomId();
            }
            showNicknameDialog(3, selectGameId);
        });
    }


    /**
     * Page 5 creates an online room from a server choice, a nickname and an optional password;
     * confirm sets up an online host and opens core selection.
     */
    private void initPage5() {

        clPage5 = findViewById(R.id.cl_page5);
        TextView tvServer = clPage5.findViewById(R.id.tv_server);
        RTextView tvPassword = clPage5.findViewById(R.id.tv_password);
        FrameLayout flPage5Password = clPage5.findViewById(R.id.fl_page5_password);
        REditText etPage5NicknameTV = clPage5.findViewById(R.id.tv_page5_nickname);
        etOnlineHostPwd = clPage5.findViewById(R.id.et_page5_password);
        etOnlineHostPwd.setFilters(new InputFilter[]{new NoSpaceFilter()});
        RTextView tvCancel = clPage5.findViewById(R.id.tv_cancel);
        RTextView tvConfirm = clPage5.findViewById(R.id.tv_page5_confirm);

        // With no cached servers the field shows a fixed default, the same value finalStartup
        // writes as the relay in that case; otherwise the first server is shown and flagged
        // selected in the list the server adapter shares.
        if (serverList.isEmpty()) {
            tvServer.setText("relay.example");
        } else {
            tvServer.setText(serverList.get(0).getName());
            serverList.get(0).setSelect(true);
        }
        if (!TextUtils.isEmpty(UserInfoUtils.getUserNickname())) {
            etPage5NicknameTV.setText(UserInfoUtils.getUserNickname());
        }
        // The password toggle starts on and the focus chain passes through the password field; the
        // click handler below keeps both in step.
        tvPassword.setSelected(true);
        etPage5NicknameTV.setNextFocusDownId(R.id.et_page5_password);
        flPage5Password.setNextFocusRightId(R.id.et_page5_password);
        tvConfirm.setNextFocusUpId(R.id.et_page5_password);
        tvServer.setOnClickListener(v -> {
            clSelectServer.setVisibility(View.VISIBLE);
            clSelectServer.findViewById(R.id.fl_confirm).requestFocus();
        });

        // Turning the password off disables and empties the field and points the down, right and
        // up focus links at the toggle frame instead, since a disabled field cannot take D-pad
        // focus; turning it on puts the field back in the chain. With the toggle off, the empty
        // text is what finalStartup writes as netplay_password.
        flPage5Password.setOnClickListener(v -> {
            if (tvPassword.isSelected()) {
                tvPassword.setSelected(false);
                etOnlineHostPwd.setEnabled(false);
                etOnlineHostPwd.setText("");
                etPage5NicknameTV.setNextFocusDownId(R.id.fl_page5_password);
                flPage5Password.setNextFocusRightId(R.id.fl_page5_password);
                tvConfirm.setNextFocusUpId(R.id.fl_page5_password);
            } else {
                tvPassword.setSelected(true);
                etOnlineHostPwd.setEnabled(true);
                etPage5NicknameTV.setNextFocusDownId(R.id.et_page5_password);
                flPage5Password.setNextFocusRightId(R.id.et_page5_password);
                tvConfirm.setNextFocusUpId(R.id.et_page5_password);
            }
        });
        tvCancel.setOnClickListener(v -> {
            clPage5.setVisibility(View.GONE);
        });
        tvConfirm.setOnClickListener(v -> {
            //新建房间
            String nickname = Objects.requireNonNull(etPage5NicknameTV.getText()).toString();
            // Only an empty nickname is rejected here; a password is required only while the
            // toggle is on.
            if (TextUtils.isEmpty(nickname)) {
                Toaster.showShort(R.string.tips_enter_nickname);
                return;
            }
            String password = etOnlineHostPwd.getText().toString().trim();
            if (tvPassword.isSelected() && TextUtils.isEmpty(password)) {
                Toaster.showShort(R.string.tips_enter_password);
                return;
            }
            UserInfoUtils.setUserNickname(nickname);
            // An online host never loads a save state; finalStartup reads the page 5 password and
            // the selected relay address when it writes the netplay config.
            stateIndex = -1;
            battleMode = "-H";
            localOnline = "online";
            showCoreSelect(romId);
        });

    }

    /**
     * Builds one dialog builder on first use and returns it on every call, so each delete sets new
     * content and a new callback on the same builder.
     */
    private ConfirmDeleteArchivesDialog.Builder getConfirmDeleteArchiveDialog() {
        if (confirmDeleteArchiveDialog == null) {
            confirmDeleteArchiveDialog = new ConfirmDeleteArchivesDialog.Builder(this);
        }
        return confirmDeleteArchiveDialog;
    }

    /**
     * 选择存档页面
     */
    private void initArchivePage() {
        // Lists the local save slots for romId; the list is submitted from the
        // FileUtils.loadArchiveSlot callback.
        clSelectArchive = findViewById(R.id.cl_select_archive);
        RTextView tvLocal = clSelectArchive.findViewById(R.id.tv_enter_game_load_archive_local);
        FrameLayout tabLocal = clSelectArchive.findViewById(R.id.fl_enter_game_load_archive_local);
        tvLocal.setSelected(true);

        RecyclerView rvArchives = clSelectArchive.findViewById(R.id.rv_archives);
        selectArchiveAdapter = new SelectArchiveAdapter();

        FileUtils.loadArchiveSlot(this, romId, "", list -> { selectArchiveAdapter.submitList(list);});
        rvArchives.setAdapter(selectArchiveAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvArchives.setLayoutManager(manager);

        // The local list shadows the field of the same name; this stores it in the field so
        // onKeyDown can reach it.
        this.rvArchives = rvArchives;

        selectArchiveAdapter.addOnItemChildClickListener(R.id.iv_item_select_archive_delete, (adapter, view, position) -> {
            getConfirmDeleteArchiveDialog().setContent(getResources().getString(R.string.tip_delete))
                    .setCallback(() -> {
                        // The slot number is read from the row at the position captured when the
                        // delete icon was clicked; the callback returns the updated slot list,
                        // which replaces the adapter contents.
                        FileUtils.deleteArchiveByGameIdAndSlot(activity, romId, String.valueOf(selectArchiveAdapter.getItems().get(position).getSlot()), list -> {
                            selectArchiveAdapter.submitList(list);
                            Toaster.showShort(getResources().getString(R.string.delete_successful));

                            // Focus returns to the local tab after 500 ms, giving the list time to
                            // rebind after the deleted row is gone.
                            rvArchives.postDelayed(tabLocal::requestFocus, 500);
                        });
                    }).show();
        });

        // Starts a game from this slot: stateIndex comes from the file name through
        // FileUtils.getStateIndexFromFile and stateCoreName from the row, which makes initCoreData
        // offer that core.
        selectArchiveAdapter.addOnItemChildClickListener(R.id.iv_item_select_archive_transfer, (adapter, view, position) -> {
            String fileName = selectArchiveAdapter.getItems().get(position).getFileName();
            stateIndex = FileUtils.getStateIndexFromFile(fileName);
            stateCoreName = selectArchiveAdapter.getItems().get(position).getCore_name();

            showCoreSelect(romId);
        });

    }


    /**
     * 服务器选择
     */
    private void initSelectServer() {
        // The server overlay changes the selection inside serverList; confirm copies the selected
        // name back to page 5's server field, while finalStartup later reads the selected address
        // from the same adapter.
        clSelectServer = findViewById(R.id.cl_select_server);
        RecyclerView rvServer = clSelectServer.findViewById(R.id.rv_server);
        RTextView tvConfirm = clSelectServer.findViewById(R.id.tv_confirm);
        FrameLayout flConfirm = clSelectServer.findViewById(R.id.fl_confirm);
        tvConfirm.setSelected(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvServer.setLayoutManager(manager);
        selectServerAdapter = new SelectServerAdapter();
        rvServer.setAdapter(selectServerAdapter);
        selectServerAdapter.submitList(serverList);
        // A tap marks the row and moves focus to confirm, so one more click closes the overlay.
        selectServerAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectServerAdapter.setSelectItem(position);
            flConfirm.requestFocus();
        });

        flConfirm.setOnClickListener(v -> {
            clSelectServer.setVisibility(View.GONE);
            TextView tvServer = clPage5.findViewById(R.id.tv_server);
            String addressName = selectServerAdapter.getSelectName();
            tvServer.setText(addressName);
            tvServer.requestFocus();
        });
    }

    /**
     * 自定义主机
     */
    private void initInputIp() {
        // Manual join: the typed address must be non-empty and pass StringUtils.checkIP before any
        // launch field changes.
        clInputIp = findViewById(R.id.cl_enter_game_input_ip);
        REditText etIp = clInputIp.findViewById(R.id.et_ip_address);
        REditText tvNickname = clInputIp.findViewById(R.id.tv_nickname);
        RTextView tvCancel = clInputIp.findViewById(R.id.tv_cancel);
        RTextView tvConfirm = clInputIp.findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(UserInfoUtils.getUserNickname())) {
            tvNickname.setText(UserInfoUtils.getUserNickname());
        }
        tvCancel.setOnClickListener(view -> {
            clInputIp.setVisibility(View.GONE);
        });
        tvConfirm.setOnClickListener(view -> {
            String text = etIp.getText().toString();
            if (TextUtils.isEmpty(text)) {
                Toaster.showShort(R.string.hint_lan_server_ip);
                return;
            }
            if (!StringUtils.checkIP(text)) {
                Toaster.showShort(R.string.tips_ip_error);
                return;
            }
            clInputIp.setVisibility(View.GONE);
            // Position -1 is passed as the scanned selection; initCoreData and startRetroActivity
            // use the typed address whenever getSelectItem() returns null.
            scanHostAdapter.setSelectItem(-1);
            UserInfoUtils.setUserNickname(Objects.requireNonNull(tvNickname.getText()).toString().trim());
            selectGameId = romId;
            stateIndex = -1;
            battleMode = "-C";
            localOnline = "local";
            showCoreSelect(romId);
        });
        // As on page 3, moving focus onto a button hides the soft keyboard.
        tvCancel.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) hideKeyboard(v);
        });
        tvConfirm.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) hideKeyboard(v);
        });
    }

    /**
     * 处理移出屏幕的情况
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles D-pad up and down at the edges of each list so focus neither leaves the visible
        // overlay nor lands on a panel behind it. Returning true consumes the key; every other key
        // and case falls through to the default handling, so a new panel needs its own edge checks
        // here.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                //选择核心的上间
                if (clSelectCore.getVisibility() == View.VISIBLE) {
                    // Up on the first core row is consumed so focus stays in the list.
                    RecyclerView.ViewHolder vh = rvCore.findViewHolderForAdapterPosition(0);
                    if (vh != null && vh.itemView.hasFocus()) {
                        return true;
                    }
                }
                if (clSelectCore.getVisibility() == View.VISIBLE) {
                    FrameLayout coreStart = clSelectCore.findViewById(R.id.fl_enter_game_select_core_start);
                    if (coreStart.hasFocus()) {
                        // Up from the start button goes to the name view of the last row, when it
                        // is laid out.
                        RecyclerView.ViewHolder vh = rvCore.findViewHolderForAdapterPosition(coreAdapter.getItemCount() - 1);
                        // If the last row is not laid out, the key falls through to the default
                        // handling.
                        if (vh != null) {
                            vh.itemView.findViewById(R.id.tv_name).requestFocus();
                            return true;
                        }

                    }
                }
                //选择服务器上间
                if (clPage5.getVisibility() == View.VISIBLE && clSelectServer.getVisibility() == View.VISIBLE) {
                    RecyclerView rvServer = clSelectServer.findViewById(R.id.rv_server);
                    FrameLayout flConfirm = clSelectServer.findViewById(R.id.fl_confirm);
                    // vh is the last server row; both checks below use it.
                    RecyclerView.ViewHolder vh = rvServer.findViewHolderForAdapterPosition(selectServerAdapter.getItemCount() - 1);
                    // Up on the only row keeps the focus there; with more rows it moves up.
                    if (rvServer.getChildCount() == 1 && vh != null && vh.itemView.hasFocus()) {
                        vh.itemView.findViewById(R.id.cl_root).requestFocus();
                        return true;
                    }
                    // Up from confirm goes to the last row's root view and is consumed even when
                    // that row is not laid out, keeping focus inside the overlay.
                    if (flConfirm.hasFocus()) {
                        if (vh != null) {
                            vh.itemView.findViewById(R.id.cl_root).requestFocus();
                        }
                        return true;
                    }
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                //选择核心界面
                if (clSelectCore.getVisibility() == View.VISIBLE) {
                    //底部拦截
                    RecyclerView.ViewHolder vh = rvCore.findViewHolderForAdapterPosition(coreAdapter.getItemCount() - 1);
                    // Down on the last core row moves focus to the start button.
                    if (rvCore.getChildCount() > 0 && vh != null && vh.itemView.hasFocus()) {
                        View coreStart = clSelectCore.findViewById(R.id.fl_enter_game_select_core_start);
                        coreStart.requestFocus();
                        return true;
                    }
                }
                //底部拦截,tab
                if (clSelectArchive.getVisibility() == View.VISIBLE) {

                    FrameLayout localLayout = clSelectArchive.findViewById(R.id.fl_enter_game_load_archive_local);
                    // Down from the local tab targets the first row's transfer icon; the key is
                    // consumed whenever that row exists, so if the icon is hidden focus simply
                    // stays on the tab.
                    if (localLayout.hasFocus() && rvArchives.getVisibility() == View.VISIBLE) {
                        RecyclerView.ViewHolder vh = rvArchives.findViewHolderForAdapterPosition(0);
                        if (vh != null) {
                            View tvTransfer = vh.itemView.findViewById(R.id.iv_item_select_archive_transfer);
                            if (tvTransfer.getVisibility() == View.VISIBLE) {
                                tvTransfer.requestFocus();
                            }

                            return true;
                        }
                    }
                    if (rvArchives.hasFocus() && rvArchives.getChildCount() > 0) {
                        int realIndex = -1;
                        int adapterItemCount = selectArchiveAdapter.getItems().size();
                        // Scans from the end for the last slot whose file name does not start with
                        // State; down is blocked only on that row's transfer or delete icon.
                        // Example: with three rows where only the third name starts with State,
                        // the loop skips index 2 and blocks at index 1.
                        for (int i = adapterItemCount - 1; i >= 0; i--) {
                            SlotEntity item = selectArchiveAdapter.getItem(i);
                            if (item.getFileName().startsWith("State")) continue;
                            realIndex = i;
                            break;
                        }
                        if (realIndex != -1) {
                            RecyclerView.ViewHolder vh = rvArchives.findViewHolderForAdapterPosition(realIndex);
                            if (vh != null) {
                                View tvTransfer = vh.itemView.findViewById(R.id.iv_item_select_archive_transfer);
                                View tvDelete = vh.itemView.findViewById(R.id.iv_item_select_archive_delete);
                                if (tvTransfer.hasFocus() || tvDelete.hasFocus()) {
                                    return true;
                                }
                            }
                        }
                    }
                }


                //底部拦截, 本地房间
                if (clPage2.getVisibility() == View.VISIBLE) {
                    // With no hosts the refresh and custom buttons are the bottom edge; with hosts
                    // it is the last row's join button.
                    if (scanHostAdapter.getItems().size() == 0) {
                        RTextView tvRefresh = clPage2.findViewById(R.id.tv_refresh);
                        RTextView tvCustom = clPage2.findViewById(R.id.tv_custom);
                        if (tvRefresh.hasFocus() || tvCustom.hasFocus()) return true;
                    } else {
                        RecyclerView recyclerView = clPage2.findViewById(R.id.recycler_view);
                        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(scanHostAdapter.getItemCount() - 1);
                        if (vh != null && vh.itemView.hasFocus()) {
                            View tvJoin = vh.itemView.findViewById(R.id.tv_item_scan_host_join);
                            if (tvJoin.hasFocus()) return true;
                        }
                    }
                }

                //底部拦截,网络房间
                if (clPage4.getVisibility() == View.VISIBLE) {
                    // Same edge rule for online rooms: refresh and create when the list is empty,
                    // otherwise the last row's join button.
                    if (onlineAdapter.getItems().size() == 0) {
                        RTextView tvRefresh = clPage4.findViewById(R.id.tv_refresh);
                        RTextView tvCreate = clPage4.findViewById(R.id.tv_create);
                        if (tvRefresh.hasFocus() || tvCreate.hasFocus()) return true;
                    } else {
                        RecyclerView recyclerView = clPage4.findViewById(R.id.recycler_view);
                        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(onlineAdapter.getItemCount() - 1);
                        if (vh != null && vh.itemView.hasFocus()) {
                            View tvJoin = vh.itemView.findViewById(R.id.tv_item_online_host_join);
                            if (tvJoin.hasFocus()) return true;
                        }
                    }
                }
                //底部拦截,服务器选择
                if (clPage5.getVisibility() == View.VISIBLE && clSelectServer.getVisibility() == View.VISIBLE) {
                    RecyclerView rvServer = clSelectServer.findViewById(R.id.rv_server);
                    RecyclerView.ViewHolder vh = rvServer.findViewHolderForAdapterPosition(selectServerAdapter.getItemCount() - 1);
                    // Down on the last server row moves focus to confirm.
                    if (rvServer.getChildCount() > 0 && vh != null && vh.itemView.hasFocus()) {
                        clSelectServer.findViewById(R.id.fl_confirm).requestFocus();
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs both views on every focus change in the window; registered in onCreate.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Log.e("MainActivity", "onGlobalFocusChanged oldFocus: " + oldFocus);
        Log.e("MainActivity", "onGlobalFocusChanged newFocus: " + newFocus);

    }

    /**
     * 核心选择
     */
    private void initSelectCore() {
        // Core picker: a row must be downloaded before it can be selected, the download icon
        // fetches the core for this CPU architecture, and the start frame launches once tvStart is
        // selected.
        clSelectCore = findViewById(R.id.cl_select_core);
        RTextView tvStart = clSelectCore.findViewById(R.id.tv_start);
        FrameLayout flStart = clSelectCore.findViewById(R.id.fl_enter_game_select_core_start);
        rvCore = clSelectCore.findViewById(R.id.rv_core);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvCore.setLayoutManager(manager);
        coreAdapter = new EmulatorCoreAdapter();
        rvCore.setAdapter(coreAdapter);
        coreAdapter.addOnItemChildClickListener(R.id.tv_name, (adapter, view, position) -> {
            EmulatorCoreEntity entity = coreAdapter.getItems().get(position);
            // The download flag comes from initCoreData's isShowDownloadCore check or from a
            // finished download below.
            if (!entity.isDownload()) {
                Toaster.showShort(getResources().getString(R.string.tips_download_core));
            } else {
                // tvStart's selected state acts as the enable flag that the start handler checks.
                coreAdapter.setSelectItem(position);//自内部选中并以刷新
                flStart.requestFocus();
                if (coreAdapter.isItemSelect()) {
                    tvStart.setSelected(true);
                }
            }
        });
        coreAdapter.addOnItemChildClickListener(R.id.iv_download, (adapter, view, position) -> {
            // A row already marked 1 is downloading, so repeated clicks are ignored.
            if (coreAdapter.getDownloading(position) == 1) return;
            coreAdapter.setDownloading(position, 1);
            // Focus moves to the row's name view when the icon sits directly in the cl_root
            // layout, otherwise to the start button, so focus stays inside the picker.
            if (view.getParent() instanceof ConstraintLayout
                    && ((ConstraintLayout) view.getParent()).getId() == R.id.cl_root) {
                View nameTv = ((ConstraintLayout) view.getParent()).findViewById(R.id.tv_name);
                if (nameTv != null) nameTv.requestFocus();
            } else {
                flStart.requestFocus();
            }
            String architecture = SystemUtil.getCPUArchitecture();
            EmulatorCoreEntity item = coreAdapter.getItems().get(position);
            CoreZipDownloadHelper instance = CoreZipDownloadHelper.getInstance(activity);
            // The URL is looked up in the row's per-architecture map by
            // SystemUtil.getCPUArchitecture(); the callback stores the result on the row, clears
            // its loading state and rebinds only that row with the download payload.
            instance.downloadCoreZip(activity, item.getAndroid_lib_download_url().getString(architecture), success -> {
                item.setDownload(success);
                item.setLoading(0);
                coreAdapter.notifyItemChanged(position, "download");
            });
        });
        flStart.setOnClickListener(v -> {
            // Without a selected core the click does nothing.
            if (tvStart.isSelected()) {
                String coreName = coreAdapter.getSelectCoreLibName();
                String emuName = coreAdapter.getSelectEmulatorName().toLowerCase();
                GameRomEntity romByGameId = GameRomDb.getInstance().getRomByGameId(romId);
                // A core library name, an emulator name and a ROM record for romId must all be
                // present, otherwise the click is ignored. tvStart is disabled until the config
                // write in finalStartup completes, which blocks repeated launches.
                if (!TextUtils.isEmpty(coreName) && !TextUtils.isEmpty(emuName) && romByGameId != null) {
                    Toaster.showShort(R.string.loading_wait);
                    tvStart.setEnabled(false);
                    // ps, dc and psp games are given a file path: a zip is extracted first, any
                    // other file is passed as is. Every other emulator passes an empty path, so
                    // finalStartup uses the database path.
                    if (emuName.equals("ps") || emuName.equals("dc") || emuName.equals("psp")) {
                        //PS、DC、PSP 游戏
                        String romPath = GameRomDb.getInstance().getRomFilePath(selectGameId);
                        // The suffix is the text after the last dot, e.g. game.zip gives zip; a
                        // path without a dot yields the whole path and so is not treated as a zip.
                        String suffix = romPath.substring(romPath.lastIndexOf(".") + 1);
                        if (suffix.equals("zip")) {
                            //zip包需先解压再启动
                            String unzipPath = Constants.EXTERNAL_FILES_DIR + "/romsUnzip" + File.separator + selectGameId;
                            // Extraction runs on a worker thread into romsUnzip/<selectGameId>,
                            // and an earlier extraction is reused when getPS_DC_GameFilePath
                            // already finds the game file. finalStartup is posted back to the UI
                            // thread; if no file is found even after unzip, the empty path makes
                            // it fall back to the database path.
                            ThreadUtils.getInstance().execute(() -> {
                                String newRomPath = FileUtils.getPS_DC_GameFilePath(unzipPath, emuName);
                                if (TextUtils.isEmpty(newRomPath)) {
                                    //未拆包或不存在则解压文件
                                    FileUtils.unzip(romPath, unzipPath);
                                    newRomPath = FileUtils.getPS_DC_GameFilePath(unzipPath, emuName);
                                }
                                String finalNewRomPath = newRomPath;
                                activity.runOnUiThread(() -> finalStartup(stateIndex, coreName, emuName, finalNewRomPath, tvStart));
                            });
                        } else {
                            //非zip直接使用rom路径启动
                            finalStartup(stateIndex, coreName, emuName, romPath, tvStart);
                        }
                    } else {
                        finalStartup(stateIndex, coreName, emuName, "", tvStart);
                    }
                }

            }
        });
    }

    /**
     * Parsed in onCreate from the cached game list and passed to viewModel.getOnLineHost on each
     * room request.
     */
    List<JSONObject> gameList = new ArrayList<>();

    /**
     * 根据游戏和对战模式筛选可用的模拟器核心
     */
    private void initCoreData(String romId, LoadCoreListener listener) {
        // Runs on a worker thread, and each return path hands the list to listener on the UI
        // thread, including the empty cases of no cached core list or no ROM record. Core entries
        // are parsed fresh from the cache on each call, so select and download flags set here do
        // not carry over between calls. The filter reads the shared fields battleMode,
        // localOnline, stateIndex and stateCoreName, which must already be set.
        ThreadUtils.getInstance().execute(() -> {
            List<EmulatorCoreEntity> showList = new ArrayList<>();
            String coreListJsonStr = UserInfoUtils.getCoreList();
            if (!TextUtils.isEmpty(coreListJsonStr)) {//避免空异常
                List<EmulatorCoreEntity> coreList = JSON.parseArray(coreListJsonStr, EmulatorCoreEntity.class);

                Log.i("核心", "gameId:" + romId);

                GameRomEntity selectRomEntity = GameRomDb.getInstance().getRomByGameId(romId);
                if (selectRomEntity == null) {
                    Log.i("initCoreData", "ROM 空");
                    runOnUiThread(() -> listener.loadCore(showList));
                    return;
                }
                String architecture = SystemUtil.getCPUArchitecture();

                // Joining: a scanned host limits the list to cores whose name equals the host's
                // core; a typed address (no scanned selection) uses the same emulator match as a
                // solo start; an online room limits it to the room's core_name.
                if (battleMode.contains("-C")) {
                    //加入房间只显示房间的核心
                    if (localOnline.equals("local")) {
                        NetPlayHost selectItem = scanHostAdapter.getSelectItem();
                        if (selectItem == null) {
                            //手动输入ip服务器方式
                            for (EmulatorCoreEntity entity : coreList) {
                                //街机游戏默认选中街机核心
                                if (selectRomEntity.getEmuName().equals("ARCADE") && entity.getEmulator_name().equals("MAME")) {
                                    // For an ARCADE ROM every MAME core is offered as well; a core
                                    // is preselected only if it is downloaded and its name equals
                                    // the ROM record's core name.
                                    boolean show = FileUtils.isShowDownloadCore(activity, entity.getAndroid_lib_download_url().getString(architecture));
                                    entity.setDownload(show);
                                    if (show && !TextUtils.isEmpty(selectRomEntity.getCoreName()) && entity.getCorename().equals(selectRomEntity.getCoreName())) {
                                        //默认选中指定核心
                                        entity.setSelect(true);
                                    }
                                    showList.add(entity);
                                }
                                if (entity.getEmulator_name().equals(selectRomEntity.getEmuName())) {
                                    boolean show = FileUtils.isShowDownloadCore(activity, entity.getAndroid_lib_download_url().getString(architecture));
                                    entity.setDownload(show);
                                    if (show && !TextUtils.isEmpty(selectRomEntity.getCoreName()) && entity.getCorename().equals(selectRomEntity.getCoreName())) {
                                        //默认选中指定核心
                                        entity.setSelect(true);
                                    }
                                    showList.add(entity);
                                }
                            }
                        } else {
                            for (EmulatorCoreEntity entity : coreList) {
                                Log.i("扫描主机启动", "列表核心：" + entity.getCorename());
                                Log.i("扫描主机启动", "选择核心：" + selectItem.getCore());
                                if (entity.getCorename().equals(selectItem.getCore())) {
                                    boolean download = FileUtils.isShowDownloadCore(activity, entity.getAndroid_lib_download_url().getString(architecture));
                                    entity.setDownload(download);
                                    showList.add(entity);
                                }
                            }
                        }
                    }
                    if (localOnline.equals("online")) {
                        OnlineHost onlineSelectItem = onlineAdapter.getSelectItem();

                        for (EmulatorCoreEntity entity : coreList) {
                            if (entity.getCorename().equals(onlineSelectItem.getCore_name())) {
                                boolean download = FileUtils.isShowDownloadCore(activity, entity.getAndroid_lib_download_url().getString(architecture));
                                entity.setDownload(download);
                                showList.add(entity);
                            }
                        }
                    }
                } else {
                    // Save-state start: only the first core named stateCoreName is offered; if
                    // none matches, the normal emulator match below runs instead.
                    if (stateIndex != -1) {
                        //加载存档
                        for (EmulatorCoreEntity entity : coreList) {
                            if (entity.getCorename().equals(stateCoreName)) {
                                entity.setDownload(FileUtils.isShowDownloadCore(activity, entity.getAndroid_lib_download_url().getString(architecture)));
                                showList.add(entity);
                                break;
                            }
                        }
                        if (!showList.isEmpty()) {
                            runOnUiThread(() -> {
                                listener.loadCore(showList);
                            });
                            return;
                        }
                    }
                    // Solo start: cores whose emulator name equals the ROM's, plus MAME cores for
                    // ARCADE ROMs. Example: an ARCADE ROM whose record names core X offers every
                    // MAME core once, preselecting X if it is downloaded.
                    for (EmulatorCoreEntity entity : coreList) {
                        //街机游戏默认选中街机核心
                        if (selectRomEntity.getEmuName().equals("ARCADE") && entity.getEmulator_name().equals("MAME")) {
                            boolean show = FileUtils.isShowDownloadCore(activity, entity.getAndroid_lib_download_url().getString(architecture));
                            entity.setDownload(show);
                            if (show && !TextUtils.isEmpty(selectRomEntity.getCoreName()) && entity.getCorename().equals(selectRomEntity.getCoreName())) {
                                //默认选中指定核心
                                entity.setSelect(true);
                            }
                            showList.add(entity);
                        }
                        if (entity.getEmulator_name().equals(selectRomEntity.getEmuName())) {
                            boolean show = FileUtils.isShowDownloadCore(activity, entity.getAndroid_lib_download_url().getString(architecture));
                            entity.setDownload(show);
                            if (show && !TextUtils.isEmpty(selectRomEntity.getCoreName()) && entity.getCorename().equals(selectRomEntity.getCoreName())) {
                                //默认选中指定核心
                                entity.setSelect(true);
                            }
                            showList.add(entity);
                        }
                    }
                }
                runOnUiThread(() -> {
                    listener.loadCore(showList);
                });
                return;
            }
            runOnUiThread(() -> {
                listener.loadCore(showList);
            });
        });

    }

    /**
     * 显示模拟器核心选择
     */
    private void showCoreSelect(String gameId) {
        // Shows the picker at once, reloads the list only when it is empty or the launch setup has
        // changed, and then focuses the first row after one second, which leaves time for the
        // asynchronous load and layout.
        clSelectCore.setVisibility(View.VISIBLE);
        // The list depends on how the game starts (new game, host, the joined host, a save
        // state), so it is loaded again when that changes.
        String listFor = battleMode + localOnline + stateIndex + stateCoreName + scanHostAdapter.getSelectItem() + onlineAdapter.getSelectItem();
        //加载核心
        if (coreAdapter.getItems().isEmpty() || !listFor.equals(coreListFor)) {
            // Example key: a local host start with no save state, no state core name and both
            // adapters returning null gives -Hlocal-1 followed by null twice, since string
            // concatenation writes null for a null reference.
            coreListFor = listFor;
            initCoreData(gameId, (showList) -> {
                System.out.println("展示列表：" + JSON.toJSONString(showList));
                coreAdapter.submitList(showList);
                // The selection comes from entries flagged in initCoreData, so tvStart is enabled
                // without a click.
                if (coreAdapter.isItemSelect()) {
                    RTextView tvStart = clSelectCore.findViewById(R.id.tv_start);
                    tvStart.setSelected(true);
                }

            });
        } else {
            // With the same key the list is kept unless its first core's emulator name differs,
            // ignoring case, from the ROM's; a missing ROM record returns early and also skips the
            // delayed focus below.
            GameRomEntity romByGameId = GameRomDb.getInstance().getRomByGameId(gameId);
            if (romByGameId == null) return;
            EmulatorCoreEntity firstCoreEntity = coreAdapter.getItems().get(0);
            if (!(firstCoreEntity.getEmulator_name().equalsIgnoreCase(romByGameId.getEmuName()))) {
                //模拟器不一致时重新加载核心列表
                initCoreData(gameId, (showList) -> {
                    System.out.println("重新展示列表：" + JSON.toJSONString(showList));
                    coreAdapter.submitList(showList);
                    if (coreAdapter.isItemSelect()) {
                        RTextView tvStart = clSelectCore.findViewById(R.id.tv_start);
                        tvStart.setSelected(true);
                    }
                });
            }
        }
        // Runs after 1000 ms; if no row is laid out by then, focus stays where it was.
        rvCore.postDelayed(() -> {
            if (rvCore.getChildCount() > 0) {
                RecyclerView.ViewHolder vh = rvCore.findViewHolderForAdapterPosition(0);
                if (vh != null) {
                    View nameTv = vh.itemView.findViewById(R.id.tv_name);
                    nameTv.requestFocus();
                }
            }
        }, 1000);
    }


    /**
     * Only logs the core name and result.
     */
    public void coreInstallInitiated(String core, boolean success) {
        System.out.println("coreInstall--核心:" + core + "  下载结果：" + success);
    }

    /**
     * Receives progress reports and does nothing with them.
     */
    public void coreInstallStatusChanged(String[] cores, int status, long bytesDownloaded, long totalBytes) {
    }

    /**
     * Back closes the top overlay first, in the order manual IP, server list, core picker,
     * archives, then pages 3, 2, 5, 4 and 1, and returns focus to the control that opened it; only
     * when none is visible does the default handling close the activity.
     */
    @Override
    public void onBackPressed() {

        if (clInputIp.getVisibility() == View.VISIBLE) {
            clInputIp.setVisibility(View.GONE);
        } else if (clSelectServer.getVisibility() == View.VISIBLE) {
            clSelectServer.setVisibility(View.GONE);
            clPage5.findViewById(R.id.tv_server).requestFocus();
        } else if (clSelectCore.getVisibility() == View.VISIBLE) {
            // Focus goes back to whichever confirm button opened the picker; when it was opened
            // from a main tile neither page is visible and focus is not moved.
            clSelectCore.setVisibility(View.GONE);
            if (clPage3.getVisibility() == View.VISIBLE) {
                clPage3.findViewById(R.id.tv_confirm).requestFocus();
            }
            if (clPage5.getVisibility() == View.VISIBLE) {
                clPage5.findViewById(R.id.tv_page5_confirm).requestFocus();
            }
        } else if (clSelectArchive.getVisibility() == View.VISIBLE) {
            clSelectArchive.setVisibility(View.GONE);

            RTextView tvLocal = clSelectArchive.findViewById(R.id.tv_enter_game_load_archive_local);
            RecyclerView rvArchives = clSelectArchive.findViewById(R.id.rv_archives);


        } else if (clPage3.getVisibility() == View.VISIBLE) {
            clPage3.setVisibility(View.GONE);
            clPage1.findViewById(R.id.view_start_host).requestFocus();
        } else if (clPage2.getVisibility() == View.VISIBLE) {
            clPage2.setVisibility(View.GONE);
            // Leaving the scan page clears the found hosts and stops discovery, so the next visit
            // starts a fresh query from onClick.
            scanHostAdapter.submitList(null);
            gameClientService.stopDiscoveryListener();
            clPage1.findViewById(R.id.view_scan_host).requestFocus();
        } else if (clPage5.getVisibility() == View.VISIBLE) {
            clPage5.setVisibility(View.GONE);
            clPage4.findViewById(R.id.tv_create).requestFocus();
        } else if (clPage4.getVisibility() == View.VISIBLE) {
            clPage4.setVisibility(View.GONE);
            clBattleOnline.requestFocus();
        } else if (clPage1.getVisibility() == View.VISIBLE) {
            clPage1.setVisibility(View.GONE);
            clBattleLocal.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches clicks from the main tiles and the page 1 options by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.cl_new_game) {
            // A new game resets every launch field to the solo defaults, so choices left from an
            // earlier join, host or save do not change the core list or the launch arguments.
            stateIndex = -1;
            selectGameId = romId;//联机用
            battleMode = "";
            localOnline = "";
            showCoreSelect(romId);
        } else if (id == R.id.cl_local_battle) {
            clPage1.setVisibility(View.VISIBLE);
            clPage1.findViewById(R.id.view_start_host).requestFocus();
        } else if (id == R.id.cl_online_battle) {
            clPage4.setVisibility(View.VISIBLE);
            clPage4.findViewById(R.id.tv_create).requestFocus();
        } else if (id == R.id.tv_start_host || id == R.id.view_start_host) {
            clPage3.setVisibility(View.VISIBLE);
            REditText tvNickname = clPage3.findViewById(R.id.tv_nickname);
            tvNickname.setText(UserInfoUtils.getUserNickname());
            tvNickname.setSelection(Objects.requireNonNull(tvNickname.getText()).length());
            tvNickname.requestFocus();
        } else if (id == R.id.tv_scan_host || id == R.id.view_scan_host) {
            clPage2.setVisibility(View.VISIBLE);
            gameClientService.startDiscoveryQuery(this);
            clPage2.findViewById(R.id.tv_refresh).requestFocus();
        }
    }

    /**
     * Builds the emulator Intent and writes per-launch config entries; startActivity runs only in
     * the modifyConfigFile callback, so the emulator reads the updated config, and the start view
     * is enabled again at the same moment. A stateSlot of -1 means no save state.
     */
    public void finalStartup(int stateSlot, String coreName, String emulatorName, String romPath, RTextView view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EnterGameActivity.this);
        //启动游戏
        Intent intent = new Intent(EnterGameActivity.this, RetroActivityFuture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A non-empty romPath, such as an extracted ps, dc or psp file, replaces the database path
        // for selectGameId.
        String finalRomPath = GameRomDb.getInstance().getRomFilePath(selectGameId);
        if (!TextUtils.isEmpty(romPath)) {
            finalRomPath = romPath;
        }
        // A "libretro_path" entry in the default shared preferences overrides the core folder, as
        // where cores are unzipped. Without it the core is under the app's data dir in "cores/".
        String libPath = prefs.getString("libretro_path",
                getApplicationInfo().dataDir + "/cores/") + coreName;
        Log.i("路径", "rom路径：" + finalRomPath);
        Log.i("路径", "core路径：" + libPath);


        System.out.println("rom路径：" + finalRomPath);
        System.out.println("core路径：" + libPath);
        // The extras are filled here, before any config callback can start the Intent;
        // startRetroActivity also adds the netplay arguments.
        startRetroActivity(this, intent, finalRomPath,
                libPath,
                UserPreferences.getDefaultConfigPath(EnterGameActivity.this),
                Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD),
                Constants.EXTERNAL_FILES_DIR + "/data",
                getApplicationInfo().sourceDir, stateSlot, selectGameId);

        // Exactly one of three config sets is written: save-state start (overlay and slot), host
        // (overlay plus netplay settings) or anything else, joins included (overlay only). Example
        // overlay path for emulator nes: EXTERNAL_FILES_DIR/data/overlays/gamepads/nes/nes.cfg.
        if (stateSlot != -1) {
            //加载存档
            Map<String, String> map = new HashMap<>();
            map.put("input_overlay ", Constants.EXTERNAL_FILES_DIR + "/data/overlays/gamepads/" + emulatorName + "/" + emulatorName + ".cfg");
            map.put("state_slot", String.valueOf(stateSlot));
            UserPreferences.modifyConfigFile(activity, map, () -> {
                UserInfoUtils.setStateIndex(stateSlot);
                startActivity(intent);
                if (view != null) view.setEnabled(true);
            });
        } else {
            //启动主机，需要修改联机设置
            if (!TextUtils.isEmpty(battleMode) && battleMode.contains("-H")) {
                Map<String, String> map = new HashMap<>();
                map.put("input_overlay ", Constants.EXTERNAL_FILES_DIR + "/data/overlays/gamepads/" + emulatorName + "/" + emulatorName + ".cfg");
                // A local host turns off public announce and NAT traversal and clears the relay
                // server and password; an online host announces publicly, uses the page 5 password
                // and a custom relay, either the selected server's address or the fixed default
                // when no servers are cached.
                if (localOnline.equals("local")) {
                    map.put("netplay_public_announce", "false");
                    map.put("netplay_nat_traversal", "false");
                    map.put("netplay_mitm_server", "");
                    map.put("netplay_password", "");
                } else {
                    map.put("netplay_public_announce", "true");
                    map.put("netplay_password", etOnlineHostPwd.getText().toString());
                    map.put("netplay_use_mitm_server", "true");
                    map.put("netplay_mitm_server", "custom");

                    if (serverList.isEmpty()) {
                        map.put("netplay_custom_mitm_server", "relay.example");
                    } else {
                        map.put("netplay_custom_mitm_server", selectServerAdapter.getSelectAddress());
                    }
                }


                UserPreferences.modifyConfigFile(activity, map, () -> {
                    startActivity(intent);
                    if (view != null) view.setEnabled(true);
                });
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("input_overlay ", Constants.EXTERNAL_FILES_DIR + "/data/overlays/gamepads/" + emulatorName + "/" + emulatorName + ".cfg");
                UserPreferences.modifyConfigFile(this, map, () -> {
                    startActivity(intent);
                    if (view != null) view.setEnabled(true);
                });
            }
        }


    }

    /**
     * 带参数启动模拟器界面
     *
     * @param activity activity
     * @param intent   Intent
     * @param ROM      rom文件或单zip/掌机游戏文件夹
     * @param LIBRETRO 核心文件
     * @param CFG      配置文件路径
     * @param IME      输入法
     * @param DATADIR  程序pakage路径/data
     * @param APK      程序安装包路径
     * @param slot     存档序列，-1 不加载
     * @param gameId   游戏唯一标识
     */
    public void startRetroActivity(
            Context activity,
            Intent intent,
            String ROM,//rom文件或单zip/掌机游戏文件夹
            String LIBRETRO,//核心文件
            String CFG,//配置文件路径
            String IME,//输入法
            String DATADIR,//程序pakage路径/data
            String APK,//程序安装包路径
            int slot,//自选择存档
            String gameId
    ) {
        // ROM_NAME is the file name up to its first dot, e.g. /roms/Game.v1.zip gives Game; an
        // empty ROM adds neither extra.
        if (!TextUtils.isEmpty(ROM)) {
            intent.putExtra("ROM", ROM);
            intent.putExtra("ROM_NAME", ROM.substring(ROM.lastIndexOf("/") + 1).split("\\.")[0]);
        }
        intent.putExtra("LIBRETRO", LIBRETRO);
        intent.putExtra("CONFIGFILE", CFG);
        intent.putExtra("IME", IME);
        intent.putExtra("DATADIR", DATADIR);
        intent.putExtra("APK", APK);
        // SDCARD and EXTERNAL both point to the same files folder under EXTERNAL_FILES_DIR.
        String externalPath = Constants.EXTERNAL_FILES_DIR + "/files";
        intent.putExtra("SDCARD", externalPath);
        intent.putExtra("EXTERNAL", externalPath);
        intent.putExtra("GAME_ID", gameId);//存档名称,游戏唯一标识
        intent.putExtra("STATE_AUTOLOAD", 0);
        // A save slot sets APPEND_ARGS to -e followed by the slot, e.g. -e 2, and turns on
        // STATE_AUTOLOAD; any netplay branch below puts its own APPEND_ARGS, which replaces this
        // value.
        if (slot != -1) {
            intent.putExtra("APPEND_ARGS", "-e " + slot);
            intent.putExtra("STATE_AUTOLOAD", 1);
            intent.putExtra("STATE_INDEX", slot);
        }
        // Netplay arguments are added only when battleMode is set; the nickname stays empty when
        // none is stored.
        if (!TextUtils.isEmpty(battleMode)) {
            String userName = "";
            if (!TextUtils.isEmpty(UserInfoUtils.getUserNickname())) {
                userName = UserInfoUtils.getUserNickname();
            }
            if (battleMode.contains("-C")) {
                if (localOnline.equals("local")) {
                    //本地加入
                    NetPlayHost selectItem = scanHostAdapter.getSelectItem();
                    if (selectItem == null) {
                        //手动输入
                        String text = Objects.requireNonNull(((REditText) clInputIp.findViewById(R.id.et_ip_address)).getText()).toString();
                        intent.putExtra("APPEND_ARGS", "-C " + text + " --nick " + userName);
                    } else {
                        intent.putExtra("APPEND_ARGS", "-C " + selectItem.getAddress() + " --nick " + userName);
                    }
                }
                if (localOnline.equals("online")) {
                    //网络加入
                    OnlineHost onlineSelectItem = onlineAdapter.getSelectItem();
                    String address = onlineSelectItem.getMitm_ip() + "|" + onlineSelectItem.getMitm_port() + "|" + onlineSelectItem.getMitm_session();
                    intent.putExtra("APPEND_ARGS", "-C " + address + " --nick " + userName);
                }
            }
            if (battleMode.contains("-H")) {
                //启动房间
                if (StringUtils.gameIdIsMd5(romId)) {
                    // A host passes -H with the nickname; when StringUtils.gameIdIsMd5 rejects
                    // romId, the id is appended after |, e.g. --nick player1|<romId>.
                    intent.putExtra("APPEND_ARGS", "-H " + " --nick " + userName);
                } else {
                    intent.putExtra("APPEND_ARGS", "-H " + " --nick " + userName + "|" + romId);
                }
            }
        }
    }

    /**
     * Reapplies the system bar setting through SystemUtil each time the window gains or loses
     * focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SystemUtil.navigationBarStatusBar(activity, hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Stops discovery and drops queued handler messages, so no upload step is handled after
        // the activity is gone.
        super.onDestroy();
        //停止查询监听
        gameClientService.stopDiscoveryListener();
        //清理消息队列
        myHandler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void attachBaseContext(Context base) {
        // SplitCompat.installActivity gives this activity access to code and resources of split
        // modules installed at runtime.
        super.attachBaseContext(base);
        //  动态下载插件安装
        SplitCompat.installActivity(this);
    }

    /**
     * Called through GameClientService's listener for each discovered host; a host whose address
     * is already listed is ignored, and a new one is inserted at the top.
     */
    @Override
    public void onDiscoverHost(NetPlayHost host) {
        boolean exist = false;
        for (NetPlayHost player : scanHostAdapter.getItems()) {
            if (player.getAddress().equals(host.getAddress())) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            scanHostAdapter.add(0, host);
        }
    }


    /**
     * Counts upload completions by adding each message's what to condition: 9 for the archive
     * file, 11 for its image. 9 and 11 in either order reach 20, and the local archive list is
     * then searched for this game's slot to register the cloud archive. Two file messages give 18
     * and two image messages give 22, and both reset the counter and the stored paths. The class
     * is static and holds the activity weakly, so queued messages do not keep a finished activity
     * reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<EnterGameActivity> reference;
        private int condition = 0;//存档上传条件：文件(9)与图片(11)都上传完成时为20

        public MyHandler(Looper looper, EnterGameActivity activity) {
            super(looper);
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EnterGameActivity activity = reference.get();
            // Once the activity has been collected, messages are dropped without touching the
            // counter.
            if (activity == null) return;
            condition += msg.what;
            if (condition == 20) {
                // Each archive is matched by romMd5 when present, else by gameId; a slot equal to
                // viewModel.slot triggers addArchive with the stored image and file paths and that
                // slot's core name, and the counter is reset.
                FileUtils.getArchiveList(activity, list -> {
                    for (ArchiveEntity entity : list) {
                        String gameId = entity.getGameId();
                        if (!TextUtils.isEmpty(entity.getRomMd5())) {
                            gameId = entity.getRomMd5();
                        }
                        if (gameId.equals(activity.romId)) {
                            for (SlotEntity slot : entity.getSlots()) {
                                if (slot.getSlot() == activity.viewModel.slot) {
                                    activity.viewModel.addArchive(activity.romId,
                                            entity.getGameName(),
                                            activity.viewModel.archiveImgPath,
                                            activity.viewModel.archiveFilePath,
                                            SystemUtil.getDeviceBrand(),
                                            activity.viewModel.slot, slot.getCore_name());
                                    condition = 0;
                                }
                            }
                        }
                    }


                });
            }
            // Also clears a counter left at 20 when no slot matched: the next message raises it to
            // 29 or 31 and it is reset here. A reset also clears the uploaded paths and
            // archiveTime.
            if (condition == 18 || condition >= 22) {
                condition = 0;
                activity.viewModel.archiveImgPath = "";
                activity.viewModel.archiveFilePath = "";
                activity.viewModel.archiveTime = 0L;
            }

        }
    }

}

/*
 * Runs the launch screen for one game, picked by the romId intent extra, before the emulator
 * starts. One layout holds overlapping panels for a new game, LAN host and join, online host and
 * join, save archives, core choice, relay server choice and manual IP entry. The panels are shown
 * or hidden here, and onBackPressed closes them in a fixed order. Each entry path sets the shared
 * fields battleMode, localOnline, stateIndex, stateCoreName and selectGameId, then calls
 * showCoreSelect, which builds the core list from those fields on a worker thread. The start
 * button calls finalStartup, which writes config keys and launches RetroActivityFuture with extras
 * filled by startRetroActivity.
 */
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.gamelibrary.R;
import com.example.gamelibrary.action.KeyboardAction;
import com.example.gamelibrary.adapter.EmulatorPlayCoreAdapter;
import com.example.gamelibrary.adapter.OnlineAdapter;
import com.example.gamelibrary.adapter.ScanHostAdapter;
import com.example.gamelibrary.adapter.SelectArchiveAdapter;
import com.example.gamelibrary.adapter.SelectServerAdapter;
import com.example.gamelibrary.common.Constants;
import com.example.gamelibrary.dialog.BaseDialog;
import com.example.gamelibrary.dialog.CommonInputDialog;
import com.example.gamelibrary.dialog.ConfirmDeleteArchivesDialog;
import com.example.gamelibrary.download.core.EmulatorCoreEntity;
import com.example.gamelibrary.download.rom.GameRomDb;
import com.example.gamelibrary.download.rom.GameRomEntity;
import com.example.gamelibrary.entity.ArchiveEntity;
import com.example.gamelibrary.entity.CountryEntity;
import com.example.gamelibrary.entity.EmulatorPlayCoreEntity;
import com.example.gamelibrary.entity.NetPlayHost;
import com.example.gamelibrary.entity.OnlineHost;
import com.example.gamelibrary.entity.OnlineServer;
import com.example.gamelibrary.entity.SlotEntity;
import com.example.gamelibrary.filter.NoSpaceFilter;
import com.example.gamelibrary.glide.GlideUtils;
import com.example.gamelibrary.listener.LoadPlayCoreListener;
import com.example.gamelibrary.playcore.CoreUtils;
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

public class PlayEnterGameActivity extends AppCompatActivity implements View.OnClickListener, GameClientService.OnListener, ViewTreeObserver.OnGlobalFocusChangeListener, KeyboardAction {

    /**
     * Holds the package name. It is static, so it stays null until the first onCreate of any
     * instance assigns it.
     */
    public static String PACKAGE_NAME;
    /**
     * Created in onCreate on the main looper. It pairs the two upload results before an archive is
     * added.
     */
    MyHandler myHandler;
    /**
     * Each of these fields is a layout-level panel or tile, found once in the init methods. The
     * rest of the class switches them with setVisibility rather than opening new screens.
     */
    ConstraintLayout clMainPage, clNewGame, clBattleLocal, clBattleOnline, clInputIp;
    ConstraintLayout clPage1, clPage2, clPage3, clPage4, clPage5, clSelectCore, clSelectServer;
    RTextView tvStartHost, tvScanHost, tvBack;
    private RecyclerView rvCore, rvArchives;
    ScanHostAdapter scanHostAdapter;
    SelectServerAdapter selectServerAdapter;
    OnlineAdapter onlineAdapter;
    EmulatorPlayCoreAdapter playCoreAdapter;
    private Activity activity;
    List<CountryEntity> countryList = new ArrayList<>();
    List<OnlineServer> serverList = new ArrayList<>();
    /**
     * The game this screen was opened for. It is used for the ROM lookup, the local and cloud
     * archive lists, the archive image name and the rule that a joined host must run this same
     * game.
     */
    private String romId = "";
    /**
     * Overwritten in initData from the LOAD_MODE extra, so it can become null. Only the value
     * "archiveStart" changes behaviour.
     */
    private String load_mode = "normal";
    /**
     * The game id that finalStartup resolves to a ROM path and sends as GAME_ID. Every path sets
     * it to romId, or to a host's romId, which the join handlers accept only when it equals romId.
     */
    private String selectGameId = "";
    /**
     * battleMode is "" for single play, "-H" to host and "-C" to join. localOnline is "", "local"
     * or "online". initPlayCoreData, finalStartup and startRetroActivity all read both, so they
     * must be set before showCoreSelect is called.
     */
    private String battleMode = "", localOnline = "";
    /**
     * -1 means start without a save state. Any other value is a slot number that finalStartup
     * writes as state_slot and startRetroActivity sends as STATE_INDEX.
     */
    private int stateIndex = -1;
    /**
     * Name of the core that wrote the chosen save state. initPlayCoreData narrows the core list to
     * it when stateIndex is not -1.
     */
    private String stateCoreName = "";
    /**
     * Key of the inputs behind the core list last loaded. showCoreSelect compares it with the
     * current inputs to decide whether to reload.
     */
    private String coreListFor = "";
    GameClientService gameClientService;

    /**
     * Game entries parsed from the stored JSON. They are passed to the view model whenever the
     * online host list is fetched.
     */
    List<JSONObject> gameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters here. The lists read from storage must be filled before the
        // init methods use them, every panel and adapter must exist before initData observes data
        // into them, and the discovery service must exist before any click can start a scan.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_enter_game);

        activity = PlayEnterGameActivity.this;
        Intent intent = getIntent();
        romId = intent.getStringExtra("romId");
        // Defaults to the opened game, so a start with no netplay choice still resolves a ROM
        // path.
        selectGameId = romId;
        // The handler holds this activity only through a weak reference, so pending messages do
        // not keep a destroyed screen alive.
        myHandler = new MyHandler(getMainLooper(), this);
        viewModel = new ViewModelProvider(this).get(EnterGameViewModel.class);
        CoreUtils.getInstance().onCreate(this);
        // Registers this class for every focus change in the window. onGlobalFocusChanged only
        // logs it.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);

        // Runs before initData and initPlayCoreData look up ROM entities with getRomByGameId.
        GameRomDb.getInstance().saveRomDb(this);
        String allGameName = UserInfoUtils.getAllGameName();
        // An empty stored string leaves gameList empty instead of passing it to the JSON parser.
        if (!TextUtils.isEmpty(allGameName)) {
            gameList.clear();
            gameList.addAll(JSON.parseArray(allGameName, JSONObject.class));
        }

        String onlineServer = UserInfoUtils.getOnlineServer();
        // Filled before initPage5 and initSelectServer run, because the first reads element 0 as
        // the default server and the second hands this same list to the server adapter.
        if (!TextUtils.isEmpty(onlineServer)) {
            serverList.clear();
            serverList.addAll(JSON.parseArray(onlineServer, OnlineServer.class));
        }

        PACKAGE_NAME = getPackageName();
        // Makes the hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        UserPreferences.updateConfigFile(activity);

        // Every panel lookup and adapter is created here, so later handlers and initData can use
        // the fields without null checks.
        initRootView();
        initPage1();
        initPage2();
        initPage3();
        initPage4();
        initPage5();
        initArchivePage();
        initSelectCore();
        initSelectServer();
        initInputIp();

        // The listener is this activity. Hosts it discovers arrive in onDiscoverHost and are added
        // to the LAN scan list.
        gameClientService = new GameClientService();
        gameClientService.setListener(this);

        initData();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Lets this activity load code and resources from Play feature modules installed after the
        // app started, such as cores fetched on demand.
        SplitCompat.installActivity(this);
    }


    /**
     * Starts the data loads and wires view-model results to the adapters and the upload handler.
     * Then, only when the ROM is known, it caches the icon, handles an archive start, resets the
     * save slot and sets the first focus.
     */
    private void initData() {

        // Fills the country table used to attach flags to online hosts. Hosts that arrive while
        // the table is still empty get no flag.
        FileUtils.loadCountry(this, data -> {
            countryList.clear();
            countryList.addAll(data);
        });


        viewModel.getCloudArchiveList(this, romId);

        viewModel.getOnLineHost(this, gameList);

        // Matches each host's country code, uppercased, against each country's locale. For
        // example, "us" becomes "US" and takes the flag of the "US" entry. The inner loop does not
        // break, so the last matching entry wins.
        viewModel.onlineLiveData.observe(this, data -> {
            for (OnlineHost onlineHost : data) {
                for (CountryEntity countryEntity : countryList) {
                    if (onlineHost.getCountry().toUpperCase().equals(countryEntity.locale)) {
                        onlineHost.setFlag(countryEntity.flag);
                    }
                }
            }
            onlineAdapter.submitList(data);
        });

        // An empty result is ignored. Otherwise the uploaded file path is stored and message 9 is
        // sent. The handler waits for this and the image message 11 before it adds the archive.
        viewModel.uploadFileLiveData.observe(this, data -> {
            if (data.size() == 0) return;
            viewModel.archiveFilePath = data.getJSONObject(0).getString("filePath");
            myHandler.sendEmptyMessage(9);
        });
        // Same pattern for the screenshot upload. It sends 11, and 9 plus 11 gives the 20 that
        // MyHandler acts on.
        viewModel.uploadImgLiveData.observe(this, data -> {
            if (data.size() == 0) return;
            viewModel.archiveImgPath = data.getJSONObject(0).getString("filePath");
            myHandler.sendEmptyMessage(11);
        });

        // A non-empty result means the cloud archive was added, so the cloud list is fetched again
        // to show it.
        viewModel.addArchiveLiveData.observe(this, data -> {
            if (!data.isEmpty()) {
                Toaster.showShort(R.string.upload_successful);
                viewModel.getCloudArchiveList(activity, romId);
            }
        });

        GameRomEntity romEntity = GameRomDb.getInstance().getRomByGameId(romId);
        // Without a ROM entry, nothing below runs: no icon cache, no archive start, no slot reset
        // and no initial focus.
        if (romEntity == null) return;

        // Saves the game's icon locally as <gameId>.jpg when no archive image exists yet, so later
        // screens have a picture.
        if (FileUtils.loadArchiveImg(this, romId) == null)
            GlideUtils.saveImgToLocal(activity, romEntity.getIcon(), romEntity.getGameId() + ".jpg");

        load_mode = getIntent().getStringExtra("LOAD_MODE");
        // An archive start skips the menus. It clears the netplay mode, takes the slot extra
        // (default 0) and the core that made the state, and opens core selection directly.
        if (!TextUtils.isEmpty(load_mode) && load_mode.equals("archiveStart")) {
            selectGameId = romId;
            battleMode = "";
            localOnline = "";
            stateIndex = getIntent().getIntExtra("slot", 0);
            stateCoreName = getIntent().getStringExtra("stateCoreName");
            showCoreSelect(romId);
        }

        // Writes slot 0 into the config file and stores index 0 once the write finishes, so a
        // plain start does not inherit an earlier slot.
        Map<String, String> map = new HashMap<>();
        map.put("state_slot ", String.valueOf(0));
        FileUtils.updateCFGInfo(activity, map, () -> {
            Log.i("\u5b58\u6863", "\u521d\u59cb\u5316\u4e3a0");
            UserInfoUtils.setStateIndex(0);
        });

        // Posted so the request runs after the first layout pass, when the tile can actually take
        // focus.
        clNewGame.post(new Runnable() {
            @Override
            public void run() {
                clNewGame.requestFocus();
            }
        });
    }

    /**
     * The three main tiles all go through onClick, which branches on the view id.
     */
    private void initRootView() {
        clMainPage = findViewById(R.id.cl_main_page);
        clNewGame = findViewById(R.id.cl_new_game);
        clBattleLocal = findViewById(R.id.cl_local_battle);
        clBattleOnline = findViewById(R.id.cl_online_battle);
        clNewGame.setOnClickListener(this);
        clBattleLocal.setOnClickListener(this);
        clBattleOnline.setOnClickListener(this);
    }

    /**
     * LAN sub-menu. The text buttons and the larger views behind them share the same onClick
     * branches, so either one works as a target.
     */
    private void initPage1() {
        clPage1 = findViewById(R.id.cl_page1);
        // Sets the blurred backdrop image of this panel.
        RImageView ivGaosi = clPage1.findViewById(R.id.iv_bg_gaosi);
        ivGaosi.setImageResource(R.mipmap.bg_gaosi_blur);
        tvStartHost = findViewById(R.id.tv_start_host);
        tvScanHost = findViewById(R.id.tv_scan_host);
        tvStartHost.setOnClickListener(this);
        tvScanHost.setOnClickListener(this);

        View viewStartHost = findViewById(R.id.view_start_host);
        View viewScanHost = findViewById(R.id.view_scan_host);
        viewStartHost.setOnClickListener(this);
        viewScanHost.setOnClickListener(this);
    }

    /**
     * LAN scan page. Discovered hosts are listed here, and a host is joined through its row's join
     * button.
     */
    private void initPage2() {
        clPage2 = findViewById(R.id.cl_page2);
        RImageView ivGaosi = clPage2.findViewById(R.id.iv_bg_gaosi);
        ivGaosi.setImageResource(R.mipmap.bg_gaosi_blur);
        RTextView tvRefresh = clPage2.findViewById(R.id.tv_refresh);
        RTextView tvCustom = clPage2.findViewById(R.id.tv_custom);
        RecyclerView recyclerView = clPage2.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        scanHostAdapter = new ScanHostAdapter(romId);
        recyclerView.setAdapter(scanHostAdapter);

        // A plain row click only moves the selection. The host is read but not used.
        scanHostAdapter.setOnItemClickListener((itemAdapter, itemView, itemPosition) -> {
            scanHostAdapter.setSelectItem(itemPosition);
            NetPlayHost host = scanHostAdapter.getSelectItem();
        });

        // Clears the shown hosts and restarts discovery. Results come back one at a time through
        // onDiscoverHost.
        tvRefresh.setOnClickListener(v -> {
            Toaster.showShort(getString(R.string.refresh_data));
            scanHostAdapter.submitList(null);
            gameClientService.startDiscoveryQuery(activity);
        });

        // Joining is allowed only when the host's romId is empty or equals this screen's romId.
        // Any other host is ignored without a message. An empty romId is treated as this game.
        // Mode 1 then marks the join as local.
        scanHostAdapter.addOnItemChildClickListener(R.id.tv_item_scan_host_join, (itemAdapter, itemView, itemPosition) -> {
            scanHostAdapter.setSelectItem(itemPosition);
            if (scanHostAdapter.isItemSelect()) {
                NetPlayHost selectItem = scanHostAdapter.getSelectItem();
                if (selectItem == null) return;
                if (!TextUtils.isEmpty(selectItem.getRomId()) && !selectItem.getRomId().equals(romId)) {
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

        // Opens the manual IP panel over this page and puts the cursor in the address field.
        tvCustom.setOnClickListener(v -> {
            clInputIp.setVisibility(View.VISIBLE);
            REditText etIpAddress = clInputIp.findViewById(R.id.et_ip_address);
            etIpAddress.requestFocus();
        });

    }

    /**
     * Local host page. It shows this device's address and asks for a nickname before hosting on
     * the LAN.
     */
    private void initPage3() {
        clPage3 = findViewById(R.id.cl_page3);
        RTextView tvIpAddress = clPage3.findViewById(R.id.tv_ip_address);
        REditText tvNickname = clPage3.findViewById(R.id.tv_nickname);
        RTextView tvCancel = clPage3.findViewById(R.id.tv_cancel);
        RTextView tvConfirm = clPage3.findViewById(R.id.tv_confirm);


        // Tapping the address copies the current IP, read again at the time of the tap.
        tvIpAddress.setText(SystemUtil.getIPAddress(this));
        if (!TextUtils.isEmpty(UserInfoUtils.getUserNickname())) {
            tvNickname.setText(UserInfoUtils.getUserNickname());
        }
        tvIpAddress.setOnClickListener(v -> {
            StringUtils.copy(activity, SystemUtil.getIPAddress(activity));
        });

        // The trimmed nickname must be non-empty. The fields are set to "host on LAN, no save
        // state" before showCoreSelect, because the list key and the later launch read them.
        tvConfirm.setOnClickListener(v -> {
            String nickname = Objects.requireNonNull(tvNickname.getText()).toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                Toaster.show(R.string.tips_enter_nickname);
                return;
            }
            UserInfoUtils.setUserNickname(nickname);

            stateIndex = -1;
            battleMode = "-H";
            localOnline = "local";

            showCoreSelect(romId);
        });

        tvCancel.setOnClickListener(v -> {
            clPage3.setVisibility(View.GONE);
        });
        // Moving focus from the nickname field to either button closes the soft keyboard, which
        // would otherwise cover the panel.
        tvCancel.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideKeyboard(tvNickname);
            }
        });
        tvConfirm.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideKeyboard(tvNickname);
            }
        });

    }

    /**
     * Online lobby. It lists public hosts from the view model, offers refresh, and has a create
     * button that opens the host form.
     */
    private void initPage4() {
        clPage4 = findViewById(R.id.cl_page4);
        RImageView ivGaosi = clPage4.findViewById(R.id.iv_bg_gaosi);
        ivGaosi.setImageResource(R.mipmap.bg_gaosi_blur);
        RTextView tvCreate = clPage4.findViewById(R.id.tv_create);
        RTextView tvRefresh = clPage4.findViewById(R.id.tv_refresh);
        RecyclerView recyclerView = clPage4.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        onlineAdapter = new OnlineAdapter(this, romId);
        recyclerView.setAdapter(onlineAdapter);

        // A row click only selects the host. Joining needs the row's join button.
        onlineAdapter.setOnItemClickListener((itemAdapter, itemView, itemPosition) -> {
            onlineAdapter.setSelectItem(itemPosition);
            OnlineHost onlineHost = onlineAdapter.getSelectItem();
        });

        tvRefresh.setOnClickListener(v -> {
            Toaster.showShort(getString(R.string.refresh_data));
            viewModel.getOnLineHost(activity, gameList);
        });

        // Opens the online host form, fills in the saved nickname and focuses the server picker.
        tvCreate.setOnClickListener(v -> {
            clPage5.setVisibility(View.VISIBLE);
            REditText tvNickname = clPage5.findViewById(R.id.tv_page5_nickname);
            if (!TextUtils.isEmpty(UserInfoUtils.getUserNickname()))
                tvNickname.setText(UserInfoUtils.getUserNickname());

            View tvServer = clPage5.findViewById(R.id.tv_server);
            tvServer.requestFocus();
        });

        // Same game rule as the LAN join: a host with a different non-empty romId is ignored. Mode
        // 3 marks the join as online.
        onlineAdapter.addOnItemChildClickListener(R.id.tv_item_online_host_join, ((itemAdapter, itemView, itemPosition) -> {
            onlineAdapter.setSelectItem(itemPosition);
            OnlineHost selectItem = onlineAdapter.getSelectItem();
            if (selectItem == null) return;
            if (!TextUtils.isEmpty(selectItem.getRomId()) && !selectItem.getRomId().equals(romId)) {
                return;
            }
            if (TextUtils.isEmpty(selectItem.getRomId())) {
                selectGameId = romId;
            } else {
                selectGameId = selectItem.getRomId();
            }
            showNicknameDialog(3, selectGameId);
        }));
    }

    /**
     * Online host form with relay server, nickname and an optional password.
     */
    private void initPage5() {
        clPage5 = findViewById(R.id.cl_page5);
        TextView tvServer = clPage5.findViewById(R.id.tv_server);
        RTextView tvPassword = clPage5.findViewById(R.id.tv_password);
        FrameLayout flPassword = clPage5.findViewById(R.id.fl_page5_password);
        REditText tvNickname = clPage5.findViewById(R.id.tv_page5_nickname);
        // Kept as a field because finalStartup reads the password when it writes the netplay
        // config. NoSpaceFilter is applied to what is typed into it.
        etOnlineHostPwd = clPage5.findViewById(R.id.et_page5_password);
        etOnlineHostPwd.setFilters(new InputFilter[]{new NoSpaceFilter()});
        RTextView tvCancel = clPage5.findViewById(R.id.tv_cancel);
        RTextView tvConfirm = clPage5.findViewById(R.id.tv_page5_confirm);

        // With no stored servers, a literal host name is shown, and finalStartup uses the same
        // literal as the custom relay. Otherwise the first server is shown and flagged as selected
        // in the list the server adapter also holds.
        if (serverList.isEmpty()) {
            tvServer.setText("us-west-2.relay.example");
        } else {
            tvServer.setText(serverList.get(0).getName());
            serverList.get(0).setSelect(true);
        }

        if (!TextUtils.isEmpty(UserInfoUtils.getUserNickname()))
            tvNickname.setText(UserInfoUtils.getUserNickname());

        // The password toggle starts on. The D-pad focus links therefore point into the password
        // field.
        tvPassword.setSelected(true);
        tvNickname.setNextFocusDownId(R.id.et_page5_password);
        flPassword.setNextFocusRightId(R.id.et_page5_password);
        tvConfirm.setNextFocusUpId(R.id.et_page5_password);

        tvServer.setOnClickListener(v -> {
            clSelectServer.setVisibility(View.VISIBLE);
            View viewClose = clSelectServer.findViewById(R.id.fl_confirm);
            viewClose.requestFocus();
        });

        // Turning the toggle off disables and clears the field and points the focus links at the
        // toggle frame, so D-pad moves do not target the disabled field. Turning it on restores
        // the links to the field.
        flPassword.setOnClickListener(v -> {
            if (tvPassword.isSelected()) {
                tvPassword.setSelected(false);
                etOnlineHostPwd.setEnabled(false);
                etOnlineHostPwd.setText("");
                tvNickname.setNextFocusDownId(R.id.fl_page5_password);
                flPassword.setNextFocusRightId(R.id.fl_page5_password);
                tvConfirm.setNextFocusUpId(R.id.fl_page5_password);
            } else {
                tvPassword.setSelected(true);
                etOnlineHostPwd.setEnabled(true);
                tvNickname.setNextFocusDownId(R.id.et_page5_password);
                flPassword.setNextFocusRightId(R.id.et_page5_password);
                tvConfirm.setNextFocusUpId(R.id.et_page5_password);
            }
        });

        tvCancel.setOnClickListener(v -> {
            clPage5.setVisibility(View.GONE);
        });

        // The nickname is required. It is not trimmed here, unlike on the LAN host page. A
        // password is required only while the toggle is on. The fields are then set to host online
        // with no save state.
        tvConfirm.setOnClickListener(v -> {
            String nickname = Objects.requireNonNull(tvNickname.getText()).toString();
            if (TextUtils.isEmpty(nickname)) {
                Toaster.showShort(R.string.tips_enter_nickname);
                return;
            }
            String password = etOnlineHostPwd.getText().toString().trim();
            if (tvPassword.isSelected()) {
                if (TextUtils.isEmpty(password)) {
                    Toaster.showShort(R.string.tips_enter_password);
                    return;
                }
            }

            UserInfoUtils.setUserNickname(nickname);
            stateIndex = -1;
            battleMode = "-H";
            localOnline = "online";


            showCoreSelect(romId);

        });

    }

    /**
     * Asks for a nickname before joining a host. An empty entry shows a hint and keeps the dialog
     * open. Mode 1 joins on the LAN and mode 3 joins online. Any other mode only saves the
     * nickname and closes the dialog.
     */
    private void showNicknameDialog(int mode, String gameId) {
        CommonInputDialog.Builder builder = new CommonInputDialog.Builder(this);
        builder.setTitle(getString(R.string.tips_enter_nickname));
        builder.setContent(UserInfoUtils.getUserNickname());
        BaseDialog dialog = builder.create();
        dialog.show();
        builder.setCallback(content -> {
            if (TextUtils.isEmpty(content)) {
                Toaster.showShort(R.string.tips_enter_nickname);
                return;
            }
            UserInfoUtils.setUserNickname(content);
            dialog.dismiss();
            if (mode == 1) {

                stateIndex = -1;
                battleMode = "-C";
                localOnline = "local";

                showCoreSelect(gameId);

            } else if (mode == 3) {

                stateIndex = -1;
                battleMode = "-C";
                localOnline = "online";

                showCoreSelect(gameId);
            }
        });
    }

    private ConfirmDeleteArchivesDialog.Builder confirmDeleteArchiveDialog;

    /**
     * Creates the builder on first use, then returns the same builder for later deletes.
     */
    private ConfirmDeleteArchivesDialog.Builder getConfirmDeleteArchiveDialog() {
        if (confirmDeleteArchiveDialog == null) {
            confirmDeleteArchiveDialog = new ConfirmDeleteArchivesDialog.Builder(this);
        }
        return confirmDeleteArchiveDialog;
    }

    SelectArchiveAdapter selectArchiveAdapter;

    /**
     * Save archive panel. It lists local slots for this game, and each row can delete its slot or
     * start from it.
     */
    private void initArchivePage() {
        clSelectArchive = findViewById(R.id.cl_select_archive);
        RTextView tvLoadLocal = clSelectArchive.findViewById(R.id.tv_enter_game_load_archive_local);
        FrameLayout layoutLoadLocal = clSelectArchive.findViewById(R.id.fl_enter_game_load_archive_local);
        // Marks the load-local label as selected so it shows in its highlighted state.
        tvLoadLocal.setSelected(true);

        rvArchives = clSelectArchive.findViewById(R.id.rv_archives);
        selectArchiveAdapter = new SelectArchiveAdapter();
        // Loads the slot rows for romId. The rows are submitted from the callback, so the list can
        // fill in after this method returns.
        FileUtils.loadArchiveSlot(this, romId, "", data -> {
            selectArchiveAdapter.submitList(data);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvArchives.setLayoutManager(linearLayoutManager);
        rvArchives.setAdapter(selectArchiveAdapter);
        selectArchiveAdapter.addOnItemChildClickListener(R.id.iv_item_select_archive_delete, (itemAdapter, itemView, itemPosition) -> {
            // Uses the cached confirm builder. The row position captured here is looked up again
            // when the user confirms.
            getConfirmDeleteArchiveDialog().setContent(getResources().getString(R.string.tip_delete))
                    .setCallback(() -> {
                        // The row's slot number is passed. Focus returns to load-local after the
                        // list refreshes.
                        FileUtils.deleteArchiveByGameIdAndSlot(activity, romId, String.valueOf(selectArchiveAdapter.getItems().get(itemPosition).getSlot()), data -> {
                            selectArchiveAdapter.submitList(data);
                            Toaster.showShort(getResources().getString(R.string.delete_successful));
                            rvArchives.postDelayed(() -> {
                                layoutLoadLocal.requestFocus();
                            }, 500);
                        });
                    }).show();
        });

        // Starting from a slot takes the state index from the row's file name and the core name
        // from the row. The core list then favours that core, and finalStartup loads that slot.
        selectArchiveAdapter.addOnItemChildClickListener(R.id.iv_item_select_archive_transfer, (itemAdapter, itemView, itemPosition) -> {
            stateIndex = FileUtils.getStateIndexFromFile(selectArchiveAdapter.getItems().get(itemPosition).getFileName());
            stateCoreName = selectArchiveAdapter.getItems().get(itemPosition).getCore_name();
            showCoreSelect(romId);
        });
    }

    /**
     * Relay server picker. It shows serverList, and its close button copies the chosen server's
     * name back into the host form.
     */
    private void initSelectServer() {
        clSelectServer = findViewById(R.id.cl_select_server);
        RecyclerView rvServer = clSelectServer.findViewById(R.id.rv_server);
        RTextView tvValue = clSelectServer.findViewById(R.id.tv_confirm);
        FrameLayout flClose = clSelectServer.findViewById(R.id.fl_confirm);
        // Marks the close label as selected so it shows in its highlighted state.
        tvValue.setSelected(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvServer.setLayoutManager(layoutManager);
        selectServerAdapter = new SelectServerAdapter();
        rvServer.setAdapter(selectServerAdapter);
        selectServerAdapter.submitList(serverList);

        selectServerAdapter.setOnItemClickListener((itemAdapter, itemView, itemPosition) -> {
            selectServerAdapter.setSelectItem(itemPosition);
        });

        // Hides the picker and writes the adapter's selected name into the host form's server
        // field. The relay address itself is read from the adapter again in finalStartup.
        flClose.setOnClickListener(v -> {
            clSelectServer.setVisibility(View.GONE);
            String selectName = selectServerAdapter.getSelectName();
            TextView tvServer = clPage5.findViewById(R.id.tv_server);
            tvServer.setText(selectName);
        });
    }

    /**
     * Manual IP panel for joining a LAN host by address instead of from the scan list.
     */
    private void initInputIp() {
        clInputIp = findViewById(R.id.cl_enter_game_input_ip);
        REditText etIpAddress = clInputIp.findViewById(R.id.et_ip_address);
        REditText tvNickname = clInputIp.findViewById(R.id.tv_nickname);
        RTextView tvCancel = clInputIp.findViewById(R.id.tv_cancel);
        RTextView tvConfirm = clInputIp.findViewById(R.id.tv_confirm);

        if (!TextUtils.isEmpty(UserInfoUtils.getUserNickname()))
            tvNickname.setText(UserInfoUtils.getUserNickname());

        tvCancel.setOnClickListener(v -> {
            clInputIp.setVisibility(View.GONE);
        });
        // Rejects an empty address first, then one that StringUtils.checkIP does not accept, each
        // with its own hint.
        tvConfirm.setOnClickListener(v -> {
            String ip = etIpAddress.getText().toString();
            if (TextUtils.isEmpty(ip)) {
                Toaster.showShort(R.string.hint_lan_server_ip);
                return;
            }

            if (!StringUtils.checkIP(ip)) {
                Toaster.showShort(R.string.tips_ip_error);
                return;
            }
            clInputIp.setVisibility(View.GONE);
            // When no scan host is selected, initPlayCoreData offers the full core list, and
            // startRetroActivity passes the address typed here after -C.
            scanHostAdapter.setSelectItem(-1);
            // The nickname is saved as typed and trimmed, even when empty. This path does not
            // check it.
            UserInfoUtils.setUserNickname(Objects.requireNonNull(tvNickname.getText()).toString().trim());
            String gameId = romId;
            selectGameId = gameId;

            stateIndex = -1;
            battleMode = "-C";
            localOnline = "local";

            showCoreSelect(gameId);

        });
        tvCancel.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideKeyboard(v);
            }
        });
        tvConfirm.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideKeyboard(v);
            }
        });
    }

    /**
     * Routes D-pad focus where the default search would pick the wrong view or leave the panel.
     * Returning true consumes the key. Any other key, or a case not matched here, goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up from the core start button goes to the first core row's name, if that row is
                // currently laid out.
                if (clSelectCore.getVisibility() == View.VISIBLE) {
                    View tvStart = clSelectCore.findViewById(R.id.fl_enter_game_select_core_start);
                    if (tvStart.hasFocus()) {
                        RecyclerView.ViewHolder viewHolder = rvCore.findViewHolderForAdapterPosition(0);
                        if (viewHolder != null) {
                            View viewRoot = viewHolder.itemView.findViewById(R.id.tv_name);
                            viewRoot.requestFocus();
                            return true;
                        }
                    }
                }
                // Up from the close button goes to the last server row. Up on that row, when it is
                // the only one, sets focus on the row's root and consumes the press.
                if (clPage5.getVisibility() == View.VISIBLE && clSelectServer.getVisibility() == View.VISIBLE) {
                    RecyclerView rvServer = clSelectServer.findViewById(R.id.rv_server);
                    FrameLayout flClose = clSelectServer.findViewById(R.id.fl_confirm);
                    RecyclerView.ViewHolder viewHolder = rvServer.findViewHolderForAdapterPosition(selectServerAdapter.getItemCount() - 1);
                    if (rvServer.getChildCount() == 1 && viewHolder != null && viewHolder.itemView.hasFocus()) {
                        View viewRoot = viewHolder.itemView.findViewById(R.id.cl_root);
                        viewRoot.requestFocus();
                        return true;
                    } else if (flClose.hasFocus()) {
                        if (viewHolder != null) {
                            View viewRoot = viewHolder.itemView.findViewById(R.id.cl_root);
                            viewRoot.requestFocus();
                        }
                        return true;
                    }
                }
            }

            // Down from the last laid-out core row goes to the start button.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (clSelectCore.getVisibility() == View.VISIBLE) {
                    RecyclerView.ViewHolder viewHolder = rvCore.findViewHolderForAdapterPosition(playCoreAdapter.getItemCount() - 1);
                    if (rvCore.getChildCount() > 0 && viewHolder != null && viewHolder.itemView.hasFocus()) {
                        View viewStart = clSelectCore.findViewById(R.id.fl_enter_game_select_core_start);
                        viewStart.requestFocus();
                        return true;
                    }
                }
                // Down from load-local goes to the first archive row's transfer icon when it is
                // visible. The key is consumed even when the icon is hidden, so focus stays put.
                if (clSelectArchive.getVisibility() == View.VISIBLE) {
                    View viewStartLocal = clSelectArchive.findViewById(R.id.fl_enter_game_load_archive_local);
                    if (viewStartLocal.hasFocus() && rvArchives.getVisibility() == View.VISIBLE) {
                        RecyclerView.ViewHolder viewHolder = rvArchives.findViewHolderForAdapterPosition(0);
                        if (viewHolder != null) {
                            View viewTransfer = viewHolder.itemView.findViewById(R.id.iv_item_select_archive_transfer);
                            if (viewTransfer.getVisibility() == View.VISIBLE) {
                                viewTransfer.requestFocus();
                            }
                            return true;
                        }
                    }
                    if (rvArchives.hasFocus() && rvArchives.getChildCount() > 0) {
                        // last item whose file name does not start with "State"
                        int lastIndex = -1;
                        // For example, with rows [StateA, Slot1, StateB] the loop stops at index
                        // 1. Down on that row's transfer or delete icon is then consumed.
                        for (int i = selectArchiveAdapter.getItems().size() - 1; i >= 0; i--) {
                            if (!selectArchiveAdapter.getItem(i).getFileName().startsWith("State")) {
                                lastIndex = i;
                                break;
                            }
                        }

                        if (lastIndex != -1) {
                            RecyclerView.ViewHolder viewHolder = rvArchives.findViewHolderForAdapterPosition(lastIndex);
                            if (viewHolder != null) {
                                View viewTransfer = viewHolder.itemView.findViewById(R.id.iv_item_select_archive_transfer);
                                View viewDelete = viewHolder.itemView.findViewById(R.id.iv_item_select_archive_delete);
                                if (viewTransfer.hasFocus() || viewDelete.hasFocus()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                // On the scan page, down is consumed on refresh or custom when the list is empty,
                // and on the last row's join button otherwise. Focus therefore cannot leave the
                // page downward.
                if (clPage2.getVisibility() == View.VISIBLE) {
                    if (scanHostAdapter.getItems().size() == 0) {
                        RTextView tvRefresh = clPage2.findViewById(R.id.tv_refresh);
                        RTextView tvCustom = clPage2.findViewById(R.id.tv_custom);
                        if (tvRefresh.hasFocus() || tvCustom.hasFocus()) {
                            return true;
                        }
                    } else {
                        RecyclerView recyclerView = clPage2.findViewById(R.id.recycler_view);
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(scanHostAdapter.getItemCount() - 1);
                        if (viewHolder != null) {
                            if (viewHolder.itemView.hasFocus()) {
                                if (viewHolder.itemView.findViewById(R.id.tv_item_scan_host_join).hasFocus()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                // Same rule for the online lobby, with its refresh and create buttons and its
                // rows' join buttons.
                if (clPage4.getVisibility() == View.VISIBLE) {
                    if (onlineAdapter.getItems().size() == 0) {
                        RTextView tvRefresh = clPage4.findViewById(R.id.tv_refresh);
                        RTextView tvCreate = clPage4.findViewById(R.id.tv_create);
                        if (tvRefresh.hasFocus() || tvCreate.hasFocus()) {
                            return true;
                        }
                    } else {
                        RecyclerView recyclerView = clPage4.findViewById(R.id.recycler_view);
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(onlineAdapter.getItemCount() - 1);
                        if (viewHolder != null) {
                            if (viewHolder.itemView.hasFocus()) {
                                if (viewHolder.itemView.findViewById(R.id.tv_item_online_host_join).hasFocus()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                // Down from the last server row goes to the picker's close button.
                if (clPage5.getVisibility() == View.VISIBLE && clSelectServer.getVisibility() == View.VISIBLE) {
                    RecyclerView rvServer = clSelectServer.findViewById(R.id.rv_server);
                    RecyclerView.ViewHolder viewHolder = rvServer.findViewHolderForAdapterPosition(selectServerAdapter.getItemCount() - 1);
                    if (rvServer.getChildCount() > 0 && viewHolder != null && viewHolder.itemView.hasFocus()) {
                        View viewClose = clSelectServer.findViewById(R.id.fl_confirm);
                        viewClose.requestFocus();
                        return true;
                    }
                }
            }


        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Log.e("MainActivity", "onGlobalFocusChanged oldFocus: " + oldFocus);
        Log.e("MainActivity", "onGlobalFocusChanged newFocus: " + newFocus);
    }


    /**
     * Core selection panel. Rows can be downloaded or chosen, and the start button launches the
     * chosen core.
     */
    private void initSelectCore() {
        clSelectCore = findViewById(R.id.cl_select_core);
        RTextView textView = clSelectCore.findViewById(R.id.tv_start);
        FrameLayout flStart = clSelectCore.findViewById(R.id.fl_enter_game_select_core_start);
        rvCore = clSelectCore.findViewById(R.id.rv_core);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCore.setLayoutManager(layoutManager);

        playCoreAdapter = new EmulatorPlayCoreAdapter();

        rvCore.setAdapter(playCoreAdapter);

        // A core that is not downloaded shows a hint instead of being chosen. Choosing one moves
        // focus to start and marks the start label as selected. The start handler refuses to run
        // until that label is selected.
        playCoreAdapter.addOnItemChildClickListener(R.id.tv_name, (adapter, view, position) -> {
            if (!playCoreAdapter.getItems().get(position).isDownload()) {
                Toaster.showShort(getResources().getString(R.string.tips_download_core));
            } else {
                playCoreAdapter.setSelectItem(position);
                View viewStart = clSelectCore.findViewById(R.id.fl_enter_game_select_core_start);
                viewStart.requestFocus();
                if (playCoreAdapter.isItemSelect()) {
                    textView.setSelected(true);
                }
            }
        });

        // Only one download runs at a time. The row is marked as downloading (1) before the
        // request, and updateCoreList clears the mark (0) when the install finishes.
        playCoreAdapter.addOnItemChildClickListener(R.id.iv_download, (adapter, view, position) -> {
            if (playCoreAdapter.existDownloading()) {
                return;
            }
            playCoreAdapter.setDownloading(position, 1);

            // Focus goes back to the row's name when the icon sits directly in the row root.
            // Otherwise it goes to the start button.
            if (view.getParent() instanceof ConstraintLayout) {
                if (((ConstraintLayout) view.getParent()).getId() == R.id.cl_root) {
                    View viewRoot = ((ConstraintLayout) view.getParent()).findViewById(R.id.tv_name);
                    if (viewRoot != null) {
                        viewRoot.requestFocus();
                    }
                } else {
                    View viewStart = clSelectCore.findViewById(R.id.fl_enter_game_select_core_start);
                    viewStart.requestFocus();
                }
            } else {
                View viewStart = clSelectCore.findViewById(R.id.fl_enter_game_select_core_start);
                viewStart.requestFocus();
            }

            EmulatorPlayCoreEntity entity = playCoreAdapter.getItems().get(position);
            // This core is split into two module names. A display name containing "GLES2" picks
            // the gles2 module and any other picks gles3. Every other core is requested by its own
            // core name.
            if (entity.getCoreName().equalsIgnoreCase("Mupen64Plus-Next")) {
                if (entity.getDisplayName().contains("GLES2")) {
                    CoreUtils.getInstance().downloadCore("mupen64plus_next_gles2");
                } else {
                    CoreUtils.getInstance().downloadCore("mupen64plus_next_gles3");
                }
            } else {
                CoreUtils.getInstance().downloadCore(entity.getCoreName());
            }

        });

        // Needs a chosen core lib, an emulator name and a known ROM. The start label is disabled
        // until the config write in finalStartup finishes and re-enables it.
        flStart.setOnClickListener(v -> {
            if (!textView.isSelected()) {
                return;
            }
            String coreLibName = playCoreAdapter.getSelectCoreLibName();
            String emulatorName = playCoreAdapter.getSelectEmulatorName().toLowerCase();
            GameRomEntity gameRomEntity = GameRomDb.getInstance().getRomByGameId(romId);
            if (!TextUtils.isEmpty(coreLibName) && !TextUtils.isEmpty(emulatorName) && gameRomEntity != null) {
                Toaster.showShort(R.string.loading_wait);
                textView.setEnabled(false);
                // These three emulators are given an explicit game file path. Every other emulator
                // passes "", and finalStartup then uses the ROM path from the database.
                if (emulatorName.equals("ps") || emulatorName.equals("dc") || emulatorName.equals("psp")) {
                    String romFilePath = GameRomDb.getInstance().getRomFilePath(selectGameId);
                    // The extension is the text after the last dot, so "a.b.zip" gives "zip". A
                    // zip is unpacked to romsUnzip/<selectGameId> on a worker thread, and the
                    // launch is posted back to the UI thread.
                    if (romFilePath.substring(romFilePath.lastIndexOf(".") + 1).equals("zip")) {
                        String zipPath = Constants.EXTERNAL_FILES_DIR + "/romsUnzip" + File.separator + selectGameId;
                        ThreadUtils.getInstance().execute(() -> {
                            // reuse an already unpacked game file, otherwise unzip first
                            String gameFilePath = FileUtils.getPS_DC_GameFilePath(zipPath, emulatorName);
                            if (TextUtils.isEmpty(gameFilePath)) {
                                FileUtils.unzip(romFilePath, zipPath);
                                gameFilePath = FileUtils.getPS_DC_GameFilePath(zipPath, emulatorName);
                            }

                            String gameUri = gameFilePath;
                            runOnUiThread(() -> finalStartup(stateIndex, coreLibName, emulatorName, gameUri, textView));

                        });
                    } else {
                        finalStartup(stateIndex, coreLibName, emulatorName, romFilePath, textView);
                    }

                } else {
                    finalStartup(stateIndex, coreLibName, emulatorName, "", textView);
                }
            }
        });

    }

    /**
     * Builds the core list on a worker thread from the stored core list JSON and hands it to the
     * listener on the UI thread. When the stored string is empty, no callback is made and the
     * adapter keeps its old rows.
     */
    private void initPlayCoreData(String gameId, LoadPlayCoreListener listener) {
        ThreadUtils.getInstance().execute(() -> {
            String coreListStr = UserInfoUtils.getCoreList();
            List<EmulatorPlayCoreEntity> playCoreEntityList = new ArrayList<>();
            if (!TextUtils.isEmpty(coreListStr)) {
                List<EmulatorCoreEntity> coreList = JSON.parseArray(coreListStr, EmulatorCoreEntity.class);

                Log.i("\u6838\u5fc3", "gameId:" + gameId);
                GameRomEntity gameRomEntity = GameRomDb.getInstance().getRomByGameId(gameId);
                // An unknown ROM yields an empty list, so nothing can be chosen.
                if (gameRomEntity == null) {
                    Log.i("initPlayCoreData", "ROM \u7a7a");
                    runOnUiThread(() -> listener.loadCore(playCoreEntityList));
                    return;
                }
                // A join is limited to the host's core when a host is selected. A LAN join by
                // typed IP has no selected host and gets the full list. An online join reads the
                // selected online host's core name.
                if (battleMode.contains("-C")) {
                    if (localOnline.equals("local")) {
                        NetPlayHost selectItem = scanHostAdapter.getSelectItem();
                        if (selectItem == null) {
                            List<EmulatorPlayCoreEntity> playCore = CoreUtils.getInstance().getPlayCoreData(gameRomEntity.getEmuName(), gameRomEntity.getCoreName(), coreList);
                            playCoreEntityList.addAll(playCore);
                        } else {
                            List<EmulatorPlayCoreEntity> playCore = CoreUtils.getInstance().getOneCoreList(gameRomEntity.getEmuName(), gameRomEntity.getCoreName(),
                                    selectItem.getCore(),
                                    coreList);
                            playCoreEntityList.addAll(playCore);
                        }
                    }
                    if (localOnline.equals("online")) {
                        OnlineHost onlineHost = onlineAdapter.getSelectItem();
                        List<EmulatorPlayCoreEntity> onlineCoreList = CoreUtils.getInstance().getOneCoreList(gameRomEntity.getEmuName(), gameRomEntity.getCoreName(),
                                onlineHost.getCore_name(),
                                coreList);
                        playCoreEntityList.addAll(onlineCoreList);
                    }
                    runOnUiThread(() -> listener.loadCore(playCoreEntityList));
                } else {
                    // when loading a save state, prefer the core that created it
                    if (stateIndex != -1) {
                        List<EmulatorPlayCoreEntity> playCore = CoreUtils.getInstance().getOneCoreList(gameRomEntity.getEmuName(), gameRomEntity.getCoreName(),
                                stateCoreName,
                                coreList);
                        playCoreEntityList.addAll(playCore);
                        // If no core matches the state's core, the code falls through to the full
                        // list below.
                        if (!playCoreEntityList.isEmpty()) {
                            runOnUiThread(() -> listener.loadCore(playCoreEntityList));
                            return;
                        }
                    }

                    // A new game or a host start gets every core suitable for this ROM's emulator.
                    List<EmulatorPlayCoreEntity> playCore = CoreUtils.getInstance().getPlayCoreData(gameRomEntity.getEmuName(), gameRomEntity.getCoreName(), coreList);
                    playCoreEntityList.addAll(playCore);
                    runOnUiThread(() -> listener.loadCore(playCoreEntityList));
                }
            }
        });
    }

    /**
     * Shows the core panel, reloads the list if the launch path changed, and then tries to focus
     * the first row.
     */
    private void showCoreSelect(String gameId) {
        clSelectCore.setVisibility(View.VISIBLE);
        // The core list is kept while the way the game starts (new game, host, the joined host, a
        // save state) stays the same. It is reloaded when that changes, and with any running
        // download cancelled when the emulator changes.
        String listFor = battleMode + localOnline + stateIndex + stateCoreName + scanHostAdapter.getSelectItem() + onlineAdapter.getSelectItem();
        if (playCoreAdapter.getItems().isEmpty() || !listFor.equals(coreListFor)) {
            coreListFor = listFor;
            initPlayCoreData(gameId, data -> {
                System.out.println("\u5c55\u793a\u5217\u8868\uff1a" + JSON.toJSONString(data));
                playCoreAdapter.submitList(data);
                if (playCoreAdapter.isItemSelect()) {
                    RTextView textView = clSelectCore.findViewById(R.id.tv_start);
                    textView.setSelected(true);
                }
            });
        } else {
            // This branch runs only when the list is non-empty, so reading item 0 is within range.
            GameRomEntity romEntity = GameRomDb.getInstance().getRomByGameId(gameId);
            if (romEntity == null) return;
            // reload the list only when the emulator differs from the one shown
            if (!playCoreAdapter.getItems().get(0).getEmuName().equalsIgnoreCase(romEntity.getEmuName())) {
                CoreUtils.getInstance().cancelDownloadCore();
                initPlayCoreData(gameId, data -> {
                    System.out.println("\u91cd\u65b0\u5c55\u793a\u5217\u8868\uff1a" + JSON.toJSONString(data));
                    playCoreAdapter.submitList(data);
                    if (playCoreAdapter.isItemSelect()) {
                        RTextView textView = clSelectCore.findViewById(R.id.tv_start);
                        textView.setSelected(true);
                    }
                });
            }
        }
        // Waits one second so the list loaded on the worker thread can be laid out. Then the first
        // row's name takes focus if that row exists.
        rvCore.postDelayed(() -> {
            if (rvCore.getChildCount() > 0) {
                RecyclerView.ViewHolder viewHolder = rvCore.findViewHolderForAdapterPosition(0);
                if (viewHolder != null) {
                    View viewRoot = viewHolder.itemView.findViewById(R.id.tv_name);
                    viewRoot.requestFocus();
                }
            }
        }, 1000);
    }


    /**
     * Only failed starts are handled. The first five characters of moduleName are dropped to get
     * the core name, so moduleName must be at least that long.
     */
    public void coreInstallInitiated(String moduleName, boolean success) {
        System.out.println("coreInstall--\u6838\u5fc3:" + moduleName + "  \u4e0b\u8f7d\u7ed3\u679c\uff1a" + success);
        // The core name comes from dropping five characters, so "core_foo" gives "foo". The row is
        // marked downloaded if the core file exists, even though the install was reported as
        // failed.
        if (!success) {
            String coreLibName = moduleName.substring(5);
            String corePath = CoreUtils.getInstance().getCorePath() + coreLibName + "_libretro_android.so";
            System.out.println("\u4e0b\u8f7d\u6587\u4ef6\u5931\u8d25\u8def\u5f84\uff1a" + corePath);
            boolean fileExists = new File(corePath).exists();
            updateCoreList(coreLibName, fileExists);
        }
    }

    /**
     * Installed and failed statuses both re-check each core's file on disk and update its row. Any
     * other status is only logged.
     */
    public void coreInstallStatusChanged(String[] cores, int status, long bytesDownloaded, long totalBytes) {
        System.out.println("\u4e0b\u8f7d\u8fc7\u7a0b\uff1a" + JSON.toJSONString(cores));
        if (status == CoreUtils.INSTALL_STATUS_INSTALLED) {
            for (String coreLibName : cores) {
                String corePath = CoreUtils.getInstance().getCorePath() + coreLibName + "_libretro_android.so";
                System.out.println("\u6210\u529f\u6838\u5fc3\u6587\u4ef6\u8def\u5f84\uff1a" + corePath);
                boolean fileExists = new File(corePath).exists();
                updateCoreList(coreLibName, fileExists);
            }
        } else if (status == CoreUtils.INSTALL_STATUS_FAILED) {
            for (String coreLibName : cores) {
                String corePath = CoreUtils.getInstance().getCorePath() + coreLibName + "_libretro_android.so";
                System.out.println("\u5931\u8d25\u6838\u5fc3\u6587\u4ef6\u8def\u5f84\uff1a" + corePath);
                boolean fileExists = new File(corePath).exists();
                updateCoreList(coreLibName, fileExists);
            }
        }
    }


    /**
     * Finds the first row whose normalized name matches coreName, points it at the core file when
     * that file exists, sets its downloaded flag to result, and clears its downloading mark. With
     * no match the position stays -1 and is passed to setDownloading as is. The core's entry is
     * then removed from the session map and a toast shows the outcome.
     */
    public void updateCoreList(String coreName, boolean result) {
        System.out.println("\u66f4\u65b0\u5217\u8868\uff1a" + coreName + "  \u66f4\u65b0\u7ed3\u679c\uff1a" + result);
        List<EmulatorPlayCoreEntity> playCoreEntityList = playCoreAdapter.getItems();
        int position = -1;
        for (int i = 0; i < playCoreEntityList.size(); i++) {
            String defineCoreName = CoreUtils.getInstance().dealCoreName(playCoreEntityList.get(i).getCoreName());
            String preCoreName = CoreUtils.getInstance().getModuleCoreName(defineCoreName);
            String showName = CoreUtils.getInstance().getSpecCoreName(preCoreName, playCoreEntityList.get(i).getDisplayName());
            String subName = CoreUtils.getInstance().getModuleCoreName(coreName);
            System.out.println("\u5217\u8868\uff1ashowName == " + showName);
            if (showName.equalsIgnoreCase(subName)) {
                System.out.println("\u66f4\u65b0\u6570\u636e");
                File coreFile = new File(CoreUtils.getInstance().getCorePath() + coreName + "_libretro_android.so");
                if (coreFile.exists()) {
                    playCoreEntityList.get(i).setCorePath(CoreUtils.getInstance().getCorePath() + coreName + "_libretro_android.so");
                    playCoreEntityList.get(i).setLibName(coreName + "_libretro_android.so");
                }

                playCoreEntityList.get(i).setDownload(result);
                position = i;
                break;
            }
        }
        playCoreAdapter.setDownloading(position, 0);
        CoreUtils.getInstance().getSessionMap().remove(coreName);
        if (result) {
            Toaster.showShort(R.string.download_complete);
        } else {
            Toaster.showShort(getString(R.string.download_fail_retry));
        }
    }

    /**
     * Closes the topmost panel. The order of checks decides which overlapping panel counts as on
     * top: for example, the IP panel over the scan page closes before the scan page does. Only
     * when no panel is open does back leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (clInputIp.getVisibility() == View.VISIBLE) {
            clInputIp.setVisibility(View.GONE);
        } else if (clSelectServer.getVisibility() == View.VISIBLE) {
            clSelectServer.setVisibility(View.GONE);
            ConstraintLayout layoutPage5 = findViewById(R.id.cl_page5);
            TextView tvServer = layoutPage5.findViewById(R.id.tv_server);
            tvServer.requestFocus();
        } else if (clSelectCore.getVisibility() == View.VISIBLE) {
            // If the LAN host page is still open under the core panel, focus returns to its
            // confirm button.
            clSelectCore.setVisibility(View.GONE);
            if (clPage3.getVisibility() == View.VISIBLE) {
                View tvConfirm = clPage3.findViewById(R.id.tv_confirm);
                tvConfirm.requestFocus();
            }
        } else if (clSelectArchive.getVisibility() == View.VISIBLE) {
            clSelectArchive.setVisibility(View.GONE);
            RTextView textView = clSelectArchive.findViewById(R.id.tv_enter_game_load_archive_local);
            RecyclerView recyclerView = clSelectArchive.findViewById(R.id.rv_archives);

        } else if (clPage3.getVisibility() == View.VISIBLE) {
            clPage3.setVisibility(View.GONE);
            View viewStartHost = clPage1.findViewById(R.id.view_start_host);
            viewStartHost.requestFocus();
        } else if (clPage2.getVisibility() == View.VISIBLE) {
            // Leaving the scan page clears its hosts and stops discovery, so a later visit starts
            // from an empty list.
            clPage2.setVisibility(View.GONE);
            scanHostAdapter.submitList(null);
            gameClientService.stopDiscoveryListener();

            View viewScanHost = clPage1.findViewById(R.id.view_scan_host);
            viewScanHost.requestFocus();
        } else if (clPage5.getVisibility() == View.VISIBLE) {
            clPage5.setVisibility(View.GONE);
            View viewCreate = clPage4.findViewById(R.id.tv_create);
            viewCreate.requestFocus();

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


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.cl_new_game) {
            stateIndex = -1;
            String gameId = romId;
            selectGameId = gameId;
            battleMode = "";
            localOnline = "";
            showCoreSelect(gameId);

        } else if (id == R.id.cl_local_battle) {
            clPage1.setVisibility(View.VISIBLE);
            View viewStartHost = clPage1.findViewById(R.id.view_start_host);
            viewStartHost.requestFocus();
        } else if (id == R.id.cl_online_battle) {
            clPage4.setVisibility(View.VISIBLE);
            View viewCreate = clPage4.findViewById(R.id.tv_create);
            viewCreate.requestFocus();
        } else if (id == R.id.tv_start_host || id == R.id.view_start_host) {
            // The LAN host page is refilled with the saved nickname, with the cursor placed at its
            // end.
            clPage3.setVisibility(View.VISIBLE);
            REditText tvNickname = clPage3.findViewById(R.id.tv_nickname);
            tvNickname.setText(UserInfoUtils.getUserNickname());
            tvNickname.setSelection(Objects.requireNonNull(tvNickname.getText()).length());
            tvNickname.requestFocus();

        } else if (id == R.id.tv_scan_host || id == R.id.view_scan_host) {
            clPage2.setVisibility(View.VISIBLE);

            // Starts discovery. Hosts fill the list through onDiscoverHost, and focus starts on
            // refresh.
            gameClientService.startDiscoveryQuery(this);
            View tvRefresh = clPage2.findViewById(R.id.tv_refresh);
            tvRefresh.requestFocus();
        }
    }

    /**
     * Fills the emulator intent, then writes config keys for the chosen mode and starts the
     * activity in the write's callback. The config change is therefore on disk before the emulator
     * reads it.
     */
    public void finalStartup(int slot, String coreLibName, String emulatorName, String gameUri, RTextView textView) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PlayEnterGameActivity.this);
        Intent intent = new Intent(PlayEnterGameActivity.this, RetroActivityFuture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // The ROM path comes from the database for selectGameId unless an unpacked game file path
        // was passed in.
        String romPath = GameRomDb.getInstance().getRomFilePath(selectGameId);
        if (!TextUtils.isEmpty(gameUri)) {
            romPath = gameUri;
        }

        // A libretro_path preference overrides the core folder. Otherwise the core is looked up
        // under <dataDir>/cores/<coreLibName>.
        String corePath = prefs.getString("libretro_path", getApplicationInfo().dataDir + "/cores/") + coreLibName;
        Log.i("\u8def\u5f84", "rom\u8def\u5f84\uff1a" + romPath);
        Log.i("\u8def\u5f84", "core\u8def\u5f84\uff1a" + corePath);
        System.out.println("rom\u8def\u5f84\uff1a" + romPath);
        System.out.println("core\u8def\u5f84\uff1a" + corePath);
        // The extras are put on the same intent object that the config callbacks start later.
        startRetroActivity(PlayEnterGameActivity.this, intent,
                romPath,
                corePath,
                UserPreferences.getDefaultConfigPath(PlayEnterGameActivity.this),
                Settings.Secure.getString(PlayEnterGameActivity.this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD),
                Constants.EXTERNAL_FILES_DIR + "/data",
                getApplicationInfo().sourceDir,
                slot, selectGameId);


        // A save start writes the emulator's overlay file and the slot. For example, emulator
        // "snes" gives .../gamepads/snes/snes.cfg, and index 3 gives state_slot 3.
        if (slot != -1) {
            Map<String, String> map = new HashMap<>();
            map.put("input_overlay ", Constants.EXTERNAL_FILES_DIR + "/data/overlays/gamepads/" + emulatorName + "/" + emulatorName + ".cfg");
            map.put("state_slot", String.valueOf(slot));
            UserPreferences.modifyConfigFile(activity, map, () -> {
                UserInfoUtils.setStateIndex(slot);
                startActivity(intent);
                if (textView != null)
                    textView.setEnabled(true);
            });
        } else {
            if (!TextUtils.isEmpty(battleMode)) {
                if (battleMode.contains("-H")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("input_overlay ", Constants.EXTERNAL_FILES_DIR + "/data/overlays/gamepads/" + emulatorName + "/" + emulatorName + ".cfg");
                    // A LAN host turns off announcing, NAT traversal, the relay and the password.
                    // An online host announces, uses the form's password, and routes through a
                    // custom relay: the picker's address, or the literal fallback when there are
                    // no servers.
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
                            map.put("netplay_custom_mitm_server", "us-west-2.relay.example");
                        } else {
                            map.put("netplay_custom_mitm_server", selectServerAdapter.getSelectAddress());
                        }
                    }
                    UserPreferences.modifyConfigFile(activity, map, () -> {
                        startActivity(intent);
                        if (textView != null)
                            textView.setEnabled(true);
                    });
                } else {
                    // A join writes only the overlay. The join target goes in APPEND_ARGS instead.
                    Map<String, String> map = new HashMap<>();
                    map.put("input_overlay ", Constants.EXTERNAL_FILES_DIR + "/data/overlays/gamepads/" + emulatorName + "/" + emulatorName + ".cfg");

                    UserPreferences.modifyConfigFile(PlayEnterGameActivity.this, map, () -> {
                        startActivity(intent);
                        if (textView != null)
                            textView.setEnabled(true);
                    });
                }

            } else {
                // A plain new game writes only the overlay setting.
                Map<String, String> map = new HashMap<>();
                map.put("input_overlay ", Constants.EXTERNAL_FILES_DIR + "/data/overlays/gamepads/" + emulatorName + "/" + emulatorName + ".cfg");

                UserPreferences.modifyConfigFile(PlayEnterGameActivity.this, map, () -> {
                    startActivity(intent);
                    if (textView != null)
                        textView.setEnabled(true);
                });
            }
        }

    }

    /**
     * Puts the launch extras on the intent. It reads battleMode, localOnline and the adapters'
     * selections in addition to its parameters.
     */
    public void startRetroActivity(Context ctx, Intent intent,
                                   String rom,
                                   String libretro,
                                   String configFile,
                                   String imePackage,
                                   String dataDir,
                                   String packageName,
                                   int slot,
                                   String gameId) {
        if (!TextUtils.isEmpty(rom)) {
            intent.putExtra("ROM", rom);
            // ROM_NAME is the last path segment up to its first dot, so "/roms/Demo.v1.zip" gives
            // "Demo".
            String archiveName = rom.substring(rom.lastIndexOf("/") + 1).split("\\.")[0];
            intent.putExtra("ROM_NAME", archiveName);

        }
        intent.putExtra("LIBRETRO", libretro);
        intent.putExtra("CONFIGFILE", configFile);
        intent.putExtra("IME", imePackage);
        intent.putExtra("DATADIR", dataDir);
        intent.putExtra("APK", packageName);
        String sdCard = Constants.EXTERNAL_FILES_DIR + "/files";
        intent.putExtra("SDCARD", sdCard);
        intent.putExtra("EXTERNAL", sdCard);
        intent.putExtra("GAME_ID", gameId);
        intent.putExtra("STATE_AUTOLOAD", 0);

        // A save slot asks for autoload, and for slot 3 APPEND_ARGS becomes "-e 3".
        if (slot != -1) {
            intent.putExtra("APPEND_ARGS", "-e " + slot);
            intent.putExtra("STATE_AUTOLOAD", 1);
            intent.putExtra("STATE_INDEX", slot);
        }

        // netplay arguments: -C joins a host, -H starts hosting
        if (!TextUtils.isEmpty(battleMode)) {
            String nickname = "";
            if (!TextUtils.isEmpty(UserInfoUtils.getUserNickname())) {
                nickname = UserInfoUtils.getUserNickname();
            }
            if (battleMode.contains("-C")) {
                if (localOnline.equals("local")) {
                    NetPlayHost selectItem = scanHostAdapter.getSelectItem();
                    // With no scan host selected, the address typed on the manual IP panel is
                    // used.
                    if (selectItem == null) {
                        intent.putExtra("APPEND_ARGS", "-C " +
                                Objects.requireNonNull(((REditText) clInputIp.findViewById(R.id.et_ip_address)).getText()).toString() +
                                " --nick " + nickname);
                    } else {

                        intent.putExtra("APPEND_ARGS", "-C " + selectItem.getAddress() +
                                " --nick " + nickname);
                    }
                }

                if (localOnline.equals("online")) {
                    OnlineHost onlineHost = onlineAdapter.getSelectItem();
                    // An online join connects through the host's relay, given as ip|port|session.
                    String relayEndpoint = onlineHost.getMitm_ip() + "|" + onlineHost.getMitm_port() + "|" + onlineHost.getMitm_session();
                    intent.putExtra("APPEND_ARGS", "-C " + relayEndpoint + " --nick " + nickname);
                }
            }

            if (battleMode.contains("-H")) {
                // For a romId that is not an MD5, it is appended after the nickname. For example,
                // nickname "Ann" and romId "42" give "-H  --nick Ann|42".
                if (StringUtils.gameIdIsMd5(romId)) {
                    intent.putExtra("APPEND_ARGS", "-H " + " --nick " + nickname);
                } else {
                    intent.putExtra("APPEND_ARGS", "-H " + " --nick " + nickname + "|" + romId);
                }
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SystemUtil.navigationBarStatusBar(activity, hasFocus);
    }


    @Override
    protected void onDestroy() {
        // Releases the core helper, stops LAN discovery and drops pending handler messages, so no
        // callback reaches this screen after it is destroyed.
        super.onDestroy();
        CoreUtils.getInstance().onDestroy();

        gameClientService.stopDiscoveryListener();

        myHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onDiscoverHost(NetPlayHost netPlayHost) {
        boolean isExist = false;
        for (NetPlayHost host : scanHostAdapter.getItems()) {
            if (host.getAddress().equals(netPlayHost.getAddress())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            scanHostAdapter.add(0, netPlayHost);
        }
    }

    /**
     * Assigned in onCreate, before initData observes it.
     */
    EnterGameViewModel viewModel;
    /**
     * Assigned in initPage5 and read by finalStartup for the online host password.
     */
    EditText etOnlineHostPwd;
    /**
     * Assigned in initArchivePage.
     */
    RelativeLayout clSelectArchive;

    /**
     * Adds up the message codes of the two upload results and, once both have arrived, adds the
     * cloud archive for the current slot.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<PlayEnterGameActivity> reference;
        /**
         * The running sum of received message codes. It goes back to 0 after an archive is added
         * or after a repeated code.
         */
        private int condition = 0;

        public MyHandler(@NonNull Looper looper, PlayEnterGameActivity activity) {
            super(looper);
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PlayEnterGameActivity activity = reference.get();
            // Drops the message when the activity has already been collected.
            if (activity == null) return;
            // message codes 9 (file uploaded) and 11 (image uploaded) add up to 20 once both are done
            this.condition += msg.what;
            // 9 plus 11 gives 20. The handler then finds the local archive whose ROM MD5 (or game
            // id, if the MD5 is empty) equals romId, takes the slot equal to the view model's
            // slot, and adds it with that slot's core name.
            if (condition == 20) {
                FileUtils.getArchiveList(activity, data -> {
                    for (ArchiveEntity entity : data) {
                        String md5 = entity.getGameId();
                        if (!TextUtils.isEmpty(entity.getRomMd5())) {
                            md5 = entity.getRomMd5();
                        }
                        if (md5.equals(activity.romId)) {

                            for (SlotEntity slot : entity.getSlots()) {
                                if (slot.getSlot() == activity.viewModel.slot) {
                                    activity.viewModel.addArchive(activity.romId,
                                            entity.getGameName(),
                                            activity.viewModel.archiveImgPath,
                                            activity.viewModel.archiveFilePath,
                                            SystemUtil.getDeviceBrand(),
                                            activity.viewModel.slot,
                                            slot.getCore_name());
                                    this.condition = 0;
                                }
                            }
                        }

                    }
                });
            }

            // 18 means the file message came twice (9 plus 9), and 22 or more means a code
            // repeated another way, such as two image messages (11 plus 11). The sum and the
            // stored upload paths and time are then cleared.
            if (this.condition == 18 || this.condition >= 22) {
                this.condition = 0;
                activity.viewModel.archiveImgPath = "";
                activity.viewModel.archiveFilePath = "";
                activity.viewModel.archiveTime = 0L;
            }
        }
    }


}

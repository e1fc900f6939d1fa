/*
 * A full-screen in-game settings popup with three tab pages: general actions (restart, quick
 * save), save slots (a local list and a cloud list) and cheats. Clicks become text commands sent
 * to the game client service of the hosting RetroActivityFuture. Save-file work goes through
 * FileUtils, whose callbacks submit fresh lists to the two adapters. Actions that need a dialog go
 * out through the OnListener given to setListener, and the host later calls deleteLocalArchive,
 * uploadLocalArchive or downloadCloudArchive. The current slot index lives in UserInfoUtils, and
 * reaching another slot steps it one at a time on a Timer; dismissing sends PAUSE_TOGGLE and
 * restores the orientation passed to the constructor.
 */
package com.example.gamelibrary.popupwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.example.gamelibrary.R;
import com.example.gamelibrary.adapter.ArchiveAdapter;
import com.example.gamelibrary.adapter.CloudAdapter;
import com.example.gamelibrary.download.clouddown.CloudZipDownloadHelper;
import com.example.gamelibrary.entity.CloudSlotEntity;
import com.example.gamelibrary.entity.SlotEntity;
import com.example.gamelibrary.listener.SaveArchiveListener;
import com.example.gamelibrary.retroactivity.RetroActivityFuture;
import com.example.gamelibrary.utils.FileUtils;
import com.example.gamelibrary.utils.UserInfoUtils;
import com.hjq.toast.Toaster;
import com.ruffian.library.widget.RTextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener so that the single onClick handles every tab, page button, close and
 * quit control registered during init.
 */
public class SettingPopWin extends PopupWindow implements View.OnClickListener {
    RTextView tvRestart;
    RTextView tvArch;
    RTextView tvAddCheat;
    RTextView tvDelete;
    RTextView tvDeleteAll;
    RTextView tvLocal;
    RTextView tvCloud;
    RecyclerView rvLocal;
    RecyclerView rvCloud;

    ArchiveAdapter archiveAdapter;
    CloudAdapter cloudAdapter;
    private int screenDirect;//关闭时恢复的屏幕方向
    /**
     * Receives the actions this popup hands to its host; it stays null until setListener is
     * called.
     */
    private OnListener mListener;
    private Activity activity;
    /**
     * common、archives、cheating
     */
    RTextView tvCommon, tvArchives, tvCheating;
    /**
     * One container per tab; after any tab click exactly one of the three is visible and the
     * matching tab is selected.
     */
    ConstraintLayout clPage1, clPage2, clPage3;

    /**
     * Together these pick which save files FileUtils lists, writes and deletes for the running
     * game.
     */
    private String gameId, romName;

    public SettingPopWin(Activity activity, View targetView, String gameId, String romName, int screenDirect, SaveArchiveListener saveListener) {
        // Width and height match the parent. init() runs inside this call, before the fields
        // below are assigned, so init() itself sees activity, gameId, romName, screenDirect and
        // saveListener unset; the click listeners it registers only read them later, when clicked.
        this(targetView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        this.activity = activity;
        this.gameId = gameId;
        this.romName = romName;
        this.screenDirect = screenDirect;
        this.saveListener = saveListener;
    }

    /**
     * Handed to FileUtils.saveArchive after each SAVE_STATE, both from the quick-save button and
     * from overwriteArchive.
     */
    SaveArchiveListener saveListener;

    /**
     * The content view must already hold every id that init looks up, because the findViewById
     * results are used at once without checks.
     */
    public SettingPopWin(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        init();
    }

    private void init() {
        // Outside touches do not dismiss the window. It closes through iv_close, hide() or Back;
        // focusable, so the D-pad of a TV reaches it.
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(null);
        View root = getContentView();
        AppCompatImageView ivClose = root.findViewById(R.id.iv_close);
        RTextView tvQuit = root.findViewById(R.id.tv_quit);
        initTab(root);
        initPage1(root);
        initPage2(root);
        initPage3(root);

        //一级界面点击事件
        ivClose.setOnClickListener(this);
        tvQuit.setOnClickListener(this);
    }

    private void initTab(View view) {
        tvCommon = view.findViewById(R.id.tv_common);
        tvArchives = view.findViewById(R.id.tv_archives);
        tvCheating = view.findViewById(R.id.tv_cheating);
        // Only the tab highlight is set here; the first visible page is whatever the layout
        // declares until a tab is clicked.
        tvCommon.setSelected(true);
        tvArchives.setSelected(false);
        tvCheating.setSelected(false);
        tvCommon.setOnClickListener(this);
        tvArchives.setOnClickListener(this);
        tvCheating.setOnClickListener(this);
    }

    private void initPage1(View view) {
        clPage1 = view.findViewById(R.id.cl_page1);
        tvRestart = view.findViewById(R.id.tv_restart);
        tvArch = view.findViewById(R.id.tv_arch);
        tvRestart.setOnClickListener(this);
        tvArch.setOnClickListener(this);
    }

    private void initPage2(View view) {
        clPage2 = view.findViewById(R.id.cl_page2);
        tvLocal = view.findViewById(R.id.tv_local);
        tvCloud = view.findViewById(R.id.tv_cloud);
        //初始化本地存档adapter
        rvLocal = view.findViewById(R.id.rv_local);
        // Both adapters start empty; updateData, deleteLocalArchive and downloadCloudArchive fill
        // them through submitList.
        archiveAdapter = new ArchiveAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvLocal.setLayoutManager(layoutManager);
        rvLocal.setAdapter(archiveAdapter);
        //初始化云存档adapter
        rvCloud = view.findViewById(R.id.rv_cloud);
        cloudAdapter = new CloudAdapter();
        LinearLayoutManager cloudLayoutManager = new LinearLayoutManager(activity);
        cloudLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCloud.setLayoutManager(cloudLayoutManager);
        rvCloud.setAdapter(cloudAdapter);

        archiveAdapter.addOnItemChildClickListener(R.id.iv_delete, (adapter, view1, position) -> {
            //删除历史存档弹窗
            String deleteItemName = archiveAdapter.getItems().get(position).getFileName();
            // confirmDialog types: 0 deletes a local save, 1 uploads one, 2 deletes a cloud save.
            // mListener must be set through setListener before any row is clicked.
            mListener.confirmDialog(0, deleteItemName, position);
        });
        // Uploading needs a logged-in user, so this is checked before the confirm dialog is asked
        // for, and a toast is shown instead.
        archiveAdapter.addOnItemChildClickListener(R.id.iv_cloud, (adapter, view1, position) -> {
            if (!UserInfoUtils.isLogin()) {
                Toaster.showShort(R.string.login_first);
                return;
            }
            //上传云存档弹窗
            String uploadItemName = archiveAdapter.getItems().get(position).getFileName();
            mListener.confirmDialog(1, uploadItemName, position);
        });
        // Loads the clicked row's save, treating the row position as the slot number; if it is
        // already the current slot, LOAD_STATE goes out at once.
        archiveAdapter.addOnItemChildClickListener(R.id.iv_transfer, (adapter, view1, position) -> {
            if (position == UserInfoUtils.getStateIndex()) {
                ((RetroActivityFuture) activity).getGameClientService().sendCMD("LOAD_STATE");
            } else {
                //逐步切换卡槽，直到与点击的那一栏一致后读取存档
                Timer timer = new Timer();
                // Each tick moves one slot toward the target and stores the new index, so the
                // stored index follows the emulator's slot. Example: current 1, clicked 3: at 100
                // ms PLUS gives 2, 50 ms later PLUS gives 3, which matches, so the timer is
                // cancelled and LOAD_STATE is sent. This runs on the Timer's thread, not the UI
                // thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        int currentIndex = UserInfoUtils.getStateIndex();
                        if (currentIndex > position) {
                            ((RetroActivityFuture) activity).getGameClientService().sendCMD("STATE_SLOT_MINUS");
                            currentIndex--;
                            UserInfoUtils.setStateIndex(currentIndex);
                        } else if (currentIndex < position) {
                            ((RetroActivityFuture) activity).getGameClientService().sendCMD("STATE_SLOT_PLUS");
                            currentIndex++;
                            UserInfoUtils.setStateIndex(currentIndex);
                        }
                        if (currentIndex == position) {
                            timer.cancel();
                            ((RetroActivityFuture) activity).getGameClientService().sendCMD("LOAD_STATE");
                        }
                    }
                }, 100, 50);
            }
        });
        // A row whose file name starts with "State" is an existing save, so tapping it overwrites
        // that slot by stepping from the current index to the row position; any other row is
        // passed to onNewArchive.
        archiveAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (mListener != null) {
                //区分新建或覆盖
                if (archiveAdapter.getItems().get(position).getFileName().startsWith("State")) {
                    overwriteArchive(UserInfoUtils.getStateIndex(), position);
                } else {
                    mListener.onNewArchive(archiveAdapter.getItems().get(position));
                }
            }
        });
        // Cloud rows are named by their numeric id turned into a string, which confirmDialog type
        // 2 then receives.
        cloudAdapter.addOnItemChildClickListener(R.id.iv_delete, (adapter, view1, position) -> {
            String deleteItemName = String.valueOf(cloudAdapter.getItems().get(position).getId());
            mListener.confirmDialog(2, deleteItemName, position);
        });
        cloudAdapter.addOnItemChildClickListener(R.id.iv_download, new BaseQuickAdapter.OnItemChildClickListener<CloudSlotEntity>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CloudSlotEntity, ?> adapter, View view, int position) {
                CloudSlotEntity item = cloudAdapter.getItems().get(position);
                String deleteItemName = String.valueOf(item.getId());
                // Type 3 marks a cloud download. The listener gets the clicked view along with the
                // item.
                mListener.downloadCloud(3, view, item);
            }
        });
        // The local list is the default sub-tab; the cloud sub-tab is reached through onClick.
        tvLocal.setSelected(true);
        tvCloud.setSelected(false);
        tvLocal.setOnClickListener(this);
        tvCloud.setOnClickListener(this);

    }

    private void initPage3(View view) {

        clPage3 = view.findViewById(R.id.cl_page3);
        tvAddCheat = view.findViewById(R.id.tv_add_cheat);
        tvDelete = view.findViewById(R.id.tv_delete);
        tvDeleteAll = view.findViewById(R.id.tv_delete_all);
        tvAddCheat.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvDeleteAll.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids with no branch here do nothing.
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Goes through hide, so nothing happens if the window is not showing or the activity
            // is finishing.
            hide();
        } else if (id == R.id.tv_quit) {
            ((RetroActivityFuture) activity).getGameClientService().sendCMD("QUIT");
        } else if (id == R.id.tv_common) {//切换显示第一页
            clPage1.setVisibility(View.VISIBLE);
            clPage2.setVisibility(View.GONE);
            clPage3.setVisibility(View.GONE);
            tvCommon.setSelected(true);
            tvArchives.setSelected(false);
            tvCheating.setSelected(false);
        } else if (id == R.id.tv_archives) {//切换显示第二页
            clPage1.setVisibility(View.GONE);
            clPage2.setVisibility(View.VISIBLE);
            clPage3.setVisibility(View.GONE);
            tvCommon.setSelected(false);
            tvArchives.setSelected(true);
            tvCheating.setSelected(false);
        } else if (id == R.id.tv_cheating) {//切换显示第三页
            clPage1.setVisibility(View.GONE);
            clPage2.setVisibility(View.GONE);
            clPage3.setVisibility(View.VISIBLE);
            tvCommon.setSelected(false);
            tvArchives.setSelected(false);
            tvCheating.setSelected(true);
        } else if (id == R.id.tv_restart) {
            ((RetroActivityFuture) activity).getGameClientService().sendCMD("RESET");
        } else if (id == R.id.tv_arch) {
            ((RetroActivityFuture) activity).getGameClientService().sendCMD("SAVE_STATE");
            // SAVE_STATE goes to the core first, then FileUtils records the save under the slot
            // index currently stored in UserInfoUtils.
            FileUtils.saveArchive(activity, gameId, romName, UserInfoUtils.getStateIndex(), saveListener);
        } else if (id == R.id.tv_local) {
            tvLocal.setSelected(true);
            tvCloud.setSelected(false);
            rvLocal.setVisibility(View.VISIBLE);
            rvCloud.setVisibility(View.GONE);
        } else if (id == R.id.tv_cloud) {
            // Without a login the toast is shown and both the tab highlight and the visible list
            // stay as they were.
            if (!UserInfoUtils.isLogin()) {
                Toaster.showShort(R.string.login_first);
                return;
            }
            tvLocal.setSelected(false);
            tvCloud.setSelected(true);
            rvLocal.setVisibility(View.GONE);
            rvCloud.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_add_cheat) {
            if (mListener != null) {
                mListener.onAddCheat();
            }
        } else if (id == R.id.tv_delete) {

        } else if (id == R.id.tv_delete_all) {
        }
    }


    @Override
    public void dismiss() {
        // The window closes first; PAUSE_TOGGLE is then sent on every call, whether it comes from
        // hide, destroy or the framework.
        super.dismiss();
        ((RetroActivityFuture) activity).getGameClientService().sendCMD("PAUSE_TOGGLE");
        // The orientation is set only when it differs from the saved one, which avoids a needless
        // request to the activity.
        if (activity.getRequestedOrientation() != screenDirect) {
            //屏幕翻转
            activity.setRequestedOrientation(screenDirect);
        }
    }

    /**
     * Reloads both lists; the local one always comes from FileUtils, the cloud one only when the
     * view model's LiveData already holds a value, otherwise the cloud adapter keeps its previous
     * list.
     */
    public void updateData() {
        FileUtils.loadArchiveSlot(activity, gameId, romName, slotEntities -> archiveAdapter.submitList(slotEntities));
        //获取云存档列表
        List<CloudSlotEntity> cloudSlots = ((RetroActivityFuture) activity).viewModel.cloudLiveData.getValue();
        if (cloudSlots != null) {
            FileUtils.loadCloudArchiveSlot(activity, cloudSlots, cloudSlotEntities -> cloudAdapter.submitList(cloudSlotEntities));
        }
    }

    /**
     * 删除本地存档
     *
     * @param deleteItemName
     * @param position
     */
    public void deleteLocalArchive(String deleteItemName, int position) {
        // The row's slot number, as a string, is passed as the slot to delete. The list is
        // refreshed from the result.
        FileUtils.deleteArchiveByGameIdAndSlot(activity, gameId, String.valueOf(archiveAdapter.getItems().get(position).getSlot()), slotEntities -> {
            // The adapter gets the list returned after deletion, so the removed row disappears
            // before the success toast.
            archiveAdapter.submitList(slotEntities);
            Toaster.showShort(R.string.delete_successful);
        });
    }

    /**
     * 上传本地存档
     *
     * @param fileName
     * @param position
     */
    public void uploadLocalArchive(String fileName, int position) {
        // Looks up the zip for the given file; an empty or null path means there is nothing to
        // upload, so a toast is shown and nothing is sent.
        FileUtils.loadArchiveZipFile(activity, fileName, path -> {
            if (TextUtils.isEmpty(path)) {
                Toaster.showShort(R.string.file_not_found);
                return;
            }
            // The slot, parsed from the file name, and the row time divided by 1000 (12345 becomes
            // 12 under integer division) are stored in the view model before the two uploads
            // start, which then read them.
            Toaster.showShort(R.string.please_wait);
            ((RetroActivityFuture) activity).viewModel.slot = FileUtils.getStateIndexFromFile(fileName);
            ((RetroActivityFuture) activity).viewModel.archiveTime = archiveAdapter.getItems().get(position).getTime() / 1000;
            //上传zip压缩包
            ((RetroActivityFuture) activity).viewModel.uploadArchiveFiles(path);
            //上传截图
            ((RetroActivityFuture) activity).viewModel.uploadArchiveImg(activity, gameId);
        });
    }

    /**
     * 下载云存档
     *
     * @param view
     * @param item
     */
    public void downloadCloudArchive(View view, CloudSlotEntity item) {
        // After the zip arrives, the save is recorded using local_update_time, or
        // local_create_time when the update time is 0; either way the local list is reloaded
        // afterwards so the new save shows up.
        CloudZipDownloadHelper.getInstance(activity).downloadCloudZip(activity, view, item, () -> {
            if (item.getLocal_update_time() == 0) {
                FileUtils.saveCloudArchive(activity, gameId, romName, item.getSlot(), item.getCore_name(), item.getLocal_create_time(), () -> FileUtils.loadArchiveSlot(activity, gameId, romName, slotEntities -> archiveAdapter.submitList(slotEntities)));
            } else {
                FileUtils.saveCloudArchive(activity, gameId, romName, item.getSlot(), item.getCore_name(), item.getLocal_update_time(), () -> FileUtils.loadArchiveSlot(activity, gameId, romName, slotEntities -> archiveAdapter.submitList(slotEntities)));
            }
        });
    }

    /**
     * Centred over the activity's decor view; a second call while showing, or a call while the
     * activity is finishing, is ignored.
     */
    public void show() {
        if (!this.isShowing() && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The same guards as show, so a close during activity teardown does not send PAUSE_TOGGLE or
     * touch the orientation.
     */
    public void hide() {
        if (isShowing() && !activity.isFinishing()) {
            dismiss();
        }
    }

    /**
     * Calls the overridden dismiss directly, so PAUSE_TOGGLE and the orientation check run even
     * when the window is not showing.
     */
    public void destroy() {
        dismiss();
    }

    public void setListener(OnListener listener) {
        mListener = listener;
    }

    /**
     * 覆盖存档
     *
     * @param currentIndex  当前存档index
     * @param targetIndex  目标存档index
     */
    public void overwriteArchive(int currentIndex, int targetIndex) {
        Log.i("overwriteArchive", "当前存档：" + currentIndex + "  目标存档：" + targetIndex);
        // The currentIndex argument only decides between saving at once and stepping; the timer
        // below rereads the stored index on each tick.
        if (currentIndex == targetIndex) {
            ((RetroActivityFuture) activity).getGameClientService().sendCMD("SAVE_STATE");
            FileUtils.saveArchive(activity, gameId, romName, UserInfoUtils.getStateIndex(), saveListener);
        } else {
            // Steps one slot per tick, 100 ms after start and then every 200 ms. Example: stored
            // 4, target 2: MINUS gives 3, MINUS gives 2, then the timer is cancelled and
            // SAVE_STATE sent. saveArchive is posted with runOnUiThread because the tick runs on
            // the Timer's thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int currentIndex = UserInfoUtils.getStateIndex();
                    if (currentIndex > targetIndex) {
                        ((RetroActivityFuture) activity).getGameClientService().sendCMD("STATE_SLOT_MINUS");
                        currentIndex--;
                        UserInfoUtils.setStateIndex(currentIndex);
                    } else if (currentIndex < targetIndex) {
                        ((RetroActivityFuture) activity).getGameClientService().sendCMD("STATE_SLOT_PLUS");
                        currentIndex++;
                        UserInfoUtils.setStateIndex(currentIndex);
                    }
                    if (currentIndex == targetIndex) {
                        timer.cancel();
                        ((RetroActivityFuture) activity).getGameClientService().sendCMD("SAVE_STATE");
                        Log.i("切换卡槽", "线程：" + Thread.currentThread().getName());
                        activity.runOnUiThread(() -> FileUtils.saveArchive(activity, gameId, romName, UserInfoUtils.getStateIndex(), saveListener));
                    }
                }
            }, 100, 200);
        }
    }

    /**
     * Callbacks the host implements; this class calls every one except toggleShortcut, and the
     * type number passed to confirmDialog and downloadCloud tells which action is meant.
     */
    public interface OnListener {
        void toggleShortcut();

        void onAddCheat();

        void onNewArchive(SlotEntity slotEntity);

        /**
         * 确认弹窗
         */
        void confirmDialog(int type, String deleteItemName, int position);

        /**
         * 下载云存档
         */
        void downloadCloud(int type, View view, CloudSlotEntity item);
    }


}

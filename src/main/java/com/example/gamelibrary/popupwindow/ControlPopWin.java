/*
 * Floating in-game control bar placed near the top centre of the window. The control button
 * toggles between a collapsed state showing only itself and an expanded state that also shows the
 * sound, save, speed and screenshot buttons, animated by an AutoTransition. Each of those buttons
 * sends a text command through the host's game client service, so the activity passed in must be a
 * RetroActivityFuture. Sound state lives in openSound and is read again from the
 * "audio_mute_enable" config on every show. The popup is not focusable, so the activity window
 * keeps key focus.
 */
package com.example.gamelibrary.popupwindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.example.gamelibrary.R;
import com.example.gamelibrary.listener.SaveArchiveListener;
import com.example.gamelibrary.retroactivity.RetroActivityFuture;
import com.example.gamelibrary.utils.DisplayUtil;
import com.example.gamelibrary.utils.FileUtils;
import com.example.gamelibrary.utils.ImageUtils;
import com.example.gamelibrary.utils.UserInfoUtils;
import com.ruffian.library.widget.RTextView;

public class ControlPopWin extends PopupWindow implements View.OnClickListener {
    private Activity activity;

    private ConstraintLayout clContainer;
    private RTextView tvAccelerate;
    private RTextView tvSound;
    private RTextView tvScreenShot;
    private RTextView tvControl;
    private RTextView tvSave;
    /**
     * Set once in init from the unspecified measure and used to centre the bar; a later expand or
     * collapse does not update it.
     */
    private int viewWidth = 0;
    private String gameId;
    private String romName;
    private boolean openSound = true;
    SaveArchiveListener mListener;

    public ControlPopWin(View contentView, int width, int height, boolean focus) {
        super(contentView, width, height, focus);
        init();
    }

    public ControlPopWin(Activity activity, View contentView, String gameId, String romName, SaveArchiveListener listener) {
        this(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        this.activity = activity;
        this.gameId = gameId;
        this.romName = romName;
        this.mListener = listener;
    }


    private void init() {
        View view = getContentView();
        // Measuring before any layout pass gives the content's natural size under the visibilities
        // the layout declares, not the collapsed state that show applies.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(null);

        clContainer = view.findViewById(R.id.cl_container);
        tvControl = view.findViewById(R.id.tv_control);
        tvSound = view.findViewById(R.id.tv_sound);
        tvSave = view.findViewById(R.id.tv_save);
        tvAccelerate = view.findViewById(R.id.tv_accelerate);
        tvScreenShot = view.findViewById(R.id.tv_shot);

        tvControl.setOnClickListener(this);
        tvSound.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvAccelerate.setOnClickListener(this);
        tvScreenShot.setOnClickListener(this);
        viewWidth = getContentView().getMeasuredWidth();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_control) {
            // Screenshot visibility stands for the whole expanded state, because initExpand and
            // initClose change all four buttons together.
            if (tvScreenShot.getVisibility() == View.VISIBLE) {
                initClose();
            } else {
                initExpand();
            }
        } else if (id == R.id.tv_sound) {
            ((RetroActivityFuture) activity).getGameClientService().sendCMD("MUTE");
            // MUTE is sent without an argument on every tap, and the icon follows the local flag,
            // which show reloads from config.
            if (openSound) {
                tvSound.getHelper().setIconNormalTop(ContextCompat.getDrawable(activity,R.mipmap.ic_sound_mute));
                openSound = false;
            } else {
                tvSound.getHelper().setIconNormalTop(ContextCompat.getDrawable(activity,R.mipmap.ic_sound));
                openSound = true;
            }
        } else if (id == R.id.tv_save) {
            ((RetroActivityFuture) activity).getGameClientService().sendCMD("SAVE_STATE");
            // The SAVE_STATE command is sent first, then FileUtils.saveArchive runs with the
            // current state index and passes the outcome to mListener.
            FileUtils.saveArchive(activity, gameId, romName, UserInfoUtils.getStateIndex(),mListener);
        } else if (id == R.id.tv_accelerate) {
            ((RetroActivityFuture) activity).getGameClientService().sendCMD("FAST_FORWARD");
        } else if (id == R.id.tv_shot) {
            ((RetroActivityFuture) activity).getGameClientService().sendCMD("SCREENSHOT");
            String path = activity.getExternalFilesDir("").getPath() + "/files/HappyChick/screenshots";
            ImageUtils.scanDirAsync(activity, path); // 刷新相册图库
        }
    }

    public void show() {
        if (!isShowing() && !activity.isFinishing()) {
            //居中，但是y轴要往下20dp
            int x = (DisplayUtil.getWindowsWidth(activity) - viewWidth) / 2;
            // x centres the measured width in the window, so a 1080 px window and a 400 px bar
            // give x = 340; y is 20 dp converted to pixels by DisplayUtil.dp2px.
            int y = DisplayUtil.dp2px(activity, 20);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, x, y);
            // Every fresh show starts collapsed, whatever state it was in when last hidden.
            initClose();
            // Any value other than "false" is treated as muted, and data must be non-null because
            // equals is called on it.
            FileUtils.readConfig(activity, "audio_mute_enable", data -> {
                if (data.equals("false")) {
                    tvSound.getHelper().setIconNormalTop(ContextCompat.getDrawable(activity,R.mipmap.ic_sound));
                    openSound = true;
                } else {
                    tvSound.getHelper().setIconNormalTop(ContextCompat.getDrawable(activity,R.mipmap.ic_sound_mute));
                    openSound = false;
                }
            });
        }
    }

    /**
     * Recomputes x from the current window width but keeps viewWidth from init, and does not reset
     * the expanded state or reload the sound config. hide comes first because
     * PopupWindow.showAtLocation does nothing while the popup is already showing.
     */
    public void showOnDirectChange(){
        if (!activity.isFinishing()) {
            int x = (DisplayUtil.getWindowsWidth(activity) - viewWidth) / 2;
            int y = DisplayUtil.dp2px(activity, 20);
            hide();
            showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, x, y);
       }
    }

    public void hide() {
        if (isShowing() && !activity.isFinishing()) {
            dismiss();
        }
    }

    /**
     * Dismisses without the finishing check that hide uses, so it also works during teardown.
     */
    public void destroy() {
        dismiss();
    }

    /**
     * The control icon is set to ic_left when expanded and to ic_right when collapsed.
     */
    private void initExpand() {
        tvSound.setVisibility(View.VISIBLE);
        tvSave.setVisibility(View.VISIBLE);
        tvAccelerate.setVisibility(View.VISIBLE);
        tvScreenShot.setVisibility(View.VISIBLE);
        Drawable left = activity.getResources().getDrawable(R.mipmap.ic_left);
        tvControl.setCompoundDrawablesWithIntrinsicBounds(null, left, null, null);
        beginDelayedTransition(clContainer);
    }

    private void initClose() {
        tvScreenShot.setVisibility(View.GONE);
        tvAccelerate.setVisibility(View.GONE);
        tvSave.setVisibility(View.GONE);
        tvSound.setVisibility(View.GONE);
        Drawable right = activity.getResources().getDrawable(R.mipmap.ic_right);
        tvControl.setCompoundDrawablesWithIntrinsicBounds(null, right, null, null);
        beginDelayedTransition(clContainer);
    }

    /**
     * Animates the pending layout changes of the container over 500 ms instead of letting the
     * buttons appear or vanish at once.
     */
    private void beginDelayedTransition(ViewGroup view) {
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setDuration(500);
        TransitionManager.beginDelayedTransition(view, autoTransition);
    }
}

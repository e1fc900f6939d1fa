/*
 * Non-focusable popup placed at the bottom of the activity window, holding a single image button
 * that forwards taps to the listener's showSetting when one is set. The two-argument constructor
 * is the one that sets activity, which show and hide read. show and hide skip a finishing activity
 * and a repeated call, while destroy dismisses unconditionally.
 */
package com.example.gamelibrary.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.gamelibrary.R;
import com.ruffian.library.widget.RImageView;

public class MainMenuPopWin extends PopupWindow implements View.OnClickListener {
    private Activity activity;

    public interface OnListener{
        void showSetting();
    }
    private OnListener mListener;


    public MainMenuPopWin(Activity activity, View contentView) {
        this(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        this.activity = activity;
    }

    public MainMenuPopWin(View contentView, int width, int height, boolean focus) {
        super(contentView, width, height, focus);
        init();
    }

    private void init() {
        setTouchable(true);
        setOutsideTouchable(false);
        // Not focusable, so the activity behind it keeps key focus while the menu is visible.
        setFocusable(false);
        setBackgroundDrawable(null);
        View view = getContentView();

        RImageView image = view.findViewById(R.id.iv_image);

        image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No id check, because the image is the only view that registers this listener.
        if (mListener!=null){
            mListener.showSetting();
        }
    }

    public void show() {
        if (!isShowing() && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void hide() {
        if (isShowing() && !activity.isFinishing()) {
            dismiss();
        }
    }

    public void destroy(){
        dismiss();
    }

    public void setListener(OnListener listener){
        mListener = listener;
    }
}

/*
 * Wraps an inflated layout in a popup centred on the activity's window, whose cancel and confirm
 * buttons both just close it. The two-argument constructor is the one that sets activity, which
 * show and hide read, so it must be used before either is called; the four-argument constructor
 * runs init through the superclass first and leaves activity unset.
 */
package com.example.gamelibrary.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.gamelibrary.R;
import com.ruffian.library.widget.RTextView;

public class AddCheatPopWin extends PopupWindow implements View.OnClickListener {
    private Activity activity;

    /**
     * Passes focus false and wrap-content size, but init later calls setFocusable(true), so the
     * popup ends up focusable anyway.
     */
    public AddCheatPopWin(Activity activity, View contentView) {
        this(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        this.activity = activity;
    }

    public AddCheatPopWin(View contentView, int width, int height, boolean focus) {
        super(contentView, width, height, focus);
        init();
    }

    /**
     * The content view must contain tv_cancel and tv_confirm, since listeners are attached to both
     * without null checks.
     */
    private void init() {
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(null);
        View view = getContentView();

        RTextView tvCancel = view.findViewById(R.id.tv_cancel);
        RTextView tvConfirm = view.findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids lead to dismiss, and no result is reported to any caller.
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            dismiss();
        }
    }

    /**
     * A second call while visible does nothing, and nothing is attached to a finishing activity's
     * window; zero offsets with CENTER put it mid-screen.
     */
    public void show() {
        if (!isShowing() && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public void hide() {
        if (isShowing() && !activity.isFinishing()) {
            dismiss();
        }
    }
}

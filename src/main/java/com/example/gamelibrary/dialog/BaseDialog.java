/*
 * Builds one dialog with a fixed theme from an inflated layout and a list of show listeners.
 * setContentView must run first, because findViewById and create read the inflated view. create
 * makes the dialog once and caches it, so create, show and dismiss all act on that one instance. A
 * later setContentView no longer reaches a dialog that already exists. Listeners added after
 * create still run on its next show, because the show callback walks the list each time.
 */
package com.example.gamelibrary.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

import com.example.gamelibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog built by a Builder. The Builder keeps one dialog, so show() may be called again on it.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * B is the concrete builder type, so chained setters keep returning the subclass; the
     * unchecked casts of this rely on that.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {
        private final Context mContext;
        private final List<DialogInterface.OnShowListener> mOnShowListeners = new ArrayList<>();
        private View mContentView;
        private BaseDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // Inflating against a throwaway FrameLayout without attaching resolves the root's
            // layout params while leaving the view without a parent, so the dialog can adopt it.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }

        public B addOnShowListener(DialogInterface.OnShowListener listener) {
            mOnShowListeners.add(listener);
            return (B) this;
        }

        public BaseDialog create() {
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext, R.style.BaseDialogTheme);
                mDialog.setContentView(mContentView);
                mDialog.setOnShowListener(dialog -> {
                    for (DialogInterface.OnShowListener listener : mOnShowListeners) {
                        listener.onShow(dialog);
                    }
                });
            }
            return mDialog;
        }

        public void show() {
            create().show();
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}

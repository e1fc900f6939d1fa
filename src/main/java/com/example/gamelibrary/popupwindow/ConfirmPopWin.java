/*
 * One full-window yes/no prompt reused for several archive actions. Each show overload stores the
 * pending action in fields and sets the message text; on confirm, onClick reads those fields,
 * calls downloadCloud when the type is 3 and onArchiveConfirm otherwise, then dismisses. Fields
 * persist between shows, so values from an earlier call remain until a later show overwrites them.
 * onClick calls the listener without a null check, so it must come from the three-argument
 * constructor.
 */
package com.example.gamelibrary.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.gamelibrary.R;
import com.example.gamelibrary.entity.CloudSlotEntity;
import com.ruffian.library.widget.RTextView;

public class ConfirmPopWin extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    RTextView tvMessage, tvCancel, tvConfirm;
    /**
     * Overwritten by each show(int, String, int) and each cloud show; onClick passes whatever was
     * stored last.
     */
    private int mType = 999;
    private String mFileName = "";
    private int mPosition = 999;
    private View mView;
    private CloudSlotEntity slotEntity;

    public interface OnListener {
        void onArchiveConfirm(int type, String filename,int position);

        void downloadCloud(View view, CloudSlotEntity slotEntity);
    }

    private OnListener mListener;

    public ConfirmPopWin(View contentView, int width, int height, boolean focus) {
        super(contentView, width, height, focus);
        init();
    }

    public ConfirmPopWin(Activity activity, View contentView, OnListener listener) {
        this(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        this.activity = activity;
        this.mListener = listener;
    }


    private void init() {
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(null);
        View view = getContentView();

        tvMessage = view.findViewById(R.id.tv_text1);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvConfirm = view.findViewById(R.id.tv_confirm);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Types 0 and 2 show the delete tip and type 1 the upload tip; any other type keeps the
     * previous message text. For example, show(1, "a", 4) followed by confirm calls
     * onArchiveConfirm(1, "a", 4).
     */
    public void show(int type, String fileName,int position) {
        if (!isShowing() && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            this.mType = type;
            this.mFileName = fileName;
            this.mPosition = position;
            if (type == 0) {
                tvMessage.setText(R.string.tip_delete);
            } else if (type == 1) {
                tvMessage.setText(R.string.tip_upload_archive);
            } else if (type == 2) {
                tvMessage.setText(R.string.tip_delete);
            }
        }
    }

    /**
     * Only type 3 sends confirm to downloadCloud. This overload leaves mFileName and mPosition
     * untouched, so with any other type confirm passes the values from the last show(int, String,
     * int).
     */
    public void show(int type, View view, CloudSlotEntity cloudSlotEntity) {
        if (!isShowing() && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            this.mType = type;
            this.mView = view;
            this.slotEntity = cloudSlotEntity;
            tvMessage.setText(R.string.tip_download_archive);
        }
    }

    public void hide() {
        if (isShowing() && !activity.isFinishing()) {
            dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // The branch depends only on the stored type, not on which show overload was called.
            if (mType==3){
                mListener.downloadCloud(mView,slotEntity);
            }else {
                mListener.onArchiveConfirm(mType, mFileName,mPosition);
            }
            dismiss();
        }
    }

}

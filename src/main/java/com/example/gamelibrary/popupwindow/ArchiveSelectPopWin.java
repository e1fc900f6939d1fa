/*
 * Asks the user to confirm overwriting a save slot in a full-window popup. show binds a
 * SlotEntity's thumbnail, file name and formatted time into the views, and confirm parses a slot
 * index back out of the displayed file name and hands it, with the current state index from
 * UserInfoUtils, to the registered listener. The text in tvName is the only link between show and
 * onClick, so confirm relies on show having filled it. The listener is optional; without one,
 * confirm just closes the popup.
 */
package com.example.gamelibrary.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.gamelibrary.R;
import com.example.gamelibrary.entity.SlotEntity;
import com.example.gamelibrary.utils.FileUtils;
import com.example.gamelibrary.utils.TimeDateUtil;
import com.example.gamelibrary.utils.UserInfoUtils;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;

public class ArchiveSelectPopWin extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    RImageView image;
    RTextView tvName,tvTime;
    /**
     * Receives the current state index first and the index parsed from the chosen slot's file name
     * second.
     */
    public interface OnListener{
        void overwriteArchive(int stateIndex,int fileStateIndex);
    }
    private OnListener mListener;

    public ArchiveSelectPopWin(Activity activity, View contentView) {
        // MATCH_PARENT in both directions makes the popup cover the whole window.
        this(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        this.activity = activity;
    }

    public ArchiveSelectPopWin(View contentView, int width, int height, boolean focus) {
        super(contentView, width, height, focus);
        init();
    }

    private void init() {
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(null);
        View view = getContentView();

        image = view.findViewById(R.id.iv_image);
        tvName = view.findViewById(R.id.tv_name);
        tvTime = view.findViewById(R.id.tv_time);
        RTextView tvCancel = view.findViewById(R.id.tv_cancel);
        RTextView tvConfirm = view.findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // The index comes from the displayed text rather than a stored entity, so it is only
            // right if initData set tvName to the slot's file name.
            int fileStateIndex = FileUtils.getStateIndexFromFile(tvName.getText().toString());
            int stateIndex = UserInfoUtils.getStateIndex();
            if (mListener!=null){
                mListener.overwriteArchive(stateIndex,fileStateIndex);
            }
            dismiss();
        }
    }

    public void show(SlotEntity entity) {
        if (!isShowing() && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // Binding happens only on the first show; if the popup is already visible, the new
            // entity is ignored and the old contents stay.
            initData(entity);
        }
    }

    public void hide() {
        if (isShowing() && !activity.isFinishing()) {
            dismiss();
        }
    }


    /**
     * entity must be non-null; the view null checks only cover layouts lacking one of the ids.
     * DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's disk cache.
     */
    private void initData(SlotEntity entity) {
        if (image != null) {
            Glide.with(activity).load(entity.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        }
        if (tvName != null) {
            tvName.setText(entity.getFileName());
        }
        if (tvTime != null) {
            tvTime.setText(TimeDateUtil.longToDateSecond(entity.getTime()));
        }
    }

    /**
     * May be set before or after show, since onClick reads mListener only when confirm is tapped.
     */
    public void setListener(OnListener listener){
        mListener = listener;
    }
}

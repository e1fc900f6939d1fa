/*
 * A RecyclerView that intercepts D-pad up and down on key-down. FocusFinder looks inside the list
 * starting from the focused item. With no other target, the item shakes vertically and the key is
 * consumed. With a target, the key is returned unhandled, bypassing RecyclerView's key handling so
 * default focus navigation can move focus. Left, right and other keys reach RecyclerView as usual.
 */
package org.zalnelio.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.zalnelio.tv.R;

public class SearchNewShareRecyclerView extends RecyclerView {

    /**
     * Only mShakeY is played here, because only vertical directions are passed to
     * executeViewShakeAnimation.
     */
    private final Animation mShakeX, mShakeY;

    public SearchNewShareRecyclerView(Context context) {
        this(context, null);
    }

    public SearchNewShareRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNewShareRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShakeX = AnimationUtils.loadAnimation(context, R.anim.host_shake);
        mShakeY = AnimationUtils.loadAnimation(context, R.anim.host_shake_y);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    return executeViewShakeAnimation(View.FOCUS_UP);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return executeViewShakeAnimation(View.FOCUS_DOWN);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean executeViewShakeAnimation(int direction) {
        View focused = findFocus();
        View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        if (nextFocus != null) {
            if (nextFocus != focused) {
                return false;
            }
        }
        // Clearing first drops any shake still running, so the new one starts from the beginning.
        focused.clearAnimation();
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            focused.startAnimation(mShakeY);
        } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            focused.startAnimation(mShakeX);
        }
        return true;
    }

}

/*
 * A NestedScrollView that handles D-pad left, right and down on key-down. FocusFinder searches
 * inside this view starting from the focused descendant. If it finds no other view, the focused
 * one shakes along the pressed axis and the key is consumed. If it finds one, the key is left
 * unhandled without calling super, so the scroll view's own arrow-key scrolling is skipped and
 * default focus navigation can move focus. Up and all other keys go to NestedScrollView.
 */
package org.zalnelio.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import org.zalnelio.tv.R;

public class ScanGameNestedScrollView extends NestedScrollView {

    /**
     * Loaded once and shared: mShakeX plays for left and right presses, mShakeY for up and down.
     */
    private final Animation mShakeX, mShakeY;
    private View mTabView;

    public ScanGameNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public ScanGameNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanGameNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShakeX = AnimationUtils.loadAnimation(context, R.anim.host_shake);
        mShakeY = AnimationUtils.loadAnimation(context, R.anim.host_shake_y);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return executeViewShakeAnimation(View.FOCUS_LEFT);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return executeViewShakeAnimation(View.FOCUS_RIGHT);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return executeViewShakeAnimation(View.FOCUS_DOWN);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean executeViewShakeAnimation(int direction) {
        View focused = findFocus();
        View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        // A null result and the focused view itself both mean focus has nowhere to go in that
        // direction, so the code falls through to the shake.
        if (nextFocus != null) {
            if (nextFocus != focused) {
                return false;
            }
        }
        focused.clearAnimation();
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            focused.startAnimation(mShakeY);
        } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            focused.startAnimation(mShakeX);
        }
        return true;
    }

}

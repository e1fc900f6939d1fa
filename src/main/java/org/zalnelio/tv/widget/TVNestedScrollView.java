/*
 * A NestedScrollView with a back-to-top Back key and edge shaking. On a Back key-down, focus moves
 * to the view given to setTabView, if there is one, and the content smooth-scrolls to the top; the
 * key is always consumed. D-pad left, right and down shake the focused view when FocusFinder finds
 * no other view that way inside this container. Otherwise those keys are returned unhandled
 * without reaching NestedScrollView.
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

public class TVNestedScrollView extends NestedScrollView {

    private final Animation mShakeX, mShakeY;
    /**
     * Optional focus target for Back. While it is null, Back only scrolls.
     */
    private View mTabView;

    public TVNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public TVNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShakeX = AnimationUtils.loadAnimation(context, R.anim.host_shake);
        mShakeY = AnimationUtils.loadAnimation(context, R.anim.host_shake_y);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    backToTop();
                    // Consuming the key-down of Back keeps it from outer handlers while focus is
                    // inside this view.
                    return true;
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
        // A null result or the focused view itself means focus is at the edge, so the shake plays
        // and the key is consumed.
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

    public void setTabView(View tabView) {
        this.mTabView = tabView;
    }

    private void backToTop() {
        if (mTabView != null) {
            mTabView.requestFocus();
        }
        // Scrolling to 0,0 runs even when no tab view has been set.
        smoothScrollTo(0, 0);
    }

}

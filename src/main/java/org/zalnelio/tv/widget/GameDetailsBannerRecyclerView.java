/*
 * A horizontal leanback grid that shakes the focused item on D-pad right or down when FocusFinder,
 * searching inside this grid, finds no other view that way. Left, up and other keys reach the
 * grid's own handling. When a target exists, the key is reported unhandled without calling super,
 * so the framework's default focus search moves focus.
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
import androidx.leanback.widget.HorizontalGridView;

import org.zalnelio.tv.R;

public class GameDetailsBannerRecyclerView extends HorizontalGridView {

    private final Animation mShakeX, mShakeY;

    public GameDetailsBannerRecyclerView(Context context) {
        this(context, null);
    }

    public GameDetailsBannerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDetailsBannerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShakeX = AnimationUtils.loadAnimation(context, R.anim.host_shake);
        mShakeY = AnimationUtils.loadAnimation(context, R.anim.host_shake_y);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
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
        // Any other view found in that direction lets focus move. A null result, or the focused
        // view itself, triggers the shake and consumes the key.
        if (nextFocus != null && nextFocus != focused) {
            return false;
        }
        // Clearing first drops a shake still in progress, so repeated presses restart it from the
        // beginning.
        focused.clearAnimation();
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            focused.startAnimation(mShakeY);
        } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            focused.startAnimation(mShakeX);
        }
        return true;
    }

}

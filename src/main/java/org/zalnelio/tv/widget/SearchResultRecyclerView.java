/*
 * A RecyclerView that intercepts D-pad right and down on key-down. FocusFinder searches inside
 * this list starting from the focused item. If nothing else lies that way, the item shakes and the
 * key is consumed, so focus stays put at the right or bottom edge. If a target exists, the key is
 * returned unhandled without calling super, leaving focus movement to default navigation. Left, up
 * and other keys go to RecyclerView.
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

public class SearchResultRecyclerView extends RecyclerView {

    private final Animation mShakeX, mShakeY;

    public SearchResultRecyclerView(Context context) {
        this(context, null);
    }

    public SearchResultRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Rooting the search at this list keeps views outside it out of the result.
        View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        if (nextFocus != null) {
            if (nextFocus != focused) {
                return false;
            }
        }
        focused.clearAnimation();
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            // Down presses play mShakeY, and right presses play mShakeX.
            focused.startAnimation(mShakeY);
        } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            focused.startAnimation(mShakeX);
        }
        return true;
    }

}

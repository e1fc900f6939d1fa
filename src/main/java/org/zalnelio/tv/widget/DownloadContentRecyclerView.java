/*
 * A RecyclerView with two TV behaviours. When a focused child asks to be shown,
 * requestChildRectangleOnScreen scrolls only by the distance its rect lies outside the padded
 * bounds, either instantly or smoothly. On D-pad left, right or down, dispatchKeyEvent asks
 * FocusFinder for the next view in that direction. If there is none, the focused view shakes and
 * the key is consumed. Otherwise the key is left unhandled so default focus navigation can move
 * focus.
 */
package org.zalnelio.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.zalnelio.tv.R;

public class DownloadContentRecyclerView extends RecyclerView {

    /**
     * Both animations are loaded once in the constructor and shared by every shake: mShakeX plays
     * for horizontal presses and mShakeY for vertical ones.
     */
    private final Animation mShakeX, mShakeY;

    public DownloadContentRecyclerView(Context context) {
        this(context, null);
    }

    public DownloadContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadContentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShakeX = AnimationUtils.loadAnimation(context, R.anim.host_shake);
        mShakeY = AnimationUtils.loadAnimation(context, R.anim.host_shake_y);
    }

    /**
     * RecyclerView 中itemView中的Focusable元素获取到焦点后，RecyclerView滚动(scrollBy, smoothScrollBy)的时候调用此类的方法，
     * 目的是尽可能让获取到焦点的元素显示在RecyclerView的周边，不影响浏览，不影响选择。
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        final int parentLeft = getPaddingLeft();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentTop = getPaddingTop();
        final int parentBottom = getHeight() - getPaddingBottom();
        final int childLeft = child.getLeft() + rect.left;
        final int childTop = child.getTop() + rect.top;
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();
        // A negative offset means the child sticks out past the left or top edge, and a positive
        // one means it sticks out past the right or bottom edge; zero means that side is inside.
        final int offScreenLeft = Math.min(0, childLeft - parentLeft);
        final int offScreenRight = Math.max(0, childRight - parentRight);
        final int offScreenTop = Math.min(0, childTop - parentTop);
        final int offScreenBottom = Math.max(0, childBottom - parentBottom);

        final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        final boolean canScrollVertically = getLayoutManager().canScrollVertically();

        // Favor the "start" layout direction over the end when bringing one side or the other
        // of a large rect into view. If we decide to bring in end because start is already
        // visible, limit the scroll such that start won't go out of bounds.
        final int dx;
        if (canScrollHorizontally) {
            if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                dx = offScreenRight != 0 ? offScreenRight
                        : Math.max(offScreenLeft, childRight - parentRight);
            } else {
                // Example with no padding and width 1000: a child at left 900 with width 200 gives
                // offScreenRight 100, so dx = min(900, 100) = 100. A child at left 50 with width
                // 1200 gives offScreenRight 250, but dx = min(50, 250) = 50, which keeps its start
                // on screen.
                dx = offScreenLeft != 0 ? offScreenLeft
                        : Math.min(childLeft - parentLeft, offScreenRight);
            }
        } else {
            dx = 0;
        }

        // Favor bringing the top into view over the bottom. If top is already visible and
        // we should scroll to make bottom visible, make sure top does not go out of bounds.
        final int dy = canScrollVertically ? (offScreenTop != 0
                ? offScreenTop
                : Math.min(childTop - parentTop, offScreenBottom)) : 0;

        // Returning true tells the caller that the view scrolled. False means the rect was already
        // fully visible or that neither axis can scroll.
        if (dx != 0 || dy != 0) {
            if (immediate) {
                scrollBy(dx, dy);
            } else {
                smoothScrollBy(dx, dy);
            }
            postInvalidate();

            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted. Key-up events and other keys, including D-pad up,
        // go to the normal RecyclerView handling.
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
        // The search is rooted at this view, so a null result means no focusable view lies that
        // way inside the list. Returning false skips super, so RecyclerView's own key handling
        // does not run.
        if (nextFocus != null && nextFocus != focused) {
            return false;
        }
        // Clearing first drops any shake still running, so a repeated press starts the shake from
        // the beginning.
        focused.clearAnimation();
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            focused.startAnimation(mShakeY);
        } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            focused.startAnimation(mShakeX);
        }
        return true;
    }

}

/*
 * A FrameLayout that animates itself to 110% of its size and lifts one unit on the Z axis while it
 * holds focus. It animates back to normal when focus leaves.
 */
package org.zalnelio.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class ScaleFrameLayout extends FrameLayout {

    public ScaleFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ScaleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The animator runs from the current values, so rapid focus changes reverse smoothly. For
        // example, a 200-pixel-wide layout grows to 220 pixels around its pivot.
        ViewCompat.animate(ScaleFrameLayout.this)
                .scaleX(gainFocus ? 1.1f : 1f)
                .scaleY(gainFocus ? 1.1f : 1f)
                .translationZ(gainFocus ? 1f : 0f)
                .start();
    }

}

/*
 * On each focus change, a ViewPropertyAnimator started from onFocusChanged moves the image to 1.1
 * scale with translationZ 1, or back to 1 scale with translationZ 0.
 */
package org.zalnelio.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

/**
 * 重写ImageView，焦点切换时会缩放
 */
public class ScaleImageView extends AppCompatImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Super runs first, then the animator moves from whatever scale is current. A 100-pixel
        // image therefore grows to 110 pixels, even if a previous animation was cut off midway.
        ViewCompat.animate(ScaleImageView.this)
                .scaleX(gainFocus ? 1.1f : 1f)
                .scaleY(gainFocus ? 1.1f : 1f)
                .translationZ(gainFocus ? 1f : 0f)
                .start();
    }


}

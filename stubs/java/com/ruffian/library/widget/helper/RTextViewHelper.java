// Stand-in for RWidgetHelper (com.ruffian.library.widget), which no registry serves: only the members this project calls.
package com.ruffian.library.widget.helper;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** Sets one side's compound drawable (at its intrinsic size), keeping the other sides. */
public class RTextViewHelper {

    private final TextView mView;

    public RTextViewHelper(TextView view) {
        mView = view;
    }

    public RTextViewHelper setIconNormalLeft(Drawable icon) {
        return setIcon(0, icon);
    }

    public RTextViewHelper setIconNormalTop(Drawable icon) {
        return setIcon(1, icon);
    }

    public RTextViewHelper setIconNormalBottom(Drawable icon) {
        return setIcon(3, icon);
    }

    private RTextViewHelper setIcon(int side, Drawable icon) {
        Drawable[] icons = mView.getCompoundDrawables();
        icons[side] = icon;
        mView.setCompoundDrawablesWithIntrinsicBounds(icons[0], icons[1], icons[2], icons[3]);
        return this;
    }
}

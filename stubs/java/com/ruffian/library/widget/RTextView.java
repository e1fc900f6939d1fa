// Stand-in for RWidgetHelper (com.ruffian.library.widget), which no registry serves: only the members this project calls.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ruffian.library.widget.helper.RTextViewHelper;

public class RTextView extends AppCompatTextView {

    private final RTextViewHelper mHelper = new RTextViewHelper(this);

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextViewHelper getHelper() {
        return mHelper;
    }
}

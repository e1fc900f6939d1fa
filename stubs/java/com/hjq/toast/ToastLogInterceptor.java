// Stand-in for Toaster (com.hjq.toast), which no registry serves: only the members this project calls.
package com.hjq.toast;

import android.util.Log;

/** Logs each toast's text while debug mode is on; never blocks a toast. */
public class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        if (Toaster.sDebugMode) {
            Log.i("Toaster", String.valueOf(text));
        }
        return false;
    }
}

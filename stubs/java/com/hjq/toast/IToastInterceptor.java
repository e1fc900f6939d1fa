// Stand-in for Toaster (com.hjq.toast), which no registry serves: only the members this project calls.
package com.hjq.toast;

public interface IToastInterceptor {
    /** Returns true to stop the toast from being shown. */
    boolean intercept(CharSequence text);
}

// Stand-in for Toaster (com.hjq.toast), which no registry serves: only the members this project calls.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Shows android.widget.Toast on the main thread, from any thread. */
public final class Toaster {

    private static Application sApplication;
    private static IToastInterceptor sInterceptor;
    static boolean sDebugMode;

    private Toaster() {}

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    /** Texts longer than 20 characters stay for the long duration. */
    public static void show(CharSequence text) {
        show(text, text != null && text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void show(int id) {
        show(text(id));
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int id) {
        showShort(text(id));
    }

    public static void showLong(int id) {
        show(text(id), Toast.LENGTH_LONG);
    }

    private static CharSequence text(int id) {
        checkInit();
        return sApplication.getText(id);
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("Toaster.init(Application) has not been called");
        }
    }

    /** Empty texts are not shown. */
    private static void show(CharSequence text, int duration) {
        checkInit();
        if (TextUtils.isEmpty(text) || (sInterceptor != null && sInterceptor.intercept(text))) {
            return;
        }
        // Each call makes a new system Toast and leaves the one still showing alone, unlike
        // Toaster, which cancels the toast it showed before.
        Runnable show = () -> Toast.makeText(sApplication, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}

/*
 * Bridges a login page in a WebView to the app through four script-callable methods. Each method
 * logs the call and, when a callback is set, posts the matching Callback method to the UI thread,
 * since WebView invokes these methods on a background thread.
 */
package com.example.gamelibrary.utils;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class LoginJsBridge {

    private static final String TAG = "LoginJsBridge";

    private Callback callback;
    private Activity activity;

    public LoginJsBridge(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void GetUserInfo(String jsonStr) {
        Log.i(TAG, "getUserInfo   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.getUserInfo(jsonStr));
        }
    }

    @JavascriptInterface
    public void GetUserToken(String jsonStr) {
        // Unlike the other methods, this log line leaves out the JSON argument.
        Log.i(TAG, "GetUserToken");
        if (callback != null) {
            activity.runOnUiThread(() -> callback.getUserToken(jsonStr));
        }
    }

    @JavascriptInterface
    public void UserLoginStatusChanged(String jsonStr) {
        Log.i(TAG, "UserLoginStatusChanged   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.userLoginChanged(jsonStr));
        }
    }

    /**
     * The JSON is only logged, because Callback.closeLoginPage takes no argument.
     */
    @JavascriptInterface
    public void closeLoginPage(String jsonStr) {
        Log.i(TAG, "closeLoginPage  " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.closeLoginPage());
        }
    }

    public interface Callback {

        void getUserInfo(String jsonStr);

        void getUserToken(String jsonStr);

        void userLoginChanged(String jsonStr);

        void closeLoginPage();

    }
}

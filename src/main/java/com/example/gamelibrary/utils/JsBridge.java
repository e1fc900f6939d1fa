/*
 * Exposes methods that page script in a WebView can call, and forwards each call with its raw JSON
 * string to a Callback on the UI thread. Every exposed method except closeLoginPage logs its
 * argument. If a callback was given, it then posts the matching Callback method through
 * activity.runOnUiThread. The bridge neither parses nor checks the JSON; the Callback
 * implementation decides what each string means. Without a callback the calls are only logged.
 */
package com.example.gamelibrary.utils;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class JsBridge {

    private static final String TAG = "JsBridge";

    /**
     * May be null. Each method checks it before posting, so a bridge built without a callback only
     * logs.
     */
    private Callback callback;
    /**
     * Used only to reach its UI thread. It must not be null when a callback is set, since
     * runOnUiThread is called on it.
     */
    private Activity activity;

    public JsBridge(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void start(String jsonStr) {
        // The full JSON argument is written to the log on every call.
        Log.i(TAG, "start -- " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.start(jsonStr));
        }
    }

    @JavascriptInterface
    public void pause(String jsonStr) {
        Log.i(TAG, "pause -- " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.pause(jsonStr));
        }
    }

    @JavascriptInterface
    public void resume(String jsonStr) {
        Log.i(TAG, "resume -- " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.resume(jsonStr));
        }
    }

    @JavascriptInterface
    public void remove(String jsonStr) {
        Log.i(TAG, "remove -- " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.remove(jsonStr));
        }
    }

    @JavascriptInterface
    public void startGame(String jsonStr) {
        Log.i(TAG, "startGame---  " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.startGame(jsonStr));
        }
    }

    @JavascriptInterface
    public void getGameRomInfo(String jsonStr) {
        Log.i(TAG, "getGameRomInfo===" + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.getGameRomInfo(jsonStr));
        }
    }

    @JavascriptInterface
    public void getGameRomList(String jsonStr) {
        Log.i(TAG, "getGameRomList  " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.getGameRomList(jsonStr));
        }
    }

    @JavascriptInterface
    public void importGames(String jsonStr) {
        Log.i(TAG, "importGames  " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.importGames(jsonStr));
        }
    }

    @JavascriptInterface
    public void getLocalGameAllInfo(String jsonStr) {
        Log.i(TAG, "getLocalGameAllInfo  " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.getLocalGameAllInfo(jsonStr));
        }
    }

    @JavascriptInterface
    public void getLocalGames(String jsonStr) {
        Log.i(TAG, "getLocalGames  " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.getLocalGames(jsonStr));
        }
    }

    @JavascriptInterface
    public void removeLocalGames(String jsonStr) {
        Log.i(TAG, "removeLocalGames  " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.removeLocalGames(jsonStr));
        }
    }

    @JavascriptInterface
    public void startLocalGame(String jsonStr) {
        Log.i(TAG, "startLocalGame  " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.startLocalGame(jsonStr));
        }
    }

    /**
     * Script sees the method under its exact Java name, so the page must call GetUserInfo with a
     * capital G, while the Callback method is getUserInfo. The same split holds for GetUserToken,
     * UserLoginStatusChanged and SetStatusBarColor.
     */
    @JavascriptInterface
    public void GetUserInfo(String jsonStr) {
        Log.i(TAG, "getUserInfo   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.getUserInfo(jsonStr));
        }
    }

    @JavascriptInterface
    public void GetUserToken(String jsonStr) {
        Log.i(TAG, "GetUserToken   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.getUserToken(jsonStr));
        }
    }

    /**
     * Forwards to Callback.userLoginChanged, whose name differs from the name script uses.
     */
    @JavascriptInterface
    public void UserLoginStatusChanged(String jsonStr) {
        Log.i(TAG, "UserLoginStatusChanged   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.userLoginChanged(jsonStr));
        }
    }

    /**
     * Only logs, because Callback has no method for this call, so it has no further effect through
     * this bridge. LoginJsBridge forwards the same script call to its own callback.
     */
    @JavascriptInterface
    public void closeLoginPage(String jsonStr) {
        Log.i(TAG, "closeLoginPage  " + jsonStr);
    }

    @JavascriptInterface
    public void tokenExpire(String jsonStr) {
        Log.i(TAG, "tokenExpire   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.tokenExpire(jsonStr));
        }
    }

    /**
     * This and the four archive methods after it each forward to the Callback method of the same
     * name.
     */
    @JavascriptInterface
    public void getArchiveList(String jsonStr) {
        Log.i(TAG, "getArchiveList   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.getArchiveList(jsonStr));
        }
    }

    @JavascriptInterface
    public void archiveStart(String jsonStr) {
        Log.i(TAG, "archiveStart   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.archiveStart(jsonStr));
        }
    }

    @JavascriptInterface
    public void archiveUpload(String jsonStr) {
        Log.i(TAG, "archiveUpload   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.archiveUpload(jsonStr));
        }
    }

    @JavascriptInterface
    public void archiveRemove(String jsonStr) {
        Log.i(TAG, "archiveRemove   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.archiveRemove(jsonStr));
        }
    }

    @JavascriptInterface
    public void archiveDownload(String jsonStr) {
        Log.i(TAG, "archiveDownload   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.archiveDownload(jsonStr));
        }
    }

    @JavascriptInterface
    public void getSystemInfo(String jsonStr) {
        Log.i(TAG, "getSystemInfo   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.getSystemInfo(jsonStr));
        }
    }

    /**
     * The colour is whatever the JSON carries; nothing here reads it.
     */
    @JavascriptInterface
    public void SetStatusBarColor(String jsonStr) {
        Log.i(TAG, "SetStatusBarColor   " + jsonStr);
        if (callback != null) {
            activity.runOnUiThread(() -> callback.setStatusBarColor(jsonStr));
        }
    }

    /**
     * Has one method per forwarded script call, each taking the JSON string exactly as the page
     * sent it and each invoked on the UI thread. The naming in the interface is all lower camel
     * case, even where the script-facing name starts with a capital.
     */
    public interface Callback {

        void setStatusBarColor(String jsonStr);

        void getSystemInfo(String jsonStr);

        void tokenExpire(String jsonStr);

        void archiveDownload(String jsonStr);

        void archiveRemove(String jsonStr);

        void archiveUpload(String jsonStr);

        void archiveStart(String jsonStr);

        void getArchiveList(String jsonStr);

        void startLocalGame(String jsonStr);

        void removeLocalGames(String jsonStr);

        void getLocalGames(String jsonStr);

        void getLocalGameAllInfo(String jsonStr);

        void importGames(String jsonStr);

        void getGameRomList(String jsonStr);

        void getGameRomInfo(String jsonStr);

        void startGame(String jsonStr);

        void remove(String jsonStr);

        void resume(String jsonStr);

        void pause(String jsonStr);

        void start(String jsonStr);

        void getUserInfo(String jsonStr);

        void getUserToken(String jsonStr);

        void userLoginChanged(String jsonStr);

    }
}

/*
 * Base activity that routes results to per-call callbacks. startActivityForResult with a callback
 * draws an unused request code, stores the callback under it and starts the activity.
 * onActivityResult takes the callback out and calls it once; codes with no callback go to the
 * superclass. The map lives only in this instance, so a recreated activity has no callbacks and
 * its results reach super.
 */
package org.zalnelio.tv.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 *    desc   : Activity 技术基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Callbacks of startActivityForResult, keyed by request code. */
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>();

    public Context getContext() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * A null callback starts the activity without waiting for a result.
     */
    public void startActivityForResult(Intent intent, @Nullable OnActivityCallback callback) {
        if (callback == null) {
            startActivity(intent);
            return;
        }
        // FragmentActivity only accepts request codes in the lower 16 bits.
        Random random = new Random();
        int requestCode;
        do {
            // nextInt(0xFFFF) returns 0 to 65534. The loop draws again while that code still has a
            // pending callback, so open requests never share a code.
            requestCode = random.nextInt(0xFFFF);
        } while (mActivityCallbacks.get(requestCode) != null);
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback != null) {
            // Removed before the call, so the callback may start another request that draws the
            // same code.
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnActivityCallback {

        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}

/*
 * Opens the FlutterSharedPreferences file once, lazily and with the application context, and
 * serves string reads from it.
 */
package com.example.gamelibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the preferences a Flutter app stores; its keys carry the prefix "flutter.".
 */
public class FlutterSPUtils {
    private static volatile FlutterSPUtils sInstance;
    private final SharedPreferences mPreferences;

    private FlutterSPUtils(Context context) {
        // With the application context the singleton holds no activity; contexts passed to later
        // getInstance calls are ignored.
        mPreferences = context.getApplicationContext().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }

    public static FlutterSPUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FlutterSPUtils.class) {
                if (sInstance == null) {
                    sInstance = new FlutterSPUtils(context);
                }
            }
        }
        return sInstance;
    }

    public String getString(String key) {
        // A missing key gives "" rather than null, and the key must include the prefix.
        return mPreferences.getString(key, "");
    }
}

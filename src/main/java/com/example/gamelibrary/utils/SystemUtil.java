/*
 * Static helpers for device facts and system bars: the preferred ABI, a local IPv4 address, the
 * brand, ANDROID_ID, and switching immersive full screen on or off.
 */
package com.example.gamelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class SystemUtil {

    /**
     * The preferred ABI, e.g. "arm64-v8a".
     */
    public static String getCPUArchitecture() {
        // SUPPORTED_ABIS lists the most preferred ABI first.
        return Build.SUPPORTED_ABIS[0];
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" when there is none.
     */
    public static String getIPAddress(Context context) {
        try {
            // getNetworkInterfaces can return null. Collections.list then throws
            // NullPointerException, and the catch turns that into "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 addresses are skipped. With several active interfaces, such as Wi-Fi
                    // and mobile, the enumeration order decides which address is returned.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException ignored) {
            // No interfaces.
        }
        return "";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * With focus the navigation and status bars are hidden (immersive sticky); without, shown.
     */
    public static void navigationBarStatusBar(Activity activity, boolean hasFocus) {
        View decorView = activity.getWindow().getDecorView();
        if (hasFocus) {
            // The LAYOUT_ flags keep the content laid out as if the bars were hidden, so it
            // doesn't jump when they hide. IMMERSIVE_STICKY hides the bars again after a swipe
            // shows them.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            // VISIBLE is 0, so it clears every flag set above, layout ones too.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}

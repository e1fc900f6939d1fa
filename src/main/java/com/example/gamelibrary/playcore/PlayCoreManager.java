/*
 * A singleton bound to RetroActivityCommon with the same lifecycle and core-management entry
 * points as CoreUtils; every method is empty, and getInstalledModules always returns an empty
 * array.
 */
package com.example.gamelibrary.playcore;

import com.example.gamelibrary.retroactivity.RetroActivityCommon;

public class PlayCoreManager {
    private static PlayCoreManager instance;

    private PlayCoreManager() {
    }

    public static PlayCoreManager getInstance() {
        if (instance == null) {
            instance = new PlayCoreManager();
        }
        return instance;
    }

    /**
     * RetroActivity
     */
    public void onCreate(RetroActivityCommon activity) {

    }

    public void onDestroy() {

    }

    public String[] getInstalledModules() {
        return new String[]{};
    }

    public void downloadCore(String coreName) {

    }

    public void deleteCore(String coreName) {

    }
}

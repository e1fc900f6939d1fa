/*
 * String keys for stored values, grouped by purpose: login data, the local library and settings,
 * the versions of downloaded bundles, and online and advertising data.
 */
package com.example.gamelibrary.common;

public class SPConstants {

    /**
     * Each value is the constant's own name. Readers and writers must use the same constant so
     * that they refer to the same stored entry.
     */
    public static final String TOKEN = "TOKEN";
    public static final String USER_INFO = "USER_INFO";
    public static final String USER_NICKNAME = "USER_NICKNAME";

    public static final String CORE_LIST = "CORE_LIST";
    public static final String LOCAL_GAMES = "LOCAL_GAMES";
    public static final String IMPORT_GAME = "IMPORT_GAME";
    public static final String THEME_MODE = "THEME_MODE";
    public static final String GAME_NAME = "GAME_NAME";

    public static final String ASSETS_TIME = "ASSETS_TIME";
    public static final String AUTO_CONFIG_ZIP_VERSION = "AUTO_CONFIG_ZIP_VERSION";
    public static final String INFO_ZIP_VERSION = "INFO_ZIP_VERSION";
    public static final String OVERLAYS_ZIP_VERSION = "OVERLAYS_ZIP_VERSION";
    public static final String ASSETS_ZIP_VERSION = "ASSETS_ZIP_VERSION";

    public static final String ONLINE_SERVER = "ONLINE_SERVER";
    public static final String ADVERTISE_INFO = "ADVERTISE_INFO";
}

/*
 * Holds app-wide storage paths and service endpoint addresses in one place.
 */
package com.example.gamelibrary.common;

public class Constants {
    /**
     * Starts empty and is assigned at runtime. Paths built from it, such as the cloud save
     * download folder, depend on it being set first.
     */
    public static String EXTERNAL_FILES_DIR = "";
    public static String SOURCE_ZIP_DIR = "";

    public static final String BASE_GAME_NAME_URL = "https://v2-api.gamelibrary.example/v1/";
    public static final String BASE_API_URL = "https://v2-api.gamelibrary.example/v2/";
    public static final String ONLINE_HOST_URL = "http://lobby.gamelibrary.example/";
    public static final String ONLINE_SERVER = "us-west-2.relay.gamelibrary.example";
    public static final String WEB_URL = "https://web.portal.example/";

}

package org.zalnelio.tv;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
    public final static String APPLICATION_ID = "org.zalnelio.tv";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "normal";
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0.0";
    public final static boolean IS_DEBUG = false;
    public final static boolean PLAY_STORE_BUILD = false;
    public final static boolean SPECIAL_TEST = false;
    public final static String BASE_URL = "https://v2-api.service.example/v2/";
}

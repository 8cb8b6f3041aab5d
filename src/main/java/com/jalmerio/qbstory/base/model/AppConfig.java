package com.jalmerio.qbstory.base.model;

/**
 * App-wide settings: API endpoint and keys, screen size, third-party ids, and the storage paths
 * (each path starts and ends with "/" and is appended to a base directory).
 */
public final class AppConfig {
    /** Whether the floating player may show; the player view clears it when dismissed. */
    public static boolean show = true;

    public static final class APIConfig {
        /** API host; the system property story.api.domain points runs and tests elsewhere. */
        public static String API_DOMAIN = System.getProperty("story.api.domain", "https://api.storyapp.example");
        /** App version in the URL path, "v" then three numbers; also compared by UpdateManager. */
        public static final String API_VER = "v1.0.0";
        public static final String VERSION = "1.0.0";
        public static final String APP_ID = "100001";
        public static final String APP_KEY = "storyappkey";
        public static final String CHANNEL = "official";
        public static String MOBILE_DEVICE_ID = "";
        /** Server time in seconds, taken from every response. */
        public static long ServerTime;
    }

    public static final class DeviceConfig {
        public static int WIDTH;
        public static int HEIGHT;
    }

    public static final class ThirdPlatform {
        public static final String WEIXIN_APPID = "wx0000000000000000";
        public static final String WEIBO_APPID = "0000000000";
    }

    public static final class StoryPath {
        public static final String Story_Path = "/story/";
        public static final String Old_Story_Path = "/qbstory/story/";
    }

    public static final class CacheConfig {
        public static final String IMG_CACHE_BASE = "/image/";
        public static final String IMG_CACHE_PATH = "/image/cache/";
        public static final String DATA_CACHE_PATH = "/data/";
        public static final String APK_CACHE_PATH = "/apk/";
        public static final String RESTART_CACHE_PATH = "/restart/";
        public static final String DEVICE_ID_CACHE_PATH = "/device/";
        public static final String RECORD_MP3_PATH = "/record/";
        public static final String APP_PHOTO_PATH = "photo";
    }
}

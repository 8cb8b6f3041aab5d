package com.obdeno.story;

/**
 * Settings of the older screens; StoryApp fills in the device, channel and version at start.
 */
public final class AppConfig {
    /** API host; the system property story.api.domain points runs and tests elsewhere. */
    public static String baseUrl = System.getProperty("story.api.domain", "https://api.storyapp.example");
    public static String deviceId = "";
    public static String channel = "";
    public static String versionName = "";
    public static String version = "1.0.0";
    public static int screenHeight;
    public static final String WEIBO_APP_KEY = com.jalmerio.qbstory.base.model.AppConfig.ThirdPlatform.WEIBO_APPID;
}

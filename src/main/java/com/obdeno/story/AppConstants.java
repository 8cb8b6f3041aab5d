package com.obdeno.story;

/**
 * Folder names under the app's cache directory (paths start and end with "/").
 */
public final class AppConstants {
    public static final String CACHE_DIR = "http";
    public static final String CACHE_SUB_DIR = "/http/";
    public static final String GALLERY_DIR = "/gallery/";
    public static final String IMAGE_CACHE_PATH = "/image/";
}

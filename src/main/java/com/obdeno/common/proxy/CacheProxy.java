package com.obdeno.common.proxy;

import android.text.TextUtils;

import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.download.StoryDownloadManager;

import java.io.File;

/**
 * Tells whether a video can play without the network: a local file that exists, or an address
 * whose download has completed.
 */
public class CacheProxy {

    public static boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("/")) {
            return new File(url).exists();
        }
        if (url.startsWith("file://")) {
            return new File(url.substring("file://".length())).exists();
        }
        return StoryDownloadManager.isFileSuccess(App.getContext(), url);
    }
}

package com.obdeno.story.mvp.v;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdeno.common.providers.DownloadManager;

/**
 * StoryDownloadActivity's receiver: "FINISH_SELF" (sent by start before a new instance opens)
 * closes this instance; a finished download reloads the list shortly after.
 */
public class DownloadReceiver extends BroadcastReceiver {
    private final StoryDownloadActivity activity;

    public DownloadReceiver(StoryDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("FINISH_SELF".equals(intent.getAction())) {
            activity.finish();
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            activity.startRefreshThread();
        }
    }
}

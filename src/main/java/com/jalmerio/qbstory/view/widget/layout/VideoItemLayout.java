/*
 * Hosts a VideoPlayer child found under Id.video_player and forwards play, pause, resume, release
 * and state queries to it. Each method reaches the player through findCachedView, so the first
 * call does the id search and later calls reuse the map entry. setVideo hands the player its URL
 * and cover image; release detaches it and stops playback across the whole video manager.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdeno.common.util.NetworkUtil;
import com.jalmerio.qbstory.ViewIds.Id;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoItemLayout extends RelativeLayout {
    private HashMap viewCache;

    public VideoItemLayout(@NotNull Context context) {
        // Both shorter constructors delegate to the three-argument one, using defStyleAttr 0 and a
        // null attribute set when none is given.
        this(context, null, 0);
    }

    public VideoItemLayout(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoItemLayout(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Looks up a child view by id once and caches it for later calls
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        Object cachedView = this.viewCache.get(resId);
        // A missing child yields null, which is stored but reads back as null, so the search
        // repeats on the next call.
        if (cachedView == null) {
            cachedView = findViewById(resId);
            this.viewCache.put(resId, cachedView);
        }
        return (View) cachedView;
    }

    public final void resumeIfNetworkAllowed() {
        // Without an available network the call does nothing, leaving the player as it is.
        if(NetworkUtil.isNetworkAvailable(getContext())){
            ((VideoPlayer)findCachedView(Id.video_player)).startPlayLogic();
        }
    }

    public final void setVideo(@NotNull BaseActivity activity, @NotNull String url, @NotNull String cover){
        ((VideoPlayer)findCachedView(Id.video_player)).setUpVideo(url, true, "", (Activity) activity);
        ((VideoPlayer)findCachedView(Id.video_player)).setThumb(cover);
    }

    public final void release(){
        ((VideoPlayer)findCachedView(Id.video_player)).releaseOrientation();
        ((VideoPlayer)findCachedView(Id.video_player)).setVideoAllCallBack(null);
        // The callback is cleared before this manager-wide release, which applies to all videos,
        // not only this layout's player.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    public final void  pause(){
        ((VideoPlayer)findCachedView(Id.video_player)).onVideoPause();
    }
    public final void resume(){
        ((VideoPlayer)findCachedView(Id.video_player)).onVideoResume();
    }

    public final int getPlayState(){
        return ((VideoPlayer)findCachedView(Id.video_player)).getCurrentState();
    }
}

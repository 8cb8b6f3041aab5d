package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.obdeno.common.util.NetworkUtils
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.base.view.activity.BaseActivity

class AlbumVideoItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up again on every access. The cast throws if the view is missing or is of another
     * type.
     */
    private val video_player: AlbumVideoPlayer
        get() = findViewById(ResIds.id.video_player) as AlbumVideoPlayer

    /**
     * 通过 url 播放视频
     * @param activity
     * *
     * @param url
     */
    fun play(activity: BaseActivity, url: String, cover: String) {
        video_player.setUp(url, true, "", activity)
        video_player.setThumb(cover)
    }

    /**
     * 在 wifi 环境中播放视频
     */
    fun resumeIfWifi() {
        if (NetworkUtils.isWifi(context)) {
            // Off wifi, nothing is called and playback stays as it is.
            video_player.startPlayLogic()
        }
    }

    /**
     * 释放视频资源
     */
    fun release() {
        // The callback is cleared only after releaseOrientation. Any callback fired before then still
        // reaches the old listener.
        video_player.releaseOrientation()
        video_player.setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * 暂停视频
     */
    fun pause() {
        video_player.onVideoPause()
    }                                             

    /**
     * 恢复播放视频
     */
    fun resume() {
        video_player.onVideoResume()
    }

    /**
     * 获取播放状态
     */
    val playState: Int
        get() = video_player.getCurrentState()

}

/*
 * Wraps a layout that holds one DetailVideoPlayer child and forwards playback commands to it. Each
 * method looks the player up through getChildView, which caches findViewById results by id, and
 * casts the result; some calls go to the player itself and others to its currentPlayer, cast to
 * DetailVideoPlayer.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.syvazo.pulltorefresh.PullableRecyclerView
import com.obdeno.common.util.AutoPlayUtil
import com.jalmerio.qbstory.AppIds.id.video_player
import com.jalmerio.qbstory.base.view.activity.BaseActivity

class DetailVideoItemLayout @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * Created on the first lookup; a null result is stored too, but because null counts as a miss,
     * the search repeats on every call until the view exists.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun getChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        val view = viewCache!![id]
        if (view == null) {
            val viewNew = findViewById<View>(id)
            viewCache!![id] = viewNew
            return viewNew
        }
        return view
    }

    fun resumePlayback(){
        // Restarts playback only when AutoPlayUtil.canAutoPlay allows it for this context;
        // otherwise it does nothing.
        if (AutoPlayUtil.canAutoPlay(context)){
            (getChildView(video_player) as DetailVideoPlayer).currentPlayer.startPlayLogic()
        }
    }

    fun startPlayback(context: Context){
        (getChildView(video_player) as DetailVideoPlayer).startWindowFullscreen(context,false,true)
    }

    /**
     * Sets the URL before the thumbnail, and both go to currentPlayer rather than to the outer
     * player.
     */
    fun playWithThumb(activity: BaseActivity, url: String?, thumbUrl: String?){
        ((getChildView(video_player) as DetailVideoPlayer).currentPlayer as DetailVideoPlayer).playUrl(url, true, "", activity)
        ((getChildView(video_player) as DetailVideoPlayer).currentPlayer as DetailVideoPlayer).setThumb(thumbUrl)
    }

    fun stopPlayback(){
        (getChildView(video_player) as DetailVideoPlayer).release()
        // After releasing this player, also releases every video held by the shared
        // GSYVideoManager.
        GSYVideoManager.releaseAllVideos()
    }

    fun pausePlayback(){
        (getChildView(video_player) as DetailVideoPlayer).onVideoPause()
    }

    fun resetPlayer(){
        ((getChildView(video_player) as DetailVideoPlayer).currentPlayer as DetailVideoPlayer).hideFullscreenCover()
    }

    fun getFullscreenRecycleView(): PullableRecyclerView? {
        return (getChildView(video_player) as DetailVideoPlayer).fullscreenRecycleView
    }

    /**
     * 获取当前播放状态
     */
    fun getPlayState(): Int {
        return (getChildView(video_player) as DetailVideoPlayer).currentState
    }

    fun setHideSelect(isHide : Boolean){
        (getChildView(video_player) as DetailVideoPlayer).setHideSelect(isHide)
    }

    fun setLoop(isLoop : Boolean){
        (getChildView(video_player) as DetailVideoPlayer).setLoop(isLoop)
    }

    fun setPlayerListener(playerListener: DetailVideoPlayer.PlayerListener){
        (getChildView(video_player) as DetailVideoPlayer).setPlayerListener(playerListener)
    }

}

/*
 * Inflates one audio row and keeps its title and play icon in step with the shared player.
 * bindData fills the row, stores the item id and wires two clicks: the row passes the bean to
 * AppUtil.toDetail and logs an Umeng event, and the play icon hands a StoryAudioInfo to
 * AudioModel.execPlay. While the row is attached, an AudioStateReceiver reads the current audio
 * from AudioModel on each UPDATE_STATE broadcast and highlights the row only when that audio's
 * versionId equals the stored itemId.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obdeno.common.util.LogUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.story.R

class LayoutAudioPlayer : LinearLayout {
    private var viewCache: HashMap<Int, View>? = null
    private lateinit var mContext: Context
    private lateinit var root: View

    private var receiver: AudioStateReceiver? = null
    /**
     * Only the receiver writes this field, and it takes the value from AudioModel, not from the
     * broadcast's extras.
     */
    private var audioInfo: StoryAudioInfo? = null

    /**
     * Compared with the playing audio's versionId, and stays 0 until bindData gets a non-null
     * bean.
     */
    private var itemId: Int = 0

    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }

    private fun initView() {
        // attachToRoot is false and the view is added right after, so root is the inflated view
        // itself and can carry its own click listener.
        root = LayoutInflater.from(mContext).inflate(R.layout.layout_audio_player, this@LayoutAudioPlayer, false)
        addView(root)
    }

    fun bindData(bean: StoryOrAlbumBean?, context: Context, isComment: Boolean, itemPosition: Int, position: Int) {
        // A null bean leaves the texts, colors and listeners of any earlier bind in place.
        if (bean != null) {
            findCachedView<TextView>(ResIds.ViewIds.tvName)!!.text = bean.title
            // Each bind resets the row to the gray look. The receiver applies the orange look only
            // on the next state broadcast.
            findCachedView<TextView>(ResIds.ViewIds.tvName)!!.setTextColor(mContext.resources.getColor(R.color.common_txt_666666))
            findCachedView<ImageView>(ResIds.ViewIds.ivPlay)!!.setImageResource(R.mipmap.icon_bofang_hui_3x)

            itemId = bean.itemId
            root.setOnClickListener {
                AppUtil.toDetail(mContext, bean)
                //埋点
                val eventMap = HashMap<String, String>()
                eventMap.put("Index", itemPosition.toString())
                eventMap.put("Position", position.toString())
                // The context argument is used only for this event; everything else uses the
                // constructor's context.
                MobclickAgent.onEvent(context, UMPoint.Home_Content_Click.value(), eventMap)
            }
            findCachedView<ImageView>(ResIds.ViewIds.ivPlay)!!.setOnClickListener {
                // Builds the request from this bind's bean with storyId 0, so the listener set by
                // the latest bind decides what plays.
                val audioInfo = StoryAudioInfo()
                audioInfo.storyId = 0
                audioInfo.versionId = bean.itemId
                audioInfo.title = bean.title
                AudioModel.execPlay(mContext, audioInfo, false)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        LogUtil.log(this.toString())
        registerStateReceiver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterStateReceiver()
    }

    // Highlights this item while its audio is playing
    inner class AudioStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (StoryAudioService.UPDATE_STATE == intent.action) {
                audioInfo = AudioModel.getCurrentAudioInfo()
                if (audioInfo?.state != null) {
                    // Only "playing" and "stop" change the row; the other states leave its current
                    // look.
                    when (audioInfo?.state) {
                        "init" -> {
                        }
                        "prepared" -> {
                        }
                        "playing" -> {
                            // Every attached row gets the same broadcast, so each one either
                            // lights up or resets. For example, with itemId 42, a playing
                            // versionId of 42 turns this row orange and any other row gray.
                            if (audioInfo?.versionId == itemId) {
                                findCachedView<ImageView>(ResIds.ViewIds.ivPlay)!!.setImageResource(R.mipmap.icon_zanting_3x)
                                findCachedView<TextView>(ResIds.ViewIds.tvName)!!.setTextColor(mContext.resources.getColor(R.color.common_orange))
                            } else {
                                findCachedView<ImageView>(ResIds.ViewIds.ivPlay)!!.setImageResource(R.mipmap.icon_bofang_hui_3x)
                                findCachedView<TextView>(ResIds.ViewIds.tvName)!!.setTextColor(mContext.resources.getColor(R.color.common_txt_666666))
                            }
                        }
                        "pause" -> {
                        }
                        "stop" -> {
                            findCachedView<ImageView>(ResIds.ViewIds.ivPlay)!!.setImageResource(R.mipmap.icon_bofang_hui_3x)
                            findCachedView<TextView>(ResIds.ViewIds.tvName)!!.setTextColor(mContext.resources.getColor(R.color.common_txt_666666))
                        }
                        "error" -> {
                        }
                    }
                }
            }
        }
    }

    private fun registerStateReceiver() {
        // Unregistering first keeps a second attach from leaving two receivers registered for this
        // row.
        unregisterStateReceiver()
        receiver = AudioStateReceiver()

        val filter = IntentFilter()
        filter.addAction(StoryAudioService.UPDATE_STATE)
        // Uses the view's own context, which is the one handed to the constructor.
        context.registerReceiver(receiver, filter)
    }

    private fun unregisterStateReceiver() {
        // The null check lets repeated detaches pass, since unregistering a receiver that is not
        // registered throws.
        if (receiver != null) {
            context.unregisterReceiver(receiver)
            receiver = null
        }
    }


    /**
     * Children live inside root, and findViewById still reaches them because root was added to
     * this layout.
     */
    fun <T : View> findCachedView(resId: Int): T? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById<T>(resId)
            viewCache!![resId] = view
        }
        return view as T
    }
}

/*
 * Shows one story as a list item and wires up its taps. setData stores a Story and fills in the
 * title, narrator name, word count, play count, voice length, follow button and two images. The
 * click handlers, attached in onFinishInflate, read that stored story when tapped. Tapping the
 * item opens the audio player, and "letMeSpeak" opens recording, or login when not logged in. The
 * share area asks the API for share text before sharing, and the follow button adds or removes a
 * follow. setData must run before any tap, because each handler dereferences story with !!.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.R
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.data.ret.ShareTxtReturn
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.qbstory.view.activity.StoryRecordActivity
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import de.greenrobot.event.EventBus
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent

class LayoutSpeakStoryVh : LinearLayout {

    var story: Story? = null


    /**
     * Holds the constructor's context; the handlers cast it to Activity, so this view must be
     * inflated with an Activity context or those taps throw ClassCastException.
     */
    internal var mContent: Context

    constructor(context: Context) : super(context) {
        mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContent = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Listeners are attached once the children exist; they read story at click time, so a
        // later setData changes what a tap acts on without re-registering.
        initClickListeners()
    }

    fun setData(storyResultData: ItemStoryData) {
        this.story = storyResultData.story
        // The item's story must be non-null, or the !! throws here.
        setData(this.story!!)
    }

    fun setData(story: Story) {
        this.story = story
        val storyTitleTv = findViewById(R.id.storyTitleTv) as TextView
        storyTitleTv.setText(story.title)
        val tSpeakName = findViewById(R.id.speakName) as TextView
        tSpeakName.setText(story.userNick)
        val wordsCountTf = findViewById(R.id.tv_lyric_char_num) as TextView
        wordsCountTf.setText("字数：" + story.wordsCount)
        val playCountTv = findViewById(R.id.tv_play_num) as TextView
        // playCount must be non-null; it is narrowed to Int before formatting.
        playCountTv.setText(StringUtil.formatNumber(story.playCount!!.toInt()))
        val voiceTimeTv = findViewById(R.id.tv_voice_time) as TextView
        voiceTimeTv.setText(story.voiceLen)
        // The follow button is hidden on the logged-in user's own story and shown on everyone
        // else's.
        if(story.userId == UserInfoModel.getUserId()){
            (findViewById(R.id.speakAttention) as TextView).visibility = View.GONE
        }else{
            (findViewById(R.id.speakAttention) as TextView).visibility = View.VISIBLE
        }
        // isFollow 0 shows the yellow follow label; any other value, such as 1, shows the grey
        // unfollow label.
        if(story.isFollow == 0){
            (findViewById(R.id.speakAttention) as TextView).text = "+关注"
            (findViewById(R.id.speakAttention) as TextView).setTextColor(Color.parseColor("#FFC900"))
        }else {
            (findViewById(R.id.speakAttention) as TextView).text = "取消关注"
            (findViewById(R.id.speakAttention) as TextView).setTextColor(Color.parseColor("#ADADAD"))
        }
        (findViewById(R.id.speakAvatarFPV) as SimpleDraweeView).setImageURI(story.avatarUrl)
        (findViewById(R.id.storyCoverFPV) as SimpleDraweeView).setImageURI(story.cover)
    }

    private fun initClickListeners() {
        val letMeSpeak = findViewById(R.id.letMeSpeak) as TextView
        letMeSpeak.setOnClickListener(View.OnClickListener {
            if (AppUtil.isLogin()) {
                // The analytics event is sent only when a category name exists, with that name as
                // its value; the recording screen opens either way.
                if(story!!.cateName != null) {
                    val map = HashMap<String, String>()
                    map.put("storyCategoryName",story!!.cateName!!)
                    LogUtil.log("storyCategoryName=" + story!!.cateName!!)
                    MobclickAgent.onEvent(mContent, UMPoint.Index_Speak_All.value(), story!!.cateName!!)
                }
                StoryRecordActivity.launch(mContent as Activity, story!!)
            }else{
                LoginActivity.launch(mContent as Activity)
            }
        })
        (findViewById(R.id.toShareLayout) as LinearLayout).setOnClickListener {
           //创作说即分享
            if (story != null) {
                val apiHelper = ApiHelper.getApi()
                if (apiHelper != null) {
                    // The title must be non-null for this call; the numeric id is sent as a
                    // string.
                    apiHelper.speakTurn(story!!.title!!, story!!.id.toString(), object : ApiCallback<ShareTxtReturn>() {
                        fun handleShare(str: ShareTxtReturn?) {
                            // fall back to the story's own cover
                            if (StringUtil.isEmpty(str!!.share!!.cover) && !StringUtil.isEmpty(story!!.cover)) {
                                str!!.share!!.cover = story!!.cover
                            }
                            QbtUtil.shareStory(shareInfo = str!!.share!!, context = mContent)
                        }

                        override fun success(o: ShareTxtReturn?) {
                            handleShare(o)
                        }
                        // A failed share request shows the error message to the user.
                        override fun error(code: String, errorMsg: String) {
                            // Base error handling runs first, then the message is shown as a
                            // toast.
                            super.error(code, errorMsg)
                            ToastUtil.show(errorMsg)
                        }
                    })
                }
            }
        }
        // findViewById also matches this view's own id, so this can be the layout itself; the cast
        // requires a LayoutSpeakStoryVh.
        var itemSpeakLayout = findViewById(R.id.itemSpeakLayout) as LayoutSpeakStoryVh
        itemSpeakLayout.setOnClickListener {
            AudioPlayerActivity.launchVoice(mContent as Activity,story!!.id,story!!.title!!)
        }
        var speakAttention = findViewById(R.id.speakAttention) as TextView
        speakAttention.setOnClickListener(OnClickListener {
            // The choice uses the stored isFollow; the callbacks do not change it, so the button
            // only updates after setData runs again with new data.
            if (story!!.isFollow == 0) {
                addFollow(story!!.userId.toString())
            } else {
                cancelFollow(story!!.userId.toString())
            }
        })
    }

    /**
     * Does nothing when no API helper is available.
     */
    fun addFollow(aid: String) {
        val apiHelper = ApiHelper.getApi()
        if (apiHelper != null) {
            apiHelper.addFollow(aid, AddFollowCallback())
        }
    }

    /**
     * Being a nested class rather than an inner one, it has no reference to the view; success only
     * posts a sticky event, which EventBus keeps for subscribers that register later.
     */
    private class AddFollowCallback : ApiCallback<Void>() {
        override fun success(o: Void?) {
            postAttentionEvent(o)
        }

        override fun error(code: String, error: String) {
            super.error(code, error)
            ToastUtil.show(error)
        }

        fun postAttentionEvent(aVoid: Void?) {
            EventBus.getDefault().postSticky(AddAttentionEvent())
        }
    }

    fun cancelFollow(aid: String) {
        val apiHelper = ApiHelper.getApi()
        if (apiHelper != null) {
            apiHelper.delFollow(aid, DelFollowCallback())
        }
    }

    /**
     * Unfollow posts the same AddAttentionEvent as follow, so subscribers cannot tell the two
     * apart by event type.
     */
    private class DelFollowCallback : ApiCallback<Void>() {
        override fun success(o: Void?) {
            postAttentionEvent(o)
        }

        override fun error(code: String, error: String) {
            super.error(code, error)
            ToastUtil.show(error)
        }

        fun postAttentionEvent(aVoid: Void?) {
            // postSticky replaces any earlier sticky AddAttentionEvent, so only the latest result
            // is kept.
            EventBus.getDefault().postSticky(AddAttentionEvent())
        }
    }

}

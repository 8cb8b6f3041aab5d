/*
 * Ranking row view that shows a user's avatar, nickname and play count, plus a rank badge chosen
 * by list position. A click listener attached in onFinishInflate opens the audio player for the
 * bound user. That listener reads userInfoData, so setUserData must run before the row can be
 * tapped. setStoryData only stores the story and updates no view.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.LogUtil
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.data.UserInfoData
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.story.R

class LayoutSpeakRankVh : LinearLayout {
    internal var mContent: Context
    internal lateinit var story: Story
    /**
     * Being lateinit, a tap before setUserData throws UninitializedPropertyAccessException.
     */
    internal lateinit var userInfoData: UserInfoData
    constructor(context: Context) : super(context) {
        mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContent = context
    }

    private fun initClickListeners() {
        findViewById<LayoutSpeakRankVh>(R.id.vh_speak_rank).setOnClickListener { AudioPlayerActivity.launchVoice(mContent as Activity, userInfoData.userInfo!!.id, "") }
    }



    override fun onFinishInflate() {
        super.onFinishInflate()
        initClickListeners()
    }

    fun setPositionIcon(position: Int) {
        LogUtil.log("positionIcon=" + position)
        // Positions 0 to 6 map to badges no_4 to no_10, an offset of four; for example, position 2
        // selects no_6.
        val iconRes = when (position) {
            0 -> R.mipmap.no_4
            1 -> R.mipmap.no_5
            2 -> R.mipmap.no_6
            3 -> R.mipmap.no_7
            4 -> R.mipmap.no_8
            5 -> R.mipmap.no_9
            6 -> R.mipmap.no_10
            else -> 0
        }

        // For any other position iconRes stays 0, and the ImageView keeps whatever image it
        // already had.
        if (iconRes != 0){
            findViewById<ImageView>(R.id.iv_position_icon).setImageResource(iconRes)
        }

    }

    fun setStoryData(story: Story) {
        this.story = story

    }

    fun setUserData(item: UserInfoData) {
        this.userInfoData = item
        // Each use dereferences userInfo with !!, so a UserInfoData whose userInfo is null throws
        // here before any view is filled.
        findViewById<SimpleDraweeView>(R.id.sdv_avatar).setImageURI(item.userInfo!!.avatarUrl)
        findViewById<TextView>(R.id.tvName).setText(item.userInfo!!.userNick)
        LogUtil.log("item.userInfo!!.Playcount.toString()=" + item.userInfo!!.playCount.toString())
        findViewById<TextView>(R.id.listenerNumTxt).text = item.userInfo!!.playCount.toString() +"次"

    }
}

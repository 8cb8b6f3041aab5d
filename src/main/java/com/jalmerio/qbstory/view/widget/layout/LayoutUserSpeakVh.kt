/*
 * Shows one anchor's avatar, fan count and nickname, plus a follow toggle that sends add-follow or
 * remove-follow requests. setData stores the AnchorInfo and fills in the views. The click listener
 * attached in onFinishInflate reads that stored value, so setData has to run before the first tap.
 * On success each request's callback posts an AddAttentionEvent, and on error it shows the server
 * message as a toast. The layout itself is redrawn only by a later setData call.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.AnchorInfo
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.jalmerio.story.R

import de.greenrobot.event.EventBus

class LayoutUserSpeakVh : LinearLayout {

    internal constructor(context: Context) : super(context) {
        mContent = context
    }

    internal constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContent = context
    }

    internal constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContent = context
    }

    internal var mContent: Context
    var anchorInfo: AnchorInfo? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        initAttentionClick()

    }

    private fun initAttentionClick() {
        // 未关注时关注，已关注时取消关注
        findViewById<TextView>(ResIds.ViewIds.vhAttentionTv).setOnClickListener {
            // An isFollow of 0 means not followed. Any other value, for example 2, takes the
            // remove branch.
            if (anchorInfo!!.isFollow == 0) {
                addFollow(anchorInfo!!.userId.toString())
            } else {
                delFollow(anchorInfo!!.userId.toString())
            }
        }
    }

    fun setData(anchorInfo: AnchorInfo) {
        this.anchorInfo = anchorInfo
        findViewById<SimpleDraweeView>(ResIds.ViewIds.vhAnchorCoverFPV)
                .setImageURI(anchorInfo.avatarUrl)
        findViewById<TextView>(ResIds.ViewIds.vhAnchorListenNumTv)
                .setText("${anchorInfo.fansCount}粉丝")
        findViewById<TextView>(ResIds.ViewIds.vhAnchorNameTv)
                .setText(anchorInfo.userNick)
        // The selected state is true only when isFollow is 1, but the background below treats
        // every non-zero value as followed. So isFollow = 2 gives an unselected view with the
        // followed image.
        findViewById<TextView>(ResIds.ViewIds.vhAttentionTv).isSelected = anchorInfo.isFollow == 1
        // The button is hidden when the anchor is the logged-in user, so the user is never offered
        // a follow of themselves.
        if (anchorInfo.userId == UserInfoModel.getUserId()) {
            findViewById<TextView>(ResIds.ViewIds.vhAttentionTv).visibility = View.GONE
        } else {
            findViewById<TextView>(ResIds.ViewIds.vhAttentionTv).visibility = View.VISIBLE
        }
        // Both branches clear the text, so the follow state shows only through the background
        // image.
        if(anchorInfo.isFollow == 0) {
            findViewById<TextView>(ResIds.ViewIds.vhAttentionTv).text = ""
            findViewById<TextView>(ResIds.ViewIds.vhAttentionTv).setBackgroundResource(R.mipmap.shipin_guanzhu_3x)
        } else {
            findViewById<TextView>(ResIds.ViewIds.vhAttentionTv).text = ""
            findViewById<TextView>(ResIds.ViewIds.vhAttentionTv).setBackgroundResource(R.mipmap.shiping_yiguanzhu_3x)
        }
    }

    fun addFollow(aid: String){
        // If getApi() returns null, the safe call skips the request, and no callback or toast
        // follows.
        ApiHelper.getApi()?.addFollow(aid, AddFollowCallback())
    }

    fun delFollow(aid: String){
        ApiHelper.getApi()?.delFollow(aid, DelFollowCallback())
    }

    /**
     * Holds no reference to the layout, so it can only announce the change through the default
     * EventBus. Subscribers must refresh the data themselves.
     */
    internal class AddFollowCallback : ApiCallback<Void>() {
        override fun success(t: Void) {
            postAttentionEvent(t)
        }

        fun postAttentionEvent(t: Void) {
            EventBus.getDefault().post(AddAttentionEvent())
        }

        /**
         * Lets the base class handle the error first, then shows the server's message as a toast.
         */
        override fun error(code: String, error: String) {
            super.error(code, error)
            ToastUtil.show(error)
        }
    }

    /**
     * Posts the same AddAttentionEvent type as AddFollowCallback, so subscribers receive one event
     * type for both follow and unfollow.
     */
    internal class DelFollowCallback : ApiCallback<Void>() {
        override fun success(t: Void) {
            postAttentionEvent(t)
        }

        fun postAttentionEvent(t: Void) {
            EventBus.getDefault().post(AddAttentionEvent())
        }

        override fun error(code: String, error: String) {
            super.error(code, error)
            ToastUtil.show(error)
        }
    }


}

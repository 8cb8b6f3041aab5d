/*
 * A list row that shows an AnchorInfo's nick, work count, avatar and a follow toggle. The toggle
 * listener is bound once in onFinishInflate, and setData must run before any click because both
 * click handlers read anchorInfo. Tapping the toggle sends an add or delete follow request, chosen
 * by isFollow, and tapping the row opens AnchorDetailActivity. Each request's callback posts a
 * sticky AddAttentionEvent on success or shows a toast on error. The row itself never changes
 * anchorInfo or its label after a request.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.AnchorInfo
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.jalmerio.qbstory.view.activity.AnchorDetailActivity

import de.greenrobot.event.EventBus

class ItemContentAnchorH : LinearLayout {

    var anchorInfo: AnchorInfo? = null
    internal var mContent: Context

    /**
     * These getters call findViewById on every access rather than caching the view.
     */
    private val addAttentionTv: TextView
        get() = findViewById(ResIds.id.addAttentionTv) as TextView

    private val nameTv: TextView
        get() = findViewById(ResIds.id.nameTv) as TextView

    private val numTv: TextView
        get() = findViewById(ResIds.id.numTv) as TextView

    private val avatarFPV: SimpleDraweeView
        get() = findViewById(ResIds.id.avatarFPV) as SimpleDraweeView

    constructor(context: Context) : super(context) {
        this.mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        this.mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        this.mContent = context
    }

    /**
     * Binding happens here because the child ids can only be found once inflation has finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindListeners()
    }

    private fun bindListeners() {
        addAttentionTv.setOnClickListener {
            // An isFollow of 0 means not followed, so the tap follows; any other value unfollows.
            if (anchorInfo!!.isFollow == 0) {
                addFollow(anchorInfo!!.userId.toString())
            } else {
                delFollow(anchorInfo!!.userId.toString())
            }
        }
    }

    fun setData(anchorInfo: AnchorInfo) {
        this.anchorInfo = anchorInfo

        nameTv.text = anchorInfo!!.userNick
        numTv.text = anchorInfo!!.productNum.toString() + "个作品"

        // The same 0 test picks the label, colour and selected state, so isFollow = 1 gives a
        // grey, selected "取消关注".
        if (anchorInfo!!.isFollow == 0) {
            addAttentionTv.text = "+关注"
            addAttentionTv.setTextColor(Color.parseColor("#FFC900"))
            addAttentionTv.isSelected = false
        } else {
            addAttentionTv.text = "取消关注"
            addAttentionTv.setTextColor(Color.parseColor("#ADADAD"))
            addAttentionTv.isSelected = true
        }

        avatarFPV.setImageURI(anchorInfo!!.avatarUrl)

        // Each setData call replaces the row listener, which captures the anchorInfo passed in.
        setOnClickListener {
            AnchorDetailActivity.start(mContent,anchorInfo!!.userId)
        }
    }

    fun addFollow(aid: String) {
        val api = ApiHelper.getApi()
        // If getApi returns null, no request is sent and nothing is shown.
        api?.addFollow(aid, AddFollowCallback())

    }

    fun delFollow(aid: String) {
        val api = ApiHelper.getApi()
        api?.delFollow(aid, DelFollowCallback())

    }

    class AddFollowCallback : ApiCallback<Void>() {
        override fun success(aVoid: Void) {
            // Posting it sticky means subscribers that register later still receive the most
            // recent event.
            EventBus.getDefault().postSticky(AddAttentionEvent())
        }

        override fun error(code: String, error: String) {
            super.error(code, error)
            ToastUtil.show(error)
        }
    }

    class DelFollowCallback : ApiCallback<Void>() {
        override fun success(aVoid: Void) {
            // Unfollowing posts the same event type as following, so a receiver cannot tell the
            // two apart by type.
            EventBus.getDefault().postSticky(AddAttentionEvent())
        }

        override fun error(code: String, error: String) {
            super.error(code, error)
            ToastUtil.show(error)
        }
    }

}

/*
 * A RecyclerView adapter for the message center that registers six view types and binds each row
 * with the data class for its type. convert reads the holder's view type and hands the row to one
 * private bind method, casting the entity to that method's class. Because of this cast, each
 * item's reported type must match its class, or binding throws ClassCastException. Fan rows call
 * addFollow or delFollow, whose callbacks post an AddAttentionEvent on EventBus when the request
 * succeeds and show a toast when it fails. Nothing here changes item.isFollow after a request, so
 * the button keeps its label until the row is bound again with new data.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.image.ImageLoader
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.BadgeView
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.MsgCommentData
import com.jalmerio.qbstory.model.data.MsgReturn
import com.jalmerio.qbstory.model.data.MsgSysData
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.jalmerio.qbstory.view.activity.AnchorDetailActivity
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.qbstory.view.activity.MsgActivityListActivity
import com.jalmerio.qbstory.view.activity.MsgCommentListActivity
import com.jalmerio.qbstory.view.activity.MsgFansAttentionActivity
import com.jalmerio.qbstory.view.activity.MsgListActivity
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import de.greenrobot.event.EventBus

/**
 * Description:消息列表adapter
 *
 */
class MsgAdapter(constructor: (MutableList<MultiItemEntity>)?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(constructor) {
    /**
     * View-type ids. Each item reports one of these through its MultiItemEntity type, and convert
     * dispatches on that value.
     */
    companion object {
        val TYPE_MSG_LIST = 0x202
        val TYPE_SYS_MSG = 0x203
        val TYPE_ACTIVITY = 0x204
        val TYPE_COMMENT = 0x205
        val TYPE_ATTENTION = 0x206
        val TYPE_FANS = 0x207
    }

    /**
     * Links each view type to its row layout. BaseMultiItemQuickAdapter inflates the layout that
     * matches the item's type before convert runs.
     */
    init {
        addItemType(MsgAdapter.TYPE_MSG_LIST, R.layout.item_msg)
        addItemType(MsgAdapter.TYPE_SYS_MSG, R.layout.vh_msg_list_item)
        addItemType(MsgAdapter.TYPE_ACTIVITY, R.layout.vh_activity)
        addItemType(MsgAdapter.TYPE_COMMENT, R.layout.vh_msg_list_comment)
        addItemType(MsgAdapter.TYPE_ATTENTION, R.layout.vh_msg_attention)
        addItemType(MsgAdapter.TYPE_FANS, R.layout.vh_msg_fans)
    }

    /**
     * 关注列表Item
     */
    private fun convertAttentionItem(helper: BaseViewHolder, item: MsgCommentData) {
        // The avatar URL goes straight to the Fresco view through setImageURI rather than through
        // ImageLoader.
        helper.getView<SimpleDraweeView>(R.id.sdv_avatar).setImageURI(item.avatarUrl)
        helper.getView<TextView>(R.id.tv_name).text = item.userNick
        helper.getView<TextView>(R.id.tv_time).text = item.createTime
        helper.getView<TextView>(R.id.tv_desc).text = item.brief
        // Opens the user's detail page only when mContext is an Activity. With any other context
        // the tap does nothing.
        helper.itemView.setOnClickListener {
            if (mContext is Activity) {
                AnchorDetailActivity.start(mContext as Activity, item.userId)
            }
        }
    }

    //消息中心的消息列表
    private fun convertMsgListItem(helper: BaseViewHolder, item: MsgReturn.ListBean) {
        val iv = helper.getView<SimpleDraweeView>(R.id.iv_cover)
        // groupId 1 to 4 each choose a category icon. Any other groupId sets no icon here.
        if (item.groupId == 1) {// 系统消息（系统通知）
            iv.setActualImageResource(R.mipmap.msg_type_sys)
        } else if (item.groupId == 2) {//活动
            iv.setActualImageResource(R.mipmap.msg_type_activity)
        } else if (item.groupId == 3) {//消息
            iv.setActualImageResource(R.mipmap.msg_type_msg)
        } else if (item.groupId == 4) {//关注
            iv.setActualImageResource(R.mipmap.msg_type_guanzhu)
        }
        helper.getView<TextView>(R.id.tv_title).text = item.title
        helper.getView<TextView>(R.id.tv_time).text = item.date
        helper.getView<TextView>(R.id.tv_desc).text = item.desc
        val badge = helper.getView<BadgeView>(R.id.tv_msg_red_oval)
        // A positive count is shown on the badge; for example, msgNum 3 shows 3. A count of zero
        // or less hides the badge.
        if (item.msgNum > 0) {
            badge.setBadgeCount(item.msgNum)
        } else {
            badge.visibility = View.GONE
        }
        helper.itemView.setOnClickListener {
            // Only the badge view is cleared on tap. item.msgNum keeps its value.
            badge.setBadgeCount(0)
            // The same groupId values as the icon choice pick the list screen to open, and any
            // other value opens nothing.
            when (item.groupId) {
                1 -> MsgListActivity.start(mContext)//系统消息（系统通知）
                2 -> MsgActivityListActivity.start(mContext)//活动
                3 -> MsgCommentListActivity.start(mContext)//消息（评论）
                4 -> MsgFansAttentionActivity.launcher.start(mContext, "1")//关注
            }
        }
    }

    /** 活动消息（系统消息） */
    private fun convertActivityItem(helper: BaseViewHolder, item: MsgSysData) {
        // The cover is loaded through ImageLoader with no check for an empty path, unlike
        // system-notice rows.
        ImageLoader.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_msg_activity), item.coverPath)
        helper.getView<TextView>(R.id.tv_mgs_activity_title).text = item.title
        // Keeps the text before the first space and turns dashes into slashes, so "YYYY-MM-DD
        // hh:mm" becomes "YYYY/MM/DD". A null startTime or endTime throws at the !!.
        val startTime = item.startTime!!.split(" ")[0].replace("-", "/")
        val enTime = item.endTime!!.split(" ")[0].replace("-", "/")
        // The two dates are joined with a dash, giving "start-end".
        helper.getView<TextView>(R.id.tv_msg_activity_time).text = startTime + "-" + enTime
        helper.itemView.setOnClickListener {
            if (mContext is Activity) {
                WebSchemeRedirect.handleWebClick(mContext as Activity, item.linkUrl, true)
            }
        }
    }

    //系统消息（系统通知）
    private fun convertSysMsgItem(helper: BaseViewHolder, item: MsgSysData) {
        val sdv = helper.getView<SimpleDraweeView>(R.id.sdv_sys_msg_cover)
        // Visibility is set in both branches so a recycled row never keeps the cover state of an
        // earlier item.
        if (StringUtil.isNotEmpty(item.coverPath)) {
            ImageLoader.loadImage(sdv, item.coverPath)
            sdv.visibility = View.VISIBLE
        } else {
            sdv.visibility = View.GONE
        }
        helper.getView<TextView>(R.id.tv_sys_msg_title).text = item.title
        helper.getView<TextView>(R.id.tv_sys_msg_time).text = item.sendTime
        helper.getView<TextView>(R.id.tv_sys_msg_content).text = item.content

        helper.itemView.setOnClickListener {
            if (mContext is Activity) {
                WebSchemeRedirect.handleWebClick(mContext as Activity, item.linkUrl, true)
            }
        }
    }


    /**
     * 粉丝列表Item
     */
    private fun convertFansItem(helper: BaseViewHolder, item: MsgCommentData) {
        helper.getView<SimpleDraweeView>(R.id.sdv_avatar).setImageURI(item.avatarUrl)
        helper.getView<TextView>(R.id.tv_name).text = item.userNick
        helper.getView<TextView>(R.id.tv_time).text = item.createTime
        val tvAttention = helper.getView<TextView>(R.id.tv_attention)

        //isFollow 为1时已关注
        if (item.isFollow == null || item.isFollow != 1) {
            tvAttention.text = "关注"
            tvAttention.setTextColor(Color.parseColor("#ffffff"))
            tvAttention.setBackgroundResource(R.drawable.bg_ffa400_27)
        } else {
            tvAttention.text = "取消关注"
            tvAttention.setTextColor(Color.parseColor("#FFC000"))
            tvAttention.setBackgroundResource(R.drawable.bg_attention)
        }
        tvAttention.setOnClickListener {
            // The follow state is read again at tap time. When not followed, the tap sends the
            // follow request at once; when followed, it opens a confirmation dialog first.
            if (item.isFollow == null || item.isFollow != 1) {
                addFollow(item.userId.toString())
            } else {
                val dialog = DialogFactory.createAlertDialog(mContext, "", "确定不再关注 ？")
                dialog.show()
                // delFollow runs only from the dialog's confirm button. The dialog is dismissed
                // right after the request is sent, not after the response arrives.
                dialog.confirmButton!!.setOnClickListener {
                    delFollow(item.userId.toString())
                    dialog.dismiss()
                }
            }
        }
        // A tap on the row itself, outside the button, opens the user's detail page.
        helper.itemView.setOnClickListener {
            if (mContext is Activity) {
                AnchorDetailActivity.start(mContext as Activity, item.userId)
            }
        }
    }

    /**
     * 消息Item(评论)
     */
    private fun convertCommentItem(helper: BaseViewHolder, item: MsgCommentData) {
        helper.getView<SimpleDraweeView>(R.id.sdv_avatar).setImageURI(item.avatarUrl)
        // The avatar and the cover both go to Fresco views through setImageURI.
        helper.getView<SimpleDraweeView>(R.id.sdv_cover).setImageURI(item.cover)
        helper.getView<TextView>(R.id.tv_name).text = item.userNick
        helper.getView<TextView>(R.id.tv_time).text = item.createTime
        helper.getView<TextView>(R.id.tv_comment).text = item.comment
        helper.getView<LinearLayout>(R.id.ll_voice).setOnClickListener {
            // Starts the audio player with the comment's voiceId and an empty string. mContext is
            // cast to Activity without the check used by the other rows.
            AudioPlayerActivity.launchVoice((mContext as Activity), item.voiceId!!, "")
        }
    }


    /**
     * Dispatches on the holder's view type, which comes from the item's type. A type without a
     * branch leaves the row unbound.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_MSG_LIST -> convertMsgListItem(helper, item as MsgReturn.ListBean)
            TYPE_SYS_MSG -> convertSysMsgItem(helper, item as MsgSysData)
            TYPE_ACTIVITY -> convertActivityItem(helper, item as MsgSysData)
            TYPE_COMMENT -> convertCommentItem(helper, item as MsgCommentData)
            TYPE_ATTENTION -> convertAttentionItem(helper, item as MsgCommentData)
            TYPE_FANS -> convertFansItem(helper, item as MsgCommentData)
        }
    }

    //添加关注
    fun addFollow(aid: String) {
        // When getApi() returns null, no request is sent and neither callback runs.
        ApiHelper.getApi()?.addFollow(aid, AddFollowCallback())
    }


    //取消关注
    fun delFollow(aid: String) {
        ApiHelper.getApi()?.delFollow(aid, DelFollowCallback())
    }

    /**
     * Handles the result of the follow request. On success it posts AddAttentionEvent so that
     * subscribers can reload.
     */
    class AddFollowCallback : ApiCallback<Void>() {
        override fun success(aVoid: Void) {
            EventBus.getDefault().post(AddAttentionEvent())
        }

        /**
         * Runs the base error handling first, then shows the server's error text as a toast.
         */
        override fun error(code: String, error: String) {
            super.error(code, error)
            ToastUtil.show(error)
        }
    }

    /**
     * Posts the same AddAttentionEvent type as AddFollowCallback, so subscribers cannot tell a
     * follow from an unfollow by the event alone.
     */
    class DelFollowCallback : ApiCallback<Void>() {
        override fun success(aVoid: Void) {
            EventBus.getDefault().post(AddAttentionEvent())
        }

        override fun error(code: String, error: String) {
            super.error(code, error)
            ToastUtil.show(error)
        }
    }

}

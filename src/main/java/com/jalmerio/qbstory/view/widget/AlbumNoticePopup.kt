/*
 * A popup that shows album notices and remarks as inflated rows and closes through its close icon.
 * getPopupView inflates the layout and caches the close icon and the two containers. The init
 * block, the animation and dismiss hooks, and fillNotices all read those cached views, so
 * getPopupView has to run first. fillNotices appends one row per notice and one per remark, and
 * rows pile up across calls.
 */
package com.jalmerio.qbstory.view.widget

import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdeno.common.popup.base.BasePopup
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.story.R

class AlbumNoticePopup(context: Activity) : BasePopup(context), View.OnClickListener {

    private lateinit var popupView: View
    private lateinit var ivClose: ImageView
    private lateinit var ll_notice_container: LinearLayout
    private lateinit var ll_remark_container: LinearLayout

    init {
        // ivClose must already be assigned by getPopupView when this runs, otherwise the
        // lateinit access throws.
        setupListeners()
    }

    override fun getPopupView(): View {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_slide_album_notice, null)
        ivClose = popupView.findViewById(R.id.ivClose) as ImageView
        ll_notice_container = popupView.findViewById(R.id.ll_notice_container) as LinearLayout
        ll_remark_container = popupView.findViewById(R.id.ll_remark_container) as LinearLayout
        return popupView
    }

    override fun getAnimaView(): View {
        return popupView.findViewById(R.id.popup_anima)
    }

    override fun getClickToDismissView(): View {
        return popupView.findViewById(R.id.click_to_dismiss)
    }

    override fun getShowAnimation(): Animation {
        return getTranslateAnimation(1500, 0, 400)
    }


    private fun setupListeners() {
        ivClose.setOnClickListener(this)
    }

    fun fillNotices(notices: List<AlbumInfo.NoticeListBean>, remarks: List<String>) {
        val inflater = App.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        notices.forEach { bean ->
            val view = inflater.inflate(R.layout.item_notic, null)
            // Removes two fixed parenthesized fragments from the content before it is shown. The
            // bean itself is modified, so the caller's list also holds the stripped text.
            bean.content = bean.content.replace("（客服微信号：exampleid01）", "").replace("（客服微信号：exampleid02）", "")
            (view.findViewById(R.id.tv_title) as TextView).text = Html.fromHtml(bean.title)
            // Content wrapped in an outer paragraph tag has that tag removed before HTML parsing.
            // For example, "<p>Hi</p>" has length 9, so substring(3, 5) gives "Hi". Any other
            // content is parsed whole.
            if (bean.content.startsWith("<p>") && bean.content.endsWith("</p>")) {
                val s = bean.content.substring(3, bean.content.length - 4)
                (view.findViewById(R.id.tv_desc) as TextView).text = Html.fromHtml(s)
            } else {
                (view.findViewById(R.id.tv_desc) as TextView).text = Html.fromHtml(bean.content)
            }
            // Rows are appended and never cleared, so calling fillNotices twice shows every notice
            // twice.
            ll_notice_container.addView(view)
        }
        remarks.forEach {
            val view = inflater.inflate(R.layout.item_remark, null)
            // Uses the same outer-paragraph stripping as notice content, but the remark strings in
            // the list are left unchanged.
            if (it.startsWith("<p>") && it.endsWith("</p>")) {
                val s = it.substring(3, it.length - 4)
                (view.findViewById(R.id.tv_desc) as TextView).text = Html.fromHtml(s)
            } else {
                (view.findViewById(R.id.tv_desc) as TextView).text = Html.fromHtml(it)
            }
            ll_remark_container.addView(view)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // setupListeners registers this listener on the close icon only, so this is the one
            // branch reached.
            R.id.ivClose -> dismiss()
        }
    }
}

/*
 * Popup that shows album notices and remarks in two vertical lists. createContentView inflates the
 * layout and caches the close icon and both containers, which the init block, getAnimView and
 * createDismissView all read afterwards. addNoticesAndRemarks fills the containers with one
 * inflated row per item, rendering each text as HTML, and the close icon dismisses the popup
 * through onClick.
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
import com.obdeno.common.popup.animation.BasePopupWindow
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.story.R

class SlideAlbumNoticePopup(context: Activity) : BasePopupWindow(context), View.OnClickListener {
  private lateinit var popupView: View
  private lateinit var ivClose: ImageView
  private lateinit var ll_notice_container: LinearLayout
  private lateinit var ll_remark_container: LinearLayout

  /**
   * ivClose is lateinit, so this only works if the base constructor has already called
   * createContentView; otherwise the access throws.
   */
  init {
    bindCloseListener()
  }

  private fun bindCloseListener() =
      ivClose.setOnClickListener(this)

  override fun createContentView(): View {
    popupView = LayoutInflater.from(activity).inflate(R.layout.popup_slide_album_notice, null)

    ivClose = popupView.findViewById<View>(R.id.ivClose) as ImageView

    ll_notice_container = popupView.findViewById<View>(R.id.ll_notice_container) as LinearLayout
    ll_remark_container = popupView.findViewById<View>(R.id.ll_remark_container) as LinearLayout

    return popupView
  }

  /**
   * Appends rows without clearing the containers, so a second call adds duplicates; empty lists
   * add nothing. Each bean's content is rewritten in place, so the caller's list sees the stripped
   * text.
   */
  fun addNoticesAndRemarks(notices: List<AlbumInfo.NoticeListBean>, remarks: List<String>) {
    val inflater = App.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    for (bean in notices) {
      val noticeItemView = inflater.inflate(R.layout.item_notic, null)
      // 去除内容中可能带有的客服微信号
      bean.content = bean.content.replace("（客服微信号：support_one）", "")

      bean.content = bean.content.replace("（客服微信号：support_two）", "")
      (noticeItemView.findViewById<View>(R.id.tv_title) as TextView).text = Html.fromHtml(bean.title)
      // Content wrapped in one outer <p> pair loses it before rendering: "<p>Hi</p>" (length 9)
      // becomes substring(3, 5) = "Hi".
      if (bean.content.startsWith("<p>") && bean.content.endsWith("</p>")) {
        (noticeItemView.findViewById<View>(R.id.tv_desc) as TextView).text = Html.fromHtml(bean.content.substring(3, bean.content.length - 4))
      } else {
        (noticeItemView.findViewById<View>(R.id.tv_desc) as TextView).text = Html.fromHtml(bean.content)
      }
      ll_notice_container.addView(noticeItemView)
    }
    for (remark in remarks) {
      var remark = remark
      val remarkItemView = inflater.inflate(R.layout.item_remark, null)
      val tvRemark: TextView
      // Same unwrapping as for notices; the shortest matching text, "<p></p>", has length 7 and
      // yields an empty string.
      if (remark.startsWith("<p>") && remark.endsWith("</p>")) {
        remark = remark.substring(3, remark.length - 4)
        tvRemark = remarkItemView.findViewById<View>(R.id.tv_desc) as TextView
      } else {
        tvRemark = remarkItemView.findViewById<View>(R.id.tv_desc) as TextView
      }
      tvRemark.text = Html.fromHtml(remark)
      ll_remark_container.addView(remarkItemView)
    }
  }

  /**
   * popupView must already be set by createContentView before the base class asks for this view or
   * the dismiss view.
   */
  override fun getAnimView(): View {
    return popupView.findViewById<View>(R.id.popup_anima)
  }

  override fun createSlideAnimation(): Animation {
    return createTranslateAnimation(1500, 0, 400)
  }

  override fun createDismissView(): View {
    return popupView.findViewById<View>(R.id.click_to_dismiss)
  }

  /**
   * Only ivClose is routed here; clicks from any other view id are ignored.
   */
  override fun onClick(v: View) {
    when (v.id) {
      R.id.ivClose -> dismiss()
    }
  }
}

/*
 * Shows a popup that reports a finished album payment, with an optional share entry. The base
 * popup gets the inflated layout through createContentView, which caches each child view. The init
 * block, fillData and the animation and dismiss lookups all read those cached views, so they
 * depend on that inflation having happened first. Callers pass the data in through fillData and
 * receive share taps through a ShareListener set with setShareListener.
 */
package com.jalmerio.qbstory.view.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.popup.animation.BasePopupWindow
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.story.R

class AlbumPayResultPopup(context: Activity) : BasePopupWindow(context), View.OnClickListener {
    private lateinit var popupView: View
    private lateinit var tvAlbumName: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvShare: TextView
    private lateinit var sdvShareImg: SimpleDraweeView
    private lateinit var llShare: LinearLayout
    private lateinit var tvRecPackNum: TextView

    private var shareListener: ShareListener? = null
    private var albumId: String? = null

    init {
        bindListeners()
    }

    /**
     * Reads the lateinit llShare, so it throws unless createContentView has already assigned it by
     * the time the init block runs.
     */
    private fun bindListeners() {
        llShare.setOnClickListener(this)
    }

    override fun createContentView(): View {
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_slide_album_pay_result, null)
        tvAlbumName = popupView.findViewById(R.id.tvAlbumName) as TextView
        tvPrice = popupView.findViewById(R.id.tvPrice) as TextView
        tvShare = popupView.findViewById(R.id.tvShare) as TextView
        sdvShareImg = popupView.findViewById(R.id.sdvShareImg) as SimpleDraweeView
        tvRecPackNum = popupView.findViewById(R.id.tvRecPackNum) as TextView
        llShare = popupView.findViewById(R.id.llShare) as LinearLayout
        return popupView
    }

    fun setShareListener(listener: ShareListener) {
        shareListener = listener
    }

    fun fillData(albumName: String, price: String, aid: String, giftValue: String, giftValueText: String, payType: AlbumPayPopup.PayType?) {
        tvAlbumName.text = albumName
        // The unit suffix follows the pay type: a price of "30" with BAODOU shows 30宝豆, and any
        // other type, including null, shows 30元.
        tvPrice.text = price + if (payType == AlbumPayPopup.PayType.BAODOU) "宝豆" else "元"
        albumId = aid
        // The share entry is only offered for non-BAODOU payments with a gift value while sharing is switched on
        if (payType == AlbumPayPopup.PayType.BAODOU || giftValue.isEmpty() || Constant.getShareTxt().shareSW == 0) {
            llShare.visibility = View.GONE
        } else {
            llShare.visibility = View.VISIBLE
            sdvShareImg.setImageURI(Constant.getShareTxt().img?.payment2)
            tvRecPackNum.text = giftValue
            tvShare.text = giftValueText
        }
    }

    /**
     * Both this and createDismissView search the inflated popup view, so they need
     * createContentView to have run first.
     */
    override fun getAnimView(): View {
        return popupView.findViewById(R.id.popup_anima)
    }

    override fun createSlideAnimation(): Animation {
        return createTranslateAnimation(500, 0, 300)
    }

    override fun createDismissView(): View {
        return popupView.findViewById(R.id.click_to_dismiss)
    }

    /**
     * Only the share row is registered with this listener; if no ShareListener has been set, the
     * tap does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.llShare -> shareListener?.onShareClick()
        }
    }

    interface ShareListener {
        fun onShareClick()
    }
}

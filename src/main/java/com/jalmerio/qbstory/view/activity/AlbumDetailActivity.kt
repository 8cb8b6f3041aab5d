/*
 * Shows one album: onCreate builds three tab fragments over a view pager, opens on the story list
 * and asks AlbumDetailPresenter for the album, whose replies arrive through the PlayView
 * callbacks. onAlbumInfoLoaded fills the header, decides whether the buy button shows and passes
 * the album to each fragment by position. Buying runs from the button to getPrePayForAlbum, then
 * showPrePay opens AlbumPayPopup, which leads to buyAlbum for coins or payWithWeChat. The WeChat
 * path saves orderSn, launches WechatPayActivity, queries the order when WeChat reports success,
 * and then reloads the album. Each completed purchase ends in a reload, and that reload is what
 * hides the buy button.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.story.mvp.contract.view.PlayView
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.QueryReturn
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.data.ret.GetAlbumInfoReturn
import com.jalmerio.qbstory.model.eventbus.WeixinReturnEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.AlbumDetailPresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.adapter.TabPagerAdapter
import com.jalmerio.qbstory.view.fragment.CommentFragment
import com.jalmerio.qbstory.view.fragment.SpecialIntroFragment
import com.jalmerio.qbstory.view.fragment.StoryListFragment
import com.jalmerio.qbstory.view.widget.AlbumPayPopup
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import com.jalmerio.story.wxapi.WechatPayActivity
import kotlinx.android.synthetic.main.activity_album_detail.*

/**
 * 专辑详情: the album's header, its tabs 简介 / 节目 / 评论 (the comment fragment relabels tab 2
 * with the count) and, for a paid album not bought yet, the buy button (coins or WeChat).
 */
class AlbumDetailActivity : BaseActivity(), PlayView {

    companion object {
        private const val ALBUM_ID = "albumId"
        private const val BUY_NUMBER = "buyNumber"

        fun start(context: Context, albumId: Int) {
            start(context, albumId.toString())
        }

        /**
         * An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
         * flag is added only in that case.
         */
        fun start(context: Context, albumId: String) {
            val intent = Intent(context, AlbumDetailActivity::class.java)
            intent.putExtra(ALBUM_ID, albumId)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Opened after a one-price / preferential purchase; buyNumber goes along as an extra. */
        fun start(context: Context, albumId: Int, buyNumber: Int) {
            val intent = Intent(context, AlbumDetailActivity::class.java)
            intent.putExtra(ALBUM_ID, albumId.toString())
            intent.putExtra(BUY_NUMBER, buyNumber)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val presenter = AlbumDetailPresenter()
    // The album id as text; a missing extra leaves it "", which is still passed to the fragments
    // and the presenter.
    private var aid = ""
    // Null until the first load succeeds; the buy click and showPrePay return early while it is
    // null.
    private var albumInfo: AlbumInfo? = null
    // Set when a WeChat order is created; onEvent queries the order only when this is non-empty.
    private var orderSn = ""
    // Mutable because setTabText replaces entries; this same list is handed to TabPagerAdapter.
    private val titles = arrayListOf("简介", "节目", "评论")
    // Order matters: onAlbumInfoLoaded casts index 0, 1 and 2 to the intro, story list and comment
    // fragments.
    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_detail)
        aid = intent.getStringExtra(ALBUM_ID) ?: ""
        fragments.add(SpecialIntroFragment.newInstance(aid))
        fragments.add(StoryListFragment.newInstance(aid))
        fragments.add(CommentFragment.newInstance(aid))
        // A limit equal to the page count keeps all three pages attached while they are
        // off-screen.
        albumDetailViewPager.offscreenPageLimit = fragments.size
        albumDetailViewPager.adapter = TabPagerAdapter(supportFragmentManager, this, titles, fragments)
        albumDetailTabStrip.setViewPager(albumDetailViewPager)
        QbtUtil.initTab(albumDetailTabStrip, resources)
        // The story list is the tab the album opens on.
        albumDetailViewPager.currentItem = 1
        // Not logged in opens the login screen; with no album loaded yet the click is ignored;
        // otherwise the prepay query runs with the album price and showDialog true, and its answer
        // arrives in showPrePay.
        albumDetailBuyTv.setOnClickListener {
            if (!AppUtil.isLogin()) {
                LoginActivity.starter.launch(this)
                return@setOnClickListener
            }
            val album = albumInfo ?: return@setOnClickListener
            showLoading("")
            presenter.getPrePayForAlbum(album.price, true)
        }
        presenter.setPlayView(this)
        showLoading3()
        // showLoading3 stays up until onAlbumInfoLoaded switches to the content state or
        // onAlbumInfoError switches to the retry state.
        presenter.loadAlbumInfo(aid)
    }

    override fun onRetryAction() {
        showLoading3()
        presenter.loadAlbumInfo(aid)
    }

    /** CommentFragment puts the comment count on tab 2. */
    fun setTabText(index: Int, title: String) {
        // An index outside 0 to 2 is ignored, so setTabText(3, "x") changes nothing.
        if (index < 0 || index >= titles.size) return
        titles[index] = title
        albumDetailTabStrip.setTabText(index, title)
    }

    override fun onAlbumInfoLoaded(info: GetAlbumInfoReturn) {
        showContentState()
        // A reply without albumInfo shows the content state but fills nothing and keeps any
        // previous albumInfo.
        val album = info.albumInfo ?: return
        albumInfo = album
        setToolbarTitle(album.title ?: "")
        albumDetailTitleTv.text = album.title
        // A null play count shows "播放 0".
        albumDetailPlayCountTv.text = "播放 ${album.playCount ?: "0"}"
        albumDetailBriefTv.text = album.brief
        if (StringUtil.isNotEmpty(album.cover)) {
            albumDetailCoverSdv.setImageURI(album.cover)
        }
        // Paid means the PAY or VIP_DISCOUNT type; the button shows only while isBuy is 0, for
        // example "购买专辑 30宝豆" for price 30, and any other isBuy value hides it.
        val paid = album.type == Constant.SpecailType.PAY.value || album.type == Constant.SpecailType.VIP_DISCOUNT.value
        if (paid && album.isBuy == 0) {
            albumDetailBuyTv.visibility = View.VISIBLE
            albumDetailBuyTv.text = "购买专辑 ${album.price}宝豆"
        } else {
            albumDetailBuyTv.visibility = View.GONE
        }

        val bundle = Bundle()
        // This one bundle goes to both the intro and the comment fragments.
        bundle.putSerializable(Constant.KeyStatus.SPECIAL.value, album)
        (fragments[0] as SpecialIntroFragment).restoreAlbum(bundle)
        // The list fragment reads the album's type and free-window countdown when a story is
        // played (AlbumDetailPresenter.playStory's type / frees).
        (fragments[1] as StoryListFragment).initialize(ArrayList<Story>(info.storyList), album.type, album.startCountdown,
                info.storyListInfo, aid, "", album.albumContentType, album)
        (fragments[2] as CommentFragment).initData(bundle)
    }

    override fun onAlbumInfoError(code: String, msg: String) {
        ToastUtil.show(msg)
        showRetryState()
    }

    override fun onCommentAdded() {
    }

    override fun onCommentError() {
    }

    // The reload lets onAlbumInfoLoaded read isBuy again and hide the buy button.
    override fun onBuySuccess() {
        dismissLoading()
        ToastUtil.show("购买成功")
        presenter.loadAlbumInfo(aid)
    }

    override fun onBuyError(code: String, msg: String) {
        dismissLoading()
        ToastUtil.show(msg)
    }

    // With showDialog false only the loading state is cleared; the coin balance shows as
    // Float.toString, so 12f reads "12.0", and onPay's aid is the one the popup was bound with,
    // taken from this activity's aid.
    override fun showPrePay(bean: Float, hasCoupon: Boolean, couponId: String, couponName: String, couponValue: String, showDialog: Boolean) {
        dismissLoading()
        val album = albumInfo ?: return
        if (!showDialog) return
        val payPopup = AlbumPayPopup(this)
        payPopup.bindPayInfo(album.title ?: "", album.price, bean.toString(), hasCoupon, aid, couponId, couponName, couponValue, false)
        payPopup.setPayListener(object : AlbumPayPopup.PayListener {
            override fun onRecharge() {
                MyWalletActivtiy.launch(this@AlbumDetailActivity)
            }

            override fun onPay(payType: AlbumPayPopup.PayType?, aid: String, cid: String) {
                when (payType) {
                    AlbumPayPopup.PayType.BAODOU -> {
                        showLoading("")
                        presenter.buyAlbum(aid)
                    }
                    AlbumPayPopup.PayType.WEIXIN -> {
                        showLoading("")
                        presenter.payWithWeChat(aid, cid)
                    }
                    else -> {
                    }
                }
            }

            override fun onCouponSelect(cid: String) {
            }
        })
        payPopup.show()
    }

    override fun onPrePayError(code: String, msg: String) {
        dismissLoading()
        ToastUtil.show(msg)
    }

    override fun onWeChatPayCreated(order: CreateReturn) {
        dismissLoading()
        // Saved before WeChat opens, so the return event can be matched to this order.
        orderSn = order.sn
        WechatPayActivity.startPay(this,
                order.getPackage().partnerid,
                order.getPackage().prepayid,
                order.getPackage().packageValue,
                order.getPackage().noncestr,
                order.getPackage().timestamp,
                order.getPackage().sign)
    }

    override fun onWeChatPayError(code: String, msg: String) {
        dismissLoading()
        ToastUtil.show(msg)
    }

    /** The WeChat order was checked: the album info is reloaded, which shows whether it is bought. */
    override fun onQueryResult(result: QueryReturn) {
        // The query result itself is not read; the reloaded album shows whether it is bought.
        presenter.loadAlbumInfo(aid)
    }

    override fun onQueryFailed() {
    }

    /** WeChat's answer to the order: a success (code 0) has the order queried. */
    override fun onEvent(event: WeixinReturnEvent?) {
        // Needs a success code of 0 and a pending order number; events with any other code are
        // ignored.
        if (event != null && event.returnCode == 0 && orderSn.isNotEmpty()) {
            presenter.queryWeChat(orderSn)
        }
    }



    class DialogHandler {
        /**
         * Dismisses the dialog it was built with on any click of the view it is attached to.
         */
        class DismissListener(private val dialog: DialogFactory.CustomDialog) : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        }

    }

    // A non-empty reply body is passed to DialogFactory.showTaskCompleteFromJson; a null or empty
    // body shows nothing.
    class ToastCallback : ApiCallback<String>() {
        open fun showToast(json: String?) {
            if (StringUtil.isNotEmpty(json)) {
                DialogFactory.showTaskCompleteFromJson(json!!)
            }
        }

        override fun success(any: String?) {
            showToast(any)
        }
    }

}

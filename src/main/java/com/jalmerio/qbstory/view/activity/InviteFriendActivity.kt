/*
 * Shows the invite-friends screen, with a collapsing header, a bottom share bar tied to scrolling,
 * and reward texts filled from a presenter callback. showInviteConfigure builds the personal share
 * link and stores it as JSON in DataStore under "InviteFriendShareInfo". It also renders a QR code
 * from that stored link and snapshots a share card into shareImageBitmap. The share buttons,
 * detail and rule taps, and image save then read that stored JSON, configureInfo or
 * shareImageBitmap, none of which exist until the first load returns. onResume reloads the
 * configuration, so each return to the screen rebuilds all of it.
 */
package com.jalmerio.qbstory.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import com.facebook.drawee.backends.pipeline.Fresco
import com.jaeger.library.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.share.DataStore
import com.obdeno.common.share.ImageUtil as ImageShareUtil
import com.obdeno.common.share.QRCodeUtil as QrCodeHelper
import com.obdeno.common.share.ShareChannel
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.CommonUtils
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.marquee.MarQueeBean
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.data.ret.InviteConfigureRetrun
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.InviteConfigurePresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_invite_friend.*

class InviteFriendActivity : BaseActivity(), View.OnClickListener {

    // Replaced on every load of the configuration; the detail and rule taps read it.
    var configureInfo: InviteConfigureRetrun.ConfigureInfo? = null

    private var presenter: InviteConfigurePresenter? = null

    // QR image of the stored share URL with the app logo merged in; rebuilt on every load.
    var qrCodeBitmap: Bitmap? = null

    // Snapshot of the share card, taken in a posted task, so it stays null until that task has
    // run. The share dialog receives it even while null, and saving skips a null image.
    var shareImageBitmap: Bitmap? = null

    // EXPANDED gives a transparent toolbar with white back icon and texts; every other state, not
    // only collapsed, gives a white toolbar and status bar with black icons and texts.
    private fun configureCrop(state: AppBarStateChangeListener.State) {
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            //展开状态 背景为透明

            toolbar_invite.setBackgroundColor(resources.getColor(R.color.transparent))
            StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_invite)
            StatusBarUtil.setLightMode(this)
            iv_back.setImageResource(R.mipmap.ic_back_w)
            tv_title.setTextColor(resources.getColor(R.color.white))
            tv_right_title.setTextColor(resources.getColor(R.color.white))


        } else {
            //缩小状态 背景为白色
            toolbar_invite.setBackgroundColor(resources.getColor(R.color.white))
            // Alpha 0 gives a fully opaque white status bar matching the toolbar; light mode keeps
            // its icons dark and readable on white.
            StatusBarUtil.setColor(this,resources.getColor(R.color.white),0)
            StatusBarUtil.setLightMode(this)
            iv_back.setImageResource(R.mipmap.ic_back_b)
            tv_title.setTextColor(resources.getColor(R.color.black))
            tv_right_title.setTextColor(resources.getColor(R.color.black))
        }
    }



    // setContentView must come before any synthetic view access; the presenter is created before
    // the two load calls at the end.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_invite_friend)

        bindBackClick(iv_back)

        // Starts in the expanded styling so the screen looks right before the first offset
        // callback arrives.
        StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_invite)

        StatusBarUtil.setLightMode(this)


        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, verticalOffset: Int) {
                configureCrop(state)
            }
        })

        // Loads a bundled animated mipmap through an android.resource URI so Fresco can autoplay
        // it.
        val uri = Uri.parse(getResourceUri(R.mipmap.shouzhidianji3x))
        val controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build()

        sdv_invite_friend_gif.controller = controller

        dins_scorll.setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                LogUtil.debug("scrollY=$scrollY")
                LogUtil.debug("oldScrollY=$oldScrollY")

                LogUtil.debug("50dp=${DensityUtil.dipToPx(this@InviteFriendActivity, 50f)}")

                // With density 3, 50dp is 150px, so the bar appears from scrollY 151. The 115dp
                // bottom margin then keeps cl_invite clear of the shown bar; at 150 or less the
                // bar is gone and the margin drops to 5dp. The casts need cl_invite's parent to be
                // a RelativeLayout.
                if (scrollY > DensityUtil.dipToPx(this@InviteFriendActivity, 50f)){
                    ll_invite_friend_b_share.visibility = View.VISIBLE
                    val params = cl_invite.layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = DensityUtil.dipToPx(this@InviteFriendActivity,115f)
                    cl_invite.layoutParams = params
                }else{
                    ll_invite_friend_b_share.visibility = View.GONE
                    val params = cl_invite.layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = DensityUtil.dipToPx(this@InviteFriendActivity,5f)
                    cl_invite.layoutParams = params
                }

            }
        })

        presenter = InviteConfigurePresenter(object : InviteConfigurePresenter.InviteConfigureView{
            override fun showInviteConfigure(configureRes: InviteConfigureRetrun) {
                configureInfo = configureRes.info
                tv_my_invite_code.text = "我的邀请码：" + UserInfoModel.getUserId()
                val shareUrl: String

                val shareInfo = ShareInfo()

                shareInfo.title = configureInfo!!.title

                shareInfo.description = configureInfo!!.description

                when {
                    Uri.parse(configureInfo!!.url)!=null && StringUtil.isNotEmpty(Uri.parse(configureInfo!!.url).queryParameterNames)-> {
                        shareUrl = configureInfo!!.url + "&shareUserId=" + UserInfoModel.getUserId() + "&shareUserNick=" + Uri.encode(UserInfoModel.getUserNick()) + "&shareUserAvatar=" + Uri.encode(UserInfoModel.getAvatarurl())

                    }
                    else -> {
                        shareUrl = configureInfo!!.url + "?shareUserId=" + UserInfoModel.getUserId() + "&shareUserNick=" + Uri.encode(UserInfoModel.getUserNick()) + "&shareUserAvatar=" + Uri.encode(UserInfoModel.getAvatarurl())

                    }
                }
                LogUtil.debug("邀请链接-url=$shareUrl")
                shareInfo.url = shareUrl

                shareInfo.cover = configureInfo!!.cover

                // This stored JSON is the single source for the QR code below and for the WeChat
                // and QQ share buttons.
                DataStore.getInstance().putString("InviteFriendShareInfo", JsonUtil.toJson(shareInfo, ShareInfoTypeToken().type))

                // The value is divided by 100 before formatting, so 1250 is shown from 12.5.
                tv_invite_cash.text = CommonUtils.formatMoney(configureInfo!!.invitGetMoney.toFloat() / 100f)

                tv_invite_num.text = configureInfo!!.friendTotal.toString()

                // The friend list row is visible only when at least one friend was invited.
                rl_invite_friend.visibility = if (configureInfo!!.friendTotal > 0) View.VISIBLE else View.GONE

                tv_coin_one.text = "好友：" + configureInfo!!.coinOne + "亲币"

                tv_money_one.text = configureInfo!!.moneyOne

                tv_coin_two.text = "好友：" + configureInfo!!.coinTwo + "亲币"

                tv_money_two.text = configureInfo!!.moneyTwo

                tv_coin_three.text = "好友：" + configureInfo!!.coinThree + "亲币"

                tv_money_three.text = configureInfo!!.moneyThree

                // The three per-friend strings are parsed as floats, and a non-numeric one throws
                // NumberFormatException. For example "1", "2" and "0.5" give 3.5, so the text
                // reads ￥3.5 per friend and ￥35.0 for ten.
                val f: Float = configureInfo!!.moneyOne.toFloat() + configureInfo!!.moneyTwo.toFloat() + configureInfo!!.moneyThree.toFloat()

                tv_invite_get_money_rule.text = "每成功邀请1名好友可获得￥" + f + "，邀请10位立赚￥" + f * 10 + "。好友前3天每天完成任务累计获得相对应得亲币数，您可获得以下奖励："

                // Reads the JSON back just stored so the QR code encodes exactly the URL the share
                // buttons send.
                val savedShareInfo= JsonUtil.fromJson(DataStore.getInstance().getString("InviteFriendShareInfo"),ShareInfo::class.java)

                qrCodeBitmap  = QrCodeHelper.createQRCode(savedShareInfo.url!!,800,800,"UTF-8","H","1",Color.BLACK,Color.WHITE)
                qrCodeBitmap = QrCodeHelper.mergeLogo(qrCodeBitmap,BitmapFactory.decodeResource(resources,R.mipmap.logo),0.2f)

                iv_share_code.setImageBitmap(qrCodeBitmap)

                sdv_avatar.setImageURI(UserInfoModel.getAvatarurl())

                tv_name.text = UserInfoModel.getUserNick()

                tv_share_my_code_id.text = "我的邀请码：" + UserInfoModel.getUserId()

                // canTakeoutMoney is divided by 100 as well, the same way as invitGetMoney above.
                tv_share_code_money.text = CommonUtils.formatMoney(configureInfo!!.canTakeoutMoney / 100f)
               // Posting defers the capture until after layout, when the card has a size to draw.
               // The card ends visible again, and each reload replaces the previous snapshot.
               rl_share_invite_code_my.post{
                   //分享图片
                   LogUtil.debug("ll_answer_code_view =" + rl_share_invite_code_my.width)
                   rl_share_invite_code_my.visibility = View.GONE
                   shareImageBitmap = ImageShareUtil.getBitmapFromView(rl_share_invite_code_my)
                   rl_share_invite_code_my.visibility = View.VISIBLE

               }


            }

            // Errors are ignored; whatever the screen last showed stays in place.
            override fun showError(code: String, msg: String) {

            }

            // Notices feed the marquee; item taps only log their position.
            override fun showNotices(list: MutableList<MarQueeBean>) {
                qbt_marquee_cash_notice.setData(list)
                qbt_marquee_cash_notice.setOnItemClickListener(MarqueeItemClickListener())
            }
        })

        tv_invite_friend_share.setOnClickListener(this)
        // OR-ing keeps the existing paint flags and only adds the underline.
        tv_copy.paint.flags = tv_copy.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        tv_copy.setOnClickListener(this)
        tv_invite_friend_detail.setOnClickListener(this)
        tv_right_title.setOnClickListener(this)

        ll_b_share_wx.setOnClickListener(this)
        ll_b_share_wx_friend.setOnClickListener(this)
        ll_b_share_qq.setOnClickListener(this)
        ll_b_share_save.setOnClickListener(this)
        // Missing apps only dim their buttons to 0.4 alpha; the click listeners stay set, so taps
        // still reach onClick.
        if (!ShareHelper.isWeixinInstalled(this)) {
            ll_b_share_wx.alpha = 0.4f
            ll_b_share_wx_friend.alpha = 0.4f
        }

        val tencentInstance = App.getInstance().getTencentInstance()
        // The !! throws if the app returns no Tencent instance.
        if (!tencentInstance!!.isQQInstalled(this)) {
            ll_b_share_qq.alpha = 0.4f
        }

        // onResume also calls loadInviteConfigure, so a fresh start requests the configuration
        // twice.
        presenter!!.loadInviteConfigure()

        presenter!!.loadInviteNotice()

    }

    private fun getResourceUri(resId: Int): String {
        val r = resources
        val uriPath = (ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                r.getResourcePackageName(resId) + "/" + r.getResourceTypeName(resId)
                + "/" + r.getResourceEntryName(resId))
        return Uri.parse(uriPath).toString()
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_invite_friend_detail -> {
                // configureInfo is filled only by showInviteConfigure. A tap before that is ignored
                // here and at the rule dialog.
                val info = configureInfo ?: return
                InviteFrienndListDetailActivity.start(this, info.friendTotal.toString() + "", info.invitGetMoney)
            }
            R.id.tv_invite_friend_share -> {
                // Before the snapshot task has run, the dialog gets a null bitmap.
                DialogFactory.createInviteShareDialog(this, shareImageBitmap,null).show()
            }

            R.id.tv_copy -> {
                // Copies the user id, the same value shown as the invite code, as plain text.
                val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val mClipData = ClipData.newPlainText("invite_code", UserInfoModel.getUserId().toString())
                // 将ClipData内容放到系统剪贴板里。
                clipboard.primaryClip = mClipData
                ToastUtil.show("复制成功")
            }

            R.id.tv_right_title->{
                val info = configureInfo ?: return
                DialogFactory.createSignRuleDialog(this,info.rule)!!.show()
            }


            R.id.ll_b_share_wx->{
                // Every share re-reads the stored JSON, so it sends the link from the latest load;
                // the three buttons differ only in channel.
                QbtUtil.shareStory(ShareChannel.WEIXIN_FRIEND, JsonUtil.fromJson(DataStore.getInstance().getString("InviteFriendShareInfo"), ShareInfo::class.java),"分享",this)
            }

            R.id.ll_b_share_wx_friend->{
                QbtUtil.shareStory(ShareChannel.WEIXIN_FRIEND_CIRCLE, JsonUtil.fromJson(DataStore.getInstance().getString("InviteFriendShareInfo"), ShareInfo::class.java),"分享",this)
            }

            R.id.ll_b_share_qq->{
                QbtUtil.shareStory(ShareChannel.QQ_FRIEND, JsonUtil.fromJson(DataStore.getInstance().getString("InviteFriendShareInfo"), ShareInfo::class.java),"分享",this)
            }

            R.id.ll_b_share_save->{
                // Returns early unless CommonUtils.isClickAllowed permits this tap.
                if (!CommonUtils.isClickAllowed())return
                // Request code 100 asks for storage access. On grant the snapshot is written under
                // the fixed name qbinvitesharecode.jpg, and the success toast appears only when a
                // non-empty file name comes back.
                requestPermission(this, Constant.PERMISSONURL.EXTRA_STORAGE.value, "", 100,object :BaseActivity.PermissionCallback{
                    override fun onGranted() {
                        if (shareImageBitmap !=null ){

                            val fileName = ImageShareUtil.saveBitmap(this@InviteFriendActivity,shareImageBitmap,"qbinvitesharecode.jpg")

                            LogUtil.debug("fileName=$fileName")
                            if (StringUtil.isNotEmpty(fileName)){
                                ToastUtil.show("保存相册成功")
                            }
                        }
                    }

                    // A denial only shows the message configured for the storage permission.
                    override fun onDenied() {
                        ToastUtil.show(Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg)
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes counts and rewards each time the user comes back to the screen.
        presenter?.loadInviteConfigure()
    }

    companion object Starter {
        /**
         * Logged-out users are sent to the login screen instead of this one.
         */
        fun start(context: Context) {
            if (AppUtil.isLogin()) {
                IntentUtils.startActivity(context, InviteFriendActivity::class.java, false, Bundle())
            } else {
                LoginActivity.start(context)
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // EventBus 2 finds subscribers by the onEvent name, so registration in onStart binds this
    // method; it takes no action on a login event.
    fun onEvent(event: LoginInEvent) {

    }


    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, but unregistering happens only in
        // onDestroy, so the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

    }
}

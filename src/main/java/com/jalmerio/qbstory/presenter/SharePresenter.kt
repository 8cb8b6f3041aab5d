/*
 * Shares albums, mini-app pages, red packages and invite QR images through ShareHelper. shareAlbum
 * and shareMiniProgram require login and fill a two-button dialog from the share texts in
 * Constant. The left button sends a mini-app card, built from the "MiniShare" JSON in DataStore,
 * to the WEIXIN_FRIEND channel; the right one posts to WEIXIN_FRIEND_CIRCLE. For albums, the right
 * button first shows a loading indicator and requests a QR image; InviteQrCallback hides the
 * indicator and shares the returned image. In templated texts, {..} placeholders are replaced and
 * each [ and ] becomes a red font tag for Html.fromHtml.
 */
package com.jalmerio.qbstory.presenter

import android.content.Context
import android.view.View
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.share.DataStore
import com.obdeno.common.share.ShareChannel
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.model.data.MiniAppShare
import com.jalmerio.qbstory.model.data.ret.GetInviteQRCode
import com.jalmerio.qbstory.model.data.ret.ShareTxtReturn
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R

class SharePresenter {
    /**
     * Left button of the album dialog: shares the album as a mini-app card to a single friend.
     */
    class ShareLeftClickListener (private val dialog :DialogFactory.CustomDialog, private val iconRes :Int, private val title:String, private val shareTxt:ShareTxtReturn, private val content :String,
                                  private val presenter :SharePresenter, private val info:AlbumInfo, private val context:Context, private val miniAppPage:String, private val shareTitle:String):View.OnClickListener{
        override fun onClick(view: View) {
            dialog.dismiss()
            val shareItem = ShareHelper.ShareItem()
            shareItem.shareType = Constant.ShareType.IMG
            // Without a stored "MiniShare" JSON the click only closes the dialog; no share happens
            // and no analytics event is logged.
            val miniShare = DataStore.getInstance().getString("MiniShare")
            if (miniShare.isNullOrEmpty()) return

            val miniAppShare = JsonUtil.fromJson(miniShare,MiniAppShare::class.java) as MiniAppShare
            // The album image URL is set only when it is non-empty; otherwise imageUrl is left
            // unset.
            val url = Constant.getShareTxt().img?.albumDetails ?: ""
            if(url.isNotEmpty())shareItem.imageUrl =  Constant.getShareTxt().img?.albumDetails
            // An empty miniAppPage keeps the pageUrl that came with the stored JSON.
            if(miniAppPage.isNotEmpty()){
                val path = miniAppPage
                miniAppShare.pageUrl = path
            }
            shareItem.setMiniAppShare(miniAppShare)
            shareItem.title = shareTitle
            val shareHelper = ShareHelper(context)
            shareHelper.setShareItem(shareItem)
            shareHelper.share(ShareChannel.WEIXIN_FRIEND)
            com.umeng.analytics.MobclickAgent.onEvent(context, UMPoint.Album_Share_Left_Click.value())
        }
    }

    /**
     * Right button of the album dialog: the timeline share needs a generated image, so this only
     * starts the request, and the share itself happens in InviteQrCallback.
     */
    class ShareRightClickListener(private val dialog :DialogFactory.CustomDialog, private val iconRes :Int, private val title:String, private val shareTxt:ShareTxtReturn, private val content :String,
                                  private val presenter :SharePresenter, private val info:AlbumInfo, private val context:Context, private val miniAppPage:String, private val shareTitle:String):View.OnClickListener{
        override fun onClick(view: View) {
            dialog.dismiss()
            //分享朋友圈时，先获取图片，再分享
            (context as BaseActivity).showLoading("图片生成中")
            presenter.requestInviteQRCode(context, info.albumId.toString(), miniAppPage)
            com.umeng.analytics.MobclickAgent.onEvent(context, UMPoint.Album_Share_Right_Click.value())
        }
    }

    /**
     * Shows the album share dialog. A logged-out user is sent to login instead, and a null info or
     * a missing share text config shows nothing. Icon, title and content depend on info.type, and
     * both buttons get listeners holding this dialog and this presenter.
     */
    fun shareAlbum(context: Context, info: AlbumInfo?, shareTitle: String, miniAppPage: String) {
        if(!AppUtil.isLogin()){
            LoginActivity.starter.start(context)
            return
        }
        if(info != null){
            val shareItem = ShareHelper.ShareItem()
            var nIconId = 0
            var title = ""
            var content = ""
            val shareTxt = Constant.getShareTxt()
            shareTxt?.let {
                // FEEL albums, and INVITE albums already bought (isBuy == 1), use the free-album
                // text with shareTitle0. PAY albums and any unmatched type use shareTitle1, with
                // the payment text when commission is above zero and the free text otherwise.
                // Unbought INVITE albums use shareTitle2 with the invite text. A null albumShare
                // or title falls back to a fixed label.
                if(info.type == Constant.SpecailType.FEEL.value){
                    nIconId = R.mipmap.fenxiangpeitu_3x
                    title = shareTxt.albumShare?.shareTitle0 ?: "立即分享"
                    content = shareTxt.appFreeAlbum
                    // Every [ becomes an opening red font tag and every ] a closing one, so "Get
                    // [3] free" shows 3 in red once passed through Html.fromHtml below.
                    content = content.replace("[", "<font color=\"red\">").replace("]", "</font>")
                }
                else if(info.type == Constant.SpecailType.PAY.value){
                    nIconId =  R.mipmap.fenxiang_mianfeizhuanqian3x
                    title = shareTxt.albumShare?.shareTitle1 ?: "立即分享"
                    if(info.commission>0){
                        content = shareTxt.appPaymentAlbum
                        // For example, with commissionRate printing as 10 and commission as 5,
                        // "{CommissionRate} gives {Commission}" becomes "10% gives 5"; the % is
                        // appended here, not taken from the template.
                        content = content.replace("{CommissionRate}",info.commissionRate.toString() + "%")
                        content = content.replace("{Commission}",info.commission.toString())
                        content = content.replace("[", "<font color=\"red\">").replace("]", "</font>")
                    }else {
                        content = shareTxt.appFreeAlbum
                        content = content.replace("[", "<font color=\"red\">").replace("]", "</font>")
                    }
                }
                else if(info.type == Constant.SpecailType.INVITE.value){
                    if(info.isBuy == 1) {
                        nIconId =  R.mipmap.fenxiangpeitu_3x
                        title = shareTxt.albumShare?.shareTitle0 ?: "立即分享"
                        content = shareTxt.appFreeAlbum
                        content = content.replace("[", "<font color=\"red\">").replace("]", "</font>")
                    }
                    else{
                        nIconId =  R.mipmap.fenxiang_mianfeiting3x
                        title = shareTxt.albumShare?.shareTitle2 ?: "立即分享"
                        content = shareTxt.appInviteAlbum
                        // {UserCount} takes the string form of needInviteUserCount.
                        content = content.replace("{UserCount}",info.needInviteUserCount.toString())
                        content = content.replace("[", "<font color=\"red\">").replace("]", "</font>")
                    }
                }else{
                    nIconId =  R.mipmap.fenxiang_mianfeizhuanqian3x
                    title = shareTxt.albumShare?.shareTitle1 ?: "立即分享"
                    if(info.commission>0){
                        content = shareTxt.appPaymentAlbum
                        content = content.replace("{CommissionRate}",info.commissionRate.toString() + "%")
                        content = content.replace("{Commission}",info.commission.toString())
                        content = content.replace("[", "<font color=\"red\">").replace("]", "</font>")
                    }else {
                        content = shareTxt.appFreeAlbum
                        content = content.replace("[", "<font color=\"red\">").replace("]", "</font>")
                    }
                }
                // Button captions come from albumShare whatever the type, with an empty string
                // when one is absent.
                val shareToGroup1 = shareTxt.albumShare?.shareToGroup1 ?: ""
                val shareToGroup2 = shareTxt.albumShare?.shareToGroup2 ?: ""
                val shareToTimeline1 = shareTxt.albumShare?.shareToTimeline1 ?: ""
                val shareToTimeline2 = shareTxt.albumShare?.shareToTimeline2 ?: ""
                // A shareSW of 0 overrides whatever the type branch picked: no icon, a fixed title
                // and empty content, while the button captions are kept.
                if(Constant.getShareTxt().shareSW == 0){
                    nIconId = 0
                    title = "分享"
                    content = ""
                }
                val dlg = DialogFactory.createShareDialog(context, title, nIconId, shareToGroup1, shareToGroup2,
                        shareToTimeline1, shareToTimeline2)
                dlg.contentText?.setText(android.text.Html.fromHtml(content))
                // Both listeners get the same arguments; the left one shares directly, and the
                // right one goes through requestInviteQRCode on this presenter.
                dlg.primaryView?.setOnClickListener(ShareLeftClickListener(dlg,nIconId,title,shareTxt,content,this,info,context,miniAppPage,shareTitle))
                dlg.secondaryView?.setOnClickListener(ShareRightClickListener(dlg,nIconId,title,shareTxt,content,this,info,context,miniAppPage,shareTitle))
                dlg.show()
            }
        }
    }

    /**
     * The share dialog for a free page that is not one album: iconRes, title and content (its
     * [..] spans in red) fill the dialog, as in shareAlbum. The left button sends the mini-app page
     * to a WeChat friend with shareText as the card title and h5 as its web page; the right button
     * shares the h5 link to the WeChat timeline.
     */
    fun shareMiniProgram(context: Context, iconRes: Int, title: String, content: String, shareText: String, miniAppPage: String, h5: String) {
        // Same login gate as shareAlbum; with no share text config, no dialog is shown.
        if(!AppUtil.isLogin()){
            LoginActivity.starter.start(context)
            return
        }
        val shareTxt = Constant.getShareTxt() ?: return
        val dlg = DialogFactory.createShareDialog(context, title, iconRes, shareTxt.albumShare?.shareToGroup1 ?: "",
                shareTxt.albumShare?.shareToGroup2 ?: "", shareTxt.albumShare?.shareToTimeline1 ?: "",
                shareTxt.albumShare?.shareToTimeline2 ?: "")
        dlg.contentText?.setText(android.text.Html.fromHtml(content.replace("[", "<font color=\"red\">").replace("]", "</font>")))
        dlg.primaryView?.setOnClickListener {
            dlg.dismiss()
            val miniShare = DataStore.getInstance().getString("MiniShare")
            // With no "MiniShare" JSON stored, there is no mini app to send to.
            if (!miniShare.isNullOrEmpty()) {
                val miniAppShare = JsonUtil.fromJson(miniShare, MiniAppShare::class.java) as MiniAppShare
                // An empty miniAppPage or h5 leaves the stored JSON's values in place.
                if (miniAppPage.isNotEmpty()) miniAppShare.pageUrl = miniAppPage
                if (h5.isNotEmpty()) miniAppShare.webUrl = h5
                val shareItem = ShareHelper.ShareItem()
                shareItem.shareType = Constant.ShareType.IMG
                shareItem.setMiniAppShare(miniAppShare)
                shareItem.title = shareText
                val shareHelper = ShareHelper(context)
                shareHelper.setShareItem(shareItem)
                shareHelper.share(ShareChannel.WEIXIN_FRIEND)
            }
        }
        dlg.secondaryView?.setOnClickListener {
            dlg.dismiss()
            val shareItem = ShareHelper.ShareItem()
            // Unlike the left button, this shares a plain URL item and needs no stored mini-app
            // JSON.
            shareItem.shareType = Constant.ShareType.URL
            shareItem.targetUrl = h5
            shareItem.title = shareText
            val shareHelper = ShareHelper(context)
            shareHelper.setShareItem(shareItem)
            shareHelper.share(ShareChannel.WEIXIN_FRIEND_CIRCLE)
        }
        dlg.show()
    }

    //分享红包到微信好友
    fun shareRedPackage(context: Context, redPackageCount: String, miniAppPath: String) {
        // Needs no login and no dialog; returns without sharing when no "MiniShare" JSON is
        // stored.
        val shareItem = ShareHelper.ShareItem()
        shareItem.shareType = Constant.ShareType.IMG
        val miniShare = DataStore.getInstance().getString("MiniShare")
        if (miniShare.isNullOrEmpty()) return

        val miniAppShare = JsonUtil.fromJson(miniShare,MiniAppShare::class.java) as MiniAppShare
        var title = ""
        val shareTxt = Constant.getShareTxt()!!.payment2
        // For example, with the template "{UserNick} sent you {RedPackageCount}", nick "Ann" and
        // redPackageCount "3", the card title is "Ann sent you 3"; no red tags are applied here.
        title = shareTxt.replace("{UserNick}", UserInfoModel.getUserNick()).replace("{RedPackageCount}", redPackageCount)
        // pageUrl is overridden only for a non-empty miniAppPath.
        if(miniAppPath.isNotEmpty()){
            val path = miniAppPath
            miniAppShare.pageUrl = path
        }
        // The payment image is attached only when its URL is non-empty.
        val url = Constant.getShareTxt()!!.img?.payment ?: ""

        if(url.isNotEmpty())shareItem.imageUrl =  Constant.getShareTxt().img?.payment
        shareItem.setMiniAppShare(miniAppShare)
        shareItem.title = title
        val shareHelper = ShareHelper(context)
        shareHelper.setShareItem(shareItem)
        shareHelper.share(ShareChannel.WEIXIN_FRIEND)
    }

    //获取图片链接
    fun requestInviteQRCode(context: Context, aid: String, pagePath: String) {
        // Sends the album id with an empty second argument; the reply goes to a new
        // InviteQrCallback bound to context.
        ApiHelper.getApi()?.getInviteQRCode(aid,"", InviteQrCallback(context))
    }

    /**
     * Finishes the timeline share started by ShareRightClickListener; both outcomes dismiss the
     * loading indicator.
     */
    class InviteQrCallback(private val context:Context): ApiCallback<GetInviteQRCode>(){
        override fun error(code: String?, errorMsg: String?) {
            // A null errorMsg falls back to a fixed message.
            ToastUtil.show(errorMsg ?: "图片生成不成功")
            (context as BaseActivity).dismissLoading()
        }

        override fun success(result: GetInviteQRCode?) {
            (context as? BaseActivity)?.dismissLoading()
            onQrCodeReceived(result)
        }

        /**
         * Only a non-null reply with a non-null QR URL is shared, as an image to
         * WEIXIN_FRIEND_CIRCLE; otherwise nothing further happens.
         */
        fun onQrCodeReceived( ret: GetInviteQRCode?) {
            if (ret != null && ret.getQRUrl() != null) {
                val shareItem = ShareHelper.ShareItem()
                shareItem.shareType = Constant.ShareType.IMG
                shareItem.setImageUrl(ret.getQRUrl())
                val shareHelper = ShareHelper(context)
                shareHelper.setShareItem(shareItem)
                shareHelper.share(ShareChannel.WEIXIN_FRIEND_CIRCLE)
            }
        }
    }
}

/*
 * Builds the app's pop-up dialogs. Each factory method inflates a layout into a CustomDialog,
 * fills its views from the arguments, attaches the close or dismiss listeners it needs and returns
 * the dialog without showing it; only the two task-complete helpers call show themselves. The
 * actions a caller must supply are reached through handles the factory stores on CustomDialog
 * (confirmButton, cancelButton, gridView, contentText, primaryView, secondaryView), and which view
 * sits behind which handle differs from one factory to the next. CustomDialog.show widens the
 * window when fullWidth is set and skips showing over a finishing activity. Listeners inside one
 * dialog share changing state through Ref holders, such as the join count in the treasure dialog
 * and the captured bitmap in the answer-share dialogs.
 */
package com.jalmerio.qbstory.view.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.JsonParser
import com.obdeno.common.share.BitmapCallback
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.ScreenTools
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.LuckInfo
import com.jalmerio.qbstory.model.data.RedeemCodeReturn
import com.jalmerio.qbstory.model.data.SignInfo
import com.jalmerio.qbstory.model.data.TagData
import com.jalmerio.qbstory.model.data.TaskCompleteBean
import com.jalmerio.qbstory.model.data.ret.AchieveReturn
import com.jalmerio.qbstory.model.data.ret.AnswerInfoReturn
import com.jalmerio.qbstory.model.data.ret.VipExpiredPopBean
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.adapter.CategoryAdapter
import com.jalmerio.qbstory.view.widget.layout.ItemSign
import com.jalmerio.story.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Random
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

object DialogFactory {
    /**
     * The hint parameter has a default, so Kotlin callers may omit it. The close icon and the
     * ll_open_vip area get listeners here. The real action is left to the caller through
     * confirmButton.
     */
    fun createOpenVipTipsDialog(context: Context, hint: String = ""): CustomDialog {
        var dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_open_vip_tips, null)

        dialog.setContentView(contentView)

        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(DismissDialogReleaseListener(dialog))

        val tv_get_activity = dialog.findViewById<Button>(R.id.tv_get_activity)
        // setConfirmOnClickListener attaches the caller's action to this button. It does nothing
        // while confirmButton is null, so this assignment must happen before the dialog is handed
        // out.
        dialog.confirmButton = tv_get_activity

        val ll_open_vip = dialog.findViewById<LinearLayout>(R.id.ll_open_vip)
        // This listener receives both the dialog and the confirm button, so the whole row is tied
        // to the same button a caller wires through setConfirmOnClickListener.
        ll_open_vip.setOnClickListener(DismissAndClickButtonListener(dialog, tv_get_activity))

        // Only taps outside the window are ignored. setCancelable is not called, so the back key
        // can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Nothing here handles clicks on the close text. It is exposed as primaryView, and the caller
     * must wire it or the dialog has no visible way to close apart from the back key.
     */
    fun createPermissionDialog(ctx: Context): CustomDialog {
        var dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        val contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_permissions, null)
        dialog.setContentView(contentView)
        val tv_close = dialog.findViewById<TextView>(R.id.tv_close)
        dialog.primaryView = tv_close

        dialog.setCanceledOnTouchOutside(false);//禁止外部取消

        return dialog
    }

    /**
     * Lets the user choose how many shares to join with. The count starts at 1, the button label
     * shows count * peerQbNum, and the join button is enabled only when allLoginNum is strictly
     * greater than qbtime and the count fits in totalQbNum / peerQbNum (integer division).
     * Example: total 25 and price 10 give a limit of 2, so a count of 1 is enabled; total 5 and
     * price 10 give 0, so the button is dimmed. peerQbNum must be non-zero, because the integer
     * division throws otherwise.
     */
    fun createTreasureJoinDialog(ctx: Context, totalQbNum: Int, peerQbNum: Int, qbtime: Int, allLoginNum: Int): CustomDialog {
        // The four-argument constructor sets bottom gravity and fullWidth = true, so show() also
        // stretches the window. The width is set here as well, at creation time.
        val dialog = CustomDialog(ctx, R.style.DialogCommonStyle, Gravity.BOTTOM, true)
        dialog.setContentView(R.layout.dialog_treasure_join)
        val lp = dialog.window.attributes
        lp.width = ScreenTools.instance(ctx).screenWidth
        dialog.window.attributes = lp
        // shared with the minus/plus listeners, which change the count
        val num = Ref.IntRef()
        // The count must start at 1 before the label is built. With peerQbNum = 10 the first label
        // quotes 10.
        num.element = 1
        val totalQbTv = dialog.findViewById<TextView>(R.id.tv_total_coin)
        val numTv = dialog.findViewById<TextView>(R.id.tv_join_num)
        totalQbTv.text = "$totalQbNum"
        numTv.text = "${num.element}"

        val doSignTv = dialog.findViewById<TextView>(R.id.tv_join_do)
        doSignTv.text = "花费${num.element * peerQbNum}亲币参与夺宝"
        val min = dialog.findViewById<TextView>(R.id.tv_mins)
        // Both count listeners receive the same IntRef and the same two TextViews, so they act on
        // a single shared count. Only the increase listener also gets totalQbNum, the value the
        // upper limit is derived from.
        min.setOnClickListener(DecreaseCountClickListener(num, numTv, doSignTv, peerQbNum))
        val add = dialog.findViewById<TextView>(R.id.tv_add)
        add.setOnClickListener(IncreaseCountClickListener(num, totalQbNum, peerQbNum, numTv, doSignTv))

        val mptTv = dialog.findViewById<TextView>(R.id.tv_join_mpt)
        mptTv.text = "累计登陆天数超过${qbtime}天以上老用户才可以参与"
        // This enabled state is computed once, at creation. Example: allLoginNum 30 and qbtime 30
        // fails the strict check, so the button is dimmed to 0.6 alpha and made non-clickable, and
        // the prompt stays visible.
        if (allLoginNum > qbtime && num.element <= totalQbNum / peerQbNum) {
            doSignTv.setAlpha(1f)
            doSignTv.setClickable(true)
        } else {
            doSignTv.setAlpha(0.6f)
            doSignTv.setClickable(false)
        }
        // The login-days prompt is hidden only for users who pass the same strict allLoginNum >
        // qbtime test that enables the button.
        mptTv.setVisibility(if (allLoginNum > qbtime) View.GONE else View.VISIBLE)

        val cancel = dialog.findViewById<ImageView>(R.id.cancel);
        cancel.setOnClickListener(DismissHolderDialogClickListener(dialog))
        // No click listener is set on the join button here. The caller receives it as
        // secondaryView and the count text as primaryView.
        dialog.secondaryView = doSignTv;
        dialog.primaryView = numTv

        return dialog
    }

    /**
     * Bottom share sheet for invitations. The passed bitmap is placed in an ObjectRef so the save
     * listener holds a reference cell rather than a plain parameter. Each share target gets its
     * own listener that receives the context and the dialog.
     */
    fun createInviteShareDialog(ctx: Context, bitmap: Bitmap?, shotCallback: BitmapCallback?): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_invite_share, null))
        dialog.setCanceledOnTouchOutside(true)
        // Gravity is written straight into the window's attributes object. The width change on the
        // next lines edits that same object.
        dialog.window!!.attributes.gravity = Gravity.BOTTOM
        val lp = dialog.window!!.attributes
        lp.width = ScreenTools.instance(ctx).screenWidth
        val shareCodeBitmap = Ref.ObjectRef<Bitmap?>()
        shareCodeBitmap.element = bitmap
        // Fresco plays this local animated resource through a controller built from an
        // android.resource URI. setAutoPlayAnimations(true) starts it as soon as it loads, with no
        // separate start call.
        dialog.findViewById<SimpleDraweeView>(R.id.sdv_invite_friend_gif1).controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(Uri.parse(getResourceUri(R.mipmap.shouzhidianji3x, ctx))).setAutoPlayAnimations(true).build()

        val shareWx = dialog.findViewById<RelativeLayout>(R.id.ll_share_wx)
        val shareWxFriend = dialog.findViewById<LinearLayout>(R.id.ll_share_wx_friend)
        val shareQzone = dialog.findViewById<LinearLayout>(R.id.ll_share_qzone)
        val shareQq = dialog.findViewById<LinearLayout>(R.id.ll_share_qq)
        val shareSina = dialog.findViewById<LinearLayout>(R.id.ll_share_sina)
        val shareSave = dialog.findViewById<LinearLayout>(R.id.ll_share_save)
        val shareImpl = ShareHelper(ctx)
        // When ShareHelper reports the Weibo app missing, the row is dimmed to 0.4 alpha.
        if (!ShareHelper.isWeiboInstalled(ctx)) {
            shareSina.setAlpha(0.4f);
            shareSina.setClickable(false);
        }

        shareSave.setOnClickListener(SaveBitmapClickListener(shareCodeBitmap, ctx))
        shareQzone.setOnClickListener(ShareQzoneClickListener(ctx, dialog))
        shareQq.setOnClickListener(ShareQqFriendClickListener(ctx, dialog))
        shareSina.setOnClickListener(ShareWeiboClickListener(ctx, dialog))
        shareWx.setOnClickListener(ShareWeixinFriendClickListener(ctx, dialog))
        shareWxFriend.setOnClickListener(ShareWeixinCircleClickListener(ctx, dialog))

        return dialog
    }

    /**
     * Shows the prize won. The title is coloured inside "获得" + title. The close icon gets a
     * listener, while "look at my prize" (secondaryView) and "win again" (primaryView) are left
     * for the caller.
     */
    fun createWinPrizeDialog(ctx: Context, luckItem: LuckInfo.LuckItem): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_win_prize_tips, null))
        val mWinPrizeName = dialog.findViewById<TextView>(R.id.tv_prize_name)
        val style = SpannableString("获得" + luckItem.title);
        // The span starts at index 2, the length of the two-character prefix, and covers exactly
        // the title. Example: a title of length 4 gives a text of length 6 and a span from 2 to 6.
        style.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFC000")), 2, 2 + luckItem.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mWinPrizeName.text = style
        val mPrizeIcon = dialog.findViewById<SimpleDraweeView>(R.id.iv_prize_logo)
        mPrizeIcon.setImageURI(luckItem.img)
        val look = dialog.findViewById<TextView>(R.id.tv_look_my_prize)
        // This assigns the flags rather than OR-ing them in, so the paint ends up with only the
        // underline flag set.
        look.getPaint().flags = Paint.UNDERLINE_TEXT_FLAG; //下划线
        dialog.secondaryView = look
        val win = dialog.findViewById<TextView>(R.id.tv_win_again)
        dialog.primaryView = win
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(DismissDialogHandlerListener(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Consolation dialog for a losing draw. The "try again" view is handed to the caller as
     * primaryView; the close icon gets its own listener.
     */
    fun createFailPrizeDialog(ctx: Context, luckItem: LuckInfo.LuckItem): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_fail_prize_tips, null))
        val tv_again = dialog.findViewById<TextView>(R.id.tv_again)
        dialog.primaryView = tv_again
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(DismissClickListenerE(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * The result depends on whether redeemCodeReturn.content is non-empty. On success it shows the
     * success icon, the title and a "去体验" confirm button. On failure it shows the error icon,
     * hides the title and the close icon, and labels the button "我知道了".
     */
    fun createRedeemCodeDialog(ctx: Context, redeemCodeReturn: RedeemCodeReturn): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_redeem_code_result, null))
        val tv_title = dialog.findViewById<TextView>(R.id.tv_title)
        tv_title.setText(redeemCodeReturn.content)
        val tv_hint = dialog.findViewById<TextView>(R.id.tv_hint)
        tv_hint.setText(redeemCodeReturn.contentOther)
        val tv_done = dialog.findViewById<Button>(R.id.tv_done)
        val iv_redeem_status = dialog.findViewById<ImageView>(R.id.iv_redeem_status)
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        if (StringUtil.isNotEmpty(redeemCodeReturn.content)) {
            iv_redeem_status.setImageResource(R.mipmap.ic_redeem_mpt)
            tv_done.setText("去体验")
            tv_title.setVisibility(View.VISIBLE)
        } else {
            iv_redeem_status.setImageResource(R.mipmap.ic_redeem_error)
            tv_title.setVisibility(View.GONE)
            tv_done.setText("我知道了")
            iv_close.setVisibility(View.GONE)
        }
        dialog.confirmButton = tv_done
        // This looks up the same id as iv_close, so it returns the same view. Its listener is
        // therefore attached even when the failure branch has hidden it.
        val iv_close2 = dialog.findViewById<ImageView>(R.id.iv_close)
        iv_close2.setOnClickListener(DismissDialogOnClickListener(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Fills seven day cells from signInfo.signInList. The list must be non-null (the !! throws
     * otherwise) and hold at least seven entries; indices 0 to 6 map to days 1 to 7, and a shorter
     * list throws IndexOutOfBoundsException.
     */
    fun createSignDialog(ctx: Context, signInfo: SignInfo): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_sign, null))
        val day1 = dialog.findViewById<ItemSign>(R.id.itemSign1)
        val day2 = dialog.findViewById<ItemSign>(R.id.itemSign2)
        val day3 = dialog.findViewById<ItemSign>(R.id.itemSign3)
        val day4 = dialog.findViewById<ItemSign>(R.id.itemSign4)
        val day5 = dialog.findViewById<ItemSign>(R.id.itemSign5)
        val day6 = dialog.findViewById<ItemSign>(R.id.itemSign6)
        val day7 = dialog.findViewById<ItemSign>(R.id.itemSign7)
        val arrays = signInfo.signInList!!
        day1.setData(arrays.get(0))
        day2.setData(arrays.get(1))
        day3.setData(arrays.get(2))
        day4.setData(arrays.get(3))
        day5.setData(arrays.get(4))
        day6.setData(arrays.get(5))
        day7.setData(arrays.get(6))
        val sign = dialog.findViewById<Button>(R.id.btn_sign_vip_t)
        // The extra sign button appears only when the seventh entry has vip != 0 and isSign == 1;
        // every other combination hides it.
        if (arrays.get(6).vip != 0) {
            if (arrays.get(6).isSign == 1) {
                sign.setVisibility(View.VISIBLE)
            } else {
                sign.setVisibility(View.GONE)
            }
        } else {
            sign.setVisibility(View.GONE)
        }
        val signPointTv = dialog.findViewById<TextView>(R.id.tv_sign_qb_num)
        signPointTv.setText(signInfo.points)
        val done = dialog.findViewById<Button>(R.id.btn_done)
        // The done button is the only control given a listener here. With outside taps disabled
        // below, it and the back key are the ways to close the dialog.
        done.setOnClickListener(ShutDialogClickListener(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Medal detail dialog. It fills the title, a progress figure and a description, picks the main
     * icon from the level, shows all three grade icons, and lists the tags in a three-column grid.
     */
    fun createAchieveDetailDialog(context: Context, detailInfo: AchieveReturn.MedaDetailInfo): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_achieve_detail, null))
        val tv_achieve_title = dialog.findViewById<TextView>(R.id.tv_achieve_title);
        tv_achieve_title.setText(detailInfo.name)
        val tv_d_achieve_prog = dialog.findViewById<TextView>(R.id.tv_d_achieve_prog);
        // Example: fraction 3 and levelFraction 10 give "3/10". indexOf("/") returns 1, so only
        // "3" is coloured. The slash is always present because the template inserts it.
        var progressStr = "${detailInfo.fraction}/${detailInfo.levelFraction}"
        val pos = progressStr.indexOf("/")
        val spanned: Spannable = SpannableString(progressStr)
        spanned.setSpan(ForegroundColorSpan(Color.parseColor("#FFB600")), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_d_achieve_prog.setText(spanned);
        val tv_d_description = dialog.findViewById<TextView>(R.id.tv_d_description);
        tv_d_description.setText(detailInfo.description)

        val sdv_icon = dialog.findViewById<SimpleDraweeView>(R.id.sdv_icon);
        val sdv_icon1 = dialog.findViewById<SimpleDraweeView>(R.id.sdv_icon1);
        val sdv_icon2 = dialog.findViewById<SimpleDraweeView>(R.id.sdv_icon2);
        val sdv_icon3 = dialog.findViewById<SimpleDraweeView>(R.id.sdv_icon3);
        // Levels 0 and 1 share the first icon. Any level outside 0 to 3 matches no branch and
        // leaves the main icon unset, while the three grade icons below are still filled.
        when (detailInfo.level) {
            1, 0 -> sdv_icon.setImageURI(detailInfo.gradeIcon1)
            2 -> sdv_icon.setImageURI(detailInfo.gradeIcon2)
            3 -> sdv_icon.setImageURI(detailInfo.gradeIcon3)
        }
        sdv_icon1.setImageURI(detailInfo.gradeIcon1)
        sdv_icon2.setImageURI(detailInfo.gradeIcon2)
        sdv_icon3.setImageURI(detailInfo.gradeIcon3)

        val rv = dialog.findViewById<RecyclerView>(R.id.rv_d_achieve);
        val gridLayoutManager = GridLayoutManager(context, 3)
        rv.setLayoutManager(gridLayoutManager)

        gridLayoutManager.setAutoMeasureEnabled(true)
        // The adapter starts empty and receives its rows through setNewData after the list is
        // built below.
        val adapter = CategoryAdapter(context, java.util.ArrayList<MultiItemEntity>())
        rv.setAdapter(adapter)
        rv.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dpToPx(context, 15f), 20, context.resources.getColor(R.color.white)))
        var list = java.util.ArrayList<MultiItemEntity>()
        // tags must be non-null, or the !! throws. Each tag is wrapped in a TagData of
        // CategoryAdapter.CateItemType so the multi-type adapter renders it as a category cell.
        detailInfo.tags!!.forEach {
            val data = TagData()
            data.itemType = CategoryAdapter.CateItemType
            data.tagInfo = it
            list.add(data)
        }

        adapter.setNewData(list)
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(DismissClickListenerH(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Answer-share card, variant 1. The date must match the pattern "yyyy-M-d", or parse throws
     * ParseException. Example: a value whose month is 3 and day is 7 yields the month label "3月"
     * and the day "7". The shotCallback argument is handed on to the capture runnable; the bitmap
     * argument fills the code image.
     */
    fun createAnswerShareDialog1(ctx: Context, answerInfo: AnswerInfoReturn, bitmap: Bitmap?, shotCallback: BitmapCallback): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_answer_share_1, null))
        val date = SimpleDateFormat("yyyy-M-d").parse(answerInfo.date)
        val monCh = SimpleDateFormat("M月").format(date)
        val dayStr = SimpleDateFormat("d").format(date)
        val save = dialog.findViewById<RelativeLayout>(R.id.ll_answer_code_view)
        val tv_answer_share_month = dialog.findViewById<TextView>(R.id.tv_answer_share_month)
        tv_answer_share_month.setText(monCh)
        val tv_answer_share_day = dialog.findViewById<TextView>(R.id.tv_answer_share_day)
        tv_answer_share_day.setText(dayStr)

        val tv_answer_username = dialog.findViewById<TextView>(R.id.tv_answer_username)
        tv_answer_username.setText(UserInfoModel.getUserNick())
        val iv_share_code = dialog.findViewById<ImageView>(R.id.iv_share_code)
        LogUtil.log("shareCodeBitmap=" + bitmap)
        iv_share_code.setImageBitmap(bitmap)

        val tv_share_config = dialog.findViewById<TextView>(R.id.tv_share_config)
        tv_share_config.setText(answerInfo.inviteFriendConfig)

        val rv_answer_share_que = dialog.findViewById<RecyclerView>(R.id.rv_answer_share_que)
        val linearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(ctx)
        linearLayoutManager.orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
        rv_answer_share_que.setLayoutManager(linearLayoutManager)
        // answerInfo.option must be non-empty, because nextInt(0) throws IllegalArgumentException.
        // The same random index picks both the question title and its options, so the two always
        // belong together.
        val ran = Random().nextInt(answerInfo.option.size)
        val tv_answer_share_title = dialog.findViewById<TextView>(R.id.tv_answer_share_title)
        tv_answer_share_title.text = answerInfo.option.get(ran).question
        rv_answer_share_que.setAdapter(AnswerOptionAdapter(answerInfo.option.get(ran).options, ctx))
        rv_answer_share_que.addItemDecoration(GridSpacingItemDecoration(0, DensityUtil.dpToPx(ctx, 9f), Color.TRANSPARENT))

        val iv_close = dialog.findViewById<ImageView>(R.id.ic_answer_share_close)
        iv_close.setOnClickListener(DismissClickListenerI(dialog))


        val shotView = dialog.findViewById<LinearLayout>(R.id.ll_answer_share_1_white)
        // filled by the screenshot runnable, read by the share listeners
        val bitmapShot = Ref.ObjectRef<Bitmap?>()
        // View.post queues the runnable until the view is attached to a window, i.e. until the
        // dialog is shown. The capture runnable therefore works on views that are already in
        // place, not ones still being built.
        save.post(SaveCodeViewRunnable(save, shotView, bitmapShot, shotCallback))
        val ll_share_wx = dialog.findViewById<LinearLayout>(R.id.ll_share_wx)
        val ll_share_wx_friend = dialog.findViewById<LinearLayout>(R.id.ll_share_wx_friend)
        val ll_share_save = dialog.findViewById<LinearLayout>(R.id.ll_share_save)
        // Both share listeners receive the ObjectRef itself, not its current value. They see
        // whatever bitmap the runnable has stored by the time they are tapped, and null if nothing
        // has been stored yet.
        ll_share_wx.setOnClickListener(SaveQrCodeToWeChatListener(ctx, bitmapShot))
        ll_share_wx_friend.setOnClickListener(SaveQrCodeToWeChatNoShareListener(ctx, bitmapShot))
        // The save row gets no listener here and is handed to the caller as primaryView.
        dialog.primaryView = ll_share_save;
        return dialog
    }

    /**
     * Answer-share card, variant 2. Date handling and capture are the same as variant 1, but it
     * shows one or two fixed title and answer pairs from shareText instead of a random question.
     */
    fun createAnswerShareDialog2(ctx: Context, answerInfo: AnswerInfoReturn, bitmap: Bitmap?, shotCallback: BitmapCallback): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_answer_share_2, null))
        val date = SimpleDateFormat("yyyy-M-d").parse(answerInfo.date)
        val monCh = SimpleDateFormat("M月").format(date)
        val dayStr = SimpleDateFormat("d").format(date)

        val save = dialog.findViewById<RelativeLayout>(R.id.ll_answer_code_view)
        val tv_answer_share_month = dialog.findViewById<TextView>(R.id.tv_answer_share_month)
        tv_answer_share_month.setText(monCh)
        val tv_answer_share_day = dialog.findViewById<TextView>(R.id.tv_answer_share_day)
        tv_answer_share_day.setText(dayStr)

        val tv_answer_username = dialog.findViewById<TextView>(R.id.tv_answer_username)
        tv_answer_username.setText(UserInfoModel.getUserNick())

        val tv_answer_share_title1 = dialog.findViewById<TextView>(R.id.tv_answer_share_title1)
        val tv_answer_share_da1 = dialog.findViewById<TextView>(R.id.tv_answer_share_da1)

        // shareText must have at least one entry, or indexing throws.
        tv_answer_share_title1.setText(answerInfo.shareText[0].title)
        tv_answer_share_da1.setText(answerInfo.shareText[0].question)

        val tv_answer_share_title2 = dialog.findViewById<TextView>(R.id.tv_answer_share_title2)
        val tv_answer_share_da2 = dialog.findViewById<TextView>(R.id.tv_answer_share_da2)

        // A second pair is written only when it exists. With a single entry, the second title and
        // answer views keep whatever text the layout gives them.
        if (answerInfo.shareText.size >= 2) {
            tv_answer_share_title2.setText(answerInfo.shareText[1].title)
            tv_answer_share_da2.setText(answerInfo.shareText[1].question)
        }
        val tv_share_config = dialog.findViewById<TextView>(R.id.tv_share_config)
        tv_share_config.setText(answerInfo.shareConfig)

        val iv_share_code = dialog.findViewById<ImageView>(R.id.iv_share_code)
        iv_share_code.setImageBitmap(bitmap)

        val iv_close = dialog.findViewById<ImageView>(R.id.ic_answer_share_close)
        iv_close.setOnClickListener(DismissClickListenerM(dialog))

        val shotView = dialog.findViewById<LinearLayout>(R.id.ll_answer_share_2_white)
        // filled by the screenshot runnable, read by the share listeners
        val bitmapShot = Ref.ObjectRef<Bitmap?>()
        save.post(SaveCodeViewRunnableAlt(save, shotView, bitmapShot, shotCallback))

        val ll_share_wx = dialog.findViewById<LinearLayout>(R.id.ll_share_wx)
        val ll_share_wx_friend = dialog.findViewById<LinearLayout>(R.id.ll_share_wx_friend)
        val ll_share_save = dialog.findViewById<LinearLayout>(R.id.ll_share_save)

        ll_share_wx.setOnClickListener(ShareToWeChatListener(ctx, bitmapShot))
        ll_share_wx_friend.setOnClickListener(ShareToWeChatNoShareListener(ctx, bitmapShot))
        dialog.primaryView = ll_share_save;
        return dialog
    }

    /**
     * bean must be non-null, because the !! throws on null. Parts of content wrapped in braces are
     * coloured, and then the braces are removed before the text is parsed as HTML.
     */
    fun createVipMoneyDialog(ctx: Context, bean: VipExpiredPopBean?): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_vip_money, null))
        val content = dialog.findViewById<TextView>(R.id.tv_d_vip_mpt)
        // The pattern matches "{", at least one character, then the shortest run up to the next
        // "}". Example: "{3}" is wrapped in a font tag with the highlight colour. A bare "{}" is
        // not matched, because its closing brace is consumed as the required character and no
        // second "}" follows.
        val mPattern = Pattern.compile("\\{((\\s)|(\\S)).*?\\}")
        var sb = StringBuffer()
        val mContent = bean!!.content
        val matcher = mPattern.matcher(mContent)
        while (matcher.find()) {
            matcher.appendReplacement(sb, "<font color=\"#FF5343\">" + matcher.group(0) + "</font></font>")
        }
        matcher.appendTail(sb)
        var str = sb.toString()
        // Removing the braces after wrapping keeps the coloured text but drops its markers. A bare
        // "{}" that the pattern skipped is still removed here.
        str = str.replace("{", "");
        str = str.replace("}", "");
        content.text = StringUtil.fromHtml(str)
        // The first album slot is filled only for a non-empty list, and the second only when there
        // are at least two albums. Unfilled slots keep their layout defaults.
        if (StringUtil.isNotEmptyList(bean.albumList)) {
            val albumImg_1 = dialog.findViewById<SimpleDraweeView>(R.id.sdv_d_vip_ablum1)
            albumImg_1.setImageURI(bean.albumList[0].cover)
            val albumName_1 = dialog.findViewById<TextView>(R.id.tv_ablum_title1)
            albumName_1.setText(bean.albumList[0].title)

            if (bean.albumList.size > 1) {
                val albumImg_2 = dialog.findViewById<SimpleDraweeView>(R.id.sdv_d_vip_ablum2)
                albumImg_2.setImageURI(bean.albumList[1].cover)
                val albumName_2 = dialog.findViewById<TextView>(R.id.tv_ablum_title2)
                albumName_2.setText(bean.albumList[1].title)
            }
        }
        val mToBugVip = dialog.findViewById<TextView>(R.id.tv_to_bug_vip)
        dialog.primaryView = mToBugVip

        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(DismissDialogPressListener(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Centred loading dialog, with fullWidth set through the constructor. An empty caption keeps
     * the layout's default text. The caption view is exposed as contentText.
     */
    @JvmStatic fun createProgressDialog(ctx: Context, caption: String): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER, true)
        dialog.setContentView(R.layout.qbb_progress_dialog)
        val captionTv = dialog.findViewById<TextView>(R.id.tvMsg)

        if (!TextUtils.isEmpty(caption)) {
            captionTv.text = caption
        }

        dialog.contentText = captionTv

        return dialog
    }

    /**
     * Upload progress dialog. The RoundProgressBar is exposed as primaryView and the title text as
     * contentText, so the caller can drive both after creation.
     */
    fun createUploadMp3Dialog(ctx: Context, title: String, imgId: Int): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER, true)
        dialog.setContentView(R.layout.dialog_upload_mp3)
        val lp = dialog.window.attributes
        lp.width = ScreenTools.instance(ctx).screenWidth
        dialog.window.attributes = lp
        val bar = dialog.findViewById<RoundProgressBar>(R.id.progressBar)
        val shareSite = dialog.findViewById<TextView>(R.id.share_site)
        shareSite.text = title
        // A positive id adds a left icon. setCompoundDrawables draws nothing unless bounds are
        // set, so the bounds are sized from the drawable's minimum width and height.
        if (imgId > 0) {
            val drawable = ctx.resources.getDrawable(imgId)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            shareSite.setCompoundDrawables(drawable, null, null, null)
        }
        dialog.primaryView = bar
        dialog.contentText = shareSite

        return dialog
    }

    /**
     * Bottom share sheet. fullWidth is set on the field, so the width is applied at show time. The
     * two share targets are handed to the caller as primaryView and secondaryView, and only the
     * cancel text gets a listener here.
     */
    fun createShareDialog(ctx: Context, title: String, @DrawableRes iconResId: Int,
                          shareToGroup1: String, shareToGroup2: String,
                          shareToTimeline1: String, shareToTimeline2: String): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(R.layout.dialog_share)
        dialog.window!!.attributes.gravity = Gravity.BOTTOM
        dialog.fullWidth = true;
        dialog.setCancelable(true)
        val titleTv = dialog.findViewById<TextView>(R.id.titleTv)
        val shareToGroup1Tv = dialog.findViewById<TextView>(R.id.tvShareToGroup1)
        val shareToGroup2Tv = dialog.findViewById<TextView>(R.id.tvShareToGroup2)
        val shareToTimeline1Tv = dialog.findViewById<TextView>(R.id.tvShareToTimeline1)
        val shareToTimeline2Tv = dialog.findViewById<TextView>(R.id.tvShareToTimeline2)
        titleTv.text = title
        // An empty string keeps the label defined by the layout. Only non-empty strings replace
        // it; the same rule applies to all four labels.
        if (shareToGroup1.length > 0) {
            shareToGroup1Tv.text = shareToGroup1
        }
        if (shareToGroup2.length > 0) {
            shareToGroup2Tv.text = shareToGroup2
        }
        if (shareToTimeline1.length > 0) {
            shareToTimeline1Tv.text = shareToTimeline1
        }
        if (shareToTimeline2.length > 0) {
            shareToTimeline2Tv.text = shareToTimeline2
        }
        val titleImg = dialog.findViewById<ImageView>(R.id.titleIconImg)
        // A resource id of 0 or below hides the title icon entirely, instead of leaving an empty
        // image.
        if (iconResId > 0) {
            titleImg.setImageResource(iconResId)
            titleImg.visibility = View.VISIBLE
        } else {
            titleImg.visibility = View.GONE
        }
        val contentTv = dialog.findViewById<TextView>(R.id.contentTv)
        dialog.contentText = contentTv
        val cancelTv = dialog.findViewById<TextView>(R.id.cancelTv)
        cancelTv.setOnClickListener(ExitDialogClickListener(dialog))
        dialog.primaryView = dialog.findViewById(R.id.share_wx_friend)//分享到朋友
        dialog.secondaryView = dialog.findViewById(R.id.share_wx_circle)//分享到朋友圈

        return dialog
    }

    /**
     * Bottom grid picker built on the caller's adapter. The item listener is attached only when it
     * is non-null, and it can be replaced later through setGridItemClickListener via the stored
     * gridView.
     */
    fun createGridDialog(ctx: Context, title: String,
                         listAdapter: ListAdapter,
                         listener: AdapterView.OnItemClickListener?,
                         @StyleRes styleId: Int, @StyleRes gravity: Int,
                         @ColorRes topBg: Int, @ColorRes bottomBg: Int): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.DialogCommonStyle, gravity, true)
        dialog.setContentView(R.layout.dialog_gridview_layout)
        dialog.window!!.setWindowAnimations(styleId)
        // This overrides the gravity the constructor applied from the gravity argument, so the
        // window always ends up bottom-aligned.
        dialog.window!!.attributes.gravity = Gravity.BOTTOM
        val lp = dialog.window!!.attributes
        lp.width = ScreenTools.instance(ctx).screenWidth
        dialog.window!!.attributes = lp

        val grid = dialog.findViewById<GridView>(R.id.gridview_dialog)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)

        if (listener != null) {
            grid.setOnItemClickListener(listener)
        }
        grid.setSelector(R.drawable.click_drawable_selector)
        cancel.setOnClickListener(CancelDialogClickListener2(dialog))
        // CancelShareEventListener is passed without construction, so it is a single shared
        // object. It runs for every cancel of this dialog, including the back key and outside
        // taps, which the constructor enables.
        dialog.setOnCancelListener(CancelShareEventListener)
        grid.setAdapter(listAdapter)
        dialog.gridView = grid

        return dialog
    }

    /**
     * Single-button alert. An empty title hides the title view.
     */
    fun createAlertDialog(context: Context, title: String, msg: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomAlertDialog)
        dialog.setContentView(R.layout.qbb_dialog_alert)
        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.setCancelable(true)
        val titleTv = dialog.findViewById<TextView>(R.id.alert_title)
        if (TextUtils.isEmpty(title)) {
            titleTv.visibility = View.GONE
        } else {
            titleTv.text = title
        }

        val msgTv = dialog.findViewById<TextView>(R.id.alert_msg)
        msgTv.text = msg

        val btnOK = dialog.findViewById<Button>(R.id.btnAlertOK)
        dialog.confirmButton = btnOK

        // A View holds one click listener at a time. A later setConfirmOnClickListener call
        // replaces this dismiss listener instead of adding to it.
        btnOK.setOnClickListener(DismissClickListenerQ(dialog))
        return dialog
    }

    // 创建一个确认对话框，无标题，提供两个按钮：确定和取消
    @JvmStatic fun createConfirmDialog(ctx: Context, msg: String, btnOKCaption: String, btnCancelCaption: String): CustomDialog {
        // setCancelable(false) blocks both the back key and outside taps, so the dialog closes
        // only through its buttons. Empty message or captions keep the layout's defaults.
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(R.layout.qbb_dialog_confirm)
        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.setCancelable(false)
        val msgTv = dialog.findViewById<TextView>(R.id.confirm_msg)
        if (!TextUtils.isEmpty(msg)) {
            msgTv.text = msg
        }

        val btnOK = dialog.findViewById<Button>(R.id.btnConfirm)
        if (btnOKCaption.length > 0) {
            btnOK.text = btnOKCaption
        }
        dialog.confirmButton = btnOK

        val btnCancel = dialog.findViewById<Button>(R.id.btnCancelConfirm)
        if (btnCancelCaption.length > 0) {
            btnCancel.text = btnCancelCaption
        }
        dialog.cancelButton = btnCancel

        // As with confirmButton, a caller's setCancelOnClickListener replaces this dismiss
        // listener rather than adding to it.
        btnCancel.setOnClickListener(DismissClickListenerR(dialog))
        return dialog
    }

    // 创建一个确认对话框，带标题，提供两个按钮：确定和取消
    fun createConfirmWithTitleDialog(ctx: Context?, title: String, msg: String, btnOKCaption: String, btnCancelCaption: String): CustomDialog {
        // Takes a nullable context, which only the two-argument CustomDialog constructor accepts.
        // An empty title keeps the layout's default title, while an empty message hides the
        // message view completely.
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(R.layout.qbb_dialog_confirm2)
        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.setCancelable(false)
        val titleTv = dialog.findViewById<TextView>(R.id.confirm_title)
        if (!TextUtils.isEmpty(title)) {
            titleTv.text = title
        }
        val msgTv = dialog.findViewById<TextView>(R.id.confirm_msg)
        if (!TextUtils.isEmpty(msg)) {
            msgTv.text = msg
        } else {
            msgTv.visibility = View.GONE
        }

        val btnOK = dialog.findViewById<Button>(R.id.btnConfirm)
        if (btnOKCaption.length > 0) {
            btnOK.text = btnOKCaption
        }
        dialog.confirmButton = btnOK

        val btnCancel = dialog.findViewById<Button>(R.id.btnCancelConfirm)
        if (btnCancelCaption.length > 0) {
            btnCancel.text = btnCancelCaption
        }
        dialog.cancelButton = btnCancel

        btnCancel.setOnClickListener(DismissClickListenerS(dialog))
        return dialog
    }

    /**
     * Same confirm and cancel structure, with three text slots. Each empty message keeps its
     * layout text. The third text view is exposed as contentText.
     */
    @JvmStatic fun createConfirmTwoTextDialog(ctx: Context, message: String, message2: String, message3: String, btnOKCaption: String, btnCancelCaption: String): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(R.layout.qbb_dialog_2tv2btn)
        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.setCancelable(false)
        val text1 = dialog.findViewById<TextView>(R.id.text1)
        if (!TextUtils.isEmpty(message)) {
            text1.text = message
        }
        val text2 = dialog.findViewById<TextView>(R.id.text2)
        if (!TextUtils.isEmpty(message2)) {
            text2.text = message2
        }
        val text3 = dialog.findViewById<TextView>(R.id.text3)
        if (!TextUtils.isEmpty(message3)) {
            text3.text = message3
        }
        dialog.contentText = text3

        val btnOK = dialog.findViewById<Button>(R.id.btnConfirm)
        if (btnOKCaption.length > 0) {
            btnOK.text = btnOKCaption
        }
        dialog.confirmButton = btnOK

        val btnCancel = dialog.findViewById<Button>(R.id.btnCancelConfirm)
        if (btnCancelCaption.length > 0) {
            btnCancel.text = btnCancelCaption
        }
        dialog.cancelButton = btnCancel

        btnCancel.setOnClickListener(CloseDialogClickListener(dialog))
        return dialog
    }

    /**
     * Task-complete toast dialog with a Lottie animation. The auto-dismiss is scheduled right
     * here, at creation rather than when it is shown, after 8000 ms when longDuration is true and
     * 3000 ms otherwise.
     */
    fun createTaskCompleteDialog(context: Context, caption: String, longDuration:Boolean = false): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_task_complete, null))
        // Only an Activity context sets the owner activity. The show helpers below require
        // ownerActivity to be non-null, so a dialog built from another kind of context is never
        // shown by them.
        if (context is Activity) {
            dialog.setOwnerActivity(context)
        }
        val lavAni = dialog.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lav_task_complete)
        // The composition loads asynchronously from assets. The success listener receives the
        // animation view; a failure goes to the error listener, and the view is then left without
        // an animation.
        com.airbnb.lottie.LottieCompositionFactory.fromAsset(context, "task_complete_lottie.json")
                .addFailureListener(LottieErrorListener())
                .addListener(LottieCompositionListener(lavAni))

        val qbTv = dialog.findViewById<TextView>(R.id.tv_task_complete_qb)
        qbTv.text = caption + " "
        val getTv = dialog.findViewById<TextView>(R.id.tv_task_complete_get) as TextView
        getTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // The reward link's listener receives the animation view, the dialog and the context. The
        // cancel listener below receives the animation view too.
        getTv.setOnClickListener(OpenBoonCenterClickListener(lavAni, dialog, context))
        dialog.setOnCancelListener(LottieCancelListener(lavAni))

        val duration:Long = if(longDuration) 8*1000 else 3*1000

        // A Handler created with no arguments binds to the calling thread's Looper, so this method
        // must run on a thread that has one, normally the main thread.
        val handler = Handler()
        handler.postDelayed(DismissDialogRunnable(dialog), duration)

        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @JvmStatic fun showTaskCompleteDialog(taskCompleteInfo: TaskCompleteBean) {
        // Shows the dialog only when flag is 1 and a non-finishing top activity exists. It uses
        // the default 3000 ms auto-dismiss.
        if (taskCompleteInfo.flag == 1) {
            if (App.getInstance().topActivity != null && !App.getInstance().topActivity!!.isFinishing) {
                val dialog = createTaskCompleteDialog(App.getInstance().topActivity!!, taskCompleteInfo.content)
                // The dialog's window type is set to TYPE_APPLICATION before it is shown.
                dialog.window.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
                if (!dialog.isShowing) {
                    // ownerActivity is set because topActivity is an Activity. It is checked again
                    // for isFinishing right before show.
                    if (dialog.ownerActivity != null && !(dialog.ownerActivity?.isFinishing as Boolean)) {
                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * Expects JSON of the form {"TaskCompleteInfo":{"Flag":1,"Content":"..."}}. A root that is not
     * an object makes asJsonObject throw, a "TaskCompleteInfo" member that is not an object makes
     * getAsJsonObject throw, and a present Flag with no Content makes the Content read fail on
     * null.
     */
    fun showTaskCompleteFromJson(res: String, longDuration:Boolean = false) {
        if (StringUtil.isNotEmpty(res)) {
            if (JsonParser().parse(res) != null) {
                val taskCompleteInfo = JsonParser().parse(res).asJsonObject.getAsJsonObject("TaskCompleteInfo")
                // A missing TaskCompleteInfo, or one without Flag, is only logged and no dialog is
                // created.
                if (taskCompleteInfo != null && taskCompleteInfo.has("Flag")) {
                    val flag = taskCompleteInfo!!.get("Flag").asInt
                    val content = taskCompleteInfo!!.get("Content").asString
                    if (flag == 1) {
                        if (App.getInstance().topActivity != null && !App.getInstance().topActivity!!.isFinishing) {
                            val dialog = createTaskCompleteDialog(App.getInstance().topActivity!!, content, longDuration)
                            dialog.window.setType(WindowManager.LayoutParams.TYPE_APPLICATION)

                            // With longDuration the show is handed to ShowDialogRunnable after
                            // 5000 ms, while createTaskCompleteDialog has already scheduled the
                            // dismiss at 8000 ms. That leaves about 3000 ms between the two.
                            // Unlike the short path, no isShowing or finishing check is made here;
                            // only CustomDialog.show's own finishing check applies.
                            if(longDuration) {
                                val handler = Handler()
                                handler.postDelayed(ShowDialogRunnable(dialog), 5 * 1000)
                            } else {
                                if (!dialog.isShowing) {
                                    if (dialog.ownerActivity != null && !(dialog.ownerActivity?.isFinishing as Boolean)) {
                                        dialog.show()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    LogUtil.log("taskCompleteInfo=" + taskCompleteInfo);
                }
            }
        }
    }

    /**
     * 用户性别底部弹出框
     * @param context Context
     * @return Dialog
     */
    @JvmStatic fun createBottomGenderDialog(context: Context): CustomDialog {//底部弹出框dialog
        // Bottom sheet with a two-item gender wheel. The wheel is exposed as primaryView, so the
        // caller reads the selection from it.
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val view = LayoutInflater.from(context).inflate(R.layout.qbb_dialog_bottom, null)
        dialog.setContentView(view)
        val wheelView = view.findViewById<WheelView>(R.id.wheel_view_wv)
        wheelView.offset = 2
        val list = ArrayList<String>()
        list.add("男")
        list.add("女")
        wheelView.setItems(list)
        dialog.primaryView = wheelView
        val title = dialog.findViewById<TextView>(R.id.confirm_title)
        title.text = "选择性别"
        val btnConfirm = dialog.findViewById<Button>(R.id.btnConfirm)
        val btnCancelConfirm = dialog.findViewById<Button>(R.id.btnCancelConfirm)
        // The cancel button gets its own close listener, but it is also stored as cancelButton, so
        // setCancelOnClickListener would replace it.
        btnCancelConfirm.setOnClickListener(CloseDialogButtonClickListener(dialog))
        dialog.confirmButton = btnConfirm
        dialog.cancelButton = btnCancelConfirm

        val dialogWindow = dialog.window!!
        dialogWindow.setGravity(Gravity.BOTTOM)//设置弹出的位置
        dialogWindow.setWindowAnimations(R.style.bottomAnim)//设置弹出的动画
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = dialogWindow.attributes
        // The width comes from the default display's width in pixels, not from fullWidth, which
        // stays false for this dialog.
        lp.width = dialogWindow.windowManager.defaultDisplay.width
        lp.gravity = Gravity.BOTTOM//设置显示在底部
        lp.y = 0//设置Dialog距离底部的距离
        dialogWindow.attributes = lp
        return dialog
    }

    @JvmStatic fun createMoneyDialog(ctx: Context, currentNum: String, sumNum: String, umengEvent: String): CustomDialog {
        // Centred dialog with fullWidth set through the constructor; its width is also set to the
        // screen width immediately.
        val dialog = CustomDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER, true)

        dialog.setContentView(R.layout.dialog_money)
        val lp = dialog.window.attributes
        lp.width = ScreenTools.instance(ctx).screenWidth
        dialog.window.attributes = lp
        val cutrrenNum = dialog.findViewById<TextView>(R.id.current_num_tv)
        val maxNum = dialog.findViewById<TextView>(R.id.max_num_tv)
        val payBtn = dialog.findViewById<TextView>(R.id.pay)
        val cancel = dialog.findViewById<ImageView>(R.id.cancel)
        cancel.setOnClickListener(DismissHolderClickListener(dialog))
        cutrrenNum.includeFontPadding = false //奇葩坑爹的字体可以自行去掉那个该死的空白
        cutrrenNum.text = currentNum
        // The string resource takes sumNum as its format argument.
        maxNum.text = ctx.getString(R.string.money_max_num, sumNum)

        // The pay listener receives the event name, the context and the dialog. The button is also
        // exposed as primaryView, so a caller that sets its own click listener replaces this one.
        payBtn.setOnClickListener(CopyAndOpenWalletClickListener(umengEvent, ctx, dialog))
        dialog.primaryView = payBtn

        return dialog
    }

    // 创建一个确认对话框，带标题，提供两个按钮：确定和取消
    fun createConfirmUpdateAppDialog(ctx: Context, title: String, msg: String, btnOKCaption: String, btnCancelCaption: String): CustomDialog {
        // Same behaviour as createConfirmWithTitleDialog, but with its own layout and a non-null
        // context. An empty message hides the message view.
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(R.layout.qbb_dialog_confirm_update_app)
        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.setCancelable(false)
        val titleTv = dialog.findViewById<TextView>(R.id.confirm_title)
        if (!TextUtils.isEmpty(title)) {
            titleTv.text = title
        }
        val msgTv = dialog.findViewById<TextView>(R.id.confirm_msg)
        if (!TextUtils.isEmpty(msg)) {
            msgTv.text = msg
        } else {
            msgTv.visibility = View.GONE
        }

        val btnOK = dialog.findViewById<Button>(R.id.btnConfirm)
        if (btnOKCaption.length > 0) {
            btnOK.text = btnOKCaption
        }
        dialog.confirmButton = btnOK

        val btnCancel = dialog.findViewById<Button>(R.id.btnCancelConfirm)
        if (btnCancelCaption.length > 0) {
            btnCancel.text = btnCancelCaption
        }
        dialog.cancelButton = btnCancel

        btnCancel.setOnClickListener(DismissDialogTapClickListener(dialog))
        return dialog
    }

    /**
     * Same brace highlighting as createVipMoneyDialog, plus a remaining-days line in place of the
     * album slots. bean must be non-null.
     */
    fun createVipMoney3Dialog(ctx: Context, bean: VipExpiredPopBean?): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_vip_money3, null))
        val content = dialog.findViewById<TextView>(R.id.tv_d_vip_mpt)
        val mPattern = Pattern.compile("\\{((\\s)|(\\S)).*?\\}")
        var sb = StringBuffer()
        val mContent = bean!!.content
        val matcher = mPattern.matcher(mContent)
        while (matcher.find()) {
            matcher.appendReplacement(sb, "<font color=\"#FF5343\">" + matcher.group(0) + "</font></font>")
        }
        matcher.appendTail(sb)
        var str = sb.toString()
        str = str.replace("{", "");
        str = str.replace("}", "");

        content.text = StringUtil.fromHtml(str)

        val dayNum = dialog.findViewById<TextView>(R.id.tv_day_num)
        // Example: bean.day = 3 passes "#FF5343", "仅剩3天" and "3" to the formatter, and its result
        // is then parsed as HTML.
        val dayNumHtml = AppUtil.formatStorySearchStr("#FF5343", "仅剩" + bean.day + "天", "" + bean.day)
        LogUtil.log("spanned.toString()=" + dayNumHtml)
        dayNum.text = StringUtil.fromHtml(dayNumHtml)

        val mToBugVip = dialog.findViewById<TextView>(R.id.tv_to_bug_vip)
        dialog.primaryView = mToBugVip

        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(CloseDialogTapClickListener(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Plain text dialog; the close text gets the only listener.
     */
    fun createWithdrawRulesDialog(ctx: Context, hint: String): CustomDialog {
        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_withdraw_rules, null))
        val tv_hint = dialog.findViewById<TextView>(R.id.tv_hint)
        tv_hint.setText(hint)
        val tv_close = dialog.findViewById<TextView>(R.id.tv_close)
        tv_close.setOnClickListener(DismissDialogLastListener(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * title defaults to "温馨提示", and an empty string hides the title view. Both buttons get dismiss
     * listeners here. Only the confirm button is exposed, and a caller setting its action replaces
     * that dismiss listener.
     */
    fun createAttentionDialog(context: Context, title: String = "温馨提示", msg: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomAlertDialog)
        dialog.setContentView(R.layout.qbb_dialog_attention)
        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.setCancelable(true)
        val titleTv = dialog.findViewById<TextView>(R.id.confirm_title)
        if (TextUtils.isEmpty(title)) {
            titleTv.visibility = View.GONE
        } else {
            titleTv.text = title
        }

        val msgTv = dialog.findViewById<TextView>(R.id.confirm_msg)
        msgTv.text = msg

        val btnOK = dialog.findViewById<Button>(R.id.cancelConfirm)
        btnOK.setOnClickListener(DismissClickListenerT(dialog))

        val confirmBtn = dialog.findViewById<Button>(R.id.btnConfirm)
        dialog.confirmButton = confirmBtn
        confirmBtn.setOnClickListener(DismissClickListenerU(dialog))
        return dialog
    }

    private fun getResourceUri(resid: Int, context: Context): String {
        val resources = context.resources
        return Uri.parse("android.resource://${resources.getResourcePackageName(resid)}/${resources.getResourceTypeName(resid)}/${resources.getResourceEntryName(resid)}").toString()
    }

    /**
     * Settings dialog with two checkboxes, exposed as primaryView and secondaryView for the caller
     * to read and wire. The close listener receives the context and the dialog.
     */
    fun createQbxktMusicDialog(ctx: Context): CustomDialog {

        val dialog = CustomDialog(ctx, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_qbxkt_music, null))
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        val cb_music_bg = dialog.findViewById<CheckBox>(R.id.cb_music_bg)
        val cb_music_voice = dialog.findViewById<CheckBox>(R.id.cb_music_voice)
        dialog.primaryView = cb_music_bg
        dialog.secondaryView = cb_music_voice
        iv_close.setOnClickListener(ActivityCloseStatClickListener(ctx, dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Hint dialog whose close icon gets the only listener. Outside taps are ignored.
     */
    public fun createWithdrawalHintDialog(context: Context, hint: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_withdrawlal_hint, null))
        val tv_hint = dialog.findViewById<TextView>(R.id.tv_hint)
        tv_hint.setText(hint)
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(DismissDialogActionListener(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * The confirm button's listener receives only the context, not the dialog. Because the button
     * is also stored as confirmButton, setConfirmOnClickListener would replace that listener.
     */
    public fun createWithdrawalResultDialog(context: Context, money: String, hint: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_withdrawlal_result, null)
        dialog.setContentView(view)
        val tv_hint = dialog.findViewById<TextView>(R.id.tv_kf)
        tv_hint.setText(hint)
        val btnConfirm = dialog.findViewById<Button>(R.id.tv_invite_friend)
        btnConfirm.setOnClickListener(FinishActivityClickListener(context))
        dialog.confirmButton = btnConfirm
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(DismissDialogFinalListener(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    public fun createLuckPanTipsDialog(context: Context, hint: String): CustomDialog {
        var dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_luck_pan_tips, null)
        dialog.setContentView(contentView)

        val tv_hint = dialog.findViewById<TextView>(R.id.tv_hint)
        // The hint is parsed as HTML, so markup in it is rendered rather than shown as text.
        tv_hint.setText(StringUtil.fromHtml(hint))

        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(CloseDialogOnClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Failure notice with a single close text.
     */
    fun createInviteFailDialog(context: Context, hint: String): CustomDialog {
        var dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_invite_fail, null))
        val tv_hint = dialog.findViewById<TextView>(R.id.tv_invite_mpt)
        tv_hint.setText(hint)
        val tv_close = dialog.findViewById<TextView>(R.id.tv_close)
        tv_close.setOnClickListener(DismissDialogClickListener(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    fun createInviteCodeSuccessDialog(context: Context, money: String): CustomDialog {
        var dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_invite_code_success, null))
        val tv_hint = dialog.findViewById<TextView>(R.id.tv_invite_mpt)
        // money appears both in the full sentence and as the part to highlight. The formatter's
        // output is parsed with the single-argument Html.fromHtml.
        tv_hint.setText(Html.fromHtml(AppUtil.formatStorySearchStr("#ff8900", "恭喜获得" + money + "亲币~", money)))
        val tv_close = dialog.findViewById<TextView>(R.id.tv_close)
        tv_close.setOnClickListener(CancelDialogClickListener(dialog))
        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Shows a local screenshot with share and feedback actions. setCancelable(false) leaves the
     * three buttons as the only way to close it. Both action listeners receive the image path, the
     * context and the dialog.
     */
    @JvmStatic fun createFeedbackScreenshotDialog(context: Context, imgPath: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.screenConfirmDialog)
        dialog.setContentView(R.layout.dialog_feedback_screenshot)
        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.window!!.attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT

        dialog.setCancelable(false)
        val titleTv = dialog.findViewById<SimpleDraweeView>(R.id.sdv_feedback)
        // The path is wrapped into a file-scheme URI so Fresco can load the local image.
        var builder = Uri.Builder().scheme("file").path(imgPath).build().toString()
        titleTv.setImageURI(builder)

        val btnop = dialog.findViewById<LinearLayout>(R.id.ll_share)
        btnop.setOnClickListener(ShareImageClickListener(imgPath, context, dialog))
        val feedbackBtn = dialog.findViewById<LinearLayout>(R.id.ll_feedback)
        feedbackBtn.setOnClickListener(FeedBackClickListener(context, imgPath, dialog))
        val cancelBtn = dialog.findViewById<ImageView>(R.id.ll_cancel)
        cancelBtn.setOnClickListener(DismissClickListenerX(dialog))

        val dialogWindow: Window = dialog.window!!
        // This replaces the CENTER gravity set above with CENTER_VERTICAL.
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL)//设置弹出的位置
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        return dialog
    }

    fun createSignRuleDialog(context: Context, signRule: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_sign_rule, null))
        val signRuleTv = dialog.findViewById<TextView>(R.id.tv_sign_rule)
        // From API 24 the compact mode separates block-level elements with single line breaks.
        // Older versions fall back to the single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            signRuleTv.setText(Html.fromHtml(signRule, Html.FROM_HTML_MODE_COMPACT))
        } else {
            signRuleTv.setText(Html.fromHtml(signRule))
        }
        val done = dialog.findViewById<Button>(R.id.btn_done)
        done.setOnClickListener(DismissDialogTapListener(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Promotional dialog with a remote background image. The ll_get_activity area's listener
     * receives the confirm button, so that area is tied to whatever action the caller sets through
     * confirmButton.
     */
    fun createActivityDialog(context: Context, sdvUrl: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_activity, null))
        val sdv = dialog.findViewById<SimpleDraweeView>(R.id.sdv_activity_bg)
        sdv.setImageURI(sdvUrl)
        val ll_get_activity = dialog.findViewById<RelativeLayout>(R.id.ll_get_activity)
        val tv_get_activity = dialog.findViewById<Button>(R.id.tv_get_activity)
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        ll_get_activity.setOnClickListener(PerformClickListener(tv_get_activity))
        // The close listener receives both the context and the dialog.
        iv_close.setOnClickListener(CloseStatDismissListener(context, dialog))
        dialog.confirmButton = tv_get_activity
        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    fun createQbxktRuleDialog(context: Context, text: String): CustomDialog {
        val dialog = CustomDialog(context, R.style.CustomConfirmDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_qbxkt_rule, null))
        val rule_text = dialog.findViewById<TextView>(R.id.tv_rule)
        // The rule text is parsed as HTML with the single-argument Html.fromHtml.
        rule_text.setText(Html.fromHtml(text))
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(HideDialogClickListener(dialog))

        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    /**
     * Renders each option string in its own row of vh_que_answer. The list is read directly on
     * each bind, with nothing copied.
     */
    class AnswerOptionAdapter(private val items: List<String>, private val context: Context)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The TextView is looked up again on every bind, because SimpleViewHolder caches no
            // child views.
            val tv = holder.itemView.findViewById<TextView>(R.id.tv_answer)
            tv.setText(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The row is inflated against parent with attachToRoot false. The parent's layout
            // params apply, but RecyclerView itself adds the view.
            return SimpleViewHolder(
                    LayoutInflater.from(context).inflate(
                            R.layout.vh_que_answer, parent, false))
        }
    }


    /**
     * Bare holder that exists only to satisfy RecyclerView's abstract ViewHolder.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Dialog with nullable handles that the factories fill in. Callers attach actions through the
     * setters below, which silently do nothing when the handle or the action is null.
     */
    class CustomDialog : Dialog {
        var confirmButton: Button? = null
        var cancelButton: Button? = null
        var gridView: GridView? = null
        var contentText: TextView? = null
        var primaryView: View? = null
        var secondaryView: View? = null
        /**
         * When true, show() sets the window width to the screen width each time the dialog is
         * shown.
         */
        var fullWidth = false

        /**
         * Keeps Dialog's defaults: fullWidth stays false and outside taps cancel the dialog unless
         * a factory changes that.
         */
        constructor(context: Context?, themeResId: Int) : super(context, themeResId){

        }

        /**
         * The second argument is passed to the Dialog constructor as the theme. The constructor
         * enables cancel on outside tap, copies w into fullWidth and applies gravity to the
         * window; factories may later override both settings.
         */
        constructor(ctx : Context, stringId: Int,gravity : Int, w : Boolean) : super(ctx, stringId) {
            this.setCanceledOnTouchOutside(true)
            this.fullWidth = w
            this.window!!.setGravity(gravity)
        }

        /**
         * A null action never clears an existing listener, so this call cannot remove one set by a
         * factory.
         */
        fun setConfirmOnClickListener(action: View.OnClickListener?) {
            val button = confirmButton
            if (action != null && button != null) {
                button.setOnClickListener(action)
            }
        }

        fun setCancelOnClickListener(action: View.OnClickListener?) {
            val button = cancelButton
            if (action != null && button != null) {
                button.setOnClickListener(action)
            }
        }

        fun setGridItemClickListener(listener: AdapterView.OnItemClickListener?) {
            val grid = gridView
            if (listener != null && grid != null) {
                grid.setOnItemClickListener(listener)
            }
        }

        /**
         * Only delegates to Dialog; the override adds no behaviour.
         */
        override fun setCanceledOnTouchOutside(cancel: Boolean) {
            super.setCanceledOnTouchOutside(cancel)
        }

        /**
         * Unwraps the ContextWrapper chain until it reaches an Activity. Example: a
         * ContextThemeWrapper around an Activity returns that Activity, while an Application
         * unwraps to a base context that is not a wrapper and yields null.
         */
        private fun findActivity(context: Context): Activity? {
            var ctx: Context? = context
            while (ctx is ContextWrapper && ctx !is Activity) {
                ctx = ctx.baseContext
            }
            return ctx as? Activity
        }

        /**
         * The width is applied before the finishing check. When no Activity is found the show goes
         * ahead; when the Activity is finishing it returns without showing, and isShowing stays
         * false.
         */
        override public fun show() {
            if (fullWidth) {
                val lp = this.window!!.attributes
                lp.width = ScreenTools.instance(this.context).screenWidth
                this.window!!.attributes = lp
            }
            val act = findActivity(this.context)
            if (act != null) {
                if (act.isFinishing){
                    return
                }
            }
            super.show()
        }

    }

}

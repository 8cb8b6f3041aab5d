/*
 * Shows the signed-in user's achievement screen: stay length, listening time, story count, a
 * featured story and a grid of medals, filled in once the presenter reports the loaded data.
 * onCreate builds the views, wires scroll, click and presenter callbacks, and asks the presenter
 * for data last. The presenter's callbacks then drive bindData and the medal detail dialog. Every
 * value is also copied into a separate share region, which shareAchievement renders to a bitmap,
 * saves as a JPEG and passes to the share helper once storage permission is granted.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.jaeger.library.StatusBarUtil
import com.obdeno.common.share.ImageUtil
import com.obdeno.common.share.QRCodeUtil
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.NumberUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.data.ret.AchieveReturn
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.AchievePresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_achieve.*

class AchieveActivity : BaseActivity(), View.OnClickListener {

    // Holds the last rendered share image; set only when storage permission is granted and the
    // share region could be captured.
    var shareBitmap: Bitmap? = null
    var presenter: AchievePresenter? = null
    // Null until onAchieveLoaded runs; the play click dereferences it with !!, so tapping the
    // cover before data arrives throws.
    var achieveReturn: AchieveReturn? = null
    private var medalAdapter: MedalAdapter? = null
    // Path of the saved share image, filled from ImageUtil.saveBitmap on each successful share.
    var shareImagePath:String=""
    // Called from the app bar listener on each state change: fully expanded draws the status bar
    // translucent over the header image with a white title and back icon, and any other state
    // gives a solid white status bar with a black title and back icon.
    private fun configureCrop(state: AppBarStateChangeListener.State) {
        if (state === AppBarStateChangeListener.State.EXPANDED) {
            StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<Toolbar>(R.id.toolbar_achieve))
            StatusBarUtil.setLightMode(this)
            tv_achieve_title.setTextColor(resources.getColor(R.color.white))
            iv_achieve_back.setImageResource(R.mipmap.ic_back_w)
        }else{
            StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
            StatusBarUtil.setLightMode(this)
            tv_achieve_title.setTextColor(resources.getColor(R.color.black))
            iv_achieve_back.setImageResource(R.mipmap.ic_back_b)
        }

    }
    // Keeps only the alpha of baseColor and forces the RGB channels to 255, so the result is
    // always white; e.g. an opaque base (alpha 255) with alpha 0.5 gives 127 after toInt truncates
    // 127.5.
    fun withAlpha(baseColor: Int, alpha: Float): Int {
        return Color.argb((Color.alpha(baseColor) * alpha).toInt(), 255, 255, 255)
    }
    // Fills the visible section and the share section with the same values, each with its own
    // MedalAdapter, so the captured share image matches the screen; the storyInfo!! calls throw if
    // the loaded data has no story.
    fun bindData(ar: AchieveReturn) {
        tv_achieve_ruzhu_day.text = "${ar.days}天"
        // playDuration is divided by 60 before the minutes suffix, e.g. 3600 shows as 60.
        tv_achieve_listen_length.text = "${ar.playDuration/60}分钟"
        tv_achieve_story_num.text = "${ar.storyNum}个"
        tv_name.text = UserInfoModel.getUserNick()
        sdv_user_avatar.setImageURI(UserInfoModel.getAvatarurl())
        tv_story_title.text = ar.storyInfo!!.title
        tv_story_title_mpt.text = "宝贝累计收听${ar.storyInfo!!.playCount}次，快来听听吧~"
        sdv_achieve_play.setImageURI(ar.storyInfo!!.cover)
        medalAdapter = MedalAdapter(ar.medalList)
        rv_achieve.adapter=medalAdapter
        tv_a_share_name.text = UserInfoModel.getUserNick()
        sdv_a_share_cover.setImageURI(UserInfoModel.getAvatarurl())
        //分享区域
        tv_achieve_ruzhu_day1.text = "${ar.days}天"
        tv_achieve_listen_length1.text = "${ar.playDuration/60}分钟"
        tv_achieve_story_num1.text = "${ar.storyNum}个"
        tv_story_title1.text = ar.storyInfo!!.title
        tv_story_title_mpt1.text = "宝贝累计收听${ar.storyInfo!!.playCount}次，快来听听吧~"
        sdv_achieve_play1.setImageURI(ar.storyInfo!!.cover)
        var adapter = MedalAdapter(ar.medalList)
        rv_achieve1.adapter=adapter
        adapter!!.notifyDataSetChanged()
    }

    // The play branch needs achieveReturn and its storyInfo to be loaded; the story id string goes
    // through NumberUtil.parseInt before starting the player at position 0.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.sdv_achieve_play -> AudioPlayerActivity.launchStory(this,
                    NumberUtil.parseInt(achieveReturn!!.storyInfo!!.storyId), 0, achieveReturn!!.storyInfo!!.title)
            R.id.tv_achieve_share -> {
                // Records an analytics event before the permission request, so it counts taps even
                // when permission is later denied.
                MobclickAgent.onEvent(App.instance, UMPoint.QinBao_Achievement_Card_Share.value())
                this.shareAchievement()
            }
        }
    }
    companion object {
        /**
         * Opens the screen only for a logged-in user and sends anyone else to the login screen
         * instead.
         */
        fun launch(context: Context) {
            if (AppUtil.isLogin()) {  //判断是否登录
                IntentUtils.startActivity(context, AchieveActivity::class.java, false, null)
            } else {
                LoginActivity.starter.launch(context)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        // The layout must be set before any synthetic view reference below, or those lookups find
        // no views.
        setContentView(R.layout.activity_achieve)
        bindBackClick(iv_achieve_back)
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<Toolbar>(R.id.toolbar_achieve))
        StatusBarUtil.setLightMode(this)
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(layout: AppBarLayout?, state: AppBarStateChangeListener.State?, i: Int) {
                configureCrop(state!!)
            }
            override fun onScrolled(i: Int) {
                // 随折叠程度逐渐显示工具栏背景
                val alpha: Float = Math.abs(i).toFloat() / appBarLayout.totalScrollRange
                val absGrYellow = withAlpha(resources.getColor(R.color.white), Math.abs(alpha))
                findViewById<Toolbar>(R.id.toolbar_achieve)!!.setBackgroundColor(absGrYellow)
            }
        })
        tv_achieve_share.setOnClickListener(this)
        sdv_achieve_play.setOnClickListener(this)
        // 分享图中的下载二维码
        val bitmap = QRCodeUtil.createQRCode("https://sj.qq.com/myapp/detail.htm?apkName=com.jalmerio.story",
                800, 800, "UTF-8", "H",
                "1", Color.BLACK, Color.WHITE)
        iv_achieve_share_code.setImageBitmap(bitmap)
        presenter = AchievePresenter(object : AchievePresenter.AchieveView {
            override fun onDetailLoaded(info: AchieveReturn.MedaDetailInfo) {
                DialogFactory.createAchieveDetailDialog(this@AchieveActivity, info).show()
            }

            // The result is posted to the UI thread before being stored and bound, since bindData
            // touches views.
            override fun onAchieveLoaded(achieveReturn: AchieveReturn) {
                runOnUiThread {
                    this@AchieveActivity.achieveReturn = achieveReturn
                    bindData(this@AchieveActivity.achieveReturn!!)
                }
            }

        })
        rv_achieve.layoutManager = GridLayoutManager(this, 3)
        rv_achieve.addItemDecoration(GridSpacingItemDecoration(0, DensityUtil.dp2px(this, 8F), resources.getColor(R.color.white)))
        // Only the visible grid opens medal details; the share copy has no click handling. The
        // non-empty check skips clicks while the adapter holds no data.
        rv_achieve.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (StringUtil.isNotEmpty(adapter!!.data)){
                 val info = adapter!!.data[position] as AchieveReturn.MedaInfo
                  presenter!!.loadAttainmentDetail(info.id)
                }
            }
        })
        rv_achieve1.layoutManager = GridLayoutManager(this, 3)
        rv_achieve1.addItemDecoration(GridSpacingItemDecoration(0, DensityUtil.dp2px(this, 8F), resources.getColor(R.color.white)))
        // Requested last, after both grids have layout managers and decorations, so the adapters
        // set in bindData land in fully configured lists.
        presenter!!.loadAttainmentInfo() /*准备数据*/

    }
    // Only item type 0 is registered, mapped to vh_achieve, so every medal is expected to report
    // type 0 as its MultiItemEntity type.
    inner class MedalAdapter( datas:ArrayList<AchieveReturn.MedaInfo>): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas as List<MultiItemEntity>) {
           init {
               addItemType(0, R.layout.vh_achieve)
           }
        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            bindItem(helper, item as AchieveReturn.MedaInfo)
        }

        /**
         * Unearned medals show the not-earned marker and a cover dimmed to 0.6 alpha; earned ones
         * hide the marker. Both branches load gradeIcon1.
         */
        fun bindItem(helper:BaseViewHolder, medaInfo: AchieveReturn.MedaInfo) {
                var sdvCover=helper.getView<SimpleDraweeView>(R.id.sdv_achieve_cover)
            val tvTitle = helper.getView<TextView>(R.id.tv_achieve_title)
            val icNoGet = helper.getView<ImageView>(R.id.ic_achieve_no_get)
                tvTitle.text = medaInfo.name
                if (medaInfo.isGet==1) {
                    icNoGet.visibility = View.GONE
                    sdvCover.setImageURI(medaInfo.gradeIcon1)
                }else{
                    icNoGet.visibility = View.VISIBLE
                    sdvCover.setImageURI(medaInfo.gradeIcon1)
                    sdvCover.setAlpha(0.6f)
                }
            }
    }
    // Permission request code 100; the capture, save and share only run in onGranted, and a denial
    // shows the storage error message instead.
    fun shareAchievement() {
        // requestpermission
        requestPermission(this, Constant.PERMISSONURL.EXTRA_STORAGE.value, "", 100, object : BaseActivity.PermissionCallback {
            override fun onGranted() {
                //允许了
                LogUtil.log("allow------=")
                // Renders the ll_achieve_share view to a bitmap; a null result skips saving and
                // sharing without any message.
                shareBitmap =  ImageUtil.getBitmapFromView( findViewById<NestedScrollView>(R.id.ll_achieve_share));
                LogUtil.log("shareViewBitmap ="+shareBitmap);
                if (shareBitmap != null) {
                    // Saved under a fixed file name, so each share writes the same
                    // qbtachiveshare.jpg.
                    shareImagePath = ImageUtil.saveBitmap(this@AchieveActivity, shareBitmap, "qbtachiveshare.jpg")
                    val shareInfo = ShareInfo()
                    shareInfo.cover = shareImagePath
                    // The saved file path goes in as the cover, and the IMG share type makes
                    // QbtUtil share it as an image.
                    QbtUtil.shareStory(shareInfo = shareInfo, context = this@AchieveActivity, shareType = Constant.ShareType.IMG )
                }
            }
            override fun onDenied() {
                //拒绝了
                ToastUtil.show(Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg)
            }
        });
    }
}

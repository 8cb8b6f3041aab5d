/*
 * Shows a list in one of two modes chosen by the "type" extra: 0 loads the free-listen list, and
 * any other value loads the share-earn list. initView reads the mode, sets the title, attaches a
 * ListDataView to ShareListPresenter and loads, and results go through setListData into
 * ShareListAdapter. The adapter draws four item types, and the grid gives story or album cards one
 * of two columns and every other item the full width. Load-more is turned off, so only refresh and
 * retry call loadData again.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.obdeno.story.mvp.view.list.ListDataView
import com.obdeno.common.util.DensityUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.base.model.eventbus.ToMainTabEvent
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.ShareButtonData
import com.jalmerio.qbstory.model.data.ShareImageData
import com.jalmerio.qbstory.model.data.ShareLabelData
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.ShareListPresenter
import com.jalmerio.story.R
import de.greenrobot.event.EventBus

class ShareListActivity : BaseListActivity() {

    /**
     * Holds 0 until initView reads the intent extra.
     */
    private var shareType: Int = 0//0:免费听 1:分享赚

    private lateinit var presenter: ShareListPresenter

    companion object {

        /**
         * Any type other than 0 is logged as a share-earn click and later opens the share-earn
         * list.
         */
        fun start(context: Context, type:Int) {
            if (type==0){
                MobclickAgent.onEvent(App.getInstance(), UMPoint.Share_Listen_Click.value())
            }else{
                MobclickAgent.onEvent(App.getInstance(), UMPoint.Share_Earn_Click.value())
            }
            val intent = Intent(context, ShareListActivity::class.java)
            // initView reads this back under the same "type" key, with 0 as the default.
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }

    private fun loadData() {
        if (shareType == 0){
            presenter.loadFreeListenList()
        }else{
            presenter.loadShareEarnList()
        }
    }

    /**
     * Each item's itemType must be one of the four companion constants. convert casts by view
     * type, so an item whose class does not match its type throws a ClassCastException.
     */
    class ShareListAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        constructor(data: MutableList<MultiItemEntity>):super(data){
            // These calls map each type constant to its layout, and the same constants drive the
            // span sizes in createLayoutManager.
            addItemType(imageType, R.layout.item_share_img)
            addItemType(labelType, R.layout.item_share_lable)
            addItemType(contentType, R.layout.item_content_share_item)
            addItemType(buttonType, R.layout.item_share_button)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            // A view type outside the four constants falls through, and nothing is bound.
            when (helper.itemViewType) {
                imageType -> {
                    bindImage(helper, item as ShareImageData)
                }
                labelType -> {
                    bindLabel(helper, item as ShareLabelData)
                }
                contentType -> {
                    bindStoryOrAlbum(helper, item as StoryOrAlbumData)
                }
                buttonType -> {
                    bindButton(helper, item as ShareButtonData)
                }
            }
        }

        private fun bindButton(helper: BaseViewHolder, data: ShareButtonData) {
            helper.setText(R.id.tvButton, data.title)
            val tvButton:TextView  = helper.getView(R.id.tvButton) as TextView
            tvButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    MainActivity.start(mContext)
                    // The event is posted as sticky so MainActivity can still receive it if it
                    // registers only after it starts.
                    EventBus.getDefault().postSticky(ToMainTabEvent(0))

                }
            })

        }

        private fun bindImage(helper: BaseViewHolder, data: ShareImageData) {
            val sdvImg: SimpleDraweeView = helper.getView(R.id.sdvImg) as SimpleDraweeView
            // The image is laid out at the full device width, and its height follows the picture's
            // aspect ratio once it loads.
            loadImage(sdvImg, data.img, AppConfig.DeviceConfig.WIDTH)
        }

        private fun bindLabel(helper: BaseViewHolder, data: ShareLabelData) {
            helper.setText(R.id.tvLabel, data.title)
        }

        private fun bindStoryOrAlbum(helper: BaseViewHolder, data: StoryOrAlbumData) {
            val storyOrAlbum = data.storyOrAlbum
            val sdvCover = helper.getView(R.id.sdvCover) as SimpleDraweeView
            val rlCover = helper.getView(R.id.rlCover) as RelativeLayout
            val llButtom = helper.getView(R.id.llButtom) as LinearLayout
            val llLeftButton = helper.getView(R.id.llLeftButton) as LinearLayout
            sdvCover.setImageURI(storyOrAlbum?.cover)
            var params = rlCover.layoutParams as LinearLayout.LayoutParams
            // The two covers in a row share the width left after 43dp of spacing. For example, at
            // 1080px wide and density 3, (1080 − 129) / 2 gives 475px, and the cover is made
            // square.
            params.width = (AppConfig.DeviceConfig.WIDTH - DensityUtil.dp2px(mContext, 43F)) / 2
            params.height = params.width
            rlCover.layoutParams = params
            val params_2 = llButtom.layoutParams as LinearLayout.LayoutParams
            // The bottom bar gets the cover's width so its text lines up under the cover.
            params_2.width = params.width
            llButtom.layoutParams = params_2

            helper.setText(R.id.tvName, storyOrAlbum?.title)
            helper.setText(R.id.tvDesc, storyOrAlbum?.recommend)
            // If every item is present, only the total is shown, such as "5个". Otherwise both
            // counts are shown, such as "3/10个".
            helper.setText(R.id.tvNum, if (storyOrAlbum?.itemLength == storyOrAlbum?.itemTotal) "${storyOrAlbum?.itemTotal}个" else "${storyOrAlbum?.itemLength}/${storyOrAlbum?.itemTotal}个")
            // In this adapter library, true means visible and false means GONE, as the tvZuan
            // branches below show.
            helper.setGone(R.id.llRightIcon, true)

            //左边边部分
            llLeftButton.visibility = View.VISIBLE
            // A missing albumType or contentType is treated as 0, so a null albumType gives the
            // "免费" label.
            helper.setText(R.id.tvJiaobiao, getTypeLabel(storyOrAlbum?.albumType?:0,storyOrAlbum?.contentType?:0))
            // contentType 0 gets the same icon split that getPlayLabel uses for its text, and any
            // other value gets the other icon.
            if (storyOrAlbum?.contentType == 0) {
                helper.setImageResource(R.id.ivNum, R.mipmap.icon_yinpin_bai_3x)
            } else {
                helper.setImageResource(R.id.ivNum, R.mipmap.icon_shipin_bai_3x)
            }

            // A null commission becomes empty, which hides tvZuan. Any non-empty value shows it as
            // "赚…元".
            var commission: String = storyOrAlbum?.commission ?: ""
            if (commission.length != 0) {
                helper.setGone(R.id.tvZuan, true)
                helper.setText(R.id.tvZuan, "赚${storyOrAlbum?.commission}元")
            } else {
                helper.setGone(R.id.tvZuan, false)
            }



            //设置监听
            helper.getConvertView().setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val storyOrAlbum = data.storyOrAlbum
                    if (storyOrAlbum != null) {
                        // itemType 0 is changed to 2 before opening the detail screen. Because
                        // this changes the shared item, the new value stays on the object held in
                        // the list.
                        if (storyOrAlbum.itemType == 0) {
                            storyOrAlbum.itemType = 2
                        }
                        AppUtil.toDetail(mContext, storyOrAlbum)
                    }

                }
            })

        }

        /**
         * An albumType other than 0, 1, 2 or 10 gives an empty label.
         */
        private fun getTypeLabel(albumType: Int, contentType: Int): String {
            var returnMsg = ""
            when (albumType) {
                0 -> returnMsg = "免费"
                1 -> returnMsg = "付费"
                2 -> returnMsg = "免费" + getPlayLabel(contentType)
                // For example, albumType 10 with contentType 0 gives "限免听", and with contentType 1
                // it gives "限免播".
                10 -> returnMsg = "限免" + getPlayLabel(contentType)
            }
            return returnMsg
        }


        private fun getPlayLabel(contentType: Int): String {
            return if (contentType == 0) "听" else "播"
        }

        fun loadImage(simpleDraweeView: SimpleDraweeView, imagePath: String, width: Int) {
            val layoutParams = simpleDraweeView.layoutParams
            // The view's size is not set here. The listener sets it in onFinalImageSet once the
            // image's dimensions are known.
            val controllerListener = ShareImageControllerListener(layoutParams, width, simpleDraweeView)
            val controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(Uri.parse(imagePath)).build() as DraweeController
            simpleDraweeView.controller = controller
        }

        class ShareImageControllerListener(val layoutParams: ViewGroup.LayoutParams, val width: Int, val view: SimpleDraweeView) : BaseControllerListener<ImageInfo>() {
            override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                Log.d("TAG", "Intermediate image received");
            }

            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                // With no image info, the layout keeps its current size.
                if (imageInfo == null) {
                    return;
                }
                val imageHeight = imageInfo.height
                val imageWidth = imageInfo.width
                layoutParams.width = width;
                // The height is scaled to keep the aspect ratio. For example, a 750×500 image at
                // width 1080 gives 500 × 1080 / 750 = 720.
                layoutParams.height = ((imageHeight * width).toFloat() / imageWidth).toInt();
                view.layoutParams = layoutParams
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                throwable!!.printStackTrace()
            }
        }


        companion object {
            /**
             * These values are the view types registered in the constructor and compared in
             * getSpanSize.
             */
            val imageType = 0
            var labelType = 1
            var contentType = 2
            var buttonType = 3
        }


    }


    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // mAdapter comes from BaseListActivity. It is created once and reused on later calls.
        if (mAdapter==null){
            mAdapter = ShareListAdapter(ArrayList())
        }
        return mAdapter!!
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items that are not MultiItemEntity take both columns.
                if (mAdapter!!.getData().get(position) !is MultiItemEntity)
                    return 2
                val bean = mAdapter!!.getData().get(position) as MultiItemEntity
                // Content cards take 1 of the 2 spans, so two sit side by side. Images, labels and
                // buttons fill the whole row.
                return if (bean.itemType == ShareListAdapter.contentType) 1 else 2
            }
        })
        return layoutManager
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return ShareItemDecoration(this)
    }

    /**
     * R.layout.xxxx
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_share_list

    }

    /**
     * 初始化view
     */
    override fun initView() {

        initRecyclerView()

        showLoading()
        // The extra must be read before the title is set and before loadData, because both depend
        // on shareType.
        shareType = intent.getIntExtra("type",0)
        if (shareType==0) setToolbarTitle("免费听") else setToolbarTitle("分享赚")
        setRefreshEnabled(true)
        // Each list arrives in one request, so onLoadMore is left empty.
        setLoadMoreEnabled(false)

        presenter = ShareListPresenter()
        // The view must be attached before loadData so the presenter has somewhere to deliver
        // results.
        presenter.attachView(object : ListDataView {

            override fun onError(code: String, msg: String) {
                showError(code,msg)
            }

            override fun onListLoaded(list: MutableList<MultiItemEntity>, totalCount: Int, isRefresh: Boolean) {
                setListData(list,totalCount,isRefresh)
            }

        })
        loadData()
    }

    override fun onRetry() {
        loadData()
    }

    override fun onLoadMore() {
    }
}

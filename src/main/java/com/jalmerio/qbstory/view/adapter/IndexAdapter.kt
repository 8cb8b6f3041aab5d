package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.b.a.a.a.a_2
import com.b.a.a.a.b.b_2
import com.b.a.a.a.c_2
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.model.data.AnchorInfo
import com.jalmerio.qbstory.model.data.AnchorListData
import com.jalmerio.qbstory.model.data.BannerBean
import com.jalmerio.qbstory.model.data.BannerData
import com.jalmerio.qbstory.model.data.NavData
import com.jalmerio.qbstory.model.data.VipAdData
import com.jalmerio.qbstory.model.eventbus.BannerTouchEvent
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.view.widget.banner.BannerView
import com.jalmerio.qbstory.view.widget.layout.ItemContentAnchorH
import com.jalmerio.qbstory.view.widget.layout.LayoutContentAnchor
import com.jalmerio.story.R
import kotlin.math.pow

/**
 * 功能描述：首页列表adapter
 */
class IndexAdapter : a_2<b_2, c_2> {

    constructor(data: List<b_2>?) : super(data) {
        addItemType(tagsType, R.layout.item_index_tags)
        addItemType(bannerType, R.layout.item_index_banner)
        addItemType(vipType, R.layout.item_index_vip)
        // These three types share one layout, and bindAnchorList tells them apart by view type.
        addItemType(anchorHType, R.layout.layout_content_anchor)
        addItemType(anchorVType, R.layout.layout_content_anchor)
        addItemType(anchorListType, R.layout.layout_content_anchor)
        addItemType(anchorItemHType, R.layout.item_content_anchor_h)

    }

    /**
     * 绑定主播列表
     */
    private fun bindAnchorList(viewType: Int, helper: c_2, data:AnchorListData){

        val anchorListLayout = helper.c(R.id.layoutContentAnchor) as LayoutContentAnchor

        when(viewType){
            anchorHType->{
                anchorListLayout.titleType = LayoutContentAnchor.TitleType.TITLE_H
            }
            anchorVType->{
                anchorListLayout.titleType = LayoutContentAnchor.TitleType.TITLE_V
            }
            anchorListType->{
                anchorListLayout.titleType = LayoutContentAnchor.TitleType.TITLE_V
                // Only the list variant gets a new LinearLayoutManager, which is vertical by
                // default, on every bind.
                anchorListLayout.layoutManager= LinearLayoutManager(mContext)
            }
        }

        anchorListLayout.data = data

    }

    private fun bindAnchorInfo(viewHolder: c_2, data: AnchorInfo) {
        val c = viewHolder.c(R.id.itemContentAnchorH) as ItemContentAnchorH
        c.data = data
    }

    /**
     * 绑定分类导航
     * @param viewHolder
     * @param data
     */
    private fun bindTags(viewHolder: c_2, data: NavData) {

        val recyclerView1 = viewHolder.c(R.id.rv_tags) as RecyclerView
        QbtUtil.setTypeItemNavData(mContext,data,recyclerView1)
        viewHolder.a(R.id.rv_tags_bottom_line,false)
    }

    /**
     * 绑定 banner
     */
    private fun bindBanner(helper: c_2, item: b_2){
        val bannerData = item as BannerData
        val bannerView = helper.c(R.id.bannerView) as BannerView

        bannerView.setButtonPanelMarginBottom(10)

        // A listener and data are only set when there are banners. Otherwise playback is stopped,
        // the view is cleared, and any exception is only printed.
        if (StringUtil.isNotEmpty(bannerData.getData())) {
            bannerView.setOnBannerListener(object : BannerView.BannerListener {
                // onScrollStart and onScrollEnd post a pair of events, with touch-down set to true
                // and then false.
                override fun onScrollStart() {
                    val event = BannerTouchEvent()
                    event.setTouchDown(true)
                    c.a.a.c_2.a().e(event)
                }

                override fun onItemClick(v: View?, position: Int) {
                    // The click position indexes bannerData's list directly, so it must match the
                    // list handed to setDatas.
                    val bean = bannerData.getData()[position] as BannerBean
                    // mContext must be an Activity, or this cast throws.
                    WebSchemeRedirect.handleWebClick(mContext as Activity, bean.linkUrl, true)
                }

                override fun onScrollEnd() {
                    val event = BannerTouchEvent()
                    event.setTouchDown(false)
                    c.a.a.c_2.a().e(event)
                }
            })
            bannerView.setDatas(bannerData.getData())
            bannerView.notifyDataChanged()


            // The start index is the banner count to the 10th power, for example 3 banners gives
            // 59049. From 9 banners on, the Double exceeds Int range and toInt() clamps to
            // 2147483647.
            bannerView.setCurrentItem(bannerView.getBannerList()!!.size.toDouble().pow(10.0).toInt())
            bannerView.setVisibility(View.VISIBLE)
            if (bannerData.isStartBanner) {
                //轮播开启
                bannerView.startAutoPlay()
            } else {
                bannerView.stopAutoPlay()
            }
        } else {
            try {
                bannerView.stopAutoPlay()
                bannerView.clear2()
                bannerView.notifyDataChanged()
                bannerView.destroyDrawingCache()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


    }

    /***绑定vip*/

    private fun bindVip(helper: c_2,item: b_2) {

        val vipAdData = item as VipAdData
        val vipSDV = helper.c(R.id.vipSDV) as SimpleDraweeView
        // The first entry is read when clicked and at bind time, so the data must hold at least
        // one entry.
        vipSDV.setOnClickListener {
            LogUtil.log("vipAdData.Data.get(0).LinkUrl=" + vipAdData.getData()[0].linkUrl)
            WebSchemeRedirect.handleWebClick(mContext as Activity, vipAdData.getData()[0].linkUrl, false)
        }
        vipSDV.setImageURI((vipAdData.getData()[0].bgUrl))
    }


    override fun convert(helper: c_2, item: b_2) {
        val itemViewType = helper.itemViewType
        // View types not matched below are left unbound.
        if (itemViewType==bannerType){
            //banner
            bindBanner(helper, item)
        }else if (itemViewType==tagsType){//分类导航数据
            bindTags(helper, item as NavData)
        }else if (itemViewType==vipType){//vip数据
            bindVip(helper, item)
        }else if (itemViewType == anchorListType || itemViewType == anchorHType || itemViewType==anchorVType){

            bindAnchorList(helper.itemViewType, helper, item as AnchorListData)

        }else if (itemViewType==anchorItemHType){
            bindAnchorInfo(helper, item as AnchorInfo)
        }

    }

    companion object {
        // 分类导航数据
        var tagsType = 21
            /**
             * The type ids can only be changed inside the companion.
             */
            private set
        // banner
        var bannerType = 1
            private set
        // vip
        var vipType = 14
            private set
        // 主播列表横向列表
        var anchorHType = 16
            private set
        // 主播列表纵向列表
        var anchorVType = 17
            private set
        // 主播不分区
        var anchorListType = 18
            private set
        // 主播item(横向)
        var anchorItemHType = 19
            private set
    }

}

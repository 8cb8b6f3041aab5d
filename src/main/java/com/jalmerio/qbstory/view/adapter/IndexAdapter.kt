/*
 * Binds the home list, where each item's type picks one of seven registered layouts and convert
 * casts the item to the data class that type expects. The three anchor-list types share one
 * layout, and bindAnchorList sets them apart by title style and layout manager. Banner binding
 * wires a listener that posts a BannerTouchEvent through EventBus at scroll start and end, and it
 * redirects clicks through WebSchemeRedirect. Vip binding redirects through WebSchemeRedirect as
 * well. Both redirects cast mContext to Activity, so the adapter must be created with an Activity
 * context.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseViewHolder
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
class IndexAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /** The home tab the list belongs to (4: the anchors' screen), as IndexAdapter2 has it. */
    var tabIndex = 0

    constructor(data: List<MultiItemEntity>?) : super(data) {
        addItemType(tagsType, R.layout.item_index_tags)
        addItemType(bannerType, R.layout.item_index_banner)
        addItemType(vipType, R.layout.item_index_vip)
        // These three types inflate the same layout_content_anchor and differ only in how
        // bindAnchorList configures it.
        addItemType(anchorHType, R.layout.layout_content_anchor)
        addItemType(anchorVType, R.layout.layout_content_anchor)
        addItemType(anchorListType, R.layout.layout_content_anchor)
        addItemType(anchorItemHType, R.layout.item_content_anchor_h)

    }

    /**
     * 绑定主播列表
     */
    private fun bindAnchorList(viewType: Int, helper: BaseViewHolder, data:AnchorListData){

        val anchorListLayout = helper.getView(R.id.layoutContentAnchor) as LayoutContentAnchor

        // A horizontal type gets TITLE_H, and a vertical type gets TITLE_V. The plain list type
        // also gets TITLE_V plus a LinearLayoutManager, which is vertical by default. All of this
        // is set before setData.
        when(viewType){
            anchorHType->{
                anchorListLayout.setTitleType(LayoutContentAnchor.TitleType.TITLE_H)
            }
            anchorVType->{
                anchorListLayout.setTitleType(LayoutContentAnchor.TitleType.TITLE_V)
            }
            anchorListType->{
                anchorListLayout.setTitleType(LayoutContentAnchor.TitleType.TITLE_V)
                anchorListLayout.setLayoutManager(LinearLayoutManager(mContext))
            }
        }

        anchorListLayout.setData(data)

    }

    private fun bindAnchorInfo(viewHolder: BaseViewHolder, data: AnchorInfo) {
        val c = viewHolder.getView(R.id.itemContentAnchorH) as ItemContentAnchorH
        c.setData(data)
    }

    /**
     * 绑定分类导航
     * @param viewHolder
     * @param data
     */
    private fun bindTags(viewHolder: BaseViewHolder, data: NavData) {

        val tagsRecyclerView = viewHolder.getView(R.id.rv_tags) as RecyclerView
        QbtUtil.setTypeItemNavData(mContext,data,tagsRecyclerView)
        // With BaseViewHolder.setGone, false means GONE, so the line under the tags is always
        // hidden.
        viewHolder.setGone(R.id.rv_tags_bottom_line,false)
    }

    /**
     * 绑定 banner
     */
    private fun bindBanner(helper: BaseViewHolder, item: MultiItemEntity){
        val bannerData = item as BannerData
        val bannerView = helper.getView(R.id.bannerView) as BannerView

        bannerView.setButtonPanelMarginBottom(10)

        // Non-empty banner data gets a listener, data, a start index and autoplay. Otherwise the
        // view is stopped and cleared.
        if (StringUtil.isNotEmpty(bannerData.getData())) {
            bannerView.setOnBannerListener(object : BannerView.BannerListener {
                // onScrollStart posts true and onScrollEnd posts false, so subscribers see a
                // matching pair for each scroll.
                override fun onScrollStart() {
                    val event = BannerTouchEvent()
                    event.setTouchDown(true)
                    de.greenrobot.event.EventBus.getDefault().post(event)
                }

                override fun onItemClick(v: View?, position: Int) {
                    // The reported position indexes the same list that setDatas receives, and its
                    // entry's linkUrl drives the redirect.
                    val bean = bannerData.getData()[position] as BannerBean
                    WebSchemeRedirect.handleWebClick(mContext as Activity, bean.linkUrl, true)
                }

                override fun onScrollEnd() {
                    val event = BannerTouchEvent()
                    event.setTouchDown(false)
                    de.greenrobot.event.EventBus.getDefault().post(event)
                }
            })
            bannerView.setDatas(bannerData.getData())
            bannerView.notifyDataChanged()


            // The start index is the banner count to the 10th power, for example 3 banners gives
            // 59049. From 9 banners on, the Double exceeds Int range, so a multiple of the count
            // near half of Int.MAX_VALUE is used instead.
            val bannerCount = bannerView.getBannerList()!!.size
            val startPower = bannerCount.toDouble().pow(10.0)
            // Both branches give a multiple of the banner count, so the position modulo the count
            // is 0. For example, 3 banners gives 59049 = 3 × 19683. For 10 banners the fallback is
            // 1073741823 / 10 = 107374182, and times 10 that is 1073741820.
            bannerView.setCurrentItem(if (startPower <= Int.MAX_VALUE) startPower.toInt() else (Int.MAX_VALUE / 2 / bannerCount) * bannerCount)
            bannerView.setVisibility(View.VISIBLE)
            // The item's isStartBanner flag alone decides whether the carousel auto-plays.
            if (bannerData.isStartBanner) {
                //轮播开启
                bannerView.startAutoPlay()
            } else {
                bannerView.stopAutoPlay()
            }
        } else {
            // Any exception while tearing the banner down is printed and swallowed, so binding the
            // row goes on.
            try {
                bannerView.stopAutoPlay()
                bannerView.clear()
                bannerView.notifyDataChanged()
                bannerView.destroyDrawingCache()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


    }

    /***绑定vip*/

    private fun bindVip(helper: BaseViewHolder,item: MultiItemEntity) {

        val vipAdData = item as VipAdData
        val vipSDV = helper.getView(R.id.vipSDV) as SimpleDraweeView
        // The click handler reads entry 0 when tapped, and the image below uses entry 0's bgUrl.
        // The vip data therefore needs at least one entry, or indexing throws.
        vipSDV.setOnClickListener {
            LogUtil.log("vipAdData.Data.get(0).LinkUrl=" + vipAdData.getData()[0].linkUrl)
            WebSchemeRedirect.handleWebClick(mContext as Activity, vipAdData.getData()[0].linkUrl, false)
        }
        vipSDV.setImageURI((vipAdData.getData()[0].bgUrl))
    }


    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val itemViewType = helper.itemViewType
        // A view type missing from this chain binds nothing. An item whose class does not match
        // its type makes the cast throw ClassCastException.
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

    /**
     * Each id must equal the itemType of the items it should bind. The private setters let other
     * classes read the ids but only this class change them.
     */
    companion object {
        // 分类导航数据
        var tagsType = 21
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

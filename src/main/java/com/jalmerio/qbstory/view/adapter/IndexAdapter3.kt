/*
 * Binds a mixed home feed in a RecyclerView: each MultiItemEntity's item type selects a layout
 * registered in init and a bind method chosen in dispatch, which convert calls for every holder.
 * Most bind methods wrap the section's beans in new entities tagged with HomeContentAdapter type
 * constants and pass them, with the icon, title and more-link from itemInfo, to a custom section
 * view. Banner binding adds click redirects, analytics events and EventBus touch notifications.
 * The "guess you like" section shows pageSize cards starting at the offset field, which outlives
 * rebinds and can be read, set or reset by callers. Drag support refuses only the last position.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.views.drag.DragHelper
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.ActionData
import com.jalmerio.qbstory.model.data.BannerData
import com.jalmerio.qbstory.model.data.ContentData
import com.jalmerio.qbstory.model.data.ContentTagData
import com.jalmerio.qbstory.model.data.MarqueeData
import com.jalmerio.qbstory.model.data.NavData
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.model.data.TagData
import com.jalmerio.qbstory.model.data.TagInfo
import com.jalmerio.qbstory.model.data.VhData
import com.jalmerio.qbstory.model.data.VipAdBean
import com.jalmerio.qbstory.model.data.VipAdData
import com.jalmerio.qbstory.model.eventbus.BannerTouchEvent
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.view.widget.banner.BannerView
import com.jalmerio.qbstory.view.widget.layout.LayoutContentLike
import com.jalmerio.qbstory.view.widget.layout.LayoutContentMarquee
import com.jalmerio.qbstory.view.widget.layout.LayoutContentMarqueeOne
import com.jalmerio.qbstory.view.widget.layout.LayoutContentQbxkt
import com.jalmerio.qbstory.view.widget.layout.LayoutContentRVLF
import com.jalmerio.story.R

class IndexAdapter3(dataList: MutableList<MultiItemEntity>?)
    : com.chad.library.adapter.base.BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataList), DragHelper.DragCallback {
    /**
     * Start index of the current "guess you like" batch; one adapter-wide value, so every like
     * section bound by this adapter pages from it, and a rebind shows the same batch rather than
     * restarting.
     */
    private var offset = 0//换一批
    /**
     * Cards per batch; it has a getter but no setter, so it stays 6.
     */
    private var pageSize = 6

    /**
     * Numeric view types compared against helper.itemViewType in dispatch; each must match the
     * type the feed entities report so the base adapter picks the right layout.
     */
    companion object ItemTypes {
        val navType = 110
        val bannerType = 111
        val actionType = 112
        val vipType = 118
        val marqueeOneType = 127
        val marqueeType = 120
        val contentAltType = 121
        val contentGridType = 122
        val contentListType = 123
        val contentTagType = 124
        val contentTagGridType = 125
        val likeType = 126           //猜你喜欢
        val qbxktType = 128
    }

    /**
     * Five of the types share layout_content_rvlf and differ only in how dispatch fills it; a type
     * with no entry here has no layout for the base adapter to inflate.
     */
    init {
        addItemType(bannerType, R.layout.item_index_banner)
        addItemType(navType, R.layout.item_index_tags)
        addItemType(vipType, R.layout.item_index_vip)
        addItemType(actionType, R.layout.item_rv)
        addItemType(marqueeOneType, R.layout.layout_content_marquee_one)
        addItemType(marqueeType, R.layout.layout_content_marquee)
        addItemType(contentAltType, R.layout.layout_content_rvlf)
        addItemType(contentGridType, R.layout.layout_content_rvlf)
        addItemType(contentTagType, R.layout.layout_content_rvlf)
        addItemType(contentTagGridType, R.layout.layout_content_rvlf)
        addItemType(contentListType, R.layout.layout_content_rvlf)
        addItemType(likeType, R.layout.layout_content_like)
        addItemType(qbxktType, R.layout.layout_content_qbxkt)
    }

    fun getOffset(): Int {
        return offset
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun getPageSize(): Int {
        return this.pageSize
    }

    /**
     * 重置换一批的计数
     */
    fun resetOffset() {
        offset = 0
    }

    /**
     * Builds a fresh vertical HomeContentAdapter on every bind; data.data!! throws if the action
     * list is null.
     */
    private fun bindActions(helper: BaseViewHolder, data: ActionData) {
        val listImg = ArrayList<MultiItemEntity>()
        for (item in data.data!!) {
            // Retags each entry in place so the nested adapter renders it as an index action row.
            item._itemType = HomeContentAdapter.TYPE_INDEX_ACTION
            listImg.add(item)
        }
        val dailyFunctionAdapter = HomeContentAdapter(listImg)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val rv_action = helper.getView(R.id.vh_rv) as RecyclerView
        // Nested scrolling is off so the inner list scrolls with the outer feed instead of on its
        // own.
        rv_action.isNestedScrollingEnabled = false
        rv_action.adapter = dailyFunctionAdapter
        rv_action.layoutManager = layoutManager
        // A recycled holder keeps its old decoration; removing index 0 first stops spacing from
        // stacking up across rebinds, though only the first decoration is removed.
        if (rv_action.itemDecorationCount > 0) {
            rv_action.removeItemDecorationAt(0)
        }
        rv_action.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(mContext, 0f), 20, mContext.resources.getColor(R.color.white)))
    }

    /**
     * 标签九宫格
     */
    private fun bindTagGrid(helper: BaseViewHolder, data: ContentTagData) {
        // Each TagInfo becomes a TagData typed TYPE_CONTENT_CATE and is laid out three per row
        // with 15dp spacing.
        val layoutContentRVLF = helper.getView(R.id.layoutContentRvlf) as LayoutContentRVLF
        val indexItem = data.itemInfo
        val newData = ArrayList<MultiItemEntity>()
        for (item in data.data?.list as MutableList<TagInfo>) {
            val tData = TagData()
            tData.setItemType(HomeContentAdapter.TYPE_CONTENT_CATE)
            tData.tagInfo = item
            newData.add(tData)
        }
        layoutContentRVLF.setLayoutManager(GridLayoutManager(mContext, 3))
        layoutContentRVLF.replaceItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(mContext, 15f), 20, mContext.resources.getColor(R.color.white)))
        layoutContentRVLF.setContent(indexItem?.icon ?: "", indexItem?.title ?: "", indexItem?.moreTitle ?: "", indexItem?.moreLink ?: "", newData, true, helper.adapterPosition)
    }

    private fun bindMarquee(helper: BaseViewHolder, data: MarqueeData) {
        val marqueeView = helper.getView(R.id.layoutContentMarquee) as LayoutContentMarquee
        // Hands the marquee entries straight to the view; nothing here converts them.
        marqueeView.setData(data.data.list)
    }

    private fun bindNav(helper: BaseViewHolder, data: NavData) {
        val rvTags = helper.getView(R.id.rv_tags) as RecyclerView
        // Layout and items of the tag row come entirely from QbtUtil.setTypeItemNavData.
        QbtUtil.setTypeItemNavData(mContext, data, rvTags)
        // With BaseViewHolder.setGone, false means GONE, so the divider under the tags is hidden
        // on every bind.
        helper.setGone(R.id.rv_tags_bottom_line, false)
    }

    /**
     * 设置轮播图
     */
    private fun bindBanner(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Casts without a type check; dispatch only sends bannerType items here.
        val bannerData = item as BannerData
        val indexBanner = helper.getView(R.id.bannerView) as BannerView
        indexBanner.setButtonPanelMarginBottom(10)
        // The listener, data and auto-play are set only when there are banners; otherwise the else
        // branch tears the view down.
        if (StringUtil.isNotEmpty(bannerData.data)) {
            indexBanner.setOnBannerListener(object : BannerView.BannerListener {
                override fun onItemClick(view: View?, position: Int) {
                    // position indexes bannerData.data directly, and the same position is sent as
                    // the "Position" analytics value.
                    val bean = bannerData.data[position]
                    // mContext is cast to Activity, so this adapter must be built with an Activity
                    // context for a banner click to work.
                    WebSchemeRedirect.handleWebClick(mContext as Activity, bean.linkUrl, true)
                    val mapDot = HashMap<String, String>()
                    mapDot["Position"] = position.toString()
                    com.umeng.analytics.MobclickAgent.onEvent(mContext, UMPoint.Index_Listen_Banner.value(), mapDot)
                }

                // Posts a BannerTouchEvent on the default EventBus with isTouchDown true when a
                // banner drag begins and false when it ends, so subscribers can follow the
                // gesture.
                override fun onScrollStart() {
                    val betterCacheInstance = BannerTouchEvent()
                    betterCacheInstance.isTouchDown = true
                    EventBus.getDefault().post(betterCacheInstance)
                }

                override fun onScrollEnd() {
                    val betterCacheInstance = BannerTouchEvent()
                    betterCacheInstance.isTouchDown = false
                    EventBus.getDefault().post(betterCacheInstance)
                }
            })
            indexBanner.setDatas(bannerData.data)
            indexBanner.notifyDataChanged()
            // Starts at size^10 (3 banners gives 59049). With 9 or more banners the power exceeds
            // Int range, so a multiple of the count near half of Int.MAX_VALUE is used instead.
            val bannerCount = indexBanner.getBannerList().size
            val startPower = Math.pow(bannerCount.toDouble(), 10.0)
            // Only 0 through 8 banners take the power branch; with 0 banners the power is 0, so
            // the division in the other branch never sees a zero count.
            indexBanner.setCurrentItem(if (startPower <= Int.MAX_VALUE) startPower.toInt() else (Int.MAX_VALUE / 2 / bannerCount) * bannerCount)
            indexBanner.visibility = View.VISIBLE
            // isStartBanner decides on each bind whether auto-play runs, so a rebind can stop a
            // running carousel.
            if (bannerData.isStartBanner) {
                indexBanner.startAutoPlay()
            } else {
                indexBanner.stopAutoPlay()
            }
        } else {
            // Teardown failures are printed and swallowed, so an empty banner never stops the rest
            // of the feed from binding.
            try {
                indexBanner.stopAutoPlay()
                indexBanner.clear()
                indexBanner.notifyDataChanged()
                indexBanner.destroyDrawingCache()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * The section header shows the fixed text 换一批 where other sections show moreTitle, and llMore
     * cycles batches in place without rebinding the whole holder.
     */
    private fun bindLikeAlbums(helper: BaseViewHolder, data: ContentData) {
        val layoutContentLike = helper.getView(R.id.layoutContentLike) as LayoutContentLike
        val indexItem = data.itemInfo
        // The same list instance is captured by the click handler below, so later clicks page
        // through the list as it was at this bind.
        val list = data.data?.list as MutableList<StoryOrAlbumBean>
        layoutContentLike.setLayoutManager(GridLayoutManager(mContext, 3))
        layoutContentLike.replaceItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(mContext, 15f), 20, mContext.resources.getColor(R.color.white)))
        val sorList = ArrayList<MultiItemEntity>()
        // Fills one batch of pageSize cards from the shared offset, wrapping with modulo. Example:
        // 8 items, offset 0, pageSize 6 gives indexes 0..5. With fewer than pageSize items,
        // entries repeat (3 items give 0,1,2,0,1,2). An empty list yields no cards, since index
        // is taken modulo its size.
        for (i in offset until offset + pageSize) {
            // This check comes before the modulo, so an empty list leaves the loop before any
            // division by its zero size.
            if (list.isEmpty()) break
            val index = i % list.size
            val item = list[index]

            val bData = StoryOrAlbumData()
            bData.setItemType(HomeContentAdapter.TYPE_VH_RVLF_ALBUM)
            bData.storyOrAlbum = item
            sorList.add(bData)
            if (sorList.size == pageSize) {
                break
            }
        }
        layoutContentLike.setContent(indexItem?.icon ?: "", indexItem?.title ?: "", "换一批", indexItem?.moreLink ?: "", sorList, true, helper.adapterPosition)

        val tvMore = helper.getView(R.id.llMore) as LinearLayout
        tvMore.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // Lists shorter than one batch never page; the click only returns, and no
                // analytics event is logged.
                if (list.size < pageSize) {
                    return
                }

                com.umeng.analytics.MobclickAgent.onEvent(mContext, UMPoint.Like_Another.value())
                // Advances one batch and wraps; with 8 items, offset 0 becomes 6 and shows indexes
                // 6,7,0,1,2,3, and the next click gives (6+6)%8 = 4. The modulo keeps offset in 0
                // until list.size.
                offset = (offset + pageSize) % list.size
                val newListData = ArrayList<MultiItemEntity>()
                for (i in offset until offset + pageSize) {
                    // list.size is at least pageSize here, so the modulo never divides by zero.
                    val item = list[i % list.size]
                    val storyOrAlbumData = StoryOrAlbumData()
                    storyOrAlbumData.setItemType(HomeContentAdapter.TYPE_VH_RVLF_ALBUM)
                    storyOrAlbumData.storyOrAlbum = item
                    newListData.add(storyOrAlbumData)
                    if (newListData.size == pageSize) {
                        break
                    }
                }
                // Only the inner list is replaced; the header and listener set at bind time stay.
                layoutContentLike.setListData(newListData)

            }

        })

    }


    /**
     * Adds a 7dp left margin and 8dp spacing but sets no layout manager, so it uses whatever the
     * LayoutContentRVLF already has.
     */
    private fun bindTagList(helper: BaseViewHolder, data: ContentTagData) {
        val layoutContentRVLF = helper.getView(R.id.layoutContentRvlf) as LayoutContentRVLF
        val layoutParams = layoutContentRVLF.getLayoutParams() as RecyclerView.LayoutParams
        layoutParams.setMargins(DensityUtil.dip2px(mContext, 7f), 0, 0, 0)
        layoutContentRVLF.setLayoutParams(layoutParams)
        layoutContentRVLF.replaceItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(mContext, 8f), 10, mContext.resources.getColor(R.color.white)))
        val indexItem = data.itemInfo
        val newData = ArrayList<MultiItemEntity>()
        val tagList = data.data?.list as MutableList<TagInfo>
        var i = 0
        while (i < tagList.size) {
            val item = tagList[i]
            val tagData = TagData()
            // Copies labelId and labelName into tagId and tagName on the shared TagInfo objects,
            // changing the source data so tag views that read the tag fields get the label values.
            item.tagId = item.labelId
            item.tagName = item.labelName
            tagData.tagInfo = item
            tagData.setItemType(HomeContentAdapter.TYPE_CONTENT_TAG)
            newData.add(tagData)
            i++
        }
        layoutContentRVLF.setContent(indexItem?.icon ?: "", indexItem?.title ?: "", indexItem?.moreTitle ?: "", indexItem?.moreLink ?: "", newData, true, helper.adapterPosition)
    }

    private fun bindMarqueeOne(helper: BaseViewHolder, data: MarqueeData) {
        // Looks up the same view id as bindMarquee, but marqueeOneType inflates
        // layout_content_marquee_one, where that id is cast to LayoutContentMarqueeOne.
        val marqueeOne = helper.getView(R.id.layoutContentMarquee) as LayoutContentMarqueeOne
        marqueeOne.setData(data.data.list)
    }

    /**
     * 会员推广
     */
    private fun bindVipAd(helper: BaseViewHolder, item: MultiItemEntity?) {
        val data = item as VipAdData
        val img = helper.getView(R.id.vipSDV) as SimpleDraweeView
        img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click and the image both use only the first entry of data.data; any further
                // entries are ignored.
                val bean = (data.data.get(0) as VipAdBean)
                // Unlike the banner click, this passes false as the third argument to
                // handleWebClick.
                WebSchemeRedirect.handleWebClick(mContext as Activity, bean.linkUrl, false)
                com.umeng.analytics.MobclickAgent.onEvent(mContext as Activity, UMPoint.Index_Vip_Promotion.value())
            }
        })
        img.setImageURI(data.data.get(0).bgUrl)
    }

    private fun bindContentList(helper: BaseViewHolder, data: ContentData) {
        val layoutContentRVLF = helper.getView(R.id.layoutContentRvlf) as LayoutContentRVLF
        val indexItem = data.itemInfo
        val newData = ArrayList<MultiItemEntity>()
        for (item in data.data?.list as MutableList<StoryOrAlbumBean>) {
            val bData = StoryOrAlbumData()
            bData.setItemType(HomeContentAdapter.TYPE_BABY_COURSE)
            // Overwrites each bean's cover with indexCover when set and with bg otherwise,
            // changing the shared bean.
            item.cover = if (StringUtil.isNotEmpty(item.indexCover)) item.indexCover else item.bg
            bData.storyOrAlbum = item
            newData.add(bData)
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        layoutContentRVLF.setLayoutManager(layoutManager)
        layoutContentRVLF.replaceItemDecoration(GridSpacingItemDecoration(0, 20, mContext.resources.getColor(R.color.white)))
        layoutContentRVLF.setContent(indexItem?.icon ?: "", indexItem?.title ?: "", indexItem?.moreTitle ?: "", indexItem?.moreLink ?: "", newData, true, helper.adapterPosition)
    }

    /**
     * Serves both contentGridType and contentAltType; the grid type gets the TYPE_CONTENT_RVLF_160
     * cards and a 140-wide more tile, and the other type gets TYPE_CONTENT_RVLF cards and a
     * 210-wide tile.
     */
    private fun bindAlbumRow(helper: BaseViewHolder, data: ContentData) {
        val layoutContentRVLF = helper.getView(R.id.layoutContentRvlf) as LayoutContentRVLF
        val indexItem = data.itemInfo
        val newData = ArrayList<MultiItemEntity>()
        val rvlfAlbums = data.data?.list as MutableList<StoryOrAlbumBean>
        for (item in rvlfAlbums) {
            val itemData = StoryOrAlbumData()
            itemData.setItemType(if (helper.itemViewType == contentGridType) HomeContentAdapter.TYPE_CONTENT_RVLF_160 else HomeContentAdapter.TYPE_CONTENT_RVLF)
            // Every bean is stamped with the section title as its tagName, and its cover is
            // replaced only when indexCover is set, otherwise the existing cover stays.
            item.tagName = indexItem.title
            if (StringUtil.isNotEmpty(item.indexCover))
                item.cover = item.indexCover
            itemData.storyOrAlbum = item
            newData.add(itemData)
        }
        layoutContentRVLF.replaceItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(mContext, 15f), 10, mContext.resources.getColor(R.color.white)))
        // 列表末尾追加“更多”标签项
        val itemData = TagData()
        val item = TagInfo()
        item.tagId = indexItem.labelId.toInt()
        item.tagName = indexItem.title
        item.linkUrl = indexItem.moreLink
        itemData.tagInfo = item
        itemData.setItemType(HomeContentAdapter.TYPE_RVLF_LABEL_MORE)
        itemData.tagWidth = if (helper.itemViewType == contentGridType) 140 else 210
        newData.add(itemData)
        layoutContentRVLF.setContent(indexItem?.icon ?: "", indexItem?.title ?: "", indexItem?.moreTitle ?: "", indexItem?.moreLink ?: "", newData, true, helper.adapterPosition)
    }

    /**
     * Appends one VhData typed TYPE_VH_QBXKT_ALL after the course cards, so the list holds one
     * more entry than the data, and passes itemInfo.date along with it.
     */
    fun bindQbxkt(helper: BaseViewHolder, item: ContentData) {
        val layoutContentQbxkt = helper.getView(R.id.layoutContentQbxkt) as LayoutContentQbxkt
        val itemInfo = item.itemInfo
        val list = item.data?.list as MutableList<StoryOrAlbumBean>
        val items = java.util.ArrayList<MultiItemEntity>()
        for (storyOrAlbum in list) {
            val bData = StoryOrAlbumData()
            bData.setItemType(HomeContentAdapter.TYPE_VH_QBXKT)
            bData.storyOrAlbum = storyOrAlbum
            items.add(bData)
        }
        val all = VhData()
        all._itemType = HomeContentAdapter.TYPE_VH_QBXKT_ALL
        items.add(all)
        layoutContentQbxkt.setItems(items, itemInfo.date)
    }


    override fun canDrag(position: Int, recyclerView: RecyclerView?): Boolean {
        // Every position except the last reported by the layout manager can be dragged; a null
        // recyclerView or layout manager throws.
        return position != recyclerView!!.layoutManager!!.itemCount - 1
    }

    protected override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        dispatch(helper, item)
    }

    //多种item布局，数据集合，在这里向其中一个布局添加数据
    protected fun dispatch(helper: BaseViewHolder, item: MultiItemEntity) {
        // The branch is picked by the holder's view type, not by the entity's class; each cast
        // below assumes the entity for that type has the matching class, and a type with no branch
        // is left unbound.
        val type = helper.itemViewType
        if (type == bannerType) {
            bindBanner(helper, item)
        } else if (type == navType) {
            bindNav(helper, item as NavData)
        } else if (type == vipType) {
            bindVipAd(helper, item )
        } else if (type == actionType) {
            bindActions(helper, item as ActionData)
        } else if (type == contentListType) {
            bindContentList(helper, item as ContentData)
        } else if (type == contentGridType || type == contentAltType) {
            bindAlbumRow(helper, item as ContentData)
        } else if (type == contentTagType) {
            bindTagList(helper, item as ContentTagData)
        } else if (type == contentTagGridType) {
            bindTagGrid(helper, item as ContentTagData)
        } else if (type == marqueeType) {
            bindMarquee(helper, item as MarqueeData)
        } else if (type == marqueeOneType) {
            bindMarqueeOne(helper, item as MarqueeData)
        } else if(type == likeType){
            bindLikeAlbums(helper,item as ContentData)
        }else if(type == qbxktType){
            bindQbxkt(helper,item as ContentData)
        }
    }

}

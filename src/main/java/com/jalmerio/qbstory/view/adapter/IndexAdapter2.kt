/*
 * Binds a home-index feed of mixed sections into a RecyclerView. Each entry's view type is
 * registered in init against a layout, and convertItem uses it to pick a bind method. That method
 * casts the entry to its data class and fills a custom section view or a nested list. Sections
 * holding story or album beans wrap each bean in a StoryOrAlbumData tagged with a
 * HomeContentAdapter item type, which picks the row layout in the nested list. tabIndex is read at
 * bind and click time: it sets the tab-0 flag passed to sections, which analytics events fire, and
 * whether the nav divider shows. Banner binding also posts touch events on the default EventBus
 * while the banner scrolls.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.ActionData
import com.jalmerio.qbstory.model.data.AnchorListData
import com.jalmerio.qbstory.model.data.BannerBean
import com.jalmerio.qbstory.model.data.BannerData
import com.jalmerio.qbstory.model.data.ContentData
import com.jalmerio.qbstory.model.data.NavData
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.model.data.VipAdData
import com.jalmerio.qbstory.model.eventbus.BannerTouchEvent
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.view.widget.banner.BannerView
import com.jalmerio.qbstory.view.widget.layout.ItemContentVh
import com.jalmerio.qbstory.view.widget.layout.LayoutContentAnchor
import com.jalmerio.qbstory.view.widget.layout.LayoutContentType1
import com.jalmerio.qbstory.view.widget.layout.LayoutContentType2
import com.jalmerio.qbstory.view.widget.layout.LayoutContentType3
import com.jalmerio.qbstory.view.widget.layout.LayoutContentType4
import com.jalmerio.story.R
import de.greenrobot.event.EventBus

/**
 * The constructor list is held by the base adapter. Each entry's itemType should be one of the
 * companion codes registered in init; convertItem binds nothing for any other code.
 */
class IndexAdapter2 constructor(list: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {


    /**
     * Index of the tab that shows this list. 0 sends true as the home flag to sections and enables
     * the banner click event, 3 shows the nav bottom line, and 0, 1 and 4 each pick a VIP click
     * event. Changing it does not rebind rows already on screen.
     */
    var tabIndex = 0

    init {

        // Each code maps one view type to its layout, and convertItem needs a branch for the same
        // code, or rows of that type stay unbound.
        addItemType(typeBanner, R.layout.item_index_banner)
        addItemType(typeTags, R.layout.item_index_tags)
        addItemType(typeVip, R.layout.item_index_vip)
        addItemType(typeRv, R.layout.item_rv)
        addItemType(typeContent4, R.layout.layout_content_4)
        addItemType(typeContent1, R.layout.item_index_content_1)
        addItemType(typeContent2, R.layout.layout_content_2)
        addItemType(typeContent3, R.layout.item_index_content_3)
        addItemType(typeContent5, R.layout.layout_content_5)
        // The three anchor codes share one layout, so bindAnchor tells them apart by the type it
        // is passed rather than by the view.
        addItemType(typeAnchorTitleH, R.layout.layout_content_anchor)
        addItemType(typeAnchorTitleV, R.layout.layout_content_anchor)
        addItemType(typeAnchor, R.layout.layout_content_anchor)
        addItemType(typeStoryItem, R.layout.item_content_item_4)
    }

    /**
     * typeAnchorTitleH gets TITLE_H and the other two get TITLE_V. Only typeAnchor also gets a new
     * vertical LinearLayoutManager on each bind; the title types leave the view's manager as it
     * is.
     */
    private fun bindAnchor(type: Int, helper: BaseViewHolder, data: AnchorListData) {
        val vh = helper.getView<LayoutContentAnchor>(R.id.layoutContentAnchor)
        if (type == typeAnchorTitleH) {
            vh.setTitleType(LayoutContentAnchor.TitleType.TITLE_H)
        }
        if (type == typeAnchorTitleV) {
            vh.setTitleType(LayoutContentAnchor.TitleType.TITLE_V)
        }
        if (type == typeAnchor) {
            vh.setTitleType(LayoutContentAnchor.TitleType.TITLE_V)
            val layoutManager = LinearLayoutManager(mContext)
            vh.setLayoutManager(layoutManager)
        }
        vh.setData(data)
    }

    private fun bindActionList(helper: BaseViewHolder, data: ActionData) {
        val actionItems: MutableList<MultiItemEntity> = mutableListOf()
        // data.data must not be null, because !! throws there. Each entry is retagged as
        // TYPE_INDEX_ACTION so that HomeContentAdapter binds it with its action row type.
        data.data!!.forEach {
            it._itemType = HomeContentAdapter.TYPE_INDEX_ACTION
            actionItems.add(it)
        }
        // A new adapter and manager are created on every bind, so a recycled holder always shows
        // the current ActionData and never the old list.
        val adapter = HomeContentAdapter(actionItems)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val helperRv = helper.getView<RecyclerView>(R.id.vh_rv)
        // With nested scrolling off, the inner list does not scroll on its own inside the outer
        // one.
        helperRv.isNestedScrollingEnabled = false
        helperRv.adapter = adapter
        helperRv.layoutManager = manager
        // A recycled holder still carries the decoration from its last bind. Removing index 0
        // first keeps a single decoration, so spacing does not pile up on each rebind.
        if (helperRv.itemDecorationCount > 0) {
            helperRv.removeItemDecorationAt(0)
        }
        helperRv.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dp2px(mContext, 0f), 20, mContext.resources.getColor(R.color.white)))
    }

    /**
     * Used for both typeContent4 and typeContent5. Every bean becomes a TYPE_CONTENT_ITEM_4 row.
     */
    private fun bindContentType4(helper: BaseViewHolder, data: ContentData) {
        val vh = helper.getView<LayoutContentType4>(R.id.layoutContentType4)
        val label = data.data?.label
        val storyList = mutableListOf<MultiItemEntity>()
        (data.data?.list as MutableList<StoryOrAlbumBean>).forEachIndexed { _, it ->
            val storyOrAlbumData = StoryOrAlbumData()
            storyOrAlbumData.itemType = HomeContentAdapter.TYPE_CONTENT_ITEM_4
            storyOrAlbumData.storyOrAlbum = it
            storyList.add(storyOrAlbumData)

        }
        // A missing label gives empty id, name and description, and a fixed default text for the
        // more button.
        val id = label?.id ?: ""
        val name = label?.name ?: ""
        val desc = label?.desc ?: ""
        val more = label?.more ?: "更多"
        // A countPerLine of 0 means two per row: 3 passes 3, and 0 passes 2.
        val countPerLine = if (data.data?.countPerLine == 0) 2 else data.data?.countPerLine
        // The tab-0 flag and the holder's adapter position go to the view along with the label
        // fields and rows.
        vh.bindData(id, name, desc, more, label?.linkUrl
                ?: "", storyList, tabIndex == 0, helper.adapterPosition, countPerLine!!)

    }

    /**
     * QbtUtil fills the tag list. The divider under it shows only when tabIndex is 3 and is hidden
     * on every other tab.
     */
    private fun bindNav(helper: BaseViewHolder, data: NavData) {
        val helperRv = helper.getView<RecyclerView>(R.id.rv_tags)
        QbtUtil.setTypeItemNavData(mContext, data, helperRv)
        helper.setVisible(R.id.rv_tags_bottom_line, tabIndex == 3)
    }

    private fun bindStoryItem(helper: BaseViewHolder, data: StoryOrAlbumData) {
        val vh = helper.getView<ItemContentVh>(R.id.itemContentVH)
        // Story rows at this top level are always laid out as two per line.
        vh.setCountPerLine(2)
        vh.setData(data)
    }

    /**
     * Only a BannerData with a non-empty data list sets up the banner. Otherwise a recycled banner
     * is stopped and emptied, and its visibility is left as it was.
     */
    private fun bindBanner(helper: BaseViewHolder, item: MultiItemEntity) {
        val bannerData = item as BannerData
        val banner = helper.getView<BannerView>(R.id.bannerView)
        banner.buttonPanelMarginBottom = 10
        if (StringUtil.isNotEmpty(bannerData.data)) {
            // A new listener is set on each bind. It captures this bannerData, so clicks index
            // into the list bound last.
            banner.setOnBannerListener(object : BannerView.BannerListener {
                override fun onItemClick(v: View?, position: Int) {
                    WebSchemeRedirect.handleWebClick(mContext as Activity, (bannerData.data[position] as BannerBean).linkUrl, true)
                    // Click analytics fire only on tab 0 and send the position as a string
                    // parameter.
                    if (tabIndex == 0) {
                        val map = HashMap<String, String>()
                        map["Position"] = position.toString()
                        MobclickAgent.onEvent(mContext, UMPoint.Home_Banner_Click.value(), map)
                    }
                }

                // Scroll start and end each post a new BannerTouchEvent, with isTouchDown true and
                // then false. Subscribers on the default EventBus can use this to follow the
                // user's drag.
                override fun onScrollStart() {
                    val touchDownEvent = BannerTouchEvent()
                    touchDownEvent.isTouchDown = true
                    EventBus.getDefault().post(touchDownEvent)
                }

                override fun onScrollEnd() {
                    val touchDownEvent = BannerTouchEvent()
                    touchDownEvent.isTouchDown = false
                    EventBus.getDefault().post(touchDownEvent)
                }


            })
            // The data is set and the view refreshed first, because the start position below
            // counts banner.getBannerList() after setDatas.
            banner.setDatas(bannerData.data)
            banner.notifyDataChanged()

            // Starts the banner at size to the power of 10 rather than 0: 3 banners give 59049, 8
            // give 1073741824. From 9 banners up the power passes Int.MAX_VALUE, so a multiple of
            // the count near half of Int.MAX_VALUE is used instead. An empty list gives 0.
            val bannerCount = banner.getBannerList().size
            val startPower = Math.pow(bannerCount.toDouble(), 10.0)
            banner.setCurrentItem(if (startPower <= Int.MAX_VALUE) startPower.toInt() else (Int.MAX_VALUE / 2 / bannerCount) * bannerCount)
            // The banner is shown only once its data and position are set.
            banner.visibility = View.VISIBLE
            // isStartBanner is checked on each bind. For example, false stops autoplay that was
            // still running in a recycled holder.
            if (bannerData.isStartBanner) {
                banner.startAutoPlay()
            } else {
                banner.stopAutoPlay()
            }
        } else {
            // Errors from these view calls are printed and ignored, so binding goes on for the
            // rest of the list.
            try {
                banner.stopAutoPlay()
                banner.clear()
                banner.notifyDataChanged()
                banner.destroyDrawingCache()


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun bindContentType1(helper: BaseViewHolder, data: ContentData) {
        val vh = helper.getView<LayoutContentType1>(R.id.lct1)
        // Label defaults work as in bindContentType4, but this view takes no countPerLine.
        val label = data.data?.label
        val mList = mutableListOf<MultiItemEntity>()
        // The first entry uses the large item layout, the rest the regular one
        (data.data?.list as MutableList<StoryOrAlbumBean>).forEachIndexed { index, it ->
            val storyOrAlbumData = StoryOrAlbumData()
            storyOrAlbumData.itemType = if (index == 0) HomeContentAdapter.TYPE_CONTENT_ITEM_1 else HomeContentAdapter.TYPE_CONTENT_ITEM_4
            storyOrAlbumData.storyOrAlbum = it
            mList.add(storyOrAlbumData)

        }
        val id = label?.id ?: ""
        val name = label?.name ?: ""
        val desc = label?.desc ?: ""
        val more = label?.more ?: "更多"
        vh.bindData(id, name, desc, more, label?.linkUrl ?: ""
                , mList, tabIndex == 0, helper.adapterPosition)
    }


    /**
     * Every bean becomes a TYPE_CONTENT_ITEM_2 row.
     */
    private fun bindContentType2(helper: BaseViewHolder, data: ContentData) {
        val vh = helper.getView<LayoutContentType2>(R.id.layoutContentType2)
        val label = data.data?.label
        val mList = mutableListOf<MultiItemEntity>()
        (data.data?.list as MutableList<StoryOrAlbumBean>).forEachIndexed { _, it ->
            val storyOrAlbumData = StoryOrAlbumData()
            storyOrAlbumData.itemType = HomeContentAdapter.TYPE_CONTENT_ITEM_2
            storyOrAlbumData.storyOrAlbum = it
            mList.add(storyOrAlbumData)

        }
        val id = label?.id ?: ""
        val name = label?.name ?: ""
        // The description is always empty here, whatever the label holds.
        val desc = ""
        val more = label?.more ?: "更多"
        vh.bindData(desc, id, name, more, label?.linkUrl
                ?: "", mList, tabIndex == 0, helper.adapterPosition)
    }


    /**
     * Every bean becomes a TYPE_LESSON_ALBUM row. The label's description is never passed to this
     * view.
     */
    private fun bindContentType3(helper: BaseViewHolder, data: ContentData) {
        val vh = helper.getView<LayoutContentType3>(R.id.lct3)
        val label = data.data?.label
        val mList = mutableListOf<MultiItemEntity>()
        (data.data?.list as MutableList<StoryOrAlbumBean>).forEachIndexed { _, it ->
            val storyOrAlbumData = StoryOrAlbumData()
            storyOrAlbumData.itemType = HomeContentAdapter.TYPE_LESSON_ALBUM
            storyOrAlbumData.storyOrAlbum = it
            mList.add(storyOrAlbumData)

        }
        val id = label?.id ?: ""
        val name = label?.name ?: ""
        val more = label?.more ?: "更多"
        vh.bindData(id, name, more, label?.linkUrl
                ?: "", mList, tabIndex == 0, helper.adapterPosition)
    }

    /**
     * Only the first entry of vipAdData.data is used, for both the image and the click link, so
     * the list needs at least one entry.
     */
    private fun bindVipAd(helper: BaseViewHolder, item: MultiItemEntity) {
        val vipAdData = item as VipAdData
        val vipSDV = helper.getView<SimpleDraweeView>(R.id.vipSDV)
        vipSDV.setOnClickListener {
            // data[0] is read again at tap time, so the link follows the list as it stands when
            // the user taps.
            LogUtil.d("vipAdData.Data.get(0).LinkUrl=${vipAdData.data.get(0).linkUrl}")
            WebSchemeRedirect.handleWebClick(mContext as Activity, vipAdData.data.get(0).linkUrl, false)
            // Tabs 0, 1 and 4 each have their own event. Any other tab returns from the listener
            // after the redirect, so no event is sent.
            val point = when (tabIndex) {
                0 -> {
                    UMPoint.Index_Vip_Promotion
                }
                1 -> {
                    UMPoint.Watch_VIP_Promotion
                }
                4 -> {
                    UMPoint.Speaker_VIP_Promotion
                }
                else -> return@setOnClickListener
            }
            MobclickAgent.onEvent(mContext as Activity, point.value())
        }
        vipSDV.setImageURI(vipAdData.data.get(0).bgUrl)
    }

    /**
     * The base adapter calls this for each bind, and it hands straight off to convertItem.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {

        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // The dispatch goes by the holder's view type, not by the item. Each branch casts the item
        // to the class its type expects, so a wrong pairing throws ClassCastException.
        val itemViewType = helper.itemViewType
        if (itemViewType == typeBanner) {
            bindBanner(helper, item)

        } else if (itemViewType == typeTags) {
            bindNav(helper, item as NavData)

        } else if (itemViewType == typeVip) {
            bindVipAd(helper, item)
        } else if (itemViewType == typeRv) {
            bindActionList(helper, item as ActionData)
        } else if (itemViewType == typeContent5 || itemViewType == typeContent4) {
            bindContentType4(helper, item as ContentData)
        } else if (itemViewType == typeContent1) {
            bindContentType1(helper, item as ContentData)
        } else if (itemViewType == typeContent2) {
            bindContentType2(helper, item as ContentData)
        } else if (itemViewType == typeContent3) {
            bindContentType3(helper, item as ContentData)
        } else if (itemViewType == typeAnchor || itemViewType == typeAnchorTitleH || itemViewType == typeAnchorTitleV) {
            // The view type is passed on so bindAnchor can pick the title style and decide whether
            // to set a manager.
            bindAnchor(helper.itemViewType, helper, item as AnchorListData)
        } else if (itemViewType == typeStoryItem) {
            bindStoryItem(helper, item as StoryOrAlbumData)
        }
    }

    /**
     * View-type codes. Their setters are private, so only this class can change them. Each code is
     * a key in the init registration, so the codes must stay distinct.
     */
    companion object {
        var typeBanner = 1
            private set
        var typeTags = 21
            private set
        var typeVip = 14
            private set
        var typeRv = 2
            private set
        var typeContent5 = 34
            private set
        var typeContent4 = 30
            private set
        var typeContent2 = 32
            private set
        var typeContent1 = 31
            private set
        var typeContent3 = 33
            private set
        var typeAnchorTitleH = 16
            private set
        var typeAnchorTitleV = 17
            private set
        var typeAnchor = 18
            private set
        var typeStoryItem = 19
            private set

    }


}

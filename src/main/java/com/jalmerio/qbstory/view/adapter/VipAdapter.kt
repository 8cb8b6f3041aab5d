/*
 * Binds the VIP page's mixed list of items. Each view type is tied to a layout in init, and
 * bindItem picks one render method for it. The list row and the fee-set row build a nested
 * VipAdapter over their child entities, so the same dispatch renders those children. renderList
 * passes baseUrl down to its nested adapter and renderFeeSetList passes buyListener down to its
 * own. Content rows wrap each album or showcase bean in a StoryOrAlbumData tagged with a
 * HomeContentAdapter type and hand the list to a custom layout. Taps open web pages or the
 * questions list, or reach the caller's buyListener.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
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
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.model.data.VhListData
import com.jalmerio.qbstory.model.data.VipLabelData
import com.jalmerio.qbstory.model.data.ret.VipReturn
import com.jalmerio.qbstory.view.activity.ActivityWebActivity
import com.jalmerio.qbstory.view.widget.layout.LayoutContentLike
import com.jalmerio.qbstory.view.widget.layout.LayoutContentRVLF
import com.jalmerio.qbstory.view.widget.layout.LayoutVipFeeSetItem
import com.jalmerio.story.R
import java.util.ArrayList

class VipAdapter (data : MutableList<MultiItemEntity> ) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> ( data ) {
    // View types of the VIP page items
    companion object {
        var TYPE_LIST = 9
            private set

        var TYPE_EQUITY = 1
            private set

        var TYPE_FEESET_LAYOUT = 3
            private set

        /**
         * Kept private because items only get this type when renderFeeSetList retags fee-set beans
         * before giving them to a nested adapter.
         */
        private var TYPE_FEESET_ITEM = 8

        var TYPE_LABEL = 6
            private set

        var TYPE_CONTENT_LIKE = 10
            private set

        var TYPE_CONTENT_RVLF_VERTICAL = 11
            private set

        var TYPE_CONTENT_RVLF_GRID = 12
            private set

        var TYPE_QUESTION = 13
            private set

        var TYPE_MORE = 14
            private set
    }
    /**
     * Used as the prefix of equity links. renderList copies it into its nested adapter, but
     * renderFeeSetList does not.
     */
    var baseUrl: String = ""
    /**
     * Takes purchase taps from fee-set rows. renderFeeSetList hands it to its nested adapter, and
     * when it is null a buy tap does nothing.
     */
    var buyListener: BuyListener? = null

    init {
        addItemType( TYPE_LIST , R.layout.item_rv )
        addItemType( TYPE_EQUITY , R.layout.vh_vip_equity )
        addItemType( TYPE_FEESET_LAYOUT , R.layout.layout_vip_feeset )
        addItemType( TYPE_FEESET_ITEM , R.layout.item_vip_feeset_layout )
        addItemType( TYPE_LABEL , R.layout.item_vip_lable )
        addItemType( TYPE_CONTENT_LIKE , R.layout.layout_content_like )

        // Both content types inflate the same layout. Only the layout manager, spacing and item
        // type set in their render methods tell them apart.
        addItemType( TYPE_CONTENT_RVLF_VERTICAL , R.layout.layout_content_rvlf )
        addItemType( TYPE_CONTENT_RVLF_GRID , R.layout.layout_content_rvlf )
        addItemType( TYPE_QUESTION , R.layout.vh_vip_question )
        addItemType( TYPE_MORE , R.layout.vh_vip_more_mpt )
    }

    interface BuyListener{
        fun onBuy(bean: VipReturn.FeeSetListBean)
    }

    private fun renderList(helper: BaseViewHolder, data: VhListData) {
        // The !! throws when the row has no children. The nested adapter is this same class, so
        // each child is rendered by its own item type.
        val multiItemEntitys = data.multiItemEntitys!!
        val adapter = VipAdapter(multiItemEntitys)
        adapter.baseUrl = baseUrl
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val recycleView = helper.getView ( R.id.vh_rv ) as RecyclerView
        recycleView.isNestedScrollingEnabled = false
        recycleView.adapter = adapter
        recycleView.layoutManager = linearLayoutManager
        // Bound views get recycled, so the earlier decoration is removed first. This keeps spacing
        // from stacking each time the row is rebound.
        if (recycleView.itemDecorationCount > 0) {
            recycleView.removeItemDecorationAt(0)
        }
        recycleView.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(mContext, 15f), 20, mContext.resources.getColor(R.color.white)))
    }

    private fun renderLabel(helper: BaseViewHolder, label: VipLabelData) {
        helper.setText(R.id.tvLabel, label.title)
        helper.setText(R.id.tvMore, label.moreDesc)
        // With a link, tapping "more" goes through WebSchemeRedirect using the context cast to
        // Activity.
        if (StringUtil.isNotEmpty(label.linkUrl)) {
            val llMore = helper.getView(R.id.llMore) as LinearLayout
            llMore.setOnClickListener(View.OnClickListener { WebSchemeRedirect.handleWebClick(mContext!! as Activity, label.linkUrl) })
        } else {
            val llMore = helper.getView(R.id.llMore) as LinearLayout
            // The listener is cleared so a recycled view does not keep the link of the label bound
            // to it before.
            llMore.setOnClickListener(null)
        }
    }

    private fun renderFeeSet(helper: BaseViewHolder, bean: VipReturn.FeeSetListBean) {
        val layoutVipFeeSetItem = helper.getView(R.id.mLayoutVipFeeSetItem) as LayoutVipFeeSetItem
        layoutVipFeeSetItem.setData(bean)
        val tvBuy = helper.getView(R.id.tv_vip_buy) as TextView
        // The tap logs the sale price and passes the bean to buyListener, if one is set.
        tvBuy.setOnClickListener { V ->
            LogUtil.log("bean=" + bean.salePrice)
            buyListener?.onBuy(bean)
        }
    }

    private fun renderContentGrid(helper: BaseViewHolder, bean: VipReturn.VipContentBean) {
        val layoutContentRvlf = helper.getView(R.id.layoutContentRvlf) as LayoutContentRVLF
        val dataList: MutableList<MultiItemEntity> = ArrayList<MultiItemEntity>()
        val list = bean.list
        layoutContentRvlf.setLayoutManager(GridLayoutManager(mContext, 3))
        layoutContentRvlf.replaceItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(mContext, 15f), 20, mContext.resources.getColor(R.color.white)))
        for (albumBean in list) {
            val data: StoryOrAlbumData = StoryOrAlbumData()
            data.setItemType(HomeContentAdapter.TYPE_VH_RVLF_ALBUM)
            // Each album bean is changed in place: item type 2, its albumId as item id, and its
            // item total as the length.
            albumBean.itemType = 2
            albumBean.itemId = albumBean.albumId
            albumBean.itemLength = albumBean.albumItemTotal.toInt()
            data.storyOrAlbum = albumBean
            dataList.add(data)
        }
        // The adapter position is handed on along with the title, link and wrapped items.
        layoutContentRvlf.setContent("", bean.title, "更多", bean.link, dataList, true, helper.adapterPosition)
    }

    private fun renderEquity(helper: BaseViewHolder, bean: VipReturn.VipEquityBean) {
        val avatar = helper.getView ( R.id.sdv_equity_cover ) as SimpleDraweeView
        val title = helper.getView ( R.id.tv_equity_title ) as TextView
        title.text = bean.title
        avatar.setActualImageResource(bean.img)
        helper.getConvertView().setOnClickListener {
            // The layout position is appended to the link. For example, baseUrl "base" at position
            // 2 gives "base/2", and the auth token is added after it.
            val url = baseUrl + "/" + helper.layoutPosition
            val uri = Uri.parse(url)
            // The separator depends on whether the URL already has query parameters. With none it
            // becomes "base/2?auth=" plus the token; with some, "&auth=" is used instead.
            val perfix: String = if (uri != null && StringUtil.isNotEmpty(uri.queryParameterNames)) "&auth=" else "?auth="
            val jumpUrl = url + perfix + UserInfoModel.getAuth()
            LogUtil.log("url=$url")
            ActivityWebActivity.open(mContext, jumpUrl)
        }
    }

    private fun renderFeeSetList(helper: BaseViewHolder, data: VhListData) {
        val llMore = helper.getView(R.id.llMore) as LinearLayout
        llMore.setOnClickListener(View.OnClickListener { ActivityWebActivity.open(mContext, "https://m.kidstory.example/vip/scheme.php", "会员服务协议") })
        val list: MutableList<MultiItemEntity> = ArrayList()
        val multiItemEntitys = data.multiItemEntitys!!
        // Only fee-set beans are kept, and each one is retagged in place. This way the nested
        // adapter inflates item_vip_feeset_layout for it and binds it through renderFeeSet. Other
        // entity kinds are dropped.
        for (entity in multiItemEntitys) {
            if (entity is VipReturn.FeeSetListBean) {
                entity.set_itemType (TYPE_FEESET_ITEM  )
                list.add(entity )
            }
        }
        // The nested adapter gets buyListener so that buy taps on child rows reach the caller of
        // this adapter.
        val adapter = VipAdapter(list)
        adapter.buyListener = buyListener
        val linearLayoutManager = LinearLayoutManager(mContext)
        val recycleView = helper.getView ( R.id.vh_rv ) as RecyclerView
        recycleView.isNestedScrollingEnabled = false
        recycleView.adapter = adapter
        recycleView.layoutManager = linearLayoutManager
    }

    private fun renderContentVertical(helper: BaseViewHolder, bean: VipReturn.VipContentBean) {
        val layoutContentRvlf = helper.getView(R.id.layoutContentRvlf) as LayoutContentRVLF
        val computerDataList: MutableList<MultiItemEntity> = ArrayList<MultiItemEntity>()
        val computerShowcaseBeans = bean.list
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        layoutContentRvlf.setLayoutManager(linearLayoutManager)
        layoutContentRvlf.replaceItemDecoration(GridSpacingItemDecoration(0, 20, mContext.resources.getColor(R.color.white)))
        for (showcaseBean in computerShowcaseBeans) {
            val data: StoryOrAlbumData = StoryOrAlbumData()
            data.setItemType(HomeContentAdapter.TYPE_BABY_COURSE)
            // A non-empty indexCover replaces the cover shown. Otherwise the bean keeps its own
            // cover.
            if (StringUtil.isNotEmpty(showcaseBean.indexCover)) {
                showcaseBean.cover = showcaseBean.indexCover
            }
            // itemTotal is only parsed when albumItemTotal is non-empty. Otherwise it is left as
            // it was.
            if (StringUtil.isNotEmpty(showcaseBean.albumItemTotal)) {
                showcaseBean.itemTotal = showcaseBean.albumItemTotal.toInt()
            }
            data.storyOrAlbum = showcaseBean
            computerDataList.add(data)
        }
        layoutContentRvlf.setContent("", bean.title, "更多", bean.link, computerDataList, true, helper.adapterPosition)
    }

    private fun renderContentLike(helper: BaseViewHolder, bean: VipReturn.VipContentBean) {
        // This local is captured and changed by the click lambda below. Every rebind therefore
        // starts again at the first page.
        var pageIndex = 0
        val pageSize = 6
        val layoutContentLike = helper.getView(R.id.layoutContentLike) as LayoutContentLike
        val beanList = bean.list
        val gridAdapter = GridLayoutManager(mContext, 3)
        layoutContentLike.setLayoutManager(gridAdapter)
        layoutContentLike.replaceItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(mContext, 15f), 20, mContext.resources.getColor(R.color.white)))
        val dataList: MutableList<MultiItemEntity> = ArrayList<MultiItemEntity>()
        // Only lists longer than a page are cut to the first six items. A list of six or fewer is
        // shown whole, and an empty list shows nothing.
        if (beanList.size > pageSize) {
            for (i in pageIndex until pageIndex + pageSize) {
                val data: StoryOrAlbumData = StoryOrAlbumData()
                val childShowcaseBean = beanList.get(i % beanList.size)
                data.setItemType(HomeContentAdapter.TYPE_VH_RVLF_ALBUM)
                data.storyOrAlbum = childShowcaseBean
                data.storyOrAlbum!!.itemType = 2
                data.storyOrAlbum!!.itemId = childShowcaseBean.albumId
                data.storyOrAlbum!!.itemLength = data.storyOrAlbum!!.albumItemTotal.toInt()
                dataList.add(data)
                if (dataList.size == pageSize) {
                    break
                }
            }
        } else {
            for (i in beanList.indices) {
                val data: StoryOrAlbumData = StoryOrAlbumData()
                val childShowcaseBean = beanList.get(i)
                data.setItemType(HomeContentAdapter.TYPE_VH_RVLF_ALBUM)
                data.storyOrAlbum = childShowcaseBean
                data.storyOrAlbum!!.itemType = 2
                data.storyOrAlbum!!.itemId = beanList.get(i).albumId
                data.storyOrAlbum!!.itemLength = data.storyOrAlbum!!.albumItemTotal.toInt()
                dataList.add(data)
            }
        }
        layoutContentLike.setContent("", bean.title, "换一批", bean.link, dataList, true, helper.adapterPosition)
        val llMore = helper.getView ( R.id.llMore ) as LinearLayout
        // Shows the next page of items, wrapping around to the start of the list
        llMore.setOnClickListener {
            // Lists shorter than a page cannot be paged, so the tap is ignored. With exactly six
            // beans, the start wraps to 0 and the same six are shown again.
            if (beanList.size < pageSize) {
                return@setOnClickListener
            }
            // The start advances by one page and wraps at the list size. With 10 beans, the first
            // tap gives start 6 and shows indices 6, 7, 8, 9, 0, 1. The next tap gives start
            // (6+6)%10 = 2 and shows indices 2 to 7.
            pageIndex = (pageIndex + pageSize) % beanList.size
            val pageDataList: MutableList<MultiItemEntity> = ArrayList<MultiItemEntity>()
            for (i in pageIndex until pageIndex + pageSize) {
                val data: StoryOrAlbumData = StoryOrAlbumData()
                // Taking the index modulo the size lets a page that runs past the end continue
                // from the start of the list.
                val childShowcaseBean = beanList.get(i % beanList.size)
                data.setItemType(HomeContentAdapter.TYPE_VH_RVLF_ALBUM)
                data.storyOrAlbum = childShowcaseBean
                data.storyOrAlbum!!.itemType = 2
                data.storyOrAlbum!!.itemId = childShowcaseBean.albumId
                data.storyOrAlbum!!.itemLength = data.storyOrAlbum!!.albumItemTotal.toInt()
                pageDataList.add(data)
                if (pageDataList.size == pageSize) {
                    break
                }
            }
            // Only the list data is replaced. The title, link and layout manager set above stay as
            // they are.
            layoutContentLike.setListData(pageDataList)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        this.bindItem(helper, item )
    }

    protected fun bindItem(helper: BaseViewHolder, item : MultiItemEntity ) {
        // The type is read from the holder, not from the item, and the item is cast to the class
        // that type expects. An item whose class does not match its type throws
        // ClassCastException.
        val itemViewType = helper.itemViewType
        if (itemViewType == TYPE_QUESTION) {
            // A question row only gets the shared listener, which opens the questions list.
            helper.getConvertView().setOnClickListener(QuestionsClickListener)
        } else if (itemViewType == TYPE_LIST) {
            renderList(helper, item as VhListData)
        } else if (itemViewType == TYPE_EQUITY) {
            renderEquity(helper, item as VipReturn.VipEquityBean)
        } else if (itemViewType == TYPE_FEESET_LAYOUT) {
            renderFeeSetList(helper, item as VhListData)
        } else if (itemViewType == TYPE_FEESET_ITEM) {
            renderFeeSet(helper, item as VipReturn.FeeSetListBean)
        } else if (itemViewType == TYPE_LABEL) {
            renderLabel(helper, item as VipLabelData)
        } else if (itemViewType == TYPE_CONTENT_LIKE) {
            renderContentLike(helper, item as VipReturn.VipContentBean)
        } else if (itemViewType == TYPE_CONTENT_RVLF_GRID) {
            renderContentGrid(helper, item as VipReturn.VipContentBean)
        } else if (itemViewType == TYPE_CONTENT_RVLF_VERTICAL) {
            // TYPE_MORE rows are inflated but get no binding in this chain.
            renderContentVertical(helper, item as VipReturn.VipContentBean)
        }
    }

}

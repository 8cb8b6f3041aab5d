/*
 * Binds a mixed RecyclerView list of three row kinds: a section label with an optional "more"
 * link, a nested grid row and a shop item card. The init block maps each type constant to a
 * layout. convert hands every row to bindItem, which picks the binder from the holder's view type.
 * A grid row builds another instance of this adapter over its own entities, so nesting can repeat.
 * categoryId is copied down at each level, so shop clicks at any depth open the detail screen with
 * the same category.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.ShopInfo
import com.jalmerio.qbstory.model.data.VhData
import com.jalmerio.qbstory.model.data.VhListData
import com.jalmerio.qbstory.view.activity.QbShopDetailActivity
import com.jalmerio.story.R

class BoonShopAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Passed to the shop detail screen on every shop click. Set it before rows bind, because each
     * nested adapter copies it when it is created.
     */
    var categoryId = "0"

    init {
        addItemType(boonType, R.layout.vh_lable_boon)
        addItemType(listType, R.layout.item_rv)
        addItemType(shopType, R.layout.vh_qb_shop_item)
    }

    private fun bindShop(helper: BaseViewHolder, shop: ShopInfo) {
        helper.getView<SimpleDraweeView>(R.id.sdv_shop_cover).setImageURI(shop.cover)
        val tvTime = helper.getView<TextView>(R.id.tv_talidity_time)
        val llTime = helper.getView<LinearLayout>(R.id.ll_talidity_time)
        // Type "1" hides the validity row. Both branches set visibility because a recycled holder
        // may still carry the other state.
        if ( "1"==shop.type ){
            llTime.visibility = View.GONE
        }else{
            llTime.visibility = View.VISIBLE
            tvTime.text = "${shop.validityTime}天"
        }
        helper.setText(R.id.tv_shop_title,shop.title)
        helper.setText(R.id.tv_shop_qbnum,"${shop.money}亲币")
        // Opens the detail screen from the app's last tracked activity, not from this adapter's
        // context.
        helper.getConvertView().setOnClickListener {
            QbShopDetailActivity.start(App.getInstance().lastActivity,shop.id,categoryId)
        }
    }

    private fun bindLabel(helper: BaseViewHolder, data: VhData) {
        helper.setText(R.id.tvLabel, data.title)
        helper.setVisible(R.id.llMore, StringUtil.isNotEmpty(data.moreDesc))
        // The more row's visibility follows moreDesc, but its click follows linkUrl. Clearing the
        // listener when there is no link stops a recycled row from firing a previous item's link.
        if (StringUtil.isNotEmpty(data.linkUrl)) {
            helper.getView<LinearLayout>(R.id.llMore).setOnClickListener {
                WebSchemeRedirect.handleWebClick(mContext!! as Activity,data.linkUrl)
            }
        } else {
            helper.getView<LinearLayout>(R.id.llMore).setOnClickListener(null)
        }
    }

    // nested two-column grid built from the item's own entities
    private fun bindList(helper: BaseViewHolder, data: VhListData) {
        val adapter = BoonShopAdapter(data.multiItemEntitys!!)
        adapter.categoryId = categoryId
        val manager = GridLayoutManager(mContext, 2)
        val rv = helper.getView<RecyclerView>(R.id.vh_rv)
        rv.adapter = adapter
        rv.layoutManager = manager
        // Each bind adds exactly one decoration, so removing the one at index 0 keeps rebinds of a
        // recycled row from stacking spacing.
        if (rv.itemDecorationCount > 0) {
            rv.removeItemDecorationAt(0)
        }
        rv.isNestedScrollingEnabled = false
        rv.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(mContext, 10f), DensityUtil.dip2px(mContext, 20f), mContext.resources.getColor(R.color.white)))
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Dispatch uses the holder's view type, which must be one of the three registered types.
        // Any other type binds nothing.
        val viewType = helper.itemViewType
        if (viewType == boonType) {
            bindLabel(helper, item as VhData)
        } else if (viewType == listType) {
            bindList(helper, item as VhListData)
        } else if (viewType == shopType) {
            bindShop(helper, item as ShopInfo)
        }
    }

    companion object {

        var boonType = 0x102
        var listType = 0x103
        var shopType = 0x104
    }
}

/*
 * Binds a home screen list that mixes four kinds of rows, each tied to its own layout in init, and
 * convert sends every row to a binder chosen by the holder's view type. Story rows hand their data
 * to a custom layout view, and tag rows fill a nested RecyclerView through QbtUtil. Banner rows
 * set up a BannerView, post touch events on the default EventBus while it scrolls, and open a
 * clicked banner's link. Title rows have no binder, so they show only their static layout. Banner
 * binding needs mContext to be an Activity.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.model.data.BannerBean
import com.jalmerio.qbstory.model.data.BannerData
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.NavData
import com.jalmerio.qbstory.model.eventbus.BannerTouchEvent
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.view.widget.banner.BannerView
import com.jalmerio.qbstory.view.widget.layout.LayoutIWillSpeakStoryVh
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import kotlin.math.pow

class HomeMultiAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, com.chad.library.adapter.base.BaseViewHolder>(data) {

    // Item view types
    companion object {
        val typeTags = 21
        val typeBanner = 1
        val typeTitle = 3
        val typeStory = 15
    }

    /**
     * Each pairing tells the base adapter which layout to inflate when an entity reports that item
     * type.
     */
    init {
        addItemType(typeTags, R.layout.item_index_tags)
        addItemType(typeBanner, R.layout.item_speak_banner)
        addItemType(typeTitle, R.layout.item_iwill_speak_title)
        addItemType(typeStory, R.layout.item_iwill_speak)
    }

    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder, item: MultiItemEntity) {
        convertByType(helper, item)
    }

    private fun convertByType(helper: com.chad.library.adapter.base.BaseViewHolder, item: MultiItemEntity) {
        // typeTitle has no branch, so its rows are left unbound. The casts expect each type to
        // carry the matching data class, and any other class throws ClassCastException.
        when (helper.itemViewType) {
            typeBanner -> bindBanner(helper, item)
            typeTags -> bindNav(helper, item as NavData)
            typeStory -> bindStory(helper, item as ItemStoryData)
        }
    }

    private fun bindStory(helper: com.chad.library.adapter.base.BaseViewHolder, data: ItemStoryData) = helper.getView<LayoutIWillSpeakStoryVh>(R.id.itemIWiLLSpeakLayout).setData(data)

    private fun bindNav(helper: com.chad.library.adapter.base.BaseViewHolder, data: NavData) {
        val hsv = helper.getView<RecyclerView>(R.id.rv_tags)
        QbtUtil.setTypeItemNavData(mContext, data, hsv)
        helper.setGone(R.id.rv_tags_bottom_line, false)
    }

    private fun bindBanner(helper: com.chad.library.adapter.base.BaseViewHolder, item: MultiItemEntity) {
        val bannerData = item as BannerData
        val bannerView = helper.getView<BannerView>(R.id.bannerView)
        bannerView.setBannerAspectRatio(6.95f)
        bannerView.setButtonPanelMarginBottom(10)
        // Listener and data are set only for a non-empty list. Otherwise the view is stopped and
        // cleared, so a recycled holder does not go on showing earlier banners.
        if (StringUtil.isNotEmpty(bannerData.data)) {
            bannerView.setOnBannerListener(object : BannerView.BannerListener {
                // Scroll start posts isTouchDown true and scroll end posts false, so subscribers
                // can tell when the user is dragging the banner.
                override fun onScrollStart() {
                    val bannerTouchEvent = BannerTouchEvent()
                    bannerTouchEvent.isTouchDown = true
                    EventBus.getDefault().post(bannerTouchEvent)
                }

                override fun onItemClick(view: View?, position: Int) {
                    // The position is used directly as an index into bannerData.data, so it must
                    // fall inside that list.
                    val bean = bannerData.data[position] as BannerBean
                    // This cast fails if the adapter was created with a non-Activity context.
                    WebSchemeRedirect.handleWebClick(mContext as Activity, bean.linkUrl, true)
                }

                override fun onScrollEnd() {
                    val bannerTouchEvent = BannerTouchEvent()
                    bannerTouchEvent.isTouchDown = false
                    EventBus.getDefault().post(bannerTouchEvent)
                }
            })
            bannerView.setDatas(bannerData.data)
            bannerView.notifyDataChanged()
            // Start index is the list size to the tenth power, e.g. 3 banners give 59049; from 9
            // banners upward the Double exceeds Int range, so a multiple of the count near half of
            // Int.MAX_VALUE is used instead, while an empty list gives 0.
            val bannerCount = bannerView.bannerList.size
            val startPower = bannerCount.toDouble().pow(10.0)
            bannerView.setCurrentItem(if (startPower <= Int.MAX_VALUE) startPower.toInt() else (Int.MAX_VALUE / 2 / bannerCount) * bannerCount)
            bannerView.visibility = View.VISIBLE
            // Auto-play is set again on every bind from the data's flag, so rebinding can start or
            // stop it.
            if (bannerData.isStartBanner) {
                bannerView.startAutoPlay()
            } else {
                bannerView.stopAutoPlay()
            }
        } else {
            // Any failure while clearing is only printed, which can leave the view partly reset.
            try {
                bannerView.stopAutoPlay()
                bannerView.clear()
                bannerView.notifyDataChanged()
                bannerView.destroyDrawingCache()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

    }

}

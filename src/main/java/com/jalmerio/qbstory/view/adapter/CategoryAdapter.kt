/*
 * Binds a category screen's RecyclerView rows of five kinds: plain category text, large label
 * icons, tag images, category items and anchor cards. The init block maps each type constant to a
 * layout, and bindItem dispatches on the item's own itemType to one binder per kind. Tag rows
 * share TagData but wire clicks to different handlers. Text rows and large label rows open a
 * label-middle scheme link, tag images open a hot-tag link, and category items open the label list
 * screen. itemHeight sets the text rows' height in dp and is read on every bind, so a change
 * applies to rows bound afterwards.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.LogUtil
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.AnchorInfo
import com.jalmerio.qbstory.model.data.TagData
import com.jalmerio.qbstory.view.widget.layout.ItemContentAnchorVh
import com.jalmerio.story.R
import java.util.HashMap

class CategoryAdapter(private val context: Context, datas: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {

    var itemHeight = 80

    init {

        addItemType(CateTextType, R.layout.vh_cate_text)
        addItemType(LabelBigType, R.layout.item_lable_big)
        addItemType(TagImgType, R.layout.vh_tag_img)
        addItemType(CateItemType, R.layout.item_content_item_cate)
        addItemType(AnchorType, R.layout.item_content_anchor)
    }

    private fun bindAnchor(helper: BaseViewHolder, item: AnchorInfo) {
        val view = helper.getView<ItemContentAnchorVh>(R.id.itemContentAnchorVH)
        view.setData(item)
    }

    private fun bindCateItem(helper: BaseViewHolder, data: TagData) {
        val tagInfo = data.tagInfo
        // tagInfo must be non-null, or the assertion throws.
        helper.getView<TextView>(R.id.tv_cate_name).text = tagInfo!!.tagName
        helper.itemView.setOnClickListener(LabelListClickListener(tagInfo))
    }

    private fun bindCateText(helper: BaseViewHolder, item: MultiItemEntity) {

        // Only TagData rows are bound. Anything else returns early and leaves the recycled
        // holder's old content in place.
        if (item !is TagData) return
        val ll = helper.getView<LinearLayout>(R.id.ll_vh_cate_text)
        // The cast assumes the list uses GridLayoutManager. Another layout manager's params would
        // throw here.
        val lp = ll.layoutParams as GridLayoutManager.LayoutParams
        lp.height = DensityUtil.dip2px(context, itemHeight.toFloat())
        ll.layoutParams = lp
        val tv = helper.getView<TextView>(R.id.tv_lable_name)
        // The click records an analytics event only when the tag name is present. It then
        // overwrites the tag's linkUrl before redirecting.
        helper.getConvertView().setOnClickListener { v ->
            if (item.tagInfo.tagName != null) {
                val map = HashMap<String, String>()
                map.put("classifyCategoryName", item.tagInfo.tagName)
                LogUtil.log("Classify_All=" + item.tagInfo.tagName)
                com.umeng.analytics.MobclickAgent.onEvent(v.context, UMPoint.Classify_All.value(), map)
            }
            item.tagInfo.linkUrl = "appscheme://app.example/lableMiddle?tid=" + item.tagInfo.tagId
            // Example: a tag named "a b" appends "&title=a%20b" after the tid. The redirect needs
            // context to be an Activity, or the cast throws.
            val result = item.tagInfo.linkUrl + "&title=" + Uri.encode(item.tagInfo.tagName)

            WebSchemeRedirect.handleWebClick(context as Activity, result, true)
        }
        tv.text = item.tagInfo.tagName
    }

    private fun bindLabelIcon(helper: BaseViewHolder, data: TagData) {

        val tagInfo = data.tagInfo

        val sdv = helper.getView<SimpleDraweeView>(R.id.iv_lable_icon)
        // animated icons need a controller that plays them
        if (tagInfo.icon.contains("gif")) {
            val uri = Uri.parse(tagInfo.icon)
            val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build() as DraweeController
            sdv.controller = controller
        } else {
            sdv.setImageURI(tagInfo.icon)
        }
        helper.setText(R.id.tv_lable_name, tagInfo.tagName)
        helper.getConvertView().setOnClickListener(TagMiddleClickListener(tagInfo))
    }

    private fun bindTagImg(helper: BaseViewHolder, data: TagData) {

        val tagInfo = data.tagInfo

        val sdv = helper.getView<SimpleDraweeView>(R.id.sdv_lable_icon)
        // Same icon rule as bindLabelIcon. Only the click differs: the hot-tag listener receives
        // the whole TagData.
        if (tagInfo.icon.contains("gif")) {
            val uri = Uri.parse(tagInfo.icon)
            val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build() as DraweeController
            sdv.controller = controller
        } else {
            sdv.setImageURI(tagInfo.icon)
        }
        helper.setText(R.id.tv_lable_name, tagInfo.tagName)
        helper.getConvertView().setOnClickListener(TagHotClickListener(data))
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {

        this.bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Unlike BoonShopAdapter, dispatch reads itemType from the item itself. An item whose type
        // does not match its class fails the cast.
        val itemType = item.itemType
        if (itemType == CateTextType) {
            bindCateText(helper, item)
        } else if (itemType == LabelBigType) {
            bindLabelIcon(helper, item as TagData)
        } else if (itemType == TagImgType) {
            bindTagImg(helper, item as TagData)
        } else if (itemType == Companion.CateItemType) {
            bindCateItem(helper, item as TagData)
        } else if (itemType == Companion.AnchorType) {
            bindAnchor(helper, item as AnchorInfo)
        }
    }

    companion object {

        var CateTextType = 0x1231
        var LabelBigType = 0x1232
        var TagImgType = 0x1233
        var CateItemType = 0x1234
        var AnchorType = 0x1235
    }
}

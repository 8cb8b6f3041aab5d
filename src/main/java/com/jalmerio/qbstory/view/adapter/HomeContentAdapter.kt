/*
 * Binds the home screen's mixed list. Each entity's item type picks a layout registered in init,
 * and convert sends every row through bindItem, which casts the entity to the data class that type
 * expects and calls the matching bind helper. Most helpers fill a custom layout view, then install
 * a click handler that navigates from the app's last recorded activity (through WebSchemeRedirect,
 * AppUtil.toDetail or a listener class) and reports an analytics event carrying the row's adapter
 * position. The caller-set fields index, statsEnabled and countPerLine are read during binding, so
 * set them before rows are bound. The answer row also shows a tip popup while a stored flag stays
 * set.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.image.ImageLoader
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.ScreenUtil
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.AnchorInfo
import com.jalmerio.qbstory.model.data.BannerBean
import com.jalmerio.qbstory.model.data.NavBean
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.model.data.TagData
import com.jalmerio.qbstory.model.data.VhData
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.view.widget.AnswerTipPopup
import com.jalmerio.qbstory.view.widget.layout.ItemContentAnchorH
import com.jalmerio.qbstory.view.widget.layout.ItemContentAnchorVh
import com.jalmerio.qbstory.view.widget.layout.ItemContentVh
import com.jalmerio.qbstory.view.widget.layout.LayoutAudioPlayer
import com.jalmerio.qbstory.view.widget.layout.LayoutBabyCourse
import com.jalmerio.qbstory.view.widget.layout.LayoutContenItemtQBXKT
import com.jalmerio.qbstory.view.widget.layout.LayoutContenItemtRVLF
import com.jalmerio.qbstory.view.widget.layout.LayoutContenItemtRVLF160
import com.jalmerio.qbstory.view.widget.layout.LayoutContentSign
import com.jalmerio.qbstory.view.widget.layout.LayoutLessonAlbumItem
import com.jalmerio.story.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeContentAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Hands the whole anchor entity to the custom view, which does its own binding.
     */
    private fun bindAnchorVh(helper: BaseViewHolder, info: AnchorInfo) {
        helper.getView<ItemContentAnchorVh>(R.id.itemContentAnchorVH).setData(info)
    }

    private fun bindBanner(helper: BaseViewHolder, banner: BannerBean) {
        val sVdvImg = helper.getView<SimpleDraweeView>(R.id.sdvImg)
        // Loads the banner image at the screen width minus 30dp converted to pixels. For example,
        // a 1080px-wide screen at density 3 gives 1080 - 90 = 990px.
        val i = ScreenUtil.getDisplayMetrics(App.getInstance()).widthPixels - DensityUtil.dipToPx(App.getInstance(), 30f);
        ImageLoader.loadImageFixedWidth(sVdvImg, banner.bgUrl, i)
        // The click requires mContext to be an Activity. The position in the event is read when
        // the banner is clicked, not when it is bound, so it reflects later moves.
        sVdvImg.setOnClickListener {
            WebSchemeRedirect.handleWebClick(mContext as Activity, banner.linkUrl, true)
            com.umeng.analytics.MobclickAgent.onEvent(mContext, UMPoint.Index_Action.value(), "${helper.adapterPosition}")
        }
    }

    /**
     * tagInfo must be non-null, because the !! throws otherwise. The event value joins the tag
     * name and position, so a tag named Music at position 3 reports Music_3.
     */
    private fun bindTagLabel(helper: BaseViewHolder, data: TagData) {
        val tagInfo = data.tagInfo
        val sdvTag = helper.getView<SimpleDraweeView>(R.id.sdv_tag)
        sdvTag.setImageURI(tagInfo!!.bg)
        val tvTagName = helper.getView<TextView>(R.id.tv_tag_name)
        tvTagName.setText(tagInfo.tagName)
        helper.itemView.setOnClickListener {
            WebSchemeRedirect.handleWebClick(App.getInstance().lastActivity, tagInfo.linkUrl, true)
            val map = hashMapOf("LabelNameAndIndex" to "${tagInfo.tagName}_${helper.adapterPosition}")
            com.umeng.analytics.MobclickAgent.onEvent(mContext, UMPoint.Label_Classif.value(), map)

        }
    }

    /**
     * Gates the lesson-album click event and is passed on to LayoutAudioPlayer. Defaults to true.
     */
    private var statsEnabled: Boolean = true

    /**
     * The caller must only route NavBean items here, because the cast throws on anything else.
     */
    private fun bindNavLabel(helper: BaseViewHolder, item: MultiItemEntity) {
        val nav = item as NavBean
        val ivIcon = helper.getView<SimpleDraweeView>(R.id.iv_lable_icon)
        // Any icon URL containing gif anywhere gets a Fresco controller with auto-played
        // animation. Other URLs load as a still image.
        if(nav.icon.contains("gif")){
            val uri=Uri.parse(nav.icon);
            val controller=com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            ivIcon.controller=controller
        }else{
            ivIcon.setImageURI(nav.icon)
        }
        helper.setText(R.id.tv_lable_name,nav.name)
        // The whole row is clickable. The Position value is taken at click time.
        helper.getConvertView().setOnClickListener {
            hashMapOf("Position" to "${helper.adapterPosition}").let {
                WebSchemeRedirect.handleWebClick(App.getInstance().lastActivity as Activity, nav.navLink, true)
                com.umeng.analytics.MobclickAgent.onEvent(mContext, UMPoint.Home_Tab_Click.value(), it)
            }
        }
    }

    private fun bindAnchorH(helper: BaseViewHolder, info: AnchorInfo) {
        helper.getView<ItemContentAnchorH>(R.id.itemContentAnchorH).setData(info)
    }

    /**
     * A positive auditionLen of 3 gives the tip 可免费试听3課 with that number in place. Zero, a
     * negative value or a null bean gives an empty tip.
     */
    private fun bindLessonAlbum(helper: BaseViewHolder, data: StoryOrAlbumData) {
        val item = helper.getView<LayoutLessonAlbumItem>(R.id.layoutLessonAlbumItem)
        val bean = data.storyOrAlbum
        var tip = if ((bean?.auditionLen ?: 0) > 0) "可免费试听${bean?.auditionLen}课" else ""
        val text = if ((bean?.newItemTitle?.length ?: 0) > 0) "${bean?.newItemTitle}" else ""
        // Only album types 1, 3 and 4 show a price. A price of "0" or "" shows 免费, "9.9" shows
        // 9.9元, and any other type, or a null bean, shows nothing.
        val price = when (bean?.albumType) {
            1, 3, 4 -> {
                if (bean?.price == "0" || bean?.price == "") {
                    "免费"
                } else {
                    "${bean?.price}元"
                }
            }
            else -> ""
        }

        // contentType 0 picks icon_yinpin_bai_3x. Any other value, including null, picks
        // icon_shipin_bai_3x.
        val bottomTip = if (bean?.contentType == 0) R.mipmap.icon_yinpin_bai_3x else R.mipmap.icon_shipin_bai_3x



        // Every null field is replaced with an empty string or 0, so a null storyOrAlbum still
        // binds an empty row.
        item.bindData(bean?.title ?: "",
                bean?.recommend ?: "",
                bean?.customCover ?: "",
                bean?.updateInfo ?: "",
                price,
                tip,
                text,
                bean?.vipDiscounts ?: "",
                bean?.albumType ?: 0,
                bottomTip)

        // Navigation happens only when storyOrAlbum is non-null, while the analytics event depends
        // only on statsEnabled.
        helper.getConvertView().setOnClickListener {
            data.storyOrAlbum?.let { AppUtil.toDetail(mContext, it) }
            if (statsEnabled) {
                val map = hashMapOf("Index" to "$index", "Position" to "${helper.adapterPosition}")
                com.umeng.analytics.MobclickAgent.onEvent(mContext, UMPoint.Home_Content_Click.value(), map)
            }
        }
    }

    /**
     * Unlike bindTagLabel, a click here opens the label list screen through TagLabelClickListener
     * rather than following a link.
     */
    private fun bindCateTag(helper: BaseViewHolder, data: TagData) {
        val tagInfo = data.tagInfo
        val tvCateName = helper.getView<TextView>(R.id.tv_cate_name)
        tvCateName.setText(tagInfo!!.tagName)
        helper.itemView.setOnClickListener(TagLabelClickListener(tagInfo))

    }

    /**
     * Same as bindNavLabel, except that the icon view is sdv_lable_icon.
     */
    private fun bindNavIcon(helper: BaseViewHolder, item: MultiItemEntity) {
        val nav = item as NavBean
        val ivIcon = helper.getView<SimpleDraweeView>(R.id.sdv_lable_icon)
        if(nav.icon.contains("gif")){
            val uri=Uri.parse(nav.icon);
            val controller=com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            ivIcon.controller=controller
        }else{
            ivIcon.setImageURI(nav.icon)
        }
        helper.setText(R.id.tv_lable_name,nav.name)
        helper.getConvertView().setOnClickListener {
            hashMapOf("Position" to "${helper.adapterPosition}").let {
                WebSchemeRedirect.handleWebClick(App.getInstance().lastActivity as Activity, nav.navLink, true)
                com.umeng.analytics.MobclickAgent.onEvent(mContext, UMPoint.Home_Tab_Click.value(), it)
            }
        }

    }


    /**
     * The player view receives the context, the stats flag, index and the position at bind time,
     * and handles its own clicks.
     */
    private fun bindAudioPlayer(helper: BaseViewHolder, data: StoryOrAlbumData) {
        val bean = data.storyOrAlbum
        val player = helper.getView<LayoutAudioPlayer>(R.id.lap)
        player.bindData(bean, mContext, statsEnabled, index,helper.adapterPosition)
        helper.setText(R.id.tvName, bean?.title)
    }




    /**
     * storyOrAlbum must be non-null. The event value is the tag name and position, joined with an
     * underscore.
     */
    private fun bindBabyCourse(helper: BaseViewHolder, data: StoryOrAlbumData) {
        val bean = data.storyOrAlbum
        val babyCourseDefaultItem = helper.getView<LayoutBabyCourse>(R.id.baby_course_default_item)
        babyCourseDefaultItem.setData(bean!!)
        helper.itemView.setOnClickListener{
            AppUtil.toDetail(App.getInstance().lastActivity, bean)
            val map = hashMapOf("LabelNameAndIndex" to "${bean.tagName}_${helper.adapterPosition}")
            com.umeng.analytics.MobclickAgent.onEvent(mContext, UMPoint.Good_Lesson.value(), map)
        }
    }

    /**
     * Serves both TYPE_CONTENT_RVLF and TYPE_VH_RVLF_ALBUM, so both layouts must contain
     * layout_content_item_rvlf. The same Index_Label event is reported for both.
     */
    private fun bindRvlfItem(helper: BaseViewHolder, data: StoryOrAlbumData) {
        val bean = data.storyOrAlbum
        val baby_course_default_item = helper.getView<LayoutContenItemtRVLF>(R.id.layout_content_item_rvlf)
        baby_course_default_item.setData(bean!!)
        helper.itemView.setOnClickListener {
            AppUtil.toDetail(App.getInstance().lastActivity, bean)
            val map = hashMapOf("LabelNameAndIndex" to "${bean.tagName}_${helper.adapterPosition}")
            com.umeng.analytics.MobclickAgent.onEvent(mContext, UMPoint.Index_Label.value(), map)
        }
    }



    /**
     * Same flow as bindRvlfItem, but it uses the 160 layout view.
     */
    private fun bindRvlf160(helper: BaseViewHolder, data: StoryOrAlbumData) {
        val bean = data.storyOrAlbum
        val baby_course_default_item = helper.getView<LayoutContenItemtRVLF160>(R.id.layout_content_item_rvlf_160)
        baby_course_default_item.setData(bean!!)
        helper.itemView.setOnClickListener {
            AppUtil.toDetail(App.getInstance().lastActivity, bean)
            val map = hashMapOf("LabelNameAndIndex" to "${bean.tagName}_${helper.adapterPosition}")
            com.umeng.analytics.MobclickAgent.onEvent(mContext, UMPoint.Index_Label.value(), map)
        }
    }

    /**
     * Requires albumType to be non-null, because of the !! in the badge lookup.
     */
    private fun bindAlbumCover(helper: BaseViewHolder, data: StoryOrAlbumData) {
        val bean = data.storyOrAlbum
        helper.getView<SimpleDraweeView>(R.id.sdvCover).setImageURI(bean?.bg)
        helper.setText(R.id.tvName, bean?.title)
        helper.setText(R.id.tvDesc, bean?.recommend)
        // An itemLength of 10 with an itemTotal of 12 shows 10/12个. When the two are equal, for
        // example 12 and 12, it shows 12个.
        val num = when {
            bean?.itemLength == bean?.itemTotal -> "${bean?.itemTotal}"
            else -> "${bean?.itemLength}/${bean?.itemTotal}"
        }
        helper.setText(R.id.tvNum, "${num}个")
        helper.setText(R.id.tvPrice, "${bean?.price}元")

        // A badge resource of 0 means the album type has no corner badge, so the badge view is
        // hidden. Any other value is used as the image and the view is shown.
        if(QbtUtil.getTypeVipName(bean?.albumType!!)!=0){
            helper.setImageResource(R.id.iv_jiaobiao,QbtUtil.getTypeVipName(bean?.albumType!!))
            helper.setGone(R.id.iv_jiaobiao,true)
        }else{
            helper.setGone(R.id.iv_jiaobiao,false)
        }


        helper.setImageResource(R.id.ivNum, when (bean?.contentType) {
            0 -> R.mipmap.icon_yinpin_bai_3x
            else -> R.mipmap.icon_shipin_bai_3x
        })

        // setGone with true shows the view and false hides it, so only types 1, 3 and 4 show the
        // price.
        when (bean?.albumType) {
            1, 3, 4 -> {
                helper.setGone(R.id.tvPrice, true)
            }
            else -> {
                helper.setGone(R.id.tvPrice, false)
            }
        }

        // This click reports Home_Content_Click with index and position, in the same way as the
        // lesson album row.
        helper.getConvertView().setOnClickListener {
            data.storyOrAlbum?.let { AppUtil.toDetail(mContext, it) }
            val map = hashMapOf("Index" to "$index", "Position" to "${helper.adapterPosition}")
            com.umeng.analytics.MobclickAgent.onEvent(mContext, UMPoint.Home_Content_Click.value(), map)
        }
    }

    /**
     * Items per line passed to ItemContentVh on each bind of TYPE_CONTENT_ITEM_4. Defaults to 2.
     */
    private var countPerLine: Int = 2

    /**
     * Does not refresh the list, so the new count only reaches rows bound afterwards.
     */
    fun setCountPerLine(countPerLine: Int) {
        this.countPerLine = countPerLine
    }

    /**
     * Maps each view type to its layout. Every type returned by an item must be registered here
     * for its row to inflate. TYPE_VH_QBXKT_ALL is registered, but bindItem leaves it unbound.
     */
    init {
        addItemType(TYPE_LABEL_BIG, R.layout.item_lable_big)
        addItemType(TYPE_LABEL_SPEAK, R.layout.item_lable_speak)
        addItemType(TYPE_CONTENT_ITEM_4, R.layout.item_content_item_4)
        addItemType(TYPE_CONTENT_ITEM_1, R.layout.item_content_item_1)
        addItemType(TYPE_CONTENT_ITEM_2, R.layout.item_content_item_2)
        addItemType(TYPE_LESSON_ALBUM, R.layout.layout_lesson_album_item)
        addItemType(TYPE_CONTENT_ANCHOR, R.layout.item_content_anchor)
        addItemType(TYPE_CONTENT_ANCHOR_H, R.layout.item_content_anchor_h)
        addItemType(TYPE_CONTENT_SIGN, R.layout.layout_content_sign)
        addItemType(TYPE_CONTENT_RVLF, R.layout.item_content_item_rvlf)
        addItemType(TYPE_CONTENT_RVLF_160, R.layout.item_content_item_rvlf_160)
        addItemType(TYPE_RVLF_LABEL_MORE, R.layout.item_content_rvlf_label_more)
        addItemType(TYPE_CONTENT_TAG, R.layout.item_content_item_tag)
        addItemType(TYPE_BABY_COURSE, R.layout.item_baby_course)
        addItemType(TYPE_CONTENT_CATE, R.layout.item_content_item_cate)
        addItemType(TYPE_VH_RVLF_ALBUM, R.layout.vh_rvlf_album)
        addItemType(TYPE_VH_QBXKT, R.layout.vh_qbxkt)
        addItemType(TYPE_VH_QBXKT_ALL, R.layout.vh_qbxkt_all)
        addItemType(TYPE_VH_QBXKT_ANSWER, R.layout.vh_qbxkt_answer)
        addItemType(TYPE_INDEX_ACTION, R.layout.item_index_action)
    }

    /**
     * Registering signPriceTv routes its taps to the adapter's item-child click listener rather
     * than handling them here. albumInfo must be non-null.
     */
    private fun bindSign(helper: BaseViewHolder, data: StoryOrAlbumData) {
        val layoutContentSign = helper.getView<LayoutContentSign>(R.id.layoutContentSign)
        helper.addOnClickListener(R.id.signPriceTv)
        val albumInfo = data.albumInfo
        layoutContentSign.setData(albumInfo!!)
    }

    /**
     * Dispatches on the holder's view type. The caller must pair each type with the entity class
     * cast below, or the cast throws.
     */
    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Label-more rows resize their container from the tag data before binding the name.
        if (helper.itemViewType == TYPE_RVLF_LABEL_MORE) {
            val viewById = helper.getView<LinearLayout>(R.id.ll_item_content_rvlf_label_more)
            val layoutParams = viewById.layoutParams
            with(item as TagData) {
                // A tagWidth of 210 gives a 210x158dp tile and 160 gives 160x120dp. Any other
                // width leaves the layout params as they are.
                if (tagWidth == 210) {
                    layoutParams.height = mContext.resources.getDimension(R.dimen.dp_158).toInt()
                    layoutParams.width = mContext.resources.getDimension(R.dimen.dp_210).toInt()

                } else if (tagWidth == 160) {
                    layoutParams.height = mContext.resources.getDimension(R.dimen.dp_120).toInt()
                    layoutParams.width = mContext.resources.getDimension(R.dimen.dp_160).toInt()
                }
                // The params are assigned back so the view applies the changed size.
                viewById.layoutParams = layoutParams

                val tagInfo = tagInfo
                // The tag name is wrapped in middle dots.
                helper.setText(R.id.tv_lable_name, "·${tagInfo.tagName}·")

                // Clicks follow the tag's link URL through TagLinkClickListener.
                helper.itemView.setOnClickListener(TagLinkClickListener(item))
            }

        } else {
            // A view type not listed here binds nothing.
            when (helper.itemViewType) {
                HomeContentAdapter.TYPE_LABEL_BIG -> bindNavLabel(helper, item)
                HomeContentAdapter.TYPE_LABEL_SPEAK -> bindNavIcon(helper, item)
                HomeContentAdapter.TYPE_CONTENT_ITEM_4 -> bindContentItem(helper, item as StoryOrAlbumData)
                HomeContentAdapter.TYPE_CONTENT_ITEM_1 -> bindAlbumCover(helper, item as StoryOrAlbumData)
                HomeContentAdapter.TYPE_CONTENT_ITEM_2 -> bindAudioPlayer(helper, item as StoryOrAlbumData)
                HomeContentAdapter.TYPE_LESSON_ALBUM -> bindLessonAlbum(helper, item as StoryOrAlbumData)
                HomeContentAdapter.TYPE_CONTENT_ANCHOR -> bindAnchorVh(helper, item as AnchorInfo)
                HomeContentAdapter.TYPE_CONTENT_ANCHOR_H -> bindAnchorH(helper, item as AnchorInfo)
                HomeContentAdapter.TYPE_CONTENT_SIGN -> bindSign(helper, item as StoryOrAlbumData)
                HomeContentAdapter.TYPE_CONTENT_RVLF_160 -> bindRvlf160(helper, item as StoryOrAlbumData)
                HomeContentAdapter.TYPE_CONTENT_RVLF, HomeContentAdapter.TYPE_VH_RVLF_ALBUM -> bindRvlfItem(helper, item as StoryOrAlbumData)
                HomeContentAdapter.TYPE_VH_QBXKT -> bindQbxkt(helper, item as StoryOrAlbumData)
                HomeContentAdapter.TYPE_VH_QBXKT_ALL -> {
                }
                TYPE_VH_QBXKT_ANSWER -> bindAnswer(helper, item as VhData)
                HomeContentAdapter.TYPE_CONTENT_TAG -> bindTagLabel(helper, item as TagData)
                HomeContentAdapter.TYPE_BABY_COURSE -> bindBabyCourse(helper, item as StoryOrAlbumData)
                HomeContentAdapter.TYPE_CONTENT_CATE -> bindCateTag(helper, item as TagData)
                HomeContentAdapter.TYPE_INDEX_ACTION -> bindBanner(helper, item as BannerBean)

            }
        }

    }

    /**
     * storyOrAlbum must be non-null. The custom view binds everything, and this row has no click
     * handler.
     */
    fun bindQbxkt(holder: BaseViewHolder, item: StoryOrAlbumData) {

        val data = item.storyOrAlbum

        val view = holder.getView<LayoutContenItemtQBXKT>(R.id.vh_qbxkt)
        view.setData(data!!)
    }

    /**
     * Shows the answer's date label and attaches AnswerClickListener. A desc equal to today's
     * yyyy-MM-dd string is labelled 今日 and may show the tip popup. Any other desc is shortened to
     * month-day.
     */
    fun bindAnswer(holder: BaseViewHolder, item: VhData) {
        val timeView=holder.getView<TextView>(R.id.tv_answer_time)
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val currentDate=Date(System.currentTimeMillis())
        LogUtil.log("item.Date=${simpleDateFormat.format(currentDate)}")
        LogUtil.log("item.Date=${item.desc}")
        val linearLayout=holder.getView<LinearLayout>(R.id.ll_answer)
        // Today's date and desc are compared as yyyy-MM-dd strings, so desc must use exactly that
        // form to match.
        if(simpleDateFormat.format(currentDate)==item.desc){
            timeView.setText("今日")
            mContext?.let {
                // The tip popup is shown only while the stored flag is still set
                if(DataStore.getInstance().getBoolean("answer_g_q_m",false)){
                    // The popup is anchored to the answer row, 27dp to the right and 73dp above,
                    // with gravity LEFT.
                    val popup =AnswerTipPopup(mContext)
                    popup.showAsDropDown(linearLayout, DensityUtil.dp2px(mContext,27f),-DensityUtil.dp2px(mContext,73f),Gravity.LEFT)
                    popup.setTouchable(false)
                    // PopupDismissListener clears the stored flag, so after one dismissal later
                    // binds skip the popup.
                    popup.setOnDismissListener(PopupDismissListener)
                    // PopupAutoDismissTask closes the popup after 3000 ms if it is still showing,
                    // which in turn fires the dismiss listener.
                    Handler().postDelayed(PopupAutoDismissTask(popup),3000)
                }
            }
        }else{
            // A parse failure is only printed, leaving date null.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
            var date:Date?=null
            try {
                 date = simpleDateFormat.parse(item.desc)

            }catch (e:ParseException){
                e.printStackTrace()
            }
            val shortDateFormat = SimpleDateFormat("MM-dd")
            // A parsed desc is reshown as month-day only. An unparsable desc is shown unchanged.
            val dateAnswer=if(date!=null){
                shortDateFormat.format(date)
            }else{
                item.desc
            }
            timeView.setText(dateAnswer)
        }

        // Attached in both branches, so every answer row opens AnswerActivity with its desc.
        linearLayout.setOnClickListener(AnswerClickListener(item))
    }


    /**
     * Does not rebind existing rows. Only clicks and players bound after the call see the new
     * value.
     */
    fun setStatsEnabled(enabled: Boolean) {
        statsEnabled = enabled
    }

    /**
     * Caller-set value reported as Index in content click events and passed to the audio player.
     */
    private var index: Int = 0

    fun setIndex(index: Int) {
        this.index = index
    }

    /**
     * The base adapter's item is nullable, and the !! throws on a null entry.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        bindItem(helper, item!!)
    }

    /**
     * countPerLine is applied before setData, so the view lays out its data with the current
     * count.
     */
    private fun bindContentItem(helper: BaseViewHolder, data: StoryOrAlbumData) {
        val viewById = helper.getView<ItemContentVh>(R.id.itemContentVH)
        viewById.setCountPerLine(countPerLine)
        viewById.setData(data)
    }

    /**
     * These values key the layout map in init and the dispatch in bindItem, so they must be
     * unique. They do not have to be contiguous.
     */
    companion object {
        const val TYPE_LABEL_BIG = 0
        const val TYPE_LABEL_SPEAK = 1
        const val TYPE_CONTENT_ITEM_4 = 20
        const val TYPE_CONTENT_ITEM_1 = 21
        const val TYPE_CONTENT_ITEM_2 = 22
        const val TYPE_LESSON_ALBUM = 23
        const val TYPE_CONTENT_ANCHOR = 24
        const val TYPE_CONTENT_ANCHOR_H = 25
        const val TYPE_CONTENT_SIGN = 31
        const val TYPE_CONTENT_RVLF = 32
        const val TYPE_CONTENT_RVLF_160 = 41
        const val TYPE_RVLF_LABEL_MORE = 42
        const val TYPE_CONTENT_TAG = 33
        const val TYPE_BABY_COURSE = 34
        const val TYPE_CONTENT_CATE = 35
        const val TYPE_VH_RVLF_ALBUM = 36
        const val TYPE_VH_QBXKT = 37
        const val TYPE_VH_QBXKT_ALL = 38
        const val TYPE_VH_QBXKT_ANSWER = 39
        const val TYPE_INDEX_ACTION = 40
    }

}

/*
 * Shows the stories under one label, filtered by a row of tag radio buttons built from the label's
 * info. start passes the label id as the "id" extra, and initEvent reads it and wires a
 * HotStoryPresenter. That presenter's callbacks feed the toolbar title, the tags and setListData,
 * and initEvent then starts the first load. Every load, whether first, refresh, retry or paging,
 * asks the presenter for labelId, the selected tag id and the base class's offset and pageSize. A
 * click on a list item opens a more-list, a player or an album, depending on its view type.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.LableStoryAlbumReturn
import com.jalmerio.qbstory.model.data.TagInfo
import com.jalmerio.qbstory.presenter.HotStoryPresenter
import com.jalmerio.qbstory.view.adapter.StoryAdapter as LabelListAdapter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_label_host_mid.*

class LabelHostListMidActivity : BaseRefreshListActivity() {

    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent(context, LabelHostListMidActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    // Replaced in initEvent by the "id" extra.
    var labelId = "-1"

    //标签id
    var selectedTagId = 0
    // selectedTagId above starts at 0, which renderTags treats as nothing picked and replaces with
    // the first tag's id. The name is kept in step with it.
    var selectedTagName = ""

    var labelTitle = ""
    private lateinit var labelPresenter: HotStoryPresenter

    // Rebuilds the tag radio group from infoBean.Tags. Each button's view id is its index in Tags,
    // so the checked-change listener maps checkedId straight back to the tag whose id and name
    // become the selection, and then reloads through onRetryAction.
    private fun renderTags(infoBean: LableStoryAlbumReturn.InfoBean?) {


        var tagInfo: TagInfo
        rg_vh_label_tags.removeAllViews()
        // infoBean must not be null. With an empty Tags list the loop adds nothing, and the
        // default step below is skipped, leaving selectedTagId at 0.
        val len = infoBean!!.Tags.size

        for (i in 0 until len) {
            tagInfo = infoBean.Tags[i]
            val rb = RadioButton(this@LabelHostListMidActivity)
            rb.setBackgroundResource(R.drawable.selector_label_tag)
            rb.text = tagInfo.tagName
            rb.setTextColor(resources.getColorStateList(R.color.selector_label_tag_color))
            rb.textSize = 14f
            rb.gravity = Gravity.CENTER
            rb.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
            // The index doubles as the view id. For example, the third tag gets id 2, and checking
            // it reads Tags[2].
            rb.id = i

            rb.width = DensityUtil.dip2px(this@LabelHostListMidActivity, 68f)
            rb.height = DensityUtil.dip2px(this@LabelHostListMidActivity, 27f)
            LogUtil.d("tagInfo.tagId.toString()=" + tagInfo.tagId.toString())
            // A tag that is already selected (a non-zero selectedTagId) is shown checked when the
            // buttons are rebuilt.
            if (selectedTagId == tagInfo.tagId) {
                rb.isChecked = true
            }

            rg_vh_label_tags.addView(rb)
            // The RadioGroup supplies LinearLayout params only once the button is added, so the
            // margins are set after addView.
            val params = rb.layoutParams as LinearLayout.LayoutParams
            val margin = DensityUtil.dip2px(this@LabelHostListMidActivity, 10f)
            val verticalMargin = DensityUtil.dip2px(this@LabelHostListMidActivity, 10f)
            params.setMargins(margin, verticalMargin, margin, verticalMargin)
            rb.layoutParams = params
            rg_vh_label_tags.setOnCheckedChangeListener { _, checkedId ->
                selectedTagId = infoBean.Tags[checkedId].tagId
                selectedTagName = infoBean.Tags[checkedId].tagName
                onRetryAction()
            }
        }
        // With nothing selected, the first tag becomes the default. For example, Tags with ids 7
        // and 9 give selectedTagId 7, and check(0) selects button 0, which the listener set in the
        // loop also receives.
        if (selectedTagId == 0 && len > 0) {
            selectedTagId = infoBean.Tags[0].tagId
            selectedTagName = infoBean.Tags[0].tagName
            rg_vh_label_tags.check(0)
        }

    }


    override fun onRetry() {
        loadLabelStories()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = LabelListAdapter(mutableListOf())
        }
        return mAdapter
    }


    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
                // The adapter serves as both color and size provider, so each item's divider can
                // differ; the last item also gets one.
                return HorizontalDividerItemDecoration.Builder(this)
                    .color(R.color.line)
                    .size(R.dimen.dp_0_5)
                    .showLastDivider()
                    .colorProvider(mAdapter as LabelListAdapter)
                    .sizeProvider(mAdapter as LabelListAdapter)
                    .build()

    }

    override fun getLayoutResId(): Int = R.layout.activity_label_host_mid

    override fun initEvent() {
        initToolbar()
        labelId = intent.getStringExtra("id")
        labelPresenter = HotStoryPresenter()
        labelPresenter.setView(object : HotStoryPresenter.HotStoryView {
            override fun showInfo(infoBean: LableStoryAlbumReturn.InfoBean) {
                // Only the first info response sets the title and renders the tags. Once
                // labelTitle is filled, later responses are skipped.
                if (StringUtil.isEmpty(labelTitle)) {
                    labelTitle = infoBean.title
                    setToolbarTitle(infoBean.title)
                    renderTags(infoBean)
                }
            }

            override fun showError(code: String, msg: String) {
                this@LabelHostListMidActivity.showError(code, msg)
            }

            override fun showStories(list: MutableList<MultiItemEntity>, tcount: Int) {
                setListData(list, tcount)
            }

        })
        setContentBackgroundColor(resources.getColor(R.color.white))

        // Clicks are routed by item view type. The "more" row opens LabelListActivity as hot
        // albums (type 2) for this label and the selected tag, and a search-type row opens a
        // player or an album.
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val sdType = adapter!!.getItemViewType(position)
                if (sdType == LabelListAdapter.moreType) {
                    LabelListActivity.start(this@LabelHostListMidActivity, title = labelTitle,type=2, labelId = "" + labelId, labelTid = "" + selectedTagId)
                } else if (sdType == LabelListAdapter.searchType) {
                    val streamInfo = adapter.data[position] as ItemStoryData
                    // A positive voiceId plays the voice by versionId. Otherwise a non-zero
                    // albumType opens the album, and anything else plays the story by storyId and
                    // versionId.
                    if (streamInfo.story.voiceId > 0) {
                        val title = streamInfo.story.title
                        AudioPlayerActivity.launchVoice(this@LabelHostListMidActivity, streamInfo.story.versionId, title!!)
                    } else if (streamInfo.story.albumType != 0) {
                        AlbumDetailActivity.start(this@LabelHostListMidActivity, streamInfo.story.albumId)
                    } else {
                        val title = streamInfo.story.title
                        AudioPlayerActivity.launchStory(this@LabelHostListMidActivity, streamInfo.story.storyId, streamInfo.story.versionId, title!!)
                    }

                }
            }
        })
        showLoading3()
        loadLabelStories()
    }
    fun loadLabelStories(){
        // The tag id is sent as a string, which is "0" until renderTags has picked a tag.
        labelPresenter.loadHotStories(labelId, "" + selectedTagId, offset.toInt(), pageSize)
    }
    override fun refresh() {
        loadLabelStories()
    }

    override fun loadMore() {
        loadLabelStories()
    }

}

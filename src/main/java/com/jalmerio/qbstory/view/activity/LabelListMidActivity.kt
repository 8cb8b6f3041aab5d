/*
 * Shows one label's story list, filtered by a row of tag radio buttons and paged through a
 * presenter. initEvent reads the label id and title that start puts in the intent, wires the
 * presenter's callbacks and makes the first request. The tag row is built from an album-return
 * response while labelIdNum is still -1. A tag change stores the new tag and calls onRetryAction.
 * loadMore and refresh both reuse loadLabelData with the base class's offset and pageSize.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.LableStoryAlbumReturn
import com.jalmerio.qbstory.model.data.TagInfo
import com.jalmerio.qbstory.presenter.StoryAlbumPresenter
import com.jalmerio.qbstory.view.adapter.StoryAdapter as LabelListAdapter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_label_host_mid.*

class LabelListMidActivity : BaseRefreshListActivity() {

    // Zero means no tag is chosen yet, and renderTags then falls back to the first tag.
    var selectedTagId: Int = 0
    var labelId: String = ""
        private set
    var labelTitle: String = ""
        private set
    var selectedTagName: String = ""
    // Stays -1 until the first album-return response arrives, and that value is what lets the tag
    // row be built. It is then set from labelId, so toInt throws if labelId is not numeric.
    var labelIdNum: Int = -1
    private lateinit var labelPresenter: StoryAlbumPresenter

    companion object {
        /**
         * The extra keys "labelId" and "title" must match the ones initEvent reads.
         */
        fun start(context: Context, label: String, title: String) {
            val intent = Intent(context, LabelListMidActivity::class.java)
            intent.putExtra("labelId", label)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    // The request is the same as a refresh; only the base class's offset moves the page.
    override fun loadMore() {
        loadLabelData()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // The adapter is created once, and createItemDecoration casts it to LabelListAdapter.
        if (null == mAdapter) {
            mAdapter = LabelListAdapter(ArrayList())
        }
        return mAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // The adapter also acts as color and size provider, so dividers can differ per item.
        return HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.line)
                .sizeResId(R.dimen.dp_0_5).showLastDivider().colorProvider((mAdapter as LabelListAdapter)).sizeProvider((mAdapter as LabelListAdapter)).build()
    }


    fun loadLabelData() {
        // The tag id is sent as text, and it is "0" on the first call before any tags are known.
        labelPresenter.loadStoryAlbumList(labelId, selectedTagId.toString(), offset, pageSize)
    }

    private fun renderTags(tagList: List<TagInfo>) {
        rg_vh_label_tags.removeAllViews()
        tagList.forEachIndexed { position, tagInfo ->
            val btn = RadioButton(this)
            btn.setBackgroundResource(R.drawable.selector_label_tag)
            btn.text = tagInfo.tagName
            btn.setTextColor(resources.getColorStateList(R.color.selector_label_tag_color))
            btn.textSize = 14f
            btn.gravity = Gravity.CENTER
            btn.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
            // Using the index as the view id lets the checked id index tagList directly: the third
            // button has id 2, which maps to tagList[2].
            btn.id = position
            btn.width = DensityUtil.dp2px(this, 68f)
            btn.height = DensityUtil.dp2px(this, 27f)
            // Re-checks the stored tag when the row is rebuilt.
            if (selectedTagId == tagInfo.tagId) {
                btn.isChecked = true
            }
            rg_vh_label_tags.addView(btn)

            // The layout params exist only after addView, and they take RadioGroup's LinearLayout
            // type.
            val params = btn.layoutParams as LinearLayout.LayoutParams
            val horizontalMargin = DensityUtil.dp2px(this, 10f)
            val verticalMargin = DensityUtil.dp2px(this, 10f)
            params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
            btn.layoutParams = params

            // Each pass replaces this listener with an equivalent one. onRetryAction then reloads
            // the list for the newly chosen tag.
            rg_vh_label_tags.setOnCheckedChangeListener { radioGroup, i ->
                selectedTagId = tagList[i].tagId
                selectedTagName = tagList[i].tagName
                onRetryAction()
            }
        }
        // With no tag chosen, the first tag becomes the default. check(0) changes the checked id,
        // so the listener above fires and reloads the list. An empty tagList would throw here, but
        // the caller only passes non-empty lists.
        if (selectedTagId == 0) {
            selectedTagId = tagList[0].tagId
            selectedTagName = tagList[0].tagName
            rg_vh_label_tags.check(0)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_label_host_mid
    }

    override fun initEvent() {
        showPlayerExpandMenu()
        labelId = intent.getStringExtra("labelId")
        labelTitle = intent.getStringExtra("title")
        setToolbarTitle(labelTitle)
        labelPresenter = StoryAlbumPresenter()
        labelPresenter.setListView(object : StoryAlbumPresenter.StoryAlbumListView {
            override fun showStoryAlbumReturn(result: LableStoryAlbumReturn) {
                // Tags are only built before labelIdNum has been set from the first response
                if (labelIdNum == -1) {
                    // The non-null assertion throws if the response carries no tag list.
                    var tagList = result.tagList!!
                    if (StringUtil.isNotEmpty(tagList)) {
                        rg_vh_label_tags.visibility = View.VISIBLE
                        renderTags(tagList)
                    } else {
                        rg_vh_label_tags.visibility = View.GONE
                    }
                }
                if (StringUtil.isNotEmpty(labelId)) {
                    labelIdNum = labelId.toInt()
                }
            }

            override fun showError(code: String, msg: String) {
                this@LabelListMidActivity.showError(code, msg)
            }

            override fun showStoryAlbums(list: List<com.chad.library.adapter.base.entity.MultiItemEntity>, offset: Int) {
                setListData(list, offset)
            }
        })

        setContentBackgroundColor(resources.getColor(R.color.white))
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val itemViewType = adapter!!.getItemViewType(position)
                // The "more" row opens the full list for the current label and tag, with type 1.
                if (itemViewType == LabelListAdapter.moreType) {
                    LabelListActivity.start(this@LabelListMidActivity, labelId, selectedTagId.toString(), labelTitle, type = 1)
                } else if (itemViewType == LabelListAdapter.searchType) {
                    val data = adapter.getData().get(position) as ItemStoryData
                    // A positive voiceId opens the voice player. Otherwise a non-zero albumType
                    // opens the album detail, and anything else opens the story player.
                    if (data.story.voiceId > 0) {
                        AudioPlayerActivity.launchVoice(this@LabelListMidActivity, data.story.versionId, data.story.title!!)
                    } else {
                        if (data.story.albumType != 0) {
                            AlbumDetailActivity.start(this@LabelListMidActivity, data.story.albumId)
                        } else {
                            AudioPlayerActivity.launchStory(this@LabelListMidActivity, data.story.storyId, data.story.versionId, data.story.title!!)
                        }
                    }
                }
            }
        })
        // The loading view is shown before the first request, whose response builds the tags.
        showLoading3()
        loadLabelData()
    }

    override fun refresh() {
        loadLabelData()
    }
}

/*
 * Shows a vertical list of story rows inside a LinearLayout that is built from XML, and handles
 * taps on it and on an answer entry. The RecyclerView is set up once inflation finishes, and
 * setItems then fills it. A tap on a story row builds a play list from the story rows in the
 * adapter and starts playback. A tap on an "all" row opens QbxktActivity. The adapter is lateinit,
 * so setItems throws if it is called before onFinishInflate has run.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.R
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter
import com.jalmerio.qbstory.view.activity.AnswerActivity
import com.jalmerio.qbstory.view.activity.QbxktActivity

class LayoutContentQbxkt : LinearLayout {
    var answerDate: String = ""
    private lateinit var adapter: HomeContentAdapter
    /**
     * Set by every constructor from the context the view was built with. It is later used for the
     * layout manager and for starting activities.
     */
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        mContext = context
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        mContext = context
    }

    private fun initRecyclerView() {
        adapter = HomeContentAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Turning nested scrolling off lets the list scroll along with an enclosing scroll
        // container instead of scrolling on its own.
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        // The answer entry sends an analytics event to MobclickAgent before it opens
        // AnswerActivity.
        findViewById<LinearLayout>(R.id.ll_answer).setOnClickListener {
            MobclickAgent.onEvent(App.getInstance(), UMPoint.Index_Answer.value())
            AnswerActivity.start(mContext)
        }

        // Taps are sorted by view type. Story rows start playback, "all" rows open QbxktActivity,
        // and taps on any other type do nothing.
        findViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adpter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The adapter is force-unwrapped, so a null adapter passed to the callback throws
                // here.
                val type = adpter!!.getItemViewType(position)
                if (type == HomeContentAdapter.TYPE_VH_QBXKT) {
                    val entity = adpter.getItem(position) as StoryOrAlbumData
                    onStoryClicked(entity)
                } else if (type == HomeContentAdapter.TYPE_VH_QBXKT_ALL) {
                    QbxktActivity.start(mContext)
                }
            }
        })
    }

    /**
     * Child views such as recyclerView and ll_answer can only be found once inflation has
     * finished, so initialization waits for this callback.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initRecyclerView()
    }

    fun setAdapter(adpter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>) {
        // If the layout has no recyclerView child, the null check turns this call into a no-op.
        if (findViewById<RecyclerView>(R.id.recyclerView) != null)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adpter
    }

    fun setItems(list: List<MultiItemEntity>, answerDate: String) {
        // Replaces the whole list. onStoryClicked later reads the rows back from this same adapter
        // to build the play list.
        adapter.setNewData(list)
    }

    fun setLayoutManager(layoutManager: LinearLayoutManager) {
        if (findViewById<RecyclerView>(R.id.recyclerView) != null)
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
    }

    // Plays the clicked story with up to 100 stories of the list as the play list
    private fun onStoryClicked(entity: StoryOrAlbumData) {
        // The clicked story only gets its ids. If storyOrAlbum is null, an empty info is still
        // passed to execPlay.
        val storyOrAlbum = entity.storyOrAlbum
        val info = StoryAudioInfo()
        if (storyOrAlbum != null) {
            info.storyId = storyOrAlbum.id!!
            info.versionId = storyOrAlbum.versionId
        }
        val lists = ArrayList<StoryAudioInfo>()
        val multiItemEntities = adapter.data
        // Only StoryOrAlbumData rows of type TYPE_VH_QBXKT are collected, in list order. The size
        // check runs before each add, so with 150 such rows the first 100 are taken.
        for (item in multiItemEntities) {
            if (item is StoryOrAlbumData) {
                if (lists.size >= 100) {
                    break
                }
                if (item.itemType == HomeContentAdapter.TYPE_VH_QBXKT) {
                    val audioInfo = StoryAudioInfo()
                    // Both force-unwraps throw if a story row has a null storyOrAlbum or a null
                    // id.
                    val bean = item.storyOrAlbum!!
                    audioInfo.storyId = bean.id!!
                    audioInfo.versionId = bean.versionId
                    audioInfo.title = bean.title
                    audioInfo.storyLen = bean.storyLen
                    audioInfo.cover = bean.cover
                    lists.add(audioInfo)
                }
            }
        }
        // If no story rows were found, a toast is shown and nothing is played.
        if (StringUtil.isListNotEmpty(lists)) {
            // The play list is set before execPlay starts the clicked story from the current top
            // activity.
            AudioModel.setPlayList(lists, true, StoryAudioService.playListType)
            AudioModel.execPlay(App.getInstance().topActivity, info)
        } else {
            ToastUtil.show("没有可播放的故事")
        }
    }

}

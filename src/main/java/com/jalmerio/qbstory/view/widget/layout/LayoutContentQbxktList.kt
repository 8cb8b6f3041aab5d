/*
 * Shows a vertical list of story rows inside a LinearLayout that is built from XML, and starts
 * playback when a story row is tapped. The RecyclerView and its own HomeContentAdapter are set up
 * in onFinishInflate, and setData then fills that adapter. A tap on a story row builds a play list
 * of up to 100 story rows from the adapter's data and plays the tapped story. A tap on an "all"
 * row opens QbxktActivity. The adapter is lateinit, so setData must not be called before inflation
 * finishes.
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
import com.jalmerio.qbstory.R
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter
import com.jalmerio.qbstory.view.activity.QbxktActivity

class LayoutContentQbxktList : LinearLayout {
    private lateinit var adapter: HomeContentAdapter
    /**
     * Every constructor stores the context here. It is used for the layout manager and for
     * starting QbxktActivity.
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
        // With nested scrolling off, the list scrolls with an enclosing scroll container rather
        // than on its own.
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false

        // Only two view types react to taps: TYPE_VH_QBXKT plays the story, TYPE_VH_QBXKT_ALL
        // opens the full list. Any other row is ignored.
        findViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adpter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A null adapter in the callback throws here because of the force-unwrap.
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
     * findViewById only finds the inflated children after this callback, so the list is wired up
     * here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initRecyclerView()
    }

    fun setAdapter(adpter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>) {
        // If the layout has no recyclerView child, this call does nothing.
        if (findViewById<RecyclerView>(R.id.recyclerView) != null)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adpter
    }

    fun setData(list: List<MultiItemEntity>) {
        // Replaces all rows. Playback later reads the rows back from this adapter.
        adapter.setNewData(list)
    }

    fun setLayoutManager(layoutManager: LinearLayoutManager) {
        if (findViewById<RecyclerView>(R.id.recyclerView) != null)
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
    }

    // Plays the clicked story with up to 100 stories of the list as the play list
    private fun onStoryClicked(entity: StoryOrAlbumData) {
        // info carries only the clicked story's ids. A null storyOrAlbum leaves it empty, but it
        // is still handed to execPlay.
        val storyOrAlbum = entity.storyOrAlbum
        val info = StoryAudioInfo()
        if (storyOrAlbum != null) {
            info.storyId = storyOrAlbum.id!!
            info.versionId = storyOrAlbum.versionId
        }
        val lists = ArrayList<StoryAudioInfo>()
        val multiItemEntities = adapter.data
        // The cap is checked before each add, so at most 100 rows end up in the list. For example,
        // 120 story rows give the first 100. Rows of other classes or types are skipped.
        for (item in multiItemEntities) {
            if (item is StoryOrAlbumData) {
                if (lists.size >= 100) {
                    break
                }
                if (item.itemType == HomeContentAdapter.TYPE_VH_QBXKT) {
                    val audioInfo = StoryAudioInfo()
                    // These force-unwraps throw on a story row whose storyOrAlbum or id is null.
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
        // With an empty play list, a toast replaces playback.
        if (StringUtil.isListNotEmpty(lists)) {
            AudioModel.setPlayList(lists, true, StoryAudioService.playListType)
            AudioModel.execPlay(App.getInstance().topActivity, info)
        } else {
            ToastUtil.show("没有可播放的故事")
        }
    }
}

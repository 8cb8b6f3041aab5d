/*
 * Shows the locally stored play history as a list and lets the user play one entry, play them all,
 * delete one entry or clear the whole history. initAfterViews creates the database helper and then
 * calls loadHistory, which turns each history row into a voice or story list item, adds a "play
 * all" header row when there is any history, and passes the list to the base class through
 * setListData. A single touch listener sends header clicks to showClearDialog or playAll, and item
 * clicks to AudioModel and AudioPlayerActivity. onAttach requires the host to implement
 * CouponSelectionListener, which gets the history count on each load. The fragment registers with
 * EventBus in onStart and unregisters in onDestroy, and a HomeRefreshEvent reloads the list.
 */
package com.jalmerio.qbstory.view.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.obdeno.audio.player.PlayMode
import com.obdeno.common.popup.view.ClearSlidePopup
import com.obdeno.common.util.DialogUtils as DialogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.eventbus.ToMainTabEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.MyFavoriteReturn
import com.jalmerio.qbstory.model.data.StoryPlayHistoryData
import com.jalmerio.qbstory.model.db.StoryPlayDBHelper
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.eventbus.HomeRefreshEvent
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.qbstory.view.activity.MainActivity
import com.jalmerio.qbstory.view.adapter.StoryCollectAdapter as FavoriteAdapter
import com.jalmerio.qbstory.view.callback.CouponSelectionListener
import com.jalmerio.story.R
import de.greenrobot.event.EventBus

/**
 * 播放历史界面
 */
class PlayHistoryFragment2 : BaseRefreshFragment() {

    /**
     * Stays null until initAfterViews, so the `!!` uses in loadHistory, the delete popups and
     * showClearDialog all depend on that method running first.
     */
    var dbHelper: StoryPlayDBHelper? = null
        private set
    /**
     * Set in onAttach and given the history size each time loadHistory runs.
     */
    private var listener: CouponSelectionListener? = null

    override fun getEmptyLayoutId() = R.layout.empty_player

    /**
     * The button posts ToMainTabEvent(0) before starting MainActivity, so the main screen is asked
     * to switch to tab 0 as it opens.
     */
    override fun initEmptyView(emptyView: View) {
        val btnGoListening = emptyView.findViewById<View>(R.id.tvButton) as TextView
        val tvEmptyPrompt = emptyView.findViewById<TextView>(R.id.baseEmptyPrompt)
        tvEmptyPrompt.text = "你没有播放过音频"
        btnGoListening.text = "去收听"
        btnGoListening.setOnClickListener {
            EventBus.getDefault().post(ToMainTabEvent(0))
            MainActivity.start(activity!!)
        }
    }

    /**
     * Created once with an empty list and reused afterwards, so the cast to FavoriteAdapter in
     * loadHistory always finds the same instance.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = FavoriteAdapter(ArrayList())
        }

        return mAdapter
    }

    /**
     * The whole list comes from the local database in one read, so pull-to-refresh and load-more
     * are turned off. dbHelper must be assigned before loadHistory runs.
     */
    override fun initAfterViews() {
        refreshLayout.setBackgroundColor(resources.getColor(R.color.white))
        showContent()

        enableRefresh(false)
        enableLoadMore(false)

        dbHelper = StoryPlayDBHelper(activity)

        loadHistory()

        recyclerView.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only child views of the header row react here: tvStart opens the clear dialog
                // and ll_play_all starts playAll.
                if (adapter.getItemViewType(position) == FavoriteAdapter.ItemType.headerPlayAllType) {
                    if (view.id == R.id.tvStart) {
                        showClearDialog()
                    } else if (view.id == R.id.ll_play_all) {
                        playAll()
                    }
                }
            }

            // A long press on a row's default_layout opens a two-option popup, where option 0
            // deletes the entry. Voice rows are removed with deleteVoiceStory and story rows with
            // deleteStory, each by the item id as a string.
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val type = adapter.getItemViewType(position)
                val popView: ClearSlidePopup
                val listener: ClearSlidePopup.ClearSlideListener
                if (type == FavoriteAdapter.ItemType.storyItemLastType) {
                    if (R.id.default_layout != view.id) {
                        return
                    }
                    val bean = adapter.getData()[position] as MyFavoriteReturn.ListBean
                    listener = object : ClearSlidePopup.ClearSlideListener {
                        override fun onSelect(index: Int) {
                            if (index == 0) {
                                dbHelper!!.deleteVoiceStory(bean.itemId.toString() + "")
                            }
                        }

                    }
                    popView = ClearSlidePopup(activity)
                    popView.setTexts("删除", getString(R.string.cancel))
                    popView.setListener(listener)
                    popView.show()
                } else if (type == FavoriteAdapter.ItemType.storyItemAltType || type == FavoriteAdapter.ItemType.storyItemType) {
                    if (R.id.default_layout != view.id) {
                        return
                    }
                    val bean = adapter.getData().get(position) as MyFavoriteReturn.ListBean
                    listener = object : ClearSlidePopup.ClearSlideListener {
                        override fun onSelect(index: Int) {
                            if (index == 0) {
                                dbHelper!!.deleteStory(bean.itemId.toString() + "")
                            }
                        }
                    }
                    popView = ClearSlidePopup(activity)
                    popView.setTexts("删除", getString(R.string.cancel))
                    popView.setListener(listener)
                    popView.show()
                }
            }

            // Builds a StoryAudioInfo for the tapped row and a playlist of every ListBean row in
            // adapter order. The playlist is installed first, then the player screen opens for the
            // tapped entry.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val type = adapter.getItemViewType(position)
                if (type == FavoriteAdapter.ItemType.storyItemLastType || type == FavoriteAdapter.ItemType.storyItemAltType || type == FavoriteAdapter.ItemType.storyItemType) {
                    val b = adapter.data[position] as MyFavoriteReturn.ListBean
                    val storyAudio = StoryAudioInfo()
                    // Voice rows only carry voiceId, while story rows also need versionId to find
                    // the right story version.
                    if (b.itemType == FavoriteAdapter.ItemType.storyItemLastType) {
                        storyAudio.voiceId = b.itemId
                    } else {
                        storyAudio.storyId = b.itemId
                        storyAudio.versionId = b.versionId
                    }
                    storyAudio.title = b.title
                    storyAudio.versionId = b.versionId
                    storyAudio.storyLen = b.timeLen

                    val storyAudioList = ArrayList<StoryAudioInfo>()
                    for (i in 0 until adapter.data.size) {
                        if (adapter.data[i] is MyFavoriteReturn.ListBean) {
                            val data = adapter.data[i] as MyFavoriteReturn.ListBean
                            val sd = StoryAudioInfo()
                            if (data.itemType == FavoriteAdapter.ItemType.storyItemLastType) {
                                sd.voiceId = data.itemId
                            } else {
                                sd.storyId = data.itemId
                                sd.versionId = data.versionId
                            }
                            sd.title = data.title
                            sd.storyLen = data.timeLen
                            sd.cover = data.cover
                            storyAudioList.add(sd)
                        }
                    }

                    // The playlist is set before the player activity starts, so the player can
                    // move through the other history entries.
                    AudioModel.setPlayList(storyAudioList, true, StoryAudioService.storyLoadAction)

                    //播放音频
                    if (type == FavoriteAdapter.ItemType.storyItemLastType) {
                        AudioPlayerActivity.launchVoice(activity!!, storyAudio.voiceId, storyAudio.title)
                    } else {
                        AudioPlayerActivity.launchStory(activity!!, storyAudio.storyId, storyAudio.versionId, "")
                    }

                }
            }

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }

    /**
     * Fails fast when the host does not implement CouponSelectionListener, wrapping the cast
     * failure in a new ClassCastException that names the activity.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            listener = activity as CouponSelectionListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + "must implement OnArticleSelectedListener")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the guarded register in onStart.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The clear runs from cancelButton's listener, while confirmButton only dismisses the dialog.
     */
    private fun showClearDialog() {
        val dialog = DialogUtil.createConfirmDialog(activity!!, "确定清空全部？", "", "取消", "确定")
        dialog.confirmButton.setOnClickListener { dialog.dismiss() }
        dialog.cancelButton.setOnClickListener {
            dbHelper!!.clearHistory()
            // The local list is reloaded right away, and the REFRESH_CLEAR_PLAY_HISTORY_LIST
            // command is posted 200 ms later on the handler's looper for other subscribers.
            Handler().postDelayed({
                EventBus.getDefault().post(CmdEvent.REFRESH_CLEAR_PLAY_HISTORY_LIST)
            }, 200)
            refreshHistory()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Rebuilds the whole list from the database every time it is called; nothing is merged into
     * the list already shown.
     */
    private fun loadHistory() {
        val list = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
        val history = dbHelper!!.historyList
        // The count is reported before conversion and does not include the header row added below.
        listener?.onCouponSelected(Constant.MediaType.VOICE, history.size)
        for (data in history) {
            val bean = MyFavoriteReturn.ListBean()
            bean.title = data.title
            val id = data.voiceId
            val type: Int
            // A positive voiceId marks a voice entry. For example, voiceId "12" gives itemId 12
            // with storyItemLastType. A null or "0" voiceId falls back to storyId with
            // storyItemType.
            if (id != null && id.toInt() > 0) {
                bean.itemId = id.toInt()
                type = FavoriteAdapter.ItemType.storyItemLastType
            } else {
                bean.itemId = data.storyId.toInt()
                type = FavoriteAdapter.ItemType.storyItemType
            }
            bean.itemType = type
            // An empty versionId is stored as 0 instead of being parsed.
            if (!TextUtils.isEmpty(data.versionId)) {
                bean.versionId = data.versionId.toInt()
            } else {
                bean.versionId = 0
            }
            bean.timeLen = data.storyLen
            bean.userNick = data.storyTxt
            bean.cover = data.cover
            bean.playCount = 0
            list.add(bean)
        }

        // The header goes in only when history is non-empty, so on a non-empty list position 0 is
        // always the play-all row. The total passed to setListData counts that header.
        if (StringUtil.isNotEmpty(history)) {
            val data = StoryPlayHistoryData()
            data.storyName = "播放全部"
            data.itemType = FavoriteAdapter.ItemType.headerPlayAllType
            list.add(0, data)
        }
        setListData(list, list.size)
        (getAdapter() as FavoriteAdapter).showPlayCount = false
    }

    private fun refreshHistory() {
        loadHistory()
    }

    /**
     * Collects at most 100 playable rows in list order, plays them in ListLoop mode and opens the
     * player screen.
     */
    private fun playAll() {
        val storyAudioList = ArrayList<StoryAudioInfo>()
        for (o in mAdapter.data) {
            if (o is MyFavoriteReturn.ListBean) {
                // The check runs before each row is added, so 150 history rows give a playlist of
                // the first 100.
                if (storyAudioList.size >= 100) {
                    break
                }
                val bean = o
                if (bean.itemType == FavoriteAdapter.ItemType.storyItemLastType || bean.itemType == FavoriteAdapter.ItemType.storyItemType || bean.itemType == FavoriteAdapter.ItemType.storyItemAltType) {
                    val storyAudio = StoryAudioInfo()
                    if (bean.itemType == FavoriteAdapter.ItemType.storyItemLastType) {
                        storyAudio.voiceId = bean.itemId
                    } else {
                        storyAudio.storyId = bean.itemId
                        storyAudio.versionId = bean.versionId
                    }
                    storyAudio.title = bean.title
                    storyAudio.storyLen = bean.timeLen
                    storyAudio.cover = bean.cover
                    storyAudioList.add(storyAudio)
                }
            }
        }

        // When no playable rows were found, a toast is shown and playback is not started.
        if (!StringUtil.isNotEmpty(storyAudioList)) {
            ToastUtil.show("没有可播放的故事")
            return
        }

        AudioModel.execPlay(activity, storyAudioList, true, PlayMode.ListLoop)
        AudioPlayerActivity.start(activity!!)
    }

    /**
     * Checking isRegistered first stops a second registration when onStart runs again without
     * onDestroy in between.
     */
    override fun onStart() {
        super.onStart()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Found by greenrobot EventBus through the onEvent method-name convention. Any
     * HomeRefreshEvent reloads the list from the database.
     */
    fun onEvent(event: HomeRefreshEvent) {
        refreshHistory()
    }

    /**
     * Left empty because refresh and load-more are turned off in initAfterViews.
     */
    override fun refresh() {}

    override fun loadMore() {}

    override fun lazyLoad() {
    }

    override fun initData(bundle: Bundle) {
    }

    override fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onRecyclerScrolled(recyclerView, dx, dy)

    }
}

/*
 * Shows a paged list whose content and toolbar title are chosen by the listType intent extra, and
 * keeps the play/stop state of story rows in step with audio playback. initEvent reads the intent
 * extras, creates the presenter and calls loadData, which picks one presenter request by listType.
 * The presenter answers through onDataLoaded, which turns each page into adapter items with
 * buildItems. EventBus login and follow events reset offset to 0 and reload. A broadcast receiver,
 * registered in onStart and removed in onStop, updates story rows, and the touch listener opens
 * detail screens, toggles playback or follows and unfollows anchors, which in turn posts the event
 * that reloads the list.
 */
package com.jalmerio.qbstory.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.popup.view.SlideFormPopup
import com.obdeno.common.util.NumberUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.AlbStoryInfo
import com.jalmerio.qbstory.model.data.AnchorInfo
import com.jalmerio.qbstory.model.data.ItemSpecialData
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.ResultListInfo
import com.jalmerio.qbstory.model.data.SpecialInfo
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.data.StoryResultTitleData
import com.jalmerio.qbstory.model.data.StoryState
import com.jalmerio.qbstory.model.data.TagInfo
import com.jalmerio.qbstory.model.data.VideoInfo
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.StoryListPresenter2
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.qbstory.view.adapter.StoryListAdapter as ComListAdapter
import com.jalmerio.qbstory.view.fragment.StoryListView
import com.jalmerio.story.R

/**
 * Acts as the StoryListView for StoryListPresenter2, so every result arrives as an APIReturn and
 * is rendered only when it is a ResultListInfo.
 */
class ComListActivity : BaseRefreshListActivity(), StoryListView<APIReturn> {
    /**
     * Created in initEvent; loadData dereferences it with !!, so loadData must not run before
     * initEvent has assigned it.
     */
    private var presenter: StoryListPresenter2? = null
    /**
     * Compared against Constant.TabsConfigParams values to choose both the request in loadData and
     * the view types in buildItems; a null or unmatched value makes loadData send no request and
     * set an empty title.
     */
    private var listType: String? = null
    /**
     * Passed as the id to every presenter request and compared, as an integer, with the logged-in
     * user id to pick the title.
     */
    private var aid: String? = null

    /**
     * Paging reuses loadData; the next page comes from the offset kept by the base class.
     */
    override fun loadMore() {
        loadData()
    }

    /**
     * Filled from the "tagBtnInfo" extra when present.
     */
    private var tagInfo: TagInfo? = null

    /**
     * Creates the adapter once and returns the same instance afterwards; createItemDecoration
     * casts it to ComListAdapter to use it as the margin provider.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = ComListAdapter(this, ArrayList<MultiItemEntity>())
        }
        return mAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return HorizontalDividerItemDecoration.Builder(this).color(resources.getColor(R.color.divider))
                .sizeResId(R.dimen.dp_0_5).marginProvider(getAdapter() as ComListAdapter).build()
    }

    /**
     * Only the first page (offset 0) updates totalCount from result.total, so later pages are
     * passed the total reported by the first page.
     */
    override fun onDataLoaded(result: APIReturn) {
        if (result is ResultListInfo<*>) {
            val isFirstPage = offset == 0
            if (isFirstPage) {
                totalCount = result.total
            }
            setListData(buildItems(mAdapter, result, isFirstPage), totalCount)
        }
    }

    /**
     * 处理item
     */
    private fun buildItems(adapter: BaseQuickAdapter<*, *>, info: ResultListInfo<*>, isFirstPage: Boolean): List<MultiItemEntity> {
        // Converts one page into adapter items; a null or empty list, as judged by
        // StringUtil.isNotEmpty, yields an empty list with no header or title row.
        var list = info.list
        var results: MutableList<MultiItemEntity> = ArrayList();
        if (StringUtil.isNotEmpty(list)) {
            if (isFirstPage) {
                // In SearchOtherEmcee mode the first page starts with the story held in
                // itemStoryData, marked play only when audio is playing and both storyId and
                // versionId match; itemStoryData must already be set from the intent or a click.
                if (Constant.TabsConfigParams.SearchOtherEmcee.value == listType) {
                    itemStoryData.storyState = if (AudioModel.isPlaying() && AudioModel.getCurrentAudioInfo() != null && itemStoryData.story.storyId == AudioModel.getCurrentAudioInfo().storyId && itemStoryData.story.versionId == AudioModel.getCurrentAudioInfo().versionId) StoryState.play else StoryState.stop
                    itemStoryData.itemType = 2179
                    results.add(itemStoryData)
                }
                // Each listed search type gets its own title prefix; any other listType gets no
                // title row.
                var titleStr = when (listType) {
                    Constant.TabsConfigParams.searchVideo.value -> "专辑（"
                    Constant.TabsConfigParams.searchTag.value -> "分类（"
                    Constant.TabsConfigParams.searchUser.value -> "视频（"
                    Constant.TabsConfigParams.searchStory.value -> "故事（"
                    else -> null
                }
                if (titleStr != null) {
                    var titleData = StoryResultTitleData()
                    // For example, searchStory with a total of 12 gives the prefix, then 12, then
                    // the "个）" suffix; only searchVideo uses the "张）" suffix.
                    titleData.title = titleStr + info.total + if (listType == Constant.TabsConfigParams.searchVideo.value) "张）" else "个）"
                    titleData.itemType = 12614
                    results.add(titleData)
                }
            }
            for (element in list) {
                if (element is Story) {
                    // Story elements become rows only in SearchOtherEmcee mode, and each row takes
                    // the title of the header story; in other modes they are dropped.
                    if (Constant.TabsConfigParams.SearchOtherEmcee.value == listType) {
                        element.title = itemStoryData.story.title
                        var data = ItemStoryData(element)
                        // A row is switched to play only when audio is playing and both ids match;
                        // otherwise it keeps the state ItemStoryData starts with.
                        if (AudioModel.isPlaying() && AudioModel.getCurrentAudioInfo() != null && element.storyId == AudioModel.getCurrentAudioInfo().storyId && data.story.versionId == AudioModel.getCurrentAudioInfo().versionId) {
                            data.storyState = StoryState.play
                        }
                        data.itemType = 2180
                        results.add(data)
                    }
                } else if (element is SpecialInfo) {
                    // Copies albumType into type before the element is wrapped.
                    element.type = element.albumType
                    var data = ItemSpecialData()
                    data.specialInfo = element
                    // The search text is attached only to items on the first page.
                    if (isFirstPage) {
                        data.searchContent = aid
                    }
                    data.itemType = 2178
                    results.add(data)
                } else if (element is TagInfo) {
                } else if (element is AnchorInfo) {
                    // Follow and listener lists use 34962, StoryOtherAnchor uses 1913, and every
                    // other list uses 1912; the click listener handles only 34962 and 1912.
                    if (Constant.TabsConfigParams.FollowList.value == listType || Constant.TabsConfigParams.ListenerList.value == listType) {
                        element._itemType = 34962
                    } else if (Constant.TabsConfigParams.StoryOtherAnchor.value == listType) {
                        element._itemType = 1913
                    } else {
                        element._itemType = 1912
                    }
                    results.add(element)
                } else if (element is AlbStoryInfo) {
                    var item: MultiItemEntity
                    // Album entries are converted by QbtUtil according to their item type; entries
                    // of any other type are skipped by continue.
                    if (element.itemType == Constant.ItemType.STOPRY.type) {
                        item = QbtUtil.getItemStoryData(element, 2177)

                    } else if (element.itemType == Constant.ItemType.SPECAIL.type) {
                        item = QbtUtil.getItemSpecialData(element, 2178)
                    } else {
                        continue
                    }
                    results.add(item)
                } else if (element is VideoInfo) {
                }
            }
            return results
        }
        return results
    }

    /**
     * Passes the failure code and message straight to showError.
     */
    override fun onLoadStarted(code: String, error: String) {
        showError(code, error)
    }

    override fun onLoadMoreStarted(code: String, error: String) {
    }

    /**
     * Unregisters here, while registration happens in onStart behind an isRegistered check, so
     * repeated onStart calls do not register twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers events to methods named onEvent; a login resets offset to 0 so the list
     * reloads from its first page.
     */
    fun onEvent(event: LoginInEvent) {
        offset = 0
        loadData()
    }

    /**
     * Posted after a follow or unfollow succeeds on this screen, so the list reloads from offset 0
     * with the new follow state.
     */
    public fun onEvent(addAttentionEvent: AddAttentionEvent) {
        offset = 0
        loadData()
    }

    /**
     * Subscribes to EventBus and attaches the playback receiver each time the screen becomes
     * visible.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        registerStoryReceiver()
    }

    /**
     * Removes the receiver, so playback broadcasts sent while the screen is stopped are not
     * received; row state is then only recomputed by buildItems on the next load.
     */
    override fun onStop() {
        super.onStop()
        unregisterStoryReceiver()
    }

    /**
     * Picks the request and title by listType; for example, when aid converts to 42 and the
     * logged-in user id is 42, the follow list uses the "我的" title instead of "他的".
     */
    private fun loadData() {
        var label = ""
        if (Constant.TabsConfigParams.ListenerList.value == listType) {
            label = if (UserInfoModel.getUserId() == NumberUtil.toInt(aid)) "我的粉丝" else "他的粉丝"
            presenter!!.getListeners(aid, offset, pageSize)
        } else if (Constant.TabsConfigParams.FollowList.value == listType) {
            label = if (UserInfoModel.getUserId() == NumberUtil.toInt(aid)) "我的关注" else "他的关注"
            presenter!!.getFollows(aid, offset, pageSize)
        } else if (Constant.TabsConfigParams.StoryOtherAnchor.value == listType) {
            label = "他们也讲过"
            presenter!!.getVersionAnchors(aid, offset, pageSize)
        }
        // The title is set on every call, including load-more and reloads.
        setToolbarTitle(label)
    }

    /**
     * Set from the "itemStoryData" extra or when a 2180 row is clicked; read by buildItems in
     * SearchOtherEmcee mode and by the click handler.
     */
    lateinit var itemStoryData: ItemStoryData
    private var receiver: StoryAudioReceiver? = null

    private fun registerStoryReceiver() {
        // Removes any earlier receiver first, so at most one instance stays registered.
        unregisterStoryReceiver()
        receiver = StoryAudioReceiver()
        val filter = IntentFilter()
        filter.addAction(StoryAudioService.storyAction)
        // Listens both for the audio service action and for the new-story action.
        filter.addAction("new_story_action")
        registerReceiver(receiver, filter)
    }

    private fun unregisterStoryReceiver() {
        if (null != receiver) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    private inner class StoryAudioReceiver : BroadcastReceiver() {
        /**
         * Holds the audio taken from the last new-story broadcast.
         */
        private var currentAudio: StoryAudioInfo? = null

        override fun onReceive(context: Context, intent: Intent) {
            val isNewStoryAction = "new_story_action" == intent.action

            if (isNewStoryAction) {
                if (intent.getSerializableExtra("audio") == null) {
                    return
                }
                // A new-story broadcast marks the row whose storyId and versionId both match as
                // play and every other story row as stop, then refreshes the whole list.
                currentAudio = intent.getSerializableExtra("audio") as StoryAudioInfo
                if (currentAudio == null) {
                    return
                }
                val adapter = mAdapter
                if (adapter != null) {
                    if (adapter.data != null && adapter.data.size > 0) {
                        val len = adapter.data.size
                        for (i in 0..len - 1) {
                            val item = adapter.data[i]
                            if (item is ItemStoryData) {
                                item.storyState = if (item.story.storyId == currentAudio!!.storyId && item.story.versionId == currentAudio!!.versionId) StoryState.play else StoryState.stop
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            } else {
                // For the service action the state is read from AudioModel's current audio info,
                // not from the intent.
                if (StoryAudioService.storyAction == intent.action) {
                    val current = AudioModel.getCurrentAudioInfo()
                    if (current != null) {
                        val state = current.state
                        if (state != null) {
                            when (state) {
                                "playing" -> {
                                    // On playing, every story row is recomputed against the
                                    // current audio and each story row is refreshed individually.
                                    val adapter = mAdapter
                                    if (adapter != null) {
                                        if (adapter.data != null && adapter.data.size > 0) {
                                            val len = adapter.data.size
                                            for (i in 0..len - 1) {
                                                val item = adapter.data[i]
                                                if (item is ItemStoryData) {
                                                    item.storyState = if (item.story.storyId == current.storyId && item.story.versionId == current.versionId) StoryState.play else StoryState.stop
                                                    adapter.notifyItemChanged(i)
                                                }
                                            }
                                        }
                                    }
                                }

                                "stop", "pause" -> {
                                    // On stop or pause only the row matching the current audio is
                                    // set to stop; other rows keep their state.
                                    val adapter = mAdapter
                                    if (adapter != null) {
                                        if (adapter.data != null && adapter.data.size > 0) {
                                            val len = adapter.data.size
                                            for (i in 0..len - 1) {
                                                val item = adapter.data[i]
                                                if (item is ItemStoryData) {
                                                    if (item.story.storyId == current.storyId && item.story.versionId == current.versionId) {
                                                        item.storyState = StoryState.stop
                                                        adapter.notifyItemChanged(i)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                "init", "prepared", "error" -> {
                                }
                            }
                        }
                    }
                }
            }
        }


    }

    override fun initEvent() {
        // The presenter is created before loadData runs, which depends on it.
        presenter = StoryListPresenter2(this)
        // Extras are read and the first load starts only when an intent is present.
        if (intent != null) {
            listType = intent.getStringExtra("listType")
            aid = intent.getStringExtra("aid")
            if (intent.getSerializableExtra("tagBtnInfo") != null) {
                tagInfo = intent.getSerializableExtra("tagBtnInfo") as TagInfo
            }
            if (intent.getSerializableExtra("itemStoryData") != null) {
                // itemStoryData is assigned only when the extra is present.
                itemStoryData = intent.getSerializableExtra("itemStoryData") as ItemStoryData
            }
            loadData()
        }
        mRecyclerView.setBackgroundColor(resources.getColor(R.color.white))
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Row and child clicks are dispatched by view type, and each branch casts the item to the
        // type buildItems created for that view type.
        mRecyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                when (adapter.getItemViewType(i)) {
                    // Album rows open the album detail screen with their albumId.
                    2178, 2181 -> {
                        val item = adapter.data.get(i) as ItemSpecialData
                        AlbumDetailActivity.start(this@ComListActivity, item.specialInfo.albumId)
                    }
                    // Story rows open the player with the story and version ids and an empty extra
                    // argument.
                    2180 -> {
                        val item = adapter.data.get(i) as ItemStoryData
                        AudioPlayerActivity.start(this@ComListActivity, item.story.storyId, item.story.versionId, "")
                    }
                    // Anchor rows open the anchor detail screen with their userId.
                    34962, 1912 -> {
                        val item = adapter.data.get(i) as AnchorInfo
                        AnchorDetailActivity.start(this@ComListActivity, item.userId)
                    }
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                when (adapter.getItemViewType(i)) {
                    2180 -> {
                        // Stores the clicked row in itemStoryData, which buildItems then uses as
                        // the header story on a later first page in SearchOtherEmcee mode.
                        itemStoryData = adapter.data.get(i) as ItemStoryData
                        if (view.id == R.id.itemStoryAnchorPlayIv) {
                            val data = itemStoryData
                            // plays or pauses with the listener's own adapter
                            togglePlay(this@ComListActivity, adapter, data.story, i)
                        }
                    }
                    // Only the attention button on anchor rows acts; other child views of these
                    // rows are ignored.
                    34962, 1912 -> {
                        if (view.id == R.id.vhAttentionTv) {
                            val data = adapter.data.get(i) as AnchorInfo
                            // A followed anchor (isFollow == 1) first shows a confirmation popup
                            // with its second button hidden; an unfollowed anchor is followed at
                            // once.
                            if (data.isFollow == 1) {
                                var popup = SlideFormPopup(this@ComListActivity)
                                popup.setButtonTexts("取消关注", "", "取消")
                                popup.button2.visibility = View.GONE
                                // The unfollow request is sent only from the popup's listener, so
                                // nothing is sent until the popup reports a choice.
                                popup.setListener { i ->
                                    val mUserApi = ApiHelper.getApi()
                                    mUserApi?.delFollow(data.userId.toString(), object : ApiCallback<Void>() {

                                        override fun success(aVoid: Void) {
                                            // Success does not touch the row directly; the posted
                                            // event reloads the list from offset 0.
                                            EventBus.getDefault().post(AddAttentionEvent())
                                        }

                                        // Errors get the base callback handling first and are then
                                        // shown as a toast.
                                        override fun error(code: String, error: String) {
                                            super.error(code, error)
                                            ToastUtil.show(error)
                                        }
                                    })
                                }
                                popup.show()

                            } else {
                                // ApiHelper.getApi() may give null, in which case the safe call
                                // sends no request and nothing changes.
                                val mUserApi = ApiHelper.getApi()
                                mUserApi?.addFollow(data.userId.toString(), object : ApiCallback<Void>() {
                                    override fun success(aVoid: Void) {
                                        EventBus.getDefault().post(AddAttentionEvent())
                                    }

                                    override fun error(code: String, error: String) {
                                        super.error(code, error)
                                        ToastUtil.show(error)
                                    }
                                })
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Refresh delegates to loadData with whatever offset the base class currently holds.
     */
    override fun refresh() {
        loadData()
    }

    /**
     * Handles three cases: the clicked story is playing, so it is paused; it is current but not
     * playing, so it resumes; or it is a different story, so a new audio info is built and played.
     */
    private fun togglePlay(context: Context, adapter: BaseQuickAdapter<*, *>, story: Story, position: Int) {
        var playing = AudioModel.isPlaying()
        var isStop = false
        // Pausing requires audio to be playing and both storyId and versionId to match the clicked
        // story.
        if (playing && AudioModel.getCurrentAudioInfo().storyId == story.storyId && story.versionId == AudioModel.getCurrentAudioInfo().versionId) {
            AudioModel.execPause(context)
            isStop = true
        }

        if (isStop) {
            //关闭当前的播放

            if (Constant.TabsConfigParams.SearchOtherEmcee.value == listType) {
                val adapter = mAdapter
                if (adapter != null) {
                    if (adapter.data != null && adapter.data.size > 0) {
                        val len = adapter.data.size
                        for (i in 0..len - 1) {
                            val item = adapter.data[i]
                            if (item is ItemStoryData) {
                                if (item.story.storyId == AudioModel.getCurrentAudioInfo().storyId && item.story.versionId == AudioModel.getCurrentAudioInfo().versionId) {
                                    (adapter.data.get(i) as ItemStoryData).storyState = StoryState.stop
                                    adapter.notifyItemChanged(i)
                                }
                            }
                        }
                    }
                }
            } else {
                (adapter.data.get(position) as ItemStoryData).storyState = StoryState.stop
                adapter.notifyItemChanged(position)
            }
            return
        }
        //开启新的声音
        if (AudioModel.getCurrentAudioInfo() != null && AudioModel.getCurrentAudioInfo().storyId == story.storyId && AudioModel.getCurrentAudioInfo().versionId == story.versionId) {
            AudioModel.execPlay(context, AudioModel.getCurrentAudioInfo(), false)
            return
        }
        // A different story gets a fresh StoryAudioInfo with only id, title and version; row
        // states then follow from the playback broadcasts.
        var currentAudio = StoryAudioInfo()
        currentAudio.storyId = story.storyId
        currentAudio.title = story.title
        currentAudio.versionId = story.versionId
        AudioModel.execPlay(context, currentAudio, false)
    }

    companion object {
        /**
         * Puts only the listType and aid extras, so the tagBtnInfo and itemStoryData extras are
         * absent when the screen is opened this way.
         */
        fun start(context: Context, listType: String, aid: String) {
            val intent = Intent(context, ComListActivity::class.java)
            intent.putExtra("listType", listType)
            intent.putExtra("aid", aid)
            context.startActivity(intent)
        }
    }
}

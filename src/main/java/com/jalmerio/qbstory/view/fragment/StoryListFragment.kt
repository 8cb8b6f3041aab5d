/*
 * Shows an album's stories as a header row followed by one audio or video row per story, filled
 * either by initialize() from a host or by pages that AlbumDetailPresenter loads through refresh
 * and loadMore. Each row is an ItemStoryData in the base class's mAdapter, and its storyState
 * tracks AudioModel's current track: refreshPlayStates re-syncs it on start, and a broadcast
 * receiver keeps it current between onStart and onStop. Row taps pass login, album and VIP checks
 * before presenter.playStory is called with up to 100 playable rows as the queue. The story list
 * and list info are serialized into the fragment's arguments on onDestroyView and
 * onSaveInstanceState, and read back in onActivityCreated.
 */
package com.jalmerio.qbstory.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.obdeno.audio.player.PlayMode
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.story.mvp.view.callback.AlbumStoryCallback
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.data.StorySpecialListenData
import com.jalmerio.qbstory.model.data.StoryState
import com.jalmerio.qbstory.model.data.ret.GetAlbumInfoReturn
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.AlbumDetailPresenter
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.qbstory.view.adapter.AudioStoryAdapter as SpecialListenAdapter
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.qbstory.view.activity.MyVipActivity
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R

class StoryListFragment : BaseRefreshFragment() {

    /**
     * Created in initAfterViews; refresh, loadMore and playStory throw for an uninitialized
     * lateinit if they run before it.
     */
    private lateinit var presenter: AlbumDetailPresenter

    /**
     * Holds the last snapshot written by saveState or read by restoreState, so saveState can put
     * the previous snapshot back when there is no view to build a new one from.
     */
    private var savedBundle: Bundle? = null

    /**
     * Cached so every getAdapter call returns the same instance; the albumId it is built with is
     * whatever albumId held at first creation (0 before initialize).
     */
    private var listenAdapter: SpecialListenAdapter? = null

    private var albumId: Int = 0

    private var albumVersion: Int = 0

    /**
     * Its total becomes totalCount in bindStories and the count shown in the header row.
     */
    private var storyListInfo: GetAlbumInfoReturn.StoryListObj? = null

    private var albumInfo: AlbumInfo? = null

    /**
     * A value of 1 makes bindStories build video rows; any other value builds audio rows.
     */
    private var albumType: Int = 0

    /**
     * Set by initialize or readStories, and written to the saved bundle by writeStories.
     */
    private var stories = ArrayList<Story>()

    /**
     * Set only by initialize and sent to the presenter as the album key for every page request.
     */
    private var aid: String = ""

    private var url: String = ""

    /**
     * Either "0" or "1", toggled from the header's sort button and sent with each page request.
     */
    private var sortOrder: String = "0"

    /**
     * Non-null only between registerReceiver and unregisterReceiver.
     */
    private var receiver: PlayStateReceiver? = null

    /**
     * Called from onActivityCreated only when no saved snapshot is found in the arguments.
     */
    private fun initData() {

    }

    /**
     * With a view present a fresh snapshot is built; otherwise the previous savedBundle is reused.
     * arguments!! throws for an instance made without arguments, and newInstance always sets them.
     */
    private fun saveState() {
        if (view != null) {
            savedBundle = createSaveBundle()
        }
        if (savedBundle != null) {
            arguments!!.putBundle(BUNDLE_KEY, savedBundle)
        }
    }

    private fun createSaveBundle(): Bundle {
        val bundle = Bundle()
        writeStories(bundle)
        return bundle
    }

    /**
     * Returns true when the arguments hold a snapshot, after rebinding the list from it; false
     * leaves the list untouched.
     */
    private fun restoreState(): Boolean {
        savedBundle = arguments!!.getBundle(BUNDLE_KEY)
        if (savedBundle != null) {
            restoreStories()
            return true
        }
        return false
    }

    private fun restoreStories() {
        if (savedBundle != null) {
            readStories(savedBundle!!)
        }
    }

    /**
     * Re-derives every audio row's state from AudioModel; video rows and the header are skipped,
     * and one notifyDataSetChanged covers all changes.
     */
    private fun refreshPlayStates() {
        if (mAdapter == null) {
            return
        }
        if (mAdapter.itemCount > 0) {
            val size = mAdapter.itemCount
            for (i in 0 until size) {
                if (mAdapter.getItemViewType(i) == SpecialListenAdapter.audioStoryType) {
                    // A row plays only while AudioModel is playing and both storyId and versionId
                    // match the current track. For example, with 7/2 playing, a row for 7/2
                    // becomes play and a row for 7/3 becomes stop.
                    val (data, play) = if (AudioModel.isPlaying() &&
                            (mAdapter.getItem(i) as ItemStoryData).story.storyId == AudioModel.getCurrentAudioInfo().storyId &&
                            (mAdapter.getItem(i) as ItemStoryData).story.versionId == AudioModel.getCurrentAudioInfo().versionId) {
                        Pair(mAdapter.getItem(i) as ItemStoryData, StoryState.play)
                    } else {
                        Pair(mAdapter.getItem(i) as ItemStoryData, StoryState.stop)
                    }
                    data.storyState = play
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Queues the audio rows whose isPlay is 1, in list order, starts list-loop playback and opens
     * the player on the first one. With 150 rows of which 120 are playable, only the first 100 are
     * queued; with none, a toast is shown instead.
     */
    private fun playAllStories() {

        // at most the first 100 playable audio stories
        val storyAudioInfoList = mAdapter.data
                .filterIsInstance<ItemStoryData>()
                .filter { it.itemType == SpecialListenAdapter.audioStoryType && it.story.isPlay == 1 }
                .take(100)
                .map {
                    val storyAudioInfo = StoryAudioInfo()
                    storyAudioInfo.storyId = it.story.storyId
                    storyAudioInfo.versionId = it.story.versionId
                    storyAudioInfo.title = it.story.title
                    storyAudioInfo.storyLen = it.story.storyLen
                    storyAudioInfo.cover = it.story.cover
                    storyAudioInfo
                }.toMutableList()

        @Suppress("UNCHECKED_CAST")
        storyAudioInfoList.let { audioList ->
            if (StringUtil.isNotEmpty(audioList)) {
                AudioModel.execPlay(activity, audioList as List<StoryAudioInfo>, true, PlayMode.ListLoop)
                AudioPlayerActivity.launchStory(activity!!,
                        audioList[0].storyId, audioList[0].versionId, "")
            } else {
                ToastUtil.show("没有可播放的故事")
            }
        }
    }

    /**
     * Builds the queue passed to playStory: audio or video rows with isPlay equal to 1, in list
     * order, capped at 100. The header row fails the item-type test and is left out.
     */
    private fun collectPlayableItems(): ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> {
        return mAdapter.data.filterIsInstance<ItemStoryData>()
                .filter { (it.itemType == SpecialListenAdapter.audioStoryType || it.itemType == SpecialListenAdapter.videoStoryType) && it.story.isPlay == 1 }
                .take(100)
                .toTypedArray()
                .toCollection(ArrayList())
    }

    private fun registerReceiver() {
        // Unregisters first so a repeated call never leaves two receivers registered for the same
        // actions.
        unregisterReceiver()
        receiver = PlayStateReceiver()
        val filter = IntentFilter()
        filter.addAction(StoryAudioService.getKey())
        filter.addAction("new_story_action")
        // With no attached context nothing is registered, but receiver is still set, so the later
        // unregister call also does nothing.
        context?.registerReceiver(receiver, filter)
    }

    private fun unregisterReceiver() {
        if (receiver != null) {
            context?.unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * storyListInfo!! throws when null even though the parameter type allows it. The list is bound
     * straight away, replacing whatever the adapter showed.
     */
    fun initialize(stories: ArrayList<Story>, albumId: Int, albumVersion: Int,
                   storyListInfo: GetAlbumInfoReturn.StoryListObj?, aid: String,
                   url: String, albumType: Int, albumInfo: AlbumInfo) {
        this.stories = stories
        this.albumId = albumId
        this.albumVersion = albumVersion
        this.storyListInfo = storyListInfo!!
        this.aid = aid
        this.url = url
        this.albumInfo = albumInfo
        this.albumType = albumType
        bindStories(stories)
    }

    /**
     * totalCount comes from storyListInfo's total (0 when that is null) and pageSize is fixed at
     * 20. When storyListInfo itself is null, totalCount keeps its previous value.
     */
    private fun bindStories(list: ArrayList<Story>) {
        var items: ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> = ArrayList()

        if (storyListInfo != null) {
            totalCount = storyListInfo?.total ?: 0
            pageSize = 20
        }

        // An empty list or a total of 0 shows the empty state with no header row.
        if (list.isEmpty() || totalCount == 0) {
            this.setListData(items, 0)
            return
        }

        items.clear()
        // Otherwise the list is a header plus one row per story. For example, 3 stories with a
        // total of 45 give 4 items and setListData(items, 45).
        val headData = StorySpecialListenData()
        headData.itemType = SpecialListenAdapter.audioHeadType
        headData.total = totalCount
        headData.albumType = albumType
        items.add(headData)
        list
                .mapTo(items, {
                    val data = ItemStoryData(it)
                    data.story = it
                    data.itemType = if (albumType == 1) SpecialListenAdapter.videoStoryType else SpecialListenAdapter.audioStoryType
                    // Same play rule as refreshPlayStates, so new rows start in step with the
                    // player.
                    data.storyState = if (AudioModel.isPlaying() && data.story.storyId == AudioModel.getCurrentAudioInfo().storyId &&
                            data.story.versionId == AudioModel.getCurrentAudioInfo().versionId) {
                        StoryState.play
                    } else {
                        StoryState.stop
                    }
                    data
                })

        this.setListData(items, totalCount)
    }

    private fun writeStories(bundle: Bundle) {
        // Empty lists and a null info are not written; readStories falls back to an empty list and
        // null for them.
        if (StringUtil.isNotEmpty(stories)) {
            bundle.putSerializable(STORY_LIST_KEY, stories)
        }
        if (storyListInfo != null) {
            bundle.putSerializable(STORY_LIST_INFO_KEY, storyListInfo)
        }

    }

    /**
     * After a restore bindStories runs again; with no stories in the bundle it shows the empty
     * state.
     */
    private fun readStories(bundle: Bundle) {
        stories = (bundle.getSerializable(STORY_LIST_KEY) as? ArrayList<Story>) ?: ArrayList()
        storyListInfo = bundle.getSerializable(STORY_LIST_INFO_KEY) as? GetAlbumInfoReturn.StoryListObj
        bindStories(stories)
    }

    override fun initData(bundle: Bundle) {

    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // Both providers cast mAdapter to SpecialListenAdapter, which holds because getAdapter
        // returns createAdapter's instance.
        return com.obdeno.common.views.divider.HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.line)
                .sizeResId(R.dimen.dp_0_5)
                .showLastDivider()
                .visibilityProvider(mAdapter as SpecialListenAdapter)
                .marginProvider(mAdapter as SpecialListenAdapter)
                .build()
    }

    protected fun createAdapter(): SpecialListenAdapter {
        if (listenAdapter == null) {
            listenAdapter = SpecialListenAdapter(ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>(), albumId)
        }
        return listenAdapter as SpecialListenAdapter
    }

    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        return createAdapter()
    }

    /**
     * loadMore and refresh send the same request; the base class's offset decides which page comes
     * back.
     */
    override fun loadMore() {
        presenter.loadStoriesWithType(this.aid, offset, pageSize, albumType, sortOrder)
    }

    override fun refresh() {
        presenter.loadStoriesWithType(this.aid, offset, pageSize, albumType, sortOrder)
    }

    override fun initAfterViews() {
        // Pull-to-refresh is off, so loading is driven only by lazyLoad, loadMore and the sort
        // toggle.
        enableRefresh(false)
        presenter = AlbumDetailPresenter()
        presenter.setAlbumView(object : AlbumStoryCallback {
            override fun showAlbumHeader(title: String, info: AlbumInfo?, miniAppShare: String?) {

            }

            override fun showError(code: String, msg: String) {
                this@StoryListFragment.showError(code, msg)
            }

            override fun showStories(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, i: Int) {
                // The header is prepended only for the first page, so later pages append story
                // rows only. For example, offset 0 with 20 rows and i = 45 gives 21 items.
                if (offset == 0) {
                    val headData = StorySpecialListenData()
                    headData.itemType = SpecialListenAdapter.audioHeadType
                    headData.total = i
                    headData.albumType = albumType
                    list.add(0, headData)
                }
                setListData(list, i)
            }

            override fun showStoriesPage(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int, offset: Int) {

            }
        })
        mRecyclerView.isNestedScrollingEnabled = true
        (mRecyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        mRecyclerView.setBackgroundColor(activity!!.resources.getColor(R.color.white))

        mRecyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener() {

            override fun onSimpleItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            // Child clicks are routed by row type: audio and video rows start playback, and header
            // clicks handle sorting or play-all.
            override fun onItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                val itemType = adapter.getItemViewType(position)
                if (itemType == SpecialListenAdapter.audioStoryType) {
                    val data = adapter.getData().get(position) as ItemStoryData
                    // A locked row tapped while logged out goes to login first; the album and VIP
                    // checks only run after that.
                    if (data.story.isPlay != 1 && !AppUtil.isLogin()) {
                        LoginActivity.starter.launch(context!!)
                        return
                    }
                    if (albumInfo == null) {
                        return
                    }
                    //vip 专享
                    if (albumInfo!!.type == Constant.SpecailType.VIP_FREE.value && UserInfoModel.getVipStatus() == 0 && data.story.isPlay != 1) {
                        // Shown when the album is VIP-only, the user's VIP status is 0 and the row
                        // isn't playable; confirm opens the VIP screen, and the dialog isn't
                        // dismissed here.
                        val dialog = DialogFactory.createOpenVipTipsDialog(context!!)
                        dialog.show()
                        dialog.confirmButton!!.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                MyVipActivity.launch(context!!)
                            }
                        })
                        return
                    }
                    // Every list play logs Play_Click_List, and audition rows also log
                    // Album_Audition_Button.
                    com.umeng.analytics.MobclickAgent.onEvent(activity, UMPoint.Play_Click_List.value())
                    if (data.story.isAudition == 1) {
                        com.umeng.analytics.MobclickAgent.onEvent(activity, UMPoint.Album_Audition_Button.value())
                    }
                    presenter.playStory(activity!!, albumInfo!!, data, albumId, albumVersion, collectPlayableItems())
                } else if (itemType == SpecialListenAdapter.videoStoryType) {
                    val data = adapter.getData().get(position) as ItemStoryData
                    if (data.story.isPlay != 1 && !AppUtil.isLogin()) {
                        LoginActivity.starter.launch(context!!)
                        return
                    }
                    if (albumInfo == null) {
                        return
                    }
                    com.umeng.analytics.MobclickAgent.onEvent(activity, UMPoint.Play_Click_List.value())
                    if (data.story.isAudition == 1) {
                        com.umeng.analytics.MobclickAgent.onEvent(activity, UMPoint.Album_Audition_Button.value())
                    }
                    presenter.playStory(activity!!, albumInfo!!, data, albumId, albumVersion, collectPlayableItems(), true)
                } else if (itemType == SpecialListenAdapter.audioHeadType) {
                    when (view.id) {
                        R.id.llSort -> {
                            val imageView = view.findViewById<View>(R.id.ivSort) as ImageView

                            // Any tag other than "0", including no tag at all, switches to "0"
                            // (ascending icon); only "0" switches to "1".
                            if ("0" == imageView.tag) {
                                imageView.tag = "1"
                                sortOrder = "1"
                                imageView.setImageResource(R.mipmap.icon_daoxu_3x)
                            } else {
                                imageView.tag = "0"
                                sortOrder = "0"
                                imageView.setImageResource(R.mipmap.icon_shunxu_3x)
                            }
                            // Resetting offset makes refresh fetch the first page, so showStories
                            // puts the header back at the top.
                            offset = 0
                            refresh()
                        }
                        R.id.ll_play_all -> playAllStories()
                    }
                }
            }
        })

        // The loading layout stays up until the first setListData or error.
        showLoading()
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.empty_spe_fragment
    }

    override fun getLoadingLayoutId(): Int {
        return R.layout.load_spe_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData runs only when no snapshot was restored.
        if (!restoreState()) {
            initData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        saveState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Also saved on destroy view, so the snapshot survives both view teardown and process
        // save.
        saveState()
    }

    override fun onStart() {
        super.onStart()
        // Re-registering and re-syncing on start covers any broadcasts missed while stopped.
        registerReceiver()
        refreshPlayStates()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver()
    }

    /**
     * The first page is fetched lazily through the same request as refresh.
     */
    override fun lazyLoad() {
        refresh()
    }

    /**
     * An inner class, so it reads and updates the fragment's mAdapter directly.
     */
    private inner class PlayStateReceiver : BroadcastReceiver() {
        private var currentAudio: StoryAudioInfo? = null

        override fun onReceive(context: Context, intent: Intent) {
            // A new track marks its matching row as play and every other story row as stop,
            // notifying each row separately.
            if ("new_story_action" == intent.action) {
                if (intent.getSerializableExtra("audio") == null) {
                    return
                }
                // The cast throws if the extra is a non-StoryAudioInfo Serializable.
                currentAudio = intent.getSerializableExtra("audio") as StoryAudioInfo
                if (null == currentAudio) {
                    return
                }

                if (null == mAdapter) {
                    return
                }
                if (mAdapter.data == null || mAdapter.data.size <= 0) {
                    return
                }

                for (i in 0 until mAdapter.data!!.size) {
                    if (mAdapter.data.get(i) is ItemStoryData) {
                        val data = mAdapter.data.get(i) as ItemStoryData
                        if (data.story.storyId == currentAudio!!.storyId &&
                                data.story.versionId == currentAudio!!.versionId) {
                            data.storyState = StoryState.play
                        } else {
                            data.storyState = StoryState.stop
                        }
                        mAdapter.notifyItemChanged(i)
                    }
                }
            } else if (StoryAudioService.getKey() == intent.action) {

                // A null current track ends handling; only the "pause" and "stop" states change
                // rows.
                val audioInfo = AudioModel.getCurrentAudioInfo() ?: return
                when (audioInfo.state) {
                    "init" -> {

                    }
                    "error" -> {

                    }
                    "playing" -> {

                    }
                    "pause" -> {
                        if (null == mAdapter) {
                            return
                        }
                        if (mAdapter.data == null || mAdapter.data.size <= 0) {
                            return
                        }

                        for (i in 0 until mAdapter.data!!.size) {
                            if (mAdapter.data.get(i) is ItemStoryData) {
                                // Only the row matching the current track's storyId and versionId
                                // is set to stop.
                                if ((mAdapter.data.get(i) as ItemStoryData).story.storyId == audioInfo.storyId &&
                                        (mAdapter.data.get(i) as ItemStoryData).story.versionId == audioInfo.versionId) {
                                    (mAdapter.data.get(i) as ItemStoryData).storyState = StoryState.stop
                                    mAdapter.notifyItemChanged(i)
                                }
                            }
                        }
                    }
                    "stop" -> {

                        if (null == mAdapter) {
                            return
                        }
                        if (mAdapter.data == null || mAdapter.data.size <= 0) {
                            return
                        }

                        for (i in 0 until mAdapter.data!!.size) {
                            if (mAdapter.data.get(i) is ItemStoryData) {
                                if ((mAdapter.data.get(i) as ItemStoryData).story.storyId == audioInfo.storyId &&
                                        (mAdapter.data.get(i) as ItemStoryData).story.versionId == audioInfo.versionId) {
                                    (mAdapter.data.get(i) as ItemStoryData).storyState = StoryState.stop
                                    mAdapter.notifyItemChanged(i)
                                }
                            }
                        }
                    }
                    "prepared" -> {

                    }
                }
            }
        }
    }

    /**
     * Plays the row at index 1, since index 0 holds the header. It runs the same login and album
     * checks as a tap but no VIP check, and picks video playback when albumContentType is 1.
     */
    fun playFirstItem() {
        if (mAdapter == null) {
            return
        }
        if (!StringUtil.isNotEmpty(mAdapter.data)) {
            return
        }
        // A list with only the header, or with one item, has no story to play.
        if (mAdapter.data.size <= 1) {
            return
        }
        if (mAdapter.data[1] !is ItemStoryData) {
            return
        }

        val data = mAdapter.data[1] as ItemStoryData
        if (data.story.isPlay != 1 && !AppUtil.isLogin()) {
            LoginActivity.starter.launch(context!!)
            return
        }
        if (albumInfo == null) {
            return
        }
        com.umeng.analytics.MobclickAgent.onEvent(activity, UMPoint.Play_Click_List.value())
        if (data.story.isAudition == 1) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, UMPoint.Album_Audition_Button.value())
        }
        presenter.playStory(activity!!, albumInfo!!, data, albumId, albumVersion, collectPlayableItems(), albumInfo!!.albumContentType == 1)
    }

    /**
     * Scrolls to the top and immediately starts the first story.
     */
    fun scrollToTop2() {
        if (mRecyclerView == null) {
            return
        }
        mRecyclerView.smoothScrollToPosition(0)
        playFirstItem()
    }

    companion object {

        /**
         * Puts aid into the arguments under SHARE_ID; this also ensures arguments exist for
         * saveState and restoreState.
         */
        fun newInstance(aid: String) =
                StoryListFragment()
                        .apply {
                            arguments = Bundle()
                                    .apply {
                                        putString(Constant.KeyStatus.SHARE_ID.value, aid)
                                    }
                        }

        /**
         * Keys for the snapshot in the arguments and for the stories and list info inside it.
         */
        private var BUNDLE_KEY = "tag_bundle"
        private var STORY_LIST_KEY = "StoryList"
        private var STORY_LIST_INFO_KEY = "tag_storyListInfo"
    }


}

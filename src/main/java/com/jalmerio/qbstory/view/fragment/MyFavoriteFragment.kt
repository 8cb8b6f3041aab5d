/*
 * Shows the user's favorites of one media type (album, voice or video) in a paged, refreshable
 * list, and lets the user open, play or delete entries. The media type stored in the arguments
 * decides which FavoritePresenter load call requestData makes, and refresh and load-more both go
 * through that call. The presenter answers through the LoadMoreView object built in
 * initAfterViews, which fills the adapter, tells the host activity, or removes a deleted row. Taps
 * open a detail screen or start audio playback, and long presses offer deletion through a popup.
 * The fragment is registered on EventBus from onAttach until onDestroy, so favorite add/remove
 * events and swipe events reach it only in that window.
 */
package com.jalmerio.qbstory.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.audio.player.PlayMode
import com.obdeno.common.popup.view.ClearSlidePopup
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.eventbus.ToMainTabEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.MyFavoriteReturn
import com.jalmerio.qbstory.model.eventbus.FavoritesAddEvent
import com.jalmerio.qbstory.model.eventbus.FavoritesRemoveEvent
import com.jalmerio.qbstory.presenter.FavoritePresenter
import com.jalmerio.qbstory.view.activity.AlbumDetailActivity
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.qbstory.view.activity.LoadMoreView
import com.jalmerio.qbstory.view.activity.MainActivity
import com.jalmerio.qbstory.view.activity.VideoDetailActivity
import com.jalmerio.qbstory.view.adapter.StoryCollectAdapter
import com.jalmerio.qbstory.view.callback.CouponSelectionListener
import com.jalmerio.qbstory.view.widget.SwipeLayout
import com.jalmerio.story.R

/**
 * Description :我的收藏页面
 */
class MyFavoriteFragment() : BaseRefreshFragment() {
    // The media type travels in the arguments, so a fragment that the system re-creates keeps it.
    private val mediaType by lazy { arguments!!.getSerializable("mediaType") as Constant.MediaType }

    /**
     * Create the fragment through this constructor. The no-argument one leaves arguments unset, so
     * the first read of mediaType would throw.
     */
    constructor(mediaType: Constant.MediaType) : this() {
        arguments = Bundle().apply { putSerializable("mediaType", mediaType) }
    }

    /**
     * Created in initAfterViews together with presenter, so requestData and presenter calls must
     * not run before that method.
     */
    private lateinit var favoriteView: LoadMoreView
    /**
     * Filled from the host in onAttach and told the media type and position each time a page of
     * items arrives.
     */
    private var listener: CouponSelectionListener? = null
    private lateinit var presenter: FavoritePresenter
    override fun getEmptyLayoutId(): Int {
        return R.layout.empty_player
    }

    /**
     * The host is cast here, so a host that does not implement CouponSelectionListener fails as
     * soon as the fragment attaches, not when the first page loads.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        EventBus.getDefault().register(this)
        try {
            listener = activity as CouponSelectionListener
        } catch (e: Exception) {
            throw Exception(activity.toString() + "must implement OnArticleSelectedListener")
        }
    }

    /**
     * Pairs with the register call in onAttach; the onEvent methods below receive events only
     * between the two.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initEmptyView(emptyView: View) {
        val button = emptyView.findViewById<View>(R.id.tvButton) as TextView
        // Albums and voices share the listening label; every other type gets the watching label.
        val s = if (mediaType == Constant.MediaType.ALBUM||mediaType==Constant.MediaType.VOICE) {
            "去收听"
        } else {
            "去观看"
        }
        button.text = s
        // The event is posted sticky so it is still held when MainActivity starts and can pick the
        // tab: 0 for album and voice, 1 for anything else.
        button.setOnClickListener {
            if (mediaType == Constant.MediaType.ALBUM) {
                EventBus.getDefault().postSticky(ToMainTabEvent(0))
            } else {
                if (mediaType == Constant.MediaType.VOICE) {
                    EventBus.getDefault().postSticky(ToMainTabEvent(0))
                } else {
                    button.text = "去观看"
                    EventBus.getDefault().postSticky(ToMainTabEvent(1))
                }
            }
            MainActivity.start(activity!!)
        }
    }


    /**
     * Load-more and refresh both call requestData, which sends whatever offset and pageSize hold
     * at that moment.
     */
    override fun loadMore() {
        requestData()
    }

    override fun refresh() {
        requestData()
    }

    /**
     * Builds the adapter once, over an empty list, and returns that same instance afterwards, so
     * every later page goes into one adapter.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            val data = ArrayList<MultiItemEntity>()
            mAdapter = StoryCollectAdapter(data)
        }
        return mAdapter
    }

    override fun initAfterViews() {
        initRecyclerView()
        recyclerView.setBackgroundColor(activity!!.resources.getColor(R.color.white))
        favoriteView = object : LoadMoreView {
            // Called after a removal with the removed row's index. The row is dropped first, then
            // loadIfNoPlayable decides whether the list must be reloaded.
            override fun showPage(position: Int) {
                mAdapter.remove(position)
                mAdapter.notifyDataSetChanged()
                loadIfNoPlayable()
            }

            override fun showError(code: String, msg: String) {
                this@MyFavoriteFragment.showError(code, msg)
            }

            // The host is told about the page before setListData adds the rows.
            override fun showItems(list: MutableList<MultiItemEntity>, position: Int) {
                listener?.onCouponSelected(mediaType,position)
                setListData(list, position)
            }
        }
        // The presenter needs favoriteView, so this must come before the first requestData.
        presenter = FavoritePresenter(favoriteView)
        requestData()


        // One touch listener handles child clicks, long presses and plain item clicks, branching
        // on each row's view type.
        recyclerView.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val typee = adapter.getItemViewType(position)
                // Only the header row reacts to child clicks, and only its tvRandom view, which
                // shuffles the favorite stories.
                if (typee == StoryCollectAdapter.headerSimpleType) {
                    when (view.id) {
                        R.id.tvRandom -> {
                            playFavoriteList()
                        }
                    }
                }
            }

            // Every branch opens the same delete/cancel popup; choice 0 is the first text, delete.
            // The key sent differs by row type. Video and album rows send itemId with their own
            // itemType. Last-type story rows send itemId with type "8". Other story rows send
            // versionId with type "4". The position goes along so showPage can remove that row.
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val typee = adapter.getItemViewType(position)
                if (typee == StoryCollectAdapter.collectVideoType) {
                    val mod = (adapter.data)[position] as MyFavoriteReturn.ListBean
                    val popup: ClearSlidePopup
                    when (view.id) {
                        R.id.mLayoutVideoVh -> {
                            popup = ClearSlidePopup(activity)
                            popup.setTexts("删除", getString(R.string.cancel))
                            popup.setListener(object : ClearSlidePopup.ClearSlideListener {
                                override fun onSelect(type: Int) {
                                    if (type == 0) {
                                        presenter.removeFavorite(mod.itemId.toString(), mod.itemType.toString(), position)
                                    }
                                }
                            })
                            popup.show()
                        }
                    }
                } else if (typee == StoryCollectAdapter.storyItemLastType) {
                    val popup: ClearSlidePopup
                    when (view.id) {
                        R.id.default_layout -> {
                            val mod = (adapter.data)[position] as MyFavoriteReturn.ListBean
                            popup = ClearSlidePopup(activity)
                            popup.setTexts("删除", getString(R.string.cancel))
                            popup.setListener(object : ClearSlidePopup.ClearSlideListener {
                                override fun onSelect(type: Int) {
                                    if (type == 0) {
                                        presenter.removeFavorite(mod.itemId.toString(), "8", position)
                                    }
                                }
                            })
                            popup.show()
                        }
                    }
                } else if (typee == StoryCollectAdapter.storyItemAltType || typee == StoryCollectAdapter.storyItemType) {
                    val popup: ClearSlidePopup
                    when (view.id) {
                        R.id.default_layout -> {
                            val mod = (adapter.data)[position] as MyFavoriteReturn.ListBean
                            popup = ClearSlidePopup(activity)
                            popup.setTexts("删除", getString(R.string.cancel))
                            popup.setListener(object : ClearSlidePopup.ClearSlideListener {
                                override fun onSelect(type: Int) {
                                    if (type == 0) {
                                        presenter.removeFavorite(mod.versionId.toString(), "4", position)
                                    }
                                }
                            })
                            popup.show()
                        }
                    }
                } else if (typee == StoryCollectAdapter.collectAlbumType || typee == StoryCollectAdapter.albumItemBType || typee == StoryCollectAdapter.albumItemAType) {
                    var popup: ClearSlidePopup
                    when (view.id) {
                        R.id.layout_album_item -> {
                            val mod = (adapter.data)[position] as MyFavoriteReturn.ListBean
                            popup = ClearSlidePopup(activity)
                            popup.setTexts("删除", getString(R.string.cancel))
                            popup.setListener(object : ClearSlidePopup.ClearSlideListener {
                                override fun onSelect(type: Int) {
                                    if (type == 0) {
                                        presenter.removeFavorite(mod.itemId.toString(), mod.itemType.toString(), position)

                                    }
                                }
                            })
                            popup.show()
                        }
                    }
                }
            }

            // Video rows open the video detail screen and album rows the album detail screen.
            // Story rows start audio playback and then open the player.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val ite = adapter.getItemViewType(position)
                if (ite == StoryCollectAdapter.collectVideoType) {
                    val mod = (adapter.data)[position] as MyFavoriteReturn.ListBean
                    VideoDetailActivity.launch(activity!!, mod.itemId.toString())
                } else if (ite == StoryCollectAdapter.collectAlbumType || ite == StoryCollectAdapter.albumItemAType || ite == StoryCollectAdapter.albumItemBType) {//收藏专辑
                    val mode = (adapter.data)[position] as MyFavoriteReturn.ListBean
                    AlbumDetailActivity.start(activity!!, mode.itemId)
                } else if (ite == StoryCollectAdapter.storyItemLastType || ite == StoryCollectAdapter.storyItemAltType || ite == StoryCollectAdapter.storyItemType) {
                    val mode = (adapter.data)[position] as MyFavoriteReturn.ListBean
                    val info = StoryAudioInfo()
                    // Last-type story rows are voices and are keyed by voiceId; other story rows
                    // are keyed by storyId plus versionId.
                    if (mode.itemType == StoryCollectAdapter.storyItemLastType) {
                        info.voiceId = mode.itemId
                    } else {
                        info.storyId = mode.itemId
                        info.versionId = mode.versionId
                    }
                    info.title = mode.title
                    info.storyLen = mode.timeLen
                    val playList = ArrayList<StoryAudioInfo>()
                    // Every ListBean row goes into the playlist in display order, with no type
                    // filter. The tapped entry is passed on its own as the starting item.
                    val len = adapter.data.size
                    for (i in 0 until len) {
                        if ((adapter.data)[i] is MyFavoriteReturn.ListBean) {
                            val mod = (adapter.data)[i] as MyFavoriteReturn.ListBean
                            val info = StoryAudioInfo()
                            if (mod.itemType == StoryCollectAdapter.storyItemLastType) {
                                info.voiceId = mod.itemId
                            } else {
                                info.storyId = mod.itemId
                                info.versionId = mod.versionId
                            }
                            info.title = mod.title
                            info.storyLen = mod.timeLen
                            playList.add(info)
                        }
                    }
                    AudioModel.execPlayAlbum(activity, playList, info, true, PlayMode.ListLoop)
                    // The player screen is opened after playback is started. The row's view type
                    // picks the voice or story launch, using the ids set above.
                    if (ite == StoryCollectAdapter.storyItemLastType) {
                        AudioPlayerActivity.launchVoice(activity!!, info.voiceId, info.title)
                    } else {
                        AudioPlayerActivity.launchStory(activity!!, info.storyId, info.versionId, "")
                    }
                }
            }
        })
    }

    /**
     * Unlike a plain item click, only story-type rows are collected here, covers are included, and
     * playback uses random mode. Collection stops once 100 entries exist: with 150 story rows, the
     * first 100 are taken. Because the limit is checked before the type test, the loop ends there.
     */
    private fun playFavoriteList() {
        val info = ArrayList<StoryAudioInfo>()
        val multiItemEntities = mAdapter.data
        val size = multiItemEntities.size
        for (i in 0 until size) {
            val bean = multiItemEntities[i]
            if (bean is MyFavoriteReturn.ListBean) {
                if (info.size >= 100) {
                    break
                }
                if (bean.itemType == StoryCollectAdapter.storyItemLastType || bean.itemType == StoryCollectAdapter.storyItemType
                        || bean.itemType == StoryCollectAdapter.storyItemAltType) {
                    val tInfo = StoryAudioInfo()
                    if (bean.itemType == StoryCollectAdapter.storyItemLastType) {
                        tInfo.voiceId = bean.itemId
                    } else {
                        tInfo.storyId = bean.itemId
                        tInfo.versionId = bean.versionId
                    }
                    tInfo.title = bean.title
                    tInfo.storyLen = bean.timeLen
                    tInfo.cover = bean.cover
                    info.add(tInfo)
                }
            }
        }
        if (StringUtil.isNotEmpty(info)) {//进去详情界面
            AudioModel.execPlay(activity, info, true, PlayMode.Rondom)
            // Only last-type rows set voiceId, so a positive voiceId marks the first entry as a
            // voice and picks the voice player screen.
            if (info[0].voiceId > 0) {
                AudioPlayerActivity.launchVoice(activity!!, info[0].voiceId, info[0].title)
            } else {
                AudioPlayerActivity.launchStory(activity!!, info[0].storyId, info[0].versionId, "")
            }
        } else {
            // Reached when the list holds no story rows, for example when it is empty or shows
            // only albums or videos.
            ToastUtil.show("没有可播放的故事")
        }


    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // A media type other than these three sends no request.
        if (mediaType == Constant.MediaType.ALBUM) {
            presenter.loadAllFavoriteAlbums(offset.toString(), pageSize.toString())
        } else if (mediaType == Constant.MediaType.VOICE) {
            presenter.loadFavoriteVoices(offset.toString(), pageSize.toString())
        } else if (mediaType == Constant.MediaType.VIDEO) {
            presenter.loadFavoriteVideos(offset.toString(), pageSize.toString())
        }
    }

    /**
     * Scans all rows for one of type storyItemType, collectAlbumType or collectVideoType. If none
     * is found, the list is cleared and the current page is requested again. For example, after a
     * delete that leaves only the header and albumItemAType rows, the list is emptied and
     * reloaded.
     */
    private fun loadIfNoPlayable() { //当没数据了 加载一次数据
        var flag = false
        for (bean in mAdapter.data) {
            // Every adapter row is cast to MultiItemEntity, which the adapter's data list is built
            // from.
            val be = bean as MultiItemEntity
            if (be.itemType == StoryCollectAdapter.storyItemType ||
                    be.itemType == StoryCollectAdapter.collectAlbumType || be.itemType == StoryCollectAdapter.collectVideoType) {
                flag = true
            }
        }
        if (!flag) {
            setListData(ArrayList(), 0)
            requestData()
        }
    }

    /**
     * greenrobot EventBus finds these handlers by the method name onEvent and calls them on the
     * posting thread. Adding or removing a favorite anywhere reloads this list through onRetry.
     */
    fun onEvent(event: FavoritesAddEvent) {
        onRetry()
    }

    fun onEvent(event: FavoritesRemoveEvent) {
        onRetry()
    }

    /**
     * While a row is swiped open, refresh, load-more and scrolling are turned off, so list
     * gestures do not fight the swipe. They come back when an event reports isSwiped false.
     */
    fun onEvent(event: SwipeLayout.SwipeEvent) {
        enableRefresh(!event.isSwiped)
        enableLoadMore(!event.isSwiped)
        setScrollEnabled(!event.isSwiped)
    }
}

/*
 * Shows one free album as a header plus a paged list of audio or video stories, with buttons to
 * play, download and share it. initView builds an AlbumDetailView callback object and hands it to
 * AlbumDetailPresenter; loadAlbumInfo answers through showAlbumHeader and showStoriesPage, and
 * each load-more answers through showStories. showAlbumHeader sets contentType and shareUrl, which
 * later item tagging, story loading, playing and downloading all read, so the header must arrive
 * before the stories. The click handlers work on the adapter's current data and the presenter's
 * albumInfo. The activity is registered on EventBus from onStart until onDestroy.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.StringUtils
import com.obdeno.story.mvp.view.callback.AlbumStoryCallback as AlbumDetailView
import com.jalmerio.qbstory.presenter.AlbumDetailPresenter
import com.jalmerio.qbstory.presenter.SharePresenter as ShareHelper
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.eventbus.WeixinReturnEvent
import com.jalmerio.qbstory.view.adapter.AudioStoryAdapter as StoryAdapter
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_free_album.*

class FreeAlbumActivity : BaseListActivity(), View.OnClickListener {
    lateinit private var detailPresenter: AlbumDetailPresenter
    lateinit private var sharePresenter: ShareHelper
    // 0 means audio and any other value means video; it is also sent to loadStories and decides
    // the "0"/"1" flag given to the download screen.
    private var contentType: Int = 0
    // Holds the miniAppShare value from the header, or empty when there is none, and is passed to
    // shareAlbum on a tvZuan click.
    private var shareUrl = ""
    companion object {
        /**
         * The album id travels as the "aid" extra; loadAlbumDetail and loadStories read it back,
         * and use an empty string when it is missing.
         */
        fun launch(context: Context, aid: String) {
            val intent = Intent(context, FreeAlbumActivity::class.java)
            intent.putExtra("aid", aid)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_free_album
    lateinit private var listView: AlbumDetailView

    // The adapter is built once and then reused, so later calls return the same instance and its
    // data.
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = StoryAdapter(java.util.ArrayList(), 0)
        }
        return mAdapter!!
    }

    override fun initView() {
        hideActionBar()
        sharePresenter = ShareHelper()
        // Each load-more request asks the presenter for 10 stories.
        pageSize = 10
        listView = object : AlbumDetailView {
            override fun showAlbumHeader(title: String, info: AlbumInfo?, miniAppShare: String?) {
                share_tool_bar.bindShare(this@FreeAlbumActivity, title, info, miniAppShare ?: "", false)
                shareUrl = miniAppShare ?: ""
                contentType = info?.albumContentType ?: 0
                // The label is hidden when the share switch is 0 or no album came back, so the
                // info!! below only runs with a non-null album.
                if (Constant.getShareTxt().shareSW == 0 || info == null) {
                    tvZuan.visibility = View.GONE
                } else {
                    tvZuan.visibility = View.VISIBLE
                    // Shows the commission when there is one, otherwise the price
                    tvZuan.text = "赚￥${if (info!!.commission > 0) info!!.commission.toDouble() else info!!.nonePrice}"
                }
            }

            // Every loaded item is tagged with an item type from contentType, so it must be set
            // before stories arrive; each element is cast to ItemStoryData.
            // The first page, delivered with the album info.
            override fun showStoriesPage(list: MutableList<MultiItemEntity>, total: Int, page: Int) {
                // The item layout depends on the album's content type
                list.forEach { (it as ItemStoryData).itemType = if (contentType == 0) StoryAdapter.audioStoryType else StoryAdapter.videoStoryType }
                // More pages are reported while page plus the item count stays below total, e.g.
                // page 1 with 10 items and total 25 gives 11 < 25, so load-more stays on.
                showListData(list, page, page + list.size < total)
            }

            // Later pages, fetched by loadStories, use the activity's own page field.
            override fun showStories(list: MutableList<MultiItemEntity>, total: Int) {
                list.forEach { (it as ItemStoryData).itemType = if (contentType == 0) StoryAdapter.audioStoryType else StoryAdapter.videoStoryType }
                showListData(list, page, page + list.size < total)
            }

            override fun showError(code: String, msg: String) {
                // Binds the share bar with a fixed title and no album, so the toolbar is still set
                // up when loading fails.
                share_tool_bar.bindShare(this@FreeAlbumActivity, "免费专辑", null, "", false)
                this@FreeAlbumActivity.showError(code, msg)
            }
        }
        detailPresenter = AlbumDetailPresenter()
        detailPresenter.setAlbumView(listView)

        // Starts the first request; its results come back through the listView callbacks.
        loadAlbumDetail()
        showLoading()

        llPlayType.setOnClickListener(this)
        llDownload.setOnClickListener(this)
        tvZuan.setOnClickListener(this)
    }

    private fun loadAlbumDetail() {
        detailPresenter.loadAlbumInfo(intent.getStringExtra("aid") ?: "")
    }

    private fun loadStories() {
        detailPresenter.loadStories(intent.getStringExtra("aid") ?: "", page, pageSize, contentType, "0")
    }

    override fun onRefresh() {
        // A refresh reloads the album info, so the header, contentType and first page all come
        // back again.
        loadAlbumDetail()
    }

    override fun onLoadMore() {
        loadStories()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llPlayType -> {
                val list = mAdapter!!.getData().toList()
                val storyItems = list.filter { it -> it is ItemStoryData }.toList()
                val playable = storyItems.filter { ((it as ItemStoryData).story.isPlay == 1)  }.toList()
                // Plays from the first playable story, with the playable ones as the list.
                val album = detailPresenter.albumInfo
                // Nothing happens until the album info has loaded or when no story is playable.
                if (album != null && playable.isNotEmpty()) {
                    detailPresenter.playStory(this, album, playable[0] as ItemStoryData, album.type, album.startCountdown, playable.map { it as MultiItemEntity }, contentType != 0)
                }
            }
            R.id.llDownload -> {
                // Collects only stories marked downloadable (isDown == 1) that have a non-empty
                // officialUrl.
                val list = arrayListOf<ItemStoryData>()
                mAdapter!!.getData().forEach {
                    if (it is com.jalmerio.qbstory.model.data.ItemStoryData) {
                        if (it.story.isDown == 1 && !StringUtils.isEmpty(it.story.officialUrl)) {
                            list.add(it)
                        }
                    }
                }
                // Skipped while albumInfo is null; "0" marks an audio album and "1" a video one.
                detailPresenter.albumInfo?.let { DownloadListAcitivity.launch(this, it.title, list, if (contentType == 0) "0" else "1") }
            }
            R.id.tvZuan -> {
                // Fills the {UserNick} and {AlbumTitle} placeholders of the share template; the
                // title is empty when no album has loaded.
                sharePresenter.shareAlbum(this, detailPresenter.albumInfo, Constant.getShareTxt().albumDetails.replace("{UserNick}", UserInfoModel.getUserNick()).replace("{AlbumTitle}", detailPresenter.albumInfo?.title ?: ""), shareUrl)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen returns to the foreground, so the check keeps it from
        // registering a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // Unregisters before the parent teardown, so no event reaches an activity being destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onEvent(msg: WeixinReturnEvent?) {
        // Any non-null WeixinReturnEvent closes the loading indicator.
        msg?.let {
            dismissLoading()
            it.returnCode
        }
    }
}

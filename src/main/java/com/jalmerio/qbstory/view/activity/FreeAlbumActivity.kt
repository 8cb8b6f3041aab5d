package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.StringUtils
import com.obdeno.story.mvp.view.list.AlbumDetailView
import com.jalmerio.qbstory.presenter.AlbumDetailPresenter
import com.jalmerio.qbstory.presenter.ShareHelper
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.eventbus.WeixinReturnEvent
import com.jalmerio.qbstory.view.adapter.StoryAdapter
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_free_album.*

class FreeAlbumActivity : BaseListActivity(), View.OnClickListener {
    lateinit private var detailPresenter: AlbumDetailPresenter
    lateinit private var sharePresenter: ShareHelper
    private var contentType: Int = 0
    private var shareUrl = ""
    companion object {
        fun launch(context: Context, aid: String) {
            val intent = Intent(context, FreeAlbumActivity::class.java)
            intent.putExtra("aid", aid)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_free_album
    lateinit private var listView: AlbumDetailView

    // Built once; later calls return the same adapter.
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = StoryAdapter(java.util.ArrayList())
        }
        return mAdapter!!
    }

    override fun initView() {
        hideActionBar()
        sharePresenter = ShareHelper()
        pageSize = 10
        listView = object : AlbumDetailView {
            override fun onAlbumInfo(title: String, info: AlbumInfo?, miniAppShare: String) {
                share_tool_bar.bindShare(this@FreeAlbumActivity, title, info, miniAppShare, false)
                // Kept for the tvZuan click, which shares with this link.
                shareUrl = miniAppShare
                // contentType is taken from the album detail here, and every later story request
                // and item-type choice depends on it; a null info leaves it at 0, which selects
                // the default item type.
                contentType = info?.albumContentType ?: 0
                // A shareSW of 0 hides the earnings label entirely.
                if (Constant.getShareTxt().shareSW == 0) {
                    tvZuan.visibility = View.GONE
                } else {
                    tvZuan.visibility = View.VISIBLE
                    // Shows the commission when there is one, otherwise the price
                    tvZuan.text = "赚￥${if (info!!.commission > 0) info!!.commission.toDouble() else info!!.nonePrice}"
                }
            }

            // Every loaded item is tagged with an item type from contentType, so it must be set
            // before stories arrive; each element is cast to ItemStoryData.
            override fun onListLoaded(list: List<MultiItemEntity>, page: Int, total: Int, z: Boolean) {
                // The item layout depends on the album's content type
                list.forEach { (it as ItemStoryData).itemType = if (contentType == 0) StoryAdapter.getDefaultItemType() else StoryAdapter.getOtherItemType() }
                showListData(list, page, z)
            }

            override fun onListLoaded(list: List<MultiItemEntity>, page: Int, z: Boolean) {
                list.forEach { (it as ItemStoryData).itemType = if (contentType == 0) StoryAdapter.getDefaultItemType() else StoryAdapter.getOtherItemType() }
                showListData(list, page, z)
            }

            override fun onError(code: String, msg: String) {
                // The share toolbar is still bound on failure, with a fixed title, no album info
                // and an empty share link.
                share_tool_bar.bindShare(this@FreeAlbumActivity, "免费专辑", null, "", false)
                showError(code, msg)
            }
        }
        detailPresenter = AlbumDetailPresenter()
        detailPresenter.attachView(listView)

        loadAlbumDetail()
        showLoading()

        llPlayType.setOnClickListener(this)
        llDownload.setOnClickListener(this)
        tvZuan.setOnClickListener(this)
    }

    private fun loadAlbumDetail() {
        detailPresenter.requestAlbumDetail(intent.getStringExtra("aid") ?: "")
    }

    private fun loadStories() {
        detailPresenter.requestStoryList(intent.getStringExtra("aid") ?: "", page, pageSize, contentType = contentType)
    }

    // A reload fetches only the album detail, not the story list.
    override fun onRefresh() {
        loadAlbumDetail()
    }

    override fun onLoadMore() {
        loadStories()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llPlayType -> {
                val list = mAdapter!!.getData().toList()
                // Keeps only ItemStoryData entries, then passes on only those with isPlay == 1.
                val list2 = list.filter { it -> it is ItemStoryData }.toList()
                detailPresenter.playAll(this, list2.filter { ((it as ItemStoryData).story.isPlay == 1)  }.toList(), detailPresenter.getAlbumInfo())
            }
            R.id.llDownload -> {
                val list = arrayListOf<Any>()
                // Only stories with isDown == 1 and a non-empty officialUrl are offered for
                // download.
                mAdapter!!.getData().forEach {
                    if (it is com.jalmerio.qbstory.model.data.ItemStoryData) {
                        if (it.story.isDown == 1 && !StringUtils.isEmpty(it.story.officialUrl)) {
                            list.add(it)
                        }
                    }
                }
                // Nothing is downloaded while the album info is still null.
                detailPresenter.getAlbumInfo()?.let { detailPresenter.downloadStories(this, list, it.type, it.title, contentType) }
            }
            R.id.tvZuan -> {
                // Fills {UserNick} and {AlbumTitle} in the share text; a missing album gives an
                // empty title.
                sharePresenter.shareAlbum(this, detailPresenter.getAlbumInfo(), Constant.getShareTxt().albumDetails.replace("{UserNick}", UserInfoModel.getUserNick()).replace("{AlbumTitle}", detailPresenter.getAlbumInfo()?.title ?: ""), shareUrl)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The c(this) check prevents a second a(this) call when onStart runs again; onDestroy
        // undoes it with d(this) under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    fun onEvent(msg: WeixinReturnEvent?) {
        msg?.let {
            dismissLoading()
            it.returnCode
        }
    }
}

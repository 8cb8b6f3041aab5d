/*
 * Lists stories or albums for a label, choosing the presenter call by the "type" extra. start
 * packs labelId, labelTid, title, style and type into the intent, and initEvent reads them back
 * and sets the toolbar title. initEvent also attaches a LabelView whose callbacks update the
 * title, errors and list data, then starts the first load. Refresh, retry and paging all repeat
 * loadLabelList with the base class's offset and pageSize, and style is forwarded with each
 * request.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration
import com.obdeno.story.mvp.view.label.LabelView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.presenter.StoryAlbumPresenter
import com.jalmerio.qbstory.view.adapter.StoryAdapter as LabelListAdapter
import com.jalmerio.story.R

class LabelListActivity : BaseRefreshListActivity() {
    companion object {
        private val DEFAULT_STYLE = 0
        private var DEFAULT_TYPE = 1;

        fun getDefaultStyle(): Int {
            return DEFAULT_STYLE
        }

        fun getDefaultType(): Int {
            return DEFAULT_TYPE
        }


        /**
         * If style is omitted it defaults to getDefaultStyle(), which is 0. On the receiving side a
         * missing "style" extra falls back to DEFAULT_STYLE, which is 0.
         */
        fun start(context: Context, labelId: String = "", labelTid: String = "", title: String = "", style: Int = getDefaultStyle(), type: Int = 0) {
            val intent = Intent(context, LabelListActivity::class.java)
            intent.putExtra("labelId", labelId)
            intent.putExtra("labelTid", labelTid)
            intent.putExtra("title", title)
            intent.putExtra("style", style)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * These defaults are overwritten in initEvent from the intent extras.
     */
    private var style = DEFAULT_STYLE
    private var type = 0//0 内容  1专辑  2 热门专辑
    private var labelId = ""
    private var labelTid = "0"
    private lateinit var labelPresenter: StoryAlbumPresenter

    override fun onRetry() {
        loadLabelList()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = LabelListAdapter(mutableListOf())
        }
        return mAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return HorizontalDividerItemDecoration.Builder(this)
            .color(R.color.divider)
            .size(R.dimen.dp_0_5)
            .colorProvider(mAdapter as LabelListAdapter)
            .sizeProvider(mAdapter as LabelListAdapter)
            .build()
    }


    override fun initEvent() {
        initToolbar()
        style = intent.getIntExtra("style", DEFAULT_STYLE)
        type = intent.getIntExtra("type", 0)
        // start always puts both id extras, using empty strings when the caller gives none.
        labelId = intent.getStringExtra("labelId")
        labelTid = intent.getStringExtra("labelTid")
        var title = intent.getStringExtra("title")
        // The title extra is applied only when present, and LabelView.setTitle may replace it once
        // the presenter reports a title.
        title?.let { setToolbarTitle(title) }
        labelPresenter = StoryAlbumPresenter()
        labelPresenter.setLabelView(object : LabelView {
            override fun setTitle(tit: String) {
                setToolbarTitle(tit)
            }

            override fun showError(code: String, msg: String) {
                this@LabelListActivity.showError(code, msg)
            }

            override fun showStories(list: MutableList<MultiItemEntity>, tcount: Int) {
                setListData(list, tcount)
            }

        })
        showLoading3()
        loadLabelList()
    }

    fun loadLabelList() {
        // type 0 loads label stories, and 2 loads hot albums filtered by labelTid. Any other
        // value, including 1, loads albums by tag with an empty first argument. For example,
        // LabelHostListMidActivity passes type 2 with its selected tag id as labelTid.
        if (type == 0) {
            labelPresenter.loadLabelStories(labelId, offset, pageSize, style)
        } else if (type == 2) {
            labelPresenter.loadHotAlbums(labelId, labelTid, offset, pageSize, style)
        } else {
            labelPresenter.loadAlbumsByTag("", labelId, labelTid, offset, pageSize, style)
        }
    }

    override fun refresh() {
        loadLabelList()
    }

    override fun loadMore() {
        loadLabelList()
    }

}

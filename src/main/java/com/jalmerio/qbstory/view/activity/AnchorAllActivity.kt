/*
 * Shows the anchor list: one paged request returns the whole section list, and a second request
 * fills the "All" section, whose later pages are merged into that section rather than added as new
 * rows. The listener built in initView is the only callback target of the presenter; showList
 * stores the page's sections in items and then asks for the anchor index. showAnchorIndex either
 * merges into or appends to items, then hands the list to the base list view. pageSize, page,
 * offset and attentionAdded carry paging state between these callbacks and the event handlers.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import com.obdeno.common.util.LogUtil
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.model.data.AnchorListData
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.presenter.AnchorPresenter
import com.jalmerio.qbstory.view.adapter.IndexAdapter
import de.greenrobot.event.EventBus
import java.util.ArrayList

class AnchorAllActivity : BaseListActivity() {
    companion object {
        fun start(context: Context) {
            com.obdeno.common.util.ActivityUtils.startActivity(context, AnchorAllActivity::class.java, false, null)
        }

    }

    /**
     * Count of anchors already in the "All" section; it becomes the next load-more offset.
     */
    var pageSize = 10
    private var offset = 0
    var items: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity> = ArrayList()

    override fun createAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            adapter = IndexAdapter(ArrayList())
            (adapter as IndexAdapter).tabIndex = 4
        }
        return adapter
    }

    override fun initView() {
        initRecyclerView()
        page = 10
        setToolbarTitle("主播")
        listener = object : AnchorPresenter.AnchorView {
            override fun showAnchorIndex(list: List<com.chad.library.adapter.base.entity.MultiItemEntity>, index: Int) {
                LogUtil.debug("==" + list)
                // Merging needs items to hold a page already, and no attention reload to be
                // pending; otherwise the result is appended as new sections.
                if (items.size > 2 && !attentionAdded) {
                    // merge the newly loaded anchors into the existing "All" section
                    var size = items.size
                    for (i in 0..size - 1) {
                        var item = items[i]
                        if (item is AnchorListData && item.type == "All") {
                            if (list.size > 0 && list[0] is AnchorListData) {
                                (items[i] as AnchorListData).data.addAll((list[0] as AnchorListData).data)
                                // Example: 10 loaded anchors plus 10 more gives 20, so the next
                                // onLoadMore requests offset 20, count 10.
                                pageSize = (items[i] as AnchorListData).data.size
                                break
                            }
                        }
                    }
                } else {
                    // Ends an attention reload and sets the page size back to 10 for later
                    // load-more calls.
                    attentionAdded = false
                    page = 10
                    items.addAll(list)
                }
                setListData(items, index, true)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, index: Int) {
                // Replaces rather than extends items, so a refresh drops earlier merged pages.
                items = list
                presenter.loadAnchorIndex(offset, page)
            }

            override fun showError(code: String, msg: String) {
                this@AnchorAllActivity.showError(code, msg)
            }
        }
        presenter = AnchorPresenter(listener)
        loadAnchors()
        showLoading()
    }

    private lateinit var presenter: AnchorPresenter
    private lateinit var listener: AnchorPresenter.AnchorView
    var attentionAdded = false


    fun onEvent(event: AddAttentionEvent) {
        attentionAdded = true
        // Reloads every anchor shown so far in one request: with pageSize 20 the reload asks for
        // offset 0, count 20.
        page = pageSize
        offset = 0
        onRefresh()
    }

    fun onEvent(event: com.jalmerio.qbstory.model.eventbus.CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_VIP -> {
                onRefresh()
            }
            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen becomes visible, so the check stops a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadAnchors() {
        presenter.loadAnchorPage()
    }

    override fun onRefresh() {
        loadAnchors()
    }

    override fun onLoadMore() {
        // pageSize is passed as the offset and page as the count.
        presenter.loadAnchorIndex(pageSize, page)
    }
}

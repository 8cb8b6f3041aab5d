/*
 * Shows a labeled header, with an optional icon and an optional "more" text, above a horizontally
 * scrolling RecyclerView fed by a HomeContentAdapter. onFinishInflate creates the adapter on an
 * empty list and a horizontal LinearLayoutManager, and setContent and setListData rely on that
 * having happened. setContent fills the header, then gives the adapter its stats flag and index
 * before the list. setListData swaps only the list. setLayoutManager and replaceItemDecoration let
 * callers change how the list is laid out after inflation.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.StringUtils
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter

class LayoutContentLike : LinearLayout {
    private var viewCache: HashMap<Int, View?>? = null
    private lateinit var adapter: HomeContentAdapter


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        val data = ArrayList<MultiItemEntity>()
        adapter = HomeContentAdapter(data)
        (getCachedView(ResIds.ViewIds.recyclerView) as (RecyclerView)).adapter = adapter
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        (getCachedView(ResIds.ViewIds.recyclerView) as (RecyclerView)).layoutManager = linearLayoutManager
    }

    /**
     * Does nothing when no recyclerView child is found.
     */
    fun setLayoutManager( layoutManager: LinearLayoutManager) {
        if (getCachedView(ResIds.ViewIds.recyclerView)!=null)
        (getCachedView(ResIds.ViewIds.recyclerView) as (RecyclerView)).layoutManager = layoutManager
    }

    /**
     * Only the decoration at index 0 is removed before the new one is added; if this method is the
     * only source of decorations, the count stays at one (1, then remove to 0, then add to 1).
     */
    fun replaceItemDecoration(itemDecoration: RecyclerView.ItemDecoration){
        if ((getCachedView(ResIds.ViewIds.recyclerView) as (RecyclerView)).itemDecorationCount>0){
            (getCachedView(ResIds.ViewIds.recyclerView) as (RecyclerView)).removeItemDecorationAt(0)
        }
        ((getCachedView(ResIds.ViewIds.recyclerView)) as (RecyclerView)).addItemDecoration(itemDecoration)
    }


    fun setContent( icon: String, lable: String, more: String, moreUrl: String, list: List<MultiItemEntity>, isPlus: Boolean, type: Int) {

        ((getCachedView(ResIds.ViewIds.tvLable)) as (TextView)).text = lable
        // The icon is loaded and shown only when StringUtils reports it non-empty; otherwise it is
        // hidden.
        if (StringUtils.isNotEmpty(icon)) {
            (getCachedView(ResIds.ViewIds.iv_rvlf_icon) as SimpleDraweeView).setImageURI(icon)
            (getCachedView(ResIds.ViewIds.iv_rvlf_icon) as SimpleDraweeView).visibility = View.VISIBLE
        } else {
            (getCachedView(ResIds.ViewIds.iv_rvlf_icon) as SimpleDraweeView).visibility = View.GONE
        }
        // An empty more string hides the whole more row, and any other value is shown in tvMore.
        if (more.isEmpty()) {
            (getCachedView(ResIds.ViewIds.llMore) as LinearLayout).visibility = View.GONE
        } else {
            (getCachedView(ResIds.ViewIds.llMore) as LinearLayout).visibility = View.VISIBLE
            ((getCachedView(ResIds.ViewIds.tvMore)) as (TextView)).text = more
        }
        // The stats flag and the row index are set before the list so that rows bound for the new
        // list read the new values.
        adapter.setStatsEnabled(isPlus)
        adapter.setIndex(type)
        adapter.setNewData(list)
    }
    /**
     * Replaces only the list; the stats flag and index from the last setContent call stay in
     * effect.
     */
    fun setListData(list: List<MultiItemEntity>) {
        if (adapter != null) {
            adapter.setNewData(list)
        }
    }

    fun getCachedView(id: Int): View? {
        run {
            if (viewCache == null) viewCache = HashMap()
            var view = viewCache!![id]
            if (view == null) {
                view = findViewById(id)
                viewCache!![id] = view
            }
            return view
        }
    }
}

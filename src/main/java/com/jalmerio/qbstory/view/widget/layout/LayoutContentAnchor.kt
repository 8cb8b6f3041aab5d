/*
 * Shows a label header in one of two styles above a RecyclerView fed by a HomeContentAdapter.
 * onFinishInflate creates the adapter on an empty list and attaches it with a five-column grid, so
 * setData works only after inflation has finished and initialized the lateinit adapter.
 * setTitleType chooses the vertical or horizontal header, and setData reads that choice to decide
 * which header views to fill, so setTitleType must come first. In both styles the "more" row
 * appears only when the label's more text is non-empty, and a tap on it opens linkUrl in the
 * current activity through WebSchemeRedirect.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.AnchorListData
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter

/**
 * Description: RecyclerView列表头部带标签
 */
class LayoutContentAnchor : LinearLayout {
    private var viewCache: HashMap<Int, View?>? = null
    private lateinit var adapter: HomeContentAdapter
    /**
     * Defaults to TITLE_V, so if setTitleType is never called, setData fills the vertical header
     * views.
     */
    private var titleType =TitleType.TITLE_V

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val data = ArrayList<MultiItemEntity>()
        adapter = HomeContentAdapter(data)
        (getCachedView(ResIds.ViewIds.recyclerView) as (RecyclerView)).adapter = adapter
        setLayoutManager()
    }

    /**
     * Only the chosen header is made VISIBLE; the other one keeps whatever visibility it already
     * has.
     */
    fun setTitleType(mTitleType:TitleType){
        titleType = mTitleType
        if (titleType ==TitleType.TITLE_V){
            (getCachedView(ResIds.ViewIds.layoutTitleV) as LinearLayout).visibility = View.VISIBLE
        }else{
            (getCachedView(ResIds.ViewIds.layoutTitleH) as RelativeLayout).visibility = View.VISIBLE
        }
    }
    /**
     * The default argument creates a new five-span GridLayoutManager on each call without an
     * argument, which is how initRecyclerView sets up the grid.
     */
    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager = GridLayoutManager(context, 5)) {
        (getCachedView(ResIds.ViewIds.recyclerView) as (RecyclerView)).layoutManager = layoutManager
    }
    fun setData(anchorListData: AnchorListData) {
        // The label is dereferenced with !!, so AnchorListData must carry one; the vertical style
        // shows its name and desc, and the horizontal style shows only the name.
        val lableBean = anchorListData.label
        if (titleType == TitleType.TITLE_V){
            ((getCachedView(ResIds.ViewIds.tvLable)) as (TextView)).text = lableBean!!.name
            ((getCachedView(ResIds.ViewIds.tvDesc)) as (TextView)).text = lableBean.desc
            if (lableBean.more.isNotEmpty()) {
                (getCachedView(ResIds.ViewIds.llMore) as LinearLayout).visibility = View.VISIBLE
                ((getCachedView(ResIds.ViewIds.tvMore)) as (TextView)).text = lableBean.more
                (getCachedView(ResIds.ViewIds.llMore) as LinearLayout).setOnClickListener {
                    // Each setData replaces this listener, so a tap opens the link of the label
                    // from the most recent call.
                    WebSchemeRedirect.handleWebClick(App.getInstance().currentActivity, lableBean.linkUrl, false)
                }
            } else {
                (getCachedView(ResIds.ViewIds.llMore) as LinearLayout).visibility = View.GONE
            }
        }else{
            ((getCachedView(ResIds.ViewIds.tvHLable)) as (TextView)).text = lableBean!!.name
            if (lableBean.more.isNotEmpty()) {
                (getCachedView(ResIds.ViewIds.llHMore) as LinearLayout).visibility = View.VISIBLE
                ((getCachedView(ResIds.ViewIds.tvHMore)) as (TextView)).text = lableBean.more
                (getCachedView(ResIds.ViewIds.llHMore) as LinearLayout).setOnClickListener {
                    WebSchemeRedirect.handleWebClick(App.getInstance().currentActivity, lableBean.linkUrl, false)
                }
            } else {
                (getCachedView(ResIds.ViewIds.llHMore) as LinearLayout).visibility = View.GONE
            }
        }
        // The list is cast to MutableList<MultiItemEntity>? and replaces the adapter's whole
        // contents.
        adapter.setNewData(anchorListData.data as MutableList<MultiItemEntity>?)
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
    /**
     * Selects which header setData fills: TITLE_V for layoutTitleV, TITLE_H for layoutTitleH.
     */
    enum class TitleType {
        TITLE_V,
        TITLE_H
    }
}

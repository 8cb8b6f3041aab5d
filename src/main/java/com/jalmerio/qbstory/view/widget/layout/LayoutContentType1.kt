/*
 * Shows a titled section of home content in a two-column grid, where the first item fills a whole
 * row and the rest sit two per row. Each constructor runs initView, which inflates the section
 * layout into this view and wires an empty HomeContentAdapter to the grid. bindData then sets the
 * title and description, shows the optional "more" row, and replaces the adapter's items. Clicking
 * "more" opens moreUrl through WebSchemeRedirect when it is set, or otherwise the label list for
 * labelId.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.view.activity.LabelListActivity
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.layout_content_1.view.*

class LayoutContentType1 : LinearLayout {
    // Created once in initView and reused by every bindData call, which only swaps its data.
    private lateinit var adapter: HomeContentAdapter
    
    // The first item takes the whole row, the others half of it
    class GridSpanLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * The grid has a span count of two, so five items lay out as item 0 alone, then items 1
         * and 2, then items 3 and 4.
         */
        override fun getSpanSize(position: Int): Int {
            return if (position == 0) {
                2
            } else {
                1
            }
        }
    }
    
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private lateinit var rootView : View
    
    private fun initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_content_1, null)
        // This must come before the recyclerView lookup below, because the synthetic accessors
        // search this view's children.
        addView(rootView)
        var dc = mutableListOf<MultiItemEntity>()
        adapter = HomeContentAdapter(dc)
        
        val lm = GridLayoutManager(context, 2)
        lm.spanSizeLookup = GridSpanLookup()
        recyclerView.adapter = adapter
        recyclerView.layoutManager = lm
    }
    
    fun bindData(labelId: String, lable: String, desc: String, more: String, moreUrl: String, list: List<MultiItemEntity>, statsEnabled: Boolean, index: Int) {
        tvLable.text = lable
        tvDesc.text = desc
        if (more.isEmpty()) {
            llMore.visibility = View.GONE
        } else {
            llMore.visibility = View.VISIBLE
            tvMore.text = more
            llMore.setOnClickListener {
                if (moreUrl.isNotEmpty()) {
                    // The cast needs this view to have been created with an Activity context, or
                    // it throws.
                    WebSchemeRedirect.handleWebClick(this@LayoutContentType1.context as Activity, 
                            moreUrl, false)
                } else {
                    LabelListActivity.start(this@LayoutContentType1.context, labelId, title = lable)
                }
            }
        }
        // The stats flag and index are handed to the adapter before the new list replaces its
        // data.
        adapter.setStatsEnabled(statsEnabled)
        adapter.setIndex(index)
        adapter.setNewData(list)
    }
}

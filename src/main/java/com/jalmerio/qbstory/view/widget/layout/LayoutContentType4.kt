/*
 * Shows a titled grid section whose number of columns is chosen on each bind. Its children come
 * from XML, so the adapter is made in onFinishInflate, and bindData must come after that. Each
 * bindData call installs a new GridLayoutManager with countPerLine columns, reattaches the
 * adapter, fills the title, the optional description and the "more" row, and also passes
 * countPerLine to the adapter. With countPerLine 3 and 7 items, the rows hold 3, 3 and 1 items.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.view.activity.LabelListActivity
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter
import kotlinx.android.synthetic.main.layout_content_4.view.*

class LayoutContentType4 : LinearLayout {
    private lateinit var adapter: HomeContentAdapter


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    // Only creates the adapter, because the layout manager needs the column count that first
    // arrives in bindData.
    private fun initView() {
        var dc = mutableListOf<MultiItemEntity>()
        adapter = HomeContentAdapter(dc)
    }

    fun bindData(labelId: String, lable: String, desc: String, more: String, moreUrl: String,
                 list: List<MultiItemEntity>,
                 statsEnabled: Boolean, index: Int, countPerLine: Int) {
        // GridLayoutManager rejects a span count below one, so countPerLine must be at least 1.
        recyclerView.layoutManager = GridLayoutManager(context, countPerLine)
        recyclerView.adapter = adapter
        tvLable.text = lable
        // Not every layout using this view has a description
        if (tvDesc != null) {
            tvDesc.text = desc
        }
        if (more.isEmpty()) {
            llMore.visibility = View.GONE
        } else {
            llMore.visibility = View.VISIBLE
            tvMore.text = more
            llMore.setOnClickListener {
                if (moreUrl.isNotEmpty()) {
                    // The cast needs an Activity context behind this view.
                    WebSchemeRedirect.handleWebClick(this@LayoutContentType4.context as Activity, moreUrl, false)
                } else {
                    LabelListActivity.start(this@LayoutContentType4.context, labelId, title = lable)
                }
            }
        }
        adapter.setStatsEnabled(statsEnabled)
        adapter.setIndex(index)
        // Kept equal to the span count given to the layout manager at the top of this method.
        adapter.setCountPerLine(countPerLine)
        adapter.setNewData(list)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }
}

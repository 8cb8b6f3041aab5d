/*
 * Shows a titled section of home content as a vertical list. Each constructor inflates the section
 * layout into this view and wires an empty HomeContentAdapter with a LinearLayoutManager. bindData
 * then sets the title, the optional "more" row, and the adapter's stats flag, index and items.
 * Clicking "more" opens moreUrl through WebSchemeRedirect, or, when moreUrl is empty, the label
 * list for labelId in the label list's default style.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.view.activity.LabelListActivity
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.layout_content_3.view.*

class LayoutContentType3 : LinearLayout {
    private lateinit var adapter: HomeContentAdapter


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private lateinit var rootView: View

    private fun initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_content_3, null)
        // Attached before recyclerView is looked up, since the synthetic accessors search this
        // view's children.
        addView(rootView)
        var dc = mutableListOf<MultiItemEntity>()
        adapter = HomeContentAdapter(dc)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    fun bindData(labelId: String, lable: String, more: String, moreUrl: String, list: List<MultiItemEntity>, statsEnabled: Boolean, index: Int) {
        tvLable.text = lable
        // Empty text hides the row, and while it is hidden its earlier click listener cannot
        // receive touches.
        if (more.isEmpty()) {
            llMore.visibility = View.GONE
        } else {
            llMore.visibility = View.VISIBLE
            tvMore.text = more
            llMore.setOnClickListener {
                if (moreUrl.isNotEmpty()) {
                    // The cast needs this view to have been created with an Activity context.
                    WebSchemeRedirect.handleWebClick(this@LayoutContentType3.context as Activity, moreUrl, false)
                } else {
                    LabelListActivity.start(this@LayoutContentType3.context, labelId, title = lable, style = LabelListActivity.getDefaultStyle())
                }
            }
        }

        adapter.setStatsEnabled(statsEnabled)
        adapter.setIndex(index)
        adapter.setNewData(list)

    }
}

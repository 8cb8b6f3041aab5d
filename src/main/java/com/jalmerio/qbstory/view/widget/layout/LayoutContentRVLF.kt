/*
 * Shows a horizontal row of items under a header made of a label, an optional icon and an optional
 * "more" link, inside a LinearLayout built from XML. onFinishInflate creates the
 * HomeContentAdapter and a horizontal layout manager. setContent then fills the header, passes the
 * stats flag and index to the adapter, and loads the items. The adapter is lateinit, so setContent
 * must run after inflation finishes.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.R
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter

class LayoutContentRVLF : LinearLayout {

    private lateinit var adapter: HomeContentAdapter
    /**
     * Every constructor stores the context here. The "more" click casts it to Activity.
     */
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        mContext = context
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        mContext = context
    }

    private fun initRecyclerView() {
        adapter = HomeContentAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initRecyclerView()
    }

    /**
     * Only the decoration at index 0 is removed before the new one is added. If decorations are
     * only ever added through this method, the count stays at 1: with 0 it becomes 1, and with 1
     * it is removed and added back.
     */
    fun replaceItemDecoration(itemDecoration: RecyclerView.ItemDecoration) {
        if (findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount > 0) {
            findViewById<RecyclerView>(R.id.recyclerView).removeItemDecorationAt(0)
        }
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)
    }

    fun setContent(icon: String, lable: String, more: String, moreUrl: String, list: List<MultiItemEntity>, statsEnabled: Boolean, index: Int) {
        //lable
        findViewById<TextView>(R.id.tvLable).text = lable

        if (StringUtil.isNotEmpty(icon)) {
            // The check looks for "gif" anywhere in the icon string. On a match, a Fresco
            // controller with auto-played animations is used. Any other value loads as a plain
            // image URI.
            if (icon.contains("gif")) {
                val uri = Uri.parse(icon)
                val gifController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build()
                findViewById<SimpleDraweeView>(R.id.iv_rvlf_icon).controller = gifController
            } else {
                findViewById<SimpleDraweeView>(R.id.iv_rvlf_icon).setImageURI(icon)
            }
            findViewById<SimpleDraweeView>(R.id.iv_rvlf_icon).visibility = View.VISIBLE
        } else {
            // An empty icon hides the icon view and takes away its space.
            findViewById<SimpleDraweeView>(R.id.iv_rvlf_icon).visibility = View.GONE
        }
        //more
        if (more.isEmpty()) {
            findViewById<LinearLayout>(R.id.llMore).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llMore).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMore).text = more
            findViewById<LinearLayout>(R.id.llMore).setOnClickListener {
                // A click with an empty moreUrl does nothing. Otherwise mContext is cast to
                // Activity, which throws if the view was built with a context that is not an
                // Activity.
                if (StringUtil.isNotEmpty(moreUrl))
                    WebSchemeRedirect.handleWebClick(mContext as Activity, moreUrl, true)
            }
        }
        // The stats flag and index are given to the adapter before setNewData, so rows bound from
        // the new list see these values.
        adapter.setStatsEnabled(statsEnabled)
        adapter.setIndex(index)
        adapter.setNewData(list)
    }

    fun setLayoutManager(layoutManager: LinearLayoutManager) {
        // Without a recyclerView child, this call does nothing.
        if (findViewById<RecyclerView>(R.id.recyclerView) != null)
            findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(layoutManager)
    }

}

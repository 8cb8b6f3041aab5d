/*
 * Builds a list section as a LinearLayout: a title, a description, an optional "more" link and a
 * two-column grid of items. Every constructor calls initViews, which creates the views and the
 * LabelAdapter, so bindData can then run at any time after construction. bindData fills the
 * header, decides whether the link shows and where it leads, then hands the flag, position and
 * items to the adapter.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.recyclerview.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.view.adapter.LabelAdapter
import com.jalmerio.qbstory.view.activity.LabelListActivity
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.layout_content_0.view.*

class LayoutContentType0 : LinearLayout {
    private lateinit var root: View

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initViews()
    }

    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        initViews()
    }

    private fun initViews() {
        // With a null parent, the layout params on the inflated root are not applied; addView
        // gives it default ones.
        root = LayoutInflater.from(context).inflate(R.layout.layout_content_0, null)
        addView(root)
        adapter = LabelAdapter(arrayListOf())
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = adapter
    }

    private lateinit var adapter: LabelAdapter
    fun bindData(labelId: String, lable: String, desc: String, more: String, moreUrl: String, list: List<MultiItemEntity>, flag: Boolean, position: Int) {
        tvLable.text = lable
        tvDesc.text = desc
        // An empty label hides the link entirely, so moreUrl is not used.
        if (more.isEmpty()) {
            llMore.visibility = View.GONE
        } else {
            llMore.visibility = View.VISIBLE
            tvMore.text = more
            llMore.setOnClickListener {
                // A non-empty moreUrl is parsed and redirected; otherwise the label list screen
                // opens for labelId.
                if (moreUrl.isNotEmpty() ){
                     WebSchemeRedirect.handleInnerClick(context as Activity, Uri.parse(moreUrl), false);
                } else {
                    LabelListActivity.show(context, labelId, lable, LabelListActivity.TYPE_LABEL)
                }
            }
        }
        // The flag and position are set on the adapter before the items.
        adapter.setItw(flag)
        adapter.setLayoutType(position)
        adapter.setItems(list)
    }
}

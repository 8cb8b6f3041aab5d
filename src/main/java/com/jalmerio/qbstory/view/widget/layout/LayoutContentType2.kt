/*
 * Fills a titled vertical list section whose child views come from XML inflation rather than from
 * a layout inflated in code. The adapter is created only in onFinishInflate, so bindData must not
 * run before inflation finishes, or the lateinit adapter is still unset. bindData sets the title,
 * shows the icon only for a non-empty URI and shows the "more" row only for non-empty text.
 * Clicking "more" opens moreUrl and does nothing when moreUrl is empty.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter
import kotlinx.android.synthetic.main.layout_content_2.view.*

class LayoutContentType2 : LinearLayout {
    private lateinit var adapter: HomeContentAdapter


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    
    private fun initView() {
        var dc = mutableListOf<MultiItemEntity>()
        adapter = HomeContentAdapter(dc)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }
    
    fun bindData(icon: String, labelId: String, lable: String, more: String, moreUrl: String, list: List<MultiItemEntity>, statsEnabled: Boolean, index: Int) {
        tvLable.text = lable
        // An empty icon hides the image view entirely, so it takes no space in the row.
        if (StringUtil.isNotEmpty(icon)) {
            sdv_2_icon.setImageURI(icon)
            sdv_2_icon.visibility = View.VISIBLE
        } else {
            sdv_2_icon.visibility = View.GONE
        }

        if (more.isEmpty()) {
            llMore.visibility = View.GONE
        } else {
            llMore.visibility = View.VISIBLE
            tvMore.text = more
            llMore.setOnClickListener {
                if (moreUrl.isNotEmpty()) {
                    WebSchemeRedirect.handleWebClick(this@LayoutContentType2.context as Activity, moreUrl, false)
                }
            }
        }
        adapter.setStatsEnabled(statsEnabled)
        adapter.setIndex(index)
        adapter.setNewData(list)
    }

    // Deferred to here because recyclerView is a child from XML and does not exist yet during
    // construction.
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }
}

/*
 * Draws one scene entry: setData sets the tag name and subtitle text. It then reflects the
 * SceneInfo selection flag by showing or hiding a left-side marker and by setting the selected
 * state of the inner container.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalmerio.qbstory.ResIds.ViewIds
import com.jalmerio.qbstory.model.data.SceneInfo

class ItemSceneVh : RelativeLayout {
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun setData(sceneInfo: SceneInfo) {
        (findViewById(ViewIds.scene_title_tv) as TextView).text = sceneInfo.tagName
        (findViewById(ViewIds.scene_desc_tv) as TextView).text = sceneInfo.subTitle

        // Both branches set both views explicitly, so a reused row that was selected before is
        // reset when it is bound to an unselected scene. GONE also removes the marker's space from
        // the layout, unlike INVISIBLE.
        if (sceneInfo.isSelect) {
            (findViewById(ViewIds.item_scene_left_ll) as LinearLayout).visibility = View.VISIBLE
            (findViewById(ViewIds.item_scene_ll) as LinearLayout).setSelected(true)
        } else {
            (findViewById(ViewIds.item_scene_left_ll) as LinearLayout).visibility = View.GONE
            (findViewById(ViewIds.item_scene_ll) as LinearLayout).setSelected(false)
        }
    }
}

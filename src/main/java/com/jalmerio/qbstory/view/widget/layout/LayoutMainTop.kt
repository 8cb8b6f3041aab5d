/*
 * The top bar of the main screen. Its avatar image opens the drawer through a listener that the
 * host activity supplies. Tapping the user-center area records an Umeng event and opens
 * MyXiaoWoActivity, and tapping the search area records an event and opens StorySearchActivity
 * with an empty query. All listeners are attached and the avatar is first loaded in
 * onFinishInflate, so the bar must come from XML inflation. Hosts can call loadAvatar again later
 * to refresh the image.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.obdeno.common.util.StringUtils
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.view.activity.MainActivity
import com.jalmerio.qbstory.view.activity.MyXiaoWoActivity
import com.jalmerio.qbstory.view.activity.StorySearchActivity
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.layout_main_top.view.*

class LayoutMainTop : LinearLayout {
    // Stays null until setOnClickListenerDrawer gets a non-null listener, and until then taps on
    // the logo do nothing.
    internal var onClickListenerDrawer: MainActivity.DrawerClickListener? = null
    internal var mContent: Context
    /** -1 until set; IndexFragment sets 1 on the home tab (the left-out .java copy gates its home click events on it). */
    private var indexTab = -1

    constructor(context: Context) : super(context) {
        this.mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.mContent = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initClickListeners()
    }

    private fun initClickListeners() {
        // The logo view also shows the user's avatar, as loadAvatar draws onto this same view.
        this.iv_main_top_logo!!.setOnClickListener {

            if (onClickListenerDrawer != null) {
                onClickListenerDrawer!!.onDrawerButtonClick()
            }
        }

        this.user_center_ll!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The event is recorded before navigation, so each tap logs one event and starts
                // the activity once.
                MobclickAgent.onEvent(mContent, UMPoint.Index_My_Collect.value())
                MyXiaoWoActivity.start(mContent)
            }
        })
        this.llSearch!!.setOnClickListener {onSearchClick(it) }

        loadAvatar()
    }

    fun onSearchClick(view: View) {
        MobclickAgent.onEvent(mContent, UMPoint.Index_Search.value())
        StorySearchActivity.start(mContent, "")
    }

    fun setIndexTab(indexTab: Int) {
        this.indexTab = indexTab
    }

    fun setSearchHotTxt(txt: String) {
        indexSearchHotWordTv!!.text =txt
    }

    // A null argument is ignored, so this method can never clear a listener once it has been set.
    fun setOnClickListenerDrawer(listener: MainActivity.DrawerClickListener?) {
        if (null != listener)
            this.onClickListenerDrawer = listener
    }

    // Reads the avatar URL on every call, so calling it again after the user info changes
    // refreshes the image. It returns early while the synthetic lookup still yields no view.
    // Otherwise it loads the URL, or shows the default_avatar resource when StringUtils reports
    // the URL as empty.
    fun loadAvatar(){
        val avatarurl = UserInfoModel.getAvatarurl()
        if (null == iv_main_top_logo) {
            return
        }
        if (StringUtils.isNotEmpty(avatarurl)) {
            this.iv_main_top_logo!!.setImageURI(avatarurl)
        }else{
            this.iv_main_top_logo!!.setActualImageResource(R.mipmap.default_avatar)
        }
    }
}

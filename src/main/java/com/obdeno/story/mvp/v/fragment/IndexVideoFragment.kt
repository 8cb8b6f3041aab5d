/*
 * Builds the video home screen: a ViewPager of VideoLookFragment pages with a tab strip above it,
 * both driven by a JSON tab list stored in KeyValueStore under "TabsVideoConfig".
 * onActivityCreated moves the top bar below the status bar, then calls initTabs, which fills three
 * parallel lists of titles, types and fragments, hands them to the pager adapter and attaches the
 * page listeners. TabPageListener looks up tabTypes by page position, so the three lists must stay
 * index-aligned. fetchData does nothing here.
 */
package com.obdeno.story.mvp.v.fragment

import android.os.Build
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.obdeno.common.storage.KeyValueStore
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.ListUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.ScreenUtil
import com.jalmerio.qbstory.base.model.Constant
import com.obdeno.story.mvp.v.adapter.TabPagerAdapter as IndexVideoPagerAdapter
import com.obdeno.story.mvp.v.base.BasePageFragment
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip
import com.jalmerio.story.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_video_index.*

class IndexVideoFragment : BasePageFragment() {
    private var pagerAdapter: IndexVideoPagerAdapter? = null

    private val videoFragments = ArrayList<BasePageFragment>()
    private val tabTitles = ArrayList<String>()
    private val tabTypes = ArrayList<String>()

    override fun fetchData() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_index, container, false);
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On API 21 and above the top bar gets a top margin equal to the status bar height, so the
        // bar starts below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上 layoutMainTop 距离上边
            var statusBarHeight = ScreenUtil.getStatusBarHeight(activity)
            var params = layoutMainTopVideo.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, statusBarHeight, 0, 0)
        }
        initTabs()
    }

    private fun initTabs() {
        tabTitles.clear()
        tabTypes.clear()
        val videoTabs = KeyValueStore.getInstance().getString("TabsVideoConfig")
        // With no stored config nothing is parsed, and the title and type lists handed to the
        // adapter stay empty.
        if (ListUtil.isNotEmpty(videoTabs)) {
            val jsonArray = JSON.parseArray(videoTabs)
            if (ListUtil.isNotEmpty(jsonArray)) {
                videoFragments.clear()
                // Each entry gives Name for the tab title, Type for the check in TabPageListener,
                // and Id, which must be present because of the !!. An entry with Name "A", Type
                // "x" and Id 5 adds tab "A" showing VideoLookFragment.newInstance("5").
                for (i in 0..(jsonArray.size - 1)) {
                    val json = jsonArray.getJSONObject(i)
                    val type = json.getString("Type")
                    val name = json.getString("Name")
                    val id = json.getInteger("Id")!!
                    tabTitles.add(name)
                    tabTypes.add(type)
                    videoFragments.add(VideoLookFragment.newInstance(id.toString()))
                }
            }
        }

        pagerAdapter = IndexVideoPagerAdapter(childFragmentManager)
        // The strip is bound only after vpVideo has its adapter, since the strip reads its tabs
        // from that adapter.
        pagerAdapter?.let {
            it.setFragments(videoFragments)
            it.setTitles(tabTitles)
            vpVideo.setAdapter(it)
            tabLayoutVideo.setViewPager(vpVideo)
            styleTabStrip(tabLayoutVideo)
            vpVideo.addOnPageChangeListener(PageLogListener())
            tabLayoutVideo.setOnPageChangeListener(TabPageListener(this))
        }
        //搜索
        val hotWords = KeyValueStore.getInstance().getString("hot_word")
        // The search bar's hot text is set only when a hot_word value is stored.
        if (ListUtil.isNotEmpty(hotWords)) {
            layoutMainTopVideo.setSearchHotTxt((KeyValueStore.getInstance().getString("hot_word")))
        }
    }

    @Suppress("DEPRECATION")
    private fun styleTabStrip(tabStrip: PagerSlidingTabStrip) {
        tabStrip.setShouldExpand(true)
        tabStrip.dividerColor = resources.getColor(R.color.main_top_bg)
        tabStrip.dividerPaddingTopBottom = 16
        tabStrip.underlineHeight = 0
        tabStrip.underlineColor = resources.getColor(R.color.common_orange)
        tabStrip.indicatorHeight = 2
        tabStrip.indicatorColor = resources.getColor(R.color.common_orange)
        LogUtil.log("DensityUtil.px2sp(this,50)=" + DensityUtil.px2sp(activity, 50f))
        tabStrip.textSize = 17
        tabStrip.selectedTextColor = resources.getColor(R.color.common_orange)
        tabStrip.textColor = resources.getColor(R.color.common_black)
        tabStrip.tabPaddingLeftRight = 20
        tabStrip.tabMarginLeftRight = 0
        tabStrip.isFadeEnabled = false
        tabStrip.zoomMax = 0.1f
    }

    private class PageLogListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Only logs the selected index; the other callbacks are empty.
         */
        override fun onPageSelected(position: Int) {
            LogUtil.log("tag_testonPageSelected =" + position)
        }

    }

    private class TabPageListener constructor(private val fragment: IndexVideoFragment) : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            fragment.vpVideo.setCurrentItem(position)
            val hashMap = HashMap<String, String>()
            // The reported Position is 1-based: selecting the first tab, position 0, sends "1".
            hashMap["Position"] = (position + 1).toString() + ""
            MobclickAgent.onEvent(fragment.activity, "Catalog_Tab_Click", hashMap)

            // A second event is sent only when this tab's configured Type equals the CATE value.
            if (Constant.TabsConfigParams.CATE.value == fragment.tabTypes[position]) {
                MobclickAgent.onEvent(fragment.activity, "Classify_Click")
            }
        }
    }

}

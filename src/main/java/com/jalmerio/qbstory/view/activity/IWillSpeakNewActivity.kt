/*
 * Builds a list screen whose first row is a navigation block followed by story items, fed through
 * a CategoryPresenter callback. initView creates the callback and presenter, then requests navs.
 * When navs arrive, they are stored as the header and loadBannerAd is called with the current
 * page. Refresh restarts from the navs, while load-more calls loadBannerAd directly.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.model.data.NavData
import com.jalmerio.qbstory.model.eventbus.RecordDetailEvent
import com.jalmerio.qbstory.presenter.CategoryPresenter
import com.jalmerio.qbstory.view.adapter.IWillSpeakAdapter
import com.jalmerio.story.R

/**
 * 我要说
 *
 */
class IWillSpeakNewActivity : BaseListActivity(){

    /**
     * Holds the nav header and the page-zero items; it is cleared whenever navs arrive, so a
     * refresh does not stack headers.
     */
    val speakItems = mutableListOf<com.chad.library.adapter.base.entity.MultiItemEntity>()

    override fun createAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        // The adapter is created once with an empty list; rows arrive later through setListData.
        if(mAdapter == null){
            mAdapter = IWillSpeakAdapter(mutableListOf())
        }
        return mAdapter
    }

    private lateinit var mPresenter: CategoryPresenter

    private lateinit var iWillSpeakView: CategoryPresenter.CategoryView

    override fun initView() {
        showPlayerExpandMenu()
        hideToolbar()
        iWillSpeakView = object : CategoryPresenter.CategoryView {
            override fun showNavs(navData: NavData) {
                speakItems.clear()
                navData.countPerLine = 4
                speakItems.add(navData)
                // This request is chained after the header is stored, so page-zero items land
                // after the navs.
                mPresenter.loadBannerAd(page, pageSize)
            }

            override fun showStoryList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, totalCount: Int) {
                // On page zero the header and items are passed together; later pages pass only the
                // new list.
                if (page == 0) {
                    speakItems.addAll(list)
                    this@IWillSpeakNewActivity.setListData(speakItems, totalCount)
                } else {
                    this@IWillSpeakNewActivity.setListData(list, totalCount)
                }
            }

            override fun showMessage(code: String, msg: String) {
                this@IWillSpeakNewActivity.showError(code, msg)
            }
        }
        mPresenter = CategoryPresenter(iWillSpeakView)
        showLoading()
        requestData()
    }

    private fun requestData(){
        mPresenter.loadNavs()
    }

    override fun onRefresh() {
        requestData()
    }

    /**
     * A RecordDetailEvent reloads the screen through onRetryAction.
     */
    fun onEvent(event: RecordDetailEvent) {
        onRetryAction()
    }

    override fun onLoadMore() {
        // Load-more skips the nav request and calls loadBannerAd with the current page and
        // pageSize.
        mPresenter.loadBannerAd(page, pageSize)
    }

    override fun getLayoutId() = R.layout.activity_will_speak_new

    companion object launcher {
        fun start(context: Context) = context.startActivity(Intent(context, IWillSpeakNewActivity::class.java))
    }
}

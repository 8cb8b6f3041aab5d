/*
 * Shows the user's message list. initView wires an anonymous BaseListView into a NoticePresenter,
 * which hands each loaded page back through setListData or showError. The first load, refresh and
 * retry all go through requestData, which sends the current page and pageSize as strings. Tapping
 * a child view of a row opens that item's url through WebSchemeRedirect. launch sends logged-out
 * users to login instead.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.ActivityUtils
import com.obdeno.story.mvp.contract.BaseListView
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.MsgReturn
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.NoticePresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.adapter.MsgAdapter
import com.umeng.analytics.MobclickAgent

class MsgActivity : BaseListActivity() {
    private lateinit var presenter: NoticePresenter
    private lateinit var listView: BaseListView

    override fun initView() {
        setToolbarTitle("我的消息")
        listView=object :BaseListView {
            override fun showStoryList(list: MutableList<MultiItemEntity>, total: Int) {
                setListData(list,total)
            }

            override fun showMessage(code: String, msg: String) {
                showError(code,msg)
            }
        }
        // The presenter must exist before requestData runs, because reading the lateinit field
        // earlier would throw.
        presenter= NoticePresenter(listView)
        requestData()
        showLoading()
        // This fires only for taps on child views of a row, and the cast assumes every row is a
        // MsgReturn.ListBean.
        mRecyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener(){
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                val item=adapter!!.data[i] as MsgReturn.ListBean
                WebSchemeRedirect.handleWebClick(this@MsgActivity,item.url,false)
            }
        })
    }

    override fun onRefresh() {
        requestData()
    }

    override fun onRetry() {
        requestData()
    }

    override fun createAdapter(): BaseQuickAdapter<*,*> {
        // One MsgAdapter is created with an empty list and then reused, so repeated calls return
        // the same instance.
        if(mAdapter==null){
            mAdapter= MsgAdapter(ArrayList())
        }
        return mAdapter
    }

    private fun requestData(){
        presenter.loadNotices(page.toString(), pageSize.toString())
    }

    companion object {
        fun launch(context: Context){
            // The click event is recorded before the login check, so it is counted whether or not
            // the user is logged in.
            MobclickAgent.onEvent(App.getInstance() as Context?, UMPoint.Mine_News_Click.value())
            if(AppUtil.isLogin()){
                ActivityUtils.startActivity(context,MsgActivity::class.java, false, null)
            }else{
                LoginActivity.launch(context)
            }
        }
    }
}

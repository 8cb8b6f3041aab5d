/*
 * Lists the logged-in user's babies in a single unpaged list and opens EditBabyActivity to add or
 * edit one. EditBabyActivity reports back through an EditBabyEvent on EventBus. This activity
 * applies that event straight to the adapter's data instead of asking BabyPresenter to reload. The
 * activity is registered from onCreate until onDestroy, so events still arrive while the editor
 * covers it.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.IntentUtil
import com.obdeno.story.mvp.view.list.ListDataView
import com.jalmerio.qbstory.presenter.BabyPresenter
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.EditBabyEvent
import com.jalmerio.qbstory.model.data.MyBabyReturn
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.adapter.BabyAdapter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.story.R
import de.greenrobot.event.EventBus

class MyBabyActivity : BaseListActivity() {
    companion object {
        fun launch(context: Context) {
            // A user who is not logged in is sent to LoginActivity instead.
            if (AppUtil.isLogin()) {
                IntentUtil.startActivity(context, MyBabyActivity::class.java, false, null)
            } else {
                LoginActivity.launch(context)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_mybaby
    lateinit private var presenter: BabyPresenter
    lateinit private var listView: ListDataView

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = BabyAdapter(arrayListOf())
        }
        return mAdapter!!
    }

    override fun initView() {
        setEmptyPrompt("快去添加宝宝吧~")
        setToolbarTitle("我的宝宝")
        setRightTitleText("添加")
        // With paging and pull-to-refresh turned off, the list loads once in initView and then
        // changes only through events.
        setLoadMoreEnabled(false)
        setRefreshEnabled(false)
        listView = object : ListDataView {
            override fun onError(code: String, msg: String) {
                showError(code, msg)
            }

            // z is passed on as the has-more flag.
            override fun onListLoaded(list: List<MultiItemEntity>, page: Int, z: Boolean) {
                showListData(list, page, z)
            }
        }
        presenter = BabyPresenter(listView)
        loadBabies()
        showLoading()
        // A child-view click opens the editor for the bean at that position, which must be a
        // MyBabyBean.
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                EditBabyActivity.launch(this@MyBabyActivity, adapter.getData()[position] as MyBabyReturn.MyBabyBean)
            }
        })

        getRightTitleView().setOnClickListener {
            com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Child_Add.value())
            // A null bean opens the editor to add a new baby.
            EditBabyActivity.launch(this@MyBabyActivity, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadBabies() {
        presenter.requestBabyList()
    }

    override fun onRefresh() {
        loadBabies()
    }

    override fun onLoadMore() {
        // Reloads the whole list, since requestBabyList takes no page.
        loadBabies()
    }

    fun onEvent(msg: EditBabyEvent) {
        // An edit rewrites name, birthday and gender on every entry whose babyId matches; if none
        // matches, nothing changes. Any other event builds a new bean, e.g. a baby added to a list
        // of two becomes entry 0 of three.
        if (msg.isEdit()) {
            createAdapter().getData().forEach {
                it as MyBabyReturn.MyBabyBean
                if (TextUtils.equals(it.babyId, msg.babyId)) {
                    it.babyName = msg.name
                    it.birthday = msg.birth
                    it.gender = msg.gender
                }
            }
        } else {
            val myBabyBean = MyBabyReturn.MyBabyBean()
            myBabyBean.babyName = msg.name
            myBabyBean.birthday = msg.birth
            myBabyBean.gender = msg.gender
            myBabyBean.babyId = msg.babyId
            // A newly added baby goes to the top of the list
            (createAdapter().getData() as ArrayList<MyBabyReturn.MyBabyBean>).add(0, myBabyBean)
        }
        createAdapter().notifyDataSetChanged()
        // showContent replaces the empty prompt once the first baby is added.
        showContent()
    }
}

/*
 * Shows the must-listen album list in one unpaged load and reloads it when the user logs in, logs
 * out or edits the baby profile. initEvent wires item clicks and builds a MustListenView that
 * routes presenter results into the list and toolbar. It then starts the first load. Refresh and
 * each handled EventBus event call loadData again. The activity registers with EventBus in onStart
 * and unregisters in onDestroy, so events reach it only between those calls. After a login it also
 * fetches the user profile to update the cached user info, red point state and baby info.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import com.google.gson.reflect.TypeToken
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.JsonUtil
import com.jalmerio.qbstory.base.model.RedPointControlManager
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.GetAllNumReturn
import com.jalmerio.qbstory.model.data.GetUserInfoReturn
import com.jalmerio.qbstory.model.data.ItemSpecialData
import com.jalmerio.qbstory.model.eventbus.EditBabyInfoEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.MustListenPresenter
import com.jalmerio.qbstory.view.adapter.AlbumAdapter as MustListenAdapter
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.story.R

/**
 *
 * Notes: 必听
 *
 */
class MustListenActivity : BaseRefreshListActivity() {
    /**
     * Both are lateinit and are set in initEvent, so calling loadData before initEvent throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mustListenView: MustListenPresenter.MustListenView
    private lateinit var presenter: MustListenPresenter


    private fun loadData() {
        presenter.loadBiTingList()
    }


    /**
     * On success it stores the profile in UserInfoModel and caches msgRed in
     * RedPointControlManager. It passes msgRed > 0 to updateRedInfo, so 3 passes true and 0 passes
     * false. Baby info is cached only when it is present and its id is not "0". A null body or an
     * error callback changes nothing.
     */
    private fun fetchUserInfo() {
        ApiHelper.getApi()?.getUserInfo(object : ApiCallback<GetUserInfoReturn>() {
            override fun success(guir: GetUserInfoReturn?) {
                if (guir != null) {
                    val userInfo = guir
                    UserInfoModel.setUserInfo(userInfo)
                    //红点数设置
                    if (guir.notice != null) {
                        //缓存消息数
                        val tempInfo = GetAllNumReturn.NoticeInfo()
                        tempInfo.msgRed = guir.notice.msgRed
                        RedPointControlManager.getInstance().mineTabNum = tempInfo
                        RedPointControlManager.getInstance().updateRedInfo(guir.notice.msgRed > 0)
                    }
                    //缓存宝宝信息
                    if (guir.babyInfo != null && "0" != guir.babyInfo.id) {
                        UserInfoModel.setIsHaveBaby(JsonUtil.toJson(guir.babyInfo, object : TypeToken<String>() {
                        }.type))
                    }
                }
            }

            override fun error(code: String, error: String) {
            }
        })
    }


    override fun loadMore() {
        //无分页
    }

    /**
     * Creates one AlbumAdapter (imported as MustListenAdapter) over an empty list.
     * createItemDecoration casts adapter to that type, so the two must stay in step.
     */
    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            val temp = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
            adapter = MustListenAdapter(temp)
        }
        return adapter
    }

    /**
     * Adds half-dp dividers. The adapter acts as both visibility and margin provider, so it
     * decides each divider per item.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        val builder = HorizontalDividerItemDecoration.Builder(this)
        return builder.colorResId(R.color.divider)
            .sizeResId(R.dimen.dp_0_5)
            .visibilityProvider(adapter as MustListenAdapter)
            .marginProvider(adapter as MustListenAdapter)
            .build()
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * After a login, the code reloads the list and also fetches the profile so the cached user
     * info and red point state are updated.
     */
    fun onEvent(event: LoginInEvent) {
        loadData()
        //获取用户信息
        fetchUserInfo()
    }

    /**
     * A logout or an edited baby profile only reloads the list.
     */
    fun onEvent(event: LoginOutEvent) {
        loadData()
    }

    fun onEvent(event: EditBabyInfoEvent) {
        loadData()
    }

    /**
     * onStart can run many times while the activity lives, so the check stops it from registering
     * twice.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initEvent() {
        enableLoadMore(false)
        showPlayerExpandMenu()
        hideTopLine()
        recyclerView.setBackgroundColor(resources.getColor(R.color.white))
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(quickAdapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(quickAdapter, view, position)
                //头部
                if (quickAdapter!!.getItemViewType(position) == 20801) {
                    when (view!!.id) {
                        R.id.sdv_cover, R.id.tv_bt_head_login -> if (!AppUtil.isLogin()) {
                            com.umeng.analytics.MobclickAgent.onEvent(this@MustListenActivity, UMPoint.Must_Listen_Login.value())
                            LoginActivity.starter.start(this@MustListenActivity)
                        } else {
                            EditProfileActivity.launch(this@MustListenActivity)
                        }
                    }
                }
            }

            override fun onSimpleItemClick(quickAdapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The casts assume that items of view type 20803 are MustListenItem and items of
                // 20804 are ItemSpecialData. Other types are ignored.
                when (quickAdapter!!.getItemViewType(position)) {
                    20803 -> {
                        //查看全部
                        val item = quickAdapter.data[position] as MustListenPresenter.MustListenItem
                        MustListenMoreActivity.start(this@MustListenActivity, item.cateId, item.cateName)
                    }
                    20804 -> {
                        //点击进入专辑详情
                        val itemEntity = quickAdapter.data[position] as ItemSpecialData
                        AlbumDetailActivity.start(this@MustListenActivity, itemEntity.specialInfo.albumId)
                    }

                }
            }
        })

        mustListenView = object : MustListenPresenter.MustListenView {
            override fun showError(code: String, msg: String) {
                this@MustListenActivity.showError(code, msg)
            }

            override fun setListData(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, hasMore: Int) {
                super.setListData(list, hasMore)
            }


            // Sets the toolbar to the category name and always passes 1 as hasMore.
            override fun showListWithTitle(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, cateName: String) {
                setToolbarTitle(cateName)
                this@MustListenActivity.setListData(list, 1)
            }
        }
        presenter = MustListenPresenter(mustListenView)
        loadData()
        showLoading3()
    }


    /**
     * A refresh reloads the whole list, because there is no paging.
     */
    override fun refresh() {
        loadData()
    }

    companion object Starter {
        fun start(context: Context) {
            IntentUtils.startActivity(context, MustListenActivity::class.java, false, null)
        }
    }
}

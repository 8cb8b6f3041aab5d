/*
 * Shows a paged list of follow notices or fan notices, chosen by the type constructor parameter (0
 * or 1). initAfterViews builds a CommonListView that sets a type-specific empty prompt before
 * passing rows to setListData. It then creates CommentNoticePresenter, prepares the RecyclerView
 * and loads the first page. refresh and loadMore repeat loadMessages using the inherited offset
 * and pageSize. While registered with EventBus, from onCreate to onDestroy, it reloads through
 * onRetry on login, logout and AddAttentionEvent.
 */
package com.jalmerio.qbstory.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.jalmerio.qbstory.presenter.CommentNoticePresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.adapter.MsgAdapter
import com.jalmerio.story.R
import de.greenrobot.event.EventBus

/**
 * type is held only in the constructor parameter, which defaults to 0, and not in the arguments
 * Bundle.
 */
@SuppressLint("ValidFragment")
class MessageListFragment(private var type: Int = 0) : BaseRefreshFragment() {

    companion object Factory

    private lateinit var listView: CommonListView
    private lateinit var msgPresenter: CommentNoticePresenter

    // type: 0:关注, 1:粉丝
    override fun getLayoutResId(): Int {
        return R.layout.base_list_fragment
    }

    override fun initAfterViews() {
        listView = object : CommonListView {
            override fun showList(list: MutableList<MultiItemEntity>, total: Int) {
                // The prompt is set again on every result, before the rows are applied, so the
                // empty text always matches type.
                setEmptyPrompt(if (type == 0) "暂无关注数据" else "暂无粉丝数据")
                setListData(list, total)
            }

            override fun showError(code: String, msg: String) {
                this@MessageListFragment.showError(code, msg)
            }
        }
        msgPresenter = CommentNoticePresenter(listView)
        initRecyclerView()
        loadMessages()
    }

    /**
     * Any type other than 0 or 1 sends no request.
     */
    private fun loadMessages() {
        if (type == 0) {
            msgPresenter.loadFollowNotices(offset, pageSize)
        } else if (type == 1) {
            msgPresenter.loadFansNotices(offset, pageSize)
        }
    }

    override fun loadMore() {
        loadMessages()
    }

    override fun refresh() {
        loadMessages()
    }


    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null)
            mAdapter = MsgAdapter(ArrayList<MultiItemEntity>())
        return mAdapter
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.base_empty_scoll
    }

    override fun getRetryLayoutId(): Int {
        return R.layout.base_inner_retry_scoll
    }

    /**
     * The login prompt appears only when the user is logged out and type is 2. Otherwise the
     * inherited error view handling runs. The button in the prompt opens LoginActivity.
     */
    override fun initErrorView(errorView: View?) {
        if (!UserInfoModel.isLogin() && type == 2) {
            if (errorView != null) {
                (errorView.findViewById<View>(R.id.tvBaseMsg) as TextView).let {
                    // The TextView is kept in the inherited messageView field as well as having
                    // its text set.
                    messageView = it
                    messageView.text = "请先登录"
                }
                (errorView.findViewById<View>(R.id.tvButton) as TextView).let {
                    it.text = "登录"
                    it.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            LoginActivity.launch(activity!!)
                        }
                    })
                }
            }
        } else {
            super.initErrorView(errorView)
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

    fun onEvent(event: LoginInEvent) {
        onRetry()
    }

    /**
     * A logout also reloads the list, just as a login does.
     */
    fun onEvent(event: LoginOutEvent) {
        onRetry()
    }


    /**
     * Reloads the list so that a newly added follow appears.
     */
    fun onEvent(event: AddAttentionEvent) {
        onRetry()
    }

}

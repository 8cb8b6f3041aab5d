/*
 * Shows a paged list of story items in one of five modes chosen by the constructor's type, loading
 * pages through a StoryListPresenter that reports back through an anonymous CommonListView.
 * Refresh and load-more both call loadByType, which picks the presenter call by type. The follow
 * mode (type 2) needs a logged-in user and falls back to the retry view otherwise. While
 * registered with the default EventBus, from onCreate to onDestroy, the fragment reloads on login,
 * logout and follow changes, and switches pull-to-refresh off while a banner is touched.
 */
package com.jalmerio.qbstory.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.jalmerio.qbstory.model.eventbus.BannerTouchEvent
import com.jalmerio.qbstory.presenter.StoryListPresenter
import com.jalmerio.qbstory.view.adapter.SpeakAdapter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.story.R

@SuppressLint("ValidFragment")
class SpeakListFragment @SuppressLint("ValidFragment") constructor(private var type: Int = 0) : BaseRefreshFragment() {

    /**
     * Set in initAfterViews; refresh or loadMore before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var speakListPresenter: StoryListPresenter
    private lateinit var listView: CommonListView
    private var cache: HashMap<*, *>? = null

    override fun getLayoutResId(): Int {
        return R.layout.base_list_fragment
    }

    companion object {
        /**
         * Holds only the most recently created fragment, because each newInstance call replaces
         * it.
         */
        private var INSTANCE: SpeakListFragment? = null

        fun getInstance(): SpeakListFragment? {
            return INSTANCE
        }

        fun setInstance(instance: SpeakListFragment?) {
            INSTANCE = instance
        }

        /**
         * For example, newInstance(1) then newInstance(2) leaves getInstance returning the type-2
         * fragment.
         */
        fun newInstance(type: Int): SpeakListFragment {
            setInstance(SpeakListFragment(type))
            return getInstance()!!
        }
    }

    /**
     * Type 0 loads newest, 1 hot, 2 followed, 3 all talk and 4 all listen; any other type sends no
     * request. offset and pageSize come from the base class and are sent as strings.
     */
    private fun loadByType() {
        when {
            type == 0 -> speakListPresenter.loadNewest(offset.toString(), pageSize.toString())
            type == 1 -> speakListPresenter.loadHot(offset.toString(), pageSize.toString())
            type == 2 -> {
                if (UserInfoModel.isLogin()) {
                    speakListPresenter.loadFollowList(offset.toString(), pageSize.toString())
                } else {
                    // No request is made here; the retry view that appears is the one
                    // initErrorView turns into a login prompt.
                    showRetry()
                }
            }
            type == 3 -> {
                speakListPresenter.loadAllTalk(offset.toString(), pageSize.toString())
            }
            type == 4 ->
                speakListPresenter.loadAllListen(offset.toString(), pageSize.toString())
        }
    }

    // The follow list needs a logged-in user, so its error view becomes a login prompt.
    override fun initErrorView(view: View?) {
        // Login is checked when the error view is built, and any other case keeps the base class's
        // error view.
        if (!UserInfoModel.isLogin() && type == 2) {
            view?.let {
                messageView = it.findViewById(R.id.tvBaseMsg) as TextView
                messageView.text = "请先登录"
                val view = it.findViewById(R.id.tvButton) as TextView
                view.text = "登录"
                view.setOnClickListener {
                    // activity!! throws if the button is tapped while the fragment is detached.
                    LoginActivity.starter.launch(activity!!)
                }
            }
        } else {
            super.initErrorView(view)
        }
    }

    override fun getRetryLayoutId(): Int {
        return R.layout.base_inner_retry_scoll
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.base_empty_scoll
    }

    override fun loadMore() {
        loadByType()
    }

    override fun refresh() {
        loadByType()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // The adapter is built once, lazily, with an empty list, and later pages reach it through
        // setListData.
        if (mAdapter == null) {
            val list = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
            mAdapter = SpeakAdapter(list)
        }
        return mAdapter
    }

    override fun initAfterViews() {
        listView = (object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@SpeakListFragment.showError(code, msg)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                // The prompt is set before setListData so an empty follow list shows it.
                if (type == 2) {
                    setEmptyPrompt("暂无关注数据")
                }
                setListData(list, total)
            }

        })
        speakListPresenter = StoryListPresenter(listView)
        // The loading state stays until the presenter answers through showList or showError.
        showLoading()
        refresh()
    }

    fun clearCache() {
        cache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This EventBus version finds the onEvent methods by name, so renaming them stops
        // delivery.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Login and logout both retry, so a follow list rebuilds its error view with the new login
     * state.
     */
    fun onEvent(event: LoginInEvent) {
        onRetry()
    }

    fun onEvent(event: LoginOutEvent) {
        onRetry()
    }

    /**
     * A follow change reloads the list from its current offset and page size.
     */
    fun onEvent(event: AddAttentionEvent) {
        onRetry()
    }

    fun onEvent(event: BannerTouchEvent) {
        // Refresh is off while a finger is down on the banner and comes back on when it lifts.
        enableRefresh(!event.isTouchDown)
    }

}

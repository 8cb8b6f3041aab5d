/*
 * Shows the logged-in user's own feedback entries in a single list, with both refresh and
 * load-more turned off in initEvent. launch opens this screen only when AppUtil reports a login
 * and sends everyone else to LoginActivity. initEvent wraps a CommonListView in a
 * FeedbackPresenter, shows a loading state and loads once. Rows of type typeMy open
 * FeedbackDetailAcitivity with their FeedbackData.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.FeedbackData
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.FeedbackPresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.adapter.QuestionsAdapter
import com.jalmerio.story.R

class MyQuestionsAcitivity : BaseRefreshListActivity() {


    override fun loadMore() {
        loadList()
    }

    /**
     * Lazily creates the QuestionsAdapter over an empty list, then keeps returning the same
     * instance.
     */
    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {

        return if (questionsAdapter != null) questionsAdapter!!
        else {
            questionsAdapter = QuestionsAdapter(arrayListOf())
            return questionsAdapter!!
        }
    }


    companion object {
        fun launch(context: Context) {
            // The login gate runs at launch time only, and this screen does not check the login
            // again itself.
            if (AppUtil.isLogin()) {
                context.startActivity(Intent(context, MyQuestionsAcitivity::class.java))
            } else {
                LoginActivity.launch(context)
            }
        }
    }

    private var questionsAdapter: QuestionsAdapter? = null

    /**
     * The same callback object is passed to the presenter, which delivers list rows and errors
     * back through it.
     */
    private var listener: CommonListView? = null
    /**
     * Set in initEvent, and calling loadList earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: FeedbackPresenter
    fun loadList() {
        presenter.loadFeedbackList(offset, pageSize)
    }

    override fun initEvent() {
        setToolbarTitle("我的反馈")
        enableRefresh(false)
        enableLoadMore(false)
        recyclerView.setBackgroundColor(resources.getColor(R.color.white))
        recyclerView!!.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only typeMy rows react to a tap, and rows of other view types are ignored.
                when (adapter!!.getItemViewType(position)) {
                    QuestionsAdapter.typeMy -> {
                        // The cast relies on typeMy rows always holding FeedbackData.
                        val data = adapter.getItem(position) as FeedbackData
                        FeedbackDetailAcitivity.start(this@MyQuestionsAcitivity, data)
                    }

                }
            }
        })

        listener = object : CommonListView {
            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                setListData(list, total)
            }

            override fun showError(code: String, msg: String) {
                this@MyQuestionsAcitivity.showError(code, msg)
            }
        }
        presenter = FeedbackPresenter(listener as CommonListView)
        // The first load happens here, once per initEvent and not in onResume, so returning from a
        // detail screen does not reload the list.
        showLoading3()
        loadList()

    }

    override fun refresh() {
        loadList()
    }
}

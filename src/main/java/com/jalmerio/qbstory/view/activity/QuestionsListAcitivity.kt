package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import de.greenrobot.event.EventBus
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.widget.BadgeView2
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.QuesData
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.presenter.FeedbackPresenter
import com.jalmerio.qbstory.view.adapter.QuestionsAdapter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_question_list.*
import org.json.JSONObject

/**
 * Question list screen. The right-hand title "我的反馈" carries a badge, and the feedback row opens
 * FeedBackActivity.
 */
class QuestionsListAcitivity : BaseRefreshListActivity() {
    companion object {

        fun start(context: Context) {
            val intent = Intent(context, QuestionsListAcitivity::class.java)
            context.startActivity(intent)
        }
    }

    private var listView: CommonListView? = null
    private var questionsAdapter: QuestionsAdapter? = null
    lateinit var presenter: FeedbackPresenter
    var badgeView: BadgeView2? = null

    /**
     * The adapter is built once and the same instance is returned on every later call.
     */
    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (questionsAdapter == null) {
            questionsAdapter = QuestionsAdapter(ArrayList())
        }
        return questionsAdapter as QuestionsAdapter
    }

    override fun loadMore() {}

    fun loadUnreadFeedback() {
        ApiHelper.getApi()?.getUnreadFeedback(object : ApiCallback<String>() {

            // The badge is shown only when SeeTotal is exactly "1". Any other value, such as "0"
            // or "2", turns it off.
            override fun success(t: String) {
                JSONObject(t)
                val string = JSONObject(t).getString("SeeTotal")
                if (findViewById<TextView>(R.id.rightTitle) != null && badgeView != null) {
                    badgeView!!.setBadgeEnable(string == "1")
                }
            }

            override fun error(code: String, errorMsg: String) {

            }
        })
    }

    fun loadData() {
        presenter.loadProblemList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Login and logout both query the badge state again, because it depends on the current
     * account.
     */
    fun onEvent(event: LoginInEvent) {
        loadUnreadFeedback()
    }

    fun onEvent(event: CancelLoginEvent) {
        loadUnreadFeedback()
    }

    /**
     * onStart runs on every return to this screen, so a(this) is guarded by c(this). d(this) in
     * onDestroy pairs with it.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_question_list
    }

    override fun initEvent() {
        setToolbarTitle("常见问题")

        setRightTitle("我的反馈", Color.parseColor("#FFB600"))
        rightTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opening "my feedback" clears the badge right away. The next loadUnreadFeedback
                // result can turn it back on.
                if (badgeView != null) {
                    badgeView!!.setBadgeEnable(false)
                }
                MyQuestionsAcitivity.launch(this@QuestionsListAcitivity)
            }
        })

        // The badge is created and bound to rightTitle only once. Later initEvent calls keep the
        // existing one.
        if (badgeView == null) {
            badgeView = BadgeView2(this)
            val badge = badgeView!!
            badge.setBadgeNumber(0).setBadgeStyle(false, false).setBadgeMargin(0, 0, 0, 0).bindTarget(findViewById<TextView>(R.id.rightTitle))
        }

        ll_feedback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                FeedBackActivity.start(this@QuestionsListAcitivity)
            }
        })

        loadUnreadFeedback()
        // Refresh and paging are off, so the problem list arrives in a single load.
        enableRefresh(false)
        enableLoadMore(false)

        recyclerView.setBackgroundColor(resources.getColor(R.color.main_bg))
        recyclerView!!.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                // Only question rows react, and only to the more icon. The tap flips isExpend on
                // that item and redraws the whole list.
                if (adapter != null && adapter.getItemViewType(position) == QuestionsAdapter.typeTitle) {
                    when (view!!.id) {
                        R.id.iv_que_more -> {
                            (this@QuestionsListAcitivity.adapter.getItem(position) as QuesData).isExpend = !(this@QuestionsListAcitivity.adapter.getItem(position) as QuesData).isExpend
                            this@QuestionsListAcitivity.adapter.notifyDataSetChanged()
                        }
                    }
                } else if (adapter != null && adapter.getItemViewType(position) == QuestionsAdapter.typeMy) {
                }
            }
        })
        listView = object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@QuestionsListAcitivity.showError(code, msg)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, pageCount: Int) {
                setListData(list, pageCount)
            }

        }
        // The presenter must be assigned before loadData below. Reading the lateinit earlier
        // throws UninitializedPropertyAccessException.
        presenter = FeedbackPresenter(listView as CommonListView)
        showLoading3()
        loadData()

    }

    override fun refresh() {

    }
}

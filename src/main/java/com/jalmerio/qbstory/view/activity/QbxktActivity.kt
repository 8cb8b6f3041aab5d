/*
 * Shows one page of answer items from QbxktPresenter under a collapsing app bar, with a rules
 * dialog, the total count and a toolbar that restyles as the bar moves. onCreate sets up the views
 * and registers with EventBus. It then builds the AnswerView callback, hands it to a new presenter
 * and only then calls loadData, because loadData needs the presenter. showAnswer keeps the answer
 * text for the rules dialog, writes the count label and puts the list into the adapter. A
 * LoginInEvent repeats the same load, so the list is fetched again after login.
 */
package com.jalmerio.qbstory.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.IntentUtils
import com.jalmerio.qbstory.AppIds
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.presenter.QbxktPresenter
import com.jalmerio.qbstory.view.adapter.QbxktAdapter
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import java.util.ArrayList

class QbxktActivity : BaseRefreshListActivity(), View.OnClickListener {


    companion object Launcher {

        fun start(context: Context) {
            IntentUtils.startActivity(context, QbxktActivity::class.java, false, null)
        }
    }

    /**
     * The callback the presenter reports to; it must be assigned before the presenter is
     * constructed in onCreate.
     */
    private lateinit var comListView: QbxktPresenter.AnswerView
    private lateinit var presenter: QbxktPresenter
    private var qbxktAdapter: QbxktAdapter? = null

    /**
     * Holds the text from the last showAnswer call; it stays empty until the first response, so a
     * rules dialog opened earlier shows empty text.
     */
    var answerText = ""

    /**
     * Builds the adapter on the first call over an empty list and returns that same instance on
     * every later call.
     */
    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (qbxktAdapter == null) {
            val list = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
            qbxktAdapter = QbxktAdapter(list)
        }
        return qbxktAdapter as QbxktAdapter
    }

    /**
     * Loading more and refreshing both reload the whole list through loadData; showAnswer always
     * reports page 1.
     */
    override fun loadMore() {
        loadData()
    }

    override fun refresh() {
        loadData()
    }

    private fun loadData() {
        // The presenter is lateinit, so a call here before onCreate assigns it throws
        // UninitializedPropertyAccessException.
        showLoading3()
        presenter.loadAnswerList()
    }

    override fun onClick(v: View?) {
        when(v?.id){

        }
    }

    override fun getLayoutResId(): Int {

        return R.layout.activity_qbxkt
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        bindBackClick(findViewById(AppIds.ViewIds.iv_qbxkt_back))

        findViewById<LinearLayout>(AppIds.ViewIds.rightArea)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                DialogFactory.createQbxktRuleDialog(this@QbxktActivity,answerText).show()
            }

        })
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<Toolbar>(AppIds.ViewIds.toolbar_qbxkt))
        com.jaeger.library.StatusBarUtil.setLightMode(this)
        // Each state change reported by the app bar listener is passed to configureCrop to restyle
        // the toolbar.
        findViewById<AppBarLayout>(AppIds.ViewIds.appBarLayout)!!.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, verticalOffset: Int) {
                configureCrop(state)
            }
        })

        // Registration lets onEvent(LoginInEvent) receive posts; onDestroy unregisters it.
        de.greenrobot.event.EventBus.getDefault().register(this)
        showPlayerExpandMenu()
        // Load more and pull-to-refresh are both turned off, since the whole list arrives in one
        // response.
        enableLoadMore(false)
        enableRefresh(false)
        comListView = object :QbxktPresenter.AnswerView{
            @SuppressLint("SetTextI18n")
            override fun showAnswer(tanswerText: String, list: List<com.chad.library.adapter.base.entity.MultiItemEntity>, page: Int, storyCount: String) {
                answerText = tanswerText
                // For example, a storyCount of "12" gives the label "共12小知识".
                findViewById<TextView>(AppIds.ViewIds.tv_total_mpt)!!.text="共"+storyCount+"小知识"
                // The page is fixed at 1, whatever page value the presenter passed in.
                setListData(list,1)
            }

            override fun showError(code: String, msg: String) {
                this@QbxktActivity.showError(code,msg)
            }

        }
        // The presenter is built here because its constructor takes comListView, and this must
        // happen before loadData is called.
        presenter = QbxktPresenter(comListView)
        loadData()
    }

    // Switches the toolbar between its transparent (expanded) and white (collapsed) look.
    private fun configureCrop(state: AppBarStateChangeListener.State) {
        val activity = this
        // Only EXPANDED gets the transparent bar, the white icons and an empty title; every other
        // state gets the white bar with dark icons and the title.
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            findViewById<Toolbar>(AppIds.ViewIds.toolbar_qbxkt)!!.setBackgroundColor(resources.getColor(R.color.transparent))
            findViewById<ImageView>(AppIds.ViewIds.iv_qbxkt_back)!!.setImageResource(R.mipmap.ic_back_w)
            findViewById<ImageView>(AppIds.ViewIds.iv_qbxkt_help)!!.setImageResource(R.mipmap.ic_answer_help_w)
            (findViewById<TextView>(AppIds.ViewIds.tv_qbxkt_title))!!.text = ""
            com.jaeger.library.StatusBarUtil.setTranslucentForImageView(activity, 0, findViewById<Toolbar>(AppIds.ViewIds.toolbar_qbxkt))
        } else {
            findViewById<Toolbar>(AppIds.ViewIds.toolbar_qbxkt)!!.setBackgroundColor(resources.getColor(R.color.white))
            findViewById<ImageView>(AppIds.ViewIds.iv_qbxkt_back)!!.setImageResource(R.mipmap.ic_back_b)
            findViewById<ImageView>(AppIds.ViewIds.iv_qbxkt_help)!!.setImageResource(R.mipmap.ic_answer_help_g)
            (findViewById<TextView>(AppIds.ViewIds.tv_qbxkt_title))!!.text = "亲宝小课堂"
            com.jaeger.library.StatusBarUtil.setColor(activity, resources.getColor(R.color.white), 0)
        }
        // Light status-bar mode is set again in both branches, after that branch has set the
        // status bar color.
        com.jaeger.library.StatusBarUtil.setLightMode(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        de.greenrobot.event.EventBus.getDefault().unregister(this)
    }

    /**
     * The greenrobot EventBus of this package calls methods named onEvent by parameter type, so a
     * posted LoginInEvent triggers a reload.
     */
    fun onEvent(event: LoginInEvent) {
        loadData()
    }

}

/*
 * Shows one FAQ entry passed in through the intent, and lets the user vote it helpful or not
 * helpful or open the feedback screens. Launcher.start stores the QuesChildData as a serializable
 * extra under "quesChildData", and onCreate reads it back under the same key. Each vote calls the
 * problem API with "1" or "2" and the entry's id. A successful vote swaps the two thumb icons so
 * that only the chosen one looks pressed; a failed vote changes nothing. The FeedbackPresenter is
 * built with an EmptyListView, so any list results it delivers are dropped.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdeno.common.http.ApiCallback
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.AppIds
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.QuesData
import com.jalmerio.qbstory.presenter.FeedbackPresenter
import com.jalmerio.story.R

class QuestionsDetailAcitivity : BaseActivity() {


    lateinit var presenter:FeedbackPresenter
    private var listView: CommonListView? = null
    /**
     * Assigned only in onCreate from the intent extra; other classes can read it but not set it.
     */
    var quesChildData:QuesData.QuesChildData? = null
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions_detail)
        // The cast to a non-null type throws if the extra is missing or of another type.
        quesChildData = intent.getSerializableExtra("quesChildData") as QuesData.QuesChildData
        setToolbarTitle("常见问题")
        setRightTitle("我的反馈", Color.parseColor("#FFB600"))
        getRightTitleView().setOnClickListener {
            MyQuestionsAcitivity.launch(context = this@QuestionsDetailAcitivity)
        }
        findViewById<LinearLayout>(AppIds.ViewIds.ll_que_feedback)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                FeedBackActivity.start(this@QuestionsDetailAcitivity)
            }

        })
        findViewById<LinearLayout>(AppIds.ViewIds.ll_good_up)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If getApi returns null, the safe call skips the request without any feedback to
                // the user.
                ApiHelper.getApi()?.problem("1", quesChildData!!.id, object : ApiCallback<String>() {
                    override fun success(modeBase: String?) {
                        // modeBase!! throws if a success arrives with a null body.
                        showSuccess(modeBase!!)
                    }
                    // On failure, both icons keep their current state.
                    override fun error(code: String, errorMsg: String) {

                    }

                    // Sets the up icon to pressed and the down icon to its grey form.
                    fun showSuccess(t: String) {
                        findViewById<ImageView>(AppIds.ViewIds.iv_good_up)!!.setImageResource(R.mipmap.ic_good_up_p)
                        findViewById<ImageView>(AppIds.ViewIds.iv_good_down)!!.setImageResource(R.mipmap.ic_good_down_g)
                    }
                })
            }

        })

        findViewById<LinearLayout>(AppIds.ViewIds.ll_good_down)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The "2" vote mirrors the "1" vote above, with the icon roles swapped.
                ApiHelper.getApi()?.problem("2", quesChildData!!.id, object : ApiCallback<String>() {
                    override fun success(modeBase: String?) {
                        showSuccess(modeBase!!)
                    }
                    override fun error(code: String, errorMsg: String) {

                    }

                    fun showSuccess(t: String) {
                        findViewById<ImageView>(AppIds.ViewIds.iv_good_down)!!.setImageResource(R.mipmap.ic_good_down_p)
                        findViewById<ImageView>(AppIds.ViewIds.iv_good_up)!!.setImageResource(R.mipmap.ic_good_up_g)
                    }
                })
            }

        })
        findViewById<TextView>(AppIds.ViewIds.tv_que_title)!!.setText(quesChildData!!.title)
        findViewById<TextView>(AppIds.ViewIds.tv_que_answer)!!.setText(quesChildData!!.answer)
        // EmptyListView ignores every result, so the presenter's list callbacks have no visible
        // effect.
        listView=EmptyListView()
        presenter=FeedbackPresenter(listView as CommonListView)

    }
    companion object Launcher {
        fun start(context: Context, quesChildData:QuesData.QuesChildData) {
            val intent = Intent(context, QuestionsDetailAcitivity::class.java)
            // This key must match the one read in onCreate.
            intent.putExtra("quesChildData",quesChildData)
            context.startActivity(intent)
        }
    }

}

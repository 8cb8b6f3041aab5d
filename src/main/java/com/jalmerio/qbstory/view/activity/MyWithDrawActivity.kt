/*
 * Shows the amount and message passed by start. As soon as the screen is created, it posts a
 * WithDrawSuccessEvent, so listeners refresh without waiting for the user. The done button and the
 * back button only close the screen.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.obdeno.common.util.IntentUtils
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import com.jalmerio.qbstory.model.eventbus.WithDrawSuccessEvent

/**
 * The result of a withdrawal: the amount taken out (in yuan) and the server's message. The cash
 * screen reloads on WithDrawSuccessEvent.
 */
class MyWithDrawActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_my_withdraw)
        findViewById<TextView>(R.id.tv_title).text = "提现结果"
        bindBackClick(findViewById(R.id.iv_back))
        // A missing extra gives 0, shown as ¥0.00. Amounts get two decimals: 12.5f becomes ¥12.50.
        val money = intent.getFloatExtra("money", 0f)
        findViewById<TextView>(R.id.tv_withdraw_money).text = String.format("¥%.2f", money)
        findViewById<TextView>(R.id.tv_withdraw_message).text = intent.getStringExtra("message") ?: ""
        findViewById<TextView>(R.id.tv_withdraw_done).setOnClickListener { finish() }
        // Posted from onCreate, so each creation of this screen, including recreation after a
        // configuration change, posts one event.
        EventBus.getDefault().post(WithDrawSuccessEvent())
    }

    companion object LAUNCHER {
        fun start(context: Context, money: Float, message: String) {
            val bundle = Bundle()
            bundle.putFloat("money", money)
            bundle.putString("message", message)
            IntentUtils.startActivity(context, MyWithDrawActivity::class.java, false, bundle)
        }
    }
}

/*
 * Signs a user in with the phone number passed in the start bundle and a typed password, which
 * PasswordLoginPresenter receives in login. The presenter answers through a DataCallbacks object:
 * saveData and resetData show and hide the loading dialog, and loadData broadcasts LoginInEvent.
 * The screen links to code login and to LoginForgetPwdActivity with the same phone. It listens on
 * the default EventBus, so a login or cancel event from any login screen finishes it.
 */
package com.jalmerio.qbstory.view.activity.login

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.presenter.PasswordLoginPresenter
import com.jalmerio.qbstory.view.activity.AddBabyActivtiy
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_login_password.*
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus

class LoginPasswordActivity : BaseActivity(), View.OnClickListener {
    private var phone: String = ""
    /**
     * Assigned in onCreate before setupViews attaches the click listeners, so the assertion in
     * onClick holds.
     */
    private var presenter: PasswordLoginPresenter? = null

    companion object {
        fun start(context: Context, phone: String) {
            val bundle = Bundle()
            bundle.putString("phone", phone)
            IntentUtils.startActivity(context, LoginPasswordActivity::class.java, false, bundle)
        }
    }

    /**
     * Next is enabled for 6 to 15 characters inclusive, so 5 or 16 characters disable it and
     * restore the dim icon. The length comes from the validator field's text, not from s.
     */
    private val passwordTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val number = loginQbbVEt.getQbbValidatorEt().text.toString().length
            if (6 > number || 15 < number) {
                tv_next.isEnabled = false
                iv_phone.setImageResource(R.mipmap.mima3x)
            } else {
                tv_next.isEnabled = true
                iv_phone.setImageResource(R.mipmap.mima_hl3x)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login_password)
        setRightTitleText("取消")
        // Unlike the forgot-password screen, confirming here only posts CancelLoginEvent and
        // finishes. No logout call is made.
        rightTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val b =
                        DialogFactory.createConfirmWithTitleDialog(this@LoginPasswordActivity, "取消", "点击确认将回到未登录状态", "确认", "取消")
                b.setConfirmOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        b.dismiss()
                        EventBus.getDefault().post(CancelLoginEvent())
                        finish()
                    }
                })
                b.setCancelOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        b.dismiss()
                    }
                })
                b.show()
            }
        })
        phone = intent.extras.getString("phone", "")
        presenter = PasswordLoginPresenter(object : DataCallbacks {
            // Runs after a successful login; a user with no baby stored goes on to AddBabyActivtiy.
            override fun loadData() {
                //登录成功，发广播
                EventBus.getDefault().post(LoginInEvent())
                // The LoginInEvent posted just above also reaches this screen's onEvent, which
                // calls finish. The baby screen opens only when the stored flag is empty.
                if(StringUtil.isEmpty(UserInfoModel.getIsHaveBaby())){
                    AddBabyActivtiy.launch(this@LoginPasswordActivity)
                }
            }

            override fun saveData() {
                showLoading("正在登录...")
            }

            override fun resetData() {
                dismissLoading()
            }

        })
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setupViews() {
        tv_code_login.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_code_login.paint.isAntiAlias = true
        tv_next.isEnabled = false
        tv_next.setOnClickListener(this)
        tv_code_login.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)
        qbbValidatorEt.addTextChangedListener(passwordTextWatcher)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_next -> {
                // Logs the click to analytics before the request. The password is trimmed, so
                // surrounding spaces count toward the 6 to 15 check but are not sent.
                MobclickAgent.onEvent(this, UMPoint.Login_Button_Click.value())
                val pwd = loginQbbVEt.getQbbValidatorEt().text.toString()
                presenter!!.login(phone, pwd.trim())
            }
            R.id.tv_code_login -> {
                // finish only schedules the close, so this activity can still start
                // LoginCodeActivity on the next line.
                finish()
                LoginCodeActivity.start(this, phone)
            }
            R.id.tv_forget_password -> {
                // This screen stays open under the forgot-password flow and closes when that flow
                // ends in a LoginInEvent or CancelLoginEvent.
                LoginForgetPwdActivity.start(this, phone)
            }
        }
    }

    /**
     * EventBus finds both handlers by name while the activity is registered, from onCreate to
     * onDestroy.
     */
    fun onEvent(event: LoginInEvent) {
        finish()
    }

    fun onEvent(event: CancelLoginEvent) {
        finish()
    }

}

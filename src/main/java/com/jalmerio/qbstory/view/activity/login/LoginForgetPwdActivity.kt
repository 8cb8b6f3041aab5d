/*
 * Runs the forgotten-password flow for the phone number passed in the start bundle. Opening the
 * screen asks LoginCodePresenter to send a code, the user types a six-character code, and Next
 * asks the presenter to check it. The presenter answers through the LifecycleCallbacks object,
 * whose methods start the resend countdown, show or hide the loading dialog, and open
 * LoginSetPasswordActivity with the phone and the trimmed code. The activity is registered on the
 * default EventBus from onCreate to onDestroy, so a login or cancel event from any login screen
 * closes it.
 */
package com.jalmerio.qbstory.view.activity.login

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.IntentUtils
import com.jalmerio.qbstory.base.model.RedPointControlManager
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.presenter.LoginCodePresenter
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_login_code.*
import de.greenrobot.event.EventBus

class LoginForgetPwdActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in onCreate before setupViews attaches the click listeners, so the non-null
     * assertions in onCreate and onClick hold.
     */
    private var presenter: LoginCodePresenter? = null
    /**
     * Read once from the "phone" extra that start writes, and it falls back to an empty string
     * when the key is missing.
     */
    private var phone = ""

    companion object {
        fun start(context: Context, phone: String) {
            val bundle = Bundle()
            bundle.putString("phone", phone)
            IntentUtils.startActivity(context, LoginForgetPwdActivity::class.java, false, bundle)
        }
    }

    /**
     * Enables Next only when the code field holds exactly six characters, so 5 or 7 characters
     * disable it and restore the plain icon. Spaces count here, but the code is trimmed when it is
     * submitted.
     */
    private val authTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val auth = edit_auth.text.toString()
            if (auth.length == 6) {
                tv_next.isEnabled = true
                iv_code.setImageResource(R.mipmap.yanzhengma_hl3x)
            } else {
                tv_next.isEnabled = false
                iv_code.setImageResource(R.mipmap.yanzhengma3x)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login_code)
        setToolbarTitle("忘记密码")
        setRightTitleText("取消")
        // Confirming posts CancelLoginEvent so that other open login screens finish too, then
        // clears the session through logout before this screen closes.
        rightTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val b =
                        DialogFactory.createConfirmWithTitleDialog(this@LoginForgetPwdActivity, "取消", "点击确认将回到未登录状态", "确认", "取消")
                b.setConfirmOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        b.dismiss()
                        EventBus.getDefault().post(CancelLoginEvent())
                        logout()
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
        // onStart starts the countdown and shows where the code went, onStop passes the entered
        // code to the set-password screen, and onResume and onPause show and hide the loading
        // dialog.
        presenter = LoginCodePresenter(object : LifecycleCallbacks {
            override fun onStart() {
                loginTimeBtn.startCountDown()
                tv_desc.text = "已发送验证码至$phone"
                tv_desc.visibility = View.VISIBLE
            }

            override fun onStop() {
                val auth = edit_auth.text.toString()
                LoginSetPasswordActivity.launch(this@LoginForgetPwdActivity, phone, auth.trim(), true)
            }

            override fun onResume() {
                showLoading("正在登录...")
            }

            override fun onPause() {
                dismissLoading()
            }

        })
        setupViews()
        // Uses the same "3" argument as the resend and checkCode calls in onClick.
        presenter!!.sendMobileCode(phone, "3")
        tv_desc.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setupViews() {
        tv_password_login.visibility = View.GONE
        tv_password_login.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_password_login.paint.isAntiAlias = true
        tv_next.isEnabled = false
        tv_next.setOnClickListener(this)
        tv_password_login.setOnClickListener(this)
        loginTimeBtn.setIdleText("获取验证码").setOnClickListener(this)
        edit_auth.addTextChangedListener(authTextWatcher)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Resending hides the destination text until onStart shows it again for the new code.
            R.id.loginTimeBtn -> {
                tv_desc.visibility = View.INVISIBLE
                presenter!!.sendMobileCode(phone, "3")
            }
            R.id.tv_next-> {
                val auth = edit_auth.text.toString()
                presenter!!.checkCode(phone, auth.trim(), "3")
            }
            R.id.tv_password_login-> {
                finish()
            }
        }
    }

    /**
     * Nested callback for the loginOut request. Its success handler does nothing, so the local
     * cleanup in logout does not wait for the response.
     */
    class LoginForgetPwdLogoutCallback : ApiCallback<Void>() {
        override fun success(v: Void?) {

        }
    }

    /**
     * EventBus finds these handlers by the method name onEvent while the activity is registered. A
     * finished login or a cancel closes this screen.
     */
    fun onEvent(event: LoginInEvent) {
        finish()
    }

    fun onEvent(event: CancelLoginEvent) {
        finish()
    }

    /**
     * Sends the loginOut request without waiting for it, then clears the red-point data and the
     * stored user info. Both events are posted sticky, so a subscriber that registers later with
     * registerSticky still receives the latest one.
     */
    private fun logout() {
        // 注销
        val api = ApiHelper.getApi()
        api?.loginOut(LoginForgetPwdLogoutCallback())
        RedPointControlManager.getInstance().clearAllData()
        EventBus.getDefault().postSticky(AllNoticeEvent())
        UserInfoModel.clearUserInfo()
        EventBus.getDefault().postSticky(LoginOutEvent())
    }
}

/*
 * Logs a user in with an SMS code for a phone number passed in through start(). onCreate requests
 * a code immediately, and the presenter then drives the callbacks object: onStart once a code is
 * sent (countdown and description), onResume and onPause around the request as a loading dialog,
 * and onStop after login succeeds. After success, an account with no password continues to
 * LoginSetPasswordActivity with the phone and the entered code; otherwise LoginInEvent is posted
 * and, if there is no baby, the add-baby screen opens. The next button is enabled only while
 * exactly six characters are entered. The EventBus registration closes the activity on
 * LoginInEvent or CancelLoginEvent.
 */
package com.jalmerio.qbstory.view.activity.login

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.TimeButton
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import com.jalmerio.qbstory.AppIds
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.presenter.LoginCodePresenter
import com.jalmerio.qbstory.view.activity.AddBabyActivtiy
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R

/**
 * 验证码登录
 */
class LoginCodeActivity : BaseActivity(), View.OnClickListener {
    private var isNewUser: Boolean = false
    private var presenter: LoginCodePresenter? = null
    private var phone = ""//输入登陆手机号

    /**
     * A fresh object is built on each read; it is read once, when the presenter is constructed.
     */
    private val callbacks: LifecycleCallbacks
        get() = object : LifecycleCallbacks {
            override//验证码已发送 开始倒计时
            fun onStart() {
                (findViewById<TimeButton>(AppIds.ViewIds.loginTimeBtn)).startCountDown()
                (findViewById<TextView>(AppIds.ViewIds.tv_desc)).text = "已发送验证码至" + phone
                (findViewById<TextView>(AppIds.ViewIds.tv_desc)).visibility = View.VISIBLE
            }

            override//验证码输入成功后 进入下一个流程
            fun onStop() {
                // In this branch no LoginInEvent is posted, so this activity stays open behind the
                // password screen.
                if (UserInfoModel.getIsSetPassword() == 0)
                //没有设置密码
                    LoginSetPasswordActivity.launch(this@LoginCodeActivity, phone, findViewById<EditText>(AppIds.ViewIds.edit_auth).text
                            .toString().trim(), false)
                else {
                    MobclickAgent.onEvent(this@LoginCodeActivity, UMPoint.Login_Succ.value())
                    // Delivered synchronously to this activity's own onEvent, which calls
                    // finish(). The lines after it still run, because finish() does not stop
                    // execution.
                    EventBus.getDefault().post(LoginInEvent())
                    UserInfoModel.setLoginPhone(phone)
                    //有宝宝信息则直接进入主页面  没有宝宝信息则添加宝宝页面
                    if (!StringUtil.isTrue(UserInfoModel.getIsHaveBaby()))
                        // Launched from this activity, which is already finishing, so the add-baby
                        // screen is what remains.
                        AddBabyActivtiy.launch(this@LoginCodeActivity)
                }
            }

            override//页面加载时候显示等待框
            fun onResume() {
                showLoading("正在登录...")
            }

            override//页面加载结束后 隐藏等待框
            fun onPause() {
                dismissLoading()
            }
        }

    private val textWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Counts raw length without trimming, e.g. "12345" and "1234567" disable the
                // button and "123456" enables it. onClick trims before sending.
                if (findViewById<EditText>(AppIds.ViewIds.edit_auth).text.toString().length == 6) {
                    (findViewById<View>(AppIds.ViewIds.tv_next) as TextView).isEnabled = true
                    findViewById<ImageView>(AppIds.ViewIds.iv_code).setImageResource(R.mipmap.yanzhengma_hl3x)
                } else {
                    (findViewById<View>(AppIds.ViewIds.tv_next) as TextView).isEnabled = false
                    findViewById<ImageView>(AppIds.ViewIds.iv_code).setImageResource(R.mipmap.yanzhengma3x)
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login_code)
        setToolbarTitle("验证码登录")
        setRightTitleText("取消")
        rightTitleView.setOnClickListener {
            val dialog = DialogFactory.createConfirmWithTitleDialog(
                    this@LoginCodeActivity, "取消", "点击确认将回到未登录状态", "确认", "取消")
            dialog.setConfirmOnClickListener(View.OnClickListener {
                dialog.dismiss()
                EventBus.getDefault().post(CancelLoginEvent())
                finish()
            })
            dialog.setCancelOnClickListener(View.OnClickListener { dialog.dismiss() })
            dialog.show()
        }
        // Keys must match start(). Callers that leave out isNewUser get false.
        phone = intent.extras.getString("phone", "")
        isNewUser = intent.extras.getBoolean("isNewUser", false)

        presenter = LoginCodePresenter(callbacks)

        initListeners()

        // The same request is repeated from the countdown button in onClick.
        presenter!!.sendMobileCode(phone, "1")
        (findViewById<TextView>(AppIds.ViewIds.tv_desc)).visibility = View.INVISIBLE

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun onEvent(loginInEvent: LoginInEvent) {
        finish()
    }

    fun onEvent(event: CancelLoginEvent) {
        finish()
    }

    private fun initListeners() {
        // Assigning flags replaces every existing paint flag, so antialiasing has to be set again
        // on the next line.
        findViewById<TextView>(AppIds.ViewIds.tv_password_login).paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        findViewById<TextView>(AppIds.ViewIds.tv_password_login).paint.isAntiAlias = true//抗锯齿

        //需要输入验证码后才可以点击下一步 否则不可以
        (findViewById<View>(AppIds.ViewIds.tv_next) as TextView).isEnabled = false

        (findViewById<View>(AppIds.ViewIds.tv_next) as TextView).setOnClickListener(this)//下一步
        (findViewById<TextView>(AppIds.ViewIds.tv_password_login)).setOnClickListener(this)//密码登录
        //验证码登录 发送验证码倒计时
        (findViewById<TimeButton>(AppIds.ViewIds.loginTimeBtn))
                .setIdleText("获取验证码")
                .setOnClickListener(this)
        (findViewById<View>(AppIds.ViewIds.edit_auth) as EditText).addTextChangedListener(textWatcher)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_next -> {
                MobclickAgent.onEvent(this, UMPoint.Login_Button_Click.value())
                val code = findViewById<EditText>(AppIds.ViewIds.edit_auth).text.toString().trim()
                // Sends the trimmed code; presenter is non-null here because onCreate creates it
                // before the listeners can fire.
                presenter!!.loginByCode(phone, code)
            }
            R.id.loginTimeBtn -> {
                (findViewById<TextView>(AppIds.ViewIds.tv_desc)).visibility = View.INVISIBLE
                presenter!!.sendMobileCode(phone, "1")

            }
            R.id.tv_password_login -> {
                // finish() only schedules closing, so this context is still valid for starting the
                // password login screen.
                finish()
                LoginPasswordActivity.start(this, phone)
            }
        }
    }


    companion object {

        /** isNewUser: the number has no account yet, so the code step registers it. */
        @JvmOverloads
        fun start(context: Context, phone: String, isNewUser: Boolean = false) {
            // Uses the same bundle keys that onCreate reads; @JvmOverloads also gives Java callers
            // a two-argument form.
            val bundle = Bundle()
            bundle.putString("phone", phone)
            bundle.putBoolean("isNewUser", isNewUser)
            IntentUtils.startActivity(context, LoginCodeActivity::class.java, false, bundle)
        }
    }
}

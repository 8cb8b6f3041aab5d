/*
 * Collects a login password for a phone number and verification code that start() carries in as
 * extras, and submits all three through BindMobilePresenter. The isBindPhone flag chosen by the
 * caller decides two things: whether the cancel action asks for confirmation and logs out, and
 * what happens after success (a task-complete dialog, or analytics plus an add-baby screen). The
 * text watcher keeps the next button enabled only for 6 to 15 characters, and onClick hands the
 * trimmed password to the presenter. The presenter reports back through the callbacks object. The
 * activity is registered on EventBus from onCreate to onDestroy, so a LoginInEvent or
 * CancelLoginEvent posted anywhere closes it.
 */
package com.jalmerio.qbstory.view.activity.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import com.jalmerio.qbstory.AppIds
import com.jalmerio.qbstory.base.model.RedPointControlManager
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.LoginReturn
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.presenter.BindMobilePresenter
import com.jalmerio.qbstory.view.activity.AddBabyActivtiy
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.qbstory.view.widget.QbbValidatorEtPassWord
import com.jalmerio.story.R

/** 设置登录密码 */
class LoginBindSetPasswordActivity : BaseActivity(), View.OnClickListener {
    private var presenter: BindMobilePresenter? = null
    private var bindPhone = false
    private var phone = ""
    private var code = ""

    private//登录成功回调
    /**
     * The getter builds a new callback object on every read; it is read only once, when the
     * presenter is created in onCreate.
     */
    val callbacks: LoginDataCallbacks
        get() = object : LoginDataCallbacks {
            override//获取数据前
            fun onRequestStart() {
                showLoading("正在加载...")
            }

            override fun onLoginData(t: LoginReturn) {
                // With EventBus's default delivery this synchronously reaches this activity's own
                // onEvent(LoginInEvent) as well, so finish() is already requested before the
                // branch below runs.
                EventBus.getDefault().post(LoginInEvent())
                // Reads the flag taken from the launching intent, so the bind and login flows
                // diverge here.
                if (isBindPhone) {
                    DialogFactory.showTaskCompleteDialog(t.taskCompleteInfo)
                } else {
                    MobclickAgent.onEvent(this@LoginBindSetPasswordActivity, UMPoint.Login_Succ.value())
                    //判断有没有宝宝
                    if (!StringUtil.isTrue(UserInfoModel.getIsHaveBaby()))
                    //显示添加宝宝界面
                        AddBabyActivtiy.launch(this@LoginBindSetPasswordActivity)
                }
                // Runs in both branches, so the screen closes after success even if no event
                // subscriber finishes it.
                finish()
            }

            override//获取数据后
            fun onRequestEnd() {
                dismissLoading()
            }
        }

    val isBindPhone: Boolean
        get() = bindPhone

    private val textWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val validatorEt = findViewById<QbbValidatorEtPassWord>(AppIds.ViewIds.loginQbbVEt)
                val length = validatorEt.qbbValidatorEt.text.toString().length
                // Length is counted before trimming, e.g. "abc12" (5) disables and "abc123" (6)
                // enables. Six spaces also enable the button, which is why onClick trims and
                // checks for empty again.
                if (6 > length || 15 < length) {
                    (findViewById<TextView>(AppIds.ViewIds.tv_next)).isEnabled = false
                    // Switches the icon between its plain and highlighted images together with the
                    // button state.
                    findViewById<ImageView>(AppIds.ViewIds.iv_phone).setImageResource(R.mipmap.mima3x)
                } else {
                    (findViewById<TextView>(AppIds.ViewIds.tv_next)).isEnabled = true
                    findViewById<ImageView>(AppIds.ViewIds.iv_phone).setImageResource(R.mipmap.mima_hl3x)
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login_password)
        setToolbarTitle("设置登录密码")
        // intent.extras is used without a null check, so the activity expects to be launched
        // through start().
        phone = intent.extras.getString("phone", "")
        code = intent.extras.getString("code", "")
        bindPhone = intent.extras.getBoolean("isBindPhone", false)
        // Only the login flow gets a visible cancel label, but the click listener below is
        // installed in both flows.
        if (!bindPhone) {
            setRightTitleText("取消")
            resetActionBar()
        }
        //重置密码取消 回到未登录
        rightTitleView.setOnClickListener {
            if (!isBindPhone) {
                val dialog = DialogFactory.createConfirmWithTitleDialog(
                        this@LoginBindSetPasswordActivity, "取消", "点击确认将回到未登录状态",
                        "确认", "取消")
                dialog.setConfirmOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                    EventBus.getDefault().post(CancelLoginEvent())
                    // Logs out before finishing, so the user is left signed out rather than half
                    // logged in.
                    performLogout()
                    finish()
                })
                dialog.setCancelOnClickListener(View.OnClickListener { dialog.dismiss() })
                dialog.show()
            } else {
                // The bind flow cancels without confirmation and without touching the session.
                EventBus.getDefault().post(CancelLoginEvent())
                finish()
            }
        }
        // Must run before any click, since onClick dereferences presenter with !!.
        presenter = BindMobilePresenter(callbacks)


        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * de.greenrobot EventBus finds subscriber methods by the name onEvent and the parameter type.
     */
    fun onEvent(loginInEvent: LoginInEvent) {
        finish()
    }

    fun onEvent(event: CancelLoginEvent) {
        finish()
    }

    private fun initListeners() {
        findViewById<LinearLayout>(AppIds.ViewIds.ll_bottom).visibility = View.GONE
        //需要输入登录后才可以点击下一步 否则不可以
        findViewById<TextView>(AppIds.ViewIds.tv_next).isEnabled = false
        findViewById<TextView>(AppIds.ViewIds.tv_next).setOnClickListener(this)
        // Attached to qbbValidatorEt directly, while the watcher reads the text through the
        // loginQbbVEt wrapper.
        findViewById<EditText>(AppIds.ViewIds.qbbValidatorEt).addTextChangedListener(textWatcher)
    }

    /** 退出登录*/
    private fun performLogout() {
        val api = ApiHelper.getApi()
        // The server call is skipped when no api is available, but local state is still cleared
        // below.
        api?.loginOut(LoginOutCallback())
        RedPointControlManager.getInstance().clearAllData()
        // Posted sticky so that subscribers registering after this point still receive the notice
        // reset and the logout.
        EventBus.getDefault().postSticky(AllNoticeEvent())
        // Cleared after the red-point data and before LoginOutEvent, so LoginOutEvent subscribers
        // find no user info.
        UserInfoModel.clearUserInfo()
        EventBus.getDefault().postSticky(LoginOutEvent())
    }

    /**
     * The server's logout reply is ignored; only the success hook is overridden, and it is empty.
     */
    class LoginOutCallback : ApiCallback<Void>() {
        override fun success(aVoid: Void?) {

        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_next -> {
                val valiEt = findViewById<QbbValidatorEtPassWord>(AppIds.ViewIds.loginQbbVEt)
                val password = valiEt.qbbValidatorEt.text.toString().trim()
                // Catches whitespace-only input that passed the length check in the watcher.
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show("密码不能为空")
                    return
                }
                presenter!!.bindMobile(phone, code, password)
            }
        }
    }

    companion object {

        /**
         * The keys put here are the ones onCreate reads back. A missing key yields "" or false.
         */
        fun start(context: Context, phone: String, code: String, isBindPhone: Boolean) {
            val bundle = Bundle()
            bundle.putString("phone", phone)
            bundle.putString("code", code)
            bundle.putBoolean("isBindPhone", isBindPhone)
            IntentUtils.startActivity(context, LoginBindSetPasswordActivity::class.java, false, bundle)
        }
    }
}

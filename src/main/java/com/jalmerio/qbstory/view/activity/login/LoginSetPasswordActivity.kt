/*
 * Lets a user type a password to either log in or, when reached through the forgot-password flow,
 * reset it with the phone and code passed in the launch bundle. launch writes phone, code and
 * isForget into the bundle; onCreate reads them back and builds a LoginPresenter whose success
 * callback posts LoginInEvent. This activity is registered on EventBus from onCreate to onDestroy,
 * so its own LoginInEvent or CancelLoginEvent posts come back to its onEvent handlers, which
 * finish it. The toolbar cancel button and the back key show the same confirmation, which cancels
 * the login, logs out and closes the screen.
 */
package com.jalmerio.qbstory.view.activity.login

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import de.greenrobot.event.EventBus
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.RedPointControlManager
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.presenter.LoginPresenter
import com.jalmerio.qbstory.view.activity.AddBabyActivtiy
import com.jalmerio.qbstory.view.activity.LoadCallback
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_login_password.*

/**
 * 类描述:设置密码
 */
class LoginSetPasswordActivity : BaseActivity(), View.OnClickListener {
    // Created in onCreate; the non-null assertions in onClick depend on that having run.
    private var presenter: LoginPresenter? = null
    private var phone = ""
    private var code = ""
    // When true, the next button calls findPassword with phone and code instead of login, and the
    // add-baby step is skipped on success.
    private var isForget = false
    override fun onClick(v: View) {

        when (v.id) {
            R.id.tv_next -> {
                // The text is trimmed here but the watcher counts untrimmed length, so six spaces
                // enable the button and then hit the empty check.
                var pwd = loginQbbVEt.qbbValidatorEt.text.toString().trim()
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show("密码不能为空")
                    return
                }
                // Only onLoadFailure dismisses this; on success the screen finishes through
                // LoginInEvent instead.
                showLoading("正在加载...")
                if (isForget)
                    presenter!!.findPassword(pwd, phone, code)
                else
                    presenter!!.login(pwd)
            }
            R.id.tv_code_login -> {
                LoginCodeActivity.start(this, phone)
            }
            R.id.tv_forget_password -> {
                LoginForgetPwdActivity.start(this, phone)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login_password)
        setToolbarTitle("设置登录密码")
        setRightTitleText("取消")
        resetActionBar()
        rightTitleView.setOnClickListener {
            val dialogConfirmWithTitleDialog = DialogFactory.createConfirmWithTitleDialog(this, "取消",
                    "点击确认将回到未登录状态", "确认", "取消")
            dialogConfirmWithTitleDialog.setConfirmOnClickListener(View.OnClickListener {
                dialogConfirmWithTitleDialog.dismiss()
                // This activity's own onEvent(CancelLoginEvent) also receives this and calls
                // finish.
                EventBus.getDefault().post(CancelLoginEvent())
                logoutFrom()
                finish()
            })
            dialogConfirmWithTitleDialog.setCancelOnClickListener(View.OnClickListener {
                dialogConfirmWithTitleDialog.dismiss()
            })
            dialogConfirmWithTitleDialog.show()
        }
        // A missing key falls back to an empty string, or false for isForget.
        phone = intent.extras.getString("phone", "")
        code = intent.extras.getString("code", "")
        isForget = intent.extras.getBoolean("isForget", false)
        presenter = LoginPresenter(object : LoadCallback {
            override fun onLoadSuccess() {
                // This reaches onEvent(LoginInEvent) here, which finishes the activity; the
                // add-baby screen below is still started from it.
                EventBus.getDefault().post(LoginInEvent())
                // After a normal login, a user with no baby stored goes on to add one.
                if (StringUtil.isEmpty(UserInfoModel.getIsHaveBaby())&&!isForget ) {
                    AddBabyActivtiy.launch(this@LoginSetPasswordActivity)
                }
            }

            override fun onLoadFailure() {
                dismissLoading()
            }
        })
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initViews() {
        // Both alternate links start hidden; their listeners are still attached below.
        tv_forget_password.visibility = View.GONE
        tv_code_login.visibility = View.GONE
        // Assigning flags replaces every other paint flag, which is why anti-aliasing is switched
        // back on next.
        tv_code_login.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_code_login.paint.isAntiAlias = true

        // Stays disabled until the watcher sees a password of valid length.
        tv_next.isEnabled = false
        tv_next.setOnClickListener(this)
        tv_code_login.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)
        qbbValidatorEt.addTextChangedListener(passwordWatcher)
    }

    // EventBus of this library finds handlers by the method name onEvent, so both handlers must
    // keep that name.
    fun onEvent(event: LoginInEvent) {
        finish()
    }

    fun onEvent(event: CancelLoginEvent) {
        finish()
    }

    companion object {

        /**
         * 启动Activity
         *
         * @param context
         */
        fun launch(context: Context, phone: String, code: String, isForget: Boolean) {
            // These keys must match the ones onCreate reads.
            val bundle = Bundle()
            bundle.putString("phone", phone)
            bundle.putString("code", code)
            bundle.putBoolean("isForget", isForget)

            IntentUtils.startActivity(context, LoginSetPasswordActivity::class.java, false, bundle)
        }
    }

    private fun logoutFrom() {
        // The server result is ignored; local login state is cleared right away without waiting
        // for the response.
        ApiHelper.getApi()?.loginOut(object : ApiCallback<Void>() {

            override fun success(`object`: Void?) {

            }

        })
        RedPointControlManager.getInstance().clearAllData()
        // Sticky posts stay available to subscribers that register after this call.
        EventBus.getDefault().postSticky(AllNoticeEvent())
        UserInfoModel.clearUserInfo()
        EventBus.getDefault().postSticky(LoginOutEvent())
    }

    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val length = loginQbbVEt.qbbValidatorEt.text.toString().length
            // Accepts 6 to 15 characters: length 5 disables, 6 enables, 15 enables, 16 disables
            // again.
            if (6 <= length && 15 >= length) {
                tv_next.isEnabled = true
                iv_phone.setImageResource(R.mipmap.mima_hl3x)
            } else {

                tv_next.isEnabled = false
                iv_phone.setImageResource(R.mipmap.mima3x)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    override fun onBackPressed() {
        // super is not called, so back only leaves this screen once the dialog is confirmed.
        val dialogConfirmWithTitleDialog = DialogFactory.createConfirmWithTitleDialog(this, "取消",
                "点击确认将回到未登录状态", "确认", "取消")
        dialogConfirmWithTitleDialog.setConfirmOnClickListener(View.OnClickListener {
            dialogConfirmWithTitleDialog.dismiss()
            EventBus.getDefault().post(CancelLoginEvent())
            logoutFrom()
            finish()
        })
        dialogConfirmWithTitleDialog.setCancelOnClickListener(View.OnClickListener {
            dialogConfirmWithTitleDialog.dismiss()
        })
        dialogConfirmWithTitleDialog.show()
    }
}

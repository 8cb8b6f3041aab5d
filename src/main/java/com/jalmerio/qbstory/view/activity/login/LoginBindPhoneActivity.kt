/*
 * First step of phone binding: the user types a mobile number, which CheckMobilePresenter checks
 * and reports back through the LoginView methods here. A successful check opens
 * LoginBindCodeActivity with the same number and mode. Result codes 202 to 205 either open
 * LoginBindPhoneErrorActivity or, when binding, end the screen with a toast. In login mode the
 * user can skip binding, which posts LoginInEvent and may send them on to add a baby. The
 * isBindPhone flag from the extras selects the mode, and LoginInEvent or CancelLoginEvent on the
 * default EventBus closes the screen.
 */
package com.jalmerio.qbstory.view.activity.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import de.greenrobot.event.EventBus
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.RedPointControlManager
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.presenter.CheckMobilePresenter
import com.jalmerio.qbstory.view.activity.AddBabyActivtiy
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_login_bind_phone.*

class LoginBindPhoneActivity : BaseActivity(), View.OnClickListener, LoginView {
    override fun onClick(view: View) {
        when (view.id) {
            // A new presenter is made on each tap and given this activity as the LoginView that
            // receives the result.
            R.id.tv_next -> CheckMobilePresenter(this).checkMobile(qbbValidatorEt.text.toString().trim())
        }
    }
    // Read once in onCreate; true means an existing account is binding a phone, false means
    // binding is part of login and may be skipped.
    private var isBindPhone = false

    private val phoneTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Enables Next only for exactly 11 characters starting with 1, so a 10-character
            // entry, or one starting with 2, keeps it disabled.
            if (loginQbbVEt.qbbValidatorEt.text.toString().length == 11 && loginQbbVEt.qbbValidatorEt.text.toString().startsWith("1")) {
                tv_next.isEnabled = true
                iv_phone.setImageResource(R.mipmap.shouji_hl3x)
            } else {
                tv_next.isEnabled = false
                iv_phone.setImageResource(R.mipmap.shouji3x)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isBindPhone=intent.extras.getBoolean("isBindPhone",false)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login_bind_phone)
        setToolbarTitle("绑定手机")
        if(!isBindPhone){
            setRightTitleText("跳过")
            resetActionBar()
        }
        rightTitleView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Skipping is only allowed in login mode; the skip title is never set when
                // binding.
                if(isBindPhoneMode())
                    return

                // Treats the login as done without a phone; this screen's own LoginInEvent handler
                // also finishes it.
                EventBus.getDefault().post(LoginInEvent())
                // Users with no baby on record are sent to add one before the app moves on.
                if(!StringUtil.isTrue(UserInfoModel.getIsHaveBaby())){
                    AddBabyActivtiy.launch(this@LoginBindPhoneActivity)
                }
                finish()
            }

        })
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initViews() {
        tv_next.setOnClickListener(this)
        tv_next.isEnabled = false
        qbbValidatorEt.addTextChangedListener(phoneTextWatcher)
    }
    private fun logout(){
        RedPointControlManager.getInstance().clearAllData()
        EventBus.getDefault().postSticky(AllNoticeEvent())
        UserInfoModel.clearUserInfo()
        EventBus.getDefault().postSticky(LoginOutEvent())
    }

    override fun onLoginResult(code: String, errorMsg: String) {
        // Login mode hands these four codes to the error screen and returns before the generic
        // toast; 202 passes an empty phone, the others pass the entered number.
        if(!isBindPhone){
            when(code){
                "202"->{
                    LoginBindPhoneErrorActivity.launcher.start(this,code,"")
                    return
                }
                "203"->{
                    LoginBindPhoneErrorActivity.launcher.start(this,code,qbbValidatorEt.text.toString().trim())
                    return
                }
                "204"->{
                    LoginBindPhoneErrorActivity.launcher.start(this,code,qbbValidatorEt.text.toString().trim())
                    return
                }
                "205"->{
                    LoginBindPhoneErrorActivity.launcher.start(this,code,qbbValidatorEt.text.toString().trim())
                    return
                }
            }
        }else{
            // When binding, the same four codes end the screen with a fixed message instead of
            // opening the error screen.
            if(code=="202"||code=="203"||code =="204"||code == "205"){
                ToastUtil.show("绑定手机失败！申请绑定的手机号已绑定其他账号！")
                finish()
                return
            }

        }
        // Any other code, in either mode, only shows the given errorMsg and keeps the screen open.
        ToastUtil.show(errorMsg)
    }

    fun onEvent(loginInEvent: LoginInEvent) {
        finish()
    }
    fun onEvent(loginInEvent: CancelLoginEvent) {
        // Clears the session before closing, in whichever mode the screen is in.
        logout()
        finish()
    }

    override fun onBackPressed() {
        // Back behaves normally when binding; in login mode it does the same as the skip button.
        if(isBindPhone){
            super.onBackPressed()
            return
        }
        EventBus.getDefault().post(LoginInEvent())
        if(!StringUtil.isTrue(UserInfoModel.getIsHaveBaby())){
            AddBabyActivtiy.launch(this)
        }
        finish()
    }

    override fun onWeChatAuthSuccess() {
        // The checked number is re-read from the field and passed on with the current mode, so the
        // code screen sets its title and cancel behaviour to match.
        LoginBindCodeActivity.launch(context = this@LoginBindPhoneActivity, phone = qbbValidatorEt.text.toString().trim(),isBindPhone = isBindPhone)
    }

    override fun onWeChatAuthCancel() {
        // Cancelling only hides the loading dialog; the screen stays open for another try.
        dismissLoading()
    }

    fun isBindPhoneMode():Boolean{
        return isBindPhone
    }
    override fun showLoading3() {
        // Shows the loading dialog with no message.
        showLoading("")
    }

    companion object {

        /**
         * 启动
         *
         * @param context 启动类
         */
        fun launch(context: Context, isBindPhone:Boolean = false) {
            // Only the mode is passed; the phone number is typed on this screen.
            val b=Bundle()
            b.putBoolean("isBindPhone",isBindPhone)
            IntentUtils.startActivity(context, LoginBindPhoneActivity::class.java, false,b)
        }
    }
}

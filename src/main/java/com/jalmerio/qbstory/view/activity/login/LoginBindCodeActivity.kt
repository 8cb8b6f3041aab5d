/*
 * Second step of a phone check: sends an SMS code to the number passed to launch(), lets the user
 * type a six-digit code and verifies it through LoginPresenter2. The presenter reports back
 * through the four hooks built in onCreate. These start the resend countdown, show or hide the
 * loading dialog, and open LoginBindSetPasswordActivity with the phone and code. The isBindPhone
 * flag is read once from the extras and picks between binding a phone to an account and finishing
 * a login, which changes what cancelling does. The screen closes itself when a LoginInEvent or
 * CancelLoginEvent arrives on the default EventBus.
 */
package com.jalmerio.qbstory.view.activity.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import de.greenrobot.event.EventBus
import com.obdeno.common.util.IntentUtils
import com.jalmerio.qbstory.base.model.RedPointControlManager
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.presenter.LoginPresenter2
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_login_code.*

class LoginBindCodeActivity :BaseActivity(), View.OnClickListener  {
    // True when an account is binding a phone rather than logging in; set only in onCreate from
    // the launch extras.
    private var isBindPhone = false
    override fun onClick(view: View) {
        when(view.id){
            R.id.loginTimeBtn->{
                // Hides the earlier sent-to message until the presenter's onStart hook shows it
                // again for the new send.
                tv_desc.visibility=View.INVISIBLE
                presenter!!.sendCode(phone)
            }
            R.id.tv_next -> {
                // Sends the trimmed code; the button is only enabled while the field holds exactly
                // six characters.
                presenter!!.verifyCode(phone, edit_auth.text.toString().trim(),"7")
            }
        }
    }

    private val authTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Checks the field's whole text, not the changed slice, so typing, pasting and
            // deleting all re-evaluate; 5 characters disables the button with the plain icon, 6
            // enables it with the highlighted one.
            if (edit_auth.text.toString().length == 6) {
                tv_next.isEnabled = true
                iv_code.setImageResource(R.mipmap.yanzhengma_hl3x)
            } else {
                tv_next.isEnabled = false
                iv_code.setImageResource(R.mipmap.yanzhengma3x)
            }
        }
    }

    private var presenter: LoginPresenter2? = null
    private var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login_code)
        setToolbarTitle("手机号验证")
        // Dereferences extras without a null check; launch() always supplies a bundle with both
        // keys. Read before the mode decides the cancel title.
        phone=intent.extras.getString("phone","")
        isBindPhone=intent.extras.getBoolean("isBindPhone",false)
        // Only the login flow gets a visible cancel title, but the click listener below is
        // attached in both modes.
        if(!isBindPhone){
            setRightTitleText("取消")
            resetActionBar()
        }
        rightTitleView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Login mode asks for confirmation because cancelling drops the half-finished
                // login and logs out; bind mode keeps the account and just closes.
                if(!isBindPhoneMode()){
                    val b=DialogFactory.createConfirmWithTitleDialog(this@LoginBindCodeActivity,"取消","点击确认将回到未登录状态","确认","取消")
                    b.setConfirmOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            b.dismiss()
                            // Posted before finishing so other subscribed screens of the flow
                            // close too; this screen's own CancelLoginEvent handler also calls
                            // finish.
                            EventBus.getDefault().post(CancelLoginEvent())
                            logout()
                            finish()
                        }

                    })
                    b.setCancelOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            b.dismiss()
                        }

                    })
                    b.show()
                }else{
                    EventBus.getDefault().post(CancelLoginEvent())
                    finish()
                }
            }

        })
        // Hooks the presenter calls: onStart starts the resend countdown and shows the target
        // number, onStop moves on to setting a password, and onResume and onPause show and hide
        // the loading dialog.
        presenter = LoginPresenter2(object : LifecycleCallbacks {
            override fun onStart() {
                loginTimeBtn.startCountDown()
                tv_desc.text="已发送验证码至$phone"
                tv_desc.visibility=View.VISIBLE
            }

            override fun onStop() {
                // Passes the phone, the trimmed code and the mode, so the password screen
                // continues the same flow.
                LoginBindSetPasswordActivity.start(this@LoginBindCodeActivity, phone, edit_auth.text.toString().trim(), isBindPhoneMode())

            }

            override fun onResume() {
                showLoading("正在登录...")
            }

            override fun onPause() {
                dismissLoading()
            }
        })
        initViews()
        // A code is sent as soon as the screen opens, so the user need not tap the timer button
        // first.
        presenter!!.sendCode(phone)
        tv_desc.visibility=View.INVISIBLE
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
    private fun initViews(){
        tv_next.setOnClickListener(this)
        tv_next.isEnabled = false
        tv_password_login.visibility=View.GONE
        loginTimeBtn.setIdleText("获取验证码").setOnClickListener(this)
        edit_auth.addTextChangedListener(authTextWatcher)
    }
    private fun logout(){
        // Clears badge data and the stored user, posting each change as a sticky event so screens
        // that subscribe later still see the logged-out state.
        RedPointControlManager.getInstance().clearAllData()
        EventBus.getDefault().postSticky(AllNoticeEvent())
        UserInfoModel.clearUserInfo()
        EventBus.getDefault().postSticky(LoginOutEvent())
    }

    // EventBus calls methods named onEvent by their parameter type; a completed login ends this
    // step.
    fun onEvent(loginInEvent: LoginInEvent) {
        finish()
    }
    fun onEvent(loginInEvent: CancelLoginEvent) {
        finish()
    }

    fun isBindPhoneMode():Boolean{
        return isBindPhone
    }
    companion object {

        /**
         * isBindPhone defaults to false, which opens the screen in login mode.
         */
        fun launch(context: Context, phone: String, isBindPhone: Boolean = false) {
            val b=Bundle()
            b.putString("phone",phone)
            b.putBoolean("isBindPhone",isBindPhone)
            IntentUtils.startActivity(context,LoginBindCodeActivity::class.java,false,b)
        }
    }
}

/*
 * Runs the sign-in screen, offering phone-number, WeChat and Huawei login, with every button click
 * routed through onClick. onCreate builds a WeixinLoginPresenter that receives the phone check and
 * the third-party logins. The presenter reports back through an anonymous StatusView, whose
 * callbacks open the next screens. WeChat results arrive later as EventBus events, and a
 * LoginInEvent or CancelLoginEvent closes the screen. The EventBus registration in onCreate is
 * paired with unregistering in onDestroy, and the presenter must exist before any click, because
 * its getter is dereferenced with !!.
 */
package com.jalmerio.qbstory.view.activity.login

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.huawei.android.hms.agent.HMSAgent
import com.huawei.hms.support.api.hwid.SignInHuaweiId
import com.obdeno.common.share.AppCache
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.Rom
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.AppResources.ResIds
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.model.eventbus.WeixinLoginCancleEvent
import com.jalmerio.qbstory.model.eventbus.WeixinLoginReturnEvent
import com.jalmerio.qbstory.presenter.WeixinLoginPresenter
import com.jalmerio.qbstory.view.activity.AddBabyActivtiy
import com.jalmerio.qbstory.view.activity.AppWebActivity
import com.jalmerio.qbstory.view.activity.StatusView
import com.jalmerio.qbstory.view.widget.QbbValidatorEt
import com.jalmerio.story.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import de.greenrobot.event.EventBus

class LoginActivity : BaseActivity(), View.OnClickListener {

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_phone_next -> {
                // The number is read from the validator's inner EditText at click time. Only
                // emptiness is checked here, and the presenter decides whether the number is
                // registered.
                var phone: String = findViewById<QbbValidatorEt>(ResIds.loginQbbVEt).qbbValidatorEt.text.toString()
                if (StringUtils.isNotEmpty(phone)) {
                    // The outcome comes back through StatusView.setLoadingMore in onCreate: true
                    // opens the password screen, false opens the code screen.
                    onVerifySuccess()!!.checkPhoneRegistered(phone)

                } else {
                    ToastUtil.show("请输入手机号码")
                }
            }

            R.id.ll_weixin_login -> {
                MobclickAgent.onEvent(this, UMPoint.Login_Weixin_Click.value())
                // The loading dialog stays up until WeixinLoginCancleEvent or the presenter's
                // hideLoading dismisses it. The authorization result returns as a
                // WeixinLoginReturnEvent.
                if (ShareHelper.isWeixinInstalled(this)) {
                    this@LoginActivity.showLoading("登录中...")
                    val req = SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    ShareHelper.getWxApi(this).sendReq(req);
                } else {
                    ToastUtil.show("请安装微信app以后再使用此功能")
                }

            }
            R.id.ll_huawei -> {
                MobclickAgent.onEvent(this, UMPoint.Login_Huawei_Button_Click.value())
                // This is the same AppCache flag that initViews uses to show or hide this row, so
                // the click path and the row's visibility agree.
                if (AppCache.getInstance().getBoolean("ShowHuawei")) {
                    this@LoginActivity.showLoading("登录中...")
                    // Passes silentLogin as true to HMSAgent.Hwid.signIn.
                    loginWithHuawei(true)
                } else {
                    ToastUtil.show("系统不支持")
                }
            }
            R.id.tvUserProduce -> {
                AppWebActivity.startWithUrl(this, "http://m.kidstories.example/help/privacy.html")//隐私政策
            }
        }
    }

    private var presenter: WeixinLoginPresenter? = null
    /**
     * Returns the presenter field, which is null until onCreate assigns it. Every caller uses !!,
     * so calling this earlier throws.
     */
    fun onVerifySuccess(): WeixinLoginPresenter? {
        return presenter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login_wechat)
        hideTopLine()
        initViews()
        presenter = WeixinLoginPresenter(object : StatusView {
            override fun setLoadingMore(isLoadingMore: Boolean) {
                // The typed number is saved before navigating, so initViews pre-fills it the next
                // time the screen opens.
                UserInfoModel.setLastLoginPhone(findViewById<QbbValidatorEt>(ResIds.loginQbbVEt).qbbValidatorEt.text.toString())
                if (isLoadingMore) {
                    LoginPasswordActivity.start(this@LoginActivity, findViewById<QbbValidatorEt>(ResIds.loginQbbVEt).qbbValidatorEt.text.toString())
                } else {
                    LoginCodeActivity.start(this@LoginActivity, findViewById<QbbValidatorEt>(ResIds.loginQbbVEt).qbbValidatorEt.text.toString())
                }
            }

            override fun showToast(url: String, msg: String) {
                ToastUtil.show(msg)
            }

            override fun showError(url: String, error: String) {
                // Only the "201" code reacts, by showing the loading dialog. Any other code leaves
                // the screen unchanged.
                if (url == "201") {
                    this@LoginActivity.showLoading("登录中...")
                }
            }

            override fun showLoading() {
                this@LoginActivity.showLoading("登录中...")
            }

            override fun hideLoading() {
                this@LoginActivity.dismissLoading()
            }

            override fun setEmpty(isEmpty: Boolean) {
                // setEmpty opens the bind-phone screen whatever its argument is.
                LoginBindPhoneActivity.launch(this@LoginActivity)
            }

            override fun setRefreshing(isRefreshing: Boolean) {
                // setRefreshing is treated as login success. This screen itself closes only when a
                // LoginInEvent arrives.
                MobclickAgent.onEvent(this@LoginActivity, UMPoint.Login_Succ.value())
                // An empty or missing baby value from UserInfoModel sends the user to
                // AddBabyActivtiy.
                if (!StringUtils.isNotEmpty(UserInfoModel.getIsHaveBaby())) {
                    AddBabyActivtiy.launch(this@LoginActivity)
                }
            }

            override fun showWarning(url: String, result: String) {
            }
        })

    }

    private fun loginWithHuawei(silentLogin: Boolean) {
        HMSAgent.Hwid.signIn(silentLogin, object : com.huawei.android.hms.agent.hwid.handler.SignInHandler {
            override fun onResult(rst: Int, result: SignInHuaweiId?) {
                // Success needs both a result code of 0 and a non-null result. Any other outcome
                // dismisses the loading dialog started in onClick, so the screen is not left
                // blocked.
                if (rst == 0 && result != null) {
                    run { Log.d("登录成功=========", "") }
                    Log.d("昵称:", result.displayName)
                    Log.d("openid:", result.openId)
                    Log.d("accessToken:", "***")
                    Log.d("头像url:", result.photoUrl)
                    // The nickname and avatar are stored before thirdLogin runs.
                    UserInfoModel.setUserNick(result.displayName)
                    UserInfoModel.setAvatarurl(result.photoUrl)
                    // The value handed to thirdLogin as its first argument is the account's
                    // accessToken.
                    var openId = result.accessToken
                    onVerifySuccess()!!.thirdLogin(openId,Constant.AccountType.HUAWEI)
                } else {
                    Log.d("登录---error: $rst", "")
                    this@LoginActivity.dismissLoading()
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so a destroyed screen receives no more events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * greenrobot EventBus finds these handlers by their onEvent name and parameter type once
     * register(this) has run.
     */
    fun onEvent(event: LoginInEvent) {
        finish()
    }

    fun onEvent(event: CancelLoginEvent) {
        finish()
    }

    fun onEvent(event: WeixinLoginCancleEvent) {
        this@LoginActivity.dismissLoading()
    }

    fun onEvent(event: WeixinLoginReturnEvent) {
        // resp.code is the code carried by the WeChat SendAuth response, and it is forwarded under
        // the WEIXIN account type.
        var openId = event.resp.code
        onVerifySuccess()!!.thirdLogin(openId, Constant.AccountType.WEIXIN)
    }

    companion object {
        /** Callers open this screen as launch, open, starter.start and starter.launch too. */
        @JvmField
        val starter = this

        fun launch(context: Context) = start(context)

        fun open(context: Context) = start(context)

        fun start(context: Context) {
            // Clears the stored activity URL before launching. startWithType launches without
            // clearing it.
            UserInfoModel.setActivityUrl("")
            ActivityUtils.startActivity(context, LoginActivity::class.java, false, null)
        }

        fun startWithType(context: Context, type: String) {
            ActivityUtils.startActivity(context, LoginActivity::class.java, false, null)

        }
    }

    private fun initViews() {
        findViewById<TextView>(ResIds.tv_phone_next).setOnClickListener(this)
        //华为登录
        findViewById<LinearLayout>(ResIds.ll_huawei).setOnClickListener(this)
        // Logs the EMUI version reported by Rom. The row's visibility below depends only on the
        // AppCache flag.
        Log.d("Rom.getEmuiVersion()=", Rom.getEmuiVersion())
        if (AppCache.getInstance().getBoolean("ShowHuawei")) {
            findViewById<LinearLayout>(ResIds.ll_huawei).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ResIds.ll_huawei).visibility = View.GONE
        }
        findViewById<LinearLayout>(ResIds.ll_weixin_login).setOnClickListener(this)

        // tv_phone_next gets the same listener a second time, and setOnClickListener simply
        // replaces the earlier one.
        findViewById<TextView>(ResIds.tv_phone_next).setOnClickListener(this)
        findViewById<TextView>(ResIds.tvUserProduce).setOnClickListener(this)
        // Pre-fills the phone field with the number saved by setLoadingMore during an earlier
        // attempt.
        findViewById<QbbValidatorEt>(ResIds.loginQbbVEt).setText(UserInfoModel.getLastLoginPhone())
    }
}

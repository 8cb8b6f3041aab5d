/*
 * Account security screen that shows the user id, the bound phone and the WeChat binding state
 * read from UserInfoModel, and turns taps into phone binding, a password change or a WeChat
 * rebind. The activity listens on EventBus from onCreate to onDestroy. A WeChat SDK auth result
 * comes back as WeixinLoginReturnEvent, and its code goes to ConnectPresenter.checkConnect.
 * Presenter callbacks then redraw the icons, mostly through refreshBindState. waitingWechatAuth is
 * set just before the auth request is sent, so that onResume can close the loading dialog when the
 * user comes back from WeChat.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import de.greenrobot.event.EventBus
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.eventbus.WeixinLoginCancleEvent
import com.jalmerio.qbstory.model.eventbus.WeixinLoginReturnEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.AccountSafePresenter
import com.jalmerio.qbstory.presenter.ConnectPresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.activity.login.LoginBindPhoneActivity
import com.jalmerio.qbstory.view.activity.login.WeChatBindView
import com.jalmerio.story.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.android.synthetic.main.activity_account_safe.*

class AccountSafeActivity : BaseActivity(), View.OnClickListener, AccountSafePresenter.AccountSafeView, WeChatBindView {
    //加载完成
    override fun hideLoading() {
        dismissLoading()
    }

    override fun onAuthResult(code: String?, state: String?) {
        // Passes state first and code second. Both use !!, so a null from the presenter throws
        // instead of being forwarded.
        presenter!!.changeWeChatConnect(state!!, code!!)
    }

    override fun onAuthResultDetail(code: String?, state: String?, message: String?, phone: String) {
        // Code "208" gets the already-bound-to-this-WeChat message; every other code is treated as
        // the WeChat account being bound to another user.
        if (code == "208")
            ToastUtil.show("申请更换的微信号和已绑定的微信号相同，无需重复绑定！")
        else
            ToastUtil.show("更换绑定失败！申请绑定的微信号已绑定其他账号！")
    }

    override fun onBindSuccess(openId: String?, unionId: String?) {
        // The arguments are ignored; the icon follows the open id stored in UserInfoModel.
        if (TextUtils.isEmpty(UserInfoModel.getThirdUserOpenId().toString()))
            iv_change_wechat.setImageResource(R.mipmap.bangding3x)
        else
            iv_change_wechat.setImageResource(R.mipmap.yibangding3x)
    }

    override fun onLoginSuccess() {
    }

    override fun showMessage(title: String?, message: String?) {
    }

    override fun onConnectChanged() {
        refreshBindState()
    }

    override fun showLoading3() {
        showLoading("加载中...")
    }

    override fun onClick(v: View?) {
        // A null view throws here.
        when (v!!.id) {
            // Phone binding opens only when no phone is stored; with a phone present,
            // refreshBindState has already hidden this icon.
            R.id.iv_change -> { //change bind phone number
                if (TextUtils.isEmpty(UserInfoModel.getLoginPhone().toString()))
                    LoginBindPhoneActivity.launch(this, true)
                else
                    ToastUtil.show("暂不支持更换绑定的手机号功能")
            }
            // A WeChat bind needs a stored phone. If an open id already exists, the tap does
            // nothing.
            R.id.iv_change_wechat -> //change bind wechat
                if (TextUtils.isEmpty(UserInfoModel.getLoginPhone().toString()))
                    ToastUtil.show("非常抱歉由于当前账号未绑定手机号，暂时无法更换微信绑定")
                else if (TextUtils.isEmpty(UserInfoModel.getThirdUserOpenId().toString()))
                    requestWechatBind()
            // Password changes need a bound phone; without one the user only gets a toast.
            R.id.rl_change_code -> {//changePsw
                if (!TextUtils.isEmpty(UserInfoModel.getLoginPhone().toString())) {
                    SetPwdActivity.start(this)
                } else {
                    ToastUtil.show("请先绑定手机再修改密码")
                }
            }

        }
    }

    private var presenter: AccountSafePresenter? = null
    private var wechatPresenter: ConnectPresenter? = null
    private var waitingWechatAuth: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // setContentView must come before refreshBindState, because refreshBindState reaches the
        // layout views directly.
        setContentView(R.layout.activity_account_safe)
        setToolbarTitle("账号安全")
        presenter = AccountSafePresenter(this)
        wechatPresenter = ConnectPresenter(this)
        refreshBindState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with EventBus.getDefault().register(this) in onCreate.
        EventBus.getDefault().unregister(this)
    }

    // A login or phone binding elsewhere posts LoginInEvent, so the screen re-reads the stored
    // account state.
    fun onEvent(event: LoginInEvent) {
        refreshBindState()
    }

    // Safe to call repeatedly: each call rewrites the labels and icons and re-attaches this
    // activity as click listener for all three views.
    private fun refreshBindState() {
        tv_account_id.text = UserInfoModel.getUserId().toString()
        if (TextUtils.isEmpty(UserInfoModel.getLoginPhone().toString())) {
            tv_bind_phone.visibility = View.INVISIBLE
            iv_change.setImageResource(R.mipmap.bangding3x)
            rl_change_code.setOnClickListener { v: View? -> LoginActivity.start(this) }
        } else {
            tv_bind_phone.visibility = View.VISIBLE
            tv_bind_phone.text = UserInfoModel.getLoginPhone().toString()
            iv_change.setImageResource(R.mipmap.genghuan3x)
            iv_change.visibility = View.INVISIBLE
            // With a phone shown, the change icon is invisible, so the phone label is pinned to
            // the parent's right edge.
            val p = tv_bind_phone.layoutParams as RelativeLayout.LayoutParams
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        }
        if (TextUtils.isEmpty(UserInfoModel.getThirdUserOpenId().toString())) {
            //未绑定
            iv_change_wechat.setImageResource(R.mipmap.bangding3x)
        } else { //已绑定
            iv_change_wechat.setImageResource(R.mipmap.yibangding3x)
        }
        iv_change.setOnClickListener(this)
        iv_change_wechat.setOnClickListener(this)
        rl_change_code.setOnClickListener(this)
    }


    // The request only starts the WeChat app. The result arrives later through the
    // WeixinLoginReturnEvent handler, and the loading dialog stays up until that handler, the
    // cancel event or onResume closes it.
    private fun requestWechatBind() {
        if (ShareHelper.isWeixinInstalled(this)) {
            showLoading("加载中...")
            waitingWechatAuth = true
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            val api = ShareHelper.getWxApi(this)
            api.sendReq(req)
        } else {
            ToastUtil.show("请安装微信app以后再使用此功能")
        }
    }

    private var wechatCode = ""
    fun onEvent(event: WeixinLoginCancleEvent) {//取消绑定
        dismissLoading()
        ToastUtil.show("取消绑定")
    }

    fun onEvent(event: WeixinLoginReturnEvent) {//微信登录返回
        // The code from the WeChat response is both kept and passed to the connect check.
        wechatCode = event.resp.code
        wechatPresenter?.checkConnect(event.resp.code)
    }

    override fun onResume() {
        super.onResume()
        // The first resume after the auth request closes the dialog, whether or not a result
        // arrived. Resetting the flag keeps later resumes from touching the dialog.
        if (waitingWechatAuth) {
            waitingWechatAuth = false
            dismissLoading()
        }
    }

    companion object {

        fun launch(context: Context) {
            // Logged-out users go to the login screen instead of this one.
            if (AppUtil.isLogin())
                IntentUtils.startActivity(context, AccountSafeActivity::class.java, false,
                        null)
            else
                LoginActivity.start(context)
        }
    }
}

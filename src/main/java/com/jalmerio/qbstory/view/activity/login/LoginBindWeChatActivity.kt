/*
 * Drives the WeChat account-binding screen. Tapping the next button sends a WeChat authorization
 * request, and the reply arrives as an EventBus event whose code goes to the presenter's
 * checkConnect. The presenter answers through the AccountView methods: showAccountError leads to
 * bindConnect, showCodeSent completes the login, and showRegisterResult opens an error screen.
 * Cancelling from the toolbar or the back button asks for confirmation, then posts
 * CancelLoginEvent, logs out locally and closes. EventBus registration happens in onCreate and is
 * removed in onDestroy, so the onEvent handlers only run while the activity is alive.
 */
package com.jalmerio.qbstory.view.activity.login

import android.os.Bundle
import android.view.View
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.model.RedPointControlManager
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.model.eventbus.WeixinLoginCancleEvent
import com.jalmerio.qbstory.model.eventbus.WeixinLoginReturnEvent
import com.jalmerio.qbstory.presenter.BindConnectPresenter
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_login_bind_wechat.*

class LoginBindWeChatActivity : BaseActivity(), AccountView {


    // Instead of showing an error, the same WeChat identifiers are sent back to the presenter to
    // attempt a bind; relies on presenter having been assigned in onCreate.
    override fun showAccountError(openIdReturn: String, accessToken: String) {
        presenter!!.bindConnect(openIdReturn, accessToken)
    }

    // Posting LoginInEvent also reaches this activity's own onEvent(LoginInEvent), which calls
    // finish a second time after the finish below.
    override fun showCodeSent(openIdReturn: String, accessToken: String) {
        MobclickAgent.onEvent(this, UMPoint.Login_Succ.value())
        UserInfoModel.setThirdUserOpenId(openIdReturn)
        EventBus.getDefault().post(LoginInEvent())
        finish()
    }

    // Opens the error screen with every value it received; this activity stays open underneath.
    override fun showRegisterResult(code: String, openIdReturn: String, accessToken: String,
                                    phone: String) {
        LoginBindWeChatErrorActivity.start(this, code, openIdReturn, accessToken, phone)
    }

    override fun showLoading() {
        showLoadingDialog("正在绑定...")
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun onBindResult(first: String?, second: String?) {

    }

    override fun onVerifySuccess() {

    }

    // Assigned once in onCreate; every use goes through !! and assumes that assignment already
    // happened.
    private var presenter: BindConnectPresenter? = null


    // Set when an authorization request is sent so onResume knows a loading dialog may still be
    // showing after returning from WeChat.
    var isLogining: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login_bind_wechat)
        disableHomeAsUp()
        setToolbarTitle("微信绑定")

        setRightTitle("取消")
        rightTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog = DialogFactory.createConfirmWithTitleDialog(this@LoginBindWeChatActivity,
                        "取消", "点击确认将回到未登录状态", "确认", "取消")
                dialog.setConfirmOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                        EventBus.getDefault().post(CancelLoginEvent())
                        // Local user data is cleared before finishing, so the app is back in a
                        // logged-out state whichever way this screen closes.
                        logout()
                        finish()
                    }
                })
                dialog.setCancelOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        })
        presenter = BindConnectPresenter(this)
        initView()
    }


    override fun onBackPressed() {
        val dialog = DialogFactory.createConfirmWithTitleDialog(this, "取消", "点击确认将回到未登录状态", "确认", "取消")
        dialog.setConfirmOnClickListener(View.OnClickListener {
            dialog.dismiss()
            EventBus.getDefault().post(CancelLoginEvent())
            logout()
            finish()
        })
        dialog.setCancelOnClickListener(View.OnClickListener {
            // This cancel path also dismisses the loading dialog, which the toolbar dialog's
            // cancel does not.
            dismissLoadingDialog()
            dialog.dismiss()
        })
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Closes the screen whenever any login completes, including the one this activity posts from
    // showCodeSent.
    fun onEvent(event: LoginInEvent) {
        finish()
    }

    fun onEvent(event: CancelLoginEvent) {
        dismissLoadingDialog()
        finish()
    }


    // The authorization code from WeChat's reply is the only value passed on; the presenter turns
    // it into the callbacks above.
    fun onEvent(event: WeixinLoginReturnEvent) {
        presenter!!.checkConnect(event.resp.code)
    }

    fun onEvent(event: WeixinLoginCancleEvent) {
        dismissLoadingDialog()
        ToastUtil.show("取消绑定")
    }


    override fun onResume() {
        super.onResume()
        // Clearing the flag first means the dialog is dismissed only on the first resume after
        // sending a request.
        if (isLogining) {
            isLogining = false
            dismissLoadingDialog()
        }
    }

    private fun initView() {
        tv_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Without WeChat installed no request is sent and no loading dialog is shown, only
                // a toast.
                if (ShareHelper.isWeixinInstalled(this@LoginBindWeChatActivity)) {
                    showLoadingDialog("登录中...")
                    isLogining = true
                    val req = SendAuth.Req()
                    // snsapi_userinfo is the WeChat scope that allows reading the user's profile
                    // after authorization.
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    ShareHelper.getWxApi(this@LoginBindWeChatActivity).sendReq(req)
                } else {
                    ToastUtil.show("请安装微信app以后再使用此功能")
                }
            }
        })
    }

    companion object

    // The server logout is started without waiting for a result; local red-point data and user
    // info are cleared even when getApi returns null.
    private fun logout() {
        val api = ApiHelper.getApi()
        if (api != null) {
            api!!.loginOut(WeChatLogoutCallback())
        }
        RedPointControlManager.getInstance().clearAllData()
        // Sticky posts keep the last event so subscribers that register later still see the
        // cleared notices and logged-out state.
        EventBus.getDefault().postSticky(AllNoticeEvent())
        UserInfoModel.clearUserInfo()
        EventBus.getDefault().postSticky(LoginOutEvent())
    }

    // Its success override is empty, so the loginOut result is discarded.
    internal class WeChatLogoutCallback : ApiCallback<Void>() {

        override fun success(aVoid: Void?) {

        }
    }
}

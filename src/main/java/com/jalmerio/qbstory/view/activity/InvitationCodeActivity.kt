/*
 * Lets a logged-in user submit a friend's invitation code and shows the outcome in a dialog. start
 * sends users who are not logged in to the login screen instead. The submit button starts
 * disabled, and a text watcher enables it once the code field has any text. On a tap, the click
 * handler trims the code, shows a loading indicator and calls the invite API. Both the success and
 * the error callback dismiss the indicator before showing a result dialog.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import com.jaeger.library.StatusBarUtil
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.RedeemCodeReturn
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_invite_code.*

class InvitationCodeActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            if (AppUtil.isLogin()) {
                IntentUtils.startActivity(context, InvitationCodeActivity::class.java, false, null)
            } else {
                LoginActivity.start(context)
            }
        }
    }

    private var textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Any non-empty text enables the button, including spaces only; the trimmed check in
            // the click handler then rejects such input.
            tv_next.isEnabled = (qbbValidatorEt.text.toString().length > 0)
        }

        override fun afterTextChanged(edit: Editable) {
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_invite_code)
        bindBackClick(iv_back)
        // Starts disabled because the watcher only runs on the first edit.
        tv_next.isEnabled = false
        StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_redeem)
        StatusBarUtil.setLightMode(this)
        // Builds HTML from a color, the prompt text and a substring of that text, then renders it
        // as styled text.
        tv_invite_qb_num.text = Html.fromHtml(AppUtil.formatStorySearchStr("#ff8900", "输入好友的邀请码，可得500亲币", "500"))
        tv_next.setOnClickListener { view ->
            val code = loginQbbVEt.qbbValidatorEt.text.toString().trim()
            if (StringUtil.isNotEmpty(code)) {
                showLoading("正在提交邀请...")
                // On success the dialog gets the point count from the response; on error the
                // failure dialog shows the message passed to the callback.
                ApiHelper.getApi()!!.shareInvite(code, object : ApiCallback<RedeemCodeReturn>() {
                    override fun success(data: RedeemCodeReturn) {
                        dismissLoading()
                        DialogFactory.createInviteCodeSuccessDialog(this@InvitationCodeActivity, data.point).show()
                    }

                    override fun error(code: String, error: String) {
                        dismissLoading()
                        DialogFactory.createInviteFailDialog(this@InvitationCodeActivity, error).show()
                    }
                })
            } else {
                ToastUtil.show("请输入正确的邀请码")
            }
        }
        loginQbbVEt.qbbValidatorEt.addTextChangedListener(textWatcher)
        // The rules text separates its items with <br> tags, so it goes through HTML formatting
        // rather than being set as plain text.
        tv_invite_code_mpt.text = StringUtil.formatHtml("1.下载软件后的3天内可以输入邀请码，超过时间不能输入<br>2.一个手机只能输入一次邀请码，已输入过邀请码的手机，切换账号也无法输入其他邀请码<br>3.可在朋友圈、微信群向已经成功注册亲宝听的好友索要邀请码<br>4.使用APP分身软件、高危手机号、使用过的社保等非正常用户不能输入邀请码，且会被系统记录")
    }
}

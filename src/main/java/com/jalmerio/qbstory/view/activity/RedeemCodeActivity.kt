package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.RedeemCodeReturn
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.RedeemCodePresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_redeem_code.*

class RedeemCodeActivity : BaseActivity() {

    // The click point is logged first. A user who is not logged in is sent to LoginActivity, and
    // this screen is not opened.
    companion object {
        fun start(context: Context) {
            com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Mine_Redeem_Code.value())
            if (AppUtil.isLogin()) {
                IntentUtils.startActivity(context, RedeemCodeActivity::class.java, false, null)
            } else {
                LoginActivity.start(context)
            }

        }
    }

    private lateinit var redeemCodePresenter: RedeemCodePresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_redeem_code)

        bindBackClick(iv_back)
        // The next button starts disabled. codeWatcher enables it once the field has any text.
        tv_next.isEnabled = false
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_redeem)

        com.jaeger.library.StatusBarUtil.setLightMode(this)

        tv_right.setOnClickListener {
            RedeemCodeListActivity.start(this)
        }

        redeemCodePresenter = RedeemCodePresenter(object : RedeemCodeBase() {

            // The confirm button opens redeemCodeReturn.url and then closes the dialog.
            override fun showRedeemCode(redeemCodeReturn: RedeemCodeReturn) {
                // The loading shown by the next button is dismissed on both the success and the
                // result path.
                dismissLoading()
                val dialog = DialogFactory.createRedeemCodeDialog(this@RedeemCodeActivity, redeemCodeReturn)
                val button = dialog.confirmButton
                button!!.setOnClickListener {
                    WebSchemeRedirect.handleWebClick(this@RedeemCodeActivity, redeemCodeReturn.url, true)
                    dialog.dismiss()
                }
                dialog.show()
            }

            override fun handleResult(code: String, msg: String) {
                dismissLoading()
                // Code "202" puts msg into the same redeem dialog, where confirm only closes it.
                // Every other code shows msg as a toast.
                if ("202" == code) {
                    val rcr = RedeemCodeReturn()
                    rcr.contentOther = msg
                    val dialog = DialogFactory.createRedeemCodeDialog(this@RedeemCodeActivity, rcr)
                    val button = dialog.confirmButton
                    button!!.setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    ToastUtil.show(msg)
                }
            }
        })
        // The code is trimmed before sending. Input of only spaces enables the button, because the
        // watcher counts untrimmed length, but it still gets the "请输入正确的兑换码" toast.
        tv_next.setOnClickListener {
            val s = loginQbbVEt.qbbValidatorEt.text.toString()
            val code = s.trim()
            if (StringUtil.isNotEmpty(code)) {
                showLoading("正在兑换...")
                redeemCodePresenter.redeemCoupon(code)
            } else {
                ToastUtil.show("请输入正确的兑换码")
            }
        }

        loginQbbVEt.qbbValidatorEt.addTextChangedListener(codeWatcher)


    }


    private val codeWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // This reads qbbValidatorEt directly rather than s. Spaces count toward the length.
            tv_next.isEnabled = qbbValidatorEt.text.toString().length > 0
        }
    }
}

/*
 * Collects a recipient name, mobile, region and street, then calls exchange with type "1" for the
 * shop id passed to start. The submit button runs submit, which stops with a toast unless all four
 * trimmed fields are filled. A successful exchange opens QbExchangeShopSureActivtiy and finishes
 * this screen, so back does not return to the form. An error shows the server's message and keeps
 * the form for retrying.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.ret.QbConRecordRet
import com.jalmerio.story.R

/**
 * Exchanging a product (type "1", sent by post) with coins: the user fills in where it goes, the
 * exchange is sent, and the confirmation screen follows.
 */
class QbExchangeShopActivtiy : BaseActivity() {

    private var shopId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_qb_exchange_shop)
        findViewById<TextView>(R.id.tv_title).text = "填写收货地址"
        bindBackClick(findViewById(R.id.iv_back))
        // Empty if the launcher omitted it; it is then sent to the server unchanged.
        shopId = intent.getStringExtra("shop_id") ?: ""
        findViewById<TextView>(R.id.tv_exchange_submit).setOnClickListener { submit() }
    }

    private fun submit() {
        val name = findViewById<EditText>(R.id.et_exchange_name).text.toString().trim()
        val mobile = findViewById<EditText>(R.id.et_exchange_mobile).text.toString().trim()
        val region = findViewById<EditText>(R.id.et_exchange_region).text.toString().trim()
        val street = findViewById<EditText>(R.id.et_exchange_street).text.toString().trim()
        if (name.isEmpty() || mobile.isEmpty() || region.isEmpty() || street.isEmpty()) {
            ToastUtil.show("请填写完整的收货信息")
            return
        }
        // The returned QbConRecordRet is not read; success alone moves on to the confirmation
        // screen. If getApi() returns null, no request is made and nothing is shown.
        ApiHelper.getApi()?.exchange(shopId, "1", name, mobile, region, street, object : ApiCallback<QbConRecordRet>() {
            override fun success(ret: QbConRecordRet) {
                QbExchangeShopSureActivtiy.LAUNCHER.start(this@QbExchangeShopActivtiy)
                finish()
            }

            override fun error(code: String, errorMsg: String) {
                ToastUtil.show(errorMsg)
            }
        })
    }

    companion object {
        fun start(context: Context, shopId: String) {
            val bundle = Bundle()
            bundle.putString("shop_id", shopId)
            IntentUtils.startActivity(context, QbExchangeShopActivtiy::class.java, false, bundle)
        }
    }
}

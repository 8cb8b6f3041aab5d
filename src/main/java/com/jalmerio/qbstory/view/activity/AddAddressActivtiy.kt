/*
 * Sends a name, phone, city and detailed address for one order to the server with updateMyExpress.
 * The order id comes from the "orderId" extra, which launch puts in the bundle. save runs when the
 * save button is tapped and only calls the server once all four trimmed fields are non-empty. On
 * success it posts REFRESH_ADDRESS on the default EventBus before finishing, so any subscriber to
 * CmdEvent can reload; on error the server's message is toasted and the form stays open for
 * another try.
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
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.story.R
import de.greenrobot.event.EventBus

/**
 * The delivery address of a won prize: saved to its order, then the prize screen reloads
 * (REFRESH_ADDRESS).
 */
class AddAddressActivtiy : BaseActivity() {

    /**
     * Set from the intent in onCreate; a missing extra leaves it empty, and it is sent unchanged.
     */
    private var orderId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_add_address)
        findViewById<TextView>(R.id.tv_title).text = "填写收货地址"
        bindBackClick(findViewById(R.id.iv_back))
        orderId = intent.getStringExtra("orderId") ?: ""
        findViewById<TextView>(R.id.tv_address_save).setOnClickListener { save() }
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.et_address_name).text.toString().trim()
        val phone = findViewById<EditText>(R.id.et_address_phone).text.toString().trim()
        val city = findViewById<EditText>(R.id.et_address_city).text.toString().trim()
        val address = findViewById<EditText>(R.id.et_address_detail).text.toString().trim()
        // Each field is trimmed first, so input of only spaces counts as empty.
        if (name.isEmpty() || phone.isEmpty() || city.isEmpty() || address.isEmpty()) {
            ToastUtil.show("请填写完整的收货信息")
            return
        }
        // If getApi() returns null, the safe call skips the request and no toast appears.
        ApiHelper.getApi()?.updateMyExpress(orderId, name, phone, city, address, object : ApiCallback<String>() {
            override fun success(res: String?) {
                EventBus.getDefault().post(CmdEvent.REFRESH_ADDRESS)
                finish()
            }

            override fun error(code: String, errorMsg: String) {
                ToastUtil.show(errorMsg)
            }
        })
    }

    companion object launcher {
        fun launch(context: Context, orderId: String) {
            val bundle = Bundle()
            bundle.putString("orderId", orderId)
            IntentUtils.startActivity(context, AddAddressActivtiy::class.java, false, bundle)
        }
    }
}

/*
 * Loads one exchange order by id through getShopConInfo and fills the detail views from the
 * returned info. The listen button opens AlbumDetailActivity for albumId. That id comes from two
 * places: start may pass it directly, and a successful load replaces it with the order's albumId
 * when that is non-empty. So open, which passes an empty id, only gets a working listen button
 * once the details arrive; before that, tapping listen does nothing.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.ret.QbConRecordRet
import com.jalmerio.story.R

/**
 * An album exchanged with coins: shows the exchange order (cover, name, order number, time,
 * price) and opens the album to listen.
 */
class QbExchangeAblumActivity : BaseActivity() {

    private var orderId = ""
    private var albumId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_qb_exchange_album)
        findViewById<TextView>(R.id.tv_title).text = "兑换详情"
        bindBackClick(findViewById(R.id.iv_back))
        orderId = intent.getStringExtra("order_id") ?: ""
        albumId = intent.getStringExtra("album_id") ?: ""
        findViewById<View>(R.id.tv_exchange_listen).setOnClickListener {
            // The id is parsed to an Int before it is passed on. An empty id is skipped, which
            // covers taps made before the load has filled it.
            if (albumId.isNotEmpty()) {
                AlbumDetailActivity.start(this, albumId.toInt())
            }
        }
        ApiHelper.getApi()?.getShopConInfo(orderId, object : ApiCallback<QbConRecordRet>() {
            override fun success(ret: QbConRecordRet) {
                // A response without info leaves the layout's placeholder views and the current
                // albumId untouched.
                val info = ret.info ?: return
                if (!info.albumId.isNullOrEmpty()) {
                    albumId = info.albumId
                }
                findViewById<SimpleDraweeView>(R.id.sdv_exchange_cover).setImageURI(info.cover)
                findViewById<TextView>(R.id.tv_exchange_name).text = info.productName
                // The status is fixed text, not read from the response.
                findViewById<TextView>(R.id.tv_exchange_status).text = "兑换成功"
                findViewById<TextView>(R.id.tv_exchange_order_no).text = "订单号:" + info.orderNo
                findViewById<TextView>(R.id.tv_exchange_time).text = info.createTime
                findViewById<TextView>(R.id.tv_exchange_price).text = info.money
            }

            // On failure only a toast shows, and albumId keeps whatever start passed.
            override fun error(code: String, errorMsg: String) {
                ToastUtil.show(errorMsg)
            }
        })
    }

    companion object {
        /** From the exchange list: the order alone; the album comes with the order's details. */
        fun open(context: Context, orderId: String) {
            start(context, orderId, "")
        }

        /** Right after an exchange, which already knows the album. */
        fun start(context: Context, orderId: String, albumId: String) {
            val bundle = Bundle()
            bundle.putString("order_id", orderId)
            bundle.putString("album_id", albumId)
            IntentUtils.startActivity(context, QbExchangeAblumActivity::class.java, false, bundle)
        }
    }
}

/*
 * Shows the details of one exchange order. onCreate reads the order id that start passed in and
 * fills the customer-service line from the cached contact JSON. It then requests the order from
 * the API and fills every field once the callback succeeds. The returned status code picks the
 * status icon and caption, and decides whether the remark's copy button is shown; clicking that
 * button copies the remark text to the clipboard.
 */
package com.jalmerio.qbstory.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.ret.QbConRecordRet
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.story.R
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_exchange_shop_detail.*

class QbExchangeShopDetailActivity : BaseActivity(), View.OnClickListener {
  // Stays empty when the activity is launched without an "order_id" extra; the request is then
  // still sent with the empty id.
  private var orderId = ""
  private fun configureCrop(state: AppBarStateChangeListener.State) {
    when (state) {
      AppBarStateChangeListener.State.EXPANDED -> {
      }
      else -> {
      }
    }
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.iv_exchange_status_remark_copy -> {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies whatever the remark view holds at click time, which is the layout's own text
        // until the request succeeds.
        cmb.setPrimaryClip(ClipData.newPlainText("text", iv_exchange_status_remark.text))
        ToastUtil.show("复制成功")
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    hideActionBar()
    setContentView(R.layout.activity_exchange_shop_detail)
    StatusBarUtil.setTranslucentForImageView(this, 0, qb_exchange_toolbar)
    StatusBarUtil.setLightMode(this)
    if (intent != null && intent.extras != null) {
      // The key must match the one written by start in the companion object.
      orderId = intent.extras.getString("order_id", "")
    }
    // Contact info is a JSON string cached in DataStore; if it does not parse, or has no non-empty
    // WeChatId, the customer-service line keeps its layout text.
    val info = JsonUtil.toJsonObject(DataStore.getInstance().getString("ContactInfo"))
    if (info != null) {
      val kfInfo = info["WeChatId"]?.asString
      if (StringUtil.isNotEmpty(kfInfo)) {
        tv_kf_info.text = "如有疑问可添加客服微信咨询：" + kfInfo
      }
    }
    appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
      override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, verticalOffset: Int) {
        configureCrop(state)
      }
    })
    bindBackClick(iv_back)
    ApiHelper.getApi()?.getShopConInfo(orderId, object : ApiCallback<QbConRecordRet>() {
      override fun success(ret: QbConRecordRet) {
        val status: Int
        var statusText = ""
        // Assumes the response carries info, since a null info makes each !! here throw. Example:
        // "4" shows the awaiting-receipt caption and reveals the copy button, and "5" does the
        // same with the success icon. Any code outside 1 to 5 and -1 gets the success icon with an
        // empty caption.
        when (ret.info!!.status) {
          "1" -> {
            status = R.mipmap.ic_exchannge_order_w
            statusText = "未付款"
          }
          "2" -> {
            status = R.mipmap.ic_exchannge_order_w
            statusText = "兑换申请已提交，请耐心等候客服审核"
          }
          "3" -> {
            status = R.mipmap.ic_exchannge_order_w
            statusText = "待发货"
          }
          "4" -> {
            status = R.mipmap.ic_exchannge_order_w
            statusText = "待收货"
            // The copy button becomes visible only here and in case "5", so the remark can be
            // copied only for orders awaiting receipt or completed.
            iv_exchange_status_remark_copy.visibility = View.VISIBLE
          }
          "5" -> {
            status = R.mipmap.ic_exchannge_order_s
            statusText = "兑换成功"
            iv_exchange_status_remark_copy.visibility = View.VISIBLE
          }
          "-1" -> {
            status = R.mipmap.ic_exchannge_order_f
            statusText = "兑换失败"
          }
          else -> {
            status = R.mipmap.ic_exchannge_order_s
          }
        }

        iv_exchange_status.setImageResource(status)
        iv_exchange_status_tx.text = statusText
        tv_order_no.text = "订单号:" + ret.info!!.orderNo
        sdvCover.setImageURI(ret.info!!.cover)
        tv_shop_title.text = ret.info!!.productName
        tv_shop_time.text = ret.info!!.createTime
        tv_shop_price.text = ret.info!!.money
        tv_recipients.text = ret.info!!.trueName
        tv_phone.text = ret.info!!.mobile
        tv_address.text = ret.info!!.regionStr
        tv_address_desc.text = ret.info!!.street
        iv_exchange_status_remark.text = ret.info!!.remark
      }

      override fun error(code: String, errorMsg: String) {

      }
    })
    iv_exchange_status_remark_copy.setOnClickListener(this)
  }

  companion object {
    /**
     * Packs the order id under "order_id", the key onCreate reads back.
     */
    fun start(context: Context, orderId: String) {
      val bundle = Bundle()
      bundle.putString("order_id", orderId)
      IntentUtils.startActivity(context, QbExchangeShopDetailActivity::class.java, false, bundle)
    }
  }
}

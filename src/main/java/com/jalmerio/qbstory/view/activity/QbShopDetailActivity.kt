/*
 * Shows one shop item whose id and point balance arrive as launch extras, and lets the user redeem
 * it. Creating the activity asks ShopPresenter for the item, and the presenter's callback stores
 * the result and fills the views. The item's HTML description then goes into a WebView, which is
 * resized to its content a second after loading. The buy click either sends the user elsewhere
 * when points fall short, or opens an exchange screen, or calls the exchange API directly. The
 * activity sits on EventBus between onStart and onDestroy and closes itself when a CON_PRODUCT
 * event is posted.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.util.HtmlUtil
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.ShopInfo
import com.jalmerio.qbstory.model.data.ret.QbConRecordRet
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.presenter.ShopPresenter
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.qbstory.view.widget.MarqueeText
import com.jalmerio.story.R
import com.jalmerio.qbstory.R.id as ViewIds
import com.jaeger.library.StatusBarUtil
import de.greenrobot.event.EventBus
import java.net.URISyntaxException

class QbShopDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Stays null until the presenter delivers a result, so onClick ignores the buy button until
     * then.
     */
    private var shopInfo: ShopInfo? = null
    private var presenter: ShopPresenter? = null
    private var shopId = ""
    /**
     * Kept as a string from the extras and parsed with toInt on each comparison, so a non-numeric
     * value throws there.
     */
    private var totalPoints = ""

    /**
     * Expanded app bar gives a transparent toolbar, white back icon and no title; any other state
     * switches to black text, the dark back icon and the fixed title.
     */
    private fun updateToolbar(state: AppBarStateChangeListener.State) {
        val title = findViewById<View>(ViewIds.mt_title) as MarqueeText
        val colorRes: Int
        if (state === AppBarStateChangeListener.State.EXPANDED) {
            (findViewById<View>(ViewIds.toolbar_qb_shop_detail) as Toolbar).setBackgroundColor(resources.getColor(R.color.transparent))
            colorRes = R.color.white
            (findViewById<View>(ViewIds.iv_back) as ImageView).setImageResource(R.mipmap.ic_back_w)
            title.text = ""
        } else {
            colorRes = R.color.black
            title.text = "商品详情"
            (findViewById<View>(ViewIds.iv_back) as ImageView).setImageResource(R.mipmap.ic_back_b)
        }
        title.setTextColor(resources.getColor(colorRes))

    }

    private fun setupWebView(content: String) {
        // Returns early when the layout has no WebView, so no content is loaded at all.
        if ((findViewById<View>(ViewIds.webView) as WebView?) == null) {
            return
        }
        val webView = findViewById<View>(ViewIds.webView) as WebView
        val webSettings = webView.settings

        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN//---------自适应

        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = true
        webSettings.defaultTextEncodingName = "utf-8"
        (findViewById<View>(ViewIds.webView) as WebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Waits one second so the page can lay out before its content height is read and
                // applied to the view.
                view?.postDelayed(WebViewHeightAdjuster(view), 1000)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtil.d("webapp shouldOverrideUrlLoading = ${url!!}")
                if (url.startsWith("weixin://")) {
                    try {
                        val intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME)
                        intent.addCategory("android.intent.category.BROWSABLE")
                        // Clearing the component and adding BROWSABLE stops the parsed URI from
                        // naming an exact target class.
                        intent.component = null
                        startActivity(intent)
                        return true
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    }

                }
                // Every other link opens inside this same WebView rather than an external browser.
                view!!.loadUrl(url)
                return true
            }

        }

        // Runs after the client is set so that onPageFinished fires for this load too.
        loadContent(content)

    }

    private fun loadShopDetail() {
        // Needs the presenter built in onCreate; an earlier call throws on the non-null assertion.
        presenter!!.loadShopInfo(shopId)
    }


    fun showShopDetail(shopDetailReturn: ShopInfo) {
        val shopDetail = shopDetailReturn.info
        val cover = shopDetail!!.cover
        val sdvCover = findViewById<View>(ViewIds.sdvCover) as SimpleDraweeView
        sdvCover.setImageURI(cover)
        // The cast needs the cover to sit in a RelativeLayout; width and height both take the
        // device width, so the cover is square.
        val sdvCoverParam = sdvCover.layoutParams as RelativeLayout.LayoutParams
        sdvCoverParam.width = AppConfig.DeviceConfig.WIDTH
        sdvCoverParam.height = AppConfig.DeviceConfig.WIDTH
        sdvCover.layoutParams = sdvCoverParam
        (findViewById<View>(ViewIds.tv_qb_shop_detail_price) as TextView).text = shopDetail.money
        (findViewById<View>(ViewIds.tv_qb_shop_detail_title) as TextView).text = shopDetail.title
        // Type "1" shows stock and hides the validity row; any other type shows the validity in
        // days and hides the stock line.
        if ("1" == shopDetailReturn.info!!.type){
            (findViewById<View>(ViewIds.ll_qb_shop_detail_validity_time) as LinearLayout).visibility = View.GONE
            (findViewById<View>(ViewIds.tv_qb_shop_detail_validity_num) as TextView).text = "库存：${shopDetail.stock}"
            (findViewById<View>(ViewIds.tv_qb_shop_detail_validity_num) as TextView).visibility = View.VISIBLE
        }else{
            (findViewById<View>(ViewIds.tv_qb_shop_detail_validity_day) as TextView).text = shopDetail.validityTime + "天"
            (findViewById<View>(ViewIds.tv_qb_shop_detail_validity_num) as TextView).visibility = View.GONE
        }
        val btnBuy = findViewById<View>(ViewIds.tv_qb_shop_detail_buy) as TextView
        when {
            // 0 dims the button and disables clicks.
            shopDetail.isBuy == 0 -> {
                btnBuy.alpha = 0.6f//0.0f完全透明，1.0f完全不透明
                btnBuy.isClickable = false
                btnBuy.text = "已兑换"
            }
            // With 1, only the text changes when points are short, e.g. money "50" and totalPoints
            // "30" give 50 > 30; the button stays clickable, and onClick then routes to
            // BoonCenterActivity.
            shopDetail.isBuy == 1 ->
                if (shopDetail.money.toInt() > totalPoints.toInt()) {
                    btnBuy.text = "亲币不足，快去攒吧"
                }
            else -> {
                // Any other value disables the button.
                btnBuy.text = "无法兑换"
                btnBuy.isClickable = false

            }
        }

        setupWebView(shopDetail.content)
    }

    fun loadContent(contentData: String) {
        // Empty content loads nothing. The content is passed as plain UTF-8 text with no base
        // URL.
        if (contentData.length > 0) {
            var contentData = contentData
            contentData = HtmlUtil.HtmlTemplate.format(contentData)
            (findViewById<View>(ViewIds.webView) as WebView).loadDataWithBaseURL(null, contentData, "text/html", "UTF-8", null)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_qb_shop_detail_buy -> {
                val info = shopInfo?.info ?: return
                // Same comparison as in showShopDetail, so a short balance sends the user to
                // BoonCenterActivity and closes this screen.
                if (info.money.toInt() > totalPoints.toInt()) {
                    BoonCenterActivity.start(this)
                    finish()
                }else{
                    if ("1" == shopInfo!!.info!!.type)
                        // Type "1" goes to a separate exchange screen with the id; other types are
                        // exchanged here in one API call.
                        QbExchangeShopActivtiy.start(this,shopId)
                    else
                        ApiHelper.getApi()?.exchange(shopId, "2", "", "", "", "", object : ApiCallback<QbConRecordRet>() {
                            override fun error(code: String, errorMsg: String) {
                                ToastUtil.show(errorMsg)
                            }
                            override fun success(t: QbConRecordRet) {
                                // The returned record's id and albumId open the album screen; the
                                // posted event also reaches this activity's own onEvent, which
                                // calls finish as well.
                                QbExchangeAblumActivity.start(this@QbShopDetailActivity,t.info!!.id,t.info!!.albumId)
                                EventBus.getDefault().post(CmdEvent.CON_PRODUCT)
                                finish()
                            }
                        })
                }
            }
            else -> Unit
        }
    }

    /**
     * setContentView must come before every findViewById, and the extras and presenter must be set
     * before loadShopDetail starts the request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_qb_shop_detail)
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<View>(ViewIds.toolbar_qb_shop_detail) as Toolbar)
        StatusBarUtil.setLightMode(this)
        run {
            if (intent != null) if (intent.extras != null) {
                // The non-null assertions throw if either key is missing from the extras, so
                // launches should go through Launcher.start.
                shopId = intent.extras!!.getString("shopId")!!
                totalPoints = intent.extras!!.getString("totalPoints")!!
            }
        }
        LogUtil.i("totalPoints=$totalPoints")
        (findViewById<View>(ViewIds.appBarLayout) as AppBarLayout).addOnOffsetChangedListener(object : AppBarStateChangeListener() {

            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, verticalOffset: Int) {
                updateToolbar(state)
            }
        })
        // 初始化Presenter
        presenter = ShopPresenter(object : ShopPresenter.ShopView {
            override fun showShopInfo(t: ShopInfo) {
                shopInfo = t
                showShopDetail(t)
            }
            override fun showError(code: String, msg: String) {
                // A load failure shows the message as the empty-state prompt instead of the item.
                setEmptyPrompt(msg)
            }

        })

        (findViewById<View>(ViewIds.tv_qb_shop_detail_buy) as TextView).setOnClickListener(this)
        bindBackClick(findViewById<View>(ViewIds.iv_back) as ImageView)
        loadShopDetail()
    }

    override fun onDestroy() {
        // Balances the registration made in onStart.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus finds this handler by the method name onEvent; only CON_PRODUCT closes the screen,
     * so every open instance closes after an exchange.
     */
    fun onEvent(event: CmdEvent) {
        when (event){
            CmdEvent.CON_PRODUCT -> finish()
            else -> Unit
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the activity becomes visible again, so the check stops the same
        // activity being registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    companion object Launcher {
        /**
         * The keys written here must match the ones onCreate reads.
         */
        fun start(context: Context, shopId: String, totalPoints: String) {
            val bundle = Bundle()
            bundle.putString("shopId", shopId)
            bundle.putString("totalPoints", totalPoints)
            IntentUtils.startActivity(context, QbShopDetailActivity::class.java, false, bundle)
        }
    }
}

package com.jalmerio.qbstory.view.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.core.view.MenuItemCompat
import com.obdeno.common.share.ShareChannel
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringChecker
import com.obdeno.common.util.StringUtils
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.base.model.UpdateManager
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import java.net.URISyntaxException

class AppWebActivity : BaseActivity() {
    companion object {
        private var jsInterfaceName = "jalmerio"

        fun startWithUrl(context: Context, url: String) {
            var bundle = Bundle()
            bundle.putString("url", url)
            com.obdeno.common.util.ActivityUtils.startActivity(context, AppWebActivity::class.java, false, bundle)
        }

        fun startWithUrlAndTitle(context: Context, url: String, title: String) {
            var bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("title", title)
            com.obdeno.common.util.ActivityUtils.startActivity(context, AppWebActivity::class.java, false, bundle)
        }
    }

    private var url: String? = null
    private var shareContent: ShareHelper.ShareItem? = null
    private var shareButton: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_web_activity)
        // Extras must be present; a missing "url" becomes empty and is rejected in initWebView.
        url = intent.extras!!.getString("url") ?: ""
        setToolbarTitle(intent.extras!!.getString("title") ?: "")
        initWebView()
    }

    private fun initWebView() {
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // An empty URL closes the screen before the WebView is set up; return stops the rest of
        // the setup from running.
        if (StringUtils.nullToEmpty(url) == "") {
            LogUtil.debug("空url")
            finish()
            return
        }
        val wvWeb = findViewById<WebView>(ResIds.ViewIds.wvWeb)
        wvWeb!!.settings.javaScriptEnabled = true
        findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.addJavascriptInterface(this, jsInterfaceName)

        if (StringUtils.nullToEmpty(url).length > 0) {
            // Only http, https and bundled-asset URLs are loaded, matched without regard to case;
            // any other scheme leaves the view blank.
            when {
                url!!.toLowerCase().startsWith("http://") ->
                    findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.loadUrl(url)
                url!!.toLowerCase().startsWith("https://") ->
                    findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.loadUrl(url)
                url!!.toLowerCase().startsWith("file:///android_asset/") ->
                    findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.loadUrl(url)
            }
        }
        findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.webViewClient = object : WebViewClient() {
            // Every path returns true, so the WebView never navigates on its own and each load
            // goes through this method.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtil.info("webapp shouldOverrideUrlLoading = " + url!!)
                if (url.startsWith("weixin://")) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and adding the browsable category limit the
                        // parsed intent to activities that accept browsable links.
                        intent.component = null
                        startActivity(intent)
                        return true
                    } catch (e: URISyntaxException) {
                        // A malformed URI falls through to the foreign-link check and the in-view
                        // load below.
                        e.printStackTrace()
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        // With no app to handle the link, it is dropped and the page stays put.
                        return true
                    }

                } else if (StringChecker.isValid(url) && url.startsWith("jalmerio://")) {
                    if (url.contains("/appupdate")) {
                        UpdateManager(this@AppWebActivity).update(true)
                    } else {
                        WebSchemeRedirect.handleWebClick(this@AppWebActivity, url, false)
                        // Closes the web screen once the redirect has been handed off; the update
                        // branch keeps it open.
                        finish()
                    }
                    return true
                }
                // Another site's page opens in the browser
                if (WebSchemeRedirect.openForeignWebLink(this@AppWebActivity, url)) return true
                view!!.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtil.debug("setTitle=" + view!!.title)
                // Skips empty titles and titles containing "http", such as a bare page URL.
                if (StringChecker.isValid(view.title) && !view.title!!.contains("http"))
                    setToolbarTitle(view.title)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the WebView after the base teardown.
        findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.destroy()
        System.gc()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back steps through the web history first, and leaves the screen only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.canGoBack()) {
            findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onBackPressed() {
        if (findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.canGoBack()) {
            findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.goBack()
            return
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
    }

    fun onEvent(event: LoginInEvent) {
        if (findViewById<WebView>(ResIds.ViewIds.wvWeb) != null) {
            // Reloads the current URL so the page is requested again after login.
            findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.loadUrl(findViewById<WebView>(ResIds.ViewIds.wvWeb)!!.url)
        }
    }

    /**
     * Called from page scripts on a background thread, so UI work is posted with runOnUiThread.
     * Returns false and does nothing when pic or url is empty. Type "1" stores the item and shows
     * the share button, type "2" opens sharing at once, and any other type does nothing but still
     * returns true.
     */
    @JavascriptInterface
    fun jalmerioAppshareUrlContentPicType(title: String, url: String,
                                          content: String, pic: String, type: String): Boolean {
        LogUtil.info("appWeb JalmerioAppShare")
        if (!TextUtils.isEmpty(pic) && !TextUtils.isEmpty(url)) {
            StringUtils.check(type)
            when (type) {
                "1" -> {//显示分享按钮
                    prepareShare(title, content, pic, url)
                }
                "2" -> {//直接分享
                    runOnUiThread { shareNow(title, content, pic, url) }
                }
            }
            return true
        } else return false
    }

    private fun shareNow(title: String, summary: String, imageUrl: String, targetUrl: String) {
        val shareParams = ShareHelper.ShareItem()
        // An empty title or summary falls back to the app name.
        val finalTitle = if (TextUtils.isEmpty(title)) getString(R.string.app_name) else title
        val finalSummary = if (TextUtils.isEmpty(summary)) getString(R.string.app_name) else summary
        shareParams.title = finalTitle
        shareParams.description = finalSummary
        shareParams.imageUrl = imageUrl
        shareParams.targetUrl = targetUrl
        val shareHelper = ShareHelper(this)
        shareHelper.setShareItem(shareParams)
        shareHelper.share(ShareChannel.ALL)
    }

    private fun prepareShare(title: String, summary: String, imageUrl: String, targetUrl: String) {
        // Stored for the share button's click handler; a later call overwrites it.
        shareContent = ShareHelper.ShareItem()
        val finalTitle = if (TextUtils.isEmpty(title)) getString(R.string.app_name) else title
        val finalSummary = if (TextUtils.isEmpty(summary)) getString(R.string.app_name) else summary
        shareContent!!.title = finalTitle
        shareContent!!.description = finalSummary
        shareContent!!.imageUrl = imageUrl
        shareContent!!.targetUrl = targetUrl
        showShareButton()
    }

    private fun showShareButton() {
        runOnUiThread {
            // Safe call because the menu, and with it the button, may not exist yet when a script
            // asks for the button.
            shareButton?.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.search_item)
        val searchView = MenuItemCompat.getActionView(searchItem)
        val imageView = searchView.findViewById<ImageView>(R.id.image)
        // The search menu's action image is reused as the share button and stays hidden until
        // prepareShare runs.
        shareButton = imageView
        shareButton!!.visibility = View.GONE
        imageView!!.setImageResource(R.mipmap.share_web)
        imageView!!.setOnClickListener {
            // Clicks do nothing until a script has supplied share content.
            if (shareContent != null) {
                val shareHelper = ShareHelper(this@AppWebActivity)
                shareHelper.setShareItem(shareContent!!)
                shareHelper.share(ShareChannel.ALL)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

}

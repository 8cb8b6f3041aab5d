/*
 * Shows a web page for an activity link in a WebView and lets the page's JavaScript start or
 * prepare a share through this activity, registered as a bridge object. onCreate reads the "url"
 * and "title" extras and pulls activityId and activityType from the url's query, which reportStat
 * later sends. initWebView then wires the back and share buttons, loads the url, and installs a
 * chrome client for image picking and a WebViewClient that routes custom schemes. When the page
 * opens a file chooser, a WebView callback is stored in uploadMessage or filePathCallback, and
 * onActivityResult must answer it and clear it. shareData is the one share item that the bridge
 * method fills and that both share paths and the title-bar button read.
 */
package com.jalmerio.qbstory.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.image.ImageLoader
import com.obdeno.common.image.callback.ImageErrorCallback
import com.obdeno.common.share.ImageUtil as BitmapFileUtil
import com.obdeno.common.share.ShareChannel
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.TextUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.AppIds.ViewIds
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UpdateManager
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.view.callback.ChromeClient
import com.jalmerio.story.R
import java.io.File
import java.net.URISyntaxException
import java.util.Locale

class ActivityWebActivity : BaseActivity() {

    companion object {
        private var jsInterfaceName = "jalmerio"

        /**
         * Stores url and title under the keys onCreate reads; the title shows only until
         * onPageFinished replaces it with the page's own title.
         */
        fun open(context: Context, url: String, title: String = "") {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("title", title)
            IntentUtils.startActivity(context, ActivityWebActivity::class.java, false, bundle)
        }
    }

    /**
     * Receives the reply to setStat and passes the body to onStatResult, which does nothing here.
     */
    class StatCallback : ApiCallback<String>() {
        open fun onStatResult(s: String?) {}
        override fun success(any: String?) {
            onStatResult(any)
        }
    }

    private var url: String? = null
    private var uploadMessage: ValueCallback<Uri>? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var activityId = ""
    private var activityType = ""
    /**
     * Mutated in place by share and prepareShare; only category "2" changes its share type, and
     * nothing in this class sets the type back.
     */
    private val shareData = ShareHelper.ShareItem()

    /**
     * 分享
     */
    private fun share(title: String, description: String, imageUrl: String, targetUrl: String, category: String) {
        // For an image share the picture is downloaded first, saved into the image cache, and its
        // local path replaces imageUrl before the share sheet opens, so that path finishes later
        // inside the download callback; other shares open the sheet at once.
        shareData.setTitle(title)
        shareData.setDescription(description)
        shareData.setImageUrl(imageUrl)
        shareData.setTargetUrl(targetUrl)
        // Category "2" marks an image share; any other category leaves the share type as it was.
        if ("2" == category) {
            shareData.setShareType(Constant.ShareType.IMG)
        }
        if (shareData.getShareType() === Constant.ShareType.IMG) {
            ImageLoader.downloadBitmap(imageUrl, object : ImageErrorCallback<Bitmap>() {
                override fun onSuccess(uri: Uri, bitmap: Bitmap) {
                    LogUtil.log("uri=" + uri + "-bitmap=" + bitmap)
                    // Every image share writes to the same file name, so the cache keeps only the
                    // latest picture.
                    val filePath = BitmapFileUtil.saveBitmap(bitmap, getImageCachePath() + "/qbtshareimg.jpg")
                    LogUtil.log("分享图片保存地址---filePath=" + filePath)
                    getShareData().setImageUrl(filePath)
                    val shareHelper = ShareHelper(this@ActivityWebActivity)
                    shareHelper.setShareItem(getShareData())
                    shareHelper.share(ShareChannel.ALL)
                }
            })
        } else {
            val shareHelper = ShareHelper(this)
            shareHelper.setShareItem(shareData)
            shareHelper.share(ShareChannel.ALL)
        }
        // Runs right after the share is started, and in the image case before the download
        // callback has run.
        reportStat()
    }

    /**
     * 准备分享
     */
    private fun prepareShare(title: String, description: String, imageUrl: String, targetUrl: String, category: String) {
        // Makes the same updates to shareData as share, but shows no share sheet and reports
        // nothing; the title-bar button shares the stored item later.
        shareData.setTitle(title)
        shareData.setDescription(description)
        shareData.setImageUrl(imageUrl)
        shareData.setTargetUrl(targetUrl)
        if ("2" == category) {
            shareData.setShareType(Constant.ShareType.IMG)
        }
    }

    private fun initWebView() {
        // Closes the page at once instead of stepping back through the WebView history as
        // onBackPressed does.
        findViewById<ImageView>(ViewIds.iv_back)!!.setOnClickListener({ finish() })
        // Shares shareData as stored; unlike share, no image is downloaded here, so imageUrl goes
        // out as the page gave it unless an earlier image share replaced it with a file path.
        findViewById<ImageView>(ViewIds.iv_activity_rv)!!.setOnClickListener({
            val shareHelper = ShareHelper(this@ActivityWebActivity)
            shareHelper.setShareItem(getShareData())
            shareHelper.share(ShareChannel.ALL)
            reportStat()
        })
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // A null or empty url closes the activity, and the return also skips the JavaScript setup
        // and both clients below.
        if (TextUtil.nullToEmpty(url) == "") {
            LogUtil.log("空url")
            finish()
            return
        }
        val webSettings = findViewById<WebView>(ViewIds.wvWeb)!!.settings
        webSettings.javaScriptEnabled = true
        // Registers this activity itself, so its @JavascriptInterface methods can be called by any
        // page this WebView shows, including pages reached by following links.
        findViewById<WebView>(ViewIds.wvWeb)!!.addJavascriptInterface(this, jsInterfaceName)
        if (TextUtil.nullToEmpty(url).length > 0) {
            if (url!!.lowercase(Locale.getDefault()).startsWith("http://")) {
                findViewById<WebView>(ViewIds.wvWeb)!!.loadUrl(url!!)// 加载地址(直接加载)
            } else if (url!!.lowercase(Locale.getDefault()).startsWith("https://")) {//直接加载
                findViewById<WebView>(ViewIds.wvWeb)!!.loadUrl(url!!)// 加载地址(直接加载)
            } else if (url!!.lowercase(Locale.getDefault()).startsWith("file:///android_asset/")) {//直接加载
                findViewById<WebView>(ViewIds.wvWeb)!!.loadUrl(url!!)// 加载地址(直接加载)
            }
        }
        //设置可以响应js
        findViewById<WebView>(ViewIds.wvWeb)!!.webChromeClient = object : ChromeClient(object : ChromeClient.FileChooserListener {
            // Stores the single-Uri callback and opens an image picker; acceptType is ignored, and
            // the result comes back to onActivityResult under fileChooserRequestCode.
            override fun onFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                setUploadMessage(uploadMsg)
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_PICK
                startActivityForResult(intent, getFileChooserRequestCode())
            }

            // Returning true tells the WebView this app now owns filePathCallback and will answer
            // it, which onActivityResult or cancelFileChooser do; fileChooserParams are ignored
            // and the picker is limited to images.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                setFilePathCallback(filePathCallback)
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_PICK
                startActivityForResult(intent, getFileChooserRequestCode())
                return true
            }
        }) {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
        //设置Web视图
        findViewById<WebView>(ViewIds.wvWeb)!!.webViewClient = (object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtil.log("webapp url- shouldOverrideUrlLoading = " + url!!)
                try {
                    if (url.startsWith("weixin://")) {
                        // The BROWSABLE category and the cleared component mean the intent is
                        // resolved only against apps that accept browsable links of that scheme;
                        // if none is installed the exception is logged and the page stays.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory("android.intent.category.BROWSABLE")
                        intent.component = null
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                        return true
                    } else if (StringUtil.isNotEmpty(url) && url.startsWith("jalmerio://")) {
                        // A substring match, so "/appupdate" anywhere in the URL, the query
                        // included, triggers the update, and it is tested before "/qinbaoCopy".
                        if (url.contains("/appupdate")) {
                            val uu = UpdateManager(this@ActivityWebActivity)
                            uu.update(true)
                        } else if (url.contains("/qinbaoCopy")) {
                            val uri = Uri.parse(url)
                            val data = uri.getQueryParameter("content")
                            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("Label", data)
                            clipboard.setPrimaryClip(clip)
                            ToastUtil.show("复制成功")
                        } else {
                            // Any other command goes to WebSchemeRedirect, and needCloseWebPage=1
                            // closes this page after the handler has run.
                            WebSchemeRedirect.handleWebClick(this@ActivityWebActivity, url, false)
                            val uri = Uri.parse(url)
                            val param = uri.getQueryParameter("needCloseWebPage")
                            if ("1" == param) {
                                finish()
                            }
                        }
                        return true
                    }
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }

                LogUtil.log("weibo=$url")
                // Another site's page opens in the browser
                if (WebSchemeRedirect.openForeignWebLink(this@ActivityWebActivity, url)) return true
                // 访问非上方协议开头的其他网址
                view!!.loadUrl(url)
                return true
            }

            // A title that is empty or contains "http", such as a bare URL, clears the bar;
            // otherwise the page title replaces the one passed in the intent.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtil.log("onPageFinished-view!!.title=" + view!!.title)
                if (StringUtil.isNotEmpty(view.title) && !view.title!!.contains("http")) {
                    findViewById<TextView>(ViewIds.tv_activity_title)!!.text = view.title
                } else {
                    findViewById<TextView>(ViewIds.tv_activity_title)!!.text = ""
                }
            }
        })
    }

    /**
     * Uses the app's external files directory; if that is unavailable, the !! throws and the catch
     * falls back to internal storage under the same sub-path.
     */
    private fun getImageCachePath(): String {
        return try {
            App.getInstance().getExternalFilesDir(null)!!.absolutePath + AppConfig.CacheConfig.IMG_CACHE_PATH
        } catch (e: Exception) {
            e.printStackTrace()
            App.getInstance().filesDir.absolutePath + AppConfig.CacheConfig.IMG_CACHE_PATH
        }

    }

    /**
     * A file Uri, or one with no scheme, gives its path; a content Uri gives the MediaStore DATA
     * column of the first row; any other scheme, an empty cursor or a missing column gives "",
     * which onActivityResult treats as failure.
     */
    fun getFilePathFromUri(context: Context, uri: Uri): String {
        var filePath = ""
        val scheme = uri.scheme
        if (scheme == null || ContentResolver.SCHEME_FILE == scheme) {
            filePath = uri.path!!
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        if (columnIndex > -1) {
                            filePath = cursor.getString(columnIndex)
                        }
                    }
                } finally {
                    // Closed in finally, so the cursor is released even if reading the column
                    // throws.
                    cursor.close()
                }
            }
        }
        return filePath
    }

    fun setUploadMessage(uploadMessage: ValueCallback<Uri>?) {
        this.uploadMessage = uploadMessage
    }

    fun setFilePathCallback(filePathCallback: ValueCallback<Array<Uri>>?) {
        this.filePathCallback = filePathCallback
    }

    /**
     * Answers both pending callbacks with null and drops them, so the page's file input does not
     * stay waiting for a result.
     */
    private fun cancelFileChooser() {
        uploadMessage?.onReceiveValue(null)
        uploadMessage = null
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    /**
     * This is the request code the chooser starts with, and onActivityResult matches on it.
     */
    private val fileChooserRequestCode = 5173
    private val secondaryRequestCode = 5174
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed pick answers the chooser callbacks with null; results for any
        // other request code return without touching them.
        if (resultCode != Activity.RESULT_OK) {
            //如果没有创建取消等操作，则直接返回null，防止窗口堵塞
            if (requestCode != fileChooserRequestCode)
                return
            if (uploadMessage != null)
                uploadMessage!!.onReceiveValue(null)
            if (filePathCallback != null)
                filePathCallback!!.onReceiveValue(null)
            uploadMessage = null
            filePathCallback = null
            return
        }

        if (requestCode == fileChooserRequestCode) {
            try {
                // Below Lollipop the single-Uri callback gets the picked Uri once its path
                // resolves to an existing file; from Lollipop on, the array callback gets a
                // FileProvider Uri for that resolved file instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (null == uploadMessage)
                        return
                    // A result with no data throws here, and the catch below then cancels the
                    // chooser.
                    val filePath = getFilePathFromUri(this, data!!.data!!)
                    if (!TextUtils.isEmpty(filePath)) {
                        val file = File(filePath)
                        if (!file.exists()) {
                            cancelFileChooser()
                            return
                        }
                        Uri.fromFile(file)
                    } else {
                        cancelFileChooser()
                        return
                    }
                    uploadMessage!!.onReceiveValue(data.data)
                    uploadMessage = null
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null == filePathCallback) {
                        return
                    }
                    val filePath = getFilePathFromUri(this, data!!.data!!)
                    if (!TextUtils.isEmpty(filePath)) {
                        val file = File(filePath)
                        if (!file.exists()) {
                            cancelFileChooser()
                            return
                        }
                        // The authority must match the FileProvider declared for the app, and
                        // getUriForFile throws if the file lies outside the provider's configured
                        // paths; that throw ends in the catch and cancels the chooser.
                        val authority =  App.getInstance().packageName + ".FileProvider"
                        val uri = FileProvider.getUriForFile(this, authority, file)
                        val uris = arrayOf(uri)
                        filePathCallback!!.onReceiveValue(uris)
                        filePathCallback = null
                    } else {
                        cancelFileChooser()
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cancelFileChooser()
            }

        }
    }

    /**
     * Steps back through the WebView history first and closes the activity only when there is no
     * history left.
     */
    override fun onBackPressed() {
        if (findViewById<View>(ViewIds.wvWeb) != null && findViewById<WebView>(ViewIds.wvWeb)!!.canGoBack()) {
            findViewById<WebView>(ViewIds.wvWeb)!!.goBack()
        } else {
            super.onBackPressed()

        }
    }

    /**
     * The layout must be set before the views are looked up; the url and activity parameters are
     * read before initWebView, which needs url and may finish on an empty one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_web_activity)
        url = intent.extras!!.getString("url") ?: ""
        LogUtil.log("url=" + url)
        if (StringUtil.isNotEmpty(url)) {
            val uri = Uri.parse(url)
            if (uri != null) {
                // For example, ...?activityId=12&activityType=3 gives activityId "12" and
                // activityType "3"; without activityId, reportStat sends nothing.
                activityId = uri.getQueryParameter("activityId") ?: ""
                activityType = uri.getQueryParameter("activityType") ?: ""
            }
        }
        LogUtil.log("activityId=" + activityId + "-activityType=" + activityType)
        findViewById<TextView>(ViewIds.tv_activity_title)!!.text = intent.extras!!.getString("title") ?: ""
        initWebView()
    }

    /**
     * The WebView is destroyed after super.onDestroy, while findViewById can still find it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<View>(ViewIds.wvWeb) != null) {
            findViewById<WebView>(ViewIds.wvWeb)!!.destroy()
        }
        System.gc()
    }

    /**
     * Handles Back before onBackPressed does: when there is history, the key is consumed here;
     * otherwise super.onKeyDown leads on to onBackPressed, which checks the history again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(ViewIds.wvWeb)!!.canGoBack()) {
            findViewById<WebView>(ViewIds.wvWeb)!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Called from page script on a WebView background thread, hence runOnUiThread for the share
     * and the button change; an empty title or content becomes the app name, type 2 shares at
     * once, type 1 shows the title-bar share button and stores the data, any other type does
     * nothing, and true is returned either way.
     */
    @JavascriptInterface
    fun jalmerioAppshareUrlContentPicTypeCategory(title: String, url: String, content: String, pic: String, type: String, category: String): Boolean {
        LogUtil.log("jalmerioAppshare--pic=" + pic + "-title=" + title + "-url=" + url + "-content=" + content + "-type=" + type + "-category=" + category)
        var title = title
        var content = content
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name)
        }
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.app_name)
        }
        val finalContent = content
        when (TextUtil.toInt(type)) {
            //分享
            2 -> runOnUiThread { share(title, finalContent, pic, url, category) }

            //准备分享
            1 -> {
                runOnUiThread { findViewById<ImageView>(ViewIds.iv_activity_rv)!!.visibility = View.VISIBLE }
                prepareShare(title, finalContent, pic, url, category)
            }
        }
        return true
    }

    /**
     * Returns the same instance that share and prepareShare mutate, so the image callback's file
     * path lands on the item the button shares later.
     */
    fun getShareData(): ShareHelper.ShareItem {
        return shareData
    }

    /**
     * Read by the chrome client when starting the picker, so the result matches the check in
     * onActivityResult.
     */
    fun getFileChooserRequestCode(): Int {
        return fileChooserRequestCode
    }

    /**
     * 上报分享
     */
    fun reportStat() {
        // Reports only when the url carried an activityId, and the ?. skips the call when no API
        // is available; the reply goes to StatCallback, which ignores it.
        if (StringUtil.isNotEmpty(activityId)) {
            ApiHelper.getApi()?.setStat(activityId, activityType, StatCallback())
        }
    }
}

/*
 * Shows an album's course introduction and notice as HTML in a WebView, then resizes the WebView
 * to the height of its rendered content. showAlbum sets up the WebView and stores the album,
 * showHtml chooses between content and the empty layout, and buildHtml cleans the markup with
 * Jsoup and wraps it in htmlHead. onResume renders the stored album again each time, and a
 * "GET_HIGHT" EventBus string triggers a delayed height measurement. The fragment is registered
 * with EventBus from onCreate to onDestroy.
 */
package com.jalmerio.qbstory.view.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obdeno.common.util.LogUtil
import com.jalmerio.qbstory.AppIds
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.view.activity.BaseFragment
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import java.net.URISyntaxException
import java.nio.charset.Charset
import org.jsoup.Jsoup

class SpecialIntroFragment : BaseFragment() {
    companion object {
        fun newInstance(sid: String): SpecialIntroFragment {
            val fragment = SpecialIntroFragment();
            val bundle = Bundle();
            // The id is saved in the arguments under the SPECIAL_ID key.
            bundle.putString(Constant.KeyStatus.SPECIAL_ID.value, sid);
            fragment.arguments = bundle;
            return fragment;
        }
    }

    /**
     * A fixed document head that buildHtml puts in front of every body; its viewport pins the page
     * to device width and turns off user scaling, and its charset matches the UTF-8 mime type
     * passed to loadData.
     */
    private var htmlHead: String = ("<!DOCTYPE html>\n" +
            "<html lang=\"zh-cn\">\n" +
            "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
            "<meta name=\"content-type\" content=\"text/html; charset=utf-8\">\n" +
            "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=0\" />\n" +
            "<meta name=\"apple-mobile-web-app-capable\" content=\"yes\">\n" +
            "<meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">\n" +
            "<meta name=\"format-detection\" content=\"telephone=no\">\n" +
            "\n" +
            "</head>")
    private var album: AlbumInfo? = null

    /**
     * WebView settings and the client are set again on every call; if the view or WebView is
     * missing it returns before storing the album, while a null album is still stored and nothing
     * is rendered.
     */
    private fun showAlbum(album: AlbumInfo?) {
        if (view?.findViewById<WebView>(AppIds.ViewIds.webView) == null) return
        view?.findViewById<WebView>(AppIds.ViewIds.webView)?.settings?.apply {
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            javaScriptEnabled = true
            setSupportZoom(true)
        }
        view?.findViewById<WebView>(AppIds.ViewIds.webView)?.isHorizontalScrollBarEnabled = false
        view?.findViewById<WebView>(AppIds.ViewIds.webView)?.isVerticalScrollBarEnabled = true
        view?.findViewById<WebView>(AppIds.ViewIds.webView)?.settings?.defaultTextEncodingName = "utf-8"
        view?.findViewById<WebView>(AppIds.ViewIds.webView)?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtil.log("webapp shouldOverrideUrlLoading = " + url!!)

                if (url!!.startsWith("weixin://")) {
                    try {
                        val intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component means the parsed intent resolves by its action
                        // and data, not by a class named in the URI.
                        intent.component = null
                        startActivity(intent)
                        return true
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    }

                }
                view!!.loadUrl(url)
                return true
            }

            /**
             * 因为webview属于异步加载的控件，对于布局的刷新也是在独立的线程中，因此我们需要等到webview中对应的内容全部加载完毕后再
             * 来测量它的宽度和高度
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                if (view != null) {
                    view.postDelayed(object : Runnable {
                        override fun run() {
                            // contentHeight is in CSS pixels and scale converts it to screen
                            // pixels, e.g. 800 × 2.0 gives a 1600 px height; the one-second delay
                            // gives the page time to lay out.
                            val height = view.contentHeight * view.scale
                            val heightPx = height.toInt();
                            Log.e("test", "height -> " + view.contentHeight * view.scale)
                            val paramsA = view.layoutParams
                            paramsA.height = heightPx
                            view.layoutParams = paramsA
                        }
                    }, 1000L)
                }
            }
        }
        this.album = album
        if (album == null) return
        // Introduction and notice are joined into one document, introduction first.
        showHtml(album.courseIntroduction + album.notice)
    }

    private fun showHtml(htmlText: String) {
        // An empty string shows the empty layout without loading anything; the non-empty path
        // needs the fragment's view to exist because of view!!.
        if (htmlText.isNotEmpty()) {
            view!!.findViewById<WebView>(AppIds.ViewIds.webView).loadData(buildHtml(htmlText), "text/html; charset=UTF-8", null)
            showContent()
        } else {
            showEmpty()
        }
    }

    private fun buildHtml(source: String): String {
        // Two fixed bracketed contact notes are removed before parsing.
        val htmlText = source.replace("（客服微信号：sample_wx_a）", "")
                .replace("（客服微信号：sample_wx_b）", "")
        try {
            LogUtil.log("hhh---,htmltext = " + htmlText)
            String(htmlText.toByteArray(), Charset.forName("UTF-8"))
            val html = Jsoup.parse(htmlText)
            var browserList = html.getElementsByTag("img")

            // Each image gets its inline style cleared and is stretched to full width with auto
            // height; images whose markup contains "file:" are detached from the document.
            for (img in browserList) {
                var tempImg = img.toString()
                if (tempImg.contains("file:")) {
                    img.remove()
                }

                img.attr("style", "").attr("width", "100%").attr("height", "auto")
            }

            // 去掉除 &nbsp; 外没有内容的段落
            var skuList = html.getElementsByTag("p").filter { it.hasText() && it.html().replace("&nbsp;","").isEmpty() }
            for (sku in skuList) {
                sku.remove()
            }

            LogUtil.log("hhh---,htmltext = " + htmlHead + html.body().toString() + "</html>")
            // Only the parsed body is kept, so any head in the source is replaced by htmlHead.
            return htmlHead + html.body().toString() + "</html>"
        } catch (e: Exception) {
            // If Jsoup throws, the cleaned text is wrapped as it is, with no image or paragraph
            // changes.
            return htmlHead +
                    "<body>" +
                    htmlText +
                    "</body></html>"
        }

    }

    override fun createContentView(inflater: LayoutInflater, container: android.view.ViewGroup?, sis: android.os.Bundle?): android.view.View {
        val view = inflater.inflate(R.layout.fragment_special_intro, container, false);
        return view
    }

    /**
     * Left empty; content arrives through showAlbum and restoreAlbum instead.
     */
    override fun lazyLoad() {

    }

    fun restoreAlbum(savedInstanceState: Bundle?) {
        if(savedInstanceState != null) {
            // The album must be present under the SPECIAL key, since casting a missing value to
            // the non-null AlbumInfo throws.
            var album: AlbumInfo? = savedInstanceState.getSerializable(Constant.KeyStatus.SPECIAL.value) as AlbumInfo;
            this.album = album;
            showAlbum(album);
        }
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.empty_spe_fragment;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check avoids registering the same instance twice when onCreate runs
        // again for it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * EventBus的接收回调方法
     */
    fun onEvent(cmd: String) {
        // Only the exact string "GET_HIGHT" is handled and other strings are ignored; after 700 ms
        // the height is measured the same way as in onPageFinished, and the isAdded check skips it
        // if the fragment was detached meanwhile.
        if ("GET_HIGHT".equals(cmd)) {
            if (view?.findViewById<WebView>(AppIds.ViewIds.webView) == null) return
            view?.findViewById<WebView>(AppIds.ViewIds.webView)?.postDelayed(object : Runnable {
                override fun run() {
                    if (isAdded) {
                        val height = view!!.findViewById<WebView>(AppIds.ViewIds.webView)?.contentHeight!! * view!!.findViewById<WebView>(AppIds.ViewIds.webView)?.scale!!
                        var heightPx = height.toInt();
                        Log.e("test", "height -> " + view!!.findViewById<WebView>(AppIds.ViewIds.webView)?.contentHeight!! * view!!.findViewById<WebView>(AppIds.ViewIds.webView)?.scale!!)
                        var paramsA = view!!.findViewById<WebView>(AppIds.ViewIds.webView).layoutParams
                        paramsA.height = heightPx
                        view!!.findViewById<WebView>(AppIds.ViewIds.webView).layoutParams = paramsA
                    }
                }
            }, 700L)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; with no album stored both parts become "", so the empty layout is
        // shown.
        showHtml((album?.courseIntroduction ?: "") + (album?.notice ?: ""))
    }
}

// Stand-in for the X5 web view SDK (com.tencent.smtt), which Maven Central does not serve: the
// page-loading callbacks of the X5 web view; WebView hands the system web view's calls on to it.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /** X5 reports a page that stays blank; the system web view never does. */
    public void onDetectedBlankScreen(String url, int status) {
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }
}

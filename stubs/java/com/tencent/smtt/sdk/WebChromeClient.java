// Stand-in for the X5 web view SDK (com.tencent.smtt), which Maven Central does not serve: the
// progress and title callbacks of the X5 web view; WebView hands the system web view's calls on to it.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}

/*
 * Extends the Tencent X5 WebView so that one listener hears page progress, page titles and every
 * URL passed to loadUrl(String). Both constructors install the chrome client. Each callback checks
 * the listener for null, so events that come before setMyListener are dropped.
 */
package com.obdeno.story.view.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: reports load progress and page titles, and each URL it is told to load, to
 * the one MyListener set on it.
 */
public class X5WebView extends WebView {
    private MyListener myListener;

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Setting a different WebChromeClient later would replace this one and end the progress
        // and title reports.
        setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (myListener != null) {
                    myListener.onProgressChanged(X5WebView.this, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (myListener != null) {
                    myListener.onReceverTitle(title);
                }
            }
        });
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops all reports.
     */
    public void setMyListener(MyListener myListener) {
        this.myListener = myListener;
    }

    @Override
    public void loadUrl(String url) {
        // The listener hears the URL before loading starts; other load methods do not pass through
        // this override.
        if (myListener != null) {
            myListener.onRequest(url);
        }
        super.loadUrl(url);
    }

    public interface MyListener {
        void onProgressChanged(WebView view, int progress);

        void onRequest(String url);

        void onReceverTitle(String title);
    }
}

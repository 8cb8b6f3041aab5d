/*
 * Sets a WebView's height to its rendered content height, scaled to view pixels, so the page shows
 * without inner scrolling.
 */
package com.jalmerio.qbstory.view.activity

import android.util.Log
import android.webkit.WebView

internal class WebViewHeightAdjuster(private val view: WebView) : Runnable {
    override fun run() {
        // For example, contentHeight 800 at scale 2.0 gives 1600 pixels.
        val newHeight = (view.contentHeight * view.scale).toInt()
        Log.e("test", "height -> " + view.contentHeight * view.scale)
        val lp = view.layoutParams
        lp.height = newHeight
        view.layoutParams = lp
    }
}

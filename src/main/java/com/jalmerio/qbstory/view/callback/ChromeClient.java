/*
 * Routes WebView file-chooser requests to the FileChooserListener given at construction. The
 * platform's onShowFileChooser passes straight through and returns the listener's answer. The
 * three openFileChooser overloads all end in the two-argument form, which calls onFileChooser with
 * a single-Uri callback and drops the capture argument.
 */
package com.jalmerio.qbstory.view.callback;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;

public class ChromeClient extends WebChromeClient {

    private final FileChooserListener listener;

    public ChromeClient(@NotNull FileChooserListener mOpenFileChooserCallBack) {
        super();
        this.listener = mOpenFileChooserCallBack;
    }

    @Override
    public boolean onShowFileChooser(@NotNull WebView webView, @NotNull ValueCallback<Uri[]> filePathCallback, @NotNull FileChooserParams fileChooserParams) {
        // Returning the listener's result tells WebView whether the listener took charge of
        // filePathCallback.
        return this.listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    public final void openFileChooser(@NotNull ValueCallback<Uri> uploadMsg) {
        // No accept type given: use an empty one.
        openFileChooser(uploadMsg, "");
    }

    public final void openFileChooser(@NotNull ValueCallback<Uri> uploadMsg, @NotNull String acceptType) {
        this.listener.onFileChooser(uploadMsg, acceptType);
    }

    public final void openFileChooser(@NotNull ValueCallback<Uri> uploadMsg, @NotNull String acceptType, @NotNull String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    public interface FileChooserListener {

        boolean onShowFileChooser(@NotNull WebView webView, @NotNull ValueCallback<Uri[]> valueCallback, @NotNull FileChooserParams fileChooserParams);

        void onFileChooser(@NotNull ValueCallback<Uri> valueCallback, @NotNull String acceptType);
    }
}

/*
 * Streams an HTTP GET response into a file on OkHttp's worker threads and relays the outcome to a
 * FileDownloadCallback. download calls onStart on the caller's thread, then enqueues the request
 * on one shared client. Each later report goes through post, which hands it to the main looper.
 * Progress is reported only when the whole-number percentage rises, so a download gives at most
 * 100 onProgress calls.
 */
package com.jalmerio.qbstory.base.model.fileload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a file in the background and reports to a FileDownloadCallback.
 */
public final class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpRequest() {
    }

    public static void download(String url, final File target, final FileDownloadCallback callback) {
        callback.onStart();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, -1, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    post(callback, -1, 0);
                    return;
                }
                // contentLength is -1 when the server sends no length. In that case percent stays
                // 0, no onProgress fires, and only onDone follows the copy.
                long total = response.body().contentLength();
                long done = 0;
                int reported = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Example: with total 20000, a first read of 8192 bytes gives 819200 /
                        // 20000 = 40, so 40 is posted. done * 100 is computed as a long, so large
                        // files do not overflow.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent > reported) {
                            reported = percent;
                            post(callback, percent, total);
                        }
                    }
                } catch (IOException e) {
                    // A read or write error fires onFailure after any progress already posted, and
                    // onDone is never reached. This includes failing to open the target file,
                    // because FileNotFoundException is an IOException.
                    post(callback, -1, 0);
                    return;
                }
                post(callback, 101, total);
            }
        });
    }

    /** progress -1 reports a failure, 101 the end, anything else progress. */
    private static void post(final FileDownloadCallback callback, final int progress, final long total) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (progress < 0) {
                    callback.onFailure();
                } else if (progress > 100) {
                    callback.onDone();
                } else {
                    callback.onProgress(progress, total);
                }
            }
        });
    }
}

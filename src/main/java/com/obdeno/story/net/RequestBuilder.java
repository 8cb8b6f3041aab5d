/*
 * Builds a form or multipart POST with OkHttp and routes every outcome back to the main thread
 * through one ApiCallback. request() shapes the body and queues start() plus an optional cache()
 * delivery on the main looper. It then hands the request to send(), which retries on connection
 * failure and parses the reply. Every ending goes through finish(), which calls either success or
 * error and then stop. A static map shared by all builders keeps the last good Result for each
 * token, service and body.
 */
package com.obdeno.story.net;

import android.os.Handler;
import android.os.Looper;

import com.obdeno.story.AppConfig;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.FileParamValue;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.net.http.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts one call to AppConfig.baseUrl + "/" + service, with the login's token in the AUTH header
 * as RestCall sends it (empty when logged out), and unwraps the {Status, Result} reply:
 * status 200 hands the Result text to success, any other status hands Result.ErrorMsg to error.
 * A failed connection is tried again up to retryTimes; a reply younger than cacheTime seconds
 * is first handed to cache. Every callback call runs on the main thread.
 */
public class RequestBuilder {
    /**
     * One client is shared by every builder, so all calls use the same connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** service + body -> {time in ms, Result text} */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

    /**
     * This handler is bound to the main looper, so start, cache, success, error and stop run there
     * whatever thread calls request() or OkHttp answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int retryTimes;
    /**
     * Zero, the default, turns off both cache reads and cache writes: no age is below 0 ms, and
     * writes need cacheTime above zero.
     */
    private int cacheTime;

    /**
     * This is the number of extra attempts after a connection failure; 2 means up to 3 calls in
     * all. Replies with an error code are never retried.
     */
    public RequestBuilder retryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public RequestBuilder cacheTime(int seconds) {
        this.cacheTime = seconds;
        return this;
    }

    public void request(HttpTask task, String service, Map<String, ?> body, final ApiCallback cb) {
        // Text values go as a form; a file among them turns the body into a multipart form.
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = null;
        // Entries with a null value are dropped; a FileParamValue is turned into a file path
        // through toString().
        for (Map.Entry<String, ?> e : body.entrySet()) {
            if (e.getValue() instanceof FileParamValue) {
                if (multipart == null) {
                    multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                }
                File file = new File(e.getValue().toString());
                multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MultipartBody.FORM, file));
            } else if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue().toString());
            }
        }
        // Once any file is present, the text fields are copied into the multipart body after the
        // file parts, and the plain form is not sent.
        if (multipart != null) {
            FormBody fields = form.build();
            for (int i = 0; i < fields.size(); i++) {
                multipart.addFormDataPart(fields.name(i), fields.value(i));
            }
        }
        // The cache key joins the token, the service and the body's toString(), so another login
        // or any changed parameter misses the cache.
        final String key = UserSession.getToken() + service + body;
        final Request request = new Request.Builder().url(AppConfig.baseUrl + "/" + service).header("AUTH", UserSession.getToken()).post(multipart != null ? multipart.build() : form.build()).build();
        // This is posted before send() starts, so on the main looper start() and any cache()
        // delivery run ahead of the finish() post made by the reply. Example: with cacheTime 60
        // and an entry stored 30 s ago, 30000 < 60000, so cache() gets the old Result before
        // success() gets the new one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.start();
                Object[] cached = CACHE.get(key);
                if (cached != null && System.currentTimeMillis() - (Long) cached[0] < cacheTime * 1000L) {
                    cb.cache(cached[1]);
                }
            }
        });
        send(request, key, cb, retryTimes);
    }

    private void send(final Request request, final String key, final ApiCallback cb, final int retriesLeft) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only IOException failures reach here. Each retry resends the same built Request
                // with one fewer attempt left, and when none remain the error code is "400".
                if (retriesLeft > 0) {
                    send(request, key, cb, retriesLeft - 1);
                } else {
                    finish(cb, "400", "网络连接不可用，请稍后再试", null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                // A non-2xx HTTP reply ends with its HTTP code and reason phrase, with no retry
                // and no JSON parsing.
                if (!response.isSuccessful()) {
                    finish(cb, String.valueOf(response.code()), response.message(), null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    int status = json.optInt("Status");
                    // A Status of 200 stores the Result text when caching is on. A missing or
                    // non-numeric Status reads as 0 and takes the error branch.
                    if (status == 200) {
                        String result = String.valueOf(json.opt("Result"));
                        if (cacheTime > 0) {
                            CACHE.put(key, new Object[]{System.currentTimeMillis(), result});
                        }
                        finish(cb, null, null, result);
                    } else {
                        // ErrorMsg is read only when Result is a JSON object; otherwise the
                        // message is empty.
                        JSONObject err = json.optJSONObject("Result");
                        finish(cb, String.valueOf(status), err == null ? "" : err.optString("ErrorMsg"), null);
                    }
                } catch (JSONException e) {
                    // Reply text that is not a JSON object ends with code "401".
                    finish(cb, "401", "数据解析异常", null);
                }
            }
        });
    }

    private void finish(final ApiCallback cb, final String code, final String msg, final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null code marks success; every path through finish() calls stop() last.
                if (code == null) {
                    cb.success(result);
                } else {
                    cb.error(code, msg);
                }
                cb.stop();
            }
        });
    }
}

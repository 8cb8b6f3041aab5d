/*
 * Runs RestApi's checkVersion against a JDK HttpServer on a free local port, which serves whatever
 * reply the test sets. Before each test, startServer points AppConfig.APIConfig.API_DOMAIN at that
 * server. checkVersion records the callback's outcome as a string in result, and each test
 * compares that string.
 */
package com.jalmerio.qbstory.model.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalmerio.qbstory.base.model.AppConfig;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.CheckVersionReturn;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A call through RestApi reaches a server on this machine and comes back through RestCall's
 * envelope handling.
 */
@RunWith(RobolectricTestRunner.class)
public class RestApiTest {
    private HttpServer server;
    private String reply;
    private String result;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets status 200 and the same body, so only the envelope's Status field
        // decides between success and error.
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppConfig.APIConfig.API_DOMAIN = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void checkVersion() throws InterruptedException {
        ApiHelper.getApi().checkVersion(new ApiCallback<CheckVersionReturn>() {
            @Override
            public void success(CheckVersionReturn v) {
                result = "ok " + v.getVerCode() + " " + v.getUrl();
            }

            @Override
            public void error(String code, String msg) {
                result = "error " + code + " " + msg;
            }
        });
        // Polls up to 500 times at 10 ms, about 5 s, running queued main-looper work each time so
        // a callback posted to the main thread can run. result stays null if neither callback
        // fires.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void successReachesTheCallbackParsed() throws Exception {
        reply = "{\"Status\":200,\"ServerTime\":\"2024-01-02 03:04:05\","
                + "\"Result\":{\"VerCode\":\"v2.0.0\",\"Url\":\"http://127.0.0.1/app.apk\"}}";
        checkVersion();
        assertEquals("ok v2.0.0 http://127.0.0.1/app.apk", result);
    }

    @Test
    public void errorStatusReachesTheFailurePath() throws Exception {
        // An HTTP 200 carrying Status 500 still reaches error, with code taken from Status and msg
        // from Result.ErrorMsg.
        reply = "{\"Status\":500,\"Result\":{\"ErrorMsg\":\"busy\"}}";
        checkVersion();
        assertEquals("error 500 busy", result);
    }
}

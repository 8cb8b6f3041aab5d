/*
 * Checks that the notice settings presenter's requests carry the login token in the AUTH header. A
 * JDK HttpServer on a free loopback port stands in for the server: it records each AUTH value and
 * answers with settings when the value is tok-1 and with a 550 error otherwise. The stub view
 * turns showSettings and onSaveError calls into strings in arrival order, which the test awaits
 * and compares.
 */
package com.obdeno.story.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.story.FakeApi;
import com.obdeno.story.AppConfig;
import com.obdeno.story.mvp.m.apimodel.bean.UpdateSettingReturn;
import com.obdeno.story.mvp.v.NoticeSettingView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older screens' calls carry the login (AUTH header, as RestCall sends it): a logged-in user's
 * notice settings load; logged out, the server's 550 reaches the error path.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeSettingPresenterTest {
    /**
     * Written on the server's handler thread and read on the test thread, hence copy-on-write
     * lists.
     */
    private final List<String> auths = new CopyOnWriteArrayList<>();
    private final List<String> shown = new CopyOnWriteArrayList<>();

    @Test
    public void settingsLoadWithTheLoginAndFailWithout() throws Exception {
        // FakeApi records no headers, so a server that answers by the AUTH header stands here.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing header into "null", so the comparison below never
            // meets a null.
            String auth = String.valueOf(exchange.getRequestHeaders().getFirst("AUTH"));
            auths.add(auth);
            byte[] body = (auth.equals("tok-1") ? "{\"Status\":200,\"Result\":{\"CommentNotice\":0,\"EnableNotice\":1}}"
                    : "{\"Status\":550,\"Result\":{\"ErrorMsg\":\"请先登录\"}}").getBytes(StandardCharsets.UTF_8);
            // Both answers go out as HTTP 200; success or failure is carried only in the body's
            // Status, which the presenter has to read.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // AppConfig.baseUrl is static, so every request the presenter sends in this test goes
            // to the local server.
            AppConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            NoticeSettingPresenter presenter = new NoticeSettingPresenter(view());
            UserInfoModel.setAuth("tok-1");
            presenter.loadSettings();
            assertTrue(FakeApi.await(() -> shown.size() == 1));
            assertEquals("settings 0 1", shown.get(0));
            assertEquals("tok-1", auths.get(0));

            // An empty token stands for logged out; the server then answers 550 and the view's
            // error path receives the code and message.
            UserInfoModel.setAuth("");
            presenter.loadSettings();
            assertTrue(FakeApi.await(() -> shown.size() == 2));
            assertEquals("error 550 请先登录", shown.get(1));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges, and runs even when
            // an assertion failed.
            server.stop(0);
        }
    }

    private NoticeSettingView view() {
        return new NoticeSettingView() {
            @Override
            public void showSettings(UpdateSettingReturn r) {
                shown.add("settings " + r.getCommentNotice() + " " + r.getEnableNotice());
            }

            @Override
            public void onSaveError(String code, String msg) {
                shown.add("error " + code + " " + msg);
            }

            @Override
            public void applyEnableNotice(UpdateSettingReturn r) {
            }

            @Override
            public void toggleComment() {
            }

            @Override
            public void togglePraise() {
            }

            @Override
            public void toggleFollow() {
            }

            @Override
            public void toggleAnchorUpdate() {
            }
        };
    }
}

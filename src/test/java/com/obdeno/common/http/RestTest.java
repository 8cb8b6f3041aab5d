/*
 * Checks Rest's proxy for an annotated interface against a JDK HttpServer bound to a free local
 * port. LocalRequest supplies the base URL and adds a common query and a common header. The server
 * records each request's method, URI, AUTH header and body, and Recorder notes the callback events
 * in order. The first test expects a GET whose own query comes before the common one, and a POST
 * whose field goes into the body; the 503 answer becomes an error with that status as its code.
 * The second test writes one upload body twice and expects identical output.
 */
package com.obdeno.common.http;

import android.app.Application;
import android.os.Looper;

import com.obdeno.common.http.annotation.Field;
import com.obdeno.common.http.annotation.Get;
import com.obdeno.common.http.annotation.Post;
import com.obdeno.common.http.annotation.Query;
import com.obdeno.common.http.request.ProgressRequestBody;
import com.obdeno.common.http.request.RestRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rest turns an annotated interface into requests to a local server and hands the parsed result,
 * or the error, to the callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestTest {

    /**
     * Target of the story reply's JSON; its field names match the reply's keys.
     */
    public static class Story {
        String title;
        int id;
    }

    interface Api {
        @Get("story")
        RestRequest story(@Query("id") String id, ApiCallback<Story> callback);

        @Post("favorite")
        RestRequest favorite(@Field("id") String id, ApiCallback<String> callback);
    }

    /**
     * Static because create is given only LocalRequest's class, so the port has to reach it
     * outside any instance; startServer sets it before each test.
     */
    private static String baseUrl;

    public static class LocalRequest extends RestRequest {
        @Override
        protected void addCommonQuery() {
            setQueryNameAndValue("appid", "test");
        }

        @Override
        protected void addCommonHead() {
            setHeadNameAndValue("AUTH", "token");
        }

        @Override
        protected String getBaseUrl() {
            return baseUrl;
        }
    }

    /**
     * Keeps callback events as strings so a test can compare the whole sequence at once; result
     * holds the value of the last success.
     */
    private static class Recorder<T> extends ApiCallback<T> {
        final List<String> events = new ArrayList<>();
        T result;

        @Override
        public void start() {
            events.add("start");
        }

        @Override
        public void success(T result) {
            this.result = result;
            events.add("success");
        }

        @Override
        public void error(String code, String message) {
            events.add("error " + code);
        }

        @Override
        public void stop() {
            events.add("stop");
        }
    }

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();

    /**
     * Drains the request body before answering and records one line per exchange; a missing AUTH
     * header prints as null, and a GET without a body leaves a trailing space.
     */
    private void reply(HttpExchange exchange, int status, String body) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // read returns -1 at the end of the stream; the loop also stops on 0.
        for (int n; (n = in.read(buf)) > 0; ) {
            sent.write(buf, 0, n);
        }
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("AUTH")
                + " " + sent.toString("UTF-8"));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The exact byte count is given as the length, so the client reads the body to its end.
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; baseUrl is built from the one the server
        // actually got.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/story", exchange -> reply(exchange, 200, "{\"title\":\"Three Bears\",\"id\":7}"));
        server.createContext("/favorite", exchange -> reply(exchange, 503, "busy"));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Waits up to about 5 s (500 × 10 ms) for three events, idling the main looper each round so
     * callbacks posted to it run; on timeout it returns quietly and leaves the failure to the
     * assertions.
     */
    private void await(Recorder<?> callback) throws InterruptedException {
        for (int i = 0; i < 500 && callback.events.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsAnnotatedCallsAndHandsOverTheResultOrTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Api api = new Rest<LocalRequest, Api>().create(app, LocalRequest.class, Api.class);

        Recorder<Story> story = new Recorder<>();
        api.story("7", story);
        await(story);
        assertEquals("[start, success, stop]", story.events.toString());
        assertEquals("Three Bears", story.result.title);
        assertEquals(7, story.result.id);
        // The common query follows the method's id, the token comes from addCommonHead, and the
        // GET has no body.
        assertEquals("GET /story?id=7&appid=test token ", requests.get(0));

        Recorder<String> favorite = new Recorder<>();
        api.favorite("7", favorite);
        await(favorite);
        // The 503 status reaches error as its code string, and stop still follows.
        assertEquals("[start, error 503, stop]", favorite.events.toString());
        // The field is sent in the body, while the common query still goes into the URL.
        assertEquals("POST /favorite?appid=test token id=7", requests.get(1));
    }

    @Test
    public void anUploadBodyWrittenTwiceReachesBothSinks() throws Exception {
        Recorder<String> upload = new Recorder<>();
        ProgressRequestBody body = new ProgressRequestBody(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("mp3", "RIFF").build(), upload);
        Buffer first = new Buffer();
        Buffer second = new Buffer();
        body.writeTo(first); // e.g. a logging copy
        body.writeTo(second); // the request itself
        // Both writes must give the same bytes, so one write must not use up the body for the
        // next.
        assertEquals(first.readUtf8(), second.readUtf8());
    }
}

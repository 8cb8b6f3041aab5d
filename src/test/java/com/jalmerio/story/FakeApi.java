package com.jalmerio.story;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalmerio.qbstory.base.model.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Tests' API server on this machine: answers the paths a test gives in the envelope that RestCall and
 * RequestBuilder read ({Status, ServerTime, Result}), 404 for the rest, and keeps each request as
 * "path?query body" for the test to check. Both API settings point at it while it runs.
 */
public class FakeApi implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    public FakeApi() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
            String reply = null;
            for (Map.Entry<String, String> entry : replies.entrySet()) {
                if (path.endsWith(entry.getKey())) reply = entry.getValue();
            }
            if (reply == null) reply = "{\"Status\":404,\"Result\":{\"ErrorMsg\":\"no such path\"}}";
            byte[] bytes = files.containsKey(path) ? files.get(path) : reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", files.containsKey(path) ? "image/png" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String domain = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("story.api.domain", domain);
        AppConfig.APIConfig.API_DOMAIN = domain;
        com.obdeno.story.AppConfig.baseUrl = domain;
    }

    /** Answers a path ending in pathEnd with Status 200 and this Result (JSON). */
    public FakeApi reply(String pathEnd, String resultJson) {
        replies.put(pathEnd, "{\"Status\":200,\"ServerTime\":\"2026-12-16 10:00:00\",\"Result\":" + resultJson + "}");
        return this;
    }

    /** Serves these PNG bytes at path (an image that the app downloads); returns the image's URL. */
    public String image(String path, byte[] png) {
        files.put(path, png);
        return System.getProperty("story.api.domain") + path;
    }

    /** Answers a path ending in pathEnd with an error status and message. */
    public FakeApi fail(String pathEnd, int status, String message) {
        replies.put(pathEnd, "{\"Status\":" + status + ",\"Result\":{\"ErrorMsg\":\"" + message + "\"}}");
        return this;
    }

    /** Runs the main looper until the condition holds (or about 15 s pass); returns the condition. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The request whose path ends in pathEnd, or null. */
    public String request(String pathEnd) {
        for (String request : requests) {
            if (request.split("[? ]")[0].endsWith(pathEnd)) return request;
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

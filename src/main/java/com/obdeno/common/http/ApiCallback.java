package com.obdeno.common.http;

/**
 * Receives one request's outcome from RestRequest, always on the main thread: start, then success
 * with the parsed body or error with a code and message, and stop (which RestRequest posts after
 * success or error). A cached GET body may come through cache; a multipart upload
 * reports onProgress.
 */
public abstract class ApiCallback<T> {

    public void start() {
    }

    public void stop() {
    }

    public abstract void success(T result);

    /** The default handling does nothing; subclasses that call super.error add their own. */
    public void error(String code, String message) {
    }

    public void cache(T result) {
    }

    /** The server's error object as JSON text, before error is called. */
    public void errWithJson(String code, String json) {
    }

    public void onProgress(int percent, long bytesPerSecond, boolean done) {
    }
}

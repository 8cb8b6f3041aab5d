package com.obdeno.story.net.http;

/**
 * The screen or job a request belongs to, named by its key.
 */
public interface HttpTask {
    String getHttpTaskKey();
}

package com.obdeno.story.net.http;

/**
 * An HttpTask under the name some callers use.
 */
public interface HttpTaskKeyProvider extends HttpTask {
}

package com.obdeno.common.net;

/**
 * A server reply as a list adapter receives it before parsing its page of results.
 */
public class ApiResponse {
}

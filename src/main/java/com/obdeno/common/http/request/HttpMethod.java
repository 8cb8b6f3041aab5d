/*
 * Request verb that RestRequest takes from the Post or Get method annotation.
 */
package com.obdeno.common.http.request;

public enum HttpMethod {
    POST,GET;
}

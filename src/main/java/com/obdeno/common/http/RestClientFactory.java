package com.obdeno.common.http;

import com.obdeno.common.http.request.RestRequest;

/** Rest under the name some presenters use. */
public class RestClientFactory extends Rest<RestRequest, Object> {
}

package com.obdeno.common.http;

import com.obdeno.common.http.request.RestRequest;

/** Rest under the name some presenters use. */
public class RestBuilder<R extends RestRequest, T> extends Rest<R, T> {
}

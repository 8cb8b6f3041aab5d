/*
 * Response for the exchange route that declares no fields; only its type and the toString it
 * inherits apply.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class ExchangeReturn extends APIReturn {
}

/*
 * Request contract: each parameter bean is Serializable and names its server route through
 * getApiService.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.io.Serializable;

public abstract interface APIParam extends Serializable {
    public abstract String getApiService();
}

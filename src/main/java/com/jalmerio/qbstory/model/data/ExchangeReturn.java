/*
 * Empty APIReturn subclass that adds no fields or behavior of its own.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class ExchangeReturn extends APIReturn {
    public ExchangeReturn() {
    }
}

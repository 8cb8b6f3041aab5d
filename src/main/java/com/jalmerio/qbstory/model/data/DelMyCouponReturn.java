/*
 * Empty subclass of APIReturn; it adds no fields and only gives this response its own type.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class DelMyCouponReturn extends APIReturn {
    public DelMyCouponReturn() {
    }
}

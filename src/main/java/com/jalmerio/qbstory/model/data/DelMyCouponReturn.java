package com.jalmerio.qbstory.model.data;

import com.jalmerio.qbstory.base.model.data.APIReturn;

/**
 * Adds no fields, so a caller reads everything from APIReturn.
 */
public class DelMyCouponReturn extends APIReturn {
    public DelMyCouponReturn() {
    }
}

/*
 * Callback invoked when a coupon is picked, with a media type and an int.
 */
package com.jalmerio.qbstory.view.callback;

import com.jalmerio.qbstory.base.model.Constant;

public interface CouponSelectionListener {
    void onCouponSelected(Constant.MediaType mediaType, int i);
}

/*
 * Response for coupon deletion that declares no fields; only its type and the toString it inherits
 * apply.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class DelMyCouponReturn extends APIReturn {
}

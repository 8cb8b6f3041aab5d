/*
 * Request with no parameters whose only content is the route "Center/UserAddress/getAddress".
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetAddressInfoParam implements APIParam {
    @Override
    public String getApiService() {
        return "Center/UserAddress/getAddress";
    }
}

/*
 * Request with no parameters whose only content is its route, "Home/Index/getBabyIndex".
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class BabyTingParam implements APIParam {
    @Override
    public String getApiService() {
        return "Home/Index/getBabyIndex";
    }
}

/*
 * Parameterless request that only supplies a fixed service path for the radio list.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

/**
 * 获取Radio列表请求参数
 */

public class GetRadioListParam implements APIParam {
    @Override
    public String getApiService() {
        return "Radio/Radio/getRadioList";
    }
}

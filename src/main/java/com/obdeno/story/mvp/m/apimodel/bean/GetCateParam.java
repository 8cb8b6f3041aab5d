/*
 * Parameter-free request that only supplies the category service path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetCateParam implements APIParam {
    @Override
    public String getApiService() {
        return "Center/Story/getCate";
    }
}

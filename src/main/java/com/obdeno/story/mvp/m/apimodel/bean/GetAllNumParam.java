/*
 * A request with no fields, only the fixed Center/Feed/getAllNum service path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetAllNumParam implements APIParam {
    @Override
    public String getApiService() {
        return "Center/Feed/getAllNum";
    }
}

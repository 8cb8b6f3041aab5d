/*
 * Parameter-free request that only supplies the invite service path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetInviteParam implements APIParam {
    @Override
    public String getApiService() {
        return "Home/Index/getInvite";
    }
}

/*
 * Parameterless request whose only content is the fixed route returned by getApiService.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class LogoutParam implements APIParam {
    @Override
    public String getApiService() {
        return "Passport/User/logout";
    }
}

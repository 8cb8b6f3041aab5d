/*
 * Request with no parameters whose only content is the route "Common/Init/checkVersion".
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class CheckVersionParam implements APIParam {
    @Override
    public String getApiService() {
        return "Common/Init/checkVersion";
    }
}

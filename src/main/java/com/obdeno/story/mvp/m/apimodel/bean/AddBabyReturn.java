/*
 * Response for adding a baby; BabyId arrives as a string and stays null unless set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class AddBabyReturn extends APIReturn {
    private String BabyId;

    public String getBabyId() {
        return this.BabyId;
    }

    public void setBabyId(String str) {
        this.BabyId = str;
    }
}

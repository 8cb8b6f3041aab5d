/*
 * Holds one list of BabyInfo under MyBaby; it is null until setMyBaby runs, so readers must allow
 * for that.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.BabyInfo;

import java.util.List;

public class MyBabyReturn extends APIReturn {

    private List<BabyInfo> MyBaby;

    public List<BabyInfo> getMyBaby() {
        return MyBaby;
    }

    public void setMyBaby(List<BabyInfo> MyBaby) {
        this.MyBaby = MyBaby;
    }


}

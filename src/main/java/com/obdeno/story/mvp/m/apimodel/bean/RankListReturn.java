package com.obdeno.story.mvp.m.apimodel.bean;

import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;

/**
 * One page of a rank list: List, Total and the Date the rank was taken.
 */
public class RankListReturn extends ResultListInfo<StoryOrAlbumBean> {
    private String Date;

    public String getDate() {
        return Date;
    }
}

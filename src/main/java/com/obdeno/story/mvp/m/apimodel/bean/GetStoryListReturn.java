package com.obdeno.story.mvp.m.apimodel.bean;

import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.Story;

/**
 * One page of stories: List and Total.
 */
public class GetStoryListReturn extends ResultListInfo<Story> {
}

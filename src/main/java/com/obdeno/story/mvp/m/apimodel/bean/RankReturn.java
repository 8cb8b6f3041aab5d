package com.obdeno.story.mvp.m.apimodel.bean;

import com.jalmerio.qbstory.model.data.RankInfo;
import com.jalmerio.qbstory.model.data.ResultListInfo;

/**
 * One page of a story's rank: List of ranked users and Total.
 */
public class RankReturn extends ResultListInfo<RankInfo> {
}

/*
 * Request for one video's information that names a fixed service path and carries the video id as
 * an IntParam.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

/**
 * *********************************************************************************
 * 文件名称: VideoInfoParams.java
 * 文件描述: 获取视频信息接口参数
 * ---------------------------------------------------------------------------------
 * <p>
 * *********************************************************************************
 */
public final class VideoInfoParams implements APIParam {

    /**
     * video_id starts null and has no default; getVideo_id returns whatever setVideo_id last
     * stored, null included, with no range check.
     */
    private IntParam video_id;

    /**
     * 获取请求Api
     * @return    返回类型：String
     */
    @Override
    public String getApiService() {
        return "Video/Video/getVideoInfo";
    }

    /**
     * 获取视频id
     * @return    返回类型：IntParam
     */
    public final IntParam getVideo_id() {
        return video_id;
    }

    /**
     * 设置视频id
     * @param video_id  视频id
     */
    public final void setVideo_id(IntParam video_id){
        this.video_id = video_id;
    }
}

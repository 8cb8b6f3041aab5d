/*
 * Request for stories by tag. It extends APIExtParam instead of implementing APIParam directly,
 * names a fixed service path, and adds tid and type, both IntParam wrappers filled by the setters.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

/**
 * *********************************************************************************
 * 文件名称: GetStoryListMyTagParam.java
 * 文件描述: 根据标签获取故事列表接口参数
 * ---------------------------------------------------------------------------------
 * <p>
 * *********************************************************************************
 */
public final class GetStoryListMyTagParam extends APIExtParam {

    /**
     * tid and type start null, and the getters return the stored objects as they are, so reading
     * either one before its setter runs yields null.
     */
    private IntParam tid;
    private IntParam type;

    /**
     * 获取请求Api
     * @return    返回类型：String
     */
    @Override
    public String getApiService() {
        return "Common/Tags/getStoryListByTag";
    }

    /**
     * 获取标签
     * @return    返回类型：IntParam
     */
    public final IntParam getTid() {
        return tid;
    }

    /**
     * 获取类型
     * @return    返回类型：IntParam
     */
    public final IntParam getType() {
        return type;
    }

    /**
     * 设置标签
     * @param tid   标签
     */
    public final void setTid(IntParam tid){
        this.tid = tid;
    }

    /**
     * 设置类型
     * @param type  类型
     */
    public final void setType(IntParam type){
        this.type = type;
    }
}

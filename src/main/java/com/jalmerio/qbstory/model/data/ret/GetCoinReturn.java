/*
 * Holds the values of one response: two amounts and a cover as strings, four share fields, and a
 * task-completion object, all behind plain accessors that store and return references as given.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.TaskCompleteBean;

public class GetCoinReturn extends APIReturn {
    /**
     * Bean and QBean are Strings, not numbers, so any arithmetic needs the caller to parse them
     * first; both are null until set.
     */
    private String Bean;
    /**
     * 封面图
     */
    private String Cover;

    private String QBean;

    /**
     * ShareCover : 分享封面
     *
     * ShareUrl : 分享url
     *
     * ShareTitle : 分享标题
     *
     * ShareDescription : 分享描述
     */

    private String ShareCover;
    private String ShareUrl;
    private String ShareTitle;
    private String ShareDescription;

    /**
     * Starts as a fresh TaskCompleteBean, so getTaskCompleteInfo is non-null by default;
     * setTaskCompleteInfo has no check and would store a null it is given.
     */
    private TaskCompleteBean TaskCompleteInfo = new TaskCompleteBean();

    public String getBean() {
        return Bean;
    }

    public String getCover() {
        return Cover;
    }

    public String getQBean() {
        return QBean;
    }

    public String getShareCover() {
        return ShareCover;
    }

    public String getShareDescription() {
        return ShareDescription;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public TaskCompleteBean getTaskCompleteInfo() {
        return TaskCompleteInfo;
    }

    public void setBean(String bean) {
        Bean = bean;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    /**
     * The parameter shadows the field of the same name, hence the explicit this; the other setters
     * use differently cased parameter names.
     */
    public void setQBean(String QBean) {
        this.QBean = QBean;
    }

    public void setShareCover(String shareCover) {
        ShareCover = shareCover;
    }

    public void setShareDescription(String shareDescription) {
        ShareDescription = shareDescription;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public void setTaskCompleteInfo(TaskCompleteBean taskCompleteInfo) {
        TaskCompleteInfo = taskCompleteInfo;
    }
}

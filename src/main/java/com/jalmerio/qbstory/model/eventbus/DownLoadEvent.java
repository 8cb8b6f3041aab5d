/*
 * Carries download state as separate string fields. Each is null until set and has its own getter
 * and setter. Nothing links the fields, so a sender fills any subset and a receiver must check
 * which ones are set.
 */
package com.jalmerio.qbstory.model.eventbus;

/**
 * 下载回调
 */
public class DownLoadEvent {

    /**
     * URL of the download being reported, set apart from the state fields.
     */
    private String downloadUrl;

    /**
     * A plain string like the others, not a boolean; null unless setStopService is called.
     */
    private String stopService;
    /**
     * 下载的路径
     **/

    private String download;

    /**
     * 暂停下载
     **/

    private String pause;

    /**
     * 等待下载
     **/

    private String wait;

    /**
     * 结束下载
     **/

    private String success;

    /**
     * 错误
     **/

    private String error;

    /**
     * 状态改变
     **/

    private String change;

    /**
     * The getters and setters below only read and write their own field, with no checks or derived
     * values.
     */
    public String getChange() {
        return change;
    }

    public String getDownload() {
        return download;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getError() {
        return error;
    }

    public String getPause() {
        return pause;
    }

    public String getStopService() {
        return stopService;
    }

    public String getSuccess() {
        return success;
    }

    public String getWait() {
        return wait;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setPause(String pause) {
        this.pause = pause;
    }

    public void setStopService(String stopService) {
        this.stopService = stopService;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

}

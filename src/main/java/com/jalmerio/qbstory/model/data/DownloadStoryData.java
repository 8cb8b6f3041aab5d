/*
 * Describes one entry of the story download list, mixing fields inherited from the API response
 * type with view state. Story id, version, URLs, name, title and JSON are all kept as Strings and
 * never parsed here. mode, select and isShowDownloadingIv are boolean view flags that start false,
 * and ItemType, starting at 0, is what getItemType returns so the multi-item adapter can choose a
 * row layout. Every accessor stores or returns its field unchanged.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class DownloadStoryData extends APIReturn implements MultiItemEntity {

    /**
     * Kept as given; nothing here checks it is a valid address.
     */
    private String storyUrl; //下载的地址

    private boolean mode;// 是否在删除的编辑模式下

    private boolean select;// 是否是已经选择

    /**
     * Free-form String; no state values are defined or checked in this class.
     */
    private String storyState;// 下载的状态

    private String storyId;//故事ID

    private String storyVersion;//版本号

    private String hostName;//当前绑定的机器名称

    private String type;//当前类型信息，可能是“bind” 可能是"audio3"等
    public String getDownloadPrompt() {
        return downloadPrompt;
    }

    public void setDownloadPrompt(String downloadPrompt) {
        this.downloadPrompt = downloadPrompt;
    }

    /**
     * Not included in toString, so a prompt never appears in logs of this object.
     */
    private String downloadPrompt;
    // type /itemLen会有其他含义

    // 详细的故事信息转回JSON
    private String storyJson;
    /**
     * Stored as a String with no time format enforced.
     */
    private String storyLastTime;
    /**
     * A String id kept alongside storyId; the two are independent fields.
     */
    private String storyEnqueueId;
    private String storyName;

    private String storyTitle;

    private String storyBgUrl;

    /**
     * A String, not a number, so any length or count use needs parsing by the caller.
     */
    private String itemLen;

    private String lastPlayTime; // 点击编辑故事的时候。这个被用来显示故事的进度百分比了

    // 是否显示下载ico 还是正在下载状态
    private boolean isShowDownloadingIv=false;

    // 下载列表的itemType
    private int ItemType=0;


    public String getHostName() {
        return hostName;
    }

    public String getType() {
        return type;
    }

    public String getStoryVersion() {
        return storyVersion;
    }

    public void setStoryVersion(String storyVersion) {
        this.storyVersion = storyVersion;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getStoryState() {
        return storyState;
    }

    public void setStoryState(String storyState) {
        this.storyState = storyState;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isMode() {
        return mode;
    }

    public void setMode(boolean mode) {
        this.mode = mode;
    }


    public String getStoryUrl() {
        return storyUrl;
    }

    public void setStoryUrl(String storyUrl) {
        this.storyUrl = storyUrl;
    }


    public String getStoryJson() {
        return storyJson;
    }

    public void setStoryJson(String storyJson) {
        this.storyJson = storyJson;
    }


    public String getStoryLastTime() {
        return storyLastTime;
    }

    public void setStoryLastTime(String storyLastTime) {
        this.storyLastTime = storyLastTime;
    }

    public String getStoryEnqueueId() {
        return storyEnqueueId;
    }

    public void setStoryEnqueueId(String storyEnqueueId) {
        this.storyEnqueueId = storyEnqueueId;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public void setStoryTitle(String storyTitle) {
        this.storyTitle = storyTitle;
    }

    public String getStoryBgUrl() {
        return storyBgUrl;
    }

    public void setStoryBgUrl(String storyBgUrl) {
        this.storyBgUrl = storyBgUrl;
    }

    public String getItemLen() {
        return itemLen;
    }

    public void setItemLen(String itemLen) {
        this.itemLen = itemLen;
    }

    public String getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(String lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public boolean isShowDownloadingIv() {
        return isShowDownloadingIv;
    }

    /**
     * The field is isShowDownloadingIv while the accessors drop the "is" on the setter, so look
     * for both names when searching.
     */
    public void setShowDownloadingIv(boolean showDownloadingIv) {
        isShowDownloadingIv = showDownloadingIv;
    }

    /**
     * Changes the layout the adapter picks for this item; 0 until called.
     */
    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    /**
     * Prints eleven fields: storyUrl, storyJson, storyState, storyLastTime, storyEnqueueId,
     * storyName, storyId, storyVersion, hostName, type and itemLen, the last one under the label
     * "itenLen". The other eight fields (mode, select, downloadPrompt, storyTitle, storyBgUrl,
     * lastPlayTime, isShowDownloadingIv, ItemType) and inherited fields are left out, and
     * storyJson is printed whole.
     */
    @Override
    public String toString() {
        return "DownloadStoryData{" +
                "storyUrl='" + storyUrl + '\'' +
                ", storyJson='" + storyJson + '\'' +
                ", storyState='" + storyState + '\'' +
                ", storyLastTime='" + storyLastTime + '\'' +
                ", storyEnqueueId='" + storyEnqueueId + '\'' +
                ", storyName='" + storyName + '\'' +
                ", storyId='" + storyId + '\'' +
                ", storyVersion='" + storyVersion + '\'' +
                ", hostName='" + hostName + '\'' +
                ", type='" + type + '\'' +
                ", itenLen='" + itemLen + '\'' +
                '}';
    }
}

/*
 * Holds the reply to the startup call as a set of configuration sections. The sections are kept as
 * raw Gson JsonObject and JsonArray values rather than typed beans. It extends APIReturn, and each
 * getter returns the stored Gson object itself, so callers parse only the parts they need, and any
 * edits they make show in later reads. Every field is null until set, except IsSkipBind, which
 * starts at 0.
 */
package com.jalmerio.qbstory.model.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

/*
 * Description:开机
 */
public class CommonInitStartReturn extends APIReturn {


    /**
     * These sections can be any JSON object. This class checks no keys or shape, so each caller
     * must check for null and for missing members before reading.
     */
    private JsonObject AppScreen;
    private JsonObject Buoy;
    private JsonObject ContactInfo;
    private JsonObject DeviceId;
    private JsonObject IsLogin;
    /**
     * The only plain number here; unlike the other fields, it reads 0 instead of null when never
     * set.
     */
    private int IsSkipBind;
    private JsonObject MiniAppShare;
    private JsonObject QCoin;
    private JsonObject Server;

    /**
     * TabsConfig, VideoTabs and TaskList are arrays, so callers iterate them by index rather than
     * looking up keys. Each may be null if the reply lacked it.
     */
    private JsonArray TabsConfig;
    private JsonArray VideoTabs;

    private JsonObject Tips;

    private JsonObject CouponMenu;

    private JsonObject Update;

    public JsonObject getUpdate() {
        return Update;
    }

    public void setUpdate(JsonObject update) {
        Update = update;
    }

    public JsonObject getCouponMenu() {
        return CouponMenu;
    }

    public void setCouponMenu(JsonObject couponMenu) {
        CouponMenu = couponMenu;
    }

    public JsonObject getTips() {
        return Tips;
    }

    public void setTips(JsonObject tips) {
        Tips = tips;
    }



    public JsonArray getTaskList() {
        return TaskList;
    }

    public void setTaskList(JsonArray taskList) {
        TaskList = taskList;
    }

    /**
     * Declared after its accessors; since it has no initializer, its position changes nothing and
     * it reads null until setTaskList runs.
     */
    private JsonArray TaskList;
    public JsonObject getQCoin() {
        return QCoin;
    }

    public void setQCoin(JsonObject QCoin) {
        this.QCoin = QCoin;
    }

    public JsonObject getMiniAppShare() {
        return MiniAppShare;
    }

    public void setMiniAppShare(JsonObject miniAppShare) {
        MiniAppShare = miniAppShare;
    }

    public JsonObject getAppScreen() {
        return AppScreen;
    }

    public void setAppScreen(JsonObject appScreen) {
        AppScreen = appScreen;
    }

    public JsonObject getIsLogin() {
        return IsLogin;
    }

    public void setIsLogin(JsonObject isLogin) {
        IsLogin = isLogin;
    }

    public int getIsSkipBind() {
        return IsSkipBind;
    }

    public void setIsSkipBind(int isSkipBind) {
        IsSkipBind = isSkipBind;
    }

    public JsonObject getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(JsonObject deviceId) {
        DeviceId = deviceId;
    }

    public JsonObject getContactInfo() {
        return ContactInfo;
    }

    public void setContactInfo(JsonObject contactInfo) {
        ContactInfo = contactInfo;
    }

    public JsonObject getBuoy() {
        return Buoy;
    }

    public void setBuoy(JsonObject buoy) {
        Buoy = buoy;
    }

    public JsonObject getServer() {
        return Server;
    }

    public void setServer(JsonObject server) {
        Server = server;
    }

    public JsonArray getTabsConfig() {
        return TabsConfig;
    }

    public void setTabsConfig(JsonArray tabsConfig) {
        TabsConfig = tabsConfig;
    }

    public JsonArray getVideoTabs() {
        return VideoTabs;
    }

    public void setVideoTabs(JsonArray videoTabs) {
        VideoTabs = videoTabs;
    }
}

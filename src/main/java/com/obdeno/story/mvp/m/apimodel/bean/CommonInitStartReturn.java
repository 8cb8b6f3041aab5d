package com.obdeno.story.mvp.m.apimodel.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Startup response. Seven fields share type e; TabsConfig alone uses type b, so its getter and
 * setter do not take the same values as the others.
 */
public class CommonInitStartReturn extends APIReturn {
    /**
     * The inherited toString writes these field names exactly as spelled, capitals included.
     */
    private e AppScreen;
    private e DeviceId;
    private e IsLogin;
    private e QCoin;
    private e Server;
    private b TabsConfig;
    private e Tips;
    private e Update;

    public e getAppScreen() {
        return this.AppScreen;
    }

    public e getDeviceId() {
        return this.DeviceId;
    }

    public e getIsLogin() {
        return this.IsLogin;
    }

    public e getQCoin() {
        return this.QCoin;
    }

    public e getServer() {
        return this.Server;
    }

    public b getTabsConfig() {
        return this.TabsConfig;
    }

    public e getTips() {
        return this.Tips;
    }

    public e getUpdate() {
        return this.Update;
    }

    public void setAppScreen(JSONObject configValue) {
        this.AppScreen = configValue;
    }

    public void setDeviceId(JSONObject configValue) {
        this.DeviceId = configValue;
    }

    public void setIsLogin(JSONObject configValue) {
        this.IsLogin = configValue;
    }

    public void setQCoin(JSONObject configValue) {
        this.QCoin = configValue;
    }

    public void setServer(JSONObject configValue) {
        this.Server = configValue;
    }

    public void setTabsConfig(JSONArray tabsConfigValue) {
        this.TabsConfig = tabsConfigValue;
    }

    public void setTips(JSONObject configValue) {
        this.Tips = configValue;
    }

    public void setUpdate(JSONObject configValue) {
        this.Update = configValue;
    }
}

/*
 * Startup response whose values stay as fastjson trees rather than typed beans. A reader pulls the
 * keys it needs out of each object itself, and any field that was never set is null.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Startup response. Seven fields share type JSONObject; TabsConfig alone uses type JSONArray, so its getter and
 * setter do not take the same values as the others.
 */
public class CommonInitStartReturn extends APIReturn {
    private JSONObject AppScreen;
    private JSONObject DeviceId;
    /**
     * IsLogin is a JSONObject, not a boolean, so login state has to be read from a key inside it,
     * after a null check on the object.
     */
    private JSONObject IsLogin;
    private JSONObject QCoin;
    private JSONObject Server;
    /**
     * getTabsConfig returns the stored JSONArray itself, not a copy, so a caller that adds or
     * removes elements changes this response. An unset field gives null, while an empty array
     * gives size 0, and the two need separate checks.
     */
    private JSONArray TabsConfig;
    private JSONObject Tips;
    private JSONObject Update;

    public JSONObject getAppScreen() {
        return this.AppScreen;
    }

    public JSONObject getDeviceId() {
        return this.DeviceId;
    }

    public JSONObject getIsLogin() {
        return this.IsLogin;
    }

    public JSONObject getQCoin() {
        return this.QCoin;
    }

    public JSONObject getServer() {
        return this.Server;
    }

    public JSONArray getTabsConfig() {
        return this.TabsConfig;
    }

    public JSONObject getTips() {
        return this.Tips;
    }

    public JSONObject getUpdate() {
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

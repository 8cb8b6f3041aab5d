package com.obdeno.story.mvp.m.apimodel.bean;

import com.a.a.b;
import com.a.a.e;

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

    public void setAppScreen(e configValue) {
        this.AppScreen = configValue;
    }

    public void setDeviceId(e configValue) {
        this.DeviceId = configValue;
    }

    public void setIsLogin(e configValue) {
        this.IsLogin = configValue;
    }

    public void setQCoin(e configValue) {
        this.QCoin = configValue;
    }

    public void setServer(e configValue) {
        this.Server = configValue;
    }

    public void setTabsConfig(b tabsConfigValue) {
        this.TabsConfig = tabsConfigValue;
    }

    public void setTips(e configValue) {
        this.Tips = configValue;
    }

    public void setUpdate(e configValue) {
        this.Update = configValue;
    }
}

/*
 * Registration request whose fixed service path ends in thirdReg, carrying apiversion, avatar,
 * openid, platform, type and username as StringParam values.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class RegByThirdParam implements APIParam {
    /**
     * All six fields start null, and the constructor leaves them that way. The getters hand back
     * whatever the setters last stored, with no validation of any value.
     */
    private StringParam apiversion;
    private StringParam avatar;
    private StringParam openid;
    private StringParam platform;
    private StringParam type;
    private StringParam username;

    public RegByThirdParam() {
    }

    public String getApiService() {
        return "passport/user/thirdReg";
    }

    public StringParam getApiversion() {
        return this.apiversion;
    }

    public StringParam getAvatar() {
        return this.avatar;
    }

    public StringParam getOpenid() {
        return this.openid;
    }

    public StringParam getPlatform() {
        return this.platform;
    }

    public StringParam getType() {
        return this.type;
    }

    public StringParam getUsername() {
        return this.username;
    }

    public void setApiversion(StringParam apiversion) {
        this.apiversion = apiversion;
    }

    public void setAvatar(StringParam avatar) {
        this.avatar = avatar;
    }

    public void setOpenid(StringParam openid) {
        this.openid = openid;
    }

    public void setPlatform(StringParam platform) {
        this.platform = platform;
    }

    public void setType(StringParam type) {
        this.type = type;
    }

    public void setUsername(StringParam username) {
        this.username = username;
    }
}

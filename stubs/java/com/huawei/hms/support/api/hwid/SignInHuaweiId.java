// Stand-in for Huawei ID (com.huawei.hms), which Maven Central does not serve: a signed-in account.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String displayName;
    private final String openId;
    private final String photoUrl;
    private final String accessToken;

    public SignInHuaweiId(String displayName, String openId, String photoUrl, String accessToken) {
        this.displayName = displayName;
        this.openId = openId;
        this.photoUrl = photoUrl;
        this.accessToken = accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

/*
 * Request bean for the "Center/Baby/uploadAvatar" route that mixes a file and a string: avatar is
 * a FileParamValue and babyid is a StringParam. Both start null and are set independently, so the
 * caller must set both before sending.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.FileParamValue;
import com.obdeno.story.api.request.param.StringParam;

public class BabyUploadAvatarParam implements APIParam {
    private FileParamValue avatar;
    private StringParam babyid;

    @Override
    public String getApiService() {
        return "Center/Baby/uploadAvatar";
    }

    public FileParamValue getAvatar() {
        return this.avatar;
    }

    public StringParam getBabyid() {
        return this.babyid;
    }

    public void setAvatar(FileParamValue fileParamValue) {
        this.avatar = fileParamValue;
    }

    public void setBabyid(StringParam stringParam) {
        this.babyid = stringParam;
    }
}

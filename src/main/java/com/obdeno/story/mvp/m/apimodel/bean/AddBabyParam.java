/*
 * Request bean for the "Center/Baby/addBaby" route, made of five StringParam fields, each with a
 * plain getter and setter and no checks. A field that is never set stays null, so the caller must
 * fill every value the route expects before sending.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddBabyParam implements APIParam {
    /**
     * avatar is sent here as a StringParam, while BabyUploadAvatarParam sends its avatar as a
     * FileParamValue, so the two beans cannot share one value.
     */
    private StringParam avatar;
    private StringParam birthday;
    private StringParam gender;
    private StringParam name;
    private StringParam usertype;

    @Override
    public String getApiService() {
        return "Center/Baby/addBaby";
    }

    public StringParam getAvatar() {
        return this.avatar;
    }

    public StringParam getBirthday() {
        return this.birthday;
    }

    public StringParam getGender() {
        return this.gender;
    }

    public StringParam getName() {
        return this.name;
    }

    public StringParam getUsertype() {
        return this.usertype;
    }

    public void setAvatar(StringParam stringParam) {
        this.avatar = stringParam;
    }

    public void setBirthday(StringParam stringParam) {
        this.birthday = stringParam;
    }

    public void setGender(StringParam stringParam) {
        this.gender = stringParam;
    }

    public void setName(StringParam stringParam) {
        this.name = stringParam;
    }

    public void setUsertype(StringParam stringParam) {
        this.usertype = stringParam;
    }
}

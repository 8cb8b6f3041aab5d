/*
 * Request bean for the "Common/Init/start" route. It gathers five IntParam values about the device
 * and screen, plus two StringParam arrays. Each getter returns the stored reference and each
 * setter stores the argument as given. The arrays are therefore shared with the caller: changing
 * an element after setTest or setTest2 changes what this bean holds.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.api.request.param.StringParam;

public class CommonInitStartParam implements APIParam {
    private IntParam channel;
    private IntParam deviceid;
    private IntParam duid;
    private IntParam height;
    /**
     * test and test2 are arrays, unlike every other field here. A null array and an empty one are
     * both possible, and this class does not tell them apart.
     */
    private StringParam[] test;
    private StringParam[] test2;
    private IntParam width;

    @Override
    public String getApiService() {
        return "Common/Init/start";
    }

    public IntParam getChannel() {
        return this.channel;
    }

    public IntParam getDeviceid() {
        return this.deviceid;
    }

    public IntParam getDuid() {
        return this.duid;
    }

    public IntParam getHeight() {
        return this.height;
    }

    public StringParam[] getTest() {
        return this.test;
    }

    public StringParam[] getTest2() {
        return this.test2;
    }

    public IntParam getWidth() {
        return this.width;
    }

    public void setChannel(IntParam intParam) {
        this.channel = intParam;
    }

    public void setDeviceid(IntParam intParam) {
        this.deviceid = intParam;
    }

    public void setDuid(IntParam intParam) {
        this.duid = intParam;
    }

    public void setHeight(IntParam intParam) {
        this.height = intParam;
    }

    public void setTest(StringParam[] stringParamArr) {
        this.test = stringParamArr;
    }

    public void setTest2(StringParam[] stringParamArr) {
        this.test2 = stringParamArr;
    }

    public void setWidth(IntParam intParam) {
        this.width = intParam;
    }
}

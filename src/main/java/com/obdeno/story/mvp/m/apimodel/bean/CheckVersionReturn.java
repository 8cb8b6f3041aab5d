/*
 * Response made of five string fields with plain getters and setters. Both version codes,
 * LowVerCode and VerCode, are strings rather than numbers.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class CheckVersionReturn extends APIReturn {
    private String Feature;
    private String LowMsg;
    /**
     * To compare LowVerCode or VerCode with an installed version number, a caller must parse them
     * first and must handle a null or non-numeric value itself.
     */
    private String LowVerCode;
    private String Url;
    private String VerCode;

    public String getFeature() {
        return this.Feature;
    }

    public String getLowMsg() {
        return this.LowMsg;
    }

    public String getLowVerCode() {
        return this.LowVerCode;
    }

    public String getUrl() {
        return this.Url;
    }

    public String getVerCode() {
        return this.VerCode;
    }

    public void setFeature(String str) {
        this.Feature = str;
    }

    public void setLowMsg(String str) {
        this.LowMsg = str;
    }

    public void setLowVerCode(String str) {
        this.LowVerCode = str;
    }

    public void setUrl(String str) {
        this.Url = str;
    }

    public void setVerCode(String str) {
        this.VerCode = str;
    }
}

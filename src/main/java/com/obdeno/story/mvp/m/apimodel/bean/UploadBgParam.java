/*
 * Upload request that sends one FileParam, bg, to a fixed service path; the field is
 * package-private and null until setBg runs.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.FileParam;

public class UploadBgParam implements APIParam{

    FileParam bg;
    public UploadBgParam() {
    }

    @Override
    public String getApiService() {
        return "Anchor/Anchor/uploadBg";
    }

    public FileParam getBg() {
        return bg;
    }

    public void setBg(FileParam bg) {
        this.bg = bg;
    }
}

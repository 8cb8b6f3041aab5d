/*
 * Holds one String, Bg, from the upload reply; it is null until setBg runs.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class UploadBgReturn extends APIReturn {

    private String Bg;

    public String getBg() {
        return Bg;
    }

    public void setBg(String bg) {
        Bg = bg;
    }
}

/*
 * Holds the four parts of a share payload: cover image, description, title and URL, each a plain
 * string stored and returned as given with no checks.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    private String Cover;
    private String Description;
    private String Title;
    /**
     * Url is not validated, so a null or malformed value reaches whatever reads it unchanged.
     */
    private String Url;

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}

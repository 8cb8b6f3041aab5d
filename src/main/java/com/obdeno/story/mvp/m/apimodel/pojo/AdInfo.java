/*
 * Holds one ad's image, link and title as a serializable bean. Each getter returns what its setter
 * last stored, and an unset field reads as null.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;

public class AdInfo implements Serializable {

    private String Img;
    private String Link;
    private String Title;

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}

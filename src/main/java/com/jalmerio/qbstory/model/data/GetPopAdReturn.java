/*
 * Plain holder for an image URL, a link and a title, plus an opened flag that is false until set.
 * Unlike most response types here, it does not extend APIReturn, so it carries none of that
 * class's fields.
 */
package com.jalmerio.qbstory.model.data;

public class GetPopAdReturn {
    private String ImgUrl;
    private String Link;
    private String Title;
    private boolean opened;

    public String getImgUrl() {
        return this.ImgUrl;
    }

    public String getLink() {
        return this.Link;
    }

    public String getTitle() {
        return this.Title;
    }

    public boolean isOpened() {
        return this.opened;
    }

    public void setImgUrl(String imgUrl) {
        this.ImgUrl = imgUrl;
    }

    public void setLink(String link) {
        this.Link = link;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setTitle(String title) {
        this.Title = title;
    }
}

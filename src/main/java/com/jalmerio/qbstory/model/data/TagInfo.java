/*
 * Describes one tag as a Serializable bean with three int identifiers (Id, TagId and LabelId),
 * names, images, a link, text, a type and a selection flag. Each getter and setter only reads or
 * writes its own field, with no checks. Nothing keeps the identifiers or names in step with each
 * other.
 */
package com.jalmerio.qbstory.model.data;

import java.io.Serializable;

/**
 * Description:Tag信息
 */
public class TagInfo implements Serializable {
    /**
     * Bg and LabelName start empty and LabelId starts at 0. Cover, Icon, LinkUrl, TagName and Txt
     * start null. Every setter accepts null.
     */
    private String Bg = "";
    private String Cover;
    private String Icon;
    private int Id;
    private int LabelId = 0;
    private String LabelName = "";
    private String LinkUrl;
    private int TagId;
    private String TagName;
    private String Txt;
    private int Type;
    /**
     * Package-private rather than private, so classes in this package can change it directly
     * without calling setSelect.
     */
    boolean isSelect = false;

    public String getBg() {
        return Bg;
    }

    public String getCover() {
        return Cover;
    }

    public String getIcon() {
        return Icon;
    }

    public int getId() {
        return Id;
    }

    public int getLabelId() {
        return LabelId;
    }

    public String getLabelName() {
        return LabelName;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public int getTagId() {
        return TagId;
    }

    public String getTagName() {
        return TagName;
    }

    public String getTxt() {
        return Txt;
    }

    public int getType() {
        return Type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBg(String bg) {
        Bg = bg;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLabelId(int labelId) {
        LabelId = labelId;
    }

    public void setLabelName(String labelName) {
        LabelName = labelName;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTagId(int tagId) {
        TagId = tagId;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public void setTxt(String txt) {
        Txt = txt;
    }

    public void setType(int type) {
        Type = type;
    }
}

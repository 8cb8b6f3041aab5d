/*
 * Describes a tag with cover, icon, id, name and an int type, plus a selection flag.
 * LableContentInfo lists these, and CateTagInfo holds one.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;

public class TagInfo implements Serializable {
    
    private String Cover;
    private String Icon;
    private int TagId;
    private String TagName;
    private int Type;
    /**
     * isSelect starts false and is package-visible, so same-package code can flip it directly as
     * well as through setSelect, and no accessor performs any checks.
     */
    boolean isSelect = false;
    
    public String getCover() {
        return Cover;
    }
    
    public void setCover(String Cover) {
        this.Cover = Cover;
    }
    
    public boolean isSelect() {
        return isSelect;
    }
    
    public void setSelect(boolean select) {
        isSelect = select;
    }
    
    public String getIcon() {
        return Icon;
    }
    
    public void setIcon(String Icon) {
        this.Icon = Icon;
    }
    
    public int getTagId() {
        return TagId;
    }
    
    public void setTagId(int TagId) {
        this.TagId = TagId;
    }
    
    public String getTagName() {
        return TagName;
    }
    
    public void setTagName(String TagName) {
        this.TagName = TagName;
    }
    
    public int getType() {
        return Type;
    }
    
    public void setType(int Type) {
        this.Type = Type;
    }
}

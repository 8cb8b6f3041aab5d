/*
 * Describes a selectable tag button with anchor point, icon, id, name, type and age name, plus a
 * selection flag that starts false.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;

public class TagBtnInfo implements Serializable {

    private String AnchorPoint;
    private String Icon;
    private int Id;
    private String Name;
    /**
     * Type is a String here while TagInfo stores its Type as an int, so the two cannot be compared
     * directly.
     */
    private String Type;
    private String ageName;
    /**
     * isSelect has package access, so code in this package can change it without calling
     * setSelect. It starts false for every new instance.
     */
    boolean isSelect = false;

    public String getAgeName() {
        return ageName;
    }

    public void setAgeName(String ageName) {
        this.ageName = ageName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAnchorPoint() {
        return AnchorPoint;
    }

    public void setAnchorPoint(String AnchorPoint) {
        this.AnchorPoint = AnchorPoint;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}

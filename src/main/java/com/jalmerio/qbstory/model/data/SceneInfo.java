/*
 * An entry holding a list of Story items, an int TagId, four nullable strings, a selection flag
 * and a view type for a multi-type adapter. It is Serializable, so its ArrayList of Story goes
 * along when it is serialized, and that succeeds only if each Story in it is serializable too. The
 * constructor sets no view type, unlike RedeemCodeBean, so getItemType returns 0 until
 * set_itemType runs.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SceneInfo implements MultiItemEntity,Serializable {

    public final boolean isSelect() {
        return isSelect;
    }

    public final void setSelect(boolean select) {
        this.isSelect = select;
    }

    /**
     * Starts false; setSelect is its only writer here.
     */
    private boolean isSelect;
    @NotNull
    public final ArrayList<Story> getList() {
        return List;
    }

    public final int getTagId() {
        return TagId;
    }

    @Nullable public final String getTagName() {
        return TagName;
    }

    @Nullable public final String getTagDesc() {
        return TagDesc;
    }

    @Nullable public final String getBg() {
        return Bg;
    }

    @Nullable public final String getSubTitle() {
        return SubTitle;
    }

    public final void setList(@NotNull ArrayList<Story> list) {
        this.List = list;
    }

    public final void setTagId(int tagId) {
        this.TagId = tagId;
    }

    public final void setTagName(@Nullable String tagName) {
        this.TagName = tagName;
    }

    public final void setTagDesc(@Nullable String tagDesc) {
        this.TagDesc = tagDesc;
    }

    public final void setBg(@Nullable String bg) {
        this.Bg = bg;
    }

    public final void setSubTitle(@Nullable String subTitle) {
        this.SubTitle = subTitle;
    }

    @NotNull
    private ArrayList<Story> List;
    private int TagId;
    @Nullable
    private String TagName;
    @Nullable
    private String TagDesc;
    @Nullable
    private String Bg;
    @Nullable
    private String SubTitle;

    /**
     * Returns the stored _itemType, which is 0 unless set_itemType has run.
     */
    @Override
    public int getItemType() {
        return _itemType;
    }

    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    private int _itemType;

    /**
     * Only the list is set here; TagName, TagDesc, Bg and SubTitle stay null until set.
     */
    public SceneInfo() {
        List = new ArrayList<>();
    }
}

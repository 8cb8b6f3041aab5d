/*
 * Holds one row for a multi-type list adapter: a type code plus optional purchase data, a member
 * list and a time string. One int field backs both setType/setItemType and getType/getItemType, so
 * the row's adapter view type is whichever value was set last.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.ret.GroupReturn;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupButtonData implements MultiItemEntity {

    private int type;
    @Nullable
    private GroupReturn.GroupPurchaseBean data;
    @NotNull
    private String time = "";
    @Nullable
    private List<? extends GroupReturn.GroupMemberListBean> groupList;


    @NotNull
    public final String getTime() {
        return time;
    }

    @Nullable
    public final GroupReturn.GroupPurchaseBean getData() {
        return data;
    }

    @Nullable
    public final List<GroupReturn.GroupMemberListBean> getGroupList() {
        // Unchecked cast from the wildcard list; it returns the stored reference as is, which
        // stays null until setGroupList is called.
        return (List<GroupReturn.GroupMemberListBean>) groupList;
    }


    public final int getType() {
        return type;
    }

    public final void setType(int i) {
        type = i;
    }

    public final void setTime(@NotNull String s) {
        time = s;
    }

    public final void setData(@Nullable GroupReturn.GroupPurchaseBean groupPurchaseBean) {
        this.data = groupPurchaseBean;
    }

    public final void setGroupList(@Nullable List<? extends GroupReturn.GroupMemberListBean> list) {
        this.groupList = list;
    }

    /**
     * Writes the same field as setType, so either call changes what getItemType reports.
     */
    public final void setItemType(int i) {
        type = i;
    }

    @Override
    public int getItemType() {
        return type;
    }
}

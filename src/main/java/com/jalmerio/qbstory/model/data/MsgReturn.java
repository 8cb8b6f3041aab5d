/*
 * Holds a paged message-group response on top of APIReturn: a total count plus a list of ListBean
 * rows. Each ListBean reports MsgAdapter's message-list item type, so the rows can go straight
 * into that adapter's data. Nothing here derives Total from the list, and the list itself can be
 * null.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.view.adapter.MsgAdapter;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MsgReturn extends APIReturn {

    /**
     * Defaults to 0 and is set on its own. It may differ from List.size(), for example when List
     * holds only one page of results.
     */
    private int Total;
    /**
     * Has no initializer, so getList returns null on a new instance. Callers must check for null
     * before iterating.
     */
    @Nullable
    private List<ListBean> List;

    public final int getTotal() {
        return this.Total;
    }

    public final void setTotal(int total) {
        this.Total = total;
    }

    @Nullable
    public final List<ListBean> getList() {
        return this.List;
    }

    public final void setList(@Nullable List<ListBean> list) {
        this.List = list;
    }

    /**
     * A static nested class, so rows can be created without a MsgReturn. GroupId and MsgNum
     * default to 0, and the strings default to null.
     */
    public static final class ListBean implements MultiItemEntity {

        private int GroupId;
        @Nullable
        private String Date;
        @Nullable
        private String Title;
        @Nullable
        private String Desc;
        @Nullable
        private String Cover;
        private int MsgNum;
        @Nullable
        private String Url;

        public final int getGroupId() {
            return this.GroupId;
        }

        public final void setGroupId(int groupId) {
            this.GroupId = groupId;
        }

        @Nullable
        public final String getDate() {
            return this.Date;
        }

        public final void setDate(@Nullable String date) {
            this.Date = date;
        }

        @Nullable
        public final String getTitle() {
            return this.Title;
        }

        public final void setTitle(@Nullable String title) {
            this.Title = title;
        }

        @Nullable
        public final String getDesc() {
            return this.Desc;
        }

        public final void setDesc(@Nullable String desc) {
            this.Desc = desc;
        }

        @Nullable
        public final String getCover() {
            return this.Cover;
        }

        public final void setCover(@Nullable String cover) {
            this.Cover = cover;
        }

        public final int getMsgNum() {
            return this.MsgNum;
        }

        public final void setMsgNum(int msgNum) {
            this.MsgNum = msgNum;
        }

        @Nullable
        public final String getUrl() {
            return this.Url;
        }

        public final void setUrl(@Nullable String url) {
            this.Url = url;
        }

        /**
         * Returns MsgAdapter's TYPE_MSG_LIST on every call without storing it, so every ListBean
         * has the same type and there is no setter to change it.
         */
        @Override
        public int getItemType() {
            return MsgAdapter.Companion.getTYPE_MSG_LIST();
        }
    }
}

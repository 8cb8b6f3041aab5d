/*
 * Response payload for a favorites list: a total count and a list of ListBean entries, each
 * describing one item with cover, title, play count, length, owner and version fields. ListBean
 * implements MultiItemEntity, so entries can go straight into a multi-type adapter, which reads
 * ItemType to pick a layout. Both classes override toString to give a readable dump, and the outer
 * one nests each entry's own toString through the list.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class MyFavoriteReturn extends APIReturn {
    /**
     * Null until setList is called; toString then prints "List=null".
     */
    private List<ListBean> List;
    private int Total;

    public static class ListBean implements MultiItemEntity {
        private int AlbumType;
        private String Cover;
        private int ItemId;
        private int ItemLength;
        /**
         * Starts at 0, so every entry uses view type 0 unless setItemType assigns another.
         */
        private int ItemType = 0;
        private String NewItemTitle;
        private int PlayCount;
        private String Recommend;
        private String TimeLen;
        private String Title;
        private int UserId;
        private String UserNick;
        private int VersionId;
        /**
         * Starts as the string "0" rather than null, so getContentType returns a non-null value
         * until a setter overwrites it.
         */
        private String ContentType = "0";

        public int getAlbumType() {
            return this.AlbumType;
        }

        public String getContentType() {
            return this.ContentType;
        }

        public String getCover() {
            return this.Cover;
        }

        public int getItemId() {
            return this.ItemId;
        }

        public int getItemLength() {
            return this.ItemLength;
        }

        @Override // MultiItemEntity
        public int getItemType() {
            return this.ItemType;
        }

        public String getNewItemTitle() {
            return this.NewItemTitle;
        }

        public int getPlayCount() {
            return this.PlayCount;
        }

        public String getRecommend() {
            return this.Recommend;
        }

        public String getTimeLen() {
            return this.TimeLen;
        }

        public String getTitle() {
            return this.Title;
        }

        public int getUserId() {
            return this.UserId;
        }

        public String getUserNick() {
            return this.UserNick;
        }

        public int getVersionId() {
            return this.VersionId;
        }

        public void setAlbumType(int i) {
            this.AlbumType = i;
        }

        public void setContentType(String str) {
            this.ContentType = str;
        }

        public void setCover(String str) {
            this.Cover = str;
        }

        public void setItemId(int i) {
            this.ItemId = i;
        }

        public void setItemLength(int i) {
            this.ItemLength = i;
        }

        public void setItemType(int i) {
            this.ItemType = i;
        }

        public void setNewItemTitle(String str) {
            this.NewItemTitle = str;
        }

        public void setPlayCount(int i) {
            this.PlayCount = i;
        }

        public void setRecommend(String str) {
            this.Recommend = str;
        }

        public void setTimeLen(String str) {
            this.TimeLen = str;
        }

        public void setTitle(String str) {
            this.Title = str;
        }

        public void setUserId(int i) {
            this.UserId = i;
        }

        public void setUserNick(String str) {
            this.UserNick = str;
        }

        public void setVersionId(int i) {
            this.VersionId = i;
        }

        /**
         * Prints only some fields; AlbumType, ContentType, ItemLength, NewItemTitle and Recommend
         * are left out. String fields are wrapped in single quotes, so a null title prints as
         * Title='null'.
         */
        public String toString() {
            return "ListBean{ItemId=" + this.ItemId + ", ItemType=" + this.ItemType + ", Title='" + this.Title + '\'' + ", Cover='" + this.Cover + '\'' + ", PlayCount=" + this.PlayCount + ", VersionId=" + this.VersionId + ", TimeLen='" + this.TimeLen + '\'' + ", UserId=" + this.UserId + ", UserNick='" + this.UserNick + '\'' + '}';
        }
    }

    public List<ListBean> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setList(List<ListBean> list) {
        this.List = list;
    }

    public void setTotal(int i) {
        this.Total = i;
    }

    /**
     * Concatenating the list calls List.toString, which prints each ListBean through its own
     * toString inside brackets, e.g. with two entries "MyFavoriteReturn{Total=2,
     * List=[ListBean{...}, ListBean{...}]}".
     */
    public String toString() {
        return "MyFavoriteReturn{Total=" + this.Total + ", List=" + this.List + '}';
    }
}

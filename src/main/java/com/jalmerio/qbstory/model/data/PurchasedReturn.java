/*
 * Carries a set of purchased albums as a total count plus a list of entries. Each entry holds an
 * album id, title, cover, status, content type, recommendation text, story length and newest item
 * title. Each entry implements MultiItemEntity, so the list can go straight to a multi-type
 * adapter. Total is stored apart from the list, and nothing here keeps it equal to the list's
 * size.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

/**
 * 已购记录返回的结果集
 */

public class PurchasedReturn extends APIReturn {

    private int Total;
    /**
     * The field is named List, but field and type names live in separate namespaces. In
     * declarations such as List<ListBean>, the name still resolves to java.util.List.
     */
    private List<ListBean> List;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    public static class ListBean implements MultiItemEntity {

        private int AlbumId;
        private String Title;
        private String Cover;
        /**
         * Status and AlbumContentType are raw ints, and this class holds no mapping of their
         * values.
         */
        private int Status;
        private int AlbumContentType;
        private String Recommend;
        private int StoryLen;
        private String NewItemTitle;

        public int getAlbumId() {
            return AlbumId;
        }

        public void setAlbumId(int albumId) {
            AlbumId = albumId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getCover() {
            return Cover;
        }

        public void setCover(String cover) {
            Cover = cover;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }


        public int getAlbumContentType() {
            return AlbumContentType;
        }

        public void setAlbumContentType(int albumContentType) {
            AlbumContentType = albumContentType;
        }

        public String getRecommend() {
            return Recommend;
        }

        public void setRecommend(String recommend) {
            Recommend = recommend;
        }

        public int getStoryLen() {
            return StoryLen;
        }

        public void setStoryLen(int storyLen) {
            StoryLen = storyLen;
        }

        public String getNewItemTitle() {
            return NewItemTitle;
        }

        public void setNewItemTitle(String newItemTitle) {
            NewItemTitle = newItemTitle;
        }

        @Override
        public int getItemType() {
            // All purchased entries report type 0, so they share one layout in a multi-type
            // adapter.
            return 0;
        }
    }
}

/*
 * Holds a tag-based listing response on top of APIReturn, in three parts: Data holds a list of
 * AlbStoryInfo entries with a total, Info holds a tag id, a tag name and a banner list, and Tags
 * holds TagInfo entries. Both nested classes are static, so each can be created without an outer
 * instance. All accessors pass values straight through, so a part the response lacks stays null.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class GetStoryByTagReturn extends APIReturn {
    private OtherData Data;
    private InfoData Info;
    private List<TagInfo> Tags;

    public static class OtherData {
        /**
         * Because this field is named List, a bare List in an expression inside this class means
         * the field rather than java.util.List. Type positions, such as the getter's return type,
         * still mean the interface.
         */
        private List<AlbStoryInfo> List;
        /**
         * Set separately from the list; nothing here ties it to the list's size.
         */
        private int Total;

        public List<AlbStoryInfo> getList() {
            return this.List;
        }

        public int getTotal() {
            return this.Total;
        }

        public void setList(List<AlbStoryInfo> list) {
            this.List = list;
        }

        public void setTotal(int total) {
            this.Total = total;
        }
    }

    public static class InfoData {
        private List<BannerBean> Banner;
        private int TagId;
        private String TagName;

        public List<BannerBean> getBanner() {
            return this.Banner;
        }

        public int getTagId() {
            return this.TagId;
        }

        public String getTagName() {
            return this.TagName;
        }

        public void setBanner(List<BannerBean> list) {
            this.Banner = list;
        }

        public void setTagId(int tagId) {
            this.TagId = tagId;
        }

        public void setTagName(String tagName) {
            this.TagName = tagName;
        }
    }

    public OtherData getData() {
        return this.Data;
    }

    public InfoData getInfo() {
        return this.Info;
    }

    public List<TagInfo> getTags() {
        return this.Tags;
    }

    public void setData(OtherData otherData) {
        this.Data = otherData;
    }

    public void setInfo(InfoData infoData) {
        this.Info = infoData;
    }

    public void setTags(List<TagInfo> tags) {
        this.Tags = tags;
    }
}

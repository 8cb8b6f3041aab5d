/*
 * Holds a response listing story versions on top of APIReturn: a list of StoryVersion entries, a
 * total and a user count. StoryVersion is a static nested class with one field per attribute: ids,
 * counts and flags are ints, while nick, avatar, URL and title are strings. The getter and setter
 * hand over the same list reference, so changing a returned list changes this object's contents.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class GetVersionListReturn extends APIReturn {
    /**
     * Because this field is named List, a bare List in an expression inside this class resolves to
     * the field instead of java.util.List. Type positions such as List<StoryVersion> still name
     * the interface.
     */
    private List<StoryVersion> List;
    /**
     * Total and UserCount are set independently of the list, so nothing here keeps either one
     * equal to its size.
     */
    private int Total;
    private int UserCount;

    public static class StoryVersion {
        private String AvatarUrl;
        /**
         * IsMyVersion and IsOfficial are ints rather than booleans, so callers compare them with
         * numbers; this class assigns no meaning to particular values.
         */
        private int IsMyVersion;
        private int IsOfficial;
        private int PlayCount;
        private int StoryId;
        private int StoryLen;
        private String Url;
        /**
         * An int, unlike the String UserId in GetUserInfoReturn.
         */
        private int UserId;
        private String UserNick;
        private int VersionId;
        private String VersionTitle;

        public String getAvatarUrl() {
            return this.AvatarUrl;
        }

        public int getIsMyVersion() {
            return this.IsMyVersion;
        }

        public int getIsOfficial() {
            return this.IsOfficial;
        }

        public int getPlayCount() {
            return this.PlayCount;
        }

        public int getStoryId() {
            return this.StoryId;
        }

        public int getStoryLen() {
            return this.StoryLen;
        }

        public String getUrl() {
            return this.Url;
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

        public String getVersionTitle() {
            return this.VersionTitle;
        }

        public void setAvatarUrl(String str) {
            this.AvatarUrl = str;
        }

        public void setIsMyVersion(int i) {
            this.IsMyVersion = i;
        }

        public void setIsOfficial(int i) {
            this.IsOfficial = i;
        }

        public void setPlayCount(int i) {
            this.PlayCount = i;
        }

        public void setStoryId(int i) {
            this.StoryId = i;
        }

        public void setStoryLen(int i) {
            this.StoryLen = i;
        }

        public void setUrl(String str) {
            this.Url = str;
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

        public void setVersionTitle(String str) {
            this.VersionTitle = str;
        }
    }

    public List<StoryVersion> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public int getUserCount() {
        return this.UserCount;
    }

    public void setList(List<StoryVersion> list) {
        this.List = list;
    }

    public void setTotal(int i) {
        this.Total = i;
    }

    public void setUserCount(int i) {
        this.UserCount = i;
    }
}

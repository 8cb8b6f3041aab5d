/*
 * Holds the version-list result: a list of StoryVersion entries plus two int totals. StoryVersion
 * is a static nested record of ids, text, a URL, counters and int indicators, each exposed by a
 * plain getter and setter with no checks. Ints default to 0 and references to null until assigned.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

public class GetVersionListReturn extends APIReturn {
    /**
     * The field is named List, which compiles because field and type names live in separate name
     * spaces; the accessors write java.util.List in full so the type is unmistakable.
     */
    private List<StoryVersion> List;
    /**
     * Total and UserCount are independent numbers kept as received; neither is computed from the
     * size of List.
     */
    private int Total;
    private int UserCount;

    public java.util.List<StoryVersion> getList() {
        return List;
    }

    public int getTotal() {
        return Total;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setList(java.util.List<StoryVersion> list) {
        List = list;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public void setUserCount(int userCount) {
        UserCount = userCount;
    }

    /**
     * Static nested, so instances need no enclosing GetVersionListReturn.
     */
    public static class StoryVersion {
        private int VersionId;
        private String VersionTitle;
        private String Url;
        /**
         * Here UserId is an int, while GetUserInfoReturn keeps its UserId as a String, so the two
         * cannot be compared without conversion.
         */
        private int UserId;
        private String UserNick;
        private String AvatarUrl;
        private int PlayCount;
        /**
         * IsMyVersion and IsOfficial are plain ints read back unchanged; nothing here interprets
         * their values.
         */
        private int IsMyVersion;
        private int IsOfficial;
        private int StoryId;
        private int StoryLen;

        public String getAvatarUrl() {
            return AvatarUrl;
        }

        public int getIsMyVersion() {
            return IsMyVersion;
        }

        public int getIsOfficial() {
            return IsOfficial;
        }

        public int getPlayCount() {
            return PlayCount;
        }

        public int getStoryId() {
            return StoryId;
        }

        public int getStoryLen() {
            return StoryLen;
        }

        public String getUrl() {
            return Url;
        }

        public int getUserId() {
            return UserId;
        }

        public String getUserNick() {
            return UserNick;
        }

        public int getVersionId() {
            return VersionId;
        }

        public String getVersionTitle() {
            return VersionTitle;
        }

        public void setAvatarUrl(String avatarUrl) {
            AvatarUrl = avatarUrl;
        }

        public void setIsMyVersion(int isMyVersion) {
            IsMyVersion = isMyVersion;
        }

        public void setIsOfficial(int isOfficial) {
            IsOfficial = isOfficial;
        }

        public void setPlayCount(int playCount) {
            PlayCount = playCount;
        }

        public void setStoryId(int storyId) {
            StoryId = storyId;
        }

        public void setStoryLen(int storyLen) {
            StoryLen = storyLen;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public void setUserNick(String userNick) {
            UserNick = userNick;
        }

        public void setVersionId(int versionId) {
            VersionId = versionId;
        }

        public void setVersionTitle(String versionTitle) {
            VersionTitle = versionTitle;
        }
    }
}

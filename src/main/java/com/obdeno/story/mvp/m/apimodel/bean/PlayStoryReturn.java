/*
 * Response bean for one playable story, split into four nested parts that the caller reads
 * separately. Most values are read-only once filled. Setters exist only for Story, Share, the
 * story's IsFavorite flag and every Anchor field, so those are the parts that can be changed in
 * place.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.ShareInfo;

/**
 * A story to play: the story with its official, assigned and own versions, its album, its
 * anchor and its share text. Flags are 0 or 1 unless noted; lengths are seconds.
 */
public class PlayStoryReturn extends APIReturn {
    /**
     * The field and the nested class share the name Story. In setStory the bare name Story refers
     * to the field.
     */
    private Story Story;
    private Album Album;
    private Anchor Anchor;
    /**
     * Null until it is filled or set through setShare, and getShare returns it as is.
     */
    private ShareInfo Share;

    public Story getStory() {
        return Story;
    }

    public void setStory(Story story) {
        Story = story;
    }

    public Album getAlbum() {
        return Album;
    }

    /**
     * Null until filled. AnchorItemData takes this object for its list row.
     */
    public Anchor getAnchor() {
        return Anchor;
    }

    public ShareInfo getShare() {
        return Share;
    }

    public void setShare(ShareInfo share) {
        Share = share;
    }

    /**
     * The story itself plus three audio versions, each described by a group of fields with the
     * Official, Assign or My prefix.
     */
    public static class Story extends APIReturn {
        private int StoryId;
        private int AlbumId;
        private String Title;
        private String Content;
        private String Cover;
        private String Bg;
        private int BgShape;
        /**
         * Int fields default to 0 and String fields to null when the source lacks them.
         */
        private int IsMyStory;
        /** 2 when the story may not be played. */
        private int IsPlay;
        /** 2 when the story may not be downloaded. */
        private int IsDown;
        private int IsFavorite;
        private int IsAct;
        /** 0 while the story can be recorded. */
        private int RecordStatus;
        private int StoryLen;
        /**
         * Official version: id, audio URL, nick and title. Unlike the My group, it has no length
         * field of its own.
         */
        private int OfficialId;
        private String OfficialUrl;
        private String OfficialUserNick;
        private String OfficialVersionTitle;
        /**
         * Assigned version: the only group that carries a user id as well as the version id, URL,
         * nick and title.
         */
        private int AssignVersionId;
        private int AssignUserId;
        private String AssignVersionUrl;
        private String AssignUserNick;
        private String AssignVersionTitle;
        private int PlayVersionLen;
        /**
         * Own version: the one group with its own length field, MyVersionLen.
         */
        private int MyVersionId;
        private String MyVersionUrl;
        private String MyUserNick;
        private int MyVersionLen;
        private String MyVersionTitle;

        public int getStoryId() {
            return StoryId;
        }

        public int getAlbumId() {
            return AlbumId;
        }

        public String getTitle() {
            return Title;
        }

        public String getContent() {
            return Content;
        }

        public String getCover() {
            return Cover;
        }

        public String getBg() {
            return Bg;
        }

        public int getBgShape() {
            return BgShape;
        }

        public int getIsMyStory() {
            return IsMyStory;
        }

        public int getIsPlay() {
            return IsPlay;
        }

        public int getIsDown() {
            return IsDown;
        }

        public int getIsFavorite() {
            return IsFavorite;
        }

        /**
         * This is the only setter in Story, so IsFavorite is the one story flag that can be
         * changed after the bean is filled.
         */
        public void setIsFavorite(int isFavorite) {
            IsFavorite = isFavorite;
        }

        public int getIsAct() {
            return IsAct;
        }

        public int getRecordStatus() {
            return RecordStatus;
        }

        public int getStoryLen() {
            return StoryLen;
        }

        public int getOfficialId() {
            return OfficialId;
        }

        public String getOfficialUrl() {
            return OfficialUrl;
        }

        public String getOfficialUserNick() {
            return OfficialUserNick;
        }

        public String getOfficialVersionTitle() {
            return OfficialVersionTitle;
        }

        public int getAssignVersionId() {
            return AssignVersionId;
        }

        public int getAssignUserId() {
            return AssignUserId;
        }

        public String getAssignVersionUrl() {
            return AssignVersionUrl;
        }

        public String getAssignUserNick() {
            return AssignUserNick;
        }

        public String getAssignVersionTitle() {
            return AssignVersionTitle;
        }

        public int getPlayVersionLen() {
            return PlayVersionLen;
        }

        public int getMyVersionId() {
            return MyVersionId;
        }

        public String getMyVersionUrl() {
            return MyVersionUrl;
        }

        public String getMyUserNick() {
            return MyUserNick;
        }

        public int getMyVersionLen() {
            return MyVersionLen;
        }

        public String getMyVersionTitle() {
            return MyVersionTitle;
        }
    }

    /**
     * Album carries just AlbumId and Type. Story has its own AlbumId field, which is filled
     * separately.
     */
    public static class Album extends APIReturn {
        private int AlbumId;
        /** 1 and 2 are paid albums, 10 a course. */
        private int Type;

        public int getAlbumId() {
            return AlbumId;
        }

        public int getType() {
            return Type;
        }
    }

    /**
     * Every Anchor field has a setter, so the anchor can be edited in place without refetching the
     * story.
     */
    public static class Anchor extends APIReturn {
        private int UserId;
        private String UserNick;
        private String AvatarUrl;
        private int IsFollow;
        /**
         * The listener count is kept as a String, not an int, so it must be parsed before any
         * arithmetic.
         */
        private String ListenerNum;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getUserNick() {
            return UserNick;
        }

        public void setUserNick(String userNick) {
            UserNick = userNick;
        }

        public String getAvatarUrl() {
            return AvatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            AvatarUrl = avatarUrl;
        }

        public int getIsFollow() {
            return IsFollow;
        }

        public void setIsFollow(int isFollow) {
            IsFollow = isFollow;
        }

        public String getListenerNum() {
            return ListenerNum;
        }

        public void setListenerNum(String listenerNum) {
            ListenerNum = listenerNum;
        }
    }
}

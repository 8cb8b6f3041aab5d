/*
 * Holds the data for playing one story as a mutable bean. The outer object groups eleven nullable
 * sections and one non-null MiniAppShare string, and six nested static beans give the shape of the
 * voice, lyric, version-list, album, anchor and story data. Every method is a plain getter or
 * setter with no validation and no derived state; the only exception is StoryBean.toString, which
 * builds a debug string. Values go in through the setters or through Java deserialization, since
 * every class here is Serializable, and come back unchanged from the getters. No call order is
 * needed, and none of the fields is synchronized.
 */
package com.jalmerio.qbstory.model.data;

import com.jalmerio.qbstory.model.data.ret.AlbumCommentBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape. Adding, removing
 * or renaming members here or in a nested bean changes that number, and reading instances
 * serialized earlier then fails with InvalidClassException. Writing an instance also needs each
 * non-null field's object, such as a ResultListInfo or ShareInfo, to be Serializable at runtime;
 * otherwise writeObject throws NotSerializableException.
 */
public final class PlayStoryReturn implements Serializable {

    /**
     * Each section starts null and stays null until its setter or deserialization fills it. Every
     * getter for these fields can therefore return null, so check before dereferencing.
     */
    @Nullable private AlbumBean Album;//专辑信息
    @Nullable private AnchorBean Anchor;//主播信息
    @Nullable private ResultListInfo<StoryOrAlbumBean> AnchorStory;//其他故事
    @Nullable private AnchorBean Author;//作者
    @Nullable private ResultListInfo<AlbumCommentBean> CommentList;//评论列表
    @Nullable private LyricBean LyricInfo;//文本信息
    @Nullable private VersionListBean OtherVoiceList;//其他演绎列表
    @Nullable private ShareInfo Share;//分享信息
    @Nullable private StoryBean Story;//故事信息
    @Nullable private VersionListBean VersionAnchorList;//有声列表
    @Nullable private VoiceBean VoiceInfo;//声音信息
    /**
     * Unlike the sections above, this starts as an empty string rather than null. The initializer
     * runs only for instances built with new: Java deserialization of a Serializable class
     * restores field values from the stream without running field initializers.
     */
    @NotNull private String MiniAppShare = "";

    /**
     * Getters return the stored object itself, not a copy, so a caller that changes the returned
     * bean changes this result too.
     */
    @Nullable
    public final AlbumBean getAlbum() {
        return Album;
    }

    @Nullable
    public final AnchorBean getAnchor() {
        return Anchor;
    }

    @Nullable
    public final ResultListInfo<StoryOrAlbumBean> getAnchorStory() {
        return AnchorStory;
    }

    @Nullable
    public final AnchorBean getAuthor() {
        return Author;
    }

    @Nullable
    public final ResultListInfo<AlbumCommentBean> getCommentList() {
        return CommentList;
    }

    @Nullable
    public final LyricBean getLyricInfo() {
        return LyricInfo;
    }

    @NotNull
    public final String getMiniAppShare() {
        return MiniAppShare;
    }

    @Nullable
    public final VersionListBean getOtherVoiceList() {
        return OtherVoiceList;
    }

    @Nullable
    public final ShareInfo getShare() {
        return Share;
    }

    @Nullable
    public final StoryBean getStory() {
        return Story;
    }

    @Nullable
    public final VersionListBean getVersionAnchorList() {
        return VersionAnchorList;
    }

    @Nullable
    public final VoiceBean getVoiceInfo() {
        return VoiceInfo;
    }

    /**
     * Setters replace a whole section by reference, and passing null clears it, after which the
     * matching getter returns null.
     */
    public final void setAlbum(@Nullable AlbumBean albumBean) {
        Album = albumBean;
    }

    public final void setAnchor(@Nullable AnchorBean anchorBean) {
        Anchor = anchorBean;
    }

    public final void setAnchorStory(@Nullable ResultListInfo<StoryOrAlbumBean> resultListInfo) {
        AnchorStory = resultListInfo;
    }

    public final void setAuthor(@Nullable AnchorBean anchorBean) {
        Author = anchorBean;
    }

    public final void setCommentList(@Nullable ResultListInfo<AlbumCommentBean> resultListInfo) {
        CommentList = resultListInfo;
    }

    public final void setLyricInfo(@Nullable LyricBean lyricBean) {
        LyricInfo = lyricBean;
    }

    /**
     * The method body does no null check, so getMiniAppShare returns whatever was last stored
     * here.
     */
    public final void setMiniAppShare(@NotNull String string) {
        MiniAppShare = string;
    }

    public final void setOtherVoiceList(@Nullable VersionListBean versionListBean) {
        OtherVoiceList = versionListBean;
    }

    public final void setShare(@Nullable ShareInfo shareInfo) {
        Share = shareInfo;
    }

    public final void setStory(@Nullable StoryBean storyBean) {
        Story = storyBean;
    }

    public final void setVersionAnchorList(@Nullable VersionListBean versionListBean) {
        VersionAnchorList = versionListBean;
    }

    public final void setVoiceInfo(@Nullable VoiceBean voiceBean) {
        VoiceInfo = voiceBean;
    }

    /**
     * Describes one recorded voice. Only VoiceId and IsOfficial are ints; the counts, flags, times
     * and play address are all kept as text.
     */
    public static final class VoiceBean implements Serializable {

        /**
         * Defaults to 0 when never set, and nothing here tells that apart from a real id of 0.
         */
        private int VoiceId;
        @NotNull private String VoiceLen = "";
        @NotNull private String VoiceSize = "";
        @NotNull private String Status = "";
        @NotNull private String PlayUrl = "";
        /**
         * PlayCount, FavoriteCount, CommentCount and PraiseCount are text here but ints in
         * StoryBean. Moving a count between the two needs parsing and a plan for text that is not
         * a number.
         */
        @NotNull private String PlayCount = "";
        @NotNull private String FavoriteCount = "";
        @NotNull private String CommentCount = "";
        @NotNull private String PraiseCount = "";
        /**
         * IsPraise, IsFavorite and IsMyVoice are text, while IsOfficial below and StoryBean's
         * IsPraise and IsFavorite are ints. Compare each one using the type it actually has.
         */
        @NotNull private String IsPraise = "";
        @NotNull private String IsFavorite = "";
        @NotNull private String IsMyVoice = "";
        /**
         * UpdateTime and CreateTime are plain strings; nothing here parses them or checks their
         * format.
         */
        @NotNull private String UpdateTime = "";
        @NotNull private String CreateTime = "";
        private int IsOfficial;

        @NotNull
        public final String getCommentCount() {
            return CommentCount;
        }

        @NotNull
        public final String getCreateTime() {
            return CreateTime;
        }

        @NotNull
        public final String getFavoriteCount() {
            return FavoriteCount;
        }

        @NotNull
        public final String getIsFavorite() {
            return IsFavorite;
        }

        @NotNull
        public final String getIsMyVoice() {
            return IsMyVoice;
        }

        public final int getIsOfficial() {
            return IsOfficial;
        }

        @NotNull
        public final String getIsPraise() {
            return IsPraise;
        }

        @NotNull
        public final String getPlayCount() {
            return PlayCount;
        }

        /**
         * Returns the stored text as it is. A bean that was never given a URL yields an empty
         * string rather than null, so test for emptiness before use.
         */
        @NotNull
        public final String getPlayUrl() {
            return PlayUrl;
        }

        @NotNull
        public final String getPraiseCount() {
            return PraiseCount;
        }

        @NotNull
        public final String getStatus() {
            return Status;
        }

        @NotNull
        public final String getUpdateTime() {
            return UpdateTime;
        }

        public final int getVoiceId() {
            return VoiceId;
        }

        @NotNull
        public final String getVoiceLen() {
            return VoiceLen;
        }

        @NotNull
        public final String getVoiceSize() {
            return VoiceSize;
        }

        public final void setCommentCount(@NotNull String string) {
            CommentCount = string;
        }

        public final void setCreateTime(@NotNull String string) {
            CreateTime = string;
        }

        public final void setFavoriteCount(@NotNull String string) {
            FavoriteCount = string;
        }

        public final void setIsFavorite(@NotNull String string) {
            IsFavorite = string;
        }

        public final void setIsMyVoice(@NotNull String string) {
            IsMyVoice = string;
        }

        public final void setIsOfficial(int n) {
            IsOfficial = n;
        }

        public final void setIsPraise(@NotNull String string) {
            IsPraise = string;
        }

        public final void setPlayCount(@NotNull String string) {
            PlayCount = string;
        }

        public final void setPlayUrl(@NotNull String string) {
            PlayUrl = string;
        }

        public final void setPraiseCount(@NotNull String string) {
            PraiseCount = string;
        }

        public final void setStatus(@NotNull String string) {
            Status = string;
        }

        public final void setUpdateTime(@NotNull String string) {
            UpdateTime = string;
        }

        public final void setVoiceId(int n) {
            VoiceId = n;
        }

        public final void setVoiceLen(@NotNull String string) {
            VoiceLen = string;
        }

        public final void setVoiceSize(@NotNull String string) {
            VoiceSize = string;
        }
    }


    /**
     * Holds the text item for the story. Only LyricId is numeric; even the voice and word counts
     * are stored as strings.
     */
    public static final class LyricBean implements Serializable {

        @NotNull private String Author = "";
        /**
         * Holds the whole text as one string; nothing here splits, trims or limits it.
         */
        @NotNull private String Content = "";
        @NotNull private String Cover = "";
        @NotNull private String Introduction = "";
        /**
         * StoryBean carries its own LyricId, and no code here keeps the two values equal.
         */
        private int LyricId;
        @NotNull private String Title = "";
        @NotNull private String VoiceCount = "";
        @NotNull private String WordsCount = "";

        @NotNull
        public final String getAuthor() {
            return Author;
        }

        @NotNull
        public final String getContent() {
            return Content;
        }

        @NotNull
        public final String getCover() {
            return Cover;
        }

        @NotNull
        public final String getIntroduction() {
            return Introduction;
        }

        public final int getLyricId() {
            return LyricId;
        }

        @NotNull
        public final String getTitle() {
            return Title;
        }

        @NotNull
        public final String getVoiceCount() {
            return VoiceCount;
        }

        @NotNull
        public final String getWordsCount() {
            return WordsCount;
        }

        public final void setAuthor(@NotNull String string) {
            Author = string;
        }

        public final void setContent(@NotNull String string) {
            Content = string;
        }

        public final void setCover(@NotNull String string) {
            Cover = string;
        }

        public final void setIntroduction(@NotNull String string) {
            Introduction = string;
        }

        public final void setLyricId(int n) {
            LyricId = n;
        }

        public final void setTitle(@NotNull String string) {
            Title = string;
        }

        public final void setVoiceCount(@NotNull String string) {
            VoiceCount = string;
        }

        public final void setWordsCount(@NotNull String string) {
            WordsCount = string;
        }
    }

    /**
     * Pairs a list of UserInfo entries with a separate Total. setList does not update Total, so
     * the two can disagree: for example, a list of 3 entries with Total 10.
     */
    public static final class VersionListBean implements Serializable {

        /**
         * The field is named List, like java.util.List. Java reads the name as the type where a
         * type is expected and as this field in expressions, so in getList the cast target is the
         * type and the operand is the field. A fresh instance holds an empty ArrayList rather than
         * null.
         */
        @NotNull private List<? extends UserInfo> List = new ArrayList<>();
        private int Total;

        /**
         * The unchecked cast returns the stored list itself, so changes made through the result
         * change this bean. If setList was given a list of some UserInfo subtype, adding a plain
         * UserInfo through this view places it in a list that other holders read as that subtype,
         * and their reads then throw ClassCastException.
         */
        @NotNull
        @SuppressWarnings("unchecked")
        public final List<UserInfo> getList() {
            return (List<UserInfo>) List;
        }

        public final int getTotal() {
            return Total;
        }

        /**
         * Keeps the caller's list by reference, so later edits by the caller show through getList.
         */
        public final void setList(@NotNull List<? extends UserInfo> list) {
            List = list;
        }

        public final void setTotal(int n) {
            Total = n;
        }
    }


    /**
     * Summarizes one album. Price, Commission and NonePrice are text, while the counts,
     * CommissionRate, IsBuy, Type and the two invite figures are ints.
     */
    public static final class AlbumBean implements Serializable {

        @NotNull private String Title = "";
        private int AlbumId;
        @NotNull private String Cover = "";
        private int StoryCount;
        private int CommentCount;
        /**
         * Price, Commission and NonePrice are strings, so any arithmetic on them needs the caller
         * to parse them. CommissionRate is an int with no unit or range enforced here.
         */
        @NotNull private String Price = "";
        @NotNull private String Commission = "";
        private int IsBuy;
        private int Type;
        /**
         * NeedInviteUserCount and MyInviteUserCount are stored separately; nothing here compares
         * them or keeps one within the other.
         */
        private int NeedInviteUserCount;
        private int MyInviteUserCount;
        private int CommissionRate;
        @NotNull private String NonePrice = "";

        public final int getAlbumId() {
            return AlbumId;
        }

        public final int getCommentCount() {
            return CommentCount;
        }

        @NotNull
        public final String getCommission() {
            return Commission;
        }

        public final int getCommissionRate() {
            return CommissionRate;
        }

        @NotNull
        public final String getCover() {
            return Cover;
        }

        public final int getIsBuy() {
            return IsBuy;
        }

        public final int getMyInviteUserCount() {
            return MyInviteUserCount;
        }

        public final int getNeedInviteUserCount() {
            return NeedInviteUserCount;
        }

        @NotNull
        public final String getNonePrice() {
            return NonePrice;
        }

        @NotNull
        public final String getPrice() {
            return Price;
        }

        public final int getStoryCount() {
            return StoryCount;
        }

        @NotNull
        public final String getTitle() {
            return Title;
        }

        public final int getType() {
            return Type;
        }

        public final void setAlbumId(int n) {
            AlbumId = n;
        }

        public final void setCommentCount(int n) {
            CommentCount = n;
        }

        public final void setCommission(@NotNull String string) {
            Commission = string;
        }

        public final void setCommissionRate(int n) {
            CommissionRate = n;
        }

        public final void setCover(@NotNull String string) {
            Cover = string;
        }

        public final void setIsBuy(int n) {
            IsBuy = n;
        }

        public final void setMyInviteUserCount(int n) {
            MyInviteUserCount = n;
        }

        public final void setNeedInviteUserCount(int n) {
            NeedInviteUserCount = n;
        }

        public final void setNonePrice(@NotNull String string) {
            NonePrice = string;
        }

        public final void setPrice(@NotNull String string) {
            Price = string;
        }

        public final void setStoryCount(int n) {
            StoryCount = n;
        }

        public final void setTitle(@NotNull String string) {
            Title = string;
        }

        public final void setType(int n) {
            Type = n;
        }
    }


    /**
     * The Anchor and Author sections of PlayStoryReturn both use this shape, so a change here
     * affects both. FansCount is an int, while ListenerNum is text.
     */
    public static final class AnchorBean implements Serializable {

        @NotNull private String AvatarUrl = "";
        private int FansCount;
        /**
         * Holds whatever int the setter or the stream supplied, with no range check here.
         */
        private int IsFollow;
        @NotNull private String ListenerNum = "";
        private int UserId;
        @NotNull private String UserNick = "";

        @NotNull
        public final String getAvatarUrl() {
            return AvatarUrl;
        }

        public final int getFansCount() {
            return FansCount;
        }

        public final int getIsFollow() {
            return IsFollow;
        }

        @NotNull
        public final String getListenerNum() {
            return ListenerNum;
        }

        public final int getUserId() {
            return UserId;
        }

        @NotNull
        public final String getUserNick() {
            return UserNick;
        }

        public final void setAvatarUrl(@NotNull String string) {
            AvatarUrl = string;
        }

        public final void setFansCount(int n) {
            FansCount = n;
        }

        public final void setIsFollow(int n) {
            IsFollow = n;
        }

        public final void setListenerNum(@NotNull String string) {
            ListenerNum = string;
        }

        public final void setUserId(int n) {
            UserId = n;
        }

        public final void setUserNick(@NotNull String string) {
            UserNick = string;
        }
    }


    /**
     * Describes one story with ids, text, counters and int flags. Apart from the accessors, its
     * only logic is toString.
     */
    public static final class StoryBean implements Serializable {

        private int StoryId;
        @NotNull private String Author = "";
        @NotNull private String Title = "";
        @NotNull private String Content = "";
        @NotNull private String Cover = "";
        @NotNull private String Bg = "";
        private int PlayCount;
        private int PraiseCount;
        private int IsFavorite;
        private int IsMyStory;
        /**
         * IsPlay and IsDown start at 2, while every other int field in this bean starts at 0. A
         * story built with new and never given these values therefore reports 2 for both. As with
         * MiniAppShare, deserialization does not run these initializers.
         */
        private int IsPlay = 2;
        private int IsDown = 2;
        /**
         * Keeps whatever value was set; nothing ties it to the AlbumId of the Album section's
         * AlbumBean.
         */
        private int AlbumId;
        private int BgShape;
        private int RecordStatus;
        private int VersionId;
        /**
         * The name UserNice appears in the getter, the setter and toString, so a rename must
         * change all three, and it also changes the computed serialization id.
         */
        @NotNull private String UserNice = "";
        @NotNull private String Url = "";
        @NotNull private String StoryLen = "";
        private int IsPraise;
        private int LyricId;
        private int VoiceId;
        private int FavoriteCount;
        private int IsAct;
        private int CommentCount;

        public final int getAlbumId() {
            return AlbumId;
        }

        @NotNull
        public final String getAuthor() {
            return Author;
        }

        @NotNull
        public final String getBg() {
            return Bg;
        }

        public final int getBgShape() {
            return BgShape;
        }

        public final int getCommentCount() {
            return CommentCount;
        }

        @NotNull
        public final String getContent() {
            return Content;
        }

        @NotNull
        public final String getCover() {
            return Cover;
        }

        public final int getFavoriteCount() {
            return FavoriteCount;
        }

        public final int getIsAct() {
            return IsAct;
        }

        public final int getIsDown() {
            return IsDown;
        }

        public final int getIsFavorite() {
            return IsFavorite;
        }

        public final int getIsMyStory() {
            return IsMyStory;
        }

        public final int getIsPlay() {
            return IsPlay;
        }

        public final int getIsPraise() {
            return IsPraise;
        }

        public final int getLyricId() {
            return LyricId;
        }

        public final int getPlayCount() {
            return PlayCount;
        }

        public final int getPraiseCount() {
            return PraiseCount;
        }

        public final int getRecordStatus() {
            return RecordStatus;
        }

        public final int getStoryId() {
            return StoryId;
        }

        @NotNull
        public final String getStoryLen() {
            return StoryLen;
        }

        @NotNull
        public final String getTitle() {
            return Title;
        }

        @NotNull
        public final String getUrl() {
            return Url;
        }

        @NotNull
        public final String getUserNice() {
            return UserNice;
        }

        public final int getVersionId() {
            return VersionId;
        }

        public final int getVoiceId() {
            return VoiceId;
        }

        public final void setAlbumId(int n) {
            AlbumId = n;
        }

        public final void setAuthor(@NotNull String string) {
            Author = string;
        }

        public final void setBg(@NotNull String string) {
            Bg = string;
        }

        public final void setBgShape(int n) {
            BgShape = n;
        }

        public final void setCommentCount(int n) {
            CommentCount = n;
        }

        public final void setContent(@NotNull String string) {
            Content = string;
        }

        public final void setCover(@NotNull String string) {
            Cover = string;
        }

        public final void setFavoriteCount(int n) {
            FavoriteCount = n;
        }

        public final void setIsAct(int n) {
            IsAct = n;
        }

        public final void setIsDown(int n) {
            IsDown = n;
        }

        public final void setIsFavorite(int n) {
            IsFavorite = n;
        }

        public final void setIsMyStory(int n) {
            IsMyStory = n;
        }

        public final void setIsPlay(int n) {
            IsPlay = n;
        }

        public final void setIsPraise(int n) {
            IsPraise = n;
        }

        public final void setLyricId(int n) {
            LyricId = n;
        }

        public final void setPlayCount(int n) {
            PlayCount = n;
        }

        public final void setPraiseCount(int n) {
            PraiseCount = n;
        }

        public final void setRecordStatus(int n) {
            RecordStatus = n;
        }

        public final void setStoryId(int n) {
            StoryId = n;
        }

        public final void setStoryLen(@NotNull String string) {
            StoryLen = string;
        }

        public final void setTitle(@NotNull String string) {
            Title = string;
        }

        public final void setUrl(@NotNull String string) {
            Url = string;
        }

        public final void setUserNice(@NotNull String string) {
            UserNice = string;
        }

        public final void setVersionId(int n) {
            VersionId = n;
        }

        public final void setVoiceId(int n) {
            VoiceId = n;
        }

        /**
         * Builds a one-line debug form by string concatenation in declaration order. Author,
         * LyricId, VoiceId and FavoriteCount are left out, and string values are in single quotes
         * except StoryLen. A fresh bean prints StoryId=0, Title='', IsPlay=2 and IsDown=2 among
         * the rest. A null string field prints as null, and Content is included in full, so long
         * text gives a long result.
         */
        @Override
        @NotNull
        public String toString() {
            return "StoryBean(StoryId=" + this.StoryId + ", Title='" + this.Title + "', Content='" + this.Content + "', Cover='" + this.Cover + "', Bg='" + this.Bg + "', PlayCount=" + this.PlayCount + ", PraiseCount=" + this.PraiseCount + ", IsFavorite=" + this.IsFavorite + ", IsMyStory=" + this.IsMyStory + ", IsPlay=" + this.IsPlay + ", IsDown=" + this.IsDown + ", AlbumId=" + this.AlbumId + ", BgShape=" + this.BgShape + ", RecordStatus=" + this.RecordStatus + ", VersionId=" + this.VersionId + ", UserNice='" + this.UserNice + "', Url='" + this.Url + "', StoryLen=" + this.StoryLen + ", IsPraise=" + this.IsPraise + ", IsAct=" + this.IsAct + ", CommentCount=" + this.CommentCount + ")";
        }
    }
}

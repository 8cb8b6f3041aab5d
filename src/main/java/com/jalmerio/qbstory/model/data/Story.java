/*
 * Carries the data for one story entry: album, version, voice, cover, category, tag, user and
 * counter details, plus a few local flags for showing it in a multi-type list. Every field is
 * reached only through its own getter and setter, which move the value in or out without
 * validation, and no field is derived from another. The JetBrains nullness annotations describe
 * intent only and are not checked at run time, so a setter marked @NotNull still stores null if
 * given it. The item type value is what MultiItemEntity consumers read to pick a row layout.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Final data holder that is Serializable and implements MultiItemEntity. getItemType is the only method that
 * overrides MultiItemEntity. No serialVersionUID is declared, so any change to the field list breaks reading
 * previously serialized instances.
 */
public final class Story implements MultiItemEntity , Serializable {

    @Nullable
    private String Title = "";
    @NotNull
    private String PlayCountNum = "";
    @NotNull
    private String Content = "";
    /**
     * Cover, CoverUrl, CoverId and CoverType are independent fields with no code linking them.
     * Setting one leaves the others unchanged.
     */
    @Nullable
    private String Cover;
    @NotNull
    private String AnchorNick = "";
    @NotNull
    private String Url = "";
    @Nullable
    private String CoverUrl;

    /**
     * The int ids and the Is... flags default to 0 and carry no range checks. A 0 read back cannot
     * be told apart from a value explicitly set to 0.
     */
    private int StoryId;
    private int AlbumId;
    private int AlbumType;
    private int VersionId;
    private int AnchorId;
    private int LyricId;
    private int IsPayment;

    private int VoiceId;
    private int VersionCount;
    @Nullable
    private String Introduction;
    @Nullable
    private String SubTitle;
    @Nullable
    private String CoverId;
    @Nullable
    private String CoverType;
    @Nullable
    private String BgId = "";
    private int BgShape;
    @Nullable
    private String CreateTime;
    @Nullable
    private String UpdateTime;
    /**
     * The praise, comment, favorite and like counters are ints, while PlayCount, VoiceCount,
     * WordsCount and UserCount are strings. The two groups need different handling when shown,
     * compared or incremented.
     */
    private int PraiseCount;
    private int CommentCount;
    private int FavoriteCount;
    private int LikeCount;
    /**
     * PlayCount, PlayCountNum and PlayCountTxt are three separate fields, and none is computed
     * from another. Each must be set on its own when a count changes.
     */
    @Nullable
    private String PlayCount;
    @NotNull
    private String VoiceCount = "0";
    @Nullable
    private String Description;
    @Nullable
    private String Status;
    @Nullable
    private String CateId;
    @Nullable
    private String CateName = "";
    @Nullable
    private String PrentCateId;
    //tag fields
    @Nullable
    private String TagName;
    @Nullable
    private String TagCache;

    @Nullable
    private String TagDesc;

    private int TagId;

    //user fields
    private int UserId;
    @Nullable
    private String UserNick;
    @Nullable
    private String AvatarUrl;
    @NotNull
    private String Author = "";

    /**
     * Id is a field separate from StoryId, ItemId, VoiceId, OfficialId and the other ids, and
     * nothing here keeps them in step.
     */
    private int Id;

    private int IsMyStory;

    private int IsFavorite;

    private int IsAudition;//试听
    private int IsDown;
    private int IsPlay;
    private int IsFollow;

    @NotNull
    private String VoiceLen = "";
    @Nullable
    private String Recommend;
    @Nullable
    private String WordsCount;
    @Nullable
    private String PlayCountTxt;
    @Nullable
    private String Date;
    @Nullable
    private String OfficialUrl;
    private int OfficialId;
    private int ItemId;
    @Nullable
    private String StoryLen;
    @Nullable
    private String UserCount;
    /**
     * is_selected, is_downloaded and _itemType are not transient. Serializing a Story stores this
     * list state along with the server fields, and a deserialized copy keeps whatever selection
     * and download flags it had.
     */
    private boolean is_selected;
    private boolean is_downloaded;
    /**
     * _itemType is written by both set_itemType and setItemType and read by both get_itemType and
     * getItemType. Whichever setter runs last decides the value every reader sees.
     */
    private int _itemType;


    @Nullable
    public final String getTitle() {
        return Title;
    }

    /**
     * Like every setter in this class, it stores the reference as given, with no trimming, copying
     * or null check.
     */
    public final void setTitle(@Nullable String s) {
        Title = s;
    }


    @NotNull
    public final String getPlayCountNum() {
        return PlayCountNum;
    }

    public final void setPlayCountNum(@NotNull String s) {
        PlayCountNum = s;
    }


    @NotNull
    public final String getContent() {
        return Content;
    }

    public final void setContent(@NotNull String s) {
        Content = s;
    }


    @Nullable
    public final String getCover() {
        return Cover;
    }

    public final void setCover(@Nullable String s) {
        Cover = s;
    }


    @NotNull
    public final String getAnchorNick() {
        return AnchorNick;
    }

    public final void setAnchorNick(@NotNull String s) {
        AnchorNick = s;
    }


    @NotNull
    public final String getUrl() {
        return Url;
    }

    public final void setUrl(@NotNull String s) {
        Url = s;
    }


    @Nullable
    public final String getCoverUrl() {
        return CoverUrl;
    }

    public final void setCoverUrl(@Nullable String s) {
        CoverUrl = s;
    }


    public final int getStoryId() {
        return StoryId;
    }

    public final void setStoryId(int i) {
        StoryId = i;
    }


    public final int getAlbumId() {
        return AlbumId;
    }

    public final void setAlbumId(int i) {
        AlbumId = i;
    }


    public final int getAlbumType() {
        return AlbumType;
    }

    public final void setAlbumType(int i) {
        AlbumType = i;
    }

    /**
     * IsDown and IsPlay are int flags separate from the boolean is_downloaded. Setting one does
     * not update the other.
     */
    public final int getIsDown() {
        return IsDown;
    }

    public final void setIsDown(int i) {
        IsDown = i;
    }

    public final int getIsPlay() {
        return IsPlay;
    }

    public final void setIsPlay(int i) {
        IsPlay = i;
    }

    public final int getVersionId() {
        return VersionId;
    }

    public final void setVersionId(int i) {
        VersionId = i;
    }


    public final int getAnchorId() {
        return AnchorId;
    }

    public final void setAnchorId(int i) {
        AnchorId = i;
    }


    public final int getLyricId() {
        return LyricId;
    }

    public final void setLyricId(int i) {
        LyricId = i;
    }

    public final int getIsPayment() {
        return IsPayment;
    }

    public final void setIsPayment(int i) {
        IsPayment = i;
    }


    public final int getVoiceId() {
        return VoiceId;
    }

    public final void setVoiceId(int i) {
        VoiceId = i;
    }


    @NotNull
    public final String getVoiceLen() {
        return VoiceLen;
    }

    public final void setVoiceLen(@NotNull String s) {
        VoiceLen = s;
    }


    public final int getVersionCount() {
        return VersionCount;
    }

    public final void setVersionCount(int i) {
        VersionCount = i;
    }


    @Nullable
    public final String getIntroduction() {
        return Introduction;
    }

    public final void setIntroduction(@Nullable String s) {
        Introduction = s;
    }


    @Nullable
    public final String getSubTitle() {
        return SubTitle;
    }

    public final void setSubTitle(@Nullable String s) {
        SubTitle = s;
    }


    @Nullable
    public final String getCoverId() {
        return CoverId;
    }

    public final void setCoverId(@Nullable String s) {
        CoverId = s;
    }


    @Nullable
    public final String getCoverType() {
        return CoverType;
    }

    public final void setCoverType(@Nullable String s) {
        CoverType = s;
    }


    @Nullable
    public final String getBgId() {
        return BgId;
    }

    public final void setBgId(@Nullable String s) {
        BgId = s;
    }


    public final int getBgShape() {
        return BgShape;
    }

    public final void setBgShape(int i) {
        BgShape = i;
    }


    @Nullable
    public final String getCreateTime() {
        return CreateTime;
    }

    public final void setCreateTime(@Nullable String s) {
        CreateTime = s;
    }


    @Nullable
    public final String getUpdateTime() {
        return UpdateTime;
    }

    public final void setUpdateTime(@Nullable String s) {
        UpdateTime = s;
    }


    public final int getPraiseCount() {
        return PraiseCount;
    }

    public final void setPraiseCount(int i) {
        PraiseCount = i;
    }


    public final int getCommentCount() {
        return CommentCount;
    }

    public final void setCommentCount(int i) {
        CommentCount = i;
    }


    public final int getFavoriteCount() {
        return FavoriteCount;
    }

    public final void setFavoriteCount(int i) {
        FavoriteCount = i;
    }


    public final int getLikeCount() {
        return LikeCount;
    }

    public final void setLikeCount(int i) {
        LikeCount = i;
    }


    @Nullable
    public final String getPlayCount() {
        return PlayCount;
    }

    public final void setPlayCount(@Nullable String s) {
        PlayCount = s;
    }


    @NotNull
    public final String getVoiceCount() {
        return VoiceCount;
    }

    public final void setVoiceCount(@NotNull String s) {
        VoiceCount = s;
    }


    @Nullable
    public final String getDescription() {
        return Description;
    }

    public final void setDescription(@Nullable String s) {
        Description = s;
    }


    @Nullable
    public final String getStatus() {
        return Status;
    }

    public final void setStatus(@Nullable String s) {
        Status = s;
    }


    @Nullable
    public final String getCateId() {
        return CateId;
    }

    public final void setCateId(@Nullable String s) {
        CateId = s;
    }


    @Nullable
    public final String getCateName() {
        return CateName;
    }

    public final void setCateName(@Nullable String s) {
        CateName = s;
    }


    @Nullable
    public final String getPrentCateId() {
        return PrentCateId;
    }

    public final void setPrentCateId(@Nullable String s) {
        PrentCateId = s;
    }


    @Nullable
    public final String getTagName() {
        return TagName;
    }

    public final void setTagName(@Nullable String s) {
        TagName = s;
    }


    @Nullable
    public final String getTagCache() {
        return TagCache;
    }

    public final void setTagCache(@Nullable String s) {
        TagCache = s;
    }


    @Nullable
    public final String getTagDesc() {
        return TagDesc;
    }

    public final void setTagDesc(@Nullable String s) {
        TagDesc = s;
    }


    public final int getTagId() {
        return TagId;
    }

    public final void setTagId(int i) {
        TagId = i;
    }


    public final int getUserId() {
        return UserId;
    }

    public final void setUserId(int i) {
        UserId = i;
    }


    @Nullable
    public final String getUserNick() {
        return UserNick;
    }

    public final void setUserNick(@Nullable String s) {
        UserNick = s;
    }


    @Nullable
    public final String getAvatarUrl() {
        return AvatarUrl;
    }

    public final void setAvatarUrl(@Nullable String s) {
        AvatarUrl = s;
    }


    @NotNull
    public final String getAuthor() {
        return Author;
    }

    public final void setAuthor(@NotNull String s) {
        Author = s;
    }


    public final int getId() {
        return Id;
    }

    public final void setId(int i) {
        Id = i;
    }


    public final int getIsMyStory() {
        return IsMyStory;
    }

    public final void setIsMyStory(int i) {
        IsMyStory = i;
    }


    public final int getIsAudition() {
        return IsAudition;
    }

    public final void setIsAudition(int i) {
        IsAudition = i;
    }

    public final int getIsFavorite() {
        return IsFavorite;
    }

    public final void setIsFavorite(int i) {
        IsFavorite = i;
    }

    public final int getIsFollow() {
        return IsFollow;
    }

    public final void setIsFollow(int i) {
        IsFollow = i;
    }


    @Nullable
    public final String getRecommend() {
        return Recommend;
    }

    public final void setRecommend(@Nullable String s) {
        Recommend = s;
    }


    @Nullable
    public final String getWordsCount() {
        return WordsCount;
    }

    public final void setWordsCount(@Nullable String s) {
        WordsCount = s;
    }


    @Nullable
    public final String getPlayCountTxt() {
        return PlayCountTxt;
    }

    public final void setPlayCountTxt(@Nullable String s) {
        PlayCountTxt = s;
    }


    @Nullable
    public final String getDate() {
        return Date;
    }

    public final void setDate(@Nullable String s) {
        Date = s;
    }


    @Nullable
    public final String getOfficialUrl() {
        return OfficialUrl;
    }

    public final void setOfficialUrl(@Nullable String s) {
        OfficialUrl = s;
    }


    public final int getOfficialId() {
        return OfficialId;
    }

    public final void setOfficialId(int i) {
        OfficialId = i;
    }


    public final int getItemId() {
        return ItemId;
    }

    public final void setItemId(int i) {
        ItemId = i;
    }


    @Nullable
    public final String getStoryLen() {
        return StoryLen;
    }

    public final void setStoryLen(@Nullable String s) {
        StoryLen = s;
    }


    @Nullable
    public final String getUserCount() {
        return UserCount;
    }

    public final void setUserCount(@Nullable String s) {
        UserCount = s;
    }


    /**
     * Returns only the locally stored flag, which stays false until set_selected(true). Nothing in
     * this class sets it from any other field.
     */
    public final boolean is_selected() {
        return is_selected;
    }

    public final void set_selected(boolean selected) {
        is_selected = selected;
    }


    /**
     * Like is_selected, this flag starts false and is changed only by set_downloaded. It is not
     * linked to IsDown.
     */
    public final boolean is_downloaded() {
        return is_downloaded;
    }

    public final void set_downloaded(boolean downloaded) {
        is_downloaded = downloaded;
    }


    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int i) {
        _itemType = i;
    }

    /**
     * Implements MultiItemEntity and returns the same _itemType value as get_itemType(). It is 0 unless one of
     * the two setters was called.
     */
    @Override
    public int getItemType() {
        return _itemType;
    }

    /**
     * Writes the same _itemType field as set_itemType, so the two setters can be used
     * interchangeably.
     */
    public final void setItemType(int i) {
        _itemType = i;
    }
}

/*
 * Holds the details of one video as plain mutable fields, each with a getter and setter, with no
 * logic, validation or derived values between them.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.common.util.JsonInterface;

public class VideoInfo implements JsonInterface {

    /**
     * 专辑ID，默认0
     */
    private int AlbumId = 0;

    /**
     * 专辑类型
     */
    private int AlbumType = 0;
    /**
     * 视频所属分类名称
     */
    private String CateName;
    /**
     * 评论总数
     */
    private int CommentCount;
    /**
     * 封面
     */
    private String Cover;

    /**
     * 时间
     */
    private String CreateTime;
    /**
     * 简介
     */
    private String Introduction;
    /**
     * 是否能下载
     */
    private int IsDown;
    /**
     * 是否能收藏
     */
    private int IsFavorite;
    /**
     * 是否点赞
     */
    private int IsLike;
    /**
     * Unlike its neighbours this flag has no description. Like the other int flags it starts at 0
     * and is stored as given, with no range check.
     */
    private int IsPlay;
    /**
     * 播放数
     */
    private String PlayCount;
    /**
     * 播放地址
     */
    private String PlayUrl;
    /**
     * 喜欢数
     */
    private String PraiseCount;
    /**
     * 标题
     */
    private String Title;
    /**
     * 视频ID
     */
    private String VideoId;
    /**
     * 视频总时长
     */
    private String VideoLen;

    public int getAlbumId() {
        return AlbumId;
    }

    public int getAlbumType() {
        return AlbumType;
    }

    public String getCateName() {
        return CateName;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    /**
     * The accessor pair is named CoverUrl while the field is named Cover. Anything that maps by
     * property name sees coverUrl, and anything that maps by field name sees Cover, so keep both
     * in mind when renaming.
     */
    public String getCoverUrl() {
        return Cover;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public int getIsDown() {
        return IsDown;
    }

    public int getIsFavorite() {
        return IsFavorite;
    }

    public int getIsLike() {
        return IsLike;
    }

    public int getIsPlay() {
        return IsPlay;
    }

    /**
     * Play count is kept as a String, unlike CommentCount, which is an int. A caller needing a
     * number must parse it and handle null, because the String fields here start as null until
     * set.
     */
    public String getPlayCount() {
        return PlayCount;
    }

    public String getPlayUrl() {
        return PlayUrl;
    }

    /**
     * PraiseCount and VideoLen are also Strings and are returned exactly as stored, with no
     * formatting or parsing.
     */
    public String getPraiseCount() {
        return PraiseCount;
    }

    public String getTitle() {
        return Title;
    }

    public String getVideoId() {
        return VideoId;
    }

    public String getVideoLen() {
        return VideoLen;
    }

    /**
     * AlbumId and AlbumType start at 0 from their initializers, and the setters overwrite them
     * with any int, including negatives.
     */
    public void setAlbumId(int albumId) {
        AlbumId = albumId;
    }

    public void setAlbumType(int albumType) {
        AlbumType = albumType;
    }

    public void setCateName(String cateName) {
        CateName = cateName;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public void setCoverUrl(String cover) {
        Cover = cover;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public void setIsDown(int isDown) {
        IsDown = isDown;
    }

    public void setIsFavorite(int isFavorite) {
        IsFavorite = isFavorite;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public void setIsPlay(int isPlay) {
        IsPlay = isPlay;
    }

    public void setPlayCount(String playCount) {
        PlayCount = playCount;
    }

    public void setPlayUrl(String playUrl) {
        PlayUrl = playUrl;
    }

    public void setPraiseCount(String praiseCount) {
        PraiseCount = praiseCount;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public void setVideoLen(String videoLen) {
        VideoLen = videoLen;
    }
}

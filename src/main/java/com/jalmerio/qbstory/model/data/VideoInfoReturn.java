/*
 * Groups everything returned for one video into one mutable holder: the video itself, its album
 * and the album's story list, category, anchor, comments, liking users and sharing data, each
 * exposed through a getter and setter; every reference field starts null.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.common.util.JsonInterface;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoReturn implements JsonInterface{
    private ItemVideoAlbumData Album;
    private PlayStoryReturn.AnchorBean Anchor;
    private int Audit;
    /**
     * The field shares its name with the nested type. Where a simple name could mean either, Java
     * resolves Cate to this field, so code in this class that needs the type in an expression
     * context must write VideoInfoReturn.Cate.
     */
    private Cate Cate;
    private int CateVideoPosition;
    private List<CommentItem> CommentList;
    /**
     * Declared as ArrayList rather than List, so its setter only accepts an ArrayList, while the
     * comment list accepts any List.
     */
    private ArrayList<PraiseItem> LikeUserList;
    private String MiniAppShare;
    private ShareInfo Share;
    private VideoInfo Video;
    private List<Story> AlbumVideoList;

    /**
     * Category summary nested in the response. It inherits whatever APIReturn carries, and its
     * video count is a String, so counting code must parse it.
     */
    public  static class   Cate extends  APIReturn{
        private  String Title;
        private  String VideoCount;

        public String getTitle() {
            return Title;
        }

        public String getVideoCount() {
            return VideoCount;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public void setVideoCount(String videoCount) {
            VideoCount = videoCount;
        }
    }
    public ItemVideoAlbumData getAlbum() {
        return Album;
    }

    public PlayStoryReturn.AnchorBean getAnchor() {
        return Anchor;
    }

    public int getAudit() {
        return Audit;
    }

    public Cate getCate() {
        return Cate;
    }

    public int getCateVideoPosition() {
        return CateVideoPosition;
    }

    public List<CommentItem> getCommentList() {
        return CommentList;
    }

    public ArrayList<PraiseItem> getLikeUserList() {
        return LikeUserList;
    }

    public String getMiniAppShare() {
        return MiniAppShare;
    }

    public ShareInfo getShare() {
        return Share;
    }

    public VideoInfo getVideo() {
        return Video;
    }

    /**
     * The getter and setter are named VideoList but read and write AlbumVideoList, so a serializer
     * working by field name uses AlbumVideoList.
     */
    public List<Story> getVideoList() {
        return AlbumVideoList;
    }

    public void setAlbum(ItemVideoAlbumData album) {
        Album = album;
    }

    public void setAnchor(PlayStoryReturn.AnchorBean anchor) {
        Anchor = anchor;
    }

    public void setAudit(int audit) {
        Audit = audit;
    }

    public void setCate(Cate cate) {
        Cate = cate;
    }

    public void setCateVideoPosition(int cateVideoPosition) {
        CateVideoPosition = cateVideoPosition;
    }

    public void setCommentList(List<CommentItem> commentList) {
        CommentList = commentList;
    }

    public void setLikeUserList(ArrayList<PraiseItem> likeUserList) {
        LikeUserList = likeUserList;
    }

    public void setMiniAppShare(String miniAppShare) {
        MiniAppShare = miniAppShare;
    }

    public void setShare(ShareInfo share) {
        Share = share;
    }

    public void setVideo(VideoInfo video) {
        Video = video;
    }

    public void setVideoList(List<Story> videoList) {
        AlbumVideoList = videoList;
    }
}

/*
 * Holds one video's detail payload: the Video itself, the category it belongs to with that
 * category's video list and a position into it, the comment list, share data, anchor data and the
 * users who liked it. Every accessor reads or assigns the field reference directly, with no
 * copying, null checks or validation. A list handed to a setter or taken from a getter is
 * therefore the same object the bean holds, so changes made through it show up here. The nested
 * Cate, CateVideoListBean, Video and ShareBean types are plain holders for the parts of that
 * payload.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.DataBean;
import com.obdeno.story.mvp.m.apimodel.pojo.CommentItem;
import com.obdeno.story.mvp.m.apimodel.pojo.PraiseItem;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoReturn implements DataBean {
    private Cate Cate;
    /**
     * An int that defaults to 0 when never set. Nothing here checks that it falls inside
     * VideoList's size, so callers that index VideoList with it must bound it themselves.
     */
    private int CateVideoPosition;
    private List<CateVideoListBean> VideoList;

    private Video Video;
    private List<CommentItem> CommentList;
    private ShareBean Share;
    private PlayStoryReturn.Anchor Anchor;

    /**
     * Declared as ArrayList rather than List, unlike the other list fields, so its setter accepts
     * only an ArrayList and its getter exposes ArrayList methods.
     */
    private ArrayList<PraiseItem> LikeUserList;

    public ArrayList<PraiseItem> getLikeUserList() {
        return LikeUserList;
    }

    public void setLikeUserList(ArrayList<PraiseItem> likeUserList) {
        LikeUserList = likeUserList;
    }

    public PlayStoryReturn.Anchor getAnchor() {
        return Anchor;
    }

    public void setAnchor(PlayStoryReturn.Anchor anchor) {
        Anchor = anchor;
    }

    public Cate getCate() {
        return Cate;
    }

    public void setCate(Cate Cate) {
        this.Cate = Cate;
    }

    public int getCateVideoPosition() {
        return CateVideoPosition;
    }

    public void setCateVideoPosition(int CateVideoPosition) {
        this.CateVideoPosition = CateVideoPosition;
    }

    public List<CateVideoListBean> getVideoList() {
        return VideoList;
    }

    public void setVideoList(List<CateVideoListBean> VideoList) {
        this.VideoList = VideoList;
    }

    public Video getVideo() {
        return Video;
    }

    public void setVideo(Video Video) {
        this.Video = Video;
    }

    public List<CommentItem> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<CommentItem> CommentList) {
        this.CommentList = CommentList;
    }

    public ShareBean getShare() {
        return Share;
    }

    public void setShare(ShareBean Share) {
        this.Share = Share;
    }


    /**
     * The only nested type that extends APIReturn rather than declaring DataBean directly; it
     * carries just a title and a video count.
     */
    public static class Cate extends APIReturn {
        private String Title;
        /**
         * VideoCount is kept as a String, not a number, so any arithmetic on it needs parsing
         * first.
         */
        private String VideoCount;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getVideoCount() {
            return VideoCount;
        }

        public void setVideoCount(String VideoCount) {
            this.VideoCount = VideoCount;
        }
    }

    /**
     * Implements the com.chad.library adapter's MultiItemEntity so it can be fed to a multi-type
     * list adapter. getItemType is fixed at 0, so every entry reports the same view type.
     */
    public static class CateVideoListBean implements MultiItemEntity, DataBean {
        private String Cover;
        private String Title;
        /**
         * VideoId is an int here, whereas Video.VideoId is a String, so matching an entry against
         * the current video needs a conversion, e.g. 42 against "42".
         */
        private int VideoId;

        /**
         * Named CoverUrl, but it reads and writes the Cover field; Video uses the same pairing.
         */
        public String getCoverUrl() {
            return Cover;
        }

        public void setCoverUrl(String Cover) {
            this.Cover = Cover;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getVideoId() {
            return VideoId;
        }

        public void setVideoId(int VideoId) {
            this.VideoId = VideoId;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

    public static class Video implements DataBean {
        private String CateName;
        /**
         * CommentCount is an int while PlayCount and PraiseCount are Strings. Only the comment
         * count can be incremented directly; the other two hold text as received.
         */
        private int CommentCount;
        private String Cover;
        private String CreateTime;
        private String Introduction;
        /**
         * IsFavorite and IsLike are int flags that default to 0 until set, and the class imposes
         * no range on them.
         */
        private int IsFavorite;
        private int IsLike;
        private String PlayCount;
        private String PlayUrl;
        private String PraiseCount;
        private String Title;
        /**
         * A String, unlike the int VideoId in CateVideoListBean.
         */
        private String VideoId;
        private String VideoLen;

        public String getCateName() {
            return CateName;
        }

        public void setCateName(String CateName) {
            this.CateName = CateName;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public String getCoverUrl() {
            return Cover;
        }

        public void setCoverUrl(String Cover) {
            this.Cover = Cover;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(String Introduction) {
            this.Introduction = Introduction;
        }

        public int getIsFavorite() {
            return IsFavorite;
        }

        public void setIsFavorite(int IsFavorite) {
            this.IsFavorite = IsFavorite;
        }

        public int getIsLike() {
            return IsLike;
        }

        public void setIsLike(int IsLike) {
            this.IsLike = IsLike;
        }

        public String getPlayCount() {
            return PlayCount;
        }

        public void setPlayCount(String PlayCount) {
            this.PlayCount = PlayCount;
        }

        public String getPlayUrl() {
            return PlayUrl;
        }

        public void setPlayUrl(String PlayUrl) {
            this.PlayUrl = PlayUrl;
        }

        public String getPraiseCount() {
            return PraiseCount;
        }

        public void setPraiseCount(String PraiseCount) {
            this.PraiseCount = PraiseCount;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getVideoId() {
            return VideoId;
        }

        public void setVideoId(String VideoId) {
            this.VideoId = VideoId;
        }

        public String getVideoLen() {
            return VideoLen;
        }

        public void setVideoLen(String VideoLen) {
            this.VideoLen = VideoLen;
        }
    }

    /**
     * Unlike Video, the cover accessors here keep the field's own name, getCover and setCover.
     */
    public static class ShareBean implements DataBean {
        private String Cover;
        private String Description;
        private String Title;
        private String Url;

        public String getCover() {
            return Cover;
        }

        public void setCover(String Cover) {
            this.Cover = Cover;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}

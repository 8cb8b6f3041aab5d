/*
 * Holds the index result: one CateTagInfo in Rec, two text strings, lists of SpecialInfo, tag
 * buttons, category tags, banners and icons, and a RandTitleInfo. Each field has a plain getter
 * and setter with no checks or copies, so lists are stored and handed out by reference, and each
 * reads null until assigned. Two static nested types follow. Category is itself an APIReturn, with
 * an id, name, anchor, tags and a story list. Icon pairs an id with an image URL.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.CateTagInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.RandTitleInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.TagBtnInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagInfo;

import java.util.List;

public class IndexReturn extends APIReturn {

    /**
     * Rec holds one CateTagInfo while CateTag holds a list of them; the two are set independently.
     */
    private CateTagInfo Rec;
    private String SignTxt;
    private String InviteTxt;
    private List<SpecialInfo> Vip;
    private List<TagBtnInfo> ButtonTags;
    private List<CateTagInfo> CateTag;
    private List<BannerInfo> Banner;
    private RandTitleInfo RandTitle;
    private List<Icon> Icons;

    /**
     * Getters return the stored list itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<BannerInfo> getBanner() {
        return Banner;
    }

    public List<TagBtnInfo> getButtonTags() {
        return ButtonTags;
    }

    public List<CateTagInfo> getCateTag() {
        return CateTag;
    }

    public List<Icon> getIcons() {
        return Icons;
    }

    public String getInviteTxt() {
        return InviteTxt;
    }

    public RandTitleInfo getRandTitle() {
        return RandTitle;
    }

    public CateTagInfo getRec() {
        return Rec;
    }

    public String getSignTxt() {
        return SignTxt;
    }

    public List<SpecialInfo> getVip() {
        return Vip;
    }

    public void setBanner(List<BannerInfo> Banner) {
        this.Banner = Banner;
    }

    public void setButtonTags(List<TagBtnInfo> ButtonTags) {
        this.ButtonTags = ButtonTags;
    }

    public void setCateTag(List<CateTagInfo> CateTag) {
        this.CateTag = CateTag;
    }

    public void setIcons(List<Icon> Icons) {
        this.Icons = Icons;
    }

    public void setInviteTxt(String InviteTxt) {
        this.InviteTxt = InviteTxt;
    }

    public void setRandTitle(RandTitleInfo RandTitle) {
        this.RandTitle = RandTitle;
    }

    public void setRec(CateTagInfo Rec) {
        this.Rec = Rec;
    }

    public void setSignTxt(String SignTxt) {
        this.SignTxt = SignTxt;
    }

    public void setVip(List<SpecialInfo> Vip) {
        this.Vip = Vip;
    }

    /**
     * Static nested and extends APIReturn, so it carries whatever APIReturn defines alongside its
     * own id, name, anchor, tags and story list.
     */
    public static class Category extends APIReturn {

        private int Id;
        private String AnchorPoint;
        private String Name;
        private List<TagInfo> Tags;
        /**
         * A field named List of type List<Story> compiles because field and type names live in
         * separate name spaces.
         */
        private List<Story> List;

        public String getAnchorPoint() {
            return AnchorPoint;
        }

        public int getId() {
            return Id;
        }

        public List<Story> getList() {
            return List;
        }

        public String getName() {
            return Name;
        }

        public List<TagInfo> getTags() {
            return Tags;
        }

        public void setAnchorPoint(String anchorPoint) {
            AnchorPoint = anchorPoint;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setList(List<Story> list) {
            List = list;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setTags(List<TagInfo> tags) {
            Tags = tags;
        }

    }

    /**
     * Static nested, so an Icon needs no enclosing IndexReturn; Id defaults to 0 and IconUrl to
     * null.
     */
    public static class Icon {

        private int Id;
        private String IconUrl;

        public String getIconUrl() {
            return IconUrl;
        }

        public int getId() {
            return Id;
        }

        public void setIconUrl(String IconUrl) {
            this.IconUrl = IconUrl;
        }

        public void setId(int Id) {
            this.Id = Id;
        }
    }
}

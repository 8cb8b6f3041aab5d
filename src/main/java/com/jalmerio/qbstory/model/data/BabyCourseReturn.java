/*
 * Holds a course-listing API response on top of the base APIReturn fields: an InfoBean header with
 * a name, id and banner list, a share string, a total count, and a list of DataBean groups. Each
 * group carries a cover, group name, count string and its own list of ListBean entries. DataBean
 * implements MultiItemEntity, so groups can be used as rows in an adapter from the
 * BaseRecyclerViewAdapterHelper library, which picks the layout by getItemType. All other members
 * are plain accessors over fields whose capitalised names match the response keys.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class BabyCourseReturn extends APIReturn {

    private InfoBean Info;
    private String MiniAppShare;
    /**
     * A primitive int, so it reads 0 when never set, whereas the object fields read null.
     */
    private int Total;
    private List<DataBean> Data;

    public InfoBean getInfo() {
        return Info;
    }

    public void setInfo(InfoBean Info) {
        this.Info = Info;
    }

    public String getMiniAppShare() {
        return MiniAppShare;
    }

    public void setMiniAppShare(String MiniAppShare) {
        this.MiniAppShare = MiniAppShare;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Header block of the response: a display name, a numeric id and a list of banners.
     */
    public static class InfoBean {

        private String Name;
        private int Id;
        private List<BannersBean> Banners;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public List<BannersBean> getBanners() {
            return Banners;
        }

        public void setBanners(List<BannersBean> Banners) {
            this.Banners = Banners;
        }

        /**
         * A single banner: a link target and a background image URL, both kept as strings.
         */
        public static class BannersBean {

            private String LinkUrl;
            private String BgUrl;

            public String getLinkUrl() {
                return LinkUrl;
            }

            public void setLinkUrl(String LinkUrl) {
                this.LinkUrl = LinkUrl;
            }

            public String getBgUrl() {
                return BgUrl;
            }

            public void setBgUrl(String BgUrl) {
                this.BgUrl = BgUrl;
            }
        }
    }

    /**
     * One group row. Its adapter view type comes from the itemType field, not from anything in the
     * response data.
     */
    public static class DataBean implements MultiItemEntity {
        /**
         * Starts at 0 and changes only through setItemType, so the code that builds the list
         * chooses the row type.
         */
        private int itemType = 0;

        private String Cover;
        private String Group;
        /**
         * The count is held as a string, as received, and is never parsed here.
         */
        private String num;
        private List<ListBean> List;

        public String getCover() {
            return Cover;
        }

        public void setCover(String Cover) {
            this.Cover = Cover;
        }

        public String getGroup() {
            return Group;
        }

        public void setGroup(String Group) {
            this.Group = Group;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Returns the adapter-side type from itemType. It is unrelated to the ItemType field in
         * ListBean.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * One entry inside a group. Its fields are stored as received, with no conversion or
         * checks.
         */
        public static class ListBean {

            /**
             * Play count and item length are kept as strings, while the ids and type codes are
             * ints.
             */
            private String PlayCount;
            private int ContentType;
            private int AlbumType;
            private String ItemLength;
            private int ItemId;
            private String Title;
            /**
             * A separate field from DataBean.itemType. The adapter never reads it through
             * getItemType, because ListBean does not implement MultiItemEntity.
             */
            private int ItemType;
            private String Cover;

            public String getPlayCount() {
                return PlayCount;
            }

            public void setPlayCount(String PlayCount) {
                this.PlayCount = PlayCount;
            }

            public int getContentType() {
                return ContentType;
            }

            public void setContentType(int ContentType) {
                this.ContentType = ContentType;
            }

            public int getAlbumType() {
                return AlbumType;
            }

            public void setAlbumType(int AlbumType) {
                this.AlbumType = AlbumType;
            }

            public String getItemLength() {
                return ItemLength;
            }

            public void setItemLength(String ItemLength) {
                this.ItemLength = ItemLength;
            }

            public int getItemId() {
                return ItemId;
            }

            public void setItemId(int ItemId) {
                this.ItemId = ItemId;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public int getItemType() {
                return ItemType;
            }

            public void setItemType(int ItemType) {
                this.ItemType = ItemType;
            }

            public String getCover() {
                return Cover;
            }

            public void setCover(String Cover) {
                this.Cover = Cover;
            }
        }
    }
}

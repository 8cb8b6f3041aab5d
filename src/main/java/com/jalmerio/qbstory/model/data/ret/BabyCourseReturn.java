/*
 * Holds a course listing made of an InfoBean header with banners, a Total count, a share string
 * and DataBean groups, each wrapping a list of ListBean entries. DataBean plugs into the
 * BaseRecyclerViewAdapterHelper multi-type adapter through getItemType, so one adapter can take a
 * list of DataBean and pick a row layout for each group. Every type here is a plain holder with no
 * checks. The list getters return the stored list itself, so a caller that edits a returned list
 * changes this object.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class BabyCourseReturn extends APIReturn {

    private String MiniAppShare;
    private InfoBean Info;
    /**
     * Nothing ties Total to Data, so it need not equal Data.size(); it reads 0 until set.
     */
    private int Total;
    /**
     * Null until setData is called, so iterating it without a check throws NullPointerException.
     */
    private List<DataBean> Data;

    public String getMiniAppShare() {
        return MiniAppShare;
    }

    public void setMiniAppShare(String miniAppShare) {
        MiniAppShare = miniAppShare;
    }

    public InfoBean getInfo() {
        return Info;
    }

    public void setInfo(InfoBean Info) {
        this.Info = Info;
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
     * Header block for the listing, holding an id, a name and a list of banner entries.
     */
    public static class InfoBean {
        private int Id;
        private String Name;
        private List<BannersBean> Banners;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public List<BannersBean> getBanners() {
            return Banners;
        }

        public void setBanners(List<BannersBean> Banners) {
            this.Banners = Banners;
        }

        /**
         * Pairs two strings, BgUrl and LinkUrl, and both stay null until set.
         */
        public static class BannersBean {

            private String LinkUrl;
            private String BgUrl;

            public String getBgUrl() {
                return BgUrl;
            }

            public void setBgUrl(String bgUrl) {
                BgUrl = bgUrl;
            }

            public String getLinkUrl() {
                return LinkUrl;
            }

            public void setLinkUrl(String LinkUrl) {
                this.LinkUrl = LinkUrl;
            }
        }
    }

    /**
     * One group of items; getItemType below overrides the method declared by MultiItemEntity.
     */
    public static class DataBean implements MultiItemEntity {
        /**
         * Starts at 0, so every DataBean reports type 0 unless setItemType assigns another value.
         */
        private int itemType = 0;
        private String Group;
        private String Cover;
        /**
         * Kept as a String rather than an int, so the value stays as received text.
         */
        private String num;
        /**
         * A field named List can sit beside the java.util.List type because Java keeps type names
         * and variable names apart; in setList the bare name List means this field.
         */
        private List<ListBean> List;

        public String getGroup() {
            return Group;
        }

        public void setGroup(String group) {
            Group = group;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> list) {
            List = list;
        }

        public String getCover() {
            return Cover;
        }

        public void setCover(String cover) {
            Cover = cover;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Set this before the group goes to a multi-type adapter, because the adapter reads
         * getItemType to choose the row layout.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * ListBean does not implement MultiItemEntity, and its ItemType is separate from DataBean.itemType.
         */
        public static class ListBean {

            /**
             * Per-entry type code stored as received; nothing in this class reads it to choose a
             * layout.
             */
            private int ItemType;
            private int ItemId;
            private String Title;
            private String Cover;
            /**
             * PlayCount and ItemLength are kept as Strings, so this class does no numeric parsing
             * or formatting.
             */
            private String PlayCount;
            private String ItemLength;
            /**
             * ContentType and AlbumType are int codes that default to 0; this class gives their
             * values no meaning.
             */
            private int ContentType;
            private int AlbumType;

            public int getItemType() {
                return ItemType;
            }

            public void setItemType(int ItemType) {
                this.ItemType = ItemType;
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

            public String getCover() {
                return Cover;
            }

            public void setCover(String Cover) {
                this.Cover = Cover;
            }

            public String getPlayCount() {
                return PlayCount;
            }

            public void setPlayCount(String PlayCount) {
                this.PlayCount = PlayCount;
            }

            public String getItemLength() {
                return ItemLength;
            }

            public void setItemLength(String ItemLength) {
                this.ItemLength = ItemLength;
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
        }
    }
}

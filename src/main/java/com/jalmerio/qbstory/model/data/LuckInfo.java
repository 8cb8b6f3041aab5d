/*
 * Holds a prize-draw response on top of APIReturn. It has a limit, point strings, prize items, a
 * text field and a list of winner records. The constructor gives every non-null field a value:
 * Point becomes "100", the lists start empty, and the other strings become "". LuckItem and
 * LuckUserInfo are non-static inner classes, so building them in code needs a LuckInfo instance.
 * Both implement MultiItemEntity. LuckItem takes its item type from a settable field, while
 * LuckUserInfo always reports TreasureMultiAdapter's prize type.
 */
package com.jalmerio.qbstory.model.data;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.view.adapter.TreasureMultiAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LuckInfo extends APIReturn {


    /**
     * An int, so it is 0 on a new instance because the constructor leaves it alone.
     */
    private int Limit;
    /**
     * Point and UserPoint are strings, not numbers, so any arithmetic on them needs the caller to
     * parse them first.
     */
    @NotNull
    private String Point;
    @NotNull
    private List<LuckItem> List;
    /**
     * Public as well as having accessors, so code can write it directly.
     */
    @NotNull
    public String Text;
    @NotNull
    private String UserPoint;
    @NotNull
    private List<LuckUserInfo> User;

    /**
     * Fills in non-null defaults so that code reading a freshly created object, for example
     * getList().size(), does not hit null.
     */
    public LuckInfo() {
        this.Point = "100";
        this.List = new ArrayList<>();
        this.Text = "";
        this.UserPoint = "";
        this.User = new ArrayList<>();
    }

    public final int getLimit() {
        return this.Limit;
    }

    public final void setLimit(int limit) {
        this.Limit = limit;
    }

    @NotNull
    public final String getPoint() {
        return this.Point;
    }

    public final void setPoint(@NotNull String point) {
        this.Point = point;
    }

    @NotNull
    public final List<LuckItem> getList() {
        return this.List;
    }

    public final void setList(@NotNull List<LuckItem> list) {
        this.List = list;
    }

    @NotNull
    public final String getText() {
        return this.Text;
    }

    public final void setText(@NotNull String text) {
        this.Text = text;
    }

    @NotNull
    public final String getUserPoint() {
        return this.UserPoint;
    }

    public final void setUserPoint(@NotNull String userPoint) {
        this.UserPoint = userPoint;
    }

    @NotNull
    public final List<LuckUserInfo> getUser() {
        return this.User;
    }

    public final void setUser(@NotNull List<LuckUserInfo> user) {
        this.User = user;
    }

    /**
     * One prize entry. Its image can come from a URL in Img, from a downloaded bitmap, or from a
     * local resource id.
     */
    public final class LuckItem implements MultiItemEntity {
        @NotNull
        private String Img;
        private int Id;
        @NotNull
        private String Title;
        private int resid;
        /** Downloaded from Img on the device; not part of the server's answer, so Gson leaves it alone. */
        @Nullable
        private transient Bitmap lpBitmap;

        /**
         * Id starts at -1 rather than 0, and resid points at the app's logo mipmap resource. A
         * view can therefore show the logo before Img has been loaded into lpBitmap.
         */
        public LuckItem() {
            this.Id = -1;
            this.Title = "";
            this.resid = R.mipmap.logo;
            this.Img = "";
        }

        public final int getId() {
            return this.Id;
        }

        public final void setId(int id) {
            this.Id = id;
        }


        @NotNull
        public final String getImg() {
            return this.Img;
        }

        public final void setImg(@NotNull String img) {
            this.Img = img;
        }

        @Nullable
        public final Bitmap getLpBitmap() {
            return this.lpBitmap;
        }

        public final void setLpBitmap(@Nullable Bitmap lpBitmap) {
            this.lpBitmap = lpBitmap;
        }

        public final int getResid() {
            return this.resid;
        }

        public final void setResid(int resid) {
            this.resid = resid;
        }

        @NotNull
        public final String getTitle() {
            return this.Title;
        }

        public final void setTitle(@NotNull String title) {
            this.Title = title;
        }

        /**
         * getItemType and get_itemType both return this field, which is 0 until set_itemType is
         * called.
         */
        private int _itemType;

        @Override
        public int getItemType() {
           return _itemType;
        }

        public final int get_itemType() {
            return this._itemType;
        }

        public final void set_itemType(int itemType) {
            this._itemType = itemType;
        }

    }

    /**
     * One winner record shown in the prize view.
     */
    public final class LuckUserInfo implements MultiItemEntity {

        @NotNull
        private String Name;
        @NotNull
        private String Img;
        @NotNull
        private String Prize;
        @NotNull
        private String Remark;
        @NotNull
        private String CreateTime;

        /**
         * Name, Img and Prize get fixed non-empty placeholder values, while Remark and CreateTime
         * start empty. A record that is never filled in therefore still shows a name, an avatar
         * and a prize.
         */
        public LuckUserInfo() {
            this.Name = "示例用户";
            this.Img = "http://img.example/head/avatar.jpg?x-oss-process=image/resize,w_540";
            this.Prize = "红包";
            this.Remark = "";
            this.CreateTime = "";
        }

        @NotNull
        public final String getName() {
            return this.Name;
        }

        public final void setName(@NotNull String name) {
            this.Name = name;
        }

        @NotNull
        public final String getImg() {
            return this.Img;
        }

        public final void setImg(@NotNull String img) {
            this.Img = img;
        }

        @NotNull
        public final String getPrize() {
            return this.Prize;
        }

        public final void setPrize(@NotNull String prize) {
            this.Prize = prize;
        }

        @NotNull
        public final String getRemark() {
            return this.Remark;
        }

        public final void setRemark(@NotNull String remark) {
            this.Remark = remark;
        }

        @NotNull
        public final String getCreateTime() {
            return this.CreateTime;
        }

        public final void setCreateTime(@NotNull String createTime) {
            this.CreateTime = createTime;
        }

        /**
         * Computed on every call instead of stored, so it has no setter and every LuckUserInfo
         * reports the same type.
         */
        @Override
        public int getItemType() {
            return TreasureMultiAdapter.getMyPrizeType();
        }
    }
}

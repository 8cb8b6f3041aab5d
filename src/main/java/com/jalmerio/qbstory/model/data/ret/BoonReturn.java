/*
 * Carries the data for one screen: sign-in status, task progress counts, lists of new, daily and
 * point-spend tasks, activity entries, hot products, and a few config and URL strings. UserInfo
 * starts null and the lists start as empty ArrayLists. Every list field and its setter is
 * nullable, so a reader must check each list for null before using it. ActivityInfo, TaskInfoBean
 * and UserSignInfo are inner classes tied to a BoonReturn, while TaskInfoMult is static and can be
 * built on its own. ActivityInfo and TaskInfoMult carry an item type for the multi-type list
 * adapter.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.ShopInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
福利
 */
public final class BoonReturn extends APIReturn {
    /**
     * Null until it is set, unlike TaskInfo, so getUserInfo may return null.
     */
    @Nullable
    private UserSignInfo UserInfo;
    /**
     * Built in the field initializer with the current object as its enclosing instance, so
     * getTaskInfo returns a zeroed TaskInfoBean until another one is set.
     */
    @NotNull
    private TaskInfoBean TaskInfo = new TaskInfoBean();
    /**
     * Starts empty, but setNewTask(null) stores null, so both an empty list and a null list are
     * possible states; the same holds for the other list fields.
     */
    @Nullable
    private List<TaskInfoMult> NewTask = new ArrayList<>();
    @Nullable
    private List<TaskInfoMult> DailyTask = new ArrayList<>();
    @Nullable
    private List<ActivityInfo> Active = new ArrayList<>();
    @Nullable
    private List<ShopInfo> HotProduct = new ArrayList<>();
    @NotNull
    private String WelfareConfig = "";
    @NotNull
    private String ShopUrl = "";
    @Nullable
    private List<TaskInfoMult> PointSpend = new ArrayList<>();
    @NotNull
    private String SignConfig = "";
    /**
     * List getters return the stored list itself or null, and changes made through a returned list
     * alter this object.
     */
    @Nullable
    public final List<ActivityInfo> getActive() {
        return Active;
    }
    @Nullable
    public final List<TaskInfoMult> getDailyTask() {
        return DailyTask;
    }
    @Nullable
    public final List<ShopInfo> getHotProduct() {
        return HotProduct;
    }
    @Nullable
    public final List<TaskInfoMult> getNewTask() {
        return NewTask;
    }
    @Nullable
    public final List<TaskInfoMult> getPointSpend() {
        return PointSpend;
    }
    @NotNull
    public final String getShopUrl() {
        return ShopUrl;
    }
    @NotNull
    public final String getSignConfig() {
        return SignConfig;
    }
    @NotNull
    public final TaskInfoBean getTaskInfo() {
        return TaskInfo;
    }

    @Nullable
    public final UserSignInfo getUserInfo() {
        return UserInfo;
    }

    @NotNull
    public final String getWelfareConfig() {
        return WelfareConfig;
    }
    public final void setActive(@Nullable List<ActivityInfo> list) {
        Active = list;
    }
    public final void setDailyTask(@Nullable List<TaskInfoMult> list) {
        DailyTask = list;
    }
    public final void setHotProduct(@Nullable List<ShopInfo> list) {
        HotProduct = list;
    }
    public final void setNewTask(@Nullable List<TaskInfoMult> list) {
        NewTask = list;
    }
    public final void setPointSpend(@Nullable List<TaskInfoMult> list) {
        PointSpend = list;
    }
    public final void setShopUrl(@NotNull String s) {
        ShopUrl = s;
    }
    public final void setSignConfig(@NotNull String s) {
        SignConfig = s;
    }
    /**
     * Replaces TaskInfo with the given bean, which may be an inner instance created by a different
     * BoonReturn, since Java ties each inner object to whichever object created it.
     */
    public final void setTaskInfo(@NotNull TaskInfoBean bean) {
        TaskInfo = bean;
    }

    public final void setUserInfo(@Nullable UserSignInfo userSignInfo) {
        UserInfo = userSignInfo;
    }

    public final void setWelfareConfig(@NotNull String s) {
        WelfareConfig = s;
    }

    /**
     * An inner class, so an instance needs an enclosing BoonReturn; its ItemType starts at zero
     * until setItemType is called.
     */
    public final class ActivityInfo implements MultiItemEntity {
        private int ItemType;
        @NotNull
        private String Title = "";
        @NotNull
        private String Image = "";
        @NotNull
        private String Url = "";
        @NotNull
        public final String getImage() {
            return Image;
        }
        /**
         * Returns the stored ItemType, which the adapter library uses to choose the row layout.
         */
        @Override
        public int getItemType() {
            return ItemType;
        }
        @NotNull
        public final String getTitle() {
            return Title;
        }
        @NotNull
        public final String getUrl() {
            return Url;
        }
        public final void setImage(@NotNull String s) {
            Image = s;
        }
        public final void setItemType(int i) {
            ItemType = i;
        }
        public final void setTitle(@NotNull String s) {
            Title = s;
        }
        public final void setUrl(@NotNull String s) {
            Url = s;
        }
    }

    /**
     * Holds four int counts, each starting at zero, with plain getters and setters; no count is
     * derived from another.
     */
    public final class TaskInfoBean {
        /**
         * 已完成的新手任务
         */
        private int NewerPoints;
        /**
         * 新手任务领取总金币
         */
        private int NewerTotal;
        /**
         * 已完成的日常任务
         */
        private int DailyPoints;
        /**
         * 每日领取任务总金币
         */
        private int DailyTotal;

        public final int getDailyPoints() {
            return DailyPoints;
        }
        public final int getDailyTotal() {
            return DailyTotal;
        }
        public final int getNewerPoints() {
            return NewerPoints;
        }
        public final int getNewerTotal() {
            return NewerTotal;
        }
        public final void setDailyPoints(int i) {
            DailyPoints = i;
        }
        public final void setDailyTotal(int i) {
            DailyTotal = i;
        }
        public final void setNewerPoints(int i) {
            NewerPoints = i;
        }
        public final void setNewerTotal(int i) {
            NewerTotal = i;
        }
    }

    /**
     * Points, SignInNum and SignInPoints are Strings, not numbers, so callers that do arithmetic
     * must parse them, and an unset value is empty rather than zero.
     */
    public final class UserSignInfo {
        /**
         * 当前积分
         */
        @NotNull
        private String Points = "";
        /**
         * 签到第n天
         */
        @NotNull
        private String SignInNum = "";
        /**
         * 奖励积分
         */
        @NotNull
        private String SignInPoints = "";
        /**
         * 本日是否已经签到
         */
        private int IsSign;

        @NotNull
        public final String getPoints() {
            return Points;
        }

        @NotNull
        public final String getSignInNum() {
            return SignInNum;
        }

        @NotNull
        public final String getSignInPoints() {
            return SignInPoints;
        }

        public final void setPoints(@NotNull String s) {
            Points = s;
        }

        public final void setSignInNum(@NotNull String s) {
            SignInNum = s;
        }

        public final void setSignInPoints(@NotNull String s) {
            SignInPoints = s;
        }

        /**
         * IsSign is an int that starts at zero, kept as a number unlike the String fields above.
         */
        public final int getIsSign() {
            return IsSign;
        }

        public final void setIsSign(int isSign) {
            IsSign = isSign;
        }
    }

    /**
     * A static nested class, so it is created without an enclosing BoonReturn, unlike the other
     * nested classes here.
     */
    public static final class TaskInfoMult implements MultiItemEntity {
        @NotNull
        private String Title = "";
        @NotNull
        private String Type = "";
        private int Max;
        /**
         * Receive and Complete start at -1 rather than zero, so a value that was never filled in
         * can be told apart from a zero that was set.
         */
        private int Receive = -1;
        private int Complete = -1;
        @NotNull
        private String Image = "";
        /**
         * Points is a String here too, starting empty.
         */
        @NotNull
        private String Points = "";
        @NotNull
        private String Url = "";
        private int Limit;
        private int ItemType;

        public final int getComplete() {
            return Complete;
        }

        @NotNull
        public final String getImage() {
            return Image;
        }

        /**
         * Returns ItemType, which stays zero until setItemType runs, for the adapter library to
         * pick a layout.
         */
        @Override
        public int getItemType() {
            return ItemType;
        }

        public final int getLimit() {
            return Limit;
        }

        public final int getMax() {
            return Max;
        }

        @NotNull
        public final String getPoints() {
            return Points;
        }

        public final int getReceive() {
            return Receive;
        }

        @NotNull
        public final String getTitle() {
            return Title;
        }

        @NotNull
        public final String getType() {
            return Type;
        }

        @NotNull
        public final String getUrl() {
            return Url;
        }

        public final void setComplete(int i) {
            Complete = i;
        }

        public final void setImage(@NotNull String s) {
            Image = s;
        }

        public final void setItemType(int i) {
            ItemType = i;
        }

        public final void setLimit(int i) {
            Limit = i;
        }

        public final void setMax(int i) {
            Max = i;
        }

        public final void setPoints(@NotNull String s) {
            Points = s;
        }

        public final void setReceive(int i) {
            Receive = i;
        }

        public final void setTitle(@NotNull String s) {
            Title = s;
        }

        public final void setType(@NotNull String s) {
            Type = s;
        }

        public final void setUrl(@NotNull String s) {
            Url = s;
        }
    }

}

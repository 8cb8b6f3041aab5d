/*
 * Serializable sign-in model: Title, a Points string, a list of BeanInfo entries, an int SignInNum
 * and an int IsSign, plus SignTxt, QBean and a list of AlbumInfo. Both lists start as empty
 * ArrayLists but are marked nullable, and setSignInList accepts null, so readers should still
 * check getSignInList for null. SignTxt, QBean and AlbumList have getters but no setters in this
 * class. Serializing an instance with albums also needs AlbumInfo to be serializable.
 */
package com.jalmerio.qbstory.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignInfo implements Serializable {

    @NotNull
    public final String getTitle() {
        return Title;
    }

    @NotNull
    public final String getPoints() {
        return Points;
    }

    @Nullable
    public final List<SignInfo.BeanInfo> getSignInList() {
        return SignInList;
    }

    public final int getSignInNum() {
        return SignInNum;
    }

    public final int getIsSign() {
        return IsSign;
    }

    public final void setTitle(@NotNull String title) {
        this.Title = title;
    }

    public final void setPoints(@NotNull String points) {
        this.Points = points;
    }

    public final void setSignInList(@Nullable List<SignInfo.BeanInfo> signInList) {
        this.SignInList = signInList;
    }

    public final void setSignInNum(int signInNum) {
        this.SignInNum = signInNum;
    }

    public final void setIsSign(int isSign) {
        this.IsSign = isSign;
    }

    @NotNull private String Title = "";
    @NotNull private String Points = "";
    /**
     * Starts as an empty list, so a fresh instance returns an empty list rather than null.
     */
    @Nullable private List<SignInfo.BeanInfo> SignInList = new ArrayList<>();
    private int SignInNum;
    /**
     * An int, unlike Title and Points; starts at 0 until setIsSign runs.
     */
    private int IsSign;
    /**
     * The sign-in page (SignActivity) also gets its description, the bean balance and the albums
     * on offer.
     */
    @NotNull private String SignTxt = "";
    @NotNull private String QBean = "";
    /**
     * Nullable like SignInList, but with no setter here it stays the empty list unless filled by
     * other means.
     */
    @Nullable private List<AlbumInfo> AlbumList = new ArrayList<>();

    @NotNull
    public final String getSignTxt() {
        return SignTxt;
    }

    @NotNull
    public final String getQBean() {
        return QBean;
    }

    @Nullable
    public final List<AlbumInfo> getAlbumList() {
        return AlbumList;
    }

    /**
     * The element type of SignInList; it is Serializable so the outer object can be serialized
     * along with its list.
     */
    public static final class BeanInfo implements Serializable {

        @NotNull
        public final String getDay() {
            return Day;
        }

        public final int getIsSign() {
            return IsSign;
        }

        public final int getPoints() {
            return Points;
        }

        public final int getVip() {
            return Vip;
        }

        public final void setDay(@NotNull String day) {
            this.Day = day;
        }

        public final void setIsSign(int isSign) {
            this.IsSign = isSign;
        }

        public final void setPoints(int points) {
            this.Points = points;
        }

        public final void setVip(int vip) {
            this.Vip = vip;
        }

        /** The beans that day gives, as the sign-in page shows them. */
        @NotNull
        public final String getBean() {
            return Bean;
        }

        @NotNull
        private String Day = "";
        /**
         * No setter in this class; it starts as "", so getBean returns "" unless the field is
         * filled by other means.
         */
        @NotNull
        private String Bean = "";
        private int IsSign;
        /**
         * An int here, while the outer class keeps its Points as a string.
         */
        private int Points;
        private int Vip;
    }


}

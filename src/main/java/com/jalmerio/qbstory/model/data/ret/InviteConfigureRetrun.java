/*
 * Wraps an invite setup's configuration in a nullable Info object, whose fields cover rules,
 * amounts, coin counts, switches and display text. Both classes implement JsonInterface and keep
 * no logic: getters return the field and setters store the argument, including list objects, which
 * are shared rather than copied. Strings and lists default to empty and ints to 0, so a fresh
 * ConfigureInfo reads as blank rather than null.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.common.util.JsonInterface;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InviteConfigureRetrun implements JsonInterface {
    /**
     * Null until setInfo runs, so callers must check getInfo before reading any setting.
     */
    @Nullable
    private InviteConfigureRetrun.ConfigureInfo Info;

    /**
     * Returns the same ConfigureInfo each time, so edits made through it persist in this object.
     */
    @Nullable
    public final InviteConfigureRetrun.ConfigureInfo getInfo() {
        return this.Info;
    }

    public final void setInfo(@Nullable InviteConfigureRetrun.ConfigureInfo info) {
        this.Info= info;
    }
    /**
     * Static and final, so it can be built on its own and cannot be subclassed.
     */
    public static final class ConfigureInfo implements JsonInterface {
        /**
         * Kept as an int; what its values mean is decided by the code that reads it, not here.
         */
        private int CanTakeoutMoney;

        @NotNull
        private String CashRule = "";
        /**
         * Four coin ints, a count plus One, Two and Three variants; none is derived from another,
         * so updating CoinNumber leaves CoinOne through CoinThree unchanged.
         */
        private int CoinNumber;
        private int CoinOne;
        private int CoinThree;
        private int CoinTwo;
        @NotNull
        private String Cover = "";
        /**
         * Day, Money and Tips are declared as ArrayList, not List, so setters accept only that
         * class and getters expose its full API.
         */
        @NotNull
        private ArrayList<String> Day = new ArrayList<>();
        @NotNull
        private String Description = "";
        private int FriendTotal;
        /**
         * Money values such as InvitGetMoney and MoneyOne through MoneyThree are text while coin
         * values are ints, so callers handle the two kinds differently.
         */
        @NotNull
        private String InvitGetMoney = "";
        @NotNull
        private ArrayList<String> Money = new ArrayList<>();
        @NotNull
        private String MoneyOne = "";
        @NotNull
        private String MoneyThree = "";
        @NotNull
        private String MoneyTwo = "";
        private int PlayNum;
        /**
         * RefereePackSwitch and UserPackSwitch are ints rather than booleans, so each caller
         * decides which values count as on.
         */
        private int RefereePackSwitch;
        @NotNull
        private String Rule = "";
        /**
         * Plain int, 0 by default; nothing here increments it or ties it to Day.
         */
        private int SeriesLoginDay;
        @NotNull
        private ArrayList<String> Tips = new ArrayList<>();
        @NotNull
        private String Title = "";
        /**
         * 0 by default and never summed from the other fields here.
         */
        private int TotalPoints;
        @NotNull
        private String Url = "";
        private int UserPackSwitch;

        public final int getCanTakeoutMoney() {
            return this.CanTakeoutMoney;
        }

        public final void setCanTakeoutMoney(int canTakeoutMoney) {
            this.CanTakeoutMoney = canTakeoutMoney;
        }

        @NotNull
        public final String getCashRule() {
            return this.CashRule;
        }

        public final void setCashRule(@NotNull String cashRule) {
            this.CashRule = cashRule;
        }

        public final int getCoinNumber() {
            return this.CoinNumber;
        }

        public final void setCoinNumber(int coinNumber) {
            this.CoinNumber = coinNumber;
        }

        public final int getCoinOne() {
            return this.CoinOne;
        }

        public final void setCoinOne(int coinOne) {
            // Writes only CoinOne; the other coin fields stay as they were.
            this.CoinOne= coinOne;
        }

        public final int getCoinThree() {
            return this.CoinThree;
        }

        public final void setCoinThree(int coinThree) {
            this.CoinThree = coinThree;
        }

        public final int getCoinTwo() {
            return this.CoinTwo;
        }

        public final void setCoinTwo(int coinTwo) {
            this.CoinTwo = coinTwo;
        }

        @NotNull
        public final String getCover() {
            return this.Cover;
        }

        public final void setCover(@NotNull String cover) {
            this.Cover = cover;
        }

        /**
         * Returns the live list, so adding to it changes this object's data without any setter
         * call.
         */
        @NotNull
        public final ArrayList<String> getDay() {
            return this.Day;
        }

        /**
         * Replaces the whole list reference; a null argument is stored as is, despite the
         * annotation, since the body does not check it.
         */
        public final void setDay(@NotNull ArrayList<String> day) {
            this.Day= day;
        }

        @NotNull
        public final String getDescription() {
            return this.Description;
        }

        public final void setDescription(@NotNull String description) {
            this.Description = description;
        }

        public final int getFriendTotal() {
            return this.FriendTotal;
        }

        public final void setFriendTotal(int friendTotal) {
            this.FriendTotal = friendTotal;
        }

        @NotNull
        public final String getInvitGetMoney() {
            return this.InvitGetMoney;
        }

        public final void setInvitGetMoney(@NotNull String invitGetMoney) {
            this.InvitGetMoney= invitGetMoney;
        }

        @NotNull
        public final ArrayList<String> getMoney() {
            return this.Money;
        }

        public final void setMoney(@NotNull ArrayList<String> money) {
            this.Money = money;
        }

        @NotNull
        public final String getMoneyOne() {
            return this.MoneyOne;
        }

        public final void setMoneyOne(@NotNull String moneyOne) {
            this.MoneyOne= moneyOne;
        }

        @NotNull
        public final String getMoneyThree() {
            return this.MoneyThree;
        }

        public final void setMoneyThree(@NotNull String moneyThree) {
            this.MoneyThree = moneyThree;
        }

        @NotNull
        public final String getMoneyTwo() {
            return this.MoneyTwo;
        }

        public final void setMoneyTwo(@NotNull String moneyTwo) {
            this.MoneyTwo= moneyTwo;
        }

        public final int getPlayNum() {
            return this.PlayNum;
        }

        public final void setPlayNum(int playNum) {
            this.PlayNum = playNum;
        }

        public final int getRefereePackSwitch() {
            return this.RefereePackSwitch;
        }

        public final void setRefereePackSwitch(int refereePackSwitch) {
            this.RefereePackSwitch = refereePackSwitch;
        }

        @NotNull
        public final String getRule() {
            return this.Rule;
        }

        public final void setRule(@NotNull String rule) {
            this.Rule = rule;
        }

        public final int getSeriesLoginDay() {
            return this.SeriesLoginDay;
        }

        public final void setSeriesLoginDay(int seriesLoginDay) {
            this.SeriesLoginDay= seriesLoginDay;
        }

        @NotNull
        public final ArrayList<String> getTips() {
            // The same shared-list rule as getDay applies here and to getMoney.
            return this.Tips;
        }

        public final void setTips(@NotNull ArrayList<String> tips) {
            this.Tips = tips;
        }

        @NotNull
        public final String getTitle() {
            return this.Title;
        }

        public final void setTitle(@NotNull String title) {
            this.Title = title;
        }

        public final int getTotalPoints() {
            return this.TotalPoints;
        }

        public final void setTotalPoints(int totalPoints) {
            this.TotalPoints = totalPoints;
        }

        @NotNull
        public final String getUrl() {
            return this.Url;
        }

        /**
         * Stores the URL text unchanged; no format check is made.
         */
        public final void setUrl(@NotNull String url) {
            this.Url= url;
        }

        public final int getUserPackSwitch() {
            return this.UserPackSwitch;
        }

        public final void setUserPackSwitch(int userPackSwitch) {
            this.UserPackSwitch = userPackSwitch;
        }
    }
}

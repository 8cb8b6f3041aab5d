/*
 * A generic list reply on top of APIReturn: items of type T, an int Total and four string fields.
 * The constructor gives the list an empty ArrayList and each string "", so every @NotNull getter
 * returns non-null on a fresh instance. Total keeps the int default of 0. The class is not final,
 * so it can be subclassed for a fixed T.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ResultListInfo<T> extends APIReturn {

    @NotNull
    public final List<T> getList() {
        return List;
    }

    @NotNull
    public final String getRule() {
        return Rule;
    }

    public final int getTotal() {
        return Total;
    }

    @NotNull
    public final String getUserGold() {
        return UserGold;
    }

    @NotNull
    public final String getPrizeCode() {
        return PrizeCode;
    }

    @NotNull
    public final String getHeZhi() {
        return HeZhi;
    }

    /**
     * Stores the caller's list itself, so edits to that list are seen through getList.
     */
    public final void setList(@NotNull List<T> list) {
        List = list;
    }

    public final void setRule(@NotNull String rule) {
        Rule = rule;
    }

    public final void setTotal(int total) {
        Total = total;
    }

    public final void setUserGold(@NotNull String userGold) {
        UserGold = userGold;
    }

    public final void setPrizeCode(@NotNull String prizeCode) {
        PrizeCode = prizeCode;
    }

    public final void setHeZhi(@NotNull String heZhi) {
        HeZhi = heZhi;
    }

    @NotNull
    private List<T> List;
    @NotNull private String Rule;
    private int Total;
    @NotNull private String UserGold;
    @NotNull private String PrizeCode;
    @NotNull private String HeZhi;

    /**
     * Fills all five reference fields so no getter returns null on a new instance; Total is not
     * touched and stays 0.
     */
    public ResultListInfo() {
        List = new ArrayList<>();
        Rule = "";
        UserGold = "";
        PrizeCode = "";
        HeZhi = "";
    }
}

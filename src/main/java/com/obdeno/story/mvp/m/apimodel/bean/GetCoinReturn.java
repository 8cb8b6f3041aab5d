/*
 * Coin response with two int counts, Coin and MyCoin, and four strings for a share card: cover,
 * description, title and URL, each with a plain getter and setter.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetCoinReturn extends APIReturn {
    public int getCoin() {
        return this.Coin;
    }

    public int getMyCoin() {
        return this.MyCoin;
    }

    public String getShareCover() {
        return this.ShareCover;
    }

    public String getShareDescription() {
        return this.ShareDescription;
    }

    public String getShareTitle() {
        return this.ShareTitle;
    }

    public String getShareUrl() {
        return this.ShareUrl;
    }

    public void setCoin(int i) {
        this.Coin = i;
    }

    public void setMyCoin(int i) {
        this.MyCoin = i;
    }

    public void setShareCover(String str) {
        this.ShareCover = str;
    }

    public void setShareDescription(String str) {
        this.ShareDescription = str;
    }

    public void setShareTitle(String str) {
        this.ShareTitle = str;
    }

    public void setShareUrl(String str) {
        this.ShareUrl = str;
    }

    /**
     * The fields are declared after the accessors, which Java permits; ints default to 0 and
     * strings to null when never set.
     */
    private int Coin;
    private int MyCoin;
    private String ShareCover;
    private String ShareDescription;
    private String ShareTitle;
    private String ShareUrl;
}

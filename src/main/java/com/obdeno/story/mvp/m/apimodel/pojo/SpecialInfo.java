/*
 * Describes an album entry with id, cover, title, price, recommendation text, counters and two
 * type codes. CateTagInfo keeps a list of these as its Album entries.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;

public class SpecialInfo implements Serializable {

    private int AlbumId;
    /**
     * BuyUserCount and PlayCount are held as text, so sorting or summing them needs the caller to
     * parse them first.
     */
    private String BuyUserCount;
    private String Cover;
    private String PlayCount;
    private String Price;
    private String Recommend;
    private String Title;
    private int Type;
    /**
     * AlbumType has a getter but no setter, so only code or mechanisms that write fields directly,
     * such as Java deserialization, can give it a value other than 0.
     */
    private int AlbumType;

    public int getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(int AlbumId) {
        this.AlbumId = AlbumId;
    }

    public String getBuyUserCount() {
        return BuyUserCount;
    }

    public void setBuyUserCount(String BuyUserCount) {
        this.BuyUserCount = BuyUserCount;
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

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getRecommend() {
        return Recommend;
    }

    public void setRecommend(String Recommend) {
        this.Recommend = Recommend;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getAlbumType() {
        return AlbumType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}

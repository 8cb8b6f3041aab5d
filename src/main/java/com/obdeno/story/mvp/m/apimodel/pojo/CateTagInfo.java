/*
 * Groups album entries, stories, ads and one TagInfo into a single serializable result that links
 * several other types in this package.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CateTagInfo implements Serializable {

    /**
     * Each list and Info start as empty objects, so the getters return non-null until a setter is
     * passed null. The getters hand back the stored list itself, so changes made through it show
     * here.
     */
    private List<SpecialInfo> Album = new ArrayList<>();
    private List<Story> Story = new ArrayList<>();
    private List<AdInfo> Ad = new ArrayList<>();
    private TagInfo Info = new TagInfo();

    public List<AdInfo> getAd() {
        return Ad;
    }

    public void setAd(List<AdInfo> ad) {
        Ad = ad;
    }

    public List<SpecialInfo> getAlbum() {
        return Album;
    }

    public void setAlbum(List<SpecialInfo> album) {
        Album = album;
    }

    public TagInfo getInfo() {
        return Info;
    }

    public void setInfo(TagInfo info) {
        Info = info;
    }

    public List<Story> getStory() {
        return Story;
    }

    public void setStory(List<Story> story) {
        Story = story;
    }
}

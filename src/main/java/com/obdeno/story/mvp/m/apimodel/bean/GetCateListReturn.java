/*
 * Category-list response holding Banner entries, one page of Story items in List, and Total as a
 * separate int. Nothing here ties Total to the size of List, so callers must not assume the two
 * match.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

public class GetCateListReturn extends APIReturn {
    private List<BannerInfo> Banner;
    private List<Story> List;
    private int Total;

    public List<BannerInfo> getBanner() {
        return this.Banner;
    }

    public List<Story> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setBanner(List<BannerInfo> list) {
        this.Banner = list;
    }

    public void setList(List<Story> list) {
        this.List = list;
    }

    public void setTotal(int i) {
        this.Total = i;
    }
}

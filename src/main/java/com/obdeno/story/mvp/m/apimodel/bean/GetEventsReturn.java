/*
 * Event-list response: a page of Event items with a Total, plus two nested GetEventsReturn
 * sections, Sys and Dynamic, each able to carry its own List and Total. Event implements the
 * adapter library's MultiItemEntity, so a multi-type list adapter can place it by view type.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class GetEventsReturn extends APIReturn {
    private ArrayList<Event> List;
    private int Total;

    /**
     * Static nested class, so it can be created without a GetEventsReturn instance.
     */
    public static class Event implements MultiItemEntity {
        private String Cont;
        private String Date;
        private String Title;
        private int Type;
        private String Url;

        public String getCont() {
            return this.Cont;
        }

        public String getDate() {
            return this.Date;
        }

        @Override
        public int getItemType() {
            // Always 1, regardless of the Type field. GoodsInfo in GetMyWalletReturn reports 2, so
            // the two kinds report different view types.
            return 1;
        }

        public String getTitle() {
            return this.Title;
        }

        public int getType() {
            return this.Type;
        }

        public String getUrl() {
            return this.Url;
        }

        public void setCont(String str) {
            this.Cont = str;
        }

        public void setDate(String str) {
            this.Date = str;
        }

        public void setTitle(String str) {
            this.Title = str;
        }

        public void setType(int i) {
            this.Type = i;
        }

        public void setUrl(String str) {
            this.Url = str;
        }
    }

    public ArrayList<Event> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setList(ArrayList<Event> arrayList) {
        this.List = arrayList;
    }

    public void setTotal(int i) {
        this.Total = i;
    }

    /** The notice list's two sections: system messages and the dynamics of followed users. */
    private GetEventsReturn Sys;
    private GetEventsReturn Dynamic;

    /**
     * Sys and Dynamic have getters but no setters, so they read null until they are assigned by
     * other means.
     */
    public GetEventsReturn getSys() {
        return this.Sys;
    }

    public GetEventsReturn getDynamic() {
        return this.Dynamic;
    }
}

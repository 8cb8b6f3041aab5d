/*
 * Holds a response that extends APIReturn with a title and two titled groups of StoryOrAlbumBean
 * entries, one in a BabayAlubmBean and one in a MotherAlbumsBean. The two nested types have the
 * same shape but are separate classes, so each group keeps its own type. Accessors do no checks or
 * copies, so every field stays null until its setter runs.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;

import java.util.List;

public class NewComerAlbumReturn extends APIReturn {

    private String Title;
    private BabayAlubmBean BabayAlubm;
    private MotherAlbumsBean MotherAlbums;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public BabayAlubmBean getBabayAlubm() {
        return BabayAlubm;
    }

    public void setBabayAlubm(BabayAlubmBean BabayAlubm) {
        this.BabayAlubm = BabayAlubm;
    }

    public MotherAlbumsBean getMotherAlbums() {
        return MotherAlbums;
    }

    public void setMotherAlbums(MotherAlbumsBean MotherAlbums) {
        this.MotherAlbums = MotherAlbums;
    }

    /**
     * Static nested, so it can be created without an enclosing NewComerAlbumReturn instance.
     */
    public static class MotherAlbumsBean {


        private String Title;
        private List<StoryOrAlbumBean> AlbumList;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this bean and in
         * any other holder of the same list.
         */
        public List<StoryOrAlbumBean> getAlbumList() {
            return AlbumList;
        }

        public void setAlbumList(List<StoryOrAlbumBean> AlbumList) {
            this.AlbumList = AlbumList;
        }

    }

    /**
     * Has the same fields as MotherAlbumsBean; a change to one class is not carried over to the
     * other.
     */
    public static class BabayAlubmBean {


        private String Title;
        private List<StoryOrAlbumBean> AlbumList;


        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public List<StoryOrAlbumBean> getAlbumList() {
            return AlbumList;
        }

        /**
         * Stores the reference it is given, null included, without taking a copy.
         */
        public void setAlbumList(List<StoryOrAlbumBean> AlbumList) {
            this.AlbumList = AlbumList;
        }

    }
}

/*
 * Holds a list of per-story entries, each with a story id, an int favorite indicator, an int
 * status and a title.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.ArrayList;

public class IsFavoritesReturn extends APIReturn {
    private ArrayList<Story> List;

    public ArrayList<Story> getList() {
        return List;
    }

    public void setList(ArrayList<Story> list) {
        List = list;
    }

    /**
     * Not static, so each Story instance is tied to an enclosing IsFavoritesReturn and cannot be
     * created with a plain new outside one.
     */
    public class Story {

        private int StoryId;
        private int IsFavorite;
        private int Status;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        /**
         * Title is declared after the Status accessors but is an ordinary field like the others,
         * null until set.
         */
        private String Title;

        public int getIsFavorite() {
            return IsFavorite;
        }

        public int getStoryId() {
            return StoryId;
        }

        public String getTitle() {
            return Title;
        }

        public void setIsFavorite(int IsFavorite) {
            this.IsFavorite = IsFavorite;
        }

        public void setStoryId(int StoryId) {
            this.StoryId = StoryId;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}

/*
 * Response holder listing Story entries, each holding an id, a title and two int fields, Status
 * and IsFavorite, which this class stores without interpreting.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.ArrayList;

/**
 * List holds the nested Story type below, not com.jalmerio.qbstory.model.data.Story.
 */
public class IsFavoritesReturn extends APIReturn {
    /**
     * Null until setList is called; getList returns this same ArrayList.
     */
    private ArrayList<Story> List;

    public ArrayList<Story> getList() {
        return List;
    }

    public void setList(ArrayList<Story> list) {
        List = list;
    }

    /**
     * Non-static inner class, so each Story keeps a reference to an enclosing IsFavoritesReturn
     * and can only be created through one.
     */
    public class Story {
        private int StoryId;
        private String Title;
        private int Status;
        /**
         * Stored as an int rather than a boolean, and nothing limits it to 0 or 1.
         */
        private int IsFavorite;

        public int getStoryId() {
            return StoryId;
        }

        public void setStoryId(int storyId) {
            StoryId = storyId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getIsFavorite() {
            return IsFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            IsFavorite = isFavorite;
        }
    }
}

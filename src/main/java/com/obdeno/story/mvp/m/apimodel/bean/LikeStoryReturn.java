/*
 * Wraps one Data object that holds a like count and a story id, both ints.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class LikeStoryReturn extends APIReturn {

    private Data Data;

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    /**
     * Inner, not static, so a Data needs an enclosing LikeStoryReturn; its fields are
     * package-private and can be read directly within this package.
     */
    public class Data {

        int LikeCount;
        int StoryId;

        public int getLikeCount() {
            return LikeCount;
        }

        public int getStoryId() {
            return StoryId;
        }

        public void setLikeCount(int LikeCount) {
            this.LikeCount = LikeCount;
        }

        public void setStoryId(int StoryId) {
            this.StoryId = StoryId;
        }
    }
}

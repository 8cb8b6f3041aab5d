/*
 * Holds the reply for one radio: the radio itself, its share data and the stories that belong to
 * it, with StoryItem as the element type of that list. Every field starts as null and is filled
 * only through the setters. The getters hand back the stored references without copying them.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.RadioItem;
import com.obdeno.story.mvp.m.apimodel.pojo.ShareInfo;

import java.util.List;

public class GetRadioInfoReturn extends APIReturn {
    private RadioItem Radio;
    private ShareInfo Share;
    /**
     * Story is null, not empty, until setStory is called, so code that loops over getStory must
     * check for null first.
     */
    private List<StoryItem> Story;

    public RadioItem getRadio() {
        return Radio;
    }

    public ShareInfo getShare() {
        return Share;
    }

    public List<StoryItem> getStory() {
        return Story;
    }

    public void setRadio(RadioItem Radio) {
        this.Radio = Radio;
    }

    public void setShare(ShareInfo Share) {
        this.Share = Share;
    }

    public void setStory(List<StoryItem> Story) {
        this.Story = Story;
    }

    /**
     * StoryItem is a non-static inner class, so each instance holds a hidden reference to a
     * GetRadioInfoReturn and can only be created through one.
     */
    public class StoryItem {
        private String OfficialUrl;
        private int StoryId;
        private int StoryLen;
        private String Title;
        private int VersionId;

        /**
         * 获取官方的URL
         */
        public String getOfficialUrl() {
            return OfficialUrl;
        }

        /**
         * 获取故事的ID
         */
        public int getStoryId() {
            return StoryId;
        }

        /**
         * 获取故事的长度
         */
        public int getStoryLen() {
            return StoryLen;
        }

        /**
         * 获取故事的标题
         */
        public String getTitle() {
            return Title;
        }

        public int getVersionId() {
            return VersionId;
        }

        public void setOfficialUrl(String OfficialUrl) {
            this.OfficialUrl = OfficialUrl;
        }

        public void setStoryId(int StoryId) {
            this.StoryId = StoryId;
        }

        public void setStoryLen(int StoryLen) {
            this.StoryLen = StoryLen;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setVersionId(int VersionId) {
            this.VersionId = VersionId;
        }
    }
}

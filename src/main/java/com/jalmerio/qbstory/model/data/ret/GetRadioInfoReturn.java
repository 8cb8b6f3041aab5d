/*
 * Bundles a RadioItem, a ShareInfo and a list of StoryItem entries. Each entry holds a story id, a
 * version id, a title, an address string and an int length. StoryItem is a non-static inner class,
 * so code outside must create each instance from an existing GetRadioInfoReturn with outer.new
 * StoryItem().
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.RadioItem;
import com.jalmerio.qbstory.model.data.ShareInfo;

import java.util.List;

public class GetRadioInfoReturn extends APIReturn {
    private RadioItem Radio;
    /**
     * Null until setStory is called; the getter returns this same list, so a caller's edits show
     * up here.
     */
    private List<StoryItem> Story;
    private ShareInfo Share;

    public ShareInfo getShare() {
        return Share;
    }

    public void setShare(ShareInfo share) {
        Share = share;
    }

    public RadioItem getRadio() {
        return Radio;
    }

    public void setRadio(RadioItem radio) {
        Radio = radio;
    }

    public List<StoryItem> getStory() {
        return Story;
    }

    public void setStory(List<StoryItem> story) {
        Story = story;
    }

    public class StoryItem {
        private int StoryId;

        public int getStoryId() {
            return StoryId;
        }

        public void setStoryId(int storyId) {
            StoryId = storyId;
        }

        public int getVersionId() {
            return VersionId;
        }

        public void setVersionId(int versionId) {
            VersionId = versionId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getOfficialUrl() {
            return OfficialUrl;
        }

        public void setOfficialUrl(String officialUrl) {
            OfficialUrl = officialUrl;
        }

        public int getStoryLen() {
            return StoryLen;
        }

        public void setStoryLen(int storyLen) {
            StoryLen = storyLen;
        }

        /**
         * These fields sit below the accessors, which Java allows because field order inside a
         * class does not limit what its methods can reference.
         */
        private int VersionId;
        private String Title;
        private String OfficialUrl;
        private int StoryLen;
    }
}

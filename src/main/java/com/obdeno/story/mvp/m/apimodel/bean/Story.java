/*
 * Plain Serializable holder for one story's cover, description, title, counts, id and the
 * IsMyStory flag. Other code fills it through the setters and reads it back through the getters.
 * Because it is Serializable, a whole instance can be passed in a Bundle or Intent extra.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.io.Serializable;

public class Story implements Serializable{
    /**
     * Java default serialization writes fields under their declared names, so renaming these
     * capitalized fields changes the serialized form and breaks reading data stored under the old
     * names.
     */
    private String Cover;
    private String Description;
    private int IsMyStory;
    private int PlayCount;
    private int StoryId;
    private String Title;
    private int VersionCount;

    public String getCover() {
        return this.Cover;
    }

    public String getDescription() {
        return this.Description;
    }

    public int getIsMyStory() {
        return this.IsMyStory;
    }

    public int getPlayCount() {
        return this.PlayCount;
    }

    public int getStoryId() {
        return this.StoryId;
    }

    public String getTitle() {
        return this.Title;
    }

    public int getVersionCount() {
        return this.VersionCount;
    }

    public void setCover(String cover) {
        this.Cover = cover;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public void setIsMyStory(int isMyStory) {
        this.IsMyStory = isMyStory;
    }

    public void setPlayCount(int playCount) {
        this.PlayCount = playCount;
    }

    public void setStoryId(int storyId) {
        this.StoryId = storyId;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setVersionCount(int versionCount) {
        this.VersionCount = versionCount;
    }
}

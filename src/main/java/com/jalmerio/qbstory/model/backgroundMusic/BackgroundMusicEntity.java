/*
 * Mutable row model for the music and sound-effect pickers, carrying a display name, a numeric
 * track id, a pause flag and optional category labels. BackgroundMusicUtil fills at most the name
 * and id. getItemType returns a constant, so every instance maps to the same adapter view type.
 */
package com.jalmerio.qbstory.model.backgroundMusic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BackgroundMusicEntity implements MultiItemEntity {
    private String musicName;
    /**
     * For rows built by BackgroundMusicUtil this is a res/raw resource id from getIdentifier, or 0
     * for the no-music row and for sound-effect rows.
     */
    private int musicId;
    private boolean isPause;
    private boolean showCategory;
    private String Category;
    private String CategoryChild;


    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getCategoryChild() {
        return CategoryChild;
    }

    public void setCategoryChild(String categoryChild) {
        CategoryChild = categoryChild;
    }

    public boolean isShowCategory() {
        return showCategory;
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }


    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}

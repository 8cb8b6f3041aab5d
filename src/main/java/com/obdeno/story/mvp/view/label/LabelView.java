package com.obdeno.story.mvp.view.label;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * What StoryAlbumPresenter reports to a label list: the label's name, a page of rows with the
 * server total, or an error.
 */
public interface LabelView {
    void setTitle(String title);

    void showStories(List<MultiItemEntity> list, int total);

    void showError(String code, String msg);
}

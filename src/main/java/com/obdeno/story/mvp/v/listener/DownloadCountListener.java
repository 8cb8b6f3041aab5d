package com.obdeno.story.mvp.v.listener;

import com.jalmerio.qbstory.base.model.Constant;

/**
 * Implemented by the tabbed screens (downloads, favourites, history) so that a page can put its
 * item count into its tab's title.
 */
public interface DownloadCountListener {
    void onCountChanged(Constant.MediaType type, int count);
}

package com.jalmerio.qbstory.view.listener;

import com.jalmerio.qbstory.base.model.Constant;

/**
 * Implemented by the download tab screens (MyDownloadActivity, DownloadingActivity): their list
 * fragments report how many items of one media type they hold, and the screen retitles that tab.
 */
public interface MediaCountListener {
    void updateCount(Constant.MediaType type, int count);
}

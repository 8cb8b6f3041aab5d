/*
 * Posts a sticky "0Kb" CacheSizeEvent on the default EventBus; CachePresenter hands its shared
 * instance to the main looper after deleting the image cache folder.
 */
package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.model.eventbus.CacheSizeEvent;

import de.greenrobot.event.EventBus;

final class CacheClearTask implements Runnable {
    public CacheClearTask() {
    }

    @Override
    public final void run() {
        EventBus.getDefault().postSticky(new CacheSizeEvent("0Kb"));
    }
    public static final CacheClearTask instance = new CacheClearTask();

}

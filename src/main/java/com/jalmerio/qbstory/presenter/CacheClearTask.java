package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.model.eventbus.CacheSizeEvent;

import c.a.a.c;

/**
 * One shared runnable posts a "0Kb" size event, and the same instance is reused for every post.
 */
final class CacheClearTask implements Runnable {
    public CacheClearTask() {
    }

    @Override
    public final void run() {
        c.a().f(new CacheSizeEvent("0Kb"));
    }
    public static final CacheClearTask instance = new CacheClearTask();

}

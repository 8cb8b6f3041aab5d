/*
 * Holds the red-dot state in one lazily created instance: the mine-tab counts and an events flag.
 * Updates replace that state and post a sticky AllNoticeEvent on EventBus, so subscribers re-read
 * it through the getters.
 */
package com.jalmerio.qbstory.base.model;

import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent;
import com.jalmerio.qbstory.model.data.GetAllNumReturn;

import de.greenrobot.event.EventBus;

/**
 * 红点数据管理
 */
public class RedPointControlManager {
    private static final Object mLock = new Object();
    private static RedPointControlManager mInstance;
    private boolean mEventHasRed;
    private GetAllNumReturn.Mine mineTab;


    private RedPointControlManager() {
    }

    /**
     * A null redData resets the state and returns without posting an event; otherwise only the
     * mine counts are replaced before the broadcast.
     */
    public void updateRedPointData(GetAllNumReturn redData, boolean updateMine) {
        if (redData == null) {
            clearAllData();
            return;
        }
        mineTab = redData.getMine();
        sendBroadcaseWithRefreshUI();
    }

    private void sendBroadcaseWithRefreshUI() {
        EventBus.getDefault().postSticky(new AllNoticeEvent());
    }

    /**
     * Creation and lookup happen together under mLock, so threads calling at the same time get one
     * shared instance.
     */
    public static RedPointControlManager getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new RedPointControlManager();
            }
            return mInstance;
        }
    }

    public void updateRedInfo(boolean Data) {
        mEventHasRed = Data;
        EventBus.getDefault().postSticky(new AllNoticeEvent());
    }

    public boolean getEventsRedInfo() {
        return mEventHasRed;
    }
    public void setMineTabNum(GetAllNumReturn.Mine mineTab) {
        this.mineTab = mineTab;
    }

    public GetAllNumReturn.Mine getMineTabNum() {
        return mineTab;
    }

    /**
     * Resets to an empty Mine and no event dot, but posts no AllNoticeEvent, so views refresh only
     * on the next update.
     */
    public void clearAllData() {
        try {
            mineTab = new GetAllNumReturn.Mine();
            mEventHasRed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

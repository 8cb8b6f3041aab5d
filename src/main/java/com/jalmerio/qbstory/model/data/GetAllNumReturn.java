/*
 * Adds a single nullable Notice to the API response type; NoticeInfo holds only the int MsgRed.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import org.jetbrains.annotations.Nullable;

public final class GetAllNumReturn extends APIReturn {

    @Nullable
    private GetAllNumReturn.NoticeInfo Notice;

    /**
     * There is no setter for Notice here; callers must null-check it before reading MsgRed.
     */
    @Nullable
    public final GetAllNumReturn.NoticeInfo getNotice() {
        return this.Notice;
    }

    public static final class NoticeInfo {
        private int MsgRed;

        public final int getMsgRed() {
            return this.MsgRed;
        }

        public final void setMsgRed(int msgRed) {
            this.MsgRed = msgRed;
        }
    }
}

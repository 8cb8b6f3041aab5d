/*
 * Enumerates refresh and command signals with no payload. A receiver tells them apart only by the
 * constant posted.
 */
package com.jalmerio.qbstory.model.eventbus;

public enum CmdEvent {
    REFRESH_COMMENT,
    REFRESH_VIDEO_COMMENT,
    REFRESH_STORY_COMMENT,

    REFRESH_ALBUM_DETAIL,
    REFRESH_VIDEO_DETAIL,

    REFRESH_VIP,
    REFRESH_BOON,
    REFRESH_CLEAR_PLAY_LIST,
    REFRESH_CLEAR_PLAY_HISTORY_LIST,

    REFRESH_HOT_WORD, //刷新热词

    CON_PRODUCT,
    REFRESH_INDEX, //刷新首页
    REFRESH_ADDRESS,
    REFRESH_TREASURE,
}

package com.jalmerio.qbstory.model.eventbus

/**
 * Each constant is a bare signal with no payload, so receivers can only compare by identity.
 */
enum class CmdEvent {

    /** 刷新评论 */
    REFRESH_COMMENT,

    /** 刷新视频评论  */
    REFRESH_VIDEO_COMMENT,

    /** 刷新故事评论  */
    REFRESH_STORY_COMMENT,

    /** 刷新专辑详情  */
    REFRESH_ALBUM_DETAIL,

    /** 刷新视频详情  */
    REFRESH_VIDEO_DETAIL,

    /** 刷新VIP  */
    REFRESH_VIP,

    /** 清空播放列表  */
    REFRESH_CLEAR_PLAY_LIST,

    /** 清空播放历史列表*/
    REFRESH_CLEAR_PLAY_HISTORY_LIST
}

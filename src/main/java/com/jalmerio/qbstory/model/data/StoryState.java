/*
 * Two states, play and stop. valueOf matches only these lower-case names.
 */
package com.jalmerio.qbstory.model.data;

/**
 * Description:故事播放状态
 */
public enum  StoryState {
    play,
    stop
}

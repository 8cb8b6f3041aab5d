package com.obdeno.audio.player;

/**
 * 播放模式
 */
public enum PlayMode {
    /**
     * Constant names are used as is; renaming them changes name() and valueOf results.
     */
    Rondom, //随机
    SingleLoop, //单曲循环
    ListLoop; //列表循环

}

package com.jalmerio.qbstory.model.eventbus

/**
 * Defaults are musicNum 0, an empty name and onPause false, so an unset event reads as playing.
 */
class SelectBackMusicEvent {

    /** 音乐编号  */
    var musicNum: Int = 0
    /**
     * 获取背景音名字
     * @return 背景音名字
     */
    /**
     * 设置背景音名字
     * @param musiceName 背景音名字
     */
    var musiceName: String = ""
    /**
     * 获取是否暂停
     * @return true:暂停;false:播放
     */
    /**
     * 设置是否暂停
     * @param onPause 是否暂停;true:暂停;false:播放
     */
    var onPause: Boolean = false
}

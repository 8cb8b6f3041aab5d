package com.jalmerio.qbstory.model.eventbus

/** 菜单展开  */
class PlayerExpandMenuEvent {
    /** 是否展开  */
    var IsExpand: Boolean = false
}

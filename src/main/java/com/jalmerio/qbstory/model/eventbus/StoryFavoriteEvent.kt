package com.jalmerio.qbstory.model.eventbus

/**
 * Favourite state of a story version: type 0 added, 1 removed.
 */
class StoryFavoriteEvent(var vid: Int = 0, var type: Int = 0)

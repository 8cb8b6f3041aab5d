package com.jalmerio.qbstory.model.eventbus

/**
 * Posted after an item is removed from the favourites; type and id are empty when not known.
 */
class FavoritesRemoveEvent(var itemType: String = "", var itemId: String = "")

package com.jalmerio.qbstory.model.eventbus

/**
 * Posted after an item is added to the favourites.
 */
class FavoritesAddEvent

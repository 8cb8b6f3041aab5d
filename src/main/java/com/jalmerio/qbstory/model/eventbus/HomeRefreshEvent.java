/*
 * Marker that the play-history helpers post sticky after inserts, deletes and clears.
 */
package com.jalmerio.qbstory.model.eventbus;

public final class HomeRefreshEvent {
    public HomeRefreshEvent() {
    }
}

/*
 * One callback through which the implementer reloads its data.
 */
package com.jalmerio.qbstory.view.activity;

public interface RefreshView {
    public void refreshData();
}

package com.jalmerio.qbstory.view.activity.login;

/**
 * Hooks for loading, saving and resetting a screen's data.
 */
public interface DataCallbacks {
    void loadData();

    void saveData();

    void resetData();
}

/*
 * Settings screen callbacks: loading toggles, the results of bind, unbind and save as title and
 * message, and setters for three boolean flags named A, B and C.
 */
package com.jalmerio.qbstory.view.activity;

import org.jetbrains.annotations.NotNull;

public interface SettingsView {
    void showLoading();
    void hideLoading();
    void showBindResult(@NotNull String title, @NotNull String msg);
    void showUnbindResult(@NotNull String title, @NotNull String msg);
    void showSaveResult(@NotNull String title, @NotNull String msg);
    void setFlagA(boolean flag);
    void setFlagB(boolean flag);
    void setFlagC(boolean flag);
}

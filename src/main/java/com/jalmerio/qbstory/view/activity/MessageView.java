/*
 * A single callback that shows a non-null message string.
 */
package com.jalmerio.qbstory.view.activity;

import org.jetbrains.annotations.NotNull;

public interface MessageView {
    void showMessage(@NotNull String message);
}

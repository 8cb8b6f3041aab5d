/*
 * Callbacks for a request answered with a Gson JsonObject: start, finish and loading hooks, the
 * result or a nullable detail, and errors with title, message and, in one variant, a code.
 */
package com.jalmerio.qbstory.view.activity;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JsonResultView {
    void onStart();
    void showLoading();
    void hideLoading();
    void showResult(@NotNull JsonObject jsonObject);
    void showError(@NotNull String title, @NotNull String msg);
    void showErrorDetail(@NotNull String title, @NotNull String msg, @NotNull String code);
    void showDetail(@Nullable JsonObject jsonObject);
    void onFinish();
}

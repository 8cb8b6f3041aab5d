/*
 * Sign-in screen callbacks: the sign info, an error, and a page of boon list items delivered with
 * the full BoonReturn, the page number and the user's sign info. A single task update is located
 * by its list position.
 */
package com.jalmerio.qbstory.view.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.SignInfo;
import com.jalmerio.qbstory.model.data.ret.BoonReturn;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SignInView {
    void showSignInfo(@NotNull SignInfo info);
    void showError(@NotNull String title, @NotNull String msg);
    void showBoonList(@NotNull List<MultiItemEntity> list, @NotNull BoonReturn boonReturn, int page, @NotNull BoonReturn.UserSignInfo signInfo);
    void showTask(@NotNull BoonReturn.TaskInfoMult taskInfo, int position);

}

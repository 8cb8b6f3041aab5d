/*
 * Callbacks that show an invite code, the invite configuration, or a result or failure as title
 * and message; every argument is declared not null.
 */
package com.jalmerio.qbstory.view.activity;

import com.jalmerio.qbstory.model.data.ret.InviteConfigureRetrun;

import org.jetbrains.annotations.NotNull;

public interface InviteView {
    void showInviteCode(@NotNull String inviteCode);
    void showFailure(@NotNull String title, @NotNull String msg);
    void showResult(@NotNull String title, @NotNull String msg);
    void showInviteConfig(@NotNull InviteConfigureRetrun inviteConfigureRetrun);
}

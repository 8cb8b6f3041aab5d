package com.obdeno.story.mvp.v;

import com.obdeno.story.net.http.HttpTask;

/**
 * The password screen: told when the server accepted the new password.
 */
public interface SetPwdView extends HttpTask {
    void onPasswordSet();
}

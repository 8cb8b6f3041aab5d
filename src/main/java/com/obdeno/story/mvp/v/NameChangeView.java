package com.obdeno.story.mvp.v;

import com.obdeno.story.net.http.HttpTask;

/**
 * The nickname editor: told when the server accepted the new nickname.
 */
public interface NameChangeView extends HttpTask {
    void onNameChanged();
}

/*
 * Handles the reply to a play-count report. A non-empty reply string is treated as task-completion
 * JSON and shown through DialogFactory; a null or empty reply does nothing.
 */
package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.view.widget.DialogFactory;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.StringUtil;

import org.jetbrains.annotations.Nullable;

public final class PlayCountCallback extends ApiCallback {
    PlayCountCallback() {}

    public void onPlayCountReported(@Nullable String s) {
        if(StringUtil.isNotEmpty(s)) {
            // mask 2: the flag argument takes its declared default
            DialogFactory.INSTANCE.showTaskCompleteFromJson(s, false);
        }

    }

    @Override
    public void success(Object o) {
        onPlayCountReported((String) o);
    }
}

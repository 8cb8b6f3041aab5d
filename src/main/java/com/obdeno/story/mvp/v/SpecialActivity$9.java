package com.obdeno.story.mvp.v;

import com.obdeno.common.util.Event;
import com.obdeno.common.util.EventListener;

class SpecialActivity$9 implements EventListener {
    final SpecialActivity activity;

    SpecialActivity$9(SpecialActivity activity) {
        this.activity = activity;
    }

    /**
     * Events are received and ignored.
     */
    @Override
    public void onEvent(Event event) {
    }
}

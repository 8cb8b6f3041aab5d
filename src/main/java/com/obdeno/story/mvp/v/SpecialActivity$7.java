package com.obdeno.story.mvp.v;

import com.obdeno.common.util.LogUtil;

import java.util.TimerTask;

class SpecialActivity$7 extends TimerTask {
    final SpecialActivity activity;

    SpecialActivity$7(SpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtil.debug("surplusTimeStart=" + this.activity.surplusStartSeconds + "--surplusTimeEnd=" + this.activity.surplusEndSeconds);
        // Runs once per tick, spending the start countdown first, then the end countdown.
        if (this.activity.surplusStartSeconds > 0) {
            // Setting the flag here makes message 3 fire on the first tick after the start
            // countdown reaches zero.
            this.activity.isFreePlay = true;
            this.activity.surplusStartSeconds--;
        } else if (this.activity.surplusEndSeconds > 0) {
            // the free period has started: unlock the stories once
            if (this.activity.isFreePlay) {
                this.activity.handler.sendEmptyMessage(3);
            }
            this.activity.surplusEndSeconds--;
        } else if (this.activity.timer != null) {
            // countdown finished: stop the timer and reload the album
            this.activity.timer.cancel();
            this.activity.timer = null;
            this.activity.handler.sendEmptyMessage(2);
            return;
        }
        // Every tick except the final one refreshes the countdown text.
        this.activity.handler.sendEmptyMessage(1);
    }
}

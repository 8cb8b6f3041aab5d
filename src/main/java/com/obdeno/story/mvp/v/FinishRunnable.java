/*
 * Closes a SetPwdActivity when run; SetPwdActivity.onPasswordSet posts it with a one-second delay.
 */
package com.obdeno.story.mvp.v;

class FinishRunnable implements Runnable {

    private final SetPwdActivity activity;

    FinishRunnable(SetPwdActivity setPwdActivity) {
        activity = setPwdActivity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

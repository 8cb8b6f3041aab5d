package com.obdeno.story.mvp.v;

import android.os.CountDownTimer;

/**
 * Timer behind hideTimer: ticks are ignored and onFinish hides recordedText (8 is View.GONE) if it
 * exists.
 */
class PhotoAlbumActivity$1 extends CountDownTimer {
    final PhotoAlbumActivity activity;

    PhotoAlbumActivity$1(final PhotoAlbumActivity activity, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
    }

    @Override public void onFinish() {
        if (this.activity.recordedText != null) {
            this.activity.recordedText.setVisibility(8);
        }
    }
}

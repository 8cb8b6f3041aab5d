package com.obdeno.story.sample;

import android.os.AsyncTask;

/**
 * ProgressTestActivity's download: fills the MasterLayout's ring in 100 steps while it is in the
 * downloading state; a stop (any other state) ends it.
 */
class ProgressDownloadTask extends AsyncTask<Void, Integer, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        for (int i = 1; i <= 100 && !isCancelled(); i++) {
            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                return null;
            }
            if (ProgressTestActivity.masterLayout == null || ProgressTestActivity.masterLayout.flg_frmwrk_mode != 1) {
                return null;
            }
            publishProgress(i);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (ProgressTestActivity.masterLayout != null) {
            ProgressTestActivity.masterLayout.setProgress(values[0]);
        }
    }
}

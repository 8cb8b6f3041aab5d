package com.jalmerio.qbstory.base.model.fileload;

/**
 * Progress of one file download; every method runs on the main thread.
 */
public abstract class FileDownloadCallback {
    public void onStart() {
    }

    /** progress is the percentage done, total the file length in bytes (-1 when unknown). */
    public void onProgress(int progress, long total) {
    }

    public void onDone() {
    }

    public void onFailure() {
    }
}

package com.obdeno.common.download;

/**
 * Told of a Downloader's progress, on its own thread: the total size once known, the bytes on disk
 * after each chunk, and a failure.
 */
public interface DownloadListener {

    void onStart(int fileSize);

    void onProgress(int size);

    void onFailure();
}

package com.obdeno.story.net.download;

import android.os.Handler;
import android.os.Looper;

import com.obdeno.common.download.DownloadListener;
import com.obdeno.common.download.Downloader;
import com.obdeno.story.net.http.HttpTask;

import java.io.File;

/**
 * Downloads one URL into a file on a thread of its own (through common.download.Downloader, from
 * zero each time) and tells a Task of it on the main thread: start, progress with the bytes so far
 * and the speed in bytes per second, failure, or done.
 */
public class FileDownloader {

    /** The callbacks of one download; each does nothing unless overridden. */
    public abstract static class Task implements HttpTask {
        public void onStart() {
        }

        public void onProgress(int totalSize, long speed) {
        }

        public void onFailure() {
        }

        public void onDone() {
        }

        @Override
        public String getHttpTaskKey() {
            return getClass().getName();
        }
    }

    public static void download(String url, File file, final Task task) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final long startTime = System.currentTimeMillis();
        final boolean[] failed = {false};
        final Downloader downloader = new Downloader(null, url, file.getName(), file.getParentFile(), true, new DownloadListener() {
            @Override
            public void onStart(int fileSize) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onStart();
                    }
                });
            }

            @Override
            public void onProgress(final int size) {
                long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
                final long speed = size * 1000L / elapsed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onProgress(size, speed);
                    }
                });
            }

            @Override
            public void onFailure() {
                failed[0] = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onFailure();
                    }
                });
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloader.run();
                if (!failed[0]) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onDone();
                        }
                    });
                }
            }
        }).start();
    }
}

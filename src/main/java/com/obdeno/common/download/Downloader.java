package com.obdeno.common.download;

import android.content.Context;

import com.obdeno.common.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into saveDir/fileName on the thread that runs it. Unless the last download was
 * cancelled, it goes on from the bytes already in the file (an HTTP Range request); a cancelled one
 * starts again from zero. stop() ends it after the chunk in hand.
 */
public class Downloader implements Runnable {

    private final String url;
    private final File file;
    private final boolean restart;
    private final DownloadListener listener;
    private volatile boolean stopped;

    public Downloader(Context context, String url, String fileName, File saveDir, boolean cancelled, DownloadListener listener) {
        this.url = url;
        this.file = new File(saveDir, fileName);
        this.restart = cancelled;
        this.listener = listener;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            if (restart && file.exists()) {
                file.delete();
            }
            long done = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The server ignored the range: the whole file comes again.
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                listener.onFailure();
                return;
            }
            long total = done + connection.getContentLength();
            listener.onStart((int) total);
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            InputStream in = connection.getInputStream();
            try {
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                int read;
                while (!stopped && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    listener.onProgress((int) done);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            LogUtil.debug("download failed: " + e.getMessage());
            listener.onFailure();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Runs one file download from a typed URL and shows its progress, speed and size, with start,
 * pause, resume and cancel handled by one pair of buttons. onClick calls startDownload, which runs
 * a Downloader on a new thread. Its listener callbacks come back through runOnUiThread and update
 * the views and the shared flags idle, downloading and cancelled. idle decides whether the
 * download button starts or pauses. downloading and the "isDestroyed" preference written in
 * onDestroy are read in onCreate to restore the button state on the next launch. Each run saves to
 * test.mp3 in the external storage root, which cancel deletes.
 */
package com.obdeno.story.sample;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdeno.common.util.FileUtil;
import com.obdeno.common.util.MessageUtil;
import com.obdeno.common.util.Logger;
import com.obdeno.common.download.DownloadListener;
import com.obdeno.common.download.Downloader;
import com.obdeno.story.event.DownloadEvent;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FileDownloadTestActivity extends BaseActivity implements View.OnClickListener {
    //是否取消下载
    boolean cancelled = false, downloading;
    /**
     * Null until the first start; each startDownload call replaces it, and initToolbar stops it.
     */
    private Downloader downloader;
    private EditText pathInput;
    Button downloadButton, cancelButton;
    RelativeLayout statusLayout;
    ProgressBar progressBar;
    private TextView pauseText;
    TextView errorText, speedText, sizeText, totalSizeText;
    SharedPreferences preferences;
    private TextView startAllText;
    private TextView randomPlayText;
    /**
     * Size in MB reported by the previous onProgress call, kept so the speed can be derived from
     * the growth between two calls; it is not reset when a download is cancelled or restarted.
     */
    double lastSizeMb = 0;
    /**
     * Read from the "isDestroyed" preference, which onDestroy sets to true when the download
     * button was in its running (non-idle) state.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so DownloadEvent posts reach
        // onEventMainThread only while this activity exists.
        EventBus.getDefault().register(this);
        setTitle("已下载");
        setContentView(R.layout.activity_file_download_test);
        pathInput = (EditText) this.findViewById(R.id.path);
        downloadButton = (Button) this.findViewById(R.id.downloadbutton);
        cancelButton = (Button) this.findViewById(R.id.cancelbutton);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        downloadButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        statusLayout = (RelativeLayout) this.findViewById(R.id.rlStatus);
        pauseText = (TextView) this.findViewById(R.id.tvPause);
        errorText = (TextView) this.findViewById(R.id.tvError);
        speedText = (TextView) this.findViewById(R.id.tvSpeed);
        totalSizeText = (TextView) this.findViewById(R.id.tvSizeTotal);
        sizeText = (TextView) this.findViewById(R.id.tvSize);
        randomPlayText = (TextView) findViewById(R.id.tvRandomPlay);
        startAllText = (TextView) findViewById(R.id.tvStartAll);
        randomPlayText.setOnClickListener(this);
        startAllText.setOnClickListener(this);
        preferences = getSharedPreferences("info", MODE_PRIVATE);
        downloading = preferences.getBoolean("isDownLoading", false);
        Logger.log("hhh---,onCreate()--isDownLoading..." + downloading);
        destroyed = preferences.getBoolean("isDestroyed", false);
        // A download was running when state was last saved. If it was still running when the
        // previous instance was destroyed, the UI shows it as running and performClick restarts it
        // through onClick while idle is still true. Otherwise it is shown as paused.
        if (downloading) {
            if (destroyed) {
                statusLayout.setVisibility(View.VISIBLE);
                pauseText.setVisibility(View.INVISIBLE);
                downloadButton.setText("暂停下载");
                cancelButton.setEnabled(true);
                downloadButton.performClick();
            } else {
                cancelButton.setEnabled(false);
                downloadButton.setText("恢复下载");
                pauseText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both flags are written before the downloader is stopped. A download that was running
        // when the activity went away is recorded with isDestroyed true and is restarted by
        // onCreate's performClick; a paused one records false and reopens as paused.
        preferences.edit().putBoolean("isDownLoading", downloading).commit();
        preferences.edit().putBoolean("isDestroyed", !idle).commit();
        // Stops any running download so its thread no longer feeds callbacks to this activity.
        initToolbar();
        Logger.log("hhh---,onDestroy()---isDownLoading保存了" + downloading);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods of this name on the main thread for each posted DownloadEvent, which
     * is why a Toast can be shown directly.
     */
    public void onEventMainThread(DownloadEvent event) {
        String eventData = "onEventMainThread收到了消息：" + event.getMessage();
        Logger.log("hhh---" + eventData);
        Toast.makeText(FileDownloadTestActivity.this, eventData, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only downloading is saved here; isDestroyed is written only in onDestroy.
        preferences.edit().putBoolean("isDownLoading", downloading).commit();
        Logger.log("hhh---,onSaveInstanceState()---isDownLoading保存了" + downloading);
    }

    //是否可以开始下载
    boolean idle = true;

    /**
     * The current value of cancelled is passed by value, so later changes to the field do not
     * reach the Downloader; pausing and cancelling stop it through stop() instead.
     */
    private void startDownload(String path, String fileName, File savePath) {
        downloader = new Downloader(this, path, fileName, savePath, cancelled, new DownloadListener() {
            // Runs once the file size is known; the progress bar's maximum becomes the size in
            // bytes so onProgress can pass byte counts straight to setProgress.
            @Override
            public void onStart(int fileSize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setMax(fileSize);
                        double sizeMb = fileSize / 1024.00 / 1024.00;
                        // The substring keeps one digit after the point, truncating rather than
                        // rounding: 3,000,000 bytes is 2.861... MB and shows as "2.8MB".
                        String strFormatFileSize = String.valueOf(sizeMb).substring(0, String.valueOf(sizeMb).lastIndexOf(".") + 2);
                        Logger.log("hhh---,strFormatFileSize..." + strFormatFileSize);
                        totalSizeText.setText(strFormatFileSize + "MB");
                        cancelled = false;
                        downloading = true;
                    }
                });
            }

            // Receives the total bytes received so far. A cancel that arrives while callbacks are
            // still queued zeroes the display instead of updating it.
            @Override
            public void onProgress(final int size) {
                runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cancelled) {
                                    progressBar.setProgress(0);
                                    downloading = false;
                                    speedText.setText("0.0KB/S");
                                    sizeText.setText("0.0MB");
                                    totalSizeText.setText("0.0MB");
                                } else {
                                    Double sizeLastTimeMb = lastSizeMb;
                                    progressBar.setProgress(size);
                                    double sizeMb = size / 1024.00 / 1024.00;
                                    lastSizeMb = sizeMb;
                                    String strFormatSize = String.valueOf(sizeMb).substring(0, String.valueOf(sizeMb).lastIndexOf(".") + 2);
                                    Logger.log("hhh---,strFormatSize..." + strFormatSize);
                                    Double sizeXMb = sizeMb - sizeLastTimeMb;

                                    // Treats the gap between two callbacks as 0.9 seconds and
                                    // converts MB to KB: going from 1.0 MB to 2.0 MB gives 1.0 /
                                    // 0.9 * 1024 = 1137.77..., shown as "1137.7KB/S".
                                    Double speed = sizeXMb / 0.9 * 1024;
                                    // The difference is negative when a new download starts below
                                    // the last size of an earlier one, because lastSizeMb still
                                    // holds that old value; the display then shows 0.
                                    if (speed < 0) {
                                        speed = 0.00;
                                    }
                                    String strSpeed = String.valueOf(speed).substring(0, String.valueOf(speed).lastIndexOf(".") + 2);
                                    Logger.log("hhh---,strSpeed..." + strSpeed);
                                    speedText.setText(strSpeed + "KB/S");
                                    sizeText.setText(strFormatSize + "MB");
                                    // Completion is detected when progress reaches the byte count
                                    // set in onStart; downloading is saved as false so a relaunch
                                    // does not restore a finished download.
                                    if (progressBar.getProgress() == progressBar.getMax()) {
                                        Toast.makeText(FileDownloadTestActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                                        cancelButton.setEnabled(false);
                                        downloading = false;
                                        speedText.setText("0.0KB/S");
                                        preferences.edit().putBoolean("isDownLoading", downloading).commit();
                                        Logger.log("hhh---,下载完成---isDownLoading保存了" + downloading);
                                        statusLayout.setVisibility(View.INVISIBLE);
                                        downloadButton.setText("开始下载");
                                    }
                                }
                            }
                        }
                );
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FileDownloadTestActivity.this, "下载失败,请检查网络状态", Toast.LENGTH_SHORT).show();
                        cancelButton.setEnabled(false);
                        downloadButton.setText("重试");
                        downloading = false;
                        idle = true;
                        statusLayout.setVisibility(View.INVISIBLE);
                        errorText.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // Downloader is run as a Runnable on its own thread; every listener callback above hands
        // its work back with runOnUiThread before touching views.
        new Thread(downloader).start();
    }

    //停止当前下载
    private void initToolbar() {
        if (null != downloader)
            downloader.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With idle true the click starts a download; otherwise it pauses the running one.
            // idle flips on each successful start or pause.
            case R.id.downloadbutton:
                statusLayout.setVisibility(View.VISIBLE);
                pauseText.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.INVISIBLE);
                if (idle) {
                    downloadButton.setText("暂停下载");
                    cancelButton.setEnabled(true);
                    String path = pathInput.getText().toString();
                    // Only the last path segment is URL-encoded, so the slashes stay. For example,
                    // "a/b c.mp3" becomes "a/b%20c.mp3".
                    String fileName = path.substring(path.lastIndexOf('/') + 1);
                    try {
                        // URLEncoder writes spaces as "+", which become "%20"; turning "%25" back
                        // into "%" keeps escapes already in the name from being encoded twice, so
                        // "b%20c" stays "b%20c".
                        fileName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20").replace("%25", "%");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    path = path.substring(0, (path.lastIndexOf("/") + 1)) + fileName;
                    // Without mounted external storage no download starts and the UI returns to
                    // its start state, leaving idle true.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))//判断外部设备是否存在
                    {
                        // The name from the URL is used only for the request; the file is always
                        // saved as test.mp3 in the external storage root.
                        startDownload(path, "test.mp3", Environment.getExternalStorageDirectory());//Environment.getExternalStorageDirectory()获取外部储存目录
                        idle = !idle;
                    } else {
                        Toast.makeText(getApplicationContext(), "SD卡不存在,无法下载", Toast.LENGTH_LONG).show();
                        downloadButton.setText("开始下载");
                        cancelButton.setEnabled(false);
                        statusLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Pause stops the thread but leaves downloading true, so onDestroy records a
                    // pending download and onCreate shows it as paused with a resume label.
                    initToolbar();
                    downloadButton.setText("恢复下载");
                    cancelled = false;
                    idle = !idle;
                    statusLayout.setVisibility(View.INVISIBLE);
                    pauseText.setVisibility(View.VISIBLE);
                }
                break;
            // Cancel stops the thread, deletes the partial file at the same path startDownload
            // writes to, and sets idle so the next click starts from the beginning.
            case R.id.cancelbutton:
                statusLayout.setVisibility(View.INVISIBLE);
                pauseText.setVisibility(View.INVISIBLE);
                downloadButton.setText("开始下载");
                cancelButton.setEnabled(false);
                // Set before stopping so any onProgress callback already queued on the UI thread
                // clears the display rather than showing stale progress.
                cancelled = true;
                downloading = false;
                initToolbar();
                String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test.mp3";
                if (FileUtil.exists(localPath))
                    FileUtil.deleteFile(localPath);
                MessageUtil.show("取消下载");
                idle = true;
                break;
            // These two entries only show a message.
            case R.id.tvStartAll:
                MessageUtil.show("开始下载全部音乐");
                break;
            case R.id.tvRandomPlay:
                MessageUtil.show("随机播放全部音乐");
                break;
        }
    }
}

/*
 * Runs a chained network check and writes its report into resultView. startNetTest times a GET to
 * the API host. On success, device info and the timing are shown, a test image is downloaded to
 * testFilePath, and then the same file is uploaded and timed. Each step opens its own progress
 * dialog through showTestProgress and dismisses it before the next step starts, and a failure at
 * any step ends the chain. OkHttp answers on worker threads, so the connect results reach the view
 * through runOnUiThread.
 */
package com.obdeno.story.mvp.v;

import android.os.Build;
import android.widget.TextView;

import com.obdeno.common.util.Logger;
import com.obdeno.common.util.NetworkUtils;
import com.obdeno.story.AppConstants;
import com.obdeno.story.StoryApp;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.net.download.FileDownloader;
import com.obdeno.story.net.http.HttpTask;
import com.obdeno.story.view.DialogUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetTestActivity extends BaseActivity {
    TextView resultView;
    /**
     * Download target and upload source for the speed tests, inside the app cache directory.
     */
    String testFilePath = StoryApp.getInstance().getCacheDir() + AppConstants.CACHE_SUB_DIR + "test_net.jpg";
    private static final MediaType imageMediaType = MediaType.parse("image/png");
    private static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Running mean of download speed samples, reset to 0 at the start of each download test.
     */
    private long averageSpeed;
    /**
     * Replaced on each showTestProgress call; the helpers check isFinishing and isShowing before
     * touching it.
     */
    private DialogUtil.QbbDialog testProgressDialog;


    /**
     * Entry point only; each later step is started from the callback of the step before it.
     */
    public void startNetTest() {
        testConnectivity();
    }

    /**
     * The first sample seeds the mean, and each later one is averaged with it, so recent samples
     * weigh more. Example: samples 100, 200, 300 give 100, 150, then 225. The dialog shows the
     * current sample, not the mean.
     */
    private void updateSpeed(long speed) {
        if (averageSpeed <= 0) {
            averageSpeed = speed;
        } else {
            averageSpeed = (averageSpeed + speed) / 2;
        }
        if (!isFinishing() && testProgressDialog != null && testProgressDialog.isShowing()) {
            String speedText = NetworkUtils.formatSize(speed);
            testProgressDialog.setContextText("当前下载速度" + speedText + "/秒");
        }
    }

    private void showTestProgress(String text) {
        testProgressDialog = DialogUtil.createProgressDialog(this, text);
        testProgressDialog.setCanceledOnTouchOutside(false);
        testProgressDialog.show();
    }

    /**
     * Runs on the OkHttp callback thread and posts the text update to the main thread. Speed is
     * file bytes per second from the measured milliseconds. Example: a 50000-byte file taking 500
     * ms gives 50000*1000/500 = 100000 bytes per second.
     */
    private void appendUploadResult(String errorMsg, final long duration, boolean success) {
        String result = resultView.getText().toString();
        if (success) {
            long fileLength = new File(testFilePath).length();
            long speed = fileLength * 1000 / duration;
            String durationDesc;
            // Durations above 1000 ms are shown in whole seconds by integer division, so 2500 ms
            // shows as 2 seconds; 1000 ms or less stays in milliseconds.
            if (duration > 1000) {
                durationDesc = duration / 1000 + "秒";
            } else {
                durationDesc = duration + "毫秒";
            }
            String appendMsg = "网速测试, 图片上传成功:[平均速度：" + NetworkUtils.formatSize(speed) + "/秒，耗时：" + durationDesc;
            result = result + appendMsg;
            final String newMsg = result;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultView.setText(newMsg);
                }
            });
        } else {
            result = result + errorMsg;
            final String newMsg = result;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultView.setText(newMsg);
                }
            });
        }
        dismissProgress();
    }

    private void setProgressText(String text) {
        if (!isFinishing() && testProgressDialog != null && testProgressDialog.isShowing()) {
            testProgressDialog.setContextText(text);
        }
    }

    /**
     * Posts to the main thread because OkHttp calls back on a worker thread. The report is
     * restarted with device info, and the download test begins only after the connect dialog is
     * dismissed.
     */
    final void onConnectSuccess(final long duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String durationDesc;
                if (duration > 1000) {
                    durationDesc = duration / 1000 + "秒";
                } else {
                    durationDesc = duration + "毫秒";
                }
                String result = "接口连通性: http://api.tales.example [正常]， 耗时：" + durationDesc + "\n\n";
                String netInfo = getDeviceInfo();
                String newVal = netInfo + result;
                resultView.setText(newVal);
                dismissProgress();
                testDownloadSpeed();
            }
        });
    }

    /**
     * Writes the failure with its elapsed time; no further test is started.
     */
    private void onConnectFailure(final long duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String durationDesc;
                if (duration > 1000) {
                    durationDesc = duration / 1000 + "秒";
                } else {
                    durationDesc = duration + "毫秒";
                }
                String result = "接口连通性: http://api.tales.example [失败]， 耗时：" + durationDesc + "\n";
                dismissProgress();
                String netInfo = getDeviceInfo();
                String msg = netInfo + result;
                resultView.setText(msg);
            }
        });
    }

    final void dismissProgress() {
        if (!isFinishing() && testProgressDialog != null && testProgressDialog.isShowing()) {
            testProgressDialog.dismiss();
        }
    }

    /**
     * Reports model, SDK level, network type and IP address, one line each.
     */
    final String getDeviceInfo() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String netType = String.valueOf(NetworkUtils.getNetworkType(this));
        int version = Build.VERSION.SDK_INT;
        String ip = NetworkUtils.getIpAddress(this);

        StringBuffer buffer = new StringBuffer();
        buffer.append("基本信息(UserAgent): " + model + "-- android " + version + "\n");
        buffer.append("网络类型: " + netType + "\n");
        buffer.append("网络IP地址 :" + ip + "\n");
        return buffer.toString();
    }

    /**
     * Adds the failure text to the trimmed report and closes the dialog; the upload test does not
     * run.
     */
    final void onDownloadFailed() {
        String msg = "网速测试, 图片下载失败";
        String oldString = resultView.getText().toString().trim();
        String newMsg = oldString + msg;
        resultView.setText(newMsg);
        dismissProgress();
    }

    /**
     * Only the round-trip time is measured. The response body is closed unread, and any HTTP
     * status counts as connected, because only an IOException reaches onFailure.
     */
    private void testConnectivity() {
        showTestProgress("开始测试接口连通性");
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://api.tales.example").build();
        // The derived client sets a 30-second write timeout; all other timeouts keep the OkHttp
        // defaults.
        OkHttpClient newClient = okHttpClient.newBuilder().writeTimeout(30L, TimeUnit.SECONDS).build();
        Call call = newClient.newCall(request);
        final long start = System.currentTimeMillis();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = System.currentTimeMillis();
                onConnectFailure(time - start);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = System.currentTimeMillis();
                response.body().close();
                onConnectSuccess(time - start);
            }
        });
    }

    private void testUploadSpeed() {
        showTestProgress("开始测试上传速度");
        OkHttpClient okHttpClient = new OkHttpClient();
        File file = new File(testFilePath);
        // Sends the file left by the download test, so this must run after a successful download.
        RequestBody requestBody = RequestBody.create(imageMediaType, file);
        Request request = new Request.Builder()
                .url("http://api.tales.example").post(requestBody)
                .build();
        OkHttpClient newClient = okHttpClient.newBuilder().writeTimeout(30L, TimeUnit.SECONDS).build();
        Call call = newClient.newCall(request);
        final long start = System.currentTimeMillis();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = System.currentTimeMillis();
                appendUploadResult("上传失败", time - start, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = System.currentTimeMillis();
                response.body().close();
                appendUploadResult("上传成功", time - start, true);
            }
        });
    }


    /**
     * Resets the running mean before sampling starts. The download only runs when the cache
     * subdirectory exists or can be created; otherwise the dialog is closed and the chain stops.
     */
    final void testDownloadSpeed() {
        showTestProgress("开始测试下载");
        averageSpeed = 0;
        final long start = System.currentTimeMillis();
        final String url = "http://img1.tales.example/app_dl_debug.jpg";
        final File tempFile = new File(testFilePath);
        if (tempFile.getParentFile().exists() || tempFile.getParentFile().mkdirs()) {
            // The file is marked for deletion at JVM exit and stays in place until then, so the
            // upload test can send it.
            tempFile.deleteOnExit();
            final File downloadFile = new File(testFilePath);
            FileDownloader.download(url, downloadFile, new FileDownloader.Task() {
                @Override
                public void onStart() {
                    super.onStart();
                    Logger.d("update onStart");
                    setProgressText("开始下载文件");
                }

                @Override
                public void onProgress(int totalSize, long speed) {
                    super.onProgress(totalSize, speed);
                    Logger.d("update onProgress " + totalSize);
                    updateSpeed(speed);
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    Logger.i("update onFailure");
                    // A partial file is removed so a failed download leaves nothing behind.
                    if (downloadFile.exists()) {
                        downloadFile.delete();
                    }
                    onDownloadFailed();
                }

                @Override
                public void onDone() {
                    super.onDone();
                    long end = System.currentTimeMillis();
                    Logger.d("update onDone");
                    appendDownloadResult(end - start);
                }
            });
        } else {
            dismissProgress();
        }
    }

    /**
     * Reports the elapsed time and the running mean from updateSpeed, then closes the dialog and
     * starts the upload test as the last step.
     */
    private void appendDownloadResult(final long duration) {
        String oldString = resultView.getText().toString().trim();
        String durationDesc;
        if (duration > 1000) {
            durationDesc = duration / 1000 + "秒";
        } else {
            durationDesc = duration + "毫秒";
        }
        String averageSpeedDesc = NetworkUtils.formatSize(averageSpeed) + "/秒";
        String msg = "\n网速测试, 图片下载成功: 平均速度：" + averageSpeedDesc + ", 耗时：" + durationDesc;
        String newMsg = oldString + msg + "\n";
        resultView.setText(newMsg);
        dismissProgress();
        testUploadSpeed();
    }


}

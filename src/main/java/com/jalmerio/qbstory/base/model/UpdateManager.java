/*
 * Checks whether a newer app version exists, downloads its APK into a cache directory and hands
 * the file to the system package installer. update() asks the server and offers an optional
 * upgrade with progress shown in a notification, while updateForce() takes the version data from
 * its caller, shows a progress dialog and exits the app if the user declines. The download
 * callbacks write the shared percentage field loadNum, and the handler reads it to redraw either
 * the notification (message 1) or the UpdateDialog (message 2). Each APK is named after the MD5 of
 * its URL, so a finished download is reused on a later attempt. The context passed in must be an
 * Activity, because it is cast to one before any dialog is built.
 */
package com.jalmerio.qbstory.base.model;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.obdeno.common.util.FileUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.Md5Util;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.mvp.m.apimodel.bean.CheckVersionReturn;
import com.jalmerio.qbstory.base.model.fileload.FileDownloadCallback;
import com.jalmerio.qbstory.base.model.fileload.HttpRequest;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.view.activity.MainActivity;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.story.R;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateManager {
    private Context context;
    private NotificationManager mNotificationManager = null;
    private Notification mNotification;
    /**
     * Download percentage from 0 to 100. In update() it holds the last value that was pushed to
     * the notification, and in updateForce() it holds every reported value.
     */
    private int loadNum = 0;
    /**
     * Assigned only in updateForce(), so in the update() path it stays null and message 2 does
     * nothing.
     */
    private UpdateManager.UpdateDialog updateDialog;
    /**
     * Created when a forced download starts. It posts message 2 every 500 ms until onDone or
     * onFailure cancels it.
     */
    private Timer timer;
    private RestApi api;
    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that constructs this object, and handleMessage runs there.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LogUtil.debug("1loadNum=" + loadNum);
                    // The ticker text changes only once some progress has been recorded.
                    if (loadNum > 0) {
                        mNotification.tickerText = "正在下载";
                    }
                    mNotification.contentView.setTextViewText(R.id.content_view_text1, "下载进度 " + loadNum + "%");
                    mNotification.contentView.setProgressBar(R.id.content_view_progress, 100,
                            loadNum, false);
                    // Uses id 10, the same id as notificationInit and the cancel in onDone, so
                    // each refresh replaces the one progress notification.
                    mNotificationManager.notify(10, mNotification);
                    break;
                case 2:
                    LogUtil.debug("2loadNum=" + loadNum);
                    if (updateDialog != null) {
                        updateDialog.setTextViewText("下载进度 " + loadNum + "%");
                        updateDialog.setProgressBar(loadNum);
                        // show() is called on every tick because updateForce only inflates the
                        // dialog and never shows it directly. The first timer message is what
                        // makes the dialog visible.
                        updateDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The same id is used to register the channel and to build notifications on API 26 and above.
     * The two must match, or the notification has no channel.
     */
    private String channelId="com.jalmerio.story";

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(channelId, "亲宝听", NotificationManager.IMPORTANCE_LOW);
        mNotificationManager.createNotificationChannel(channel);
    }

    /**
     * 构造函数
     */
    public UpdateManager(Context context) {
        this.context = context;
        api = ApiHelper.getApi();
    }

    /**
     * Prefers the app's external files directory and falls back to internal storage when that
     * lookup throws, for example when getExternalFilesDir returns null. Callers append file names
     * straight onto the returned string.
     */
    private String getApkPath() {
        String apkPath;
        try {
            apkPath = App.getInstance().getExternalFilesDir(null).getAbsolutePath() + AppConfig.CacheConfig.APK_CACHE_PATH;
        } catch (Exception e) {
            e.printStackTrace();
            apkPath = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.APK_CACHE_PATH;
        }
        return apkPath;
    }

    /**
     * 是否有新版
     *
     * @param version 最新版本号
     */
    public static boolean hasUpdate(String version) {
        // Compares the local API_VER with the given version part by part, as major, minor and
        // patch. Both are lowercased, and a leading "v" is stripped from the major part only;
        // parts after the third are ignored. A null local version means there is no update.
        String apiVersion = AppConfig.APIConfig.API_VER;
        if (apiVersion == null) {
            LogUtil.debug("version is " + apiVersion);
            return false;
        }
        String[] appv = apiVersion.toLowerCase().split("\\.");
        String[] servv = version.toLowerCase().split("\\.");
        // Returns true when the server's major is higher, or the majors are equal and its minor is
        // higher, or both are equal and its patch is higher. For example, a local "v1.2.3" against
        // "1.3.0" gives 1 == 1 and 2 < 3, so true; "1.2.3" against "1.2.3" gives false.
        if ((StringUtil.parseInt(appv[0].replace("v", ""))
                < StringUtil.parseInt(servv[0].replace("v", "")))
                || (StringUtil.parseInt(appv[0].replace("v", ""))
                == StringUtil.parseInt(servv[0].replace("v", ""))
                && StringUtil.parseInt(appv[1])
                < StringUtil.parseInt(servv[1]))
                || (StringUtil.parseInt(appv[0].replace("v", ""))
                == StringUtil.parseInt(servv[0].replace("v", ""))
                && StringUtil.parseInt(appv[1])
                == StringUtil.parseInt(servv[1])
                && StringUtil.parseInt(appv[2])
                < StringUtil.parseInt(servv[2]))) {
            return true;
        }
        return false;
    }

    /**
     * Builds and posts the progress notification. It must run before any message 1 is handled,
     * because the handler dereferences mNotification and mNotificationManager.
     */
    private void notificationInit() {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT makes a repeated call
        // reuse the pending intent with request code 1 and refresh its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }
        Notification.Builder builder = null;
        // The builder stays null only below Jelly Bean, which leads to the bare Notification
        // fallback further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上的版本要包含channelId
            builder = new Notification.Builder(context, channelId);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder = new Notification.Builder(context);
        }
        if (builder != null) {
            builder.setContentTitle("开始下载").setAutoCancel(true).setContentIntent(contentIntent);
            // Below API 21 the full logo serves as the small icon. From API 21 on, a separate
            // notification icon is used and the logo becomes the large icon.
            if (Build.VERSION.SDK_INT < 21) {
                builder.setSmallIcon(R.mipmap.logo);
            } else {
                builder.setSmallIcon(R.mipmap.notify_logo);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));//设置图标
            }
            mNotification = builder.build();
        } else {
            mNotification = new Notification();
            mNotification.icon = R.mipmap.logo;
        }
        // The custom layout is attached after build() so the handler can later set the text and
        // progress views on it by their ids.
        mNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.upload);
        mNotification.tickerText = "开始下载";
        mNotification.contentIntent = contentIntent;
        if (Build.VERSION.SDK_INT >= 26) {
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;

        }
        mNotificationManager.notify(10, mNotification);
        if (Build.VERSION.SDK_INT >= 21) {
        } else if (Build.VERSION.SDK_INT >= 17) {
        } else if (Build.VERSION.SDK_INT >= 16) {
        } else {
        }
    }

    private void openFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            openFileHigh(context, file);
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    private void openFileHigh(Context context, File file) {
        // The authority is the package name plus ".FileProvider" and has to match the provider
        // declared in the manifest, or getUriForFile throws.
        Uri apkUri = FileProvider.getUriForFile(context, App.getInstance().getPackageName() + ".FileProvider", file);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        // Beyond the flag set on the intent, each activity that can handle the install intent is
        // granted access to the URI explicitly.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(intent);

    }

    /**
     * Safe to call from background threads such as the Timer's, since the work itself happens on
     * the handler's Looper.
     */
    private void sendMsg(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }



    /**
     * 点击检查更新
     */
    public void update(final boolean isClick) {
        // When the check is not user-initiated and the locally stored newest version is not newer,
        // cached APKs are deleted and no server call is made. A user click always queries the
        // server.
        if (!isClick && !hasUpdate(UserInfoModel.getNewVersion())) {
            FileUtil.deleteRecursively(getApkPath());
            return;
        }
        api.checkVersion(new ApiCallback<CheckVersionReturn>() {

            @Override
            public void error(String msgcode, String msg) {
                // A failed version check is only logged, and the user sees nothing.
                LogUtil.debug(msg);
            }

            @Override
            public void success(CheckVersionReturn v) {
                if (v == null) {
                    return;
                }
                final String url = StringUtil.nullToEmpty(v.getUrl());
                final String ft = StringUtil.nullToEmpty(v.getFeature());
                // The server's verCode goes through the same comparison. If it is not newer, the
                // user is told the app is current and the cache is cleared.
                if (hasUpdate(StringUtil.nullToEmpty(v.getVerCode()))) {
                    String name = "";
                    try {
                        // Naming the file by the MD5 of the URL lets the same URL map to the same
                        // cached APK. If MD5 is unavailable, the name stays empty.
                        name = Md5Util.getMD5(url) + ".apk";
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    final String apkPath = getApkPath() + name;
                    // The download goes to a timestamped temporary file and is renamed only on
                    // completion, so a partial download never sits at apkPath, where the exists
                    // check would find it.
                    final String downLoadPath = getApkPath() + System.currentTimeMillis() + ".download";
                    LogUtil.debug(apkPath);
                    final File file = new File(apkPath);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // No dialog is built once the Activity is finishing.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    final DialogFactory.CustomDialog dialog = DialogFactory.INSTANCE.createConfirmUpdateAppDialog(context, "升级提醒", ft, "升级", "取消");
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // An existing file that FileUtil accepts as an APK is installed right
                            // away, without downloading again.
                            if (file.exists() && FileUtil.isApkFile(v.getContext(), file.getPath())) {
                                openFile(context, file);
                            } else {
                                // The counter is reset so the throttling in onProgress starts
                                // again from zero for this download.
                                loadNum = 0;
                                notificationInit();
                                long temp = System.currentTimeMillis();
                                final File tempFile = new File(downLoadPath);
                                HttpRequest.download(url, tempFile, new FileDownloadCallback() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        LogUtil.info("update start");
                                    }

                                    @Override
                                    public void onProgress(int progress, long total) {
                                        super.onProgress(progress, total);
                                        // The notification is refreshed only when progress has
                                        // moved more than 10 points past the last pushed value.
                                        // For example, with loadNum at 0, progress 11 sends and
                                        // stores 11, 20 is skipped (a gap of 9), and 22 sends
                                        // again.
                                        if (progress - loadNum > 10) {
                                            sendMsg(1);
                                            LogUtil.info("update onProgress-----=" + progress);
                                            loadNum = progress;
                                        }
                                    }

                                    @Override
                                    public void onDone() {
                                        super.onDone();
                                        LogUtil.info("update onDone");
                                        loadNum = 100;
                                        sendMsg(1);
                                        handler.removeMessages(1);
                                        // The progress notification is removed once the download
                                        // has completed.
                                        mNotificationManager.cancel(10);
                                        // On a successful rename the installer opens on the final
                                        // file. If the rename fails, the temporary file is removed
                                        // and a retry message is shown.
                                        if (tempFile.renameTo(file)) {
                                            tempFile.delete();
                                            openFile(context, file);
                                        } else {
                                            tempFile.delete();
                                            Toast.makeText(context, "下载失败,请重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        super.onFailure();
                                        LogUtil.debug("update onFailure");
                                        // Removes the partial temporary file so the download can
                                        // start cleanly next time.
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                        }
                                        Toast.makeText(context, "下载失败,请重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            // The confirm dialog closes whichever branch ran.
                            dialog.dismiss();

                        }

                    });
                    // Tapping outside the dialog closes it, which makes this upgrade optional.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    ToastUtil.show("当前为最新版本");
                    FileUtil.deleteRecursively(getApkPath());
                }
            }
        });

    }

    /**
     * Mandatory upgrade driven by values the caller supplies, with no server query. The download
     * is written straight to the final APK path, and progress shows in a modal UpdateDialog that a
     * timer polls. Nothing happens unless verCode is newer than the local version.
     */
    public void updateForce(final String verCode, final String ft, final String url) {

        final String ture_url = StringUtil.nullToEmpty(url);
        final String ftr = StringUtil.nullToEmpty(ft);
        if (hasUpdate(StringUtil.nullToEmpty(verCode))) {
            String name = "";
            try {
                name = Md5Util.getMD5(ture_url) + ".apk";
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            final String apkPath = getApkPath() + name;
            LogUtil.debug(apkPath);
            final File file = new File(apkPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (((Activity) context).isFinishing()) {
                return;
            }
            // The forced dialog has an empty title and shows only the feature text.
            final DialogFactory.CustomDialog dialog = DialogFactory.INSTANCE.createConfirmUpdateAppDialog(context, "", ftr, "升级", "取消");
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (file.exists() && FileUtil.isApkFile(v.getContext(), file.getPath())) {

                        openFile(context, file);
                    } else {

                        // onCreate is called directly to inflate the layout and bind the views
                        // before the first message 2 arrives. The handler then shows the dialog.
                        updateDialog = new UpdateDialog(context, R.style.CustomConfirmDialog);
                        updateDialog.onCreate(null);
                        long temp = System.currentTimeMillis();
                        HttpRequest.download(ture_url, file, new FileDownloadCallback() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                LogUtil.info("start");
                                timer = new Timer();
                                // Polling starts immediately and repeats every 500 ms, posting
                                // message 2 so the handler redraws the dialog from loadNum.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        sendMsg(2);
                                    }
                                }, 0, 500);
                            }

                            @Override
                            public void onProgress(int progress, long total) {
                                super.onProgress(progress, total);
                                // Every value is stored without throttling, because the 500 ms
                                // timer already sets how often the UI is redrawn.
                                loadNum = progress;
                                LogUtil.info("onProgress-loadNum=" + loadNum);
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                LogUtil.info("onDone");
                                // Stops the polling so the progress dialog is not shown again
                                // after it is dismissed here.
                                timer.cancel();
                                if (updateDialog != null && updateDialog.isShowing()) {
                                    updateDialog.dismiss();
                                }
                                openFile(context, file);

                            }

                            @Override
                            public void onFailure() {
                                super.onFailure();
                                LogUtil.debug("onFailure");
                                timer.cancel();
                                // Drops any queued message 2, since the handler would otherwise
                                // call show() and bring back the dismissed progress dialog.
                                handler.removeMessages(2);
                                if (updateDialog != null && updateDialog.isShowing()) {
                                    updateDialog.dismiss();
                                }
                                Toast.makeText(context, "下载失败,请重试", Toast.LENGTH_SHORT).show();
                                // Brings back the confirm dialog so the user can retry or cancel,
                                // which exits the app.
                                dialog.show();
                            }
                        });
                    }
                    // The confirm dialog is hidden once the user chooses to upgrade. onFailure
                    // shows it again.
                    dialog.dismiss();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining the forced upgrade exits the whole app.
                    App.getInstance().exitApp();
                }
            });
            dialog.show();
        }

    }

    /**
     * Modal progress dialog for the forced path. Its views are bound in initUI, so setProgressBar
     * and setTextViewText work only after onCreate has run.
     */
    class UpdateDialog extends Dialog {
        private TextView text;
        private ImageView ivIcon;
        private ProgressBar progressBar;

        public UpdateDialog(Context context) {
            super(context);

        }

        public UpdateDialog(Context context, int theme) {
            super(context, theme);
        }

        private void initUI() {
            ivIcon = (ImageView) findViewById(R.id.content_view_image);
            // Uses the outer UpdateManager's context for resources rather than the dialog's own
            // context.
            ivIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.logo));

            text = (TextView) findViewById(R.id.content_view_text1);
            progressBar = (ProgressBar) findViewById(R.id.content_view_progress);
            // A maximum of 100 matches the percentage values stored in loadNum.
            progressBar.setMax(100);
        }

        private void setProgressBar(int progress) {

            progressBar.setProgress(progress);

        }

        private void setTextViewText(String content) {
            text.setText(content);

        }

        /**
         * Sets the layout first, because initUI looks views up in it with findViewById.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.update_dialog);
            initUI();
        }
    }

}

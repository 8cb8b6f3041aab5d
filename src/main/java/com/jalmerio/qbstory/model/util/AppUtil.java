/*
 * Static helpers with no shared state. They briefly disable a tapped view, read the build type
 * from the configured version string and compress an image into the cache. They also create
 * timestamped recording files, highlight a search keyword as HTML, measure screen and status-bar
 * heights by reflection, and route a story or album item to its screen. The file and reflection
 * helpers print failures and return null, a possibly missing File, or 0 instead of throwing.
 */
package com.jalmerio.qbstory.model.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdeno.common.share.Compressor;
import com.obdeno.common.util.HashUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.ScreenUtil;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;
import com.jalmerio.qbstory.view.activity.AlbumDetailActivity;
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity;
import com.jalmerio.qbstory.view.activity.VideoDetailActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AppUtil {
    /**
     * @param context          上下文
     * @param view             视图View
     * @param replaceTxt       是否改变按钮文字为"请等待..."
     * @param millisecondDelay 屏蔽点击的时间(毫秒)
     */
    public static void addNoResponse(final Context context, final View view, final boolean replaceTxt, long millisecondDelay) {
        if (view == null) {
            return;
        }
        // One-element array so the TimerTask and Runnables can read the text captured below. It
        // stays empty when replaceTxt is false, and text is restored only under replaceTxt.
        final String[] savedText = {""};
        if (view instanceof TextView) {
            // The view is disabled at once on the calling thread. Re-enabling waits
            // millisecondDelay, so 1000 gives a one-second lockout.
            view.setEnabled(false);
            if (replaceTxt) {
                TextView txtView = (TextView) view;
                // The label is saved before it is replaced, so the restore step puts it back as it
                // was.
                savedText[0] = new String(txtView.getText().toString());
                txtView.setText("请等待...");
            }
        } else if (view instanceof Button) {
            view.setEnabled(false);
            if (replaceTxt) {
                Button buttonView = (Button) view;
                savedText[0] = new String(buttonView.getText().toString());
                buttonView.setText("请等待...");
            }
        } else {
            view.setEnabled(false);
        }
        // Timer runs the task on its own background thread, so each UI change below is posted to
        // the main looper of context.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                // With no context there is no looper to post to, so the view stays disabled.
                if (context == null) {
                    return;
                }
                if (view instanceof TextView) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                            if (replaceTxt) {
                                TextView txtView = (TextView) view;
                                txtView.setText(savedText[0]);
                            }
                        }
                    });
                } else if (view instanceof Button) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                            if (replaceTxt) {
                                Button buttonView = (Button) view;
                                buttonView.setText(savedText[0]);
                            }
                        }
                    });
                } else {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    });
                }
            }
        }, millisecondDelay);

    }

    /**
     * 是否为正式版
     */
    public static boolean appIsRelease() {
        LogUtil.debug("version = " + AppConfig.APIConfig.VERSION);
        // Any one of the three markers anywhere in VERSION makes this return false.
        return !AppConfig.APIConfig.VERSION.contains("_debug")
                && !AppConfig.APIConfig.VERSION.contains("_alpha")
                && !AppConfig.APIConfig.VERSION.contains("-debug");
    }

    /**
     * Returns the compressed file's path. Returns null when imagePath is empty, when any step
     * throws, or when no output file appears. Each destination name combines
     * HashUtil.hash(imagePath) with the source file name, so a given source always maps to the
     * same cache path.
     */
    public static String compressParFileWrapper(String imagePath, int reqWidth, int reqHeight, int imgSize) {
        try {
            if (!TextUtils.isEmpty(imagePath)) {
                //生成压缩的文件路径
                String destPath = App.getInstance().getCacheDir().getAbsolutePath() + AppConfig.CacheConfig.DATA_CACHE_PATH + HashUtil.hash(imagePath) + new File(imagePath).getName();
                //压缩
                Compressor.compress(imagePath, destPath, reqWidth, reqHeight, imgSize);
                //判断压缩后的文件是否存在
                if (new File(destPath).exists()) {
                    return destPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建文件
     *
     * @param path 文件路径
     */
    public static File createMp3File(String path) {
        File file = new File(path);
        // Parent folders are made only when the file is absent. createNewFile leaves an existing
        // file alone, and an IOException is only printed, so the returned File may not exist on
        // disk.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * 创建文件路径(.mp3)
     */
    public static String createMp3Path() {

        // Names have one-second resolution, so two calls in the same second give the same path.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());

        return App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.RECORD_MP3_PATH + "record_" + timeStamp + ".mp3";
    }

    /**
     * 格式故事搜索信息
     *
     * @param color      关键字高亮颜色（默认：#fcbd00）
     * @param search     搜索
     * @param currentStr 目标信息
     */
    public static String formatStorySearchStr(String color, String currentStr, String search) {
        String content = currentStr;
        // A null or empty color falls back to the default highlight.
        if (StringUtil.nullToEmpty(color).length() == 0) {
            color = "#fcbd00";
        }
        if (content == null || content.length() == 0) {
            return "";
        }
        // Each occurrence of search is wrapped in a font tag with the chosen color. A null search,
        // or content without the keyword, is returned as given.
        if (search != null && content.contains(search)) {
            content = currentStr.replace(search, "<font color=\"" + color + "\">" + search + "</font></font>");
        }
        return content;
    }

    /**
     * 获取音乐路径
     */
    public static String getBackgroundMusicPath(Context context, int resid) {
        String path = null;
        if (resid != 0) {
            path = "android.resource://" + context.getPackageName() + "/" + resid;
        }
        LogUtil.info("getBackgroundMusicPath path = " + path);
        return path;
    }

    /**
     * 获取高度
     * 0 导航条当前状态
     */
    public static int getBottomStatusHeight(Context context) {
        int totalHeight = getRootWindowsHeight(context);
        int contentHeight = ScreenUtil.getInstance(context).getScreenHeight();
        // Physical display height minus the height ScreenUtil reports, for example 2340 − 2210 =
        // 130 pixels. If the reflective lookup failed, totalHeight is 0 and the result is
        // negative.
        return totalHeight - contentHeight;
    }

    public static int getRandom(int range) {
        Random random = new Random();
        int step = 0;
        // With step 0 this is nextInt(range) % (range + 1). nextInt already returns 0 to range −
        // 1, so the modulo changes nothing: range 5 gives 0 to 4. A range of 0 or less makes
        // nextInt throw IllegalArgumentException.
        return step + random.nextInt(range) % (range - step + 1);

    }

    /**
     * 获取高度
     * 0 导航条当前状态
     */
    public static int getRootWindowsHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int totalHeight = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics fills dm with the full display size, including system bars. Any
            // failure is printed and 0 is returned.
            method.invoke(display, dm);
            totalHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalHeight;
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            // The status_bar_height field of the platform's internal dimen class gives a resource
            // id, which is then turned into pixels. Any failure leaves the result at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 是否登录标识
     */
    public static boolean isLogin() {
        // A stored auth token that is non-empty counts as logged in. Null counts as empty.
        return StringUtil.nullToEmpty(UserInfoModel.getAuth()).length() > 0;
    }

    public static void toDetail(Context context, StoryOrAlbumBean data) {
        switch (data.getItemType()) {
            case 0:
            case 1:
            case 4:
                // A zero versionId is replaced by itemId on the caller's bean itself, so the
                // player never gets 0.
                if (data.getVersionId() == 0) {
                    data.setVersionId(data.getItemId());
                }
                // Album types 1 and 4 always open the album page by albumId. Type 3 does so only
                // when getVipStatus() is not 1, so type 3 with status 1 falls through to playback.
                if (data.getAlbumType() == 1 || data.getAlbumType() == 4 || (data.getAlbumType() == 3 && UserInfoModel.getVipStatus() != 1)) {
                    AlbumDetailActivity.Companion.start(context, data.getAlbumId());
                } else {
                    // This cast, and the one for type 8, requires an Activity context. Any other
                    // Context throws ClassCastException.
                    AudioPlayerActivity.Companion.start((Activity) context, data.getItemId(), data.getVersionId(), data.getTitle());
                }
                break;
            case 2:
                AlbumDetailActivity.Companion.start(context, data.getItemId());
                break;
            case 3:
            case 5:
                VideoDetailActivity.launch(context, data.getItemId() + "");
                break;
            case 8:
                AudioPlayerActivity.Companion.start((Activity) context, data.getItemId(), data.getTitle());
                break;
            default:
                break;
        }
    }
}

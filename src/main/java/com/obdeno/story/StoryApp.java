/*
 * Application singleton that sets up app-wide configuration at startup and tracks open activities.
 * onCreate assigns the static instance first, then runs SDK setup, device id, channel, version
 * name, base URL, logging, gallery and loading layouts in order on the calling thread; getInstance
 * and getContext return null before that. A static Stack, filled by addActivity and trimmed by
 * removeActivity, backs getTopActivity, openMainActivity and exitApp. SharedPreferences files hold
 * the splash ad, the chosen age tag and per-user first-login flags.
 */
package com.obdeno.story;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.obdeno.common.gallery.GalleryHelper;
import com.obdeno.common.util.AppInitializer;
import com.obdeno.common.util.DeviceUtil;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.ScreenUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.frescolib.cache.FrescoCache;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.bean.GetPopAdReturn;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.jalmerio.story.R;
import com.tencent.tauth.Tencent;
import com.thirdparty.sdk.SdkInitializer;

import java.util.Stack;

/**
 * 应用入口
 */
public class StoryApp extends MultiDexApplication {
    public static long timestamp = 0;

    /**
     * Set in onCreate and read by every static accessor and by initConfig.
     */
    static StoryApp instance;

    public static StoryApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Created lazily by getTencent.
     */
    private Tencent tencent;

    //调试标识
    public static boolean debuggable = true;
    /**
     * 提取设备ID
     */
    private void saveDeviceId(Context context) {
        // DeviceUtil is built from this application rather than the context argument.
        final DeviceUtil deviceUtil = new DeviceUtil(this);
        AppConfig.deviceId = deviceUtil.getDeviceId().toString();
    }

    /**
     * 设置日志开关
     * @param open
     */
    private void setLogEnabled(boolean open){
        // One flag switches all five levels together.
        Logger.infoEnabled = open;
        Logger.warnEnabled = open;
        Logger.debugEnabled = open;
        Logger.errorEnabled = open;
        Logger.verboseEnabled = open;
    }

    private void loadChannel(Context context){

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            String cnl = "";
            // Android stores numeric manifest meta-data as an Integer, so a numeric channel such
            // as 360 is read with getInt and becomes "360"; a missing key also takes this branch
            // and yields "0".
            if(appInfo.metaData.get("UMENG_CHANNEL") instanceof String){
                cnl = appInfo.metaData.getString("UMENG_CHANNEL");
            }else {
                cnl = appInfo.metaData.getInt("UMENG_CHANNEL") + "";
            }

            // Only a non-blank value overrides the existing AppConfig.channel.
            if(StringUtil.clean(cnl).length() > 0){
                AppConfig.channel = cnl;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    private void loadVersionName(Context context){
        String v = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            v = info.versionName;
        } catch (Exception e) {
            // Any failure leaves the version name empty rather than null.
            v = "";
        }
        AppConfig.versionName = v;
    }


    final void initGallery() {
        try {
            // The gallery directory is the cache path with AppConstants.GALLERY_DIR appended
            // directly; failures are printed and swallowed.
            GalleryHelper.init(this, getInstance().getCacheDir().getAbsolutePath() + AppConstants.GALLERY_DIR);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    final void initLoadingLayouts() {
        // These static layout ids are set once at startup so loading views can use them.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.base_retry;
        LoadingAndRetryManager.BASE_LOADING_LAYOUT_ID = R.layout.base_loading;
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.base_empty;
        LoadingAndRetryManager.BASE_OTHER_LAYOUT_ID = R.layout.base_no_author;
    }

    /**
     * 应用关键配置初始化
     */
    final void initConfig() {
        // Every loader receives the static instance, so onCreate must assign it first.
        saveDeviceId(instance);

        loadChannel(instance);

        loadVersionName(instance);

        Logger.info("version = " + AppConfig.versionName);

        // A "story.api.domain" system property overrides the address; otherwise the default
        // depends on LoginHelper.isProduction.
        if (!LoginHelper.isProduction()) {
            AppConfig.baseUrl = System.getProperty("story.api.domain", "http://test.api.storyapp.example");
        } else {
            AppConfig.baseUrl = System.getProperty("story.api.domain", "https://api.storyapp.example");
        }
    }

    /**
     * 移除所有Activity
     */
    private void finishAllActivities() {
        // Activities are finished oldest first, null entries are skipped, and the stack is then
        // emptied.
        int sz = activityStack.size();
        for (int i = 0; i < sz; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 保存活动的Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Duplicates are not checked; the same activity added twice appears twice.
        activityStack.add(activity);
    }

    /**
     * 保存开屏广告数据
     *
     */
    public void savePopAd(GetPopAdReturn gpar) {
        // Saving a new ad resets the opened flag to false; markAdOpened sets it back to true.
        getSharedPreferences("tag_ad", Context.MODE_PRIVATE).edit()
                .putString("ad_tag_title", gpar.getTitle())
                .putString("ad_tag_image", gpar.getImgUrl())
                .putString("ad_tag_link", gpar.getLink())
                .putBoolean("ad_tag_opened", false)
                .apply();
    }

    /**
     * 保存选中的年龄段标签
     * @param tagName
     * @param tagId
     */
    public void saveAgeTag(String tagName, int tagId){
        getSharedPreferences("tag_age", Context.MODE_PRIVATE).edit()
                .putString("age_tag_name", tagName)
                .putInt("age_tag_id", tagId)
                .apply();
    }

    public boolean openMainActivity(int type, Bundle bundle) {
        //先确保栈里面没有MainActivity,没有的话先把栈中所有activity清空
        Activity activity = null;
        boolean requestCreation = true;
        // Walks from the top down, finishing and removing each non-main activity until a
        // MainActivity is found. For a stack of Main, A, B, the activities B and A are removed and
        // the method returns false; for A, B the stack ends empty, MainActivity is launched with
        // the type in the bundle, and it returns true.
        for(int i = activityStack.size() -1;i>=0;i--) {
            activity = activityStack.get(i);
            if (activity instanceof MainActivity) {
                requestCreation = false;
                break;
            } else {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                activityStack.remove(i);
            }
        }

        if (requestCreation) {
            // The bundle must be non-null whenever no MainActivity is on the stack.
            bundle.putInt(IntentKey.KEY.value, type);
            Navigator.startActivity(this, MainActivity.class, false, bundle);
        }
        return requestCreation;
    }

    public void clearImageCache(){
        FrescoCache.getInstance().clearCache();
        // Only requests a collection after the image cache is cleared.
        System.gc();
    }

    /**
     * 删除退出的Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            // The activity is removed by equality and then finished, even if it was never on the
            // stack.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 获取最后打开的Activity
     * @return
     */
    public Activity getTopActivity() {
        Activity activity = null;
        int sz = activityStack.size();
        // The most recently added activity counts as the top; an empty stack gives null.
        if(sz > 0){
            activity = activityStack.get(sz - 1);
        }

        return activity;
    }

    private static Stack<Activity> activityStack;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because the init steps below read the static instance.
        instance = this;

        SdkInitializer.init(this);


        activityStack = new Stack<Activity>();

        // run() is called directly, so this work runs synchronously on the current thread, not on
        // a new one.
        new Runnable() {

            @Override
            public void run() {
                // This sets the JVM system property for the whole process.
                System.setProperty("user.timezone", "Asia/Shanghai");
                AppInitializer.getInstance().init(instance);
                initConfig();

                // 非正式环境打开日志
                setLogEnabled(!LoginHelper.isProduction());

                initGallery();

                initLoadingLayouts();
            }
        }.run();

        ScreenUtil.init(this);
    }

    /**
     * 强制退出应用
     */
    public void exitApp() {
        try {
            // Activities are finished before the process is killed; any exception is swallowed.
            finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
        }catch (Exception e){

        }


    }

    /**
     * 提取腾讯Api操作对象
     * @return
     */
    public synchronized Tencent getTencent(){
        // Because the method is synchronized, concurrent first calls create only one instance.
        if (tencent == null) {
            tencent = Tencent.createInstance(TencentConfig.APP_ID, StoryApp.instance.getApplicationContext());
        }
        return tencent;
    }

    /**
     * 获取选中的年龄段标签名称
     * @return
     */
    public String getAgeTagName(){
        // Returns "" when no age tag has been saved.
        return getSharedPreferences("tag_age", Context.MODE_PRIVATE)
                .getString("age_tag_name", "");
    }

    /**
     * 获取选中的年龄段标签id
     * @return
     */
    public int getAgeTagId(){
        // Returns 0 when no age tag has been saved.
        return getSharedPreferences("tag_age", Context.MODE_PRIVATE)
                .getInt("age_tag_id", 0);
    }

    public void markAdOpened(){
        getSharedPreferences("tag_ad", Context.MODE_PRIVATE).edit()
                .putBoolean("ad_tag_opened", true)
                .apply();
    }

    /**
     * 获取开屏广告数据
     * @return
     */
    public GetPopAdReturn getPopAd(){
        GetPopAdReturn gar = null;

        SharedPreferences sp = getSharedPreferences("tag_ad", Context.MODE_PRIVATE);

        // An ad is returned only when a non-empty image URL is stored; otherwise the result is
        // null.
        if(!TextUtils.isEmpty(sp.getString("ad_tag_image", ""))) {
            gar = new GetPopAdReturn();
            gar.setTitle(sp.getString("ad_tag_title", ""));
            gar.setImgUrl(sp.getString("ad_tag_image", ""));
            gar.setLink(sp.getString("ad_tag_link", ""));
            gar.setOpened(sp.getBoolean("ad_tag_opened", false));
        }

        return gar;
    }

    //保存是否是第一次登陆的信息
    public void saveFirstLoginFlag(){
        // The user id is stored under its own string form, so uid 42 gives key "42" with value 42.
        int uid = UserSession.getUserId();
        getSharedPreferences("first_login", Context.MODE_PRIVATE).edit()
                .putInt(uid+"", uid)
                .apply();
    }

    public boolean isFirstLogin(){
        // A user counts as logged in before only when the stored value is above 0, so a missing
        // key, or a saved uid of 0 or less, reads as a first login.
        int uid = getSharedPreferences("first_login", Context.MODE_PRIVATE).getInt(UserSession.getUserId()+"", 0);

        return uid > 0?false:true;
    }
}

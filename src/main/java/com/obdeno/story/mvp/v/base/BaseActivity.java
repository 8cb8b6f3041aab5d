/*
 * Base screen for the story app that wraps each subclass layout in a shared frame with a toolbar,
 * a top line and a floating playback view. onCreate builds that frame first, and all
 * setContentView and addContentView calls then append into its container. EventBus registration,
 * the playback broadcast receiver and a listener on StoryAudioService tie the screen to the
 * player. The player listener raises dialogs for locked albums and for playing on a mobile
 * network. onStop and onResume share StoryApp.debuggable and StoryApp.timestamp to tell when the
 * app comes back after more than two minutes in the background.
 */
package com.obdeno.story.mvp.v.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.util.UriUtil;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.app.AppLifecycleUtil;
import com.obdeno.common.gallery.ui.GalleryBaseActivity;
import com.obdeno.story.AppConstants;
import com.obdeno.story.StoryApp;
import com.obdeno.story.StoryAudioService;
import com.obdeno.story.StoryPlayListener;
import com.obdeno.story.StoryPlayer;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.http.HttpTask;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.event.PlayListChangedEvent;
import com.obdeno.story.event.PlayListUpdateEvent;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveFavoriteParam;
import com.obdeno.story.mvp.v.PhotoAlbumActivity;
import com.obdeno.story.mvp.v.SpecialExtActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity_;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.StorySuspensionPlayView;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as an HttpTask whose key is null; subclasses can override getHttpTaskKey to give their
 * requests a key.
 */
public abstract class BaseActivity extends GalleryBaseActivity implements HttpTask {

    /**
     * Set true just after an album dialog is shown and reset by either of its buttons; the player
     * listener checks it so only one album dialog is raised at a time.
     */
    public boolean isShowingAlbumDialog = false;
    protected StorySuspensionPlayView suspensionPlayView;
    /**
     * Set by the first mobile-network callback, even when the activity is finishing and no dialog
     * appears; only the dialog buttons reset it, and until then later callbacks are ignored.
     */
    boolean isPlayDialogShown = false;
    /*权限***********************************************/
    private int permissionRequestCode;
    /**
     * Only the latest request is kept: a new requestPermissions call overwrites both the code and
     * the callback, so an earlier pending result that uses another code is dropped.
     */
    private PermissionCallback permissionCallback;

    /**
     * The layContainer view from top_layout; it is null until onCreate has called
     * super.setContentView, so none of the content methods can run before that.
     */
    private LinearLayout contentContainer;
    private TextView titleView;
    private TextView rightTitleView;
    private View topLine;
    private DialogUtil.QbbDialog progressDialog;
    private Toolbar toolbar;
    private StoryBroadcastReceiver storyReceiver;
    public static final String KEY_LEFT_TITLE = "KEY_LEFT_TITLE";

    @Override
    public void setContentView(int layoutResId) {
        // Inflating with the container as parent but without attaching gives the view the
        // container's layout params; nothing is removed first, so a second call appends below the
        // first view instead of replacing it.
        contentContainer.addView(LayoutInflater.from(this).inflate(layoutResId, contentContainer, false));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.addView(view);
    }

    public void setRightTitle(String rightTitle) {
        // Makes the right title visible; nothing in this class hides it again.
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(rightTitle);
    }

    public void setRightTitle(String rightTitle, int color) {
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(rightTitle);
        rightTitleView.setTextColor(color);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected Uri getCropOutputUri() {

        // Crop results are written under the app cache directory plus
        // AppConstants.IMAGE_CACHE_PATH.
        return UriUtil.createUri(this, 1, "",
                StoryApp.getInstance().getCacheDir().getAbsolutePath() + AppConstants.IMAGE_CACHE_PATH);
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }


    public void showCustomerTitBar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public void hideTopLine() {
        // topLine may be missing from the layout, so it is checked before use.
        if (topLine != null) {
            topLine.setVisibility(View.GONE);
        }
    }

    public void hideCustomerTitBar() {
        // The action bar and the top line are hidden only when a support action bar exists.
        ActionBar bar = getSupportActionBar();
        if (null != bar) {
            bar.hide();
            topLine.setVisibility(View.GONE);
        }
    }

    /**
     * 第一次初始化的时候调用
     *
     * @param savedInstanceState
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 应用在后台超过两分钟后回到前台时调用
     */
    protected void onReturnFromBackground() {
    }



    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every onStop, but unregister happens only in onDestroy, so the
        // check stops a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus delivers this on each PlayListChangedEvent; the floating view's popup is refreshed
     * from the player's current list.
     */
    public void onEvent(PlayListChangedEvent event) {
        if (null != suspensionPlayView) {
            suspensionPlayView.notiPlayListPopup(StoryPlayer.getPlayList());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The flag is false only after onStop found the process out of the foreground, so this
        // branch runs once per return from the background.
        if (false == StoryApp.debuggable) {
            // The lock screen returns here before the flag is set, so it never counts as a
            // foreground return; the player listener and view reset below are also skipped for it.
            if (this.getClass().getName().contains("LockScreenActivity")) {
                return;//过滤锁屏界面
            }
            Logger.log("baseActivity onResume = " + StoryApp.debuggable);
            StoryApp.debuggable = true;
            AppLifecycleUtil.onForeground(this, 0);
            // Elapsed time since onStop recorded the timestamp; for example, resuming 150000 ms
            // later is above the 120000 ms limit and calls onReturnFromBackground, while 90000 ms
            // does not.
            long durationtime = System.currentTimeMillis() - StoryApp.timestamp;
            StoryApp.timestamp = 0;
            if (durationtime > 2 * 60 * 1000) {
                onReturnFromBackground();
            }
        }
        // Each resume replaces the service's single listener with one bound to this activity, so
        // dialogs appear on whichever screen resumed last.
        StoryAudioService.setListener(new StoryPlayListener() {
            @Override
            public void onAlbumLocked(StoryAudioInfo storyAudioInfo, PlayStoryReturn.Album album) {
                if (!isShowingAlbumDialog && !isFinishing()) {
                    showAlbumActionDialog(storyAudioInfo, album);
                }
            }

            @Override
            public void onMobileNetwork(StoryAudioInfo newStory) {
                if (isPlayDialogShown) return;
                if (!isFinishing()) {
                    showCloseConfirmDialog(newStory);
                }
                isPlayDialogShown = true;
            }
        });
        List<StoryAudioInfo> storyArray = StoryPlayer.getPlayList();
        // A null or empty play list resets the floating view with null data.
        if (null == storyArray || storyArray.size() <= 0) {
            suspensionPlayView.initData(null);
        }
    }

    /**
     * Both buttons clear isPlayDialogShown. The OK listener turns the wifi-play setting off, plays
     * the given story and posts a sticky PlayListUpdateEvent. The other listener turns the setting
     * on and closes the screen only when it is the play screen.
     */
    private void showCloseConfirmDialog(StoryAudioInfo story) {
        DialogUtil.QbbDialog dialog = DialogUtil.createConfirmOnlyContentDialog(BaseActivity.this,
                Constant.NetNotifyTitle.PLAY.value, "确定关闭", "取消");
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.setWifiPlayConstant(false);
                StoryPlayer.play(StoryApp.getInstance(), story);
                EventBus.getDefault().postSticky(new PlayListUpdateEvent());
                dialog.dismiss();
                isPlayDialogShown = false;
            }
        });
        dialog.setOtherClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.setWifiPlayConstant(true);
                dialog.dismiss();
                isPlayDialogShown = false;
                // The intent component is compared with StoryPlayActivity_, so only the play
                // screen finishes here.
                if (getIntent().getComponent() != null &&
                        getIntent().getComponent().getClassName().equals(StoryPlayActivity_.class.getName())) {
                    finish();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The background state is recorded only when no foreground process of this app remains,
        // not when moving between the app's own screens.
        if (false == isAppOnForeground()) {
            StoryApp.debuggable = false;
            StoryApp.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * Walks the running processes and returns true only if one has exactly the package name and
     * IMPORTANCE_FOREGROUND; a null list gives false, and processes with a suffixed name never
     * match.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position timer is started on every pause, whether or not the app is leaving the
        // foreground.
        StoryAudioService.startPositionTimer();
        closeProgress();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the window it belongs to still
        // exists; a dialog left showing then would leak that window.
        dismissProgressDialog();
        super.onDestroy();
        unregisterStoryReceiver();
        // Pairs with the registration in onStart; the activity is then removed from the app's
        // list, which onCreate added it to.
        EventBus.getDefault().unregister(this);
        StoryApp.getInstance().removeActivity(BaseActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The toolbar up arrow (android.R.id.home) acts as back; any exception is swallowed
            // and falls through to the superclass.
            switch (item.getItemId()) {
                case android.R.id.home: {
                    onBackPressed();
                    return true;
                }

            }
        } catch (Exception e) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Deprecated
    public void showProgress(String text) {
    }

    @Deprecated
    public void showProgress() {
    }


    public void startGallery(int cropWidth, int cropHeight, float aspectX, float aspectY) {
        // Forwards the crop size and aspect ratio to PhotoAlbumActivity.
        PhotoAlbumActivity.start(this, cropWidth, cropHeight, aspectX, aspectY, 5);
    }

    @Deprecated
    public void closeProgress() {
    }

    protected DialogUtil.QbbDialog showProgressDialog(String text) {
        // The dialog is created only once, so the text is applied only when it is created; while
        // it exists, later calls with other text reuse the old message.
        if (progressDialog == null) {
            progressDialog = DialogUtil.createProgressDialog(this, text);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {
        // A dialog that exists but is hidden is kept and not cleared, so the next
        // showProgressDialog reuses it.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void setLayContainerBackground(int res) {
        // Sets the background on the wrapper container, not on the subclass layout.
        contentContainer.setBackgroundResource(res);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Routed into the container like setContentView, so extra views stay inside the shared
        // frame.
        contentContainer.addView(view, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 由于SuspensionPlayerView的存在，此处使用super.setContentView(int resId)来设置BaseActivity的内容
        super.setContentView(R.layout.top_layout);
        contentContainer = (LinearLayout) findViewById(R.id.layContainer);
        // topLine has to be found before initToolbar, which sets its visibility.
        topLine = findViewById(R.id.topLine);
        initToolbar();
        suspensionPlayView = (StorySuspensionPlayView) findViewById(R.id.baseSuspensionPV);
        // The hook runs after the container, toolbar and floating view are bound, so subclasses
        // can call setContentView and setTitle from inside it.
        initData(savedInstanceState);
        StoryApp.getInstance().addActivity(BaseActivity.this);
        // Every screen starts with the floating view visible and its receiver registered;
        // subclasses call hideBaseSuspensionPV to opt out.
        showBaseSuspensionPV();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initToolbar() {
        // The toolbar becomes the support action bar with an up arrow and its built-in title off;
        // titleView shows the title.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        rightTitleView = (TextView) findViewById(R.id.rightTitle);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            topLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // A level of 60 or more is TRIM_MEMORY_MODERATE and above, where the shared image cache is
        // cleared.
        if (level >= 60) {
            StoryApp.getInstance().clearImageCache();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each plain launch slides the new screen in from the right.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // The play screen enters from the bottom over an unmoving screen; any other target slides
        // in from the right.
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(StoryPlayActivity_.class.getName())) {
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_no);
        } else {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit mirrors the launch: the play screen drops out toward the bottom, and others
        // slide out to the right.
        if (this.getClass().getName().equals(StoryPlayActivity_.class.getName())) {
            overridePendingTransition(R.anim.push_no, R.anim.push_bottom_out);
        } else {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    /****************权限检查 start***********************************************************************************/

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored here.
        if (requestCode == permissionRequestCode) {
            // 请求被中断时结果为空，按拒绝处理
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                if (null != permissionCallback)
                    permissionCallback.onGranted();
            } else {
                if (null != permissionCallback)
                    permissionCallback.onDenied();
            }
        }
    }

    public void requestPermission(BaseActivity activity, String permission, CharSequence rationale, int requestCode, PermissionCallback callback) {
        // Wraps the single permission in an array and shares the multi-permission path.
        requestPermissions(activity, new String[]{permission}, rationale, requestCode, callback);
    }

    protected void requestPermissions(BaseActivity activity, String[] permissions, CharSequence rationale, int requestCode, PermissionCallback callback) {
        // The callback must not be null when every permission is already held, since it is then
        // called at once.
        permissionCallback = callback;
        permissionRequestCode = requestCode;

        List<String> deniedPermissions = new ArrayList<>();
        // Only permissions not yet granted are asked for; if all are held, onGranted runs at once
        // and no system dialog appears.
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(per);
            }
        }
        if (deniedPermissions.isEmpty()) {
            permissionCallback.onGranted();
        } else {
            // The result comes back through onRequestPermissionsResult, matched on the stored
            // request code.
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        }
    }

    /****************权限检查 end***********************************************************************************/


    public TextView getmRightText() {
        // Returns the right title view even while it is hidden.
        return rightTitleView;
    }

    public Toolbar getmToolBar() {
        return toolbar;
    }

    /***************************** 播放器相关 start *******************************************/

    public View getLayContainer() {
        // Returns the container's second child, or null if it has fewer than two.
        return contentContainer.getChildAt(1);
    }

    public StorySuspensionPlayView showBaseSuspensionPV() {
        // Registering on show keeps broadcasts flowing only while the floating view is visible;
        // hideBaseSuspensionPV undoes both.
        suspensionPlayView.setVisibility(View.VISIBLE);
        registerStoryReceiver();
        return suspensionPlayView;
    }

    public void hideBaseSuspensionPV() {
        suspensionPlayView.setVisibility(View.GONE);
        unregisterStoryReceiver();
    }

    private void registerStoryReceiver() {
        // Unregistering first means repeated shows never leave two receivers registered.
        unregisterStoryReceiver();
        storyReceiver = new StoryBroadcastReceiver(BaseActivity.this);
        IntentFilter mIntentFilter = new IntentFilter();
        // The receiver listens for two broadcast actions, both handled by StoryBroadcastReceiver.
        mIntentFilter.addAction("com.obdeno.story.StoryAudioService");
        mIntentFilter.addAction("new_story_action");
        registerReceiver(storyReceiver, mIntentFilter);
    }

    private void unregisterStoryReceiver() {
        // The null check lets onDestroy and hideBaseSuspensionPV both call this without a double
        // unregister.
        if (null != storyReceiver) {
            unregisterReceiver(storyReceiver);
            storyReceiver = null;
        }
    }

    public void showAlbumActionDialog(final StoryAudioInfo story, final PlayStoryReturn.Album album) {
        // Only album types 1, 2 and 10 raise a dialog; any other type shows nothing and leaves
        // isShowingAlbumDialog false.
        switch (album.getType()) {
            case 1://购买
            {
                DialogUtil.QbbDialog dialog = DialogUtil.createConfirmOnlyContentDialog(BaseActivity.this,
                        story.getTitle() + "所在专辑需要购买", "取消", "去购买");
                dialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isShowingAlbumDialog = false;
                        // A favorited story (isFavorite == 1) gets a remove-favorite request with
                        // its story id and type "1"; the response is ignored.
                        if (null != story.getStory() && story.getStory().getIsFavorite() == 1 && (album.getType() == 1 || album.getType() == 2)) {
                            RemoveFavoriteParam param = new RemoveFavoriteParam();
                            param.setItemid(new StringParam(story.getStoryId() + ""));
                            param.setType(new StringParam("1"));
                            ApiReqModel.common_favorite_remove(new HttpTask() {
                                @Override
                                public String getHttpTaskKey() {
                                    return "";
                                }
                            }, param, new ApiCallback<Void>(false) {
                                @Override
                                public void success(Void aVoid) {

                                }
                            });
                        }
                        // The story is removed from the play list. If the list becomes empty, the
                        // player stops and the floating view resets; otherwise the next story
                        // plays. A null list also leads to playNext.
                        StoryPlayer.removeStory(story.getStoryId());
                        if (null != StoryPlayer.getPlayList() && StoryPlayer.getPlayList().size() == 0) {
                            StoryPlayer.stop();
                            if (null != suspensionPlayView) {
                                suspensionPlayView.initData(null);
                            }
                        } else {
                            StoryPlayer.playNext(BaseActivity.this);
                        }
                        if (getIntent().getComponent() != null && getIntent().getComponent().getClassName().equals(StoryPlayActivity_.class.getName())) {
                            finish();
                        }
                    }
                });
                dialog.setOtherClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isShowingAlbumDialog = false;
                        // Opens the album's page by its id; the play screen then closes itself.
                        SpecialExtActivity.start(BaseActivity.this, album.getAlbumId());
                        if (getIntent().getComponent() != null && getIntent().getComponent().getClassName().equals(StoryPlayActivity_.class.getName())) {
                            finish();
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Set only after show, so the flag means a dialog is on screen.
                isShowingAlbumDialog = true;
            }
            break;
            case 2://邀请
            {
                // Same flow as type 1, with a different message.
                DialogUtil.QbbDialog dialog = DialogUtil.createConfirmOnlyContentDialog(BaseActivity.this,
                        story.getTitle() + "所在专辑需要邀请听", "取消", "去邀请");
                dialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isShowingAlbumDialog = false;
                        //如果是收藏了的则取消掉
                        if (null != story.getStory() && story.getStory().getIsFavorite() == 1 && (album.getType() == 1 || album.getType() == 2)) {
                            RemoveFavoriteParam param = new RemoveFavoriteParam();
                            param.setItemid(new StringParam(story.getStoryId() + ""));
                            param.setType(new StringParam("1"));
                            ApiReqModel.common_favorite_remove(new HttpTask() {
                                @Override
                                public String getHttpTaskKey() {
                                    return "";
                                }
                            }, param, new ApiCallback<Void>(false) {
                                @Override
                                public void success(Void aVoid) {

                                }
                            });
                        }
                        StoryPlayer.removeStory(story.getStoryId());
                        if (null != StoryPlayer.getPlayList() && StoryPlayer.getPlayList().size() == 0) {
                            StoryPlayer.stop();
                            if (null != suspensionPlayView) {
                                suspensionPlayView.initData(null);
                            }
                        } else {
                            StoryPlayer.playNext(BaseActivity.this);
                        }
                        if (getIntent().getComponent() != null && getIntent().getComponent().getClassName().equals(StoryPlayActivity_.class.getName())) {
                            finish();
                        }
                    }
                });
                dialog.setOtherClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isShowingAlbumDialog = false;
                        SpecialExtActivity.start(BaseActivity.this, album.getAlbumId());
                        if (getIntent().getComponent() != null && getIntent().getComponent().getClassName().equals(StoryPlayActivity_.class.getName())) {
                            finish();
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                isShowingAlbumDialog = true;
            }
            break;
            case 10://收藏
            {
                // Unlike types 1 and 2, no favorite removal runs here; the OK listener only
                // removes the story and moves playback on.
                DialogUtil.QbbDialog dialog = DialogUtil.createConfirmOnlyContentDialog(BaseActivity.this,
                        story.getTitle() + "所在专辑不在限免收听时段内\n你可以收藏专辑关注这个故事哦~", "取消", "去收藏");
                dialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isShowingAlbumDialog = false;
                        StoryPlayer.removeStory(story.getStoryId());
                        if (null != StoryPlayer.getPlayList() && StoryPlayer.getPlayList().size() == 0) {
                            StoryPlayer.stop();
                            if (null != suspensionPlayView) {
                                suspensionPlayView.initData(null);
                            }
                        } else {
                            StoryPlayer.playNext(BaseActivity.this);
                        }
                        if (getIntent().getComponent() != null && getIntent().getComponent().getClassName().equals(StoryPlayActivity_.class.getName())) {
                            finish();
                        }
                    }
                });
                dialog.setOtherClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isShowingAlbumDialog = false;
                        SpecialExtActivity.start(BaseActivity.this, album.getAlbumId());
                        if (getIntent().getComponent() != null && getIntent().getComponent().getClassName().equals(StoryPlayActivity_.class.getName())) {
                            finish();
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // As in the other cases, the flag is cleared by either button.
                isShowingAlbumDialog = true;
            }
            break;
        }
    }

    /************************** 播放器相关  end *******************************************/

    public static class bbasePhoneActivity extends GalleryBaseActivity {
    }
}

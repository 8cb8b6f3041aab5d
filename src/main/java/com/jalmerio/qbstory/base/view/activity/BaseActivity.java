/*
 * Base for the app's screens: it puts each subclass's content under a shared toolbar layout and
 * adds a loading dialog, empty, retry and loading state views, runtime permission requests,
 * screenshot feedback and playback prompts. onCreate inflates top_layout, sets up the toolbar,
 * runs the onBundleReady hook, and falls back to a state layout over the whole activity if the
 * hook attached none; the setContentView overloads then append subclass views to the layout's
 * container. onResume gives StoryAudioService a listener that raises the play-confirmation and
 * album dialogs, and onStop and onResume share App.appReady and App.startTime to detect a return
 * from the background. EventBus registration in onStart is undone in onDestroy, and screenshot
 * listening started on resume is stopped on pause.
 */
package com.jalmerio.qbstory.base.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdeno.common.log.LogUtils;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.ScreenshotMonitor;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.util.app.AppStateHelper;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.WebSchemeRedirect;
import com.jalmerio.qbstory.base.model.eventbus.WifiPlayStatusChangeEvent;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.model.data.PlayStoryReturn;
import com.jalmerio.qbstory.model.data.ret.CheckNewPrizeReturn;
import com.jalmerio.qbstory.model.eventbus.WeixinReturnEvent;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.StoryAudioService;
import com.jalmerio.qbstory.view.activity.AlbumDetailActivity;
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity;
import com.jalmerio.qbstory.view.activity.MainActivity;
import com.jalmerio.qbstory.view.activity.PhotoPickerActivity;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.widget.PlayerHorizontalExpandMenu;
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.qbstory.view.widget.statelayout.StateLayoutManager;
import com.jalmerio.qbstory.view.widget.statelayout.StateViewProvider;
import com.jalmerio.story.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 包含一个Toolbar的Activity
 */
public abstract class BaseActivity extends PhotoPickerActivity {
    /**
     * Set once the play-confirmation dialog is requested and cleared by either of its buttons, so
     * repeated service callbacks raise at most one dialog at a time.
     */
    private boolean wifiDialogShown = false;
    /**
     * True from just before an album dialog is shown until one of its buttons is pressed;
     * onResume's listener skips new album dialogs while it is set.
     */
    protected boolean albumDialogShowing = false;

    /**
     * Container inside top_layout that receives every view passed to the setContentView and
     * addContentView overrides.
     */
    private LinearLayout contentContainer;
    protected Toolbar toolbar;
    protected TextView titleView;
    private TextView rightTitleView;
    private ImageView userRightIconView;
    private View topLineView;
    /**
     * Reused by showLoading while it exists; dismissLoading nulls it after dismissing, so the next
     * showLoading builds a new dialog with its new message.
     */
    private CustomDialog loadingDialog;

    /**
     * Null until attachStateLayout runs, either from a subclass inside onBundleReady or as
     * onCreate's fallback; the state methods do nothing to the layout while it is null.
     */
    private StateLayoutManager stateLayout;
    protected TextView emptyPromptView;
    protected TextView messageView;

    /**
     * With these defaults, giftMode true and an empty giftId, onEvent requests no gift package.
     */
    private boolean giftMode = true;
    private String giftId = "";
    private String redirectUrl = "";

    protected CustomDialog progressDialog;
    protected PlayerHorizontalExpandMenu playerExpandMenu;
    private RelativeLayout playerExpandLayout;

    /**
     * Only the callback of the latest requestPermissions call is kept; an earlier pending
     * request's callback is replaced.
     */
    private PermissionCallback permissionCallback;
    /**
     * Compared with the code in onRequestPermissionsResult so results for other request codes are
     * ignored.
     */
    private int permissionRequestCode;

    protected ScreenshotMonitor screenShotHelper;
    /**
     * Subclasses can set this false before onResume to skip the storage permission check and
     * screenshot listening.
     */
    protected boolean checkStoragePermission = true;
    /**
     * Once the storage request is denied, onResume stops asking again for the life of this
     * activity instance.
     */
    private boolean storagePermissionDenied = false;

    /**
     * Builds the play-confirmation dialog for info; the two buttons set opposite values of
     * Constant's play flag, and only one of them starts playback.
     */
    private void showWifiPlayDialog(final StoryAudioInfo info) {
        final CustomDialog dialog = DialogFactory.createConfirmDialog(this, Constant.NetNotifyTitle.PLAY.value, "取消", "继续播放");
        dialog.setConfirmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button stores true, dismisses, and closes the screen only when this
                // activity was launched for AudioPlayerActivity; getComponent is null for an
                // implicit intent, so the check guards it.
                Constant.setWifiPlayConstant(true);
                dialog.dismiss();
                wifiDialogShown = false;
                if (getIntent().getComponent()!=null&&getIntent().getComponent().getClassName().equals(AudioPlayerActivity.class.getName()))
                finish();
            }
        });
        dialog.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button stores false, plays info through the application context, and posts
                // a sticky event so subscribers that register later still receive the status
                // change.
                Constant.setWifiPlayConstant(false);
                AudioModel.execPlay(App.getInstance(), info);
                de.greenrobot.event.EventBus.getDefault().postSticky(new WifiPlayStatusChangeEvent());
                dialog.dismiss();
                wifiDialogShown = false;
            }
        });
        // Outside touches cannot dismiss the dialog, so wifiDialogShown is only reset through the
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /*
    onCreate时初始化Toolbar组件
     */
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        rightTitleView = (TextView) findViewById(R.id.rightTitle);
        userRightIconView = (ImageView) findViewById(R.id.userRightIcon);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // topLineView is looked up in onCreate before initToolbar runs; the top line is shown
            // only when an action bar exists.
            topLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启屏幕截屏图片监听
     */
    protected void startScreenshotListening() {
        // Each call makes a new monitor and replaces the field, so each resume gets a fresh one;
        // onPause and onDestroy stop the current one.
        screenShotHelper = ScreenshotMonitor.newInstance(this);
        screenShotHelper.setListener(new ScreenshotMonitor.OnScreenshotListener() {
            @Override
            public void onShot(String imagePath) {
                // Each captured screenshot opens a feedback dialog built with the image path.
                LogUtil.d("imagePath=" + imagePath);
                CustomDialog dialog = DialogFactory.createFeedbackScreenshotDialog(BaseActivity.this, imagePath);
                dialog.show();
            }
        });
        screenShotHelper.startListen();
    }

    /**
     * Hook called from onCreate after the toolbar is set up and before the default state layout;
     * subclasses set their content and may call attachStateLayout here with their own target.
     */
    protected void onBundleReady(Bundle bundle) {

    }

    /**
     * Makes view close the screen on click, so finish's slide-out animation applies; a null view
     * is ignored.
     */
    protected void bindBackClick(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Result of requestPermissions: onGranted when all asked permissions are or become granted,
     * onDenied when any result is refused.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * Wraps a single permission into the array form; rationale is passed along unchanged.
     */
    protected void requestPermission(BaseActivity context, String permission, CharSequence rationale, final int requestCode, @NonNull final PermissionCallback callback) {
        requestPermissions(context, new String[] { permission }, rationale, requestCode, callback);
    }

    /**
     * Saves callback and code first, because the all-granted path calls the callback right away
     * and the system result arrives later in onRequestPermissionsResult.
     */
    protected void requestPermissions(final BaseActivity context, final String[] permissions, CharSequence rationale, final int requestCode, @NonNull final PermissionCallback callback) {
        this.permissionCallback = callback;
        permissionRequestCode = requestCode;
        // 没有授权的权限
        List<String> unsatisfied = new ArrayList<>();
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                unsatisfied.add(per);
            }
        }

        // 权限都已经有了，那么直接调用成功方法
        if (unsatisfied.isEmpty()) {
            // Already-granted permissions call onGranted synchronously, with no system prompt.
            permissionCallback.onGranted();
            return;
        }

        // Only missing permissions are asked for; for example, with [A, B] where A is already
        // granted, only [B] is requested and grantResults holds one entry.
        ActivityCompat.requestPermissions(context, unsatisfied.toArray(new String[unsatisfied.size()]), requestCode);
    }

    /**
     * Shows a dialog for a story whose album blocks playback; bean's type picks the text, and
     * every handled type wires the same two actions.
     */
    protected void showAlbumActionDialog(final StoryAudioInfo info, final PlayStoryReturn.AlbumBean bean) {
        String title = info.getTitle();
        CustomDialog dialog = null;
        View.OnClickListener cancelLis = null;
        // Types 1, 2 and 10 get a dialog; type 1 and 2 differ only in wording.
        switch (bean.getType()) {
            case 1: {
                title = title + "所在专辑需要购买";
                dialog = DialogFactory.createConfirmDialog(this, title, "取消", "去购买");
                final CustomDialog current = dialog;
                dialog.setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        current.dismiss();
                        albumDialogShowing = false;
                        AudioModel.removeAudioFromPlaylist(info.getStoryId(), info.getVersionId(), info.getVoiceId());
                        // Removing the blocked story may empty the playlist: then playback stops
                        // and the player screen closes; otherwise the next item plays. A null
                        // playlist takes the execNext branch.
                        if (AudioModel.getPlayList() != null && AudioModel.getPlayList().size() == 0) {
                            AudioModel.clearCurrentAudioInfoAndStop();
                            if (getIntent().getComponent()!=null&&getIntent().getComponent().getClassName().equals(AudioPlayerActivity.class.getName()))
                            finish();
                        } else {
                            AudioModel.execNext(BaseActivity.this);
                        }
                    }
                });
                cancelLis = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        current.dismiss();
                        albumDialogShowing = false;
                        // The other button leaves playback alone and opens the album's detail
                        // screen, closing the player screen if this is it.
                        AlbumDetailActivity.Companion.start(BaseActivity.this, bean.getAlbumId());
                        if (getIntent().getComponent()!=null&&getIntent().getComponent().getClassName().equals(AudioPlayerActivity.class.getName()))
                        finish();
                    }
                };
            }
            break;
            case 2:
                title = title + "所在专辑需要邀请听";
                dialog = DialogFactory.createConfirmDialog(this, title, "取消", "去邀请");
                final CustomDialog current = dialog;
                dialog.setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        current.dismiss();
                        albumDialogShowing = false;
                        AudioModel.removeAudioFromPlaylist(info.getStoryId(), info.getVersionId(), info.getVoiceId());
                        if (AudioModel.getPlayList() != null && AudioModel.getPlayList().size() == 0) {
                            AudioModel.clearCurrentAudioInfoAndStop();
                            if (getIntent().getComponent()!=null&&getIntent().getComponent().getClassName().equals(AudioPlayerActivity.class.getName()))
                            finish();
                        } else {
                            AudioModel.execNext(BaseActivity.this);
                        }
                    }
                });
                cancelLis = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        current.dismiss();
                        albumDialogShowing = false;
                        AlbumDetailActivity.Companion.start(BaseActivity.this, bean.getAlbumId());
                        if (getIntent().getComponent()!=null&&getIntent().getComponent().getClassName().equals(AudioPlayerActivity.class.getName()))
                        finish();
                    }
                };
                break;
            case 10:
                title = title + "所在专辑不在限免收听时段内\n" +
                        "你可以收藏专辑关注这个故事哦~";
                dialog = DialogFactory.createConfirmDialog(this, title, "取消", "去收藏");
                final CustomDialog current2 = dialog;
                dialog.setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        current2.dismiss();
                        albumDialogShowing = false;
                        AudioModel.removeAudioFromPlaylist(info.getStoryId(), info.getVersionId(), info.getVoiceId());
                        if (AudioModel.getPlayList() != null && AudioModel.getPlayList().size() == 0) {
                            AudioModel.clearCurrentAudioInfoAndStop();
                            if (getIntent().getComponent()!=null&&getIntent().getComponent().getClassName().equals(AudioPlayerActivity.class.getName()))
                            finish();
                        } else {
                            AudioModel.execNext(BaseActivity.this);
                        }
                    }
                });
                cancelLis = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        current2.dismiss();
                        albumDialogShowing = false;
                        AlbumDetailActivity.Companion.start(BaseActivity.this, bean.getAlbumId());
                        if (getIntent().getComponent()!=null&&getIntent().getComponent().getClassName().equals(AudioPlayerActivity.class.getName()))
                        finish();
                    }
                };
                break;
            default:
                // Any other type returns before albumDialogShowing is set, so no flag is left
                // raised.
                return;
        }

        // Outside touches are disabled so the dialog ends only through a button, which is where
        // albumDialogShowing is reset.
        dialog.setCancelOnClickListener(cancelLis);
        dialog.setCanceledOnTouchOutside(false);
        albumDialogShowing = true;
        dialog.show();
    }

    /**
     * Creates the state layout over obj; each layout id comes from the subclass getter, with 0
     * meaning the base layout, and the bind calls route to this activity's overridable binders.
     */
    protected void attachStateLayout(Object obj) {
        stateLayout = StateLayoutManager.create(obj, new StateViewProvider() {
            @Override
            public int retryLayoutId() {
                // For example, a subclass returning 0 from getRetryLayoutId gets
                // R.layout.base_retry.
                return getRetryLayoutId() == 0 ? R.layout.base_retry : getRetryLayoutId();
            }

            @Override
            public void bindRetryView(View retry) {
                BaseActivity.this.bindRetryView(retry);
            }

            @Override
            public int emptyLayoutId() {
                return getEmptyLayoutId() == 0 ? R.layout.base_empty : getEmptyLayoutId();
            }

            @Override
            public void bindEmptyView(View empty) {
                BaseActivity.this.bindEmptyView(empty);
            }

            @Override
            public int loadingLayoutId() {
                return getLoadingLayoutId() == 0 ? R.layout.base_loading : getLoadingLayoutId();
            }
        });
    }

    /**
     * 空页面提示语
     */
    public void setEmptyPrompt(String prompt) {
        // Works only after bindEmptyView has found the prompt view; before the empty layout is
        // inflated the call is a no-op.
        if (emptyPromptView != null) {
            emptyPromptView.setText(prompt);
        }
    }

    /**
     * rightTitleView comes from initToolbar, so this needs onCreate to have run.
     */
    public void setRightTitle(String title, int color) {
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(title);
        rightTitleView.setTextColor(color);
    }

    /**
     * On API 23 and up the light status bar flag is applied; isDark only chooses the value given
     * to setExtraFlags, the dark-mode flag when true or 0 when false, with that flag as the mask.
     */
    public void setStatusBarDark(boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so any other system UI flags set
            // earlier on the decor view are cleared here.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            try {
                Class clazz = getWindow().getClass();
                // The reflective lookup only succeeds where that window class exists; elsewhere
                // the exception is swallowed and only the flag above applies.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(getWindow(), isDark ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Redirected into contentContainer so added views sit under the toolbar instead of over the
     * whole window.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);
    }

    /**
     * Uses request code 100 and the path through onRequestPermissionsResult; granting starts
     * screenshot listening.
     */
    protected void requestStoragePermission() {
        requestPermission(this, Constant.PERMISSONURL.READ_EXTERNAL_STORAGE.value, "", 100, new PermissionCallback() {
            @Override
            public void onGranted() {
                startScreenshotListening();
            }

            @Override
            public void onDenied() {
                // Stops onResume from asking again; the toast is skipped when Constant's launcher
                // permission flag is set.
                storagePermissionDenied = true;
                if (!Constant.getLancherPermission()) {
                    ToastUtil.show(Constant.PERMISSONURL.READ_EXTERNAL_STORAGE.errorMsg);
                }
            }
        });
    }

    /**
     * Stores the message view for setMessage and wires the retry button: it switches the state
     * layout to loading, then calls onRetry.
     */
    protected void bindRetryView(View retry) {
        if (retry != null) {
            messageView = retry.findViewById(R.id.tvBaseMsg);
            retry.findViewById(R.id.tvButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // stateLayout is set by the time a retry view exists, since this binder runs
                    // from the provider attachStateLayout created.
                    stateLayout.showLoading();
                    onRetry();
                }
            });
        }
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Returns the shared dialog; an existing one keeps its first message, for example
     * showLoading("A") then showLoading("B") while A is up still shows A.
     */
    public CustomDialog showLoading(String message) {
        if (null == loadingDialog) {
            loadingDialog = DialogFactory.createProgressDialog(this, message);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // A showing dialog is not shown again, and nothing is shown on a finishing activity.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            // The show is posted through runOnUiThread, so callers on background threads, such as
            // API callbacks, can use this.
            runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.show();
                }
            }));
        }
        return loadingDialog;
    }

    /**
     * playerExpandLayout is found in onCreate; a finishing activity is left unchanged.
     */
    public void showPlayerExpandMenu() {
        if (!isFinishing()) {
            playerExpandLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the prompt view that setEmptyPrompt writes to.
     */
    protected void bindEmptyView(View empty) {
        if (empty != null) {
            emptyPromptView = (TextView) empty.findViewById(R.id.baseEmptyPrompt);
        }
    }

    /**
     * 0 selects the base retry layout; subclasses return their own id to replace it.
     */
    protected int getRetryLayoutId() {
        return 0;
    }

    /**
     * Getting the icon also makes it visible, unless the activity is finishing.
     */
    public ImageView getUserRightIcon() {
        if (!isFinishing()) {
            userRightIconView.setVisibility(View.VISIBLE);
        }
        return userRightIconView;
    }

    public void setToolbarTitle(String message) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(message);
    }

    public void setRightTitleText(String text) {
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(text);
    }

    /**
     * 0 selects the base empty layout in attachStateLayout.
     */
    protected int getEmptyLayoutId() {
        return 0;
    }

    /**
     * A logged-in user's request shows the loading dialog from start to stop; a logged-out user is
     * sent to the login screen instead.
     */
    protected void requestGiftPackage(final String packageId) {
        if (AppUtil.isLogin()) {
            ApiHelper.getApi().getGiftPackage(packageId, new ApiCallback<CheckNewPrizeReturn>() {
                @Override
                public void error(String code, String message) {
                    String errorStr;
                    // Error code "203" maps to the already-claimed message; any other code, null
                    // included, gives the generic failure toast.
                    if ((TextUtils.equals(code, "203"))) {
                        errorStr = "您已领取过该礼包";
                    } else {
                        errorStr = "礼包领取失败";
                    }
                    ToastUtil.show(errorStr);
                }

                @Override
                public void start() {
                    showLoading("正在领取...");
                }

                @Override
                public void stop() {
                    dismissLoading();
                }

                @Override
                public void success(CheckNewPrizeReturn data) {
                }
            });
        } else {
            LoginActivity.starter.start(this);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Only logs the class name when the instance is collected.
        super.finalize();
        LogUtils.log("finalize in " + getClass().getName());
    }

    @Override
    public void finish() {
        // Pairs with startActivity's slide-in animation: closing slides the old screen out to the
        // right.
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 0 selects the base loading layout.
     */
    protected int getLoadingLayoutId() {
        return 0;
    }

    /**
     * Called by the retry button after the loading state is shown; subclasses put their reload in
     * onRetryAction.
     */
    public void onRetry() {
        onRetryAction();
    }

    protected void onRetryAction() {

    }

    /**
     * The content, empty and retry states also close the loading dialog; showLoadingState does not
     * touch it.
     */
    protected void showEmptyState() {
        if (stateLayout != null) {
            Log.e(getClass().getSimpleName(), "showEmpty");
            stateLayout.showEmpty();
        }
        dismissLoading();
    }

    protected void showContentState() {
        if (stateLayout != null) {
            Log.e(getClass().getSimpleName(), "showContent");
            stateLayout.showContent();
        }
        dismissLoading();
    }

    protected void showLoadingState() {
        if (stateLayout != null) {
            Log.e(getClass().getSimpleName(), "showLoading");
            stateLayout.showLoading();
        }
    }

    /**
     * The first load's loading dialog, as AccountSafeActivity shows it; dismissLoading, or the
     * content, empty or retry state that the load ends in, closes it.
     */
    public void showLoading3() {
        showLoading("加载中...");
    }

    protected void showRetryState() {
        if (stateLayout != null) {
            Log.e(getClass().getSimpleName(), "showRetry");
            stateLayout.showRetry();
        }
        dismissLoading();
    }

    /**
     * Colors the status bar with colorPrimary at alpha 0 and then requests dark status bar text.
     */
    public void applyStatusBarStyle() {
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 0);
        setStatusBarDark(true);
    }

    public void dismissLoading() {
        // Posted to the UI thread like showLoading; a dialog that exists but is not showing is
        // kept and reused by the next showLoading.
        runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView is used because this class's override adds into contentContainer,
        // which does not exist until top_layout is inflated.
        super.setContentView(R.layout.top_layout);
        contentContainer = (LinearLayout) findViewById(R.id.layContainer);
        topLineView = findViewById(R.id.topLine);
        playerExpandMenu = (PlayerHorizontalExpandMenu) findViewById(R.id.layout_player_expand_menu);
        playerExpandLayout = findViewById(R.id.ll_player_expand_menu);
        // Needs topLineView, looked up just above.
        initToolbar();
        onBundleReady(savedInstanceState);
        // If onBundleReady already attached a state layout this is skipped; otherwise the whole
        // activity becomes the target and starts in the content state.
        if (stateLayout == null) {
            attachStateLayout(this);
            showContentState();
        }
        // Pairs with App.finishActivity in onDestroy.
        App.getInstance().pushActivity(this);
        applyStatusBarStyle();
    }

    @Override
    protected void onDestroy() {
        // This is queued before super.onDestroy while the window still exists.
        dismissLoading();
        super.onDestroy();

        // Undoes the registration done in onStart.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        App.getInstance().finishActivity(this);
        if (screenShotHelper != null) {
            screenShotHelper.stopListen();
        }
    }

    /**
     * 处理微信返回事件
     */
    public void onEvent(WeixinReturnEvent event) {
        // Every live BaseActivity is registered, so each receives the event, but only acts while
        // MainActivity is on top, and only for return code 0.
        if (App.getInstance().getTopActivity() instanceof MainActivity) {
            if (event == null || event.getReturnCode() != 0) {
                return;
            }
            // Gift mode claims giftId when it is non-empty; otherwise redirectUrl is passed to the
            // web scheme handler.
            if (giftMode) {
                if (!TextUtils.isEmpty(giftId)) {
                    requestGiftPackage(giftId);
                }
            } else {
                if (redirectUrl != null) {
                    WebSchemeRedirect.INSTANCE.handleWebClick(this, redirectUrl, false);
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The home item is the up arrow enabled in initToolbar and is treated as Back.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
        } catch (Exception e) {

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the audio service the host paused, records the pause for analytics, and stops
        // screenshot listening until the next resume.
        StoryAudioService.Companion.onHostPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        if (screenShotHelper != null) {
            screenShotHelper.stopListen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result for the latest request code counts. An empty result array, as when the
        // request is interrupted, calls neither callback. onGranted runs only when every asked
        // permission was granted.
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Screen size is recorded only once, while the stored width is still 0.
        if (AppConfig.DeviceConfig.WIDTH == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            AppConfig.DeviceConfig.WIDTH = dm.widthPixels;
            AppConfig.DeviceConfig.HEIGHT = dm.heightPixels;
        }
        if (checkStoragePermission) {
            // Without the permission a request is made, unless it was already denied, and
            // listening starts from onGranted; with it, listening starts right away.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (!storagePermissionDenied) {
                    requestStoragePermission();
                }
            } else {
                startScreenshotListening();
            }
        }

        // appReady is cleared in onStop when the app leaves the foreground; the first
        // non-lock-screen resume after that marks it ready again.
        if (!App.appReady) {
            // This return also skips the OnNeedBuyListener setup below for lock screen activities.
            if (getClass().getName().contains("LockScreenActivity"))
                return;
            LogUtil.i("baseActivity onResume = " + App.appReady);
            App.appReady = true;
            AppStateHelper.onForeground(this, 0);
            // startTime was stamped in onStop; for example, a return 150000 ms later exceeds
            // 120000 ms (2 minutes) and calls the onAppForeground hook.
            long cha = System.currentTimeMillis() - App.startTime;
            App.startTime = 0;
            if (cha > 2 * 60 * 1000) {
                onAppForeground();
            }
        }

        // Each resume installs a listener bound to this activity, so purchase prompts come from
        // the screen resumed most recently.
        StoryAudioService.Companion.setOnNeedBuyListener(new StoryAudioService.OnNeedBuyListener() {
            @Override
            public void onStoryNeedBuy(StoryAudioInfo info) {
                if (!wifiDialogShown) {
                    if (!isFinishing()) {
                        showWifiPlayDialog(info);
                    }
                    // The flag is set even when the activity is finishing and no dialog appears.
                    wifiDialogShown = true;
                }
            }

            @Override
            public void onAlbumNeedBuy(StoryAudioInfo info, PlayStoryReturn.AlbumBean bean) {
                // Suppressed while an album dialog is up or the activity is finishing.
                if (!albumDialogShowing && !isFinishing()) {
                    showAlbumActionDialog(info, bean);
                }
            }
        });
        if (playerExpandMenu != null) {
        }
    }

    protected void onAppForeground() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The registration check keeps repeated onStart calls from registering twice.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that leaves no foreground process for this package starts the background
        // timer that onResume reads.
        if (!isAppOnForeground()) {
            App.appReady = false;
            App.startTime = System.currentTimeMillis();
        }
    }

    /**
     * Scans running processes for one named like this package at IMPORTANCE_FOREGROUND; a null
     * process list counts as background.
     */
    public boolean isAppOnForeground() {
        android.app.ActivityManager am = (android.app.ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_MODERATE and higher levels, such as TRIM_MEMORY_COMPLETE, release the app's
        // memory; lower levels like TRIM_MEMORY_UI_HIDDEN do nothing extra.
        if (level >= TRIM_MEMORY_MODERATE) {
            App.getInstance().releaseMemory();
        }
    }

    /**
     * Like initToolbar's setup but with the up arrow turned off.
     */
    protected void resetActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hiding the bar also hides the line under it.
            getSupportActionBar().hide();
            topLineView.setVisibility(View.GONE);
        }
    }

    public void hideTopLine() {
        if (topLineView != null) {
            topLineView.setVisibility(View.GONE);
        }
    }

    public TextView getRightTitleView() {
        return rightTitleView;
    }

    /**
     * Inflated against contentContainer for its layout params but added by hand; each call
     * appends, so two calls stack both views in the container.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentContainer.addView(LayoutInflater.from(this).inflate(layoutResID,
                contentContainer, false));
    }

    @Override
    public void setContentView(View view) {
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // The action bar's own title is disabled in initToolbar, so titles go to the custom title
        // view.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start slides the new screen in from the right, matching finish's reverse
        // animation.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    @RequiresApi(16)
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Same transition for starts that expect a result.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}

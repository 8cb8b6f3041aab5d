/*
 * Runs the settings screen: a Wi-Fi playback switch, cache size and clearing, sharing, about,
 * feedback, account and a login/logout label. initViews binds the views and click handlers,
 * creates CachePresenter, starts the cache-size calculation and sets the switch before attaching
 * its listener. The activity registers for sticky EventBus delivery in onStart and unregisters in
 * onDestroy. Its onEvent methods refresh the switch and the cache size, and consume third-party
 * share returns. Among the PaymentView methods, showError writes the cache size, hideLoading shows
 * the clearing indicator, and showEmpty wipes WebView cookies and storage and then dismisses it.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.obdeno.common.popup.view.SlideFormPopup;
import com.obdeno.common.share.ShareChannel;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.IntentUtils;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.RedPointControlManager;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent;
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent;
import com.jalmerio.qbstory.base.model.eventbus.WifiPlayStatusChangeEvent;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.data.ShareInfo;
import com.jalmerio.qbstory.model.eventbus.CacheSizeEvent;
import com.jalmerio.qbstory.model.eventbus.TencentReturnEvent;
import com.jalmerio.qbstory.model.eventbus.WeiboReturnEvent;
import com.jalmerio.qbstory.model.eventbus.WeixinReturnEvent;
import com.jalmerio.qbstory.model.util.QbtUtil;
import com.jalmerio.qbstory.presenter.CachePresenter;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.story.R;

public class SetActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, PaymentView {
    /**
     * Created in initViews just before the first calculateCacheSize call; onClick reuses it for
     * clearing the cache and for logout.
     */
    private CachePresenter settingsPresenter;
    /**
     * Built with this activity when the field is initialised; onActivityResult hands every
     * activity result to it.
     */
    private ShareHelper resultHelper = new ShareHelper(this);
    /**
     * Normally true. onEvent(WifiPlayStatusChangeEvent) lowers it to false only around
     * refreshWifiSwitch, and the switch listener treats false as one change to skip and sets it
     * back to true.
     */
    private boolean ignoreWifiChange = true;
    /**
     * Gate for the three return handlers: while it is true they return at once, and a handler that
     * gets past it sets it back to true, so each return is handled at most once.
     */
    private boolean ignoreThirdPartyReturn = true;


    private SwitchCompat wifiSwitch;
    private TextView cacheSizeText;
    private TextView loginOutText;
    private TextView clearCacheText;

    /**
     * Turning the switch on saves the setting at once; turning it off asks first. Confirm saves
     * false, and the switch is already off, so no further callback fires. Cancel saves true and
     * re-checks the switch through refreshWifiSwitch, which fires this listener again with
     * isChecked true and saves true a second time.
     */
    private CompoundButton.OnCheckedChangeListener wifiSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // a change caused by refreshWifiSwitch() after WifiPlayStatusChangeEvent is skipped once
            if (!ignoreWifiChange) {
                ignoreWifiChange = true;
                return;
            }

            if (isChecked) {
                Constant.setWifiPlayConstant(true);
            } else {
                final CustomDialog dialog = DialogFactory.createConfirmDialog(SetActivity.this, Constant.NetNotifyTitle.SET.value, "关闭", "取消");
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Constant.setWifiPlayConstant(false);
                        refreshWifiSwitch();
                    }
                });

                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constant.setWifiPlayConstant(true);
                        refreshWifiSwitch();
                        dialog.dismiss();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    };

    /**
     * Local half of logout, run after settingsPresenter.logout(). Red-point data is cleared before
     * AllNoticeEvent is posted and user info before LoginOutEvent, so receivers of each sticky
     * event, including ones that register later, read the already-cleared state.
     */
    private void resetLoginState() {
        RedPointControlManager.Companion.getInstance().clearAllData();
        de.greenrobot.event.EventBus.getDefault().postSticky(new AllNoticeEvent());
        UserInfoModel.clearUserInfo();
        de.greenrobot.event.EventBus.getDefault().postSticky(new LoginOutEvent());
        loginOutText.setText(getResources().getString(R.string.loginAgain));
        loginOutText.setTextColor(getResources().getColor(R.color.common_orange));
    }


    public static void start(Context context) {
        com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Set_Up_Click.value());
        IntentUtils.startActivity(context, SetActivity.class, false, null);
    }


    /**
     * Mirrors the saved flag onto the switch. setChecked fires the listener only when the checked
     * state actually changes.
     */
    private void refreshWifiSwitch() {
        if (Constant.getWifiPlayConstant()) {
            wifiSwitch.setChecked(true);
        } else {
            wifiSwitch.setChecked(false);
        }
    }


    /**
     * Writes the given text to the cache-size label. Posting through runOnUiThread lets callers on
     * any thread use it; onEvent(CacheSizeEvent) passes it the size after StringUtil.format.
     */
    @Override
    public void showError(final String size) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cacheSizeText.setText(size);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultHelper != null) {
            resultHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlShare:
                // The share has a fixed title, description and web URL, is offered on every
                // channel (ShareChannel.ALL) and is sent as a URL share.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle("亲宝听，宝宝爱听的都在这里");
                shareInfo.setDescription("国内外最优质的儿童故事，随你听^_^");
                shareInfo.setUrl("http://m.storyshare.example/vue/");
                QbtUtil.INSTANCE.shareStory(ShareChannel.ALL, shareInfo, "分享", this, Constant.ShareType.URL);
                break;
            case R.id.rl_account:
                AccountSafeActivity.Companion.launch(this);
                break;
            case R.id.rl_about:
                Log.i("hhh---", "http://m.storyapp.example/help/about.php?ver=" + AppConfig.APIConfig.VERSION);
                ActivityWebActivity.Companion.open(SetActivity.this, "http://m.storyapp.example/help/about.php?ver=" + AppConfig.APIConfig.VERSION, "");
                break;
            case R.id.rl_clear_ache:
                settingsPresenter.clearCache();
                break;
            case R.id.rlFeedBack:
                FeedBackActivity.Companion.start(SetActivity.this);
                break;
            case R.id.setLoginOutTv:
                // The trimmed label text picks the action, so it must match the exact strings
                // onResume writes: 退出登录 opens a logout confirmation, 立即登录 opens login, and any
                // other text does nothing.
                String string = loginOutText.getText().toString().trim();
                if (string.equals("退出登录")) {
                    final SlideFormPopup popup = new SlideFormPopup(SetActivity.this);
                    popup.setButtonTexts("退出登录不会删除任何历史数据", "退出登录", "取消");
                    popup.getButton2().setTextColor(Color.RED);
                    // The first button carries the explanatory note and is disabled, so it cannot
                    // be clicked.
                    popup.getButton1().setEnabled(false);

                    popup.setListener(new SlideFormPopup.ButtonClickListener() {
                        @Override
                        public void onButtonClick(int button) {
                            // Only index 1 logs out, first through the presenter's logout and then
                            // through resetLoginState; any other index does nothing here.
                            switch (button) {
                                case 1:
                                    settingsPresenter.logout();
                                    resetLoginState();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                    popup.show();
                } else if (string.equals("立即登录")) {
                    LoginActivity.starter.start(SetActivity.this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Clearing ignoreWifiChange first makes the switch listener skip the checked change this
     * refresh may cause, instead of saving again or opening the off-confirmation dialog. Setting
     * it back afterwards covers the case where the state was already right and no callback ran.
     */
    public void onEvent(WifiPlayStatusChangeEvent event) {
        ignoreWifiChange = false;
        refreshWifiSwitch();
        ignoreWifiChange = true;
    }

    public void onEvent(CacheSizeEvent event) {
        String size = event.getSizeStr();
        String cacheSize = StringUtil.format(size);
        showError(cacheSize);
    }

    /**
     * Consumes the return through the ignoreThirdPartyReturn gate. A null event is skipped only
     * after the gate is reset, and return code 0 leads to no further action.
     */
    public void onEvent(TencentReturnEvent event) {
        if (ignoreThirdPartyReturn) {
            return;
        }

        ignoreThirdPartyReturn = true;

        if (event == null) {
            return;
        }
        switch (event.getReturnCode()) {
            case 0:
                break;

        }
    }

    /**
     * Same consume-once gate as the other return handlers; the gate is reset before the null
     * check.
     */
    public void onEvent(WeiboReturnEvent event) {
        if (ignoreThirdPartyReturn) {
            return;
        }

        ignoreThirdPartyReturn = true;

        if (event == null) {
            return;
        }
        switch (event.getReturnCode()) {
            case 0:
                break;

        }
    }

    /**
     * Same consume-once gate; codes 0 and -4 are matched, but both end without further action.
     */
    @Override
    public void onEvent(WeixinReturnEvent event) {
        if (ignoreThirdPartyReturn) {
            return;
        }

        ignoreThirdPartyReturn = true;

        if (event == null) {
            return;
        }
        switch (event.getReturnCode()) {
            case 0:
                break;

            case -4:
                break;

        }
    }

    /**
     * Returning false leaves the long press unconsumed, so it is not marked as handled.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about:
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Sets the login label each time the screen comes to the foreground. An empty nickname gives
     * 立即登录. Any other value gives 退出登录, including null, because ("").equals(null) is false.
     */
    @Override
    public void onResume() {
        super.onResume();


            if (("").equals(UserInfoModel.getUserNick())) {
                loginOutText.setText("立即登录");
            } else {
                loginOutText.setText("退出登录");
            }
            loginOutText.setTextColor(getResources().getColor(R.color.common_orange));
    }

    /**
     * onStart runs on every return to the foreground, but unregistering happens only in onDestroy,
     * so the isRegistered check prevents a second registration. registerSticky also delivers at
     * once the latest sticky event of each type handled here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().registerSticky(this);
        }
    }

    /**
     * The switch is set from the saved flag before its listener is attached, so the initial state
     * neither saves anything nor opens the confirmation dialog.
     */
    public void initViews() {
        setToolbarTitle("设置");
        clearCacheText = findViewById(R.id.clearAche);
        cacheSizeText = findViewById(R.id.inputClearAche);
        loginOutText = findViewById(R.id.setLoginOutTv);
        settingsPresenter = new CachePresenter(this);
        settingsPresenter.calculateCacheSize();


        wifiSwitch = findViewById(R.id.wifiSwitch);
        wifiSwitch.setChecked(Constant.getWifiPlayConstant());
        wifiSwitch.setOnCheckedChangeListener(wifiSwitchListener);

        findViewById(R.id.rlShare).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnLongClickListener(this);
        findViewById(R.id.rl_clear_ache).setOnClickListener(this);
        findViewById(R.id.rlFeedBack).setOnClickListener(this);
        findViewById(R.id.setLoginOutTv).setOnClickListener(this);
        findViewById(R.id.rl_account).setOnClickListener(this);


    }

    @Override
    public void showLoading() {

    }

    /**
     * Shows the loading indicator with the clearing message; showEmpty dismisses it.
     */
    @Override
    public void hideLoading() {
        showLoading("清理中...");
    }

    /**
     * On API 21 and above, session cookies and all cookies are removed and then flushed. Below
     * that, all cookies are removed and written out through CookieSyncManager, which the
     * createInstance call at the top makes available. Web storage is wiped in both cases before
     * the indicator is dismissed.
     */
    @Override
    public void showEmpty() {
        CookieSyncManager.createInstance(this);
        CookieManager instance = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.removeSessionCookies(null);
            instance.removeAllCookie();
            instance.flush();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                instance.removeSessionCookies(null);
            }
            instance.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        WebStorage.getInstance().deleteAllData();
        dismissLoading();
    }


}

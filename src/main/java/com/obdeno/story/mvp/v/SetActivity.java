/*
 * Runs the settings screen: a Wi-Fi playback switch that asks for confirmation before turning off,
 * cache clearing through SetPresenter, links to about, feedback and network test pages, app
 * sharing with an analytics count of successes, and login or logout. Layout clicks arrive in
 * clickListener and longClickListener, which branch on the view id. EventBus is registered in
 * onStart and unregistered in onDestroy, and the onEvent methods update the message text, the
 * switch and the share counting. Two flags coordinate callbacks: ignoreCheckChange lets one switch
 * change skip the listener, and waitingShareResult lets only the first share callback after a
 * channel is picked be counted.
 */
package com.obdeno.story.mvp.v;

import android.content.Intent;
import android.graphics.Color;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obdeno.common.share.ShareChannel;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.AppConfig;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.Navigator;
import com.obdeno.story.StoryPlayer;
import com.obdeno.story.c.LogoutEvent;
import com.obdeno.story.c.MessageEvent;
import com.obdeno.story.event.PlayListUpdateEvent;
import com.obdeno.story.event.ShareCallbackEvent;
import com.obdeno.story.c.ShareFinishEvent;
import com.obdeno.story.c.ShareSuccessEvent;
import com.obdeno.story.mvp.presenter.SetPresenter;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.view.DialogUtil;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

public class SetActivity extends BaseActivity implements SetView {

    TextView messageTv, loginTv;
    SwitchCompat wifiSwitch;
    /**
     * onActivityResult forwards every result to this helper.
     */
    private ShareHelper shareHelper = new ShareHelper(this);
    SetPresenter presenter;

    /**
     * When ignoreCheckChange is false, the change is swallowed and the flag reset to true, so only
     * one change is skipped. Turning the switch on saves true at once; turning it off opens a
     * confirm dialog that touching outside cannot dismiss, and the setting becomes false only when
     * OK is pressed.
     */
    private CompoundButton.OnCheckedChangeListener wifiCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!ignoreCheckChange) {
                ignoreCheckChange = true;
                return;
            }
            if (isChecked) {
                Constant.setWifiPlayConstant(true);
            } else {
                final DialogUtil.QbbDialog dialog = DialogUtil.createConfirmOnlyContentDialog(SetActivity.this, Constant.NetNotifyTitle.SET.value, "关闭", "取消");
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Constant.setWifiPlayConstant(false);
                        updateWifiSwitch();
                    }
                });
                // Cancel stores true and calls updateWifiSwitch, which turns the switch back on;
                // that fires this listener again with isChecked true, which stores true once more.
                dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constant.setWifiPlayConstant(true);
                        updateWifiSwitch();
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    };

    /**
     * Mirrors the stored Wi-Fi playback setting onto the switch; setChecked fires
     * wifiCheckListener only when the state actually changes.
     */
    final void updateWifiSwitch() {
        if (Constant.getWifiPlayConstant()) {
            wifiSwitch.setChecked(true);
        } else {
            wifiSwitch.setChecked(false);
        }
    }

    /**
     * A long press on the about row opens the network test screen; any other view id is ignored.
     */
    public void longClickListener(View view) {

        switch (view.getId()) {
            case R.id.rl_about://网络测试
                Navigator.start(this, NetTestActivity_.class, false, null);
                break;
            default:
                break;

        }
    }

    public void clickListener(View view) {

        switch (view.getId()) {
            case R.id.rl_clear_ache:
                presenter.clearCache();
                break;
            case R.id.rl_about://关于
                // The about page URL carries AppConfig.version as its ver parameter.
                AppWebActivity_.intentBuilder(this)
                        .url("http://m.storyapp.example/help/about.html?ver=" + AppConfig.version)
                        .start();
                break;
            case R.id.rlFeedBack:
                //意见反馈
                FeedBackActivity_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                break;
            case R.id.rlShare:

                MobclickAgent.onEvent(this, "Share_Friend_Click");
                ShareHelper.ShareItem shareContent = new ShareHelper.ShareItem();
                shareContent.setImageUrl("http://www.storyapp.example/public/images/logo/logo.png");
                shareContent.setTargetUrl("http://m.storyapp.example");
                shareContent.setTitle("童话屋，宝宝爱听的都在这里");
                shareContent.setDescription("国内外最优质的儿童故事，随你听^_^");

                shareHelper.setShareItem(shareContent);
                //调起分享的控制台
                shareHelper.showShareDialog(ShareChannel.ALL, "", 0, "", new ShareHelper.OnShareItemClickListener() {
                    @Override
                    public void onItemClick(ShareChannel progressEvent) {
                        waitingShareResult = false;
                    }
                });

                break;
            case R.id.setLoginOutTv:
                // The action depends on the label set by onResume or logout: the logout text opens
                // a confirmation popup, the login text opens the login screen, and any other text
                // does nothing.
                String text = loginTv.getText().toString().trim();
                if (text.equals("退出登录")) {
                    MenuPopupWindow popup = new MenuPopupWindow(SetActivity.this);
                    popup.setItems("退出登录不会删除任何历史数据", "退出登录", "取消");
                    popup.getActionView().setTextColor(Color.RED);
                    popup.getMessageView().setEnabled(false);
                    popup.setOnItemClickListener(new OnPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Only position 1, the logout item, acts; the message line is disabled
                            // and cancel does nothing. The presenter's logout runs before the
                            // local cleanup.
                            switch (position) {
                                case 1:
                                    presenter.logout();
                                    logout();
                                    break;
                            }
                        }
                    });
                    popup.showPopupWindow();

                } else {
                    if (text.equals("立即登录")) {
                        startActivity(new Intent(SetActivity.this, LoginActivity_.class));
                    }
                }
                break;
        }
    }

    /**
     * Clears the session, posts a sticky LogoutEvent so subscribers that register later still
     * receive it, and sets the favorite flag to 0 on every item of the current play list.
     */
    final void logout() {
        UserSession.clear();
        EventBus.getDefault().postSticky(new LogoutEvent());
        loginTv.setText(getResources().getString(R.string.loginAgain));
        loginTv.setTextColor(getResources().getColor(R.color.common_orange));
        //清空列表数据中的已加入数据
        for (int i = 0; i < StoryPlayer.getPlayList().size(); i++) {
            StoryPlayer.getPlayList().get(i).setIsFavorite(0);
        }
    }

    @Override
    public void showMessage(final String message) {
        // EventBus onEvent methods run on the posting thread, so the text update is moved onto the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageTv.setText(message);
            }
        });
    }

    /**
     * The switch gets its stored state before the listener is attached, so this first setChecked
     * does not reach the confirmation logic.
     */
    public void initToolbar() {
        setTitle(R.string.set);
        presenter = new SetPresenter(this);
        presenter.init();

        wifiSwitch = (SwitchCompat) findViewById(R.id.wifiSwitch);
        wifiSwitch.setChecked(Constant.getWifiPlayConstant());
        wifiSwitch.setOnCheckedChangeListener(wifiCheckListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, whose guard keeps repeated starts from
        // registering twice.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(MessageEvent event) {
        showMessage(StringUtil.toDisplayText(event.getMessage()));
    }



    //分享结果回调
    public void onEvent(ShareSuccessEvent event) {
        // waitingShareResult starts true, so share callbacks return here until a channel is
        // picked; the first callback after that sets it back to true, making later callbacks
        // return early. This handler counts code 1 as a success.
        if (waitingShareResult) {
            return;
        }

        waitingShareResult = true;

        if (event != null) {
            int code = event.getCode();
            switch (code) {
                case 1:
                    MobclickAgent.onEvent(this, "Share_Friend_Succ");
                    break;
            }
        }
    }

    //分享结果回调
    public void onEvent(ShareFinishEvent event) {
        // Same gate as the ShareSuccessEvent handler, but here code 0 is counted as a success.
        if (waitingShareResult) {
            return;
        }

        waitingShareResult = true;
        if (event != null) {
            int code = event.getCode();
            switch (code) {
                case 0:
                    MobclickAgent.onEvent(this, "Share_Friend_Succ");
                    break;
            }
        }
    }

    //分享结果回调
    public void onEvent(ShareCallbackEvent event) {
        // Same gate again; code 0 is counted as a success.
        if (waitingShareResult) {
            return;
        }

        waitingShareResult = true;
        if (event != null) {
            int code = event.getCode();
            switch (code) {
                case 0:
                    MobclickAgent.onEvent(this, "Share_Friend_Succ");
                    break;
            }
        }
    }

    public void onEvent(PlayListUpdateEvent event) {
        // Clears the flag first, only when the switch will actually move, so that updateWifiSwitch
        // moving the switch is not treated as a user change.
        if (wifiSwitch.isChecked() != Constant.getWifiPlayConstant()) {
            ignoreCheckChange = false;
        }
        updateWifiSwitch();
    }


    //判读当前是否在点击分享
    boolean waitingShareResult = true;
    /**
     * Read and reset by wifiCheckListener, which sets it back to true after skipping one change.
     */
    boolean ignoreCheckChange = true;

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        closeProgress();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the check prevents a second
        // registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }



    @Override
    public void onResume() {
        //这里要判断一下用户是否登陆
        super.onResume();
        // An empty user id means no one is logged in; the label chosen here is what clickListener
        // later compares to choose between login and logout.
        if ("".equals(UserSession.getUserId())) {
            loginTv.setText("立即登录");
            loginTv.setTextColor(getResources().getColor(R.color.common_orange));
        } else {
            loginTv.setText("退出登录");
            loginTv.setTextColor(getResources().getColor(R.color.common_black));
        }
    }

    @Override
    public void onRefresh() {
    }


}

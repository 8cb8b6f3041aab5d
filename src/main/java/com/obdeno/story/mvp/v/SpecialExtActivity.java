/*
 * Shows one album's detail screen: a collapsing cover header, a two-page pager with listen and
 * intro tabs, and a purchase bar whose text and action depend on the album type. onCreate wires
 * the views and asks SpecialPresenter for the album. The presenter answers through the SpecialView
 * callbacks, and onAlbumInfoLoaded fills the header, price bar and both fragments from that one
 * response. The fields albumInfo, isShareReady and the two countdowns are shared by the toolbar
 * menu, the bar's click handler and the per-second timer. Purchase, a buy code of 204, retry,
 * SpecialEvent and onNewIntent all refetch through presenter.getAlbumInfo, so each path ends back
 * in onAlbumInfoLoaded.
 */
package com.obdeno.story.mvp.v;

import com.jalmerio.qbstory.base.model.AppConfig.DeviceConfig;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvazo.pulltorefresh.RefreshMode;
import com.obdeno.common.util.DensityUtils;
import com.obdeno.common.image.ImageLoader;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.MessageUtil;
import com.obdeno.common.share.ShareChannel;
import com.obdeno.common.util.ScreenUtil2;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.LoginHelper;
import com.obdeno.story.event.SpecialEvent;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn;
import com.obdeno.story.mvp.presenter.SpecialPresenter;
import com.obdeno.story.mvp.v.adapter.TabPagerAdapter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.fragment.SpecialIntroFragment;
import com.obdeno.story.mvp.v.fragment.SpecialListenFragment;
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.DialogUtil.QbbDialog;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.PayPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 专辑详情（无TabLayout）
 */
public class SpecialExtActivity extends BaseActivity implements View.OnClickListener, SpecialView {

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingLayout;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Pager holding fragments in the order of the fragments list; index 0 must stay the
     * SpecialListenFragment and index 1 the SpecialIntroFragment, because several methods cast by
     * position.
     */
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TabPagerAdapter pagerAdapter;

    private TextView titleText;
    private ImageView coverImageTop;

    private SimpleDraweeView coverImage;


    TextView priceText;
    private TextView submitButton;
    /**
     * Bottom purchase bar holding priceText and submitButton; it is shown for paid, invite and
     * time-limited albums and hidden once bought or when free.
     */
    LinearLayout bugLayout;

    /**
     * Filled in onCreate, listen fragment first and intro second, matching the order of tabTitles.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = {"收听", "简介"};

    SpecialPresenter presenter;
    String albumId;
    private String albumTitle;
    String bgUrl;
    /**
     * Null until the first onAlbumInfoLoaded; menu actions, the bar click and the share dialogs
     * all read it without a null check.
     */
    GetAlbumInfoReturn albumInfo;
    private boolean initialized = false;
    /**
     * Last vertical offset reported by the app bar listener; zero is read as fully expanded when
     * album data arrives.
     */
    int scrollOffset;
    /**
     * Seconds until the free window opens and closes, copied from the album info and decremented
     * together once per tick.
     */
    int startCountdown = 0, endCountdown = 0;
    /**
     * Set only after album data has loaded, so the share and favorite menu items do nothing before
     * albumInfo exists.
     */
    boolean isShareReady = false;
    /**
     * Initial task and timer are never scheduled; getPriceText cancels them and replaces both
     * before starting a countdown.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };
    Timer countdownTimer = new Timer();

    // Ticks the time-limited countdown once per second
    final Handler handler = new Handler() {
        // Runs on the thread that created the activity, so timer ticks from the Timer's background
        // thread can update priceText here.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1: {
                        --startCountdown;
                        --endCountdown;
                        // Both counts are decremented before the test, so the first tick already
                        // shows one second less; e.g. start 0 and end 3661 becomes -1 and 3660,
                        // shown as "距离结束01:01:00". Once both reach zero the timer is cancelled and
                        // ticks stop.
                        if (startCountdown <= 0 && endCountdown <= 0) {
                            priceText.setText("已结束");
                            countdownTimer.cancel();
                        } else if (startCountdown > 0) {
                            priceText.setText("距离开始" + formatCountdown(startCountdown));
                        } else if (endCountdown > 0) {
                            priceText.setText("距离结束" + formatCountdown(endCountdown));
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception ex) {
                Logger.d(ex.toString());
            }
            super.handleMessage(msg);
        }
    };
    protected LoadingAndRetryManager loadingManager;
    TextView emptyPrompt;
    private ShareHelper shareDialog;


    /**
     * The int id is stored as a String extra, which is how onCreate and onNewIntent read it back
     * with getStringExtra.
     */
    public static void start(Context context, int albumId) {
        context.startActivity(new Intent(context, SpecialExtActivity.class)
                .putExtra(AppConstants2.SPECIAL_ID.value, "" + albumId));
    }

    /**
     * Splits whole seconds into hours, minutes and seconds with no day rollover; 3725 gives 1, 2
     * and 5, so "01:02:05", and 90000 gives "25:00:00".
     */
    private static String formatCountdown(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Repaints title, back icon and the favorite and share menu icons for the app bar state, and
     * sets the listen fragment's pull mode. Only the collapsed states use dark icons and enable UP
     * pull; expanded and intermediate states both use white icons with pull off. The favorited
     * icon is the same in every state. Needs the menu from initToolbar and the listen fragment at
     * index 0.
     */
    private void updateToolbarState(AppBarStateChangeListener.State state) {
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            titleText.setTextColor(getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.mipmap.ic_back_w);
            MenuItem item = toolbar.getMenu().getItem(0);
            // Menu item 0 is the favorite action and item 1 the share action, as their icons show;
            // albumInfo is checked because the app bar can report a state before data arrives.
            if (albumInfo != null && albumInfo.getAlbumInfo().getIsFavorite() == 1) {
                item.setIcon(R.mipmap.ic_collection_p);
            } else {
                item.setIcon(R.mipmap.ic_collection_white);
            }
            toolbar.getMenu().getItem(1).setIcon(R.mipmap.ic_share_white);
            ((SpecialListenFragment) fragments.get(0)).setPullMode(RefreshMode.NONE);
        } else if (state == AppBarStateChangeListener.State.COLLAPSED
                || state == AppBarStateChangeListener.State.COLLAPSED_START) {
            titleText.setTextColor(getResources().getColor(R.color.black));
            toolbar.setNavigationIcon(R.mipmap.ic_back_b);
            MenuItem item = toolbar.getMenu().getItem(0);
            if (albumInfo != null && albumInfo.getAlbumInfo().getIsFavorite() == 1) {
                item.setIcon(R.mipmap.ic_collection_p);
            } else {
                item.setIcon(R.mipmap.ic_collection_b);
            }
            toolbar.getMenu().getItem(1).setIcon(R.mipmap.ic_share_b);
            ((SpecialListenFragment) fragments.get(0)).setPullMode(RefreshMode.UP);
        } else {
            titleText.setTextColor(getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.mipmap.ic_back_w);
            MenuItem item = toolbar.getMenu().getItem(0);
            if (albumInfo != null && albumInfo.getAlbumInfo().getIsFavorite() == 1) {
                item.setIcon(R.mipmap.ic_collection_p);
            } else {
                item.setIcon(R.mipmap.ic_collection_white);
            }
            toolbar.getMenu().getItem(1).setIcon(R.mipmap.ic_share_white);
            ((SpecialListenFragment) fragments.get(0)).setPullMode(RefreshMode.NONE);
        }
    }

    private void styleTabStrip(PagerSlidingTabStrip tabStrip) {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(getResources().getColor(R.color.common_line));
        tabStrip.setDividerPaddingTopBottom(16);
        tabStrip.setUnderlineHeight(1);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.common_line));
        tabStrip.setIndicatorHeight(2);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.colorAccent));
        // Only logs a conversion result; the value is not used for the text size set below.
        Logger.d("DensityUtil.px2sp(this,50)=" + DensityUtils.px2sp(this, 50));
        tabStrip.setTextSize(17);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.colorAccent));
        tabStrip.setTextColor(getResources().getColor(R.color.common_black));
        tabStrip.setTabPaddingLeftRight(50);
        // Fading and zoom are turned off, so switching tabs changes only the selected text color
        // and the indicator.
        tabStrip.setFadeEnabled(false);
        tabStrip.setZoomMax(0.f);
    }


    /**
     * Sets up the toolbar title, back navigation and the favorite and share menu. Must run before
     * any updateToolbarState call, which indexes into the inflated menu.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.specialToolbar);
        toolbar.setTitle("");
        titleText = (TextView) findViewById(R.id.special_title);
        titleText.setText("专辑详情");
        collapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.specialExtCTL);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.special_toolbar_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.special_menu_share: {
                        // Until album info has loaded the tap is ignored; a logged-out user is
                        // sent to login instead of seeing the share sheet.
                        if (isShareReady) {
                            if (LoginHelper.isLogin()) {
                                showShareDialog();
                            } else {
                                LoginActivity.startDefault(SpecialExtActivity.this);
                            }
                        }

                        break;
                    }
                    case R.id.special_menu_collection: {
                        if (isShareReady) {
                            if (LoginHelper.isLogin()) {
                                // Requests the opposite of the current favorite flag; the
                                // presenter's reply comes back through setFavorite.
                                presenter.changeFavorite(albumId, albumInfo.getAlbumInfo().getIsFavorite() != 1);
                            } else {
                                LoginActivity.startDefault(SpecialExtActivity.this);
                            }
                        }

                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Builds the price label from the album type, with side effects. A free album also shows the
     * base suspension view and hides the purchase bar; an invite album reports progress as
     * "mine/needed". A type with no matching branch, and an active time-limited album, return an
     * empty string.
     */
    private String getPriceText() {
        String text = "";
        if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.FEEL.value) {
            text = "免费";
            showBaseSuspensionPV();
            bugLayout.setVisibility(View.GONE);
        } else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.PAY.value) {
            text = albumInfo.getAlbumInfo().getPrice() + "宝豆";
        } else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.INVITE.value) {
            text = "邀请人数(" + albumInfo.getAlbumInfo().getMyInviteUserCount() + "/" + albumInfo.getAlbumInfo().getNeedInviteUserCount() + ")";
        } else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.TIME_FEEL.value) {
            // For a time-limited album that has not ended, the empty label is filled by the first
            // timer tick, which runs at once because the delay is zero.
            if (startCountdown <= 0 && endCountdown <= 0) {
                text = "已结束";
            } else {
                // A cancelled java.util.Timer cannot be scheduled again, so a fresh timer and task
                // are created each time; cancelling the old one first keeps only one timer posting
                // ticks.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownTimer = new Timer();
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                };
                countdownTimer.schedule(countdownTask, 0, 1000);
            }
        }
        return text;
    }


    /**
     * The ShareHelper is created on first use and shared with showInviteDialog, so both dialogs
     * reuse one instance that onDestroy releases. Null share fields become empty strings before
     * being passed on.
     */
    final void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareHelper(this);
        }
        ShareHelper.ShareItem shareContent = new ShareHelper.ShareItem();
        shareContent.setTitle(StringUtil.nullToEmpty(albumInfo.getShare().getTitle()));
        shareContent.setTargetUrl(StringUtil.nullToEmpty(albumInfo.getShare().getUrl()));
        shareContent.setDescription(StringUtil.nullToEmpty(albumInfo.getShare().getDescription()));
        shareContent.setImageUrl(StringUtil.nullToEmpty(albumInfo.getShare().getCover()));
        shareDialog.setShareItem(shareContent);
        // The success or failure of a share is shown where its result arrives (WXEntryActivity,
        // SinaWeiboCallbackActivity, ShareHelper's QQ listener).
        shareDialog.showShareDialog(ShareChannel.ALL
                , "- 分享至 -"
                , R.color.common_red, "", null);
    }

    /**
     * Same flow as showShareDialog, but the content comes from the album's invite data and the
     * sheet title asks friends to unlock the album for free.
     */
    private void showInviteDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareHelper(this);
        }
        ShareHelper.ShareItem shareContent = new ShareHelper.ShareItem();
        shareContent.setTitle(StringUtil.nullToEmpty(albumInfo.getInvite().getTitle()));
        shareContent.setTargetUrl(StringUtil.nullToEmpty(albumInfo.getInvite().getUrl()));
        shareContent.setDescription(StringUtil.nullToEmpty(albumInfo.getInvite().getDescription()));
        shareContent.setImageUrl(StringUtil.nullToEmpty(albumInfo.getInvite().getCover()));
        shareDialog.setShareItem(shareContent);
        shareDialog.showShareDialog(ShareChannel.ALL
                , "- 邀请好友解锁专辑，免费听 -"
                , R.color.common_red, "", null);
    }


    /**
     * Main data path: every refetch ends here. Storing albumInfo and setting isShareReady come
     * first, because updateToolbarState reads the favorite flag and the menu checks the ready
     * flag.
     */
    @Override
    public void onAlbumInfoLoaded(GetAlbumInfoReturn returnAlbumInfo) {
        albumInfo = returnAlbumInfo;
        isShareReady = true;
        if (scrollOffset == 0) {
            updateToolbarState(AppBarStateChangeListener.State.EXPANDED);
        } else {
            updateToolbarState(AppBarStateChangeListener.State.COLLAPSED);
        }
        loadingManager.showContent();
        albumTitle = returnAlbumInfo.getAlbumInfo().getTitle();
        collapsingLayout.setTitleEnabled(false);
        titleText.setText(returnAlbumInfo.getAlbumInfo().getTitle());
        // Countdowns must be set before getPriceText runs, since its time-limited branch decides
        // from them whether to start the timer.
        startCountdown = returnAlbumInfo.getAlbumInfo().getStartCountdown();
        endCountdown = returnAlbumInfo.getAlbumInfo().getEndCountdown();
        if (returnAlbumInfo.getAlbumInfo().getType() == Constant.SpecailType.INVITE.value) {
            SpannableString msp = new SpannableString(getPriceText());
            // The size span starts at index 4, the "(" after the four-character "邀请人数", so only
            // the bracketed "mine/needed" part is enlarged. getPriceText is called twice here,
            // which for the invite type only rebuilds the same string.
            msp.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(this, 22f)), 4, getPriceText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceText.setText(msp);
        } else {
            priceText.setText(getPriceText());
        }

        if (returnAlbumInfo.getAlbumInfo().getType() == Constant.SpecailType.TIME_FEEL.value) {
            submitButton.setText("限免收听");
            bugLayout.setVisibility(View.VISIBLE);
        } else if (returnAlbumInfo.getAlbumInfo().getType() == Constant.SpecailType.INVITE.value) {
            submitButton.setText("立即邀请");
            bugLayout.setVisibility(View.VISIBLE);
        } else if (returnAlbumInfo.getAlbumInfo().getType() == Constant.SpecailType.PAY.value) {
            submitButton.setText("立即购买");
            bugLayout.setVisibility(View.VISIBLE);
        }

        // A bought album, or a free one, hides the purchase bar and returns to the listen tab
        // whatever the type branch above showed.
        if (returnAlbumInfo.getAlbumInfo().getIsBuy() == 1 || returnAlbumInfo.getAlbumInfo().getType() == Constant.SpecailType.FEEL.value) {
            showBaseSuspensionPV();
            bugLayout.setVisibility(View.GONE);
            viewPager.setCurrentItem(0);
        }

        // Sizes the cover to full screen width at a 1.65 ratio; a 1080-pixel width gives 654
        // because the cast truncates 654.5. Both cover views are given the same LayoutParams
        // object.
        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
        lp.width = DeviceConfig.WIDTH;
        lp.height = (int) (DeviceConfig.WIDTH / 1.65);
        coverImage.setLayoutParams(lp);
        coverImageTop.setLayoutParams(lp);

        bgUrl = returnAlbumInfo.getAlbumInfo().getBg();
        Uri uri = null;
        // With no background URL a null Uri is passed to the image loader.
        if (bgUrl != null) {
            uri = Uri.parse(bgUrl);
        }
        ImageLoader.load(coverImage, uri, 640, 388);

        Bundle bundle = new Bundle();
        bundle.putSerializable(AppConstants2.SPECIAL.value, returnAlbumInfo.getAlbumInfo());
        SpecialListenFragment fragment = ((SpecialListenFragment) fragments.get(0));
        // The listen fragment gets the story list, type, start countdown and list info directly;
        // the intro fragment gets the album info through a Bundle under AppConstants2.SPECIAL.
        fragment.setAlbumData(returnAlbumInfo.getStoryList(), returnAlbumInfo.getAlbumInfo().getType(), startCountdown, returnAlbumInfo.getStoryListInfo(), albumId, bgUrl);
        ((SpecialIntroFragment) fragments.get(1)).loadAlbum(bundle);

    }


    /**
     * Builds the manager that swaps the target view between loading, content, empty and retry
     * layouts. Each error layout gets its own toolbar that closes the activity.
     */
    protected void initLoadingManager(Object targetView) {
        loadingManager = LoadingAndRetryManager.generate(targetView, new OnLoadingAndRetryListener() {
            @Override
            public void setEmptyEvent(View emptyRetryView) {
                Toolbar emptyToolbar = (Toolbar) emptyRetryView.findViewById(R.id.emptyToolbar);
                View bar = emptyRetryView.findViewById(R.id.bar);
                // From Lollipop on, a spacer the height of the status bar is shown so the error
                // toolbar is not drawn under the status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bar.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
                    layoutParams.height = ScreenUtil2.getStatusBarHeight(SpecialExtActivity.this);
                    bar.setLayoutParams(layoutParams);
                }
                emptyToolbar.setTitle("");
                emptyToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Kept so showEmptyState can put the server's reason into the empty view.
                emptyPrompt = (TextView) emptyRetryView.findViewById(R.id.baseEmptyPrompt);
                // The purchase bar is made invisible while an error view is up, so it does not sit
                // over that view.
                if (bugLayout != null && bugLayout.getVisibility() == View.VISIBLE) {
                    bugLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void setRetryEvent(View retryView) {
                if (retryView != null) {
                    Toolbar reloadToolbar = (Toolbar) retryView.findViewById(R.id.reloadToolbar);
                    View bar = retryView.findViewById(R.id.bar);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bar.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
                        layoutParams.height = ScreenUtil2.getStatusBarHeight(SpecialExtActivity.this);
                        bar.setLayoutParams(layoutParams);
                    }
                    reloadToolbar.setTitle("");
                    reloadToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    // Tapping anywhere on the retry view shows the loading layout again and
                    // refetches the album.
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingManager.showLoading();
                            reloadAlbum();
                        }
                    });
                }
                if (bugLayout != null && bugLayout.getVisibility() == View.VISIBLE) {
                    bugLayout.setVisibility(View.INVISIBLE);
                }


            }
        });
    }


    /**
     * Both fields are null-checked, so a call before the empty view exists still shows the empty
     * state, or does nothing if there is no manager yet. errorCode is not used.
     */
    protected void showEmptyState(String errorCode, String reason) {
        if (emptyPrompt != null) {
            emptyPrompt.setText(reason);
        }
        if (loadingManager != null) {
            loadingManager.showEmpty();
        }
    }


    @Override
    public void onEmptyError(String errorCode, String reason) {
        showEmptyState(errorCode, reason);
    }

    @Override
    public void onRetryError(String errorCode, String reason) {
        loadingManager.showRetry();
    }

    /**
     * Result of changeFavorite: true marks the album favorited with the pressed icon, false clears
     * the flag and shows the white icon, whatever the toolbar state.
     */
    @Override
    public void setFavorite(boolean isSuccess) {
        MenuItem item = toolbar.getMenu().getItem(0);
        if (isSuccess) {
            albumInfo.getAlbumInfo().setIsFavorite(1);
            item.setIcon(R.mipmap.ic_collection_p);
        } else {
            albumInfo.getAlbumInfo().setIsFavorite(0);
            item.setIcon(R.mipmap.ic_collection_white);
        }
    }

    @Override
    public void onBuyFailed(String code, String reason) {
        // Code "205" opens the "宝豆不足" dialog. The OK button only dismisses it, while the other
        // button dismisses it and opens the wallet (MyWalletActivtiy). Code "204" shows the reason and
        // reloads album info. Any other code only shows the reason.
        if ("205".equals(code)) {
            final QbbDialog qbbDialog = DialogUtil.createConfirmDialog(this, "宝豆不足", "", "取消", "去充值");
            qbbDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    qbbDialog.dismiss();
                }
            });
            qbbDialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    qbbDialog.dismiss();
                    startActivity(new Intent(SpecialExtActivity.this, MyWalletActivtiy.class));
                }
            });
            qbbDialog.show();
        } else if ("204".equals(code)) {
            MessageUtil.show(reason);
            // Refetching replaces albumInfo and redraws the price bar from the server's current
            // state.
            presenter.getAlbumInfo(albumId);
        } else {
            MessageUtil.show(reason);
        }
    }


    /**
     * Called from the retry view after it has switched to the loading layout.
     */
    public void reloadAlbum() {
        presenter.getAlbumInfo(albumId);
    }


    /**
     * Refetching after purchase lets onAlbumInfoLoaded see the bought flag and hide the purchase
     * bar.
     */
    @Override
    public void onBuySuccess() {
        MessageUtil.show("购买成功");
        MobclickAgent.onEvent(this, "Buy_Album_Succ");
        presenter.getAlbumInfo(albumId);
    }

    /**
     * Handles only the purchase bar's button; the action depends on the album type, and an album
     * type with no branch does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.specialBugSubmitTv: {
                if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.TIME_FEEL.value) {
                    // The start count is checked first, so before the window opens the user is
                    // told it has not started even though the end count is also positive.
                    if (startCountdown > 0) {
                        MessageUtil.show("还没到限免收听时间哦~");
                    } else if (endCountdown <= 0) {
                        MessageUtil.show("限免收听已结束哦~");
                    } else {
                        // Inside the free window, switches to the listen tab and starts playback
                        // of the whole list.
                        viewPager.setCurrentItem(0);
                        ((SpecialListenFragment) fragments.get(0)).playAllStories();
                    }

                } else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.INVITE.value) {
                    if (LoginHelper.isLogin()) {
                        MobclickAgent.onEvent(this, "Invitation_Friend_Click");
                        showInviteDialog();
                    } else {
                        LoginActivity.startDefault(this);
                    }
                } else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.PAY.value) {
                    if (LoginHelper.isLogin()) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("AlbumId", albumId);
                        MobclickAgent.onEvent(this, "Album_Buy_Click", map);
                        final PayPopup payPopup = new PayPopup(this);
                        payPopup.setTexts(albumInfo.getAlbumInfo().getPrice() + "宝豆购买《" + albumTitle + "》", "微信支付", "宝豆支付", "取消");
                        // The WeChat option is hidden, so the popup offers only bean payment and
                        // cancel.
                        payPopup.getWeChatView().setVisibility(View.GONE);
                        payPopup.setPayListener(new PayPopup.PayDilogListener() {
                            @Override
                            public void onPayBean() {
                            }

                            @Override
                            public void onPayResult(int type, int status) {
                                // Only a status of 1 refetches the album and closes the popup; any
                                // other status leaves the popup open.
                                if (status == 1) {
                                    presenter.getAlbumInfo(albumId);
                                    payPopup.dismiss();
                                }
                            }

                            @Override
                            public void onPayWX(int flag) {
                            }

                            @Override
                            public void onPayAli(int flag) {
                            }
                        });
                        payPopup.showPopupWindow();
                    } else {
                        LoginActivity.startDefault(this);
                    }

                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Setup order matters: the toolbar and menu exist before the app bar listener can fire, the
     * error layout ids are set before the loading manager is built, and the fragments exist before
     * the adapter, with loading shown before the first fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideCustomerTitBar();
        hideBaseSuspensionPV();
        setContentView(R.layout.activity_special_ext);
        initToolbar();
        // These are static fields, so the toolbar-bearing layouts stay set for any later generate
        // call in the process, not only this screen.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_toolbar_activity;
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.base_empty_toolbar;
        initLoadingManager(findViewById(R.id.collspingLayout));
        presenter = new SpecialPresenter(this);
        coverImage = (SimpleDraweeView) findViewById(R.id.specialFPV);
        coverImageTop = (ImageView) findViewById(R.id.specialFPVTop);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.collspingLayout);
        bugLayout = (LinearLayout) findViewById(R.id.specialBugLl);
        priceText = (TextView) findViewById(R.id.specialBugPriceTv);
        submitButton = (TextView) findViewById(R.id.specialBugSubmitTv);
        submitButton.setOnClickListener(this);
        albumId = getIntent().getStringExtra(AppConstants2.SPECIAL_ID.value);
        // Every offset change records the offset for onAlbumInfoLoaded and repaints the toolbar
        // for the new state.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                scrollOffset = offset;
                updateToolbarState(state);
            }
        });
        fragments.add(SpecialListenFragment.newInstance(albumId));
        fragments.add(SpecialIntroFragment.newInstance(albumId));
        // Initialize the ViewPager and set an adapter
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.activitySpecialPagerSlidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.activityTagVp);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Bind the tabs to the ViewPager
        tabStrip.setViewPager(viewPager);
        styleTabStrip(tabStrip);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadingManager.showLoading();
        // The answer arrives through onAlbumInfoLoaded, onEmptyError or onRetryError.
        presenter.getAlbumInfo(albumId);
    }


    @Override
    protected void onDestroy() {
        // Cancelling and clearing the timer stops further ticks being posted to the handler after
        // the views are gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
        // Pairs with the registration in onStart, which is guarded so repeated starts do not
        // register twice.
        EventBus.getDefault().unregister(this);
        if (shareDialog != null) {
            shareDialog.release();
        }
    }

    /**
     * Any SpecialEvent refetches the album, which re-runs onAlbumInfoLoaded.
     */
    public void onEvent(SpecialEvent event) {
        presenter.getAlbumInfo(albumId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the album id below is read from it;
        // without extras nothing is reloaded.
        setIntent(intent);
        hideBaseSuspensionPV();
        if (intent != null && intent.getExtras() != null) {
            albumId = getIntent().getStringExtra(AppConstants2.SPECIAL_ID.value);
            loadingManager.showLoading();
            presenter.getAlbumInfo(albumId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An analytics event is sent on every resume, including the first one after onCreate.
        MobclickAgent.onEvent(this, "Return_Album_Click");
        Logger.i("offset -> " + scrollOffset);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}

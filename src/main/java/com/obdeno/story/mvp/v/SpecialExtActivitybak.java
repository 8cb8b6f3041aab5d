/*
 * Shows an album's detail screen: a collapsing header with cover and background images, a pager
 * with a listen tab and an intro tab, and a bottom bar that prices the album and starts a
 * purchase, an invite share or a time-limited free countdown. onCreate binds the views, sets up
 * the toolbar, tabs and app bar listener, shows the loading state and asks AlbumPresenter to load
 * the album named by the intent's id. The presenter answers through showAlbumInfo, setFavorite,
 * onActionError, onBuySuccess and onLoadError. showAlbumInfo stores albumInfo, which the click
 * handlers, share dialogs and buildPriceLabel then read, so they rely on a load having already
 * succeeded. startCountdown and endCountdown are shared between a Timer thread that decrements
 * them under a lock on the activity and a main-thread Handler that formats them into the price
 * text.
 */
package com.obdeno.story.mvp.v;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdeno.common.ui.ImageLoader;
import com.obdeno.common.ui.ShareChannel;
import com.obdeno.common.ui.ShareContent;
import com.obdeno.common.ui.ShareDialog;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.NetWorkUtil;
import com.obdeno.common.util.StatusBarUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.TimeFormat;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.AnimUtil;
import com.obdeno.story.event.BuySuccessEvent;
import com.obdeno.story.event.DownloadCountEvent;
import com.obdeno.story.mvp.presenter.AlbumPresenter;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn;
import com.obdeno.story.mvp.v.adapter.TabPagerAdapter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.fragment.SpecialIntroFragment;
import com.obdeno.story.mvp.v.fragment.SpecialListenFragment;
import com.obdeno.story.view.AppBarStateChangeListener;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.PlayerImageView;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip;
import com.jalmerio.story.R;
import com.jalmerio.story.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import jf.popup.view.BuyPopupView;
import jf.popup.view.ICountClickListener;

@Deprecated
public class SpecialExtActivitybak extends BaseActivity implements View.OnClickListener,SpecialView{
    private ViewPager viewPager;
    protected LoadingAndRetryManager loadingManager;
    TextView errorText;
    /**
     * Index 0 is always the listen fragment and index 1 the intro fragment; showAlbumInfo removes
     * index 1 when the album has no brief, so code touching index 1 checks the size first.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    /**
     * Titles are matched to fragments by position, so this order must follow the order in which
     * onCreate adds the fragments.
     */
    private String[] tabTitles = {"收听", "简介"};
    private PagerSlidingTabStrip tabStrip;
    private Toolbar toolbar;
    AlbumPresenter presenter;

    LinearLayout bugLayout;
    TextView priceText;
    String albumTitle;
    private LinearLayout favLayout0;
    private LinearLayout favLayout1;
    private LinearLayout shareLayout0;
    private LinearLayout shareLayout1;
    private TextView favText0;
    private TextView favText1;
    private TextView shareText0;
    private TextView shareText1;
    private ImageView favIcon0;
    private ImageView favIcon1;

    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Stays null until the first showAlbumInfo call; the click handlers, share dialogs and
     * setFavorite dereference it without a check.
     */
    GetAlbumInfoReturn albumInfo;
    String specialId;

    String cover;
    private AppBarLayout appBar;
    /**
     * Last offset reported by the app bar listener; showAlbumInfo treats 0 as expanded and any
     * other value as collapsed when it restyles the toolbar.
     */
    int verticalOffset;
    private TextView titleText;
    private RelativeLayout freeLayout;
    private RelativeLayout saleLayout;
    private SimpleDraweeView coverImage;
    private TextView nameText;
    private TextView descText;
    private TextView listenCountText;
    private TextView submitText;
    private ShareDialog shareDialog;
    private SimpleDraweeView backgroundImage;
    private PlayerImageView rightIcon;
    private CoordinatorLayout coordinatorLayout;
    ImageView freeBackgroundImage;
    private ImageView topFreeImage;
    private TextView originalPriceText;

    private boolean loaded = false;
    /**
     * Set on the first banner and not reset anywhere in this class, so showTopToast displays at
     * most one banner per activity instance.
     */
    boolean bannerShown = false;
    /**
     * Seconds left before the free window opens; written on the main thread in showAlbumInfo and
     * decremented once per second on the Timer thread.
     */
    volatile int startCountdown = 0;
    /**
     * Seconds left before the free window closes; countdownTask only starts decrementing it once
     * startCountdown has reached 0.
     */
    volatile int endCountdown = 0;
    /**
     * While true, countdownTask skips its ticks, so the shown countdown freezes without the Timer
     * being cancelled.
     */
    boolean paused = false;
    LinearLayout topLoadingLayout;
    private TextView topToastText;

    /**
     * 根据Toolbar收缩展开的状态，更改 小标题 文字 的颜色
     */
    private void updateToolbarStyle(AppBarStateChangeListener.State state){
        // Expanded uses white text, the white back icon and rightIcon type 1; collapsed and
        // collapse-start switch to black text, the black back icon and type 0. Every other state
        // falls through to the white style.
        if(state == AppBarStateChangeListener.State.EXPANDED){
            titleText.setTextColor(getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.mipmap.ic_back_w);
            rightIcon.setType(1);
        } else if(state == AppBarStateChangeListener.State.COLLAPSED ||
                state == AppBarStateChangeListener.State.COLLAPSED_START){
            titleText.setTextColor(getResources().getColor(R.color.black));
            toolbar.setNavigationIcon(R.mipmap.ic_back_b);
            rightIcon.setType(0);
        } else{
            titleText.setTextColor(getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.mipmap.ic_back_w);
            rightIcon.setType(1);
        }
    }

    /**
     * 设置导航条样式
     * @param strip 导航条
     */
    private void styleTabStrip(PagerSlidingTabStrip strip) {
        // Expanding the tabs spreads the two titles across the strip's full width instead of
        // packing them to the left.
        strip.setShouldExpand(true);
        strip.setDividerColor(getResources().getColor(R.color.common_line));
        strip.setDividerPaddingTopBottom(16);
        strip.setUnderlineHeight(1);
        strip.setUnderlineColor(getResources().getColor(R.color.common_line));
        strip.setIndicatorHeight(2);
        strip.setIndicatorColor(getResources().getColor(R.color.colorAccent));
        // Only logs a conversion result; the strip's text size is set by the next line and does
        // not depend on it.
        LogUtil.d("DensityUtil.px2sp(this,50)="+ DensityUtil.px2sp(this, 50));
        strip.setTextSize(17);
        strip.setSelectedTextColor(getResources().getColor(R.color.colorAccent));
        strip.setTextColor(getResources().getColor(R.color.common_black));
        strip.setTabPaddingLeftRight(50);
        strip.setFadeEnabled(false);
        strip.setZoomMax(0);
    }

    private void loadBackground(String cover) {
        // A null or empty cover skips the fetch entirely, so the header keeps whatever image it
        // already shows.
        if(StringUtil.nonNull(cover).length() != 0) {
            Uri uri = Uri.parse(StringUtil.nonNull(cover));
            LogUtil.i("loadbg = " + uri);
            ImageRequest req = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Asks Fresco's pipeline for a decoded image instead of handing a URI to a view,
            // because the one bitmap has to be copied into two plain image setters.
            DataSource<CloseableReference<CloseableImage>>
                    dataSource = imagePipeline.fetchDecodedImage(req, null);
            // The subscriber runs on the UI-thread executor passed below, so the setImageBitmap
            // calls happen on the main thread. On failure nothing changes.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    backgroundImage.setImageBitmap(bitmap);
                    freeBackgroundImage.setImageBitmap(bitmap);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                }
            }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * 显示顶部toast
     * @param text   内容
     */
    private void showTopToast(String text) {
        // Returns early when the banner view is missing or a banner was already shown, so repeated
        // download events never stack animations.
        if(topLoadingLayout==null||bannerShown)
            return;
        bannerShown = true;
        topToastText.setText(StringUtil.nonNull(text));
        // An empty listener makes the banner clickable, so taps on it are consumed and do not
        // reach the views underneath.
        topLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The slide-in animation starts now; the slide-out animation is loaded up front as a final
        // local so the delayed runnable can use it.
        TranslateAnimation bottomAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        final TranslateAnimation downAnimation= (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.push_top_out);
        topLoadingLayout.startAnimation(bottomAnimation);
        topLoadingLayout.setVisibility(View.VISIBLE);
        // After 3000 ms the slide-out animation plays and the banner is hidden.
        topLoadingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                topLoadingLayout.startAnimation(downAnimation);
                topLoadingLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Must run after rightIcon has been found in onCreate, because it attaches a click listener to
     * that view.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.specialToolbar);
        toolbar.setTitle("");
        titleText = (TextView) findViewById(R.id.special_title);
        titleText.setText("专辑详情");
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.specialExtCTL);
        // The navigation arrow simply finishes the activity, with no confirmation or state saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the favorite through the presenter without the login check used by the
                // favorite layouts; the icon changes only when the presenter calls setFavorite.
                if(albumInfo.getAlbumInfo().getIsFavorite() == 1){
                    presenter.removeFavorite(""+specialId);
                }else{
                    presenter.addFavorite(""+specialId);
                }
            }
        });
    }


    /**
     * 创建底部栏标价文字
     * @return 底部栏文字
     */
    private String buildPriceLabel() {
        // Returns the bottom-bar label for the album type and, as side effects, hides the buy bar
        // for FEEL albums and shows or hides the struck-through original price for PAY albums.
        String resultStr = "";
        if(albumInfo.getAlbumInfo().getType() == Constant.SpecailType.FEEL.value){
            resultStr = "免费";
            bugLayout.setVisibility(View.GONE);
        } else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.PAY.value) {
            resultStr = "" + albumInfo.getAlbumInfo().getPrice() + "宝豆";
            // The original price is shown only when it parses as strictly greater than the sale
            // price; for example an original of "30" against a price of 20 shows "30宝豆" crossed
            // out, while equal values hide it.
            if(StringUtil.toDouble(albumInfo.getAlbumInfo().getOriginalPrice())>StringUtil.toDouble(albumInfo.getAlbumInfo().getPrice())) {
                originalPriceText.setText(albumInfo.getAlbumInfo().getOriginalPrice()+"宝豆");
                originalPriceText.setVisibility(View.VISIBLE);
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                originalPriceText.setVisibility(View.GONE);
            }

        } else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.INVITE.value) {
            // Builds the invite progress label, for example "邀请人数(3/5)" for 3 of 5 invited users.
            // showAlbumInfo enlarges the text from index 4 onward, which is where the "(3/5)" part
            // begins.
            resultStr = "邀请人数("+ albumInfo.getAlbumInfo().getMyInviteUserCount()+"/"+ albumInfo.getAlbumInfo().getNeedInviteUserCount()+")";

        } else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.TIME_FEEL.value) {
            // The Timer runs only while one of the two counts is still positive; when both are 0,
            // the label shows the ended text immediately and no Timer is scheduled.
            if (startCountdown > 0 || endCountdown > 0) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownTimer = new Timer();
                // java.util.Timer accepts a given TimerTask only once, so any running timer is
                // cancelled and a fresh TimerTask that runs countdownTask is scheduled each time.
                // Delay 0 with a 1000 ms period means the first tick runs at once, so the first
                // value shown is already one second lower (60 becomes 59). Until that tick the
                // label stays "".
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        countdownTask.run();
                    }
                }, 0, 1000);
                resultStr = "";
            } else {
                resultStr = "已结束";
            }
        }
        return resultStr;
    }

    /**
     * 展示分享组件
     */
    private void showShareDialog() {
        // The dialog is created once and reused; each call replaces its content with this album's
        // share data.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(StringUtil.nonNull(albumInfo.getShare().getTitle()));
        shareContent.setUrl(StringUtil.nonNull(albumInfo.getShare().getUrl()));
        shareContent.setDescription(StringUtil.nonNull(albumInfo.getShare().getDescription()));
        shareContent.setCover(StringUtil.nonNull(albumInfo.getShare().getCover()));
        shareDialog.setShareContent(shareContent);
        shareDialog.show(ShareChannel.ALL, "- 分享至 -", R.color.common_red, new ShareDialog.IOnShareBoardClick() {
            @Override
            public void onClick(ShareChannel channel) {
                // Without a network connection the channel choice ends with a toast and no
                // analytics event is recorded.
                if (!NetWorkUtil.isConnected(SpecialExtActivitybak.this)) {
                    ToastUtil.show("当前未联网,分享无该专辑");
                    return;
                }
                // The analytics event carries the album id and the title cached by showAlbumInfo,
                // so both describe the last loaded album.
                HashMap<String, String> map = new HashMap<>();
                map.put("AlbumId", specialId);
                map.put("AlbumName", albumTitle);
                MobclickAgent.onEvent(SpecialExtActivitybak.this, "Share_Album_Click", map);
            }
        });
    }

    /**
     * Same flow as showShareDialog, but the content comes from the album's invite block instead of
     * its share block and the dialog shows the invite heading.
     */
    private void showInviteShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(StringUtil.nonNull(albumInfo.getInvite().getTitle()));
        shareContent.setUrl(StringUtil.nonNull(albumInfo.getInvite().getUrl()));
        shareContent.setDescription(StringUtil.nonNull(albumInfo.getInvite().getDescription()));
        shareContent.setCover(StringUtil.nonNull(albumInfo.getInvite().getCover()));
        shareDialog.setShareContent(shareContent);
        shareDialog.show(ShareChannel.ALL, "- 邀请好友解锁专辑，免费听 -", R.color.common_red, new ShareDialog.IOnShareBoardClick() {
            @Override
            public void onClick(ShareChannel channel) {
               // Logs the chosen channel before the connectivity check, so the log entry also
               // appears for offline taps.
               LogUtil.i("邀请分享"+channel);
                if (!NetWorkUtil.isConnected(SpecialExtActivitybak.this)) {
                    ToastUtil.show("当前未联网,分享无该专辑");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("AlbumId", specialId);
                map.put("AlbumName", albumTitle);
                MobclickAgent.onEvent(SpecialExtActivitybak.this, "Share_Album_Click", map);
            }
        });
    }

    /**
     * Applies a presenter result to the screen; a null result or a null inner album still restyles
     * the toolbar, updates the favorite icons, shows content and hides the tabs before returning
     * early.
     */
    @Override
    public void showAlbumInfo(GetAlbumInfoReturn albumInfo) {
        if(verticalOffset==0)
            updateToolbarStyle(AppBarStateChangeListener.State.EXPANDED);
        else
            updateToolbarStyle(AppBarStateChangeListener.State.COLLAPSED);
        if(albumInfo!=null&&albumInfo.getAlbumInfo()!=null) {
            // The sale layout appears only for albums that are not bought and whose type is none
            // of 0, 2 and 10; every other case shows the free layout filled with cover, title,
            // recommendation and play count.
            if (albumInfo.getAlbumInfo().getIsBuy() != 1 && albumInfo.getAlbumInfo().getType() != 0
                    && albumInfo.getAlbumInfo().getType() != 2 && albumInfo.getAlbumInfo().getType() != 10) {
                freeLayout.setVisibility(View.GONE);
                saleLayout.setVisibility(View.VISIBLE);
            } else {
                freeLayout.setVisibility(View.VISIBLE);
                saleLayout.setVisibility(View.GONE);
                coverImage.setImageURI(albumInfo.getAlbumInfo().getCover());
                loadBackground(albumInfo.getAlbumInfo().getCover());
                nameText.setText(albumInfo.getAlbumInfo().getTitle());
                descText.setText(albumInfo.getAlbumInfo().getRecommend());
                listenCountText.setText(albumInfo.getAlbumInfo().getPlayCount());
            }
        }
            // The favorite icons are chosen from the new result before albumInfo is stored, so a
            // null result shows the not-favorite icon.
            if(albumInfo!=null&&albumInfo.getAlbumInfo()!=null&&albumInfo.getAlbumInfo().getIsFavorite() == 1){
                favIcon0.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_collection_w));
                favIcon1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_collection_w));

            }else{
                favIcon0.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_collection_white));
                favIcon1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_collection_white));
            }

        // Replaces the loading or retry view with the real content before the rest of the screen
        // is filled in.
        loadingManager.showContent();
        this.albumInfo = albumInfo;
        // An album without a brief loses the intro tab. The size check makes the removal happen
        // only once, so later reloads do not remove the listen fragment.
        if(albumInfo==null||albumInfo.getAlbumInfo()==null||StringUtil.isEmpty(albumInfo.getAlbumInfo().getBrief())){
            tabStrip.setVisibility(View.GONE);
            if(fragments.size()>1){
                fragments.remove(1);
                pagerAdapter.notifyDataSetChanged();
            }
        }else{
            tabStrip.setVisibility(View.VISIBLE);
        }
        if(albumInfo==null||albumInfo.getAlbumInfo()==null)
            return;
        albumTitle = albumInfo.getAlbumInfo().getTitle();
        collapsingToolbar.setTitleEnabled(false);
        titleText.setText(albumInfo.getAlbumInfo().getTitle());
        // Both counts are written inside the same lock that countdownTask holds, so a tick cannot
        // decrement one of them between the two writes.
        synchronized (this) {
            startCountdown = albumInfo.getAlbumInfo().getStartCountdown();
            endCountdown = albumInfo.getAlbumInfo().getEndCountdown();
        }
        // buildPriceLabel runs twice in this branch because the span end needs the label length;
        // an INVITE label does not touch the Timer, so the second call only rebuilds the same
        // string.
        if(albumInfo.getAlbumInfo().getType()==Constant.SpecailType.INVITE.value){
            SpannableString ss = new SpannableString(buildPriceLabel());
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtil.sp2px(this, 22.0F));
            ss.setSpan(ass, 4, buildPriceLabel().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceText.setText(ss);
        }else{
            priceText.setText(buildPriceLabel());
        }



        // Only TIME_FEEL, INVITE and PAY albums get a submit label and a visible buy bar; the next
        // check can still hide the bar again.
        if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.TIME_FEEL.value) {
            submitText.setText("限免收听");
            bugLayout.setVisibility(View.VISIBLE);
        }else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.INVITE.value) {
            submitText.setText("立即邀请");
            bugLayout.setVisibility(View.VISIBLE);
        } else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.PAY.value) {
            submitText.setText("立即购买");
            bugLayout.setVisibility(View.VISIBLE);
        }
        // A bought album or a FEEL album hides the buy bar and returns to the listen tab,
        // whichever branch ran above.
        if(albumInfo.getAlbumInfo().getIsBuy() == 1||albumInfo.getAlbumInfo().getType()==Constant.SpecailType.FEEL.value){
            bugLayout.setVisibility(View.GONE);
            viewPager.setCurrentItem(0);
        }

        // Both header images share one LayoutParams object sized from the screen width; for a 1080
        // px screen the height is 1080 / 1.65 = 654.5, truncated to 654.
        ViewGroup.LayoutParams params = backgroundImage.getLayoutParams();
        int w = params.width = screenWidth;
        params.height = (int) (w / 1.65);
        backgroundImage.setLayoutParams(params);
        freeBackgroundImage.setLayoutParams(params);

        cover = albumInfo.getAlbumInfo().getCover();
        Uri uri = null;
        // A missing background string leaves the URI null, and that null is still passed to
        // ImageLoader.
        if (albumInfo.getAlbumInfo().getBg() != null) {
            uri = Uri.parse(albumInfo.getAlbumInfo().getBg());
        }
        ImageLoader.loadImage(backgroundImage,uri,640,388);
        // The intro fragment receives the album as a Serializable in a bundle, while the listen
        // fragment receives its data through direct setters.
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.KeyStatus.SPECIAL.value, albumInfo.getAlbumInfo());
        ((SpecialListenFragment)fragments.get(0)).setData(albumInfo.getStoryList(),albumInfo.getAlbumInfo().getType(),startCountdown,albumInfo.getStoryListInfo(),specialId,cover,albumTitle);
        if(fragments.size()>1)
            ((SpecialIntroFragment)fragments.get(1)).setData(bundle);
    }

    /**
     * Wraps the given content view so loading, retry and empty states can replace it; the retry
     * and load-error callbacks are forwarded to this activity's own methods.
     */
    protected void initLoadingManager(Object content) {
        loadingManager = LoadingAndRetryManager.generate(content, new LoadingAndRetryManager.OnLoadingAndRetryListener() {

            @Override
            public void setRetryEvent(final View retryView) {
            }

            @Override
            public void onRetry(final String code, final String msg) {
                SpecialExtActivitybak.this.onRetry(code, msg);
            }

            @Override
            public void onLoadError(final String code, final String msg) {
                SpecialExtActivitybak.this.onLoadError(code, msg);
            }

            @Override
            public void setErrorText(final String code, final String msg) {

            }
        });
    }

    /**
     * A load error shows the empty layout with the server message instead of the retry layout.
     */
    @Override
    public void onLoadError(String code, String msg) {
        showEmptyState(code, msg);
    }

    @Override
    public void onRetry(String code, String msg) {
        // Only switches to the retry layout; it does not start a new load by itself.
        loadingManager.showRetry();
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        // Updates the cached album first so the next favorite click picks the opposite presenter
        // call, then swaps both icons to match.
        if (isFavorite) {
            albumInfo.getAlbumInfo().setIsFavorite(1);
            favIcon0.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_collection_w));
            favIcon1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_collection_w));
        } else {
            albumInfo.getAlbumInfo().setIsFavorite(0);
            favIcon0.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_collection_white));
            favIcon1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_collection_white));
        }
    }

    @Override
    public void onActionError(String code, String msg) {
        // Code "205" opens a confirm dialog; the OK button only dismisses it, while the other
        // button dismisses it and opens the recharge screen.
        if ("205".equals(code)) {
            final DialogUtil.QbbDialog dialog = DialogUtil.createConfirmDialog(this, "宝豆不足", "", "取消", "去充值");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    RechargeActivity.goRechargeActivity(SpecialExtActivitybak.this);
                }
            });
            dialog.show();
        } else if ("204".equals(code)) {
            ToastUtil.show(msg);
            presenter.loadAlbumInfo(specialId);
        } else {
            ToastUtil.show(msg);
        }
    }

    protected void showEmptyState(String code, String msg) {
        if (errorText != null)
            errorText.setText(msg);
        if (loadingManager != null)
            loadingManager.showEmpty();
    }

    /**
     * Reloads without switching to the loading layout, so the current content stays visible until
     * the new result arrives.
     */
    public void refreshAlbum() {
        presenter.loadAlbumInfo(specialId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The submit button's action depends on the album type; every branch reads albumInfo,
            // so the button is only usable after a successful load.
            case R.id.specialBugSubmitTv:
                if(albumInfo.getAlbumInfo().getType()==Constant.SpecailType.TIME_FEEL.value){
                    // Before the window opens and after it closes the tap only shows a toast;
                    // within the window it switches to the listen tab and starts playback.
                    if (startCountdown > 0) {
                        ToastUtil.show("还没到限免收听时间哦~");
                        return;
                    } else if (endCountdown <= 0) {
                        ToastUtil.show("限免收听已结束哦~");
                        return;
                    } else {
                        viewPager.setCurrentItem(0);
                            ((SpecialListenFragment) fragments.get(0)).startListen();
                    }
                } else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.INVITE.value) {
                    // Inviting requires login; a logged-out user is sent to the login screen and
                    // the dialog is not shown.
                    if (AnimUtil.isLogin()) {
                        MobclickAgent.onEvent(this, "Invitation_Friend_Click");
                        showInviteShareDialog();
                    } else {
                        LoginActivity.start(this);
                    }
                } else if (albumInfo.getAlbumInfo().getType() == Constant.SpecailType.PAY.value) {
                    if (AnimUtil.isLogin()) {
                        HashMap<String,String> map=new HashMap<>();
                        map.put("AlbumId",specialId);
                        MobclickAgent.onEvent(this,"Album_Buy_Click",map);
                        // The popup's first option view is hidden; the WeChat and bean callbacks
                        // remain, and a successful purchase comes back through onBuySuccess or a
                        // BuySuccessEvent.
                        BuyPopupView popupView = new BuyPopupView(this);
                        popupView.setOptions(albumInfo.getAlbumInfo().getPrice() + "宝豆购买《" + albumTitle + "》", "微信支付", "宝豆支付", "取消");
                        popupView.getFirstOptionView().setVisibility(View.GONE);
                        popupView.setCountClickListener(new ICountClickListener() {
                            @Override
                            public void onWeixinClick() {
                                HashMap<String,String> map=new HashMap<>();
                                map.put("AlbumId",specialId);
                                MobclickAgent.onEvent(SpecialExtActivitybak.this,"Album_WeChat_Pay_Click",map);
                                // WeChat payment is handed to WXEntryActivity with the post id,
                                // order id and price taken from the last loaded album.
                                WXEntryActivity.startPay(SpecialExtActivitybak.this, albumInfo.getPostId(), albumInfo.getOrderId(), String.valueOf(albumInfo.getAlbumInfo().getPrice()));
                            }

                            @Override
                            public void onDoubleClick() {
                                HashMap<String,String> map=new HashMap<>();
                                map.put("AlbumId",specialId);
                                MobclickAgent.onEvent(SpecialExtActivitybak.this,"Album_Beans_Pay_Click",map);
                                // Bean payment goes through the presenter; a shortage of beans
                                // returns as code "205" in onActionError.
                                presenter.payWithBeans(albumInfo.getPostId(), String.valueOf(albumInfo.getAlbumInfo().getPrice()));
                            }

                            @Override
                            public void onCancel() {
                                HashMap<String,String> map=new HashMap<>();
                                map.put("AlbumId",specialId);
                                MobclickAgent.onEvent(SpecialExtActivitybak.this,"Album_Cancel_Pay_Click",map);
                            }
                        });
                        popupView.showPopupWindow();
                    } else {
                        LoginActivity.start(this);
                    }
                }

                break;
            case R.id.llFav0:
            case R.id.llFav1:
                // Both favorite layouts share one path that requires login and toggles according
                // to the cached favorite flag.
                if(AnimUtil.isLogin()) {
                    if(albumInfo.getAlbumInfo().getIsFavorite() == 1){
                        presenter.removeFavorite(""+specialId);
                    }else{
                        presenter.addFavorite(""+specialId);
                    }
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.llShare0:
            case R.id.llShare1:
                // Sharing needs no login; the album share dialog opens directly.
                MobclickAgent.onEvent(this,"Story_Share_Click");
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideCustomerTitBar();
		// The layout has to be set before any findViewById call below, and each later step assumes
		// these views exist.
		setContentView(R.layout.activity_special_ext);
        // These static layout ids are set before initLoadingManager so the generated retry and
        // empty views use the toolbar variants; being static, they also apply to managers built
        // afterwards elsewhere.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID=R.layout.reload_content_toolbar_activity;
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.base_empty_toolbar;
        initLoadingManager(findViewById(R.id.collspingLayout));
        presenter = new AlbumPresenter(this);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.specialFPV);
        freeBackgroundImage = (SimpleDraweeView) findViewById(R.id.specialFPVFree);
        appBar = (AppBarLayout) findViewById(R.id.appBarLayout);
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.collspingLayout);
        bugLayout = (LinearLayout) findViewById(R.id.specialBugLl);
        topLoadingLayout = (LinearLayout) findViewById(R.id.llTopLoading);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // In onCreate the view has not been laid out, so getHeight() is normally 0 and the top
            // padding comes out as roughly the status bar height.
            topLoadingLayout.setPadding(0, topLoadingLayout.getHeight() + StatusBarUtil.getStatusBarHeight(this), 0, DensityUtil.dip2px(this, 5.0F));
        }
        topToastText = (TextView) findViewById(R.id.topToast);
        saleLayout = (RelativeLayout) findViewById(R.id.rlSale);
        freeLayout = (RelativeLayout) findViewById(R.id.rlFree);
        priceText = (TextView) findViewById(R.id.specialBugPriceTv);
        submitText = (TextView) findViewById(R.id.specialBugSubmitTv);
        coverImage = (SimpleDraweeView) findViewById(R.id.ivCover);
        nameText = (TextView) findViewById(R.id.tvSpecialName);
        descText = (TextView) findViewById(R.id.tvSpecialDesc);
        listenCountText = (TextView) findViewById(R.id.tvListenCount);
        favText0 = (TextView) findViewById(R.id.tvFav0);
        favText1 = (TextView) findViewById(R.id.tvFav1);
        shareText0 = (TextView) findViewById(R.id.tvShare0);
        shareText1 = (TextView) findViewById(R.id.tvShare1);
        favIcon0 = (ImageView) findViewById(R.id.ivfav0);
        favIcon1 = (ImageView) findViewById(R.id.ivFav1);

        favLayout0 = (LinearLayout) findViewById(R.id.llFav0);
        favLayout1 = (LinearLayout) findViewById(R.id.llFav1);
        shareLayout0 = (LinearLayout) findViewById(R.id.llShare0);
        shareLayout1 = (LinearLayout) findViewById(R.id.llShare1);
        rightIcon = (PlayerImageView) findViewById(R.id.rightIcon);

        topFreeImage = (ImageView) findViewById(R.id.specialFPVTopFree);
        originalPriceText = (TextView) findViewById(R.id.tvOriginalPrice);


        initToolbar();
        submitText.setOnClickListener(this);
        favLayout0.setOnClickListener(this);
        favLayout1.setOnClickListener(this);
        shareLayout0.setOnClickListener(this);
        shareLayout1.setOnClickListener(this);

        // The album id must be read before the fragments are created, because both fragment
        // factories take it.
        specialId = getIntent().getStringExtra(Constant.KeyStatus.SPECIAL_ID.value);

        // Besides restyling the toolbar, the listener records the offset for later showAlbumInfo
        // calls and shows the top free image only while fully expanded.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout,State state,int verticalOffset){

                updateToolbarStyle(state);
                SpecialExtActivitybak.this.verticalOffset=verticalOffset;
                if (state == State.EXPANDED){
                    topFreeImage.setVisibility(View.VISIBLE);
                }else {
                    topFreeImage.setVisibility(View.GONE);
                }
            }
        });

        fragments.add(SpecialListenFragment.Companion.newInstance(specialId));
        fragments.add(SpecialIntroFragment.newInstance(specialId));
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.activitySpecialPagerSlidingTabLayout);
        viewPager= (ViewPager) findViewById(R.id.activityTagVp);
        // The adapter receives the fragment list itself, so the removal in showAlbumInfo followed
        // by notifyDataSetChanged is seen by the pager.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The strip is attached to the pager after the adapter is set, because it reads the tab
        // titles from that adapter.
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



        // The loading layout covers the content until the presenter answers with a result or an
        // error.
        loadingManager.showLoading();
		presenter.loadAlbumInfo(specialId);
    }


    //======================  倒计时开始 ===================================

    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread and locks the activity, matching the lock showAlbumInfo
            // takes when it writes the counts.
            synchronized (SpecialExtActivitybak.this) {
                if(!paused) {
                    // startCountdown drains first and endCountdown only after it reaches 0. With
                    // start 2 and end 3, the ticks show 1, then 3 (start is now 0), then 2 and 1;
                    // the tick that takes end to 0 makes the handler finish the countdown.
                    if (startCountdown > 0) {
                        startCountdown--;
                        // Each decrement posts message 0 to the main-thread handler, which reads
                        // the counts when it runs rather than from the message.
                        countdownHandler.obtainMessage(0).sendToTarget();
                    }else if(endCountdown > 0){
                        endCountdown--;
                        countdownHandler.obtainMessage(0).sendToTarget();
                    }else if(loaded){
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                }
            }
        }
    };
    /**
     * Created with the activity; buildPriceLabel cancels this instance before putting a new Timer
     * in its place.
     */
    Timer countdownTimer = new Timer();

    /**
     * Built during activity construction with the no-argument constructor, so it is bound to the
     * main thread's looper and handleMessage may touch views.
     */
    final Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //获取当前信息显示
            if (startCountdown > 0 || endCountdown > 0) {
                // Shows whichever count is still active, start first, formatted from seconds by
                // TimeFormat.
                priceText.setText("" + TimeFormat.getTimeBySecond(startCountdown > 0 ? startCountdown : endCountdown));
            } else {
                // When both counts are 0 the timer is stopped and dropped, the buy bar is hidden
                // and playback starts on the listen page. buildPriceLabel cancels any existing
                // Timer and creates a new one.
                countdownTimer.cancel();
                countdownTimer = null;
                priceText.setText("已结束");
                bugLayout.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                ((SpecialListenFragment)fragments.get(0)).startListen();
            }
        }
    };

    //=========================== 倒计时结束 ==============================


    @Override
    protected void onDestroy() {
        // Cancelling the Timer stops further ticks from posting to the handler once the activity
        // is torn down.
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
        // Unregistered only here, matching the guarded registration in onStart.
        EventBus.getDefault().unregister(this);
        if (shareDialog != null) {
            shareDialog.release();
        }
    }
    /**
     * EventBus delivers events to methods named onEvent by their parameter type; a positive
     * download count shows the one-time banner with that count.
     */
    public void onEvent(final DownloadCountEvent event) {
        if(event!=null&&event.getCount()>0) {
           showTopToast(event.getCount() + "条内容加入下载列表");
        }
    }

    /**
     * A purchase reported elsewhere reloads the album so the buy bar and listen list reflect the
     * new state.
     */
    public void onEvent(BuySuccessEvent event) {
        presenter.loadAlbumInfo(specialId);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent is called first so getIntent below returns the new intent; an intent with no
        // extras keeps the current album on screen.
        setIntent(intent);
        if(intent==null||intent.getExtras()==null)
            return;
        specialId = getIntent().getStringExtra(Constant.KeyStatus.SPECIAL_ID.value);
        loadingManager.showLoading();
        presenter.loadAlbumInfo(specialId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records an analytics event on every resume, including the first one after onCreate.
        MobclickAgent.onEvent(this,"Return_Album_Click");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, but unregistering happens only in
        // onDestroy, so the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onBuySuccess() {
        ToastUtil.show("购买成功");
        MobclickAgent.onEvent(this,"Buy_Album_Succ");
        // Reloading after a purchase brings back the bought flag, so showAlbumInfo hides the buy
        // bar and switches to the listen tab.
        presenter.loadAlbumInfo(specialId);
    }
}

/*
 * Shows the new-user coupon screen. onCreate builds the toolbar, shows a loading state and asks
 * NewComerPresenter to load, and the presenter's callback fills the screen. On success it sets the
 * cover image and a count line, turns each table-list entry into a fragment and a title, gives
 * both lists to an AlbumPagerAdapter and binds the pager to a styled tab strip, then switches to
 * the content state; on error it switches to a retry state. Views are found through getCachedView,
 * which caches findViewById results by id, and Launcher opens the screen only for a logged-in
 * user.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.ActivityUtil;
import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip;
import com.jalmerio.qbstory.model.data.ret.NewComerCouponReturn;
import com.jalmerio.qbstory.presenter.NewComerPresenter;
import com.jalmerio.qbstory.view.adapter.AlbumPagerAdapter;
import com.jalmerio.qbstory.view.fragment.NewComerLabelItem;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 描述: 新人专享
 */

public final class NewComerActivity extends BaseActivity {
    /**
     * Public and assigned only in onCreate, right after the callback it reports to is built; it is
     * null before onCreate runs.
     */
    @NotNull
    public NewComerPresenter newComerPresenter;
    /**
     * Pages and tab titles are filled in step by the success callback, so index i in each list
     * belongs to the same table-list entry.
     */
    private final ArrayList<Fragment> fragments = new ArrayList();
    private final ArrayList<String> titles = new ArrayList();
    /**
     * Created lazily by getCachedView; maps view ids to views already found.
     */
    private HashMap _$_findViewCache;

    /**
     * Single shared instance; the constructor is private, so every launch goes through this field.
     */
    public static final Launcher Launcher = new Launcher();

    /** Kotlin callers reach the launcher through this (the field and the class share a name). */
    public static void launch(@NotNull Context context) {
        Launcher.launch(context);
    }

    /**
     * Static bridge that lets the anonymous callback reach the private list; it returns the live
     * list, so additions land in the activity's own list.
     */
    @NotNull
    public static final ArrayList<Fragment> getFragments(NewComerActivity newComerActivity) {
        return newComerActivity.fragments;
    }

    /**
     * Colors are read from resources on each call. An underline height of 0 hides the underline,
     * which leaves the 2-unit orange indicator and the orange selected text to mark the current
     * tab against black tab text.
     */
    private final void styleTabStrip(PagerSlidingTabStrip pagerSlidingTabStrip) {
        pagerSlidingTabStrip.setShouldExpand(false);
        pagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.white));
        pagerSlidingTabStrip.setDividerPaddingTopBottom(16);
        pagerSlidingTabStrip.setUnderlineHeight(0);
        pagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.common_line));
        pagerSlidingTabStrip.setIndicatorHeight(2);
        pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.common_orange));
        pagerSlidingTabStrip.setTextSize(16);
        pagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.common_orange));
        pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.common_black));
        pagerSlidingTabStrip.setTabPaddingLeftRight(14);
        pagerSlidingTabStrip.setTabMarginLeftRight(0);
        pagerSlidingTabStrip.setFadeEnabled(true);
        pagerSlidingTabStrip.setZoomMax(0.0f);
    }

    public static final void applyTabStripStyle(NewComerActivity newComerActivity, @NotNull PagerSlidingTabStrip pagerSlidingTabStrip) {
        newComerActivity.styleTabStrip(pagerSlidingTabStrip);
    }

    @NotNull
    public static final ArrayList<String> getTitles(NewComerActivity newComerActivity) {
        return newComerActivity.titles;
    }

    /**
     * Called at the end of the success path, whether or not any tabs were added.
     */
    public static final void onCouponsLoaded(NewComerActivity newComerActivity) {
        newComerActivity.showContentState();
    }

    /**
     * Used only by the presenter's error callback; the error code and message are not shown to the
     * user.
     */
    public static final void onCouponsFailed(NewComerActivity newComerActivity) {
        newComerActivity.showRetryState();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_commer);
        applyStatusBarStyle();
        initToolbar();
        setToolbarTitle("新人专享");
        // Shown before load() starts; the callbacks later replace it with the content or retry
        // state.
        showLoadingState();
        this.newComerPresenter = new NewComerPresenter(new ApiCallback<NewComerCouponReturn>() {
            @Override
            public void error(@NotNull String code, @NotNull String msg) {
                NewComerActivity.onCouponsFailed(NewComerActivity.this);
            }

            @Override
            public void success(@NotNull NewComerCouponReturn newComerCouponReturn) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) NewComerActivity.this.getCachedView(R.id.iv_top);
                simpleDraweeView.setImageURI(newComerCouponReturn.getCover());
                TextView textView = (TextView) NewComerActivity.this.getCachedView(R.id.tv_coupon_num);

                StringBuilder stringBuilder = new StringBuilder();
                // A coupon count of 3 gives the text 3张代金券可用.
                stringBuilder.append(String.valueOf(newComerCouponReturn.getCouponCount()));
                stringBuilder.append("张代金券可用");

                textView.setText(stringBuilder.toString());
                // With an empty table list no adapter is attached, yet the content state is still
                // shown further down.
                if (newComerCouponReturn.getTableList().size() > 0) {
                    // Inclusive upper bound of size - 1: for 4 entries, i runs from 0 to 3.
                    int size = newComerCouponReturn.getTableList().size() - 1;
                    int i = 0;
                    while (i <= size) {
                        NewComerCouponReturn.TableListBean bean = newComerCouponReturn.getTableList().get(i);
                        NewComerLabelItem.Factory factory = NewComerLabelItem.FACTORY;
                        String sid = bean.getCouponId();
                        // Each page is created from its entry's coupon id, and its title goes at
                        // the same index in titles.
                        Fragment item = factory.newInstance(sid);
                        NewComerActivity.getFragments(NewComerActivity.this).add(item);
                        NewComerActivity.getTitles(NewComerActivity.this).add(bean.getTitle());
                        i++;
                    }
                    AlbumPagerAdapter albumPagerAdapter = new AlbumPagerAdapter(NewComerActivity.this.getSupportFragmentManager());
                    albumPagerAdapter.setFragments(NewComerActivity.getFragments(NewComerActivity.this));
                    // The array is sized to the list, so toArray fills it in place with the titles
                    // in tab order.
                    String[] toArray = NewComerActivity.getTitles(NewComerActivity.this).toArray(new String[NewComerActivity.getTitles(NewComerActivity.this).size()]);
                    albumPagerAdapter.setTitles(toArray);
                    ViewPager viewPager = (ViewPager) NewComerActivity.this.getCachedView(R.id.activityTagVp);
                    viewPager.setAdapter(albumPagerAdapter);
                    viewPager = (ViewPager) NewComerActivity.this.getCachedView(R.id.activityTagVp);
                    // The ViewPager keeps up to 3 pages on each side of the current one alive
                    // instead of recreating them.
                    viewPager.setOffscreenPageLimit(3);
                    ((PagerSlidingTabStrip) NewComerActivity.this.getCachedView(R.id.tabStrip)).setViewPager((ViewPager) NewComerActivity.this.getCachedView(R.id.activityTagVp));
                    NewComerActivity newComerActivity = NewComerActivity.this;
                    // The tab strip is styled after it has been bound to the pager.
                    PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) NewComerActivity.this.getCachedView(R.id.tabStrip);
                    NewComerActivity.applyTabStripStyle(newComerActivity, pagerSlidingTabStrip);
                }
                NewComerActivity.onCouponsLoaded(NewComerActivity.this);
            }
        });
        // Sends the request; results arrive only through the callback above.
        this.newComerPresenter.load();
        ((TextView) getCachedView(R.id.tv_path)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyCouponActivity.start(NewComerActivity.this);
            }
        });
    }

    /**
     * Looks the id up in the map first, then falls back to findViewById and stores the result. A
     * missing view is stored as null, which get cannot tell apart from an absent key, so that id
     * is searched again on every call.
     */
    public View getCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }


    public static final class Launcher {

        private Launcher() {
        }

        public final void launch(@NotNull Context context) {
            // A logged-out user gets no screen and no feedback from this method.
            if (UserInfoModel.isLogin()) {
                ActivityUtil.startActivity(context, NewComerActivity.class, false, null);
            }
        }
    }
}

/*
 * Shows three AlbumStoryFragment pages, created with arguments 1, 2 and 3, in a ViewPager linked
 * to a PagerSlidingTabStrip. The header title, update text and background image follow whichever
 * page is current. Callers use start or Companion.start, which pass the starting page index in a
 * Bundle under "tabPosition". onCreate reads that index (0 if absent), builds the pager and tabs,
 * and selects that page. All view lookups go through a per-activity id-to-View cache.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.IntentUtils;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip;
import com.obdeno.story.mvp.album.list.AlbumStoryFragment;
import com.jaeger.library.StatusBarUtil;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.base.view.activity.BaseFragment;
import com.jalmerio.qbstory.view.adapter.TitledPagerAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RankingListActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    /**
     * Created in setupViewPager and given the fragments and titles lists.
     */
    private TitledPagerAdapter adapter;
    /**
     * Parallel to titles: titles.get(i) labels fragments.get(i). Both lists are cleared before
     * they are refilled, so a repeated setup does not duplicate pages.
     */
    private final ArrayList<BaseFragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * Page index read from the launching intent; it is applied only after the adapter is attached.
     */
    private int tabPosition;
    /**
     * Maps a view id to its View; created lazily on the first lookup.
     */
    private HashMap _$_findViewCache;


    /**
     * Styles the strip: tabs expand to fill it, the divider is transparent, the underline height
     * is 0, and a 2-unit orange indicator is used with white text.
     */
    private final void setupTabStrip(PagerSlidingTabStrip pagerSlidingTabStrip) {
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        pagerSlidingTabStrip.setDividerPaddingTopBottom(0);
        pagerSlidingTabStrip.setUnderlineHeight(0);
        pagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.common_orange));
        pagerSlidingTabStrip.setIndicatorHeight(2);
        pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.common_orange));
        // Only logs a conversion; nothing below uses the value.
        LogUtil.debug("DensityUtil.px2sp(this,50)=" + DensityUtil.px2sp(this, 50));
        pagerSlidingTabStrip.setTextSize(18);
        pagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.white));
        pagerSlidingTabStrip.setSelectedTabTextStyle(1);
        pagerSlidingTabStrip.setTextSize(15);
        pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.white));
        pagerSlidingTabStrip.setTabPaddingLeftRight(20);
        pagerSlidingTabStrip.setTabMarginLeftRight(0);
        pagerSlidingTabStrip.setFadeEnabled(false);
        pagerSlidingTabStrip.setZoomMax(0.1f);
    }

    private final void initView() {
        setupViewPager();
    }

    /**
     * Order matters here: both lists are filled before the adapter receives them, and the adapter
     * is set on the pager before setCurrentItem, which a ViewPager ignores while it has no
     * adapter.
     */
    private final void setupViewPager() {
        hideActionBar();
        titles.clear();
        fragments.clear();
        titles.add("热听榜");
        titles.add("新品榜");
        titles.add("专辑榜");
        // The argument runs one ahead of the page index: page 0 gets 1, page 1 gets 2, page 2 gets
        // 3.
        fragments.add(AlbumStoryFragment.Companion.newInstance(1));
        fragments.add(AlbumStoryFragment.Companion.newInstance(2));
        fragments.add(AlbumStoryFragment.Companion.newInstance(3));
        this.adapter = new TitledPagerAdapter(getSupportFragmentManager(), this);
        if (this.adapter != null) {
            this.adapter.setFragments(this.fragments);
            this.adapter.setTitles(this.titles);
            ViewPager viewPager = (ViewPager) _$_findCachedViewById(AppIds.ViewIds.vp);
            viewPager.setAdapter(this.adapter);

            // Links the strip to the same cached pager instance that was just given the adapter.
            PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) _$_findCachedViewById(AppIds.ViewIds.tabLayout);
            pagerSlidingTabStrip.setViewPager((ViewPager) _$_findCachedViewById(AppIds.ViewIds.vp));
            setupTabStrip((PagerSlidingTabStrip) _$_findCachedViewById(AppIds.ViewIds.tabLayout));
            ((ViewPager) _$_findCachedViewById(AppIds.ViewIds.vp)).addOnPageChangeListener(new LogPageChangeListener());
            ((PagerSlidingTabStrip) _$_findCachedViewById(AppIds.ViewIds.tabLayout)).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Header updates on page changes arrive through this strip listener;
                    // LogPageChangeListener only logs.
                    ViewPager viewPager = (ViewPager) RankingListActivity.this._$_findCachedViewById(AppIds.ViewIds.vp);
                    viewPager.setCurrentItem(position);
                    RankingListActivity.this.updateTitleAndBackground();
                }
            });
        }
        ((ViewPager) _$_findCachedViewById(AppIds.ViewIds.vp)).setCurrentItem(this.tabPosition);
        // Sets the header for the starting page directly instead of waiting for a page-change
        // callback.
        updateTitleAndBackground();
        ((Toolbar) _$_findCachedViewById(AppIds.ViewIds.toolbar_ranklist)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The toolbar's navigation icon closes the screen.
                RankingListActivity.this.finish();
            }
        });
    }

    // Looks up a view by id once and caches it for later calls.
    public View _$_findCachedViewById(int id) {
        // If an id is not found, findViewById returns null and that null is stored; get then
        // returns null, so the search runs again on the next call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // setContentView must run before any lookup, since every cached id is searched in this
        // layout.
        super.onCreate(bundle);
        setContentView(R.layout.activity_rank_list);
        // Makes the status bar translucent, with an alpha of 0, and offsets the toolbar beneath
        // it.
        StatusBarUtil.setTranslucentForImageView(this, 0, (Toolbar) _$_findCachedViewById(AppIds.ViewIds.toolbar_ranklist));
        // Set by Companion.start; for example, start(context, 2) opens on the third page.
        this.tabPosition = getIntent().getIntExtra("tabPosition", 0);
        initView();
    }

    /**
     * Chooses header texts and image by the pager's current item. For example, an item of 1 takes
     * the second branch and shows bg_rank_new. Any index other than 0, 1 or 2 leaves the header
     * unchanged.
     */
    public final void updateTitleAndBackground() {
        if (((ViewPager) _$_findCachedViewById(AppIds.ViewIds.vp)).getCurrentItem() == 0) {
            ((TextView) _$_findCachedViewById(AppIds.ViewIds.tv_rank_title)).setText("热听排行榜");
            ((TextView) _$_findCachedViewById(AppIds.ViewIds.tv_rank_update_time)).setText("每日更新");
            ((SimpleDraweeView) _$_findCachedViewById(AppIds.ViewIds.sdvImgBg)).setActualImageResource(R.mipmap.bg_rank_reting);
            return;
        }
        if (((ViewPager) _$_findCachedViewById(AppIds.ViewIds.vp)).getCurrentItem() == 1) {
            ((TextView) _$_findCachedViewById(AppIds.ViewIds.tv_rank_title)).setText("新品排行榜");
            ((TextView) _$_findCachedViewById(AppIds.ViewIds.tv_rank_update_time)).setText("每周更新");
            ((SimpleDraweeView) _$_findCachedViewById(AppIds.ViewIds.sdvImgBg)).setActualImageResource(R.mipmap.bg_rank_new);
            return;
        }
        if (((ViewPager) _$_findCachedViewById(AppIds.ViewIds.vp)).getCurrentItem() == 2) {
            ((TextView) _$_findCachedViewById(AppIds.ViewIds.tv_rank_title)).setText("专辑排行榜");
            ((TextView) _$_findCachedViewById(AppIds.ViewIds.tv_rank_update_time)).setText("每周更新");
            ((SimpleDraweeView) _$_findCachedViewById(AppIds.ViewIds.sdvImgBg)).setActualImageResource(R.mipmap.bg_rank_album);
        }
    }

    /** The static form of Companion.start, for Kotlin callers. */
    public static void start(@NotNull Context context, int i) {
        Companion.start(context, i);
    }

    public static final class Companion {
        public final void start(@NotNull Context context, int i) {
            // The key must match the "tabPosition" key that onCreate reads, or the screen opens on
            // page 0.
            Bundle bundle = new Bundle();
            bundle.putInt("tabPosition", i);

            IntentUtils.startActivity(context, RankingListActivity.class, false, bundle);
        }

        /**
         * Private, so the static Companion field is the only instance.
         */
        private Companion() {
        }

    }
}

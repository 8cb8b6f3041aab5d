/*
 * Shows the albums of one category as swipeable tabs. onCreate reads the category id and name from
 * the extras Launcher.start writes, then asks NavPresenter to load the category. When navigation
 * labels arrive, showNavs passes them through bindNavData to showTabs. showTabs builds one list
 * fragment and one title per label, installs a new TitledPagerAdapter and links the ViewPager with
 * the tab strip. View lookups go through findCachedView, which keeps each found view in a map.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip;
import com.obdeno.story.mvp.album.list.AlbumListFactory;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.base.view.activity.BaseFragment;
import com.jalmerio.qbstory.model.data.NavBean;
import com.jalmerio.qbstory.model.data.NavData;
import com.jalmerio.qbstory.model.util.QbtUtil;
import com.jalmerio.qbstory.presenter.NavPresenter;
import com.jalmerio.qbstory.view.adapter.TitledPagerAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpeakCategoryListActivity extends BaseActivity {
    /**
     * Filled in step by showTabs, so entry i here belongs to title i in tabTitles.
     */
    private final ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private final ArrayList<String> tabTitles = new ArrayList<String>();
    private TitledPagerAdapter pagerAdapter;
    private NavPresenter.NavView navCallback;
    private NavPresenter presenter;
    private String categoryId = "";
    private String categoryName = "";

    /**
     * Empties both lists before refilling them, so a repeated load replaces the tabs instead of
     * appending to them. Each label adds its name as a title and a fragment made with the fixed
     * first argument 2, its label id and the category name; three labels give three tabs in list
     * order.
     */
    private void showTabs(NavData navData) {
        tabTitles.clear();
        fragments.clear();
        tabTitles.clear();
        fragments.clear();
        for (NavBean info : navData.getList()) {
            tabTitles.add(info.getName());
            fragments.add(AlbumListFactory.ListItemCreator.create(2, info.getLabelId(), categoryName));
        }

        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), this);
        if (pagerAdapter != null) {
            pagerAdapter.setFragments(fragments);
            pagerAdapter.setTitles(tabTitles);
            ((ViewPager) findCachedView(AppIds.id.vpSpeak)).setAdapter(pagerAdapter);

            ((PagerSlidingTabStrip) findCachedView(AppIds.id.tabLayoutSpeak)).setViewPager((ViewPager) findCachedView(AppIds.id.vpSpeak));
            QbtUtil.INSTANCE.initTab((PagerSlidingTabStrip) findCachedView(AppIds.id.tabLayoutSpeak), getResources());
            ((ViewPager) findCachedView(AppIds.id.vpSpeak)).addOnPageChangeListener(new PageSelectLogger());
            ((PagerSlidingTabStrip) findCachedView(AppIds.id.tabLayoutSpeak)).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                // Tab-strip selections are passed to the pager with setCurrentItem, so the page
                // shown follows the chosen tab.
                @Override
                public void onPageSelected(int position) {
                    ((ViewPager) findCachedView(AppIds.id.vpSpeak)).setCurrentItem(position);
                }
            });
        }
    }

    /**
     * The only Launcher, since its constructor is private.
     */
    public static final Launcher launcher = new Launcher();


    public static final class Launcher {
        private Launcher() {
        }

        /**
         * The extras use the keys cid and cateName, the same keys onCreate reads back.
         */
        public final void start(@NotNull Context ctx, @NotNull String cid, @NotNull String cateName) {
            Intent intent = new Intent(ctx, SpeakCategoryListActivity.class);
            intent.putExtra("cid", cid);
            intent.putExtra("cateName", cateName);
            ctx.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_category_list);
        String temp = getIntent().getStringExtra("cid");
        // Missing extras become empty strings, so categoryId and categoryName are never null when
        // they reach the presenter and showTabs.
        categoryId = temp == null ? "" : temp;
        String cname = getIntent().getStringExtra("cateName");
        categoryName = cname == null ? "" : cname;
        setToolbarTitle(categoryName);
        // Tabs appear only through showNavs. showError is empty, so a failed load leaves the screen
        // without tabs.
        navCallback = new NavPresenter.NavView() {
            @Override
            public void showNavs(@NotNull NavData navData) {
                bindNavData(SpeakCategoryListActivity.this, navData);
            }

            @Override
            public void showError(@NotNull String code, @NotNull String msg) {
            }

            @Override
            public void showItems(@NotNull List<com.chad.library.adapter.base.entity.MultiItemEntity> list, int i) {
                NavPresenter.NavView.super.showItems(list, i);
            }
        };

        presenter = new NavPresenter(this.navCallback);
        presenter.loadCategory(this.categoryId);
    }

    /**
     * Static bridge through which the anonymous NavView callback hands loaded data to the private
     * showTabs.
     */
    public static final void bindNavData(SpeakCategoryListActivity activity, @NotNull NavData data) {
        activity.showTabs(data);
    }


    private HashMap _$_findViewCache;

    // looks a view up by id once and caches it
    public View findCachedView(int id) {
        // The map is created on first use and keyed by the boxed id. A lookup that finds nothing
        // stores null, and get then returns null again, so such an id is looked up anew on every
        // call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}

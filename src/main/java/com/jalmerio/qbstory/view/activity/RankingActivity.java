/*
 * Story ranking screen. It reads the story id, name, content and cover URL from Intent extras,
 * shows the cover and name, and builds a two-tab pager of RankFragment pages for that story. The
 * cover URL also feeds a background that is fetched through Fresco's image pipeline, blurred and
 * set on the background view. A bottom bar opens StoryRecordActivity for the same story.
 * Companion.start writes the extras under the same keys that bindData reads, and views are reached
 * through an id-keyed cache.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip;
import com.obdeno.story.mvp.album.list.RankFragment;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.base.view.activity.BaseFragment;
import com.jalmerio.qbstory.view.adapter.TitledPagerAdapter;
import com.jalmerio.qbstory.view.widget.LayoutBackTranBar;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RankingActivity extends BaseActivity {
    public static final RankingActivity.Companion LAUNCHER = new RankingActivity.Companion((DefaultConstructorMarker)null);
    /**
     * Created lazily on the first lookup; maps view ids to found views.
     */
    private HashMap viewCache;
    private TitledPagerAdapter pagerAdapter;
    /**
     * Fragments and titles are parallel lists: index i of one goes with index i of the other when
     * both are given to the adapter.
     */
    private final ArrayList<BaseFragment> fragments = new ArrayList();
    private final ArrayList<String> titles = new ArrayList();
    /**
     * Filled from the extras in bindData; 0 when the extra is absent.
     */
    private int storyId;
    @NotNull
    private String coverUrl = "";
    @NotNull
    private String storyName = "";
    @NotNull
    private String content = "";

    /**
     * Appearance only: expanded tabs, divider, underline and indicator colours, text size, text
     * colours and padding. The px2sp value is only logged and feeds no setting.
     */
    private final void styleTabStrip(PagerSlidingTabStrip tabs) {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(this.getResources().getColor(R.color.main_top_bg));
        tabs.setDividerPaddingTopBottom(16);
        tabs.setUnderlineHeight(0);
        tabs.setUnderlineColor(this.getResources().getColor(R.color.common_orange));
        tabs.setIndicatorHeight(2);
        tabs.setIndicatorColor(this.getResources().getColor(R.color.common_orange));
        StringBuilder message = (new StringBuilder()).append("DensityUtil.px2sp(this,50)=");
        Context context = this;
        LogUtil.debug(message.append(DensityUtil.px2sp(context, 50)).toString());
        tabs.setTextSize(17);
        tabs.setSelectedTextColor(this.getResources().getColor(R.color.common_orange));
        tabs.setTextColor(this.getResources().getColor(R.color.common_black));
        tabs.setTabPaddingLeftRight(45);
        tabs.setTabMarginLeftRight(0);
        tabs.setFadeEnabled(false);
        tabs.setZoomMax(0.1F);
    }

    private final void loadBackground(String bg) {
        // An empty or null URL skips the fetch, so the background stays as bindData set it.
        if (!TextUtils.isEmpty(bg)) {
            LogUtil.verbose("storyRecord loadBg");
            com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(bg)).build();
            // Callbacks run through the UI-thread executor, so the image view is set on the main
            // thread.
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        LogUtil.info("width=" + bitmap.getWidth() + " height=" + bitmap.getHeight());
                        long start = System.currentTimeMillis();

                        // Works on a mutable copy owned by the activity rather than on the
                        // pipeline's bitmap; when the source reports no config, ARGB_8888 is used.
                        bitmap = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
                        try {
                            // If the native blur library cannot be loaded, the
                            // UnsatisfiedLinkError is caught and the unblurred copy is shown
                            // instead.
                            bitmap = com.blur.core.BlurUtil.blur(bitmap, 15);
                        } catch (UnsatisfiedLinkError error) {
                            error.printStackTrace();
                        }

                        BitmapFactory.decodeResource(RankingActivity.this.getResources(), R.mipmap.background02);
                        // Elapsed time since start, which covers the copy and the blur.
                        LogUtil.info("生成磨砂图片耗时：" + (System.currentTimeMillis() - start));
                        ((SimpleDraweeView)RankingActivity.this._$_findCachedViewById(AppIds.ViewIds.sdvImgBg)).setImageBitmap(bitmap);
                        System.gc();
                    }
                }

                @Override
                protected void onFailureImpl(@NotNull com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                    // A failed fetch does nothing, so the background keeps the plain cover set in
                    // bindData.
                    Intrinsics.checkParameterIsNotNull(dataSource, "dataSource");
                }
            }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Order matters: the extras are read before setupPager, because the fragments and the
     * bottom-bar click use storyId, storyName and content. A missing string extra becomes an empty
     * string, and a missing storyId becomes 0.
     */
    private final void bindData() {
        String extra = this.getIntent().getStringExtra("coverUrl");
        if (extra == null) {
            extra = "";
        }
        this.coverUrl = extra;
        extra = this.getIntent().getStringExtra("storyName");
        if (extra == null) {
            extra = "";
        }
        this.storyName = extra;
        this.storyId = this.getIntent().getIntExtra("storyId", 0);
        extra = this.getIntent().getStringExtra("content");
        if (extra == null) {
            extra = "";
        }

        this.content = extra;

        ((LayoutBackTranBar) this._$_findCachedViewById(AppIds.ViewIds.layoutBackTranBar)).setTitle("故事排行榜");
        ((SimpleDraweeView) this._$_findCachedViewById(AppIds.ViewIds.sdvCover)).setImageURI(this.coverUrl);
        ((SimpleDraweeView) this._$_findCachedViewById(AppIds.ViewIds.sdvImgBg)).setImageURI(this.coverUrl);
        TextView nameView = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tvName);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "tvName");
        nameView.setText(this.storyName);
        ((LinearLayout)this._$_findCachedViewById(AppIds.ViewIds.llButtom)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reads the fields at tap time and passes an empty cover URL.
                StoryRecordActivity.LAUNCHER.start(RankingActivity.this, storyId, storyName, content, "");
            }
        });
        this.setupPager();
        this.loadBackground(this.coverUrl);
    }

    /**
     * Clearing both lists first keeps titles and fragments at exactly two entries each, even if
     * this runs again.
     */
    private final void setupPager() {
        this.hideActionBar();
        this.titles.clear();
        this.fragments.clear();
        this.titles.add("月榜");
        this.titles.add("总榜");
        // Each fragment gets its index and the story id as a string, for example storyId 42
        // becomes "42". Index 0 pairs with the first title and index 1 with the second.
        this.fragments.add(RankFragment.Companion.newInstance(0, "" + storyId, storyName));
        this.fragments.add(RankFragment.Companion.newInstance(1, "" + storyId, storyName));
        this.pagerAdapter = new TitledPagerAdapter(this.getSupportFragmentManager(), this);
        if (this.pagerAdapter != null) {
            TitledPagerAdapter adapter = this.pagerAdapter;
            if (adapter == null) {
                Intrinsics.throwNpe();
            }

            adapter.setFragments(fragments);
            adapter = this.pagerAdapter;
            if (adapter == null) {
                Intrinsics.throwNpe();
            }

            adapter.setTitles(titles);
            ViewPager pager = (ViewPager)this._$_findCachedViewById(AppIds.ViewIds.vp);
            Intrinsics.checkExpressionValueIsNotNull(pager, "vp");
            pager.setAdapter(this.pagerAdapter);
            ((PagerSlidingTabStrip)this._$_findCachedViewById(AppIds.ViewIds.tabLayout)).setViewPager((ViewPager)this._$_findCachedViewById(AppIds.ViewIds.vp));
            PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip)this._$_findCachedViewById(AppIds.ViewIds.tabLayout);
            Intrinsics.checkExpressionValueIsNotNull(tabStrip, "tabLayout");
            this.styleTabStrip(tabStrip);
            ((ViewPager)this._$_findCachedViewById(AppIds.ViewIds.vp)).addOnPageChangeListener(new PageChangeLogger());
            ((PagerSlidingTabStrip)this._$_findCachedViewById(AppIds.ViewIds.tabLayout)).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    ViewPager vp = (ViewPager)RankingActivity.this._$_findCachedViewById(AppIds.ViewIds.vp);
                    Intrinsics.checkExpressionValueIsNotNull(vp, "vp");
                    // When the tab strip reports a selected page, the pager is moved to that same
                    // position, which keeps the two in step.
                    vp.setCurrentItem(position);
                }
            });
        }
    }

    /**
     * Id-keyed view cache: each view is found once and reused, and a missing view is looked up
     * again because the stored null reads as a miss.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ranking);
        // bindData runs after setContentView because it looks views up by id.
        this.bindData();
    }

    /**
     * Static readers of the story fields, each returning the value held by the activity passed in.
     */
    public static final int getStoryId(RankingActivity activity) {
        return activity.storyId;
    }

    @NotNull
    public static final String getStoryName(RankingActivity activity) {
        return activity.storyName;
    }

    @NotNull
    public static final String getContent(RankingActivity activity) {
        return activity.content;
    }

    public static final class Companion {
        /**
         * All arguments must be non-null. The extra keys here must match the ones bindData reads,
         * otherwise the screen falls back to empty strings and id 0.
         */
        public final void start(@NotNull Context context, int storyId, @NotNull String storyName, @NotNull String content, @NotNull String coverUrl) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(storyName, "storyName");
            Intrinsics.checkParameterIsNotNull(content, "content");
            Intrinsics.checkParameterIsNotNull(coverUrl, "coverUrl");
            Intent it = new Intent(context, RankingActivity.class);
            it.putExtra("storyId", storyId);
            it.putExtra("storyName", storyName);
            it.putExtra("content", content);
            it.putExtra("coverUrl", coverUrl);
            context.startActivity(it);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

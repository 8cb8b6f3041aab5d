/*
 * Sets up three controls: a looping animated sign-in badge, a play-history icon and a search box
 * whose hot-word text is set from outside. onFinishInflate starts the animation and attaches the
 * three click handlers, each of which opens another activity with the stored context. indexTab
 * only gates analytics: the sign-in and play-history events are sent only when it is 1, while the
 * search event is sent on every search click. The stored context is kept apart from
 * View.getContext and can be replaced through its setter.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.obdeno.common.util.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.activity.BoonCenterActivity;
import com.jalmerio.qbstory.view.activity.MyPlayHistoryActivity;
import com.jalmerio.qbstory.view.activity.StorySearchActivity;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutMainTop extends LinearLayout {
    /**
     * This stays -1 until the owner calls setIndexTab, so events gated on tab 1 are not sent
     * before then.
     */
    private int indexTab = -1;
    @NotNull
    private Context context;

    private HashMap _$_findViewCache;

    
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public final int getIndexTab() {
        return this.indexTab;
    }

    public final void setIndexTab(int indexTab) {
        this.indexTab = indexTab;
    }

    /**
     * 搜索热词设置
     */
    public final void setSearchHotTxt(@NotNull String txt) {
        Intrinsics.checkParameterIsNotNull(txt, "txt");
        TextView indexSearchHotWordTv = (TextView) this._$_findCachedViewById(AppIds.ViewIds.indexSearchHotWordTv);
        // A missing hot-word view raises NullPointerException here rather than being skipped.
        if (indexSearchHotWordTv == null) {
            Intrinsics.throwNpe();
        }
        indexSearchHotWordTv.setText(txt);
    }

    /**
     * 搜索按钮
     */
    public final void openSearch( @NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The search event is sent with no indexTab check, and then search opens with an empty
        // string argument.
        MobclickAgent.onEvent(LayoutMainTop.this.context, UMPoint.Index_Search.value());
        StorySearchActivity.start(LayoutMainTop.this.context, "");
    }

    @Override
    protected void onFinishInflate() {
        // Children inflated from XML exist from this point on, so the animation and listeners are
        // set up only for inflated instances.
        super.onFinishInflate();
        this.setupClickListeners();
    }

    private final void setupClickListeners() {
        // animationView为LottieAnimationView
        ((LottieAnimationView) this._$_findCachedViewById(AppIds.ViewIds.animationViewSign)).setAnimation("qinbidata.json");
        LottieAnimationView animationView = (LottieAnimationView) this._$_findCachedViewById(AppIds.ViewIds.animationViewSign);
        Intrinsics.checkExpressionValueIsNotNull(animationView, "animationViewSign");
        // -1 is Lottie's infinite repeat count, so the badge keeps looping after playAnimation.
        animationView.setRepeatCount(-1);
        ((LottieAnimationView) this._$_findCachedViewById(AppIds.ViewIds.animationViewSign)).playAnimation();

        LottieAnimationView animationViewSign = (LottieAnimationView) this._$_findCachedViewById(AppIds.ViewIds.animationViewSign);
        if (animationViewSign == null) {
            Intrinsics.throwNpe();
        }

        animationViewSign.setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                LogUtil.log("indexTab=" + LayoutMainTop.this.getIndexTab());
                // Logged-in users go to BoonCenterActivity with true. Everyone else is sent to
                // login, and no event is sent for that case.
                if (AppUtil.isLogin()) {
                     if (getIndexTab() == 1) {
                        MobclickAgent.onEvent(LayoutMainTop.this.getContext(), UMPoint.Home_Sign.value());
                    }
                    BoonCenterActivity.LAUNCHER.start(LayoutMainTop.this.getMContent$app__defaultRelease(),  true);
                } else {
                    LoginActivity.starter.start((Context)(LayoutMainTop.this.getMContent$app__defaultRelease()));
                }
            }
        }));


        ImageView playHistoryView = (ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_play_history);
        if (playHistoryView == null) {
            Intrinsics.throwNpe();
        }

        playHistoryView.setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Play history opens without a login check. Its event is sent only on tab 1, like
                // the sign-in event.
                if (getIndexTab() == 1) {
                    MobclickAgent.onEvent(LayoutMainTop.this.getContext(), UMPoint.Home_History_Play.value());
                }

                MyPlayHistoryActivity.start(LayoutMainTop.this.getMContent$app__defaultRelease());
            }
        }));
        LinearLayout searchLayout = (LinearLayout) this._$_findCachedViewById(AppIds.ViewIds.llSearch);
        if (searchLayout == null) {
            Intrinsics.throwNpe();
        }

        searchLayout.setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // it is the clicked search layout, which meets openSearch's non-null check.
                Intrinsics.checkExpressionValueIsNotNull(it, "v");
                openSearch(it);
            }
        }));
    }

    @NotNull
    public final Context getMContent$app__defaultRelease() {
        return this.context;
    }

    public final void setMContent$app__defaultRelease(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.context = context;
    }


    /**
     * View keeps the same context object through super, so both references match until the setter
     * replaces this one.
     */
    public LayoutMainTop(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    public LayoutMainTop(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    public LayoutMainTop(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

}

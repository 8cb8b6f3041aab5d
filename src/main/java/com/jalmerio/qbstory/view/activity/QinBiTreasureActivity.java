/*
 * Treasure screen that lists goods, shows the user's coin total and keeps the rule text for the
 * rules page. onCreate builds the views, registers with EventBus and creates a TreasurePresenter
 * whose callbacks push results back into the views and the adapter. It then asks the presenter for
 * the first list. A REFRESH_TREASURE command repeats that request, and an app bar listener
 * restyles the toolbar and status bar as the header expands or collapses. The presenter is
 * assigned only in onCreate, so loading must not run before that.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.IntentUtils;
import com.obdeno.common.util.StrUtil;
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.data.TreasureGoodInfo;
import com.jalmerio.qbstory.model.eventbus.CmdEvent;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.presenter.TreasurePresenter;
import com.jalmerio.qbstory.view.adapter.TreasureMultiAdapter;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QinBiTreasureActivity extends BaseActivity  {

    /**
     * Static entry point; its launch method sends users who are not logged in to the login screen
     * instead.
     */
    public static final Companion LAUNCHER = new Companion(null);
    @Nullable
    private TreasurePresenter presenter;
    private HashMap _$_findViewCache;

    /**
     * Created empty along with the field, so it can be attached to the RecyclerView before any
     * data arrives; showList later replaces its items.
     */
    @NotNull
    private TreasureMultiAdapter adapter = new TreasureMultiAdapter(new ArrayList());
    /**
     * Holds the rule text last reported by showRule. It stays empty until then, and the rule row
     * passes whatever it holds at the moment of the click.
     */
    @NotNull
    private String rule = "";

    @NotNull
    public final TreasureMultiAdapter getAdapter() {
        return this.adapter;
    }

    @NotNull
    public final String getRule() {
        return this.rule;
    }

    public final void setRule(@NotNull String rule) {
        Intrinsics.checkParameterIsNotNull(rule, "<set-?>");
        this.rule = rule;
    }

    @Override
    protected void onCreate(@Nullable Bundle outState) {
        super.onCreate(outState);
        this.hideActionBar();
        this.setContentView(R.layout.activity_qinbi_treasure);
        // The back icon's click behaviour comes from BaseActivity's bindBackClick.
        this.bindBackClick((ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_back));
        // Starts in the expanded look, with a transparent status bar over the toolbar in light
        // mode, which matches the EXPANDED branch of applyAppBarState.
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, (Toolbar) this._$_findCachedViewById(AppIds.ViewIds.toolbar_treasure));
        com.jaeger.library.StatusBarUtil.setLightMode(this);
        // Paired with unregister in onDestroy; without that, EventBus would keep delivering to a
        // destroyed activity.
        de.greenrobot.event.EventBus.getDefault().register(this);
        ((AppBarLayout) this._$_findCachedViewById(AppIds.ViewIds.appBarLayout)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(@NotNull AppBarLayout appBarLayout, @NotNull AppBarStateChangeListener.State state, int verticalOffset) {
                Intrinsics.checkParameterIsNotNull(appBarLayout, "appBarLayout");
                Intrinsics.checkParameterIsNotNull(state, "state");
                // Each reported state change goes to applyAppBarState.
                QinBiTreasureActivity.this.applyAppBarState(state);
            }
        });
        ((ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_to_add_qb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BoonCenterActivity.LAUNCHER.start(QinBiTreasureActivity.this, false);
            }
        });
        ((TextView) this._$_findCachedViewById(AppIds.ViewIds.tv_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyQBTreasureListActivity.Companion.launch(QinBiTreasureActivity.this);
            }
        });
        ((LinearLayout) this._$_findCachedViewById(AppIds.ViewIds.ll_treasure_rule)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QBRuleListActivity.Navigator.open(QinBiTreasureActivity.this, QinBiTreasureActivity.this.getRule());
            }
        });
        Context context = this;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((RecyclerView) this._$_findCachedViewById(AppIds.ViewIds.rv_goods)).addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dip2px(context, 0.0F), 30, this.getResources().getColor(R.color.transparent)));
        RecyclerView goodsList = (RecyclerView) this._$_findCachedViewById(AppIds.ViewIds.rv_goods);
        Intrinsics.checkExpressionValueIsNotNull(goodsList, "rv_goods");
        goodsList.setLayoutManager(layoutManager);
        // Fetches the same cached view again; the layout manager is set before the adapter.
        goodsList = (RecyclerView)this._$_findCachedViewById(AppIds.ViewIds.rv_goods);
        Intrinsics.checkExpressionValueIsNotNull(goodsList, "rv_goods");
        goodsList.setAdapter(this.adapter);
        // Presenter callbacks arrive through this anonymous view. Calls to TreasureViewDefaults
        // pass the anonymous view itself, so those cases use the interface's shared behaviour
        // rather than anything in this activity.
        this.presenter = new TreasurePresenter(new TreasurePresenter.TreasureView() {
            @Override
            public void showPrizeInfo(@NotNull TreasureGoodInfo.GoodsInfoBean goodInfo) {
                Intrinsics.checkParameterIsNotNull(goodInfo, "goodInfo");
                TreasurePresenter.TreasureView.TreasureViewDefaults.showPrizeInfo(this, goodInfo);
            }

            @Override
            public void showGoodsInfo(@NotNull TreasureGoodInfo treasureGoodInfo) {
                Intrinsics.checkParameterIsNotNull(treasureGoodInfo, "treasureGoodInfo");
                TreasurePresenter.TreasureView.TreasureViewDefaults.showGoodsInfo(this, treasureGoodInfo);
            }

            @Override
            public void showRule(@NotNull String rule, @NotNull String coinTotal) {
                Intrinsics.checkParameterIsNotNull(rule, "rule");
                Intrinsics.checkParameterIsNotNull(coinTotal, "coinTotal");
                // Shows the coin total and stores the rule, passing both through null2Str before
                // use.
                TextView coinView = (TextView) QinBiTreasureActivity.this._$_findCachedViewById(AppIds.ViewIds.tv_treasure_qb_num);
                Intrinsics.checkExpressionValueIsNotNull(coinView, "tv_treasure_qb_num");
                coinView.setText(StrUtil.null2Str(coinTotal));
                QinBiTreasureActivity activity = QinBiTreasureActivity.this;
                String ruleText = StrUtil.null2Str(rule);
                Intrinsics.checkExpressionValueIsNotNull(ruleText, "StrUtil.null2Str(rule)");
                activity.setRule(ruleText);
            }

            @Override
            public void showList(@NotNull List<com.chad.library.adapter.base.entity.MultiItemEntity> list, int maxPage) {
                Intrinsics.checkParameterIsNotNull(list, "list");
                // setNewData replaces the adapter's whole list, so each load shows only the latest
                // result; maxPage is not used here.
                QinBiTreasureActivity.this.getAdapter().setNewData(list);
            }

            @Override
            public void showOrderResult(@NotNull TreasureGoodInfo.GoodsInfoBean goodInfo) {
                Intrinsics.checkParameterIsNotNull(goodInfo, "goodInfo");
                TreasurePresenter.TreasureView.TreasureViewDefaults.showOrderResult(this, goodInfo);
            }

            @Override
            public void showOrderError(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                TreasurePresenter.TreasureView.TreasureViewDefaults.showOrderError(this, code, error);
            }

            // Load errors are shown as a short toast, and the list keeps whatever it showed before.
            @Override
            public void showError(@NotNull String code, @NotNull String msg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                Toast.makeText(QinBiTreasureActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        // The first load runs only after the presenter above exists, because loadTreasureList
        // requires it.
        this.loadTreasureList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus handler, found by its public onEvent name. Only REFRESH_TREASURE reloads the list,
     * and every other command is ignored.
     */
    public final void onEvent(@NotNull CmdEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        switch(event){
            case REFRESH_TREASURE:
                this.loadTreasureList();
                break;
        }

    }

    /**
     * Two looks. EXPANDED gets a transparent toolbar, a translucent status bar, a white back icon
     * and white texts. Any other state gets a white toolbar and status bar with a dark back icon
     * and black texts. setLightMode is applied again in both branches after the status bar is
     * changed.
     */
    private final void applyAppBarState(AppBarStateChangeListener.State state) {
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            ((Toolbar) this._$_findCachedViewById(AppIds.ViewIds.toolbar_treasure)).setBackgroundColor(this.getResources().getColor(R.color.transparent));
            com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, (Toolbar) this._$_findCachedViewById(AppIds.ViewIds.toolbar_treasure));
            com.jaeger.library.StatusBarUtil.setLightMode(this);
            ((ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_back)).setImageResource(R.mipmap.ic_back_w);
            ((TextView) this._$_findCachedViewById(AppIds.ViewIds.tv_title)).setTextColor(this.getResources().getColor(R.color.white));
            ((TextView) this._$_findCachedViewById(AppIds.ViewIds.tv_right)).setTextColor(this.getResources().getColor(R.color.white));
        } else {
            ((Toolbar) this._$_findCachedViewById(AppIds.ViewIds.toolbar_treasure)).setBackgroundColor(this.getResources().getColor(R.color.white));
            com.jaeger.library.StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white), 0);
            com.jaeger.library.StatusBarUtil.setLightMode(this);
            ((ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_back)).setImageResource(R.mipmap.ic_back_b);
            ((TextView) this._$_findCachedViewById(AppIds.ViewIds.tv_title)).setTextColor(this.getResources().getColor(R.color.black));
            ((TextView) this._$_findCachedViewById(AppIds.ViewIds.tv_right)).setTextColor(this.getResources().getColor(R.color.black));
        }

    }

    /**
     * Requests goods with the fixed arguments 0 and 10, so every refresh repeats the same request;
     * results come back through the TreasureView callbacks set in onCreate.
     */
    public final void loadTreasureList() {
        TreasurePresenter presenter = this.presenter;
        if (presenter == null) {
            // Reached only if called before onCreate has assigned the presenter; throwNpe raises a
            // NullPointerException.
            Intrinsics.throwNpe();
        }
        presenter.loadGoodsList(0, 10);

    }

    /**
     * Same id-keyed view cache: each view is found once and then reused. A missing view is looked
     * up again on each call, because the stored null reads back as a miss.
     */
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public static final class Companion {

        public final void launch(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Login gate: a logged-in user opens this screen, and anyone else is sent to the login
            // screen.
            if (AppUtil.isLogin()) {
                IntentUtils.startActivity(context, QinBiTreasureActivity.class, false, null);
            } else {
                LoginActivity.starter.start(context);
            }

        }

        private Companion() {
        }

        /**
         * Takes an ignored marker so LAUNCHER can be built with null while the no-argument
         * constructor stays private.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}

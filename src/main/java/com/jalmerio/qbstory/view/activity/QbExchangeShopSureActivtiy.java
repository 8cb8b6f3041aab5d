/*
 * Confirmation screen shown after an exchange. It hides the action bar, draws a translucent status
 * bar over its toolbar with light-mode icons, and gives the back icon and the confirm text one
 * shared click handler. Either click posts a sticky CON_PRODUCT command on EventBus and then
 * closes the screen. Views are looked up through a per-activity cache, and the static LAUNCHER
 * opens the screen from any Context.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.eventbus.CmdEvent;
import com.jalmerio.story.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 兑换成功提示
 */

public final class QbExchangeShopSureActivtiy extends BaseActivity implements View.OnClickListener{

    public static final Companion LAUNCHER = new Companion(null);

    /*===============================================================================
    = Override Methods                                                             =
    ==============================================================================*/
    @Override
    public void onClick(@NotNull View v) {
        // Both ids share one branch; any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_sure:
                // Posted as sticky before finish, so EventBus keeps the event for subscribers that
                // register later, not only for those listening now.
                de.greenrobot.event.EventBus.getDefault().postSticky(CmdEvent.CON_PRODUCT);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_exchange_shop_sure);

        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, (Toolbar) _$_findCachedViewById(AppIds.ViewIds.qb_exchange_sure_toolbar));
        com.jaeger.library.StatusBarUtil.setLightMode(this);

        ((ImageView) _$_findCachedViewById(AppIds.ViewIds.iv_back)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(AppIds.ViewIds.tv_sure)).setOnClickListener(this);
    }

    private HashMap _$_findViewCache;
    /**
     * Caches findViewById results by id for the activity's lifetime, so it is only valid after
     * setContentView. A null lookup is stored too, but the next get reads that null as a miss, so
     * the lookup is retried on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
    /*===============================================================================
    = Inner class                                                                   =
    ==============================================================================*/
    public static final class Companion {

        private Companion() {
        }

        /**
         * Takes an ignored marker so the static LAUNCHER can be built with null while the
         * no-argument constructor stays private.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Opens the screen with a plain Intent, because the activity reads no extras.
            context.startActivity(new Intent(context, QbExchangeShopSureActivtiy.class));
        }

    }
}

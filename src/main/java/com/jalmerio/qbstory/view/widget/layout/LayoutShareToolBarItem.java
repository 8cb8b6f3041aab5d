/*
 * A toolbar custom view with back, share and user-center controls, plus a background, divider and
 * title that it switches between a see-through look and an opaque look. bindShare or
 * bindMiniAppShare set the title text and attach click listeners to the controls, choosing which
 * listener classes handle back, share and the user-center image. updateAlpha, driven by an alpha
 * value, and setTranState, driven by a playing flag, then flip the same children between the two
 * looks. All child lookups go through findCachedView, which keeps found views in viewCache for the
 * life of this layout.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.ViewIds.Id;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.data.AlbumInfo;
import com.jalmerio.qbstory.view.widget.PlayerImageView;
import com.jalmerio.story.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutShareToolBarItem extends RelativeLayout {
    /**
     * Holds the context passed to whichever constructor ran; replacing it through setMContext does
     * not change the context the view itself was built with.
     */
    @NotNull public Context mContext;
    /**
     * Maps child view ids to found views; it is created lazily on the first lookup.
     */
    private HashMap viewCache;

    public LayoutShareToolBarItem(@NotNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LayoutShareToolBarItem(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LayoutShareToolBarItem(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private final void init() {

    }

    // Looks up a child view by id once and caches it for later calls
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // resId is boxed to Integer for the raw map; a child that is not found comes back null,
        // which reads back as null, so it is searched again on the next call.
        Object cachedView = this.viewCache.get(resId);
        if (cachedView == null) {
            cachedView = findViewById(resId);
            this.viewCache.put(resId, cachedView);
        }
        return (View) cachedView;
    }

    // Below full alpha the toolbar is transparent with light icons, otherwise opaque with dark icons
    public final void updateAlpha(final float alpha, @NotNull  final BaseActivity activity, @NotNull final View offsetView){
        LogUtil.debug("alpha = "+alpha);
        // The threshold is strict: 0.99 takes the see-through branch, while 1.0 or any larger
        // value takes the opaque branch.
        if(alpha <1){
            // Both branches pass the same value 50 to the status-bar helper; here the bar is made
            // translucent with a null view argument, and the opaque branch paints it with the
            // common_white color instead.
            StatusBarUtil.setTranslucentForImageView((Activity) activity, 50, null);
            ImageView ivTopBg = (ImageView)findCachedView(Id.bg);
            ivTopBg.setAlpha(0.0f);
            RelativeLayout rlTopDivider = (RelativeLayout) findCachedView(Id.line);
            rlTopDivider.setAlpha(0.0f);
            TextView toolbarTitle = (TextView) findCachedView(Id.toolbar_title);
            // The title is both faded to zero and set GONE below, so it takes no space while
            // hidden.
            toolbarTitle.setAlpha(0.0f);
            ((PlayerImageView)findCachedView(Id.user_center_img)).setType(1);
            ((ImageView)findCachedView(Id.iv_share)).setImageResource(R.mipmap.fengxiangbai3x);
            ((ImageView)findCachedView(Id.iv_back)).setImageResource(R.mipmap.ic_back_w);
            findCachedView(Id.toolbar_title).setVisibility(View.GONE);
        }else{
            StatusBarUtil.setColor((Activity) activity, getResources().getColor(R.color.common_white), 50);
            ImageView ivTopBg = (ImageView)findCachedView(Id.bg);
            ivTopBg.setAlpha(1.0f);
            RelativeLayout rlTopDivider = (RelativeLayout) findCachedView(Id.line);
            rlTopDivider.setAlpha(1.0f);
            TextView toolbarTitle = (TextView) findCachedView(Id.toolbar_title);
            toolbarTitle.setAlpha(1.0f);
            findCachedView(Id.toolbar_title).setVisibility(View.VISIBLE);
            ((PlayerImageView)findCachedView(Id.user_center_img)).setType(0);
            ((ImageView)findCachedView(Id.iv_share)).setImageResource(R.mipmap.fenxiang3x);
            ((ImageView)findCachedView(Id.iv_back)).setImageResource(R.mipmap.ic_back_b);
        }
    }

    /**
     * The share listener receives albumInfo even when it is null; ShareAlbumClickListener
     * substitutes an empty album title in that case.
     */
    public final void bindShare( @NotNull final BaseActivity activity, @NotNull String title, @Nullable final AlbumInfo albumInfo, @NotNull final String miniAppShare, final boolean showShare){
        TextView toolbarTitle = (TextView) findCachedView(Id.toolbar_title);
        toolbarTitle.setText(title);
        ((ImageView)findCachedView(Id.iv_back)).setOnClickListener( new BackClickListener(activity));
        // When showShare is false the share button is hidden and no share listener is attached in
        // this call.
        if(showShare){
            ImageView ivShare = (ImageView)findCachedView(Id.iv_share);
            ivShare.setVisibility(View.VISIBLE);
            ((ImageView)findCachedView(Id.iv_share)).setOnClickListener(new ShareAlbumClickListener(activity, albumInfo, miniAppShare));
        }else{
            ImageView ivShare = (ImageView)findCachedView(Id.iv_share);
            ivShare.setVisibility(View.GONE);
        }
        ((PlayerImageView)findCachedView(Id.user_center_img)).setOnClickListener( new UserCenterClickListener(activity));
    }

    /**
     * Unlike bindShare, this leaves the share button's visibility untouched and uses the mini-app
     * listener variants, sharing the toolbar title as the album title.
     */
    public final void bindMiniAppShare( @NotNull final BaseActivity activity, @NotNull String title, @NotNull final String miniAppPage, @NotNull final String h5){
        TextView toolbarTitle = (TextView) findCachedView(Id.toolbar_title);
        toolbarTitle.setText(title);
        ((ImageView)findCachedView(Id.iv_back)).setOnClickListener( new MiniAppBackClickListener(activity));
        ((ImageView)findCachedView(Id.iv_share)).setOnClickListener( new MiniAppShareClickListener(activity, title, miniAppPage, h5));
        ((PlayerImageView)findCachedView(Id.user_center_img)).setOnClickListener( new UserCenterPageClickListener(activity));
    }

    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(@NotNull Context context) {
        this.mContext = context;
    }


    /**
     * Applies the same two looks as updateAlpha, chosen by isPlay: true gives the see-through
     * look. It differs in leaving the status bar alone and hiding the title only by visibility,
     * not by alpha.
     */
    public final void setTranState(boolean isPlay){
        if(isPlay){
            ImageView ivTopBg = (ImageView)findCachedView(Id.bg);
            ivTopBg.setAlpha(0.0f);
            RelativeLayout rlTopDivider = (RelativeLayout) findCachedView(Id.line);
            rlTopDivider.setAlpha(0.0f);
            TextView toolbarTitle = (TextView) findCachedView(Id.toolbar_title);
            toolbarTitle.setVisibility(View.GONE);
            ((ImageView)findCachedView(Id.iv_back)).setImageResource(R.mipmap.ic_back_w);
            ((ImageView)findCachedView(Id.iv_share)).setImageResource(R.mipmap.fengxiangbai3x);
            ((PlayerImageView)findCachedView(Id.user_center_img)).setType(1);
        }else{
            ImageView ivTopBg = (ImageView)findCachedView(Id.bg);
            ivTopBg.setAlpha(1.0f);
            RelativeLayout rlTopDivider = (RelativeLayout) findCachedView(Id.line);
            rlTopDivider.setAlpha(1.0f);
            TextView toolbarTitle = (TextView) findCachedView(Id.toolbar_title);
            toolbarTitle.setVisibility(View.VISIBLE);
            ((ImageView)findCachedView(Id.iv_back)).setImageResource(R.mipmap.ic_back_b);
            ((ImageView)findCachedView(Id.iv_share)).setImageResource(R.mipmap.fenxiang3x);
            ((PlayerImageView)findCachedView(Id.user_center_img)).setType(0);
        }
    }

}

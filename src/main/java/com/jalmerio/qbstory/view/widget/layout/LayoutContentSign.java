/*
 * Shows one album's cover, title, recommendation text and original price, and puts a purchase
 * button into one of three states. Child views are found by id through a map that is built on
 * first use and kept for this layout's lifetime. onFinishInflate strikes through the original
 * price once, after the XML children exist. setData can be called again on a reused layout, but
 * each call sets only the view state its branch touches, so state set by an earlier call can carry
 * over.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.data.AlbumInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class  LayoutContentSign extends LinearLayout {

    private Context context;

    /**
     * Maps each view id to the child view found for it. It is created on the first lookup and kept
     * for the life of this layout, so each id's subtree search normally happens once.
     */
    private HashMap _$_findViewCache;
    
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        // Both a cache miss and an id whose earlier search returned null land here. A null result
        // is stored, but get returns null again, so that id is searched on every call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * 划划划（线）
     */
    private final void strikeOriginalPrice() {
        ((TextView)this._$_findCachedViewById(AppIds.ViewIds.originalPriceTv)).getPaint().setFlags(16);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This sets Paint flag 16 (Paint.STRIKE_THRU_TEXT_FLAG) on the original price. It depends
        // on the children attached during inflation, so an instance built only through a
        // constructor in code never reaches this step.
        this.strikeOriginalPrice();
    }

    /**
     * albumInfo must be non-null or the check below throws. The texts are filled first, then the
     * button state is picked by price and then by the purchase flag.
     */
    public final void setData(@NotNull AlbumInfo albumInfo) {
        Intrinsics.checkParameterIsNotNull(albumInfo, "albumInfo");
        ((SimpleDraweeView)this._$_findCachedViewById(AppIds.ViewIds.sdvCover)).setImageURI(albumInfo.getCover());
        TextView tvName = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tvName);
        Intrinsics.checkExpressionValueIsNotNull(tvName, "tvName");
        tvName.setText(albumInfo.getTitle());
        TextView tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tvDesc);
        Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tvDesc");
        tvDesc.setText(albumInfo.getRecommend());
        TextView originalPriceView = (TextView)this._$_findCachedViewById(AppIds.ViewIds.originalPriceTv);
        Intrinsics.checkExpressionValueIsNotNull(originalPriceView, "originalPriceTv");
        // The currency sign is prefixed to the raw price string, so "39.9" shows as "¥39.9". The
        // branches below then decide whether this view is visible.
        originalPriceView.setText("¥" + albumInfo.getPrice());
        // Only the exact string "0" counts as free; "0.0" or "0.00" fall through to the paid
        // branches. A free album hides both the button and the original price.
        if (Intrinsics.areEqual((Object) albumInfo.getPrice(), (Object) "0")) {
            Button signPriceTv = (Button)this._$_findCachedViewById(AppIds.ViewIds.signPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(signPriceTv, "signPriceTv");
            signPriceTv.setVisibility(View.GONE);
            TextView originalPrice = (TextView)this._$_findCachedViewById(AppIds.ViewIds.originalPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(originalPrice, "originalPriceTv");
            originalPrice.setVisibility(View.GONE);
        } else if (albumInfo.getIsBuy() == 1) {
            Button signPriceTv = (Button)this._$_findCachedViewById(AppIds.ViewIds.signPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(signPriceTv, "signPriceTv");
            signPriceTv.setVisibility(View.VISIBLE);
            TextView originalPrice = (TextView)this._$_findCachedViewById(AppIds.ViewIds.originalPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(originalPrice, "originalPriceTv");
            originalPrice.setVisibility(View.VISIBLE);
            Button signPriceTvText = (Button)this._$_findCachedViewById(AppIds.ViewIds.signPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(signPriceTvText, "signPriceTv");
            signPriceTvText.setText("已购买");
            Button signPriceTvState = (Button)this._$_findCachedViewById(AppIds.ViewIds.signPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(signPriceTvState, "signPriceTv");
            signPriceTvState.setEnabled(false);
        } else {
            Button signPriceTv = (Button)this._$_findCachedViewById(AppIds.ViewIds.signPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(signPriceTv, "signPriceTv");
            signPriceTv.setVisibility(View.VISIBLE);
            TextView originalPrice = (TextView)this._$_findCachedViewById(AppIds.ViewIds.originalPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(originalPrice, "originalPriceTv");
            originalPrice.setVisibility(View.VISIBLE);
            Button signPriceTvText = (Button)this._$_findCachedViewById(AppIds.ViewIds.signPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(signPriceTvText, "signPriceTv");
            signPriceTvText.setText("¥" + albumInfo.getDeductionPrice());
            Button signPriceTvState = (Button)this._$_findCachedViewById(AppIds.ViewIds.signPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(signPriceTvState, "signPriceTv");
            signPriceTvState.setSelected(true);
            Button signPriceTvSelected = (Button)this._$_findCachedViewById(AppIds.ViewIds.signPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(signPriceTvSelected, "signPriceTv");
            signPriceTvSelected.setEnabled(true);
        }
    }

    /**
     * Each constructor only stores the context and inflates nothing. findViewById searches this
     * layout's own subtree, so the ids used above must belong to children declared under it in
     * XML.
     */
    public LayoutContentSign(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    public LayoutContentSign(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    public LayoutContentSign(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

}

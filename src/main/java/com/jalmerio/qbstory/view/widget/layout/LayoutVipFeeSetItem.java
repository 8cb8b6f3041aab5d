/*
 * Displays one VIP fee option. setData takes a VipReturn.FeeSetListBean and writes the badge
 * visibility, plan name, sale price, list price and description into child views looked up by id.
 * The class inflates no children itself, so those views must already be in this layout's hierarchy
 * before setData runs. Each lookup goes through findCachedViewById, which searches the tree once
 * per found id and reuses the result.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerio.qbstory.R;
import com.jalmerio.qbstory.model.data.ret.VipReturn;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutVipFeeSetItem extends RelativeLayout {
    /**
     * Lazily created map from view id to the view found for it. It stays null until the first
     * findCachedViewById call.
     */
    private HashMap viewCache;

    @NotNull
    public Context mContext;

    public final void setMContext(@NotNull Context context) {
        mContext = context;
    }

    @NotNull
    public final Context getMContext() {
        Context context = mContext;
        // Instead of returning null, a missing context throws an
        // UninitializedPropertyAccessException that names mContext.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }
        return context;
    }

    public LayoutVipFeeSetItem(@NotNull Context context) {
        super(context);
        // This check can only run after super, because super must be the first statement. A null
        // context then fails here with an exception naming the parameter.
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
        initViews();
    }

    public LayoutVipFeeSetItem(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
        initViews();
    }

    public LayoutVipFeeSetItem(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
        initViews();
    }

    private final void initViews() {
    }

    public final void setData(@NotNull VipReturn.FeeSetListBean bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        // TextUtils.equals treats a null feature as unequal to "1". Any value other than exactly
        // "1", including null, hides the badge, and GONE also frees its layout space.
        if (TextUtils.equals(bean.getFeature(), "1")) {
            TextView tv_vip_good = (TextView) findCachedViewById(R.id.tv_vip_good);
            Intrinsics.checkExpressionValueIsNotNull(tv_vip_good, "tv_vip_good");
            tv_vip_good.setVisibility(View.VISIBLE);
        } else {
            TextView tv_vip_good = (TextView) findCachedViewById(R.id.tv_vip_good);
            Intrinsics.checkExpressionValueIsNotNull(tv_vip_good, "tv_vip_good");
            tv_vip_good.setVisibility(View.GONE);
        }
        String vipType = bean.getVipType();
        // Only a vipType of "1", "2" or "3" sets the name, putting the month, quarter or year card
        // label in front of vipDesc. A null or any other value leaves tv_name with its current
        // text. Example: vipType "2" with vipDesc "VIP" gives "季卡VIP".
        if (vipType != null) {
            switch (vipType) {
                case "1":
                    TextView tv_name = (TextView) findCachedViewById(R.id.tv_name);
                    Intrinsics.checkExpressionValueIsNotNull(tv_name, "tv_name");
                    tv_name.setText("月卡" + bean.getVipDesc());
                    break;
                case "2":
                    TextView quarterName = (TextView) findCachedViewById(R.id.tv_name);
                    Intrinsics.checkExpressionValueIsNotNull(quarterName, "tv_name");
                    quarterName.setText("季卡" + bean.getVipDesc());
                    break;
                case "3":
                    TextView yearName = (TextView) findCachedViewById(R.id.tv_name);
                    Intrinsics.checkExpressionValueIsNotNull(yearName, "tv_name");
                    yearName.setText("年卡" + bean.getVipDesc());
                    break;
                default:
            }
        }

        TextView salePrice;
        TextView textView;
        salePrice = (TextView) findCachedViewById(R.id.tv_sale_price);
        Intrinsics.checkExpressionValueIsNotNull(salePrice, "tv_sale_price");
        // The sale price is shown as given, while the list price below gets a "¥ " prefix. For
        // example, a displayPrice of 30 shows as "¥ 30".
        salePrice.setText(bean.getSalePrice());
        textView = (TextView) findCachedViewById(R.id.tv_display_price);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_display_price");
        textView.setText("¥ " + bean.getDisplayPrice());
        textView = (TextView) findCachedViewById(R.id.tv_desc);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_desc");
        textView.setText(bean.getDescription());

        TextView displayPrice;
        TextPaint paint;
        displayPrice = (TextView) findCachedViewById(R.id.tv_display_price);
        Intrinsics.checkExpressionValueIsNotNull(displayPrice, "tv_display_price");
        // getPaint returns the paint this TextView draws with, so flag changes made on it change
        // how this view renders its text.
        paint = displayPrice.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "tv_display_price.paint");
        paint.setAntiAlias(true);
        displayPrice = (TextView) findCachedViewById(R.id.tv_display_price);
        Intrinsics.checkExpressionValueIsNotNull(displayPrice, "tv_display_price");
        paint = displayPrice.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "tv_display_price.paint");
        // setFlags replaces the paint's whole flag set rather than adding to it, so this call
        // clears the anti-alias flag set just above.
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        displayPrice = (TextView) findCachedViewById(R.id.tv_display_price);
        Intrinsics.checkExpressionValueIsNotNull(displayPrice, "tv_display_price");
        paint = displayPrice.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "tv_display_price.paint");
        // This last call decides the final state: a struck-through, anti-aliased list price.
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // On a hit, the stored view is returned without walking the view tree. On a miss,
        // findViewById searches this layout's descendants and the result is stored. A null result
        // is stored too, but get then returns null again, so that id is searched afresh on every
        // call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}

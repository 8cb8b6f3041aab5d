/*
 * Renders one coupon card: its value, minimum spend, name and usable dates, plus a check mark,
 * dimming, an error banner and a validity badge. Every constructor inflates the card layout and
 * adds it as a child, so the views exist before bindCoupon runs. bindCoupon works in one of two
 * modes. With showCheck it judges the coupon against an order price and the presence of a start
 * time; without it, it follows only the caller's available flag. In both modes it writes the
 * result back through bean.setIsValid, so binding changes the model object the caller holds.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.data.CouponBean;
import com.jalmerio.story.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutCouponValidItem extends LinearLayout {

    private Context context;

    /**
     * Maps each view id to the child found for it, filled lazily. It is kept while this card
     * lives, so repeated binds reuse the same views.
     */
    private HashMap _$_findViewCache;
    
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        // A null result is stored, but get returns null for it, so that id is searched again on
        // every call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    private View root;
    /**
     * This is the pattern the bean's start and end strings must match. A mismatch makes parse
     * throw ParseException, which leaves bindCoupon through sneakyThrow. SimpleDateFormat is not
     * thread-safe, and these are per-instance fields.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * This is the output pattern. A parsed date-and-time is shown as dotted year.month.day, and
     * the time of day is dropped.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    
    public LayoutCouponValidItem(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        // Inflation happens in every constructor, so the card exists whether this view is built in
        // code or from XML.
        this.inflateLayout();
    }

    public LayoutCouponValidItem(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.inflateLayout();
    }

    public LayoutCouponValidItem(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.inflateLayout();
    }

    private final void inflateLayout() {
        // attachToRoot is false, so inflate returns the card's own root rather than this layout.
        // addView below is what attaches it as a child.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_coupon_item, (ViewGroup)this, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(mCon…coupon_item, this, false)");
        this.root = view;
        View rootView = this.root;
        // root was assigned a non-null view on the line above, so this check cannot fire at this
        // point.
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
        }
        this.addView(rootView);
    }

    /**
     * available is read only when showCheck is false. price is read only when showCheck is true,
     * where it is compared with the coupon's condition. The views are reused between calls, and no
     * single branch resets every view property the others change.
     */
    public final void bindCoupon(@NotNull CouponBean bean, boolean available, boolean showCheck, float price) {
        try {
            Intrinsics.checkParameterIsNotNull(bean, "bean");
            TextView textView = (TextView) this._$_findCachedViewById(AppIds.ViewIds.tv_value);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_value");
            textView.setText(bean.getValue());
            textView = (TextView) this._$_findCachedViewById(AppIds.ViewIds.tv_desc);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_desc");
            // The condition string is shown inside a fixed phrase here and parsed as a float
            // later.
            textView.setText("满" + bean.getCondition() + "元可用");
            textView = (TextView) this._$_findCachedViewById(AppIds.ViewIds.tv_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_name");
            textView.setText(bean.getName());
            // An empty or null start time produces an "until end" text. Otherwise both ends are
            // reformatted and joined with a dash. The end time is parsed in both forms, so a badly
            // formed or null end string throws from parse.
            String timeText = TextUtils.isEmpty(bean.getStartTime()) ? "使用时间：截止到" + this.dateFormat.format(this.dateTimeFormat.parse(bean.getEndTime())) : "使用时间：" + this.dateFormat.format(this.dateTimeFormat.parse(bean.getStartTime())) + "—" + this.dateFormat.format(this.dateTimeFormat.parse(bean.getEndTime()));
            textView = (TextView) this._$_findCachedViewById(AppIds.ViewIds.tv_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_time");
            textView.setText(timeText);
            if (showCheck) {
                String condition = bean.getCondition();
                Intrinsics.checkExpressionValueIsNotNull(condition, "bean.condition");
                String errorText;
                // Float.parseFloat throws NumberFormatException for a non-numeric condition.
                // Example: with condition "50" and price 30, 30 < 50, so the card is dimmed to
                // 0.4, the check is hidden and isValid becomes 0. With price 50 the test fails and
                // the time test below runs.
                if (price < Float.parseFloat(condition)) {
                    ImageView checkView = (ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_check);
                    Intrinsics.checkExpressionValueIsNotNull(checkView, "iv_check");
                    checkView.setVisibility(View.GONE);
                    LinearLayout couponContainer = (LinearLayout) this._$_findCachedViewById(AppIds.ViewIds.ll_coupon_container);
                    Intrinsics.checkExpressionValueIsNotNull(couponContainer, "ll_coupon_container");
                    couponContainer.setAlpha(0.4F);
                    errorText = "金额未达到使用条件";
                    textView = (TextView) this._$_findCachedViewById(AppIds.ViewIds.tv_error);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_error");
                    textView.setText(errorText);
                    RelativeLayout errorContainer = (RelativeLayout) this._$_findCachedViewById(AppIds.ViewIds.rl_error_container);
                    Intrinsics.checkExpressionValueIsNotNull(errorContainer, "rl_error_container");
                    errorContainer.setVisibility(View.VISIBLE);
                    bean.setIsValid(0);
                } else if (TextUtils.isEmpty(bean.getStartTime())) {
                    ImageView checkView = (ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_check);
                    Intrinsics.checkExpressionValueIsNotNull(checkView, "iv_check");
                    checkView.setVisibility(View.VISIBLE);
                    checkView = (ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_check);
                    Intrinsics.checkExpressionValueIsNotNull(checkView, "iv_check");
                    checkView.setSelected(bean.isChecked());
                    LinearLayout couponContainer = (LinearLayout) this._$_findCachedViewById(AppIds.ViewIds.ll_coupon_container);
                    Intrinsics.checkExpressionValueIsNotNull(couponContainer, "ll_coupon_container");
                    couponContainer.setAlpha(1.0F);
                    RelativeLayout errorContainer = (RelativeLayout) this._$_findCachedViewById(AppIds.ViewIds.rl_error_container);
                    Intrinsics.checkExpressionValueIsNotNull(errorContainer, "rl_error_container");
                    errorContainer.setVisibility(View.GONE);
                    ((LinearLayout) this._$_findCachedViewById(AppIds.ViewIds.ll_left_container))
                            .setBackgroundResource(R.mipmap.daijinquan_default);
                    bean.setIsValid(1);
                } else {
                    ImageView checkView = (ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_check);
                    Intrinsics.checkExpressionValueIsNotNull(checkView, "iv_check");
                    checkView.setVisibility(View.GONE);
                    LinearLayout couponContainer = (LinearLayout) this._$_findCachedViewById(AppIds.ViewIds.ll_coupon_container);
                    Intrinsics.checkExpressionValueIsNotNull(couponContainer, "ll_coupon_container");
                    couponContainer.setAlpha(0.4F);
                    errorText = "还未到使用时间";
                    textView = (TextView) this._$_findCachedViewById(AppIds.ViewIds.tv_error);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_error");
                    textView.setText(errorText);
                    RelativeLayout errorContainer = (RelativeLayout) this._$_findCachedViewById(AppIds.ViewIds.rl_error_container);
                    Intrinsics.checkExpressionValueIsNotNull(errorContainer, "rl_error_container");
                    errorContainer.setVisibility(View.VISIBLE);
                    bean.setIsValid(0);
                }
            } else {
                LinearLayout container;
                // Without the check mode, the caller's available flag alone decides the left
                // background, the iv_valid badge and isValid. iv_valid is changed only in this
                // mode.
                if (!available) {
                    container = (LinearLayout) this._$_findCachedViewById(AppIds.ViewIds.ll_left_container);
                    container.setBackgroundResource(R.mipmap.daijinquan_neikuang3x);
                    ImageView validView = (ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_valid);
                    Intrinsics.checkExpressionValueIsNotNull(validView, "iv_valid");
                    validView.setVisibility(View.VISIBLE);
                    bean.setIsValid(0);
                } else {
                    container = (LinearLayout) this._$_findCachedViewById(AppIds.ViewIds.ll_left_container);
                    container.setBackgroundResource(R.mipmap.daijinquan_default);
                    ImageView validView = (ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_valid);
                    Intrinsics.checkExpressionValueIsNotNull(validView, "iv_valid");
                    validView.setVisibility(View.GONE);
                    bean.setIsValid(1);
                }

                // Both availability cases end here: the check mark and error banner are hidden and
                // full opacity is restored.
                ImageView checkView = (ImageView) this._$_findCachedViewById(AppIds.ViewIds.iv_check);
                Intrinsics.checkExpressionValueIsNotNull(checkView, "iv_check");
                checkView.setVisibility(View.GONE);
                RelativeLayout errorContainer = (RelativeLayout) this._$_findCachedViewById(AppIds.ViewIds.rl_error_container);
                Intrinsics.checkExpressionValueIsNotNull(errorContainer, "rl_error_container");
                errorContainer.setVisibility(View.GONE);
                container = (LinearLayout) this._$_findCachedViewById(AppIds.ViewIds.ll_coupon_container);
                Intrinsics.checkExpressionValueIsNotNull(container, "ll_coupon_container");
                container.setAlpha(1.0F);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only ends this path for the compiler.
            // Any throwable, checked or not, leaves with its original type and is not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. ParseException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // throwable is thrown unchanged.
        throw (T) thrown;
    }
}

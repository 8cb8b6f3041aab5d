/*
 * Fills a lesson album row with a title, two descriptions, a cover image, status, price, lesson
 * text, a type icon and a VIP discount tag. Child views come from this layout's own subtree
 * through a lazily filled id-to-view map. bindAlbumItem can be called again on a reused row; it
 * rewrites every text each time, but it keeps the current type icon when no icon resource is
 * given.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.AppIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutLessonAlbumItem extends LinearLayout {
    private Context context;
    
    /**
     * Holds each view found by id so later binds skip the subtree search. It is created on first
     * use.
     */
    private HashMap _$_findViewCache;

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        // A stored null still reads as a miss, so an id with no matching child is searched on
        // every call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    private final void setup() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setup();
    }

    /**
     * All eight strings must be non-null or the checks throw. Empty strings are allowed and hide
     * the status view or the discount tag. vipType picks the tag style, and a typeIconRes of 0 or
     * less keeps the current icon.
     */
    public final void bindAlbumItem(@NotNull String title, @NotNull String desc, @NotNull String cover, @NotNull String status, @NotNull String price, @NotNull String desc2, @NotNull String lesson, @NotNull String vipDiscounts, int vipType, int typeIconRes) {
        // tvDesc is used as a holder for several different TextViews below, not only the
        // description.
        TextView tvDesc;
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(desc, "desc");
        Intrinsics.checkParameterIsNotNull(cover, "cover");
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(price, "price");
        Intrinsics.checkParameterIsNotNull(desc2, "desc2");
        Intrinsics.checkParameterIsNotNull(lesson, "lesson");
        Intrinsics.checkParameterIsNotNull(vipDiscounts, "vipDiscounts");
        TextView tvName = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tvName);
        Intrinsics.checkExpressionValueIsNotNull(tvName, "tvName");
        tvName.setText(title);
        tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tvDesc);
        Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tvDesc");
        tvDesc.setText(desc);
        ((SimpleDraweeView)this._$_findCachedViewById(AppIds.ViewIds.sdvCover)).setImageURI(cover);
        tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tvStatu);
        Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tvStatu");
        tvDesc.setText(status);
        // An empty status hides its view and a non-empty one shows it, so a reused row never keeps
        // an earlier visibility.
        if (status.length() == 0) {
            tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tvStatu);
            Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tvStatu");
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tvStatu);
            Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tvStatu");
            tvDesc.setVisibility(View.VISIBLE);
        }

        tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tvPrice);
        Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tvPrice");
        tvDesc.setText(price);
        tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tvDesc2);
        Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tvDesc2");
        tvDesc.setText(desc2);
        tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tvLesson);
        Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tvLesson");
        tvDesc.setText(lesson);
        // Real resource ids are positive, so 0 means no icon. In that case the previous image
        // stays on a reused row.
        if (typeIconRes > 0) {
            ((ImageView)this._$_findCachedViewById(AppIds.ViewIds.iv_type)).setImageResource(typeIconRes);
        }

        // vipType 3 shows the tag as selected, 4 shows it as not selected, and any other value
        // hides it. The selected flag is the only difference between 3 and 4.
        if (vipType == 3) {
            tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tv_vip_discounts);
            Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tv_vip_discounts");
            tvDesc.setText(vipDiscounts);
            tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tv_vip_discounts);
            Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tv_vip_discounts");
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tv_vip_discounts);
            Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tv_vip_discounts");
            tvDesc.setSelected(true);
        } else if (vipType == 4) {
            tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tv_vip_discounts);
            Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tv_vip_discounts");
            tvDesc.setText(vipDiscounts);
            tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tv_vip_discounts);
            Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tv_vip_discounts");
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tv_vip_discounts);
            Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tv_vip_discounts");
            tvDesc.setSelected(false);
        } else {
            tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tv_vip_discounts);
            Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tv_vip_discounts");
            tvDesc.setVisibility(View.GONE);
        }

        // This runs after the vipType choice and overrides it. For example, vipType 3 with an
        // empty vipDiscounts first shows the tag, then hides it here.
        if (vipDiscounts.length() == 0) {
            tvDesc = (TextView)this._$_findCachedViewById(AppIds.ViewIds.tv_vip_discounts);
            Intrinsics.checkExpressionValueIsNotNull(tvDesc, "tv_vip_discounts");
            tvDesc.setVisibility(View.GONE);
        }

    }

    /**
     * The constructors only store the context and inflate nothing, so the ids used above must
     * exist among this layout's XML children.
     */
    public LayoutLessonAlbumItem(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    public LayoutLessonAlbumItem(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    public LayoutLessonAlbumItem(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }
}

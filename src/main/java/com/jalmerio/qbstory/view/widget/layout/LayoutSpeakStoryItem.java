/*
 * A LinearLayout row that inflates layout_speak_story_item at construction and fills it through
 * bind. bind sets a cover image, a title, a count string shown with a fixed suffix, and up to
 * three click listeners. Constructors store mContext before inflating, because inflateLayout
 * requires it. Child views are resolved through getCachedView's per-id map. bind$default
 * substitutes defaults for arguments whose mask bits are set and then calls bind.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.AppIds.ViewIds;
import com.jalmerio.story.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutSpeakStoryItem extends LinearLayout {

    /**
     * Cache of id-to-view lookups, created lazily by getCachedView.
     */
    private HashMap _$_findViewCache;
    @NotNull
    public Context mContext;

    public LayoutSpeakStoryItem(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Set before inflateLayout, which throws if mContext is null.
        this.mContext = context;
        inflateLayout();
    }

    public LayoutSpeakStoryItem(@NotNull Context context, @Nullable AttributeSet $foo$) {
        super(context, $foo$);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.mContext = context;
        inflateLayout();
    }

    public LayoutSpeakStoryItem(@NotNull Context context, @Nullable AttributeSet $foo$, int $bar$) {
        super(context, $foo$, $bar$);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.mContext = context;
        inflateLayout();
    }

    private final void inflateLayout() {
        Context context = this.mContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }
        // The null parent means the XML root's layout params are dropped and addView supplies
        // default LinearLayout params.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_speak_story_item, (ViewGroup)null));
    }

    /**
     * Mask bits map to arguments in order: 1 imgUrl, 2 title and 4 count become empty strings, and
     * 8, 16 and 32 null the play, button and title listeners. With mask 12, count becomes "" and
     * onPlayClick becomes null.
     */
    public static void bind$default(LayoutSpeakStoryItem item, String imgUrl, String title, String count, View.OnClickListener onPlayClick, View.OnClickListener onBtnClick, View.OnClickListener onTitleClick, int mask, Object handler) {
        if ((mask & 1) != 0) {
            imgUrl = "";
        }

        if ((mask & 2) != 0) {
            title = "";
        }

        if ((mask & 4) != 0) {
            count = "";
        }

        if ((mask & 8) != 0) {
            onPlayClick = null;
        }

        if ((mask & 16) != 0) {
            onBtnClick = null;
        }

        if ((mask & 32) != 0) {
            onTitleClick = null;
        }

        item.bind(imgUrl, title, count, onPlayClick, onBtnClick, onTitleClick);
    }

    /**
     * The first lookup of an id stores findViewById's result. Later calls reuse it, except that a
     * stored null is searched again.
     */
    public View getCachedView(int id){
        if (_$_findViewCache == null) _$_findViewCache = new HashMap();
        View view = (View) _$_findViewCache.get(id);
        if (view == null){
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public final void bind(@NotNull String imgUrl, @NotNull String title, @NotNull String count, @Nullable View.OnClickListener onPlayClick, @Nullable View.OnClickListener onBtnClick, @Nullable View.OnClickListener onTitleClick) {
        Intrinsics.checkParameterIsNotNull(imgUrl, "imgUrl");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(count, "count");
        ((SimpleDraweeView) getCachedView(ViewIds.sdvImg)).setImageURI(imgUrl);
        TextView titleView = (TextView) getCachedView(ViewIds.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitle");
        titleView.setText(title);
        TextView countView = (TextView) getCachedView(ViewIds.tvCount);
        Intrinsics.checkExpressionValueIsNotNull(countView, "tvCount");
        // The count is shown with a fixed suffix, so "8" displays as "8人在讲" and an empty count
        // leaves only the suffix.
        String countText = count + "人在讲";
        countView.setText(countText);
        // Listeners are attached only when non-null, so passing null does not clear a listener set
        // by a previous bind.
        if(onPlayClick != null) {
            ((SimpleDraweeView) getCachedView(ViewIds.sdvImg)).setOnClickListener(onPlayClick);
        }
        if(onBtnClick != null) {
            LinearLayout bottomLayout = (LinearLayout) getCachedView(ViewIds.llButtom);
            bottomLayout.setOnClickListener(onBtnClick);
        }
        if(onTitleClick != null) {
            LinearLayout rootLayout = (LinearLayout) getCachedView(ViewIds.root_layout);
            rootLayout.setOnClickListener(onTitleClick);
        }
    }
    @NotNull
    public final Context getMContext() {
        // Reports an uninitialized-property error instead of returning null when mContext is
        // unset.
        Context context = this.mContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }
        return context;
    }

    public final void setMContext(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.mContext = context;
    }
}

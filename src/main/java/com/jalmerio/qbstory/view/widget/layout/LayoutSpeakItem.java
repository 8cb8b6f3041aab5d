/*
 * A LinearLayout row that inflates layout_speak_item into itself at construction and fills it
 * through bind. bind sets a cover image, a title, a name, a numeric count and up to three click
 * listeners. Each constructor stores the context before inflating, because inflateLayout reads
 * mContext. Child views come from getCachedView, which keeps findViewById results by id in a
 * lazily created map. bind$default replaces the arguments flagged in a bit mask with defaults and
 * then delegates to bind.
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

public final class LayoutSpeakItem extends LinearLayout {

    /**
     * Maps a view id to the view found under it, so repeated binds skip the tree search; created
     * on first lookup.
     */
    private HashMap _$_findViewCache;
    @NotNull
    public Context mContext;

    public LayoutSpeakItem(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Must be set before inflateLayout runs, since inflateLayout throws when mContext is still
        // null.
        this.mContext = context;
        inflateLayout();
    }

    public LayoutSpeakItem(@NotNull Context context, @Nullable AttributeSet $foo$) {
        super(context, $foo$);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.mContext = context;
        inflateLayout();
    }

    public LayoutSpeakItem(@NotNull Context context, @Nullable AttributeSet $foo$, int $bar$) {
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
        // Inflating with a null parent means the XML root's layout_width and layout_height are not
        // applied; addView gives the inflated root default LinearLayout params and makes it this
        // row's child.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_speak_item, (ViewGroup)null));
    }

    /**
     * Each set bit of mask replaces one argument with its default. Bits 1, 2 and 4 set imgUrl,
     * title and name to empty strings, bit 8 sets count to 0, and bits 16, 32 and 64 set the play,
     * button and title listeners to null. For mask 5, only imgUrl and name become empty before
     * bind runs.
     */
    public static void bind$default(LayoutSpeakItem item, String imgUrl, String title, String name, int count, View.OnClickListener onPlayClick, View.OnClickListener onBtnClick, View.OnClickListener onTitleClick, int mask, Object handler) {
        if ((mask & 1) != 0) {
            imgUrl = "";
        }

        if ((mask & 2) != 0) {
            title = "";
        }

        if ((mask & 4) != 0) {
            name = "";
        }

        if ((mask & 8) != 0) {
            count = 0;
        }

        if ((mask & 16) != 0) {
            onPlayClick = null;
        }

        if ((mask & 32) != 0) {
            onBtnClick = null;
        }

        if ((mask & 64) != 0) {
            onTitleClick = null;
        }

        item.bind(imgUrl, title, name, count, onPlayClick, onBtnClick, onTitleClick);
    }

    /**
     * Searches the tree once per id and reuses the result. A null result is stored, but get cannot
     * tell it from a missing key, so that id is searched again on the next call.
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

    public final void bind(@NotNull String imgUrl, @NotNull String title, @NotNull String name, int count, @Nullable View.OnClickListener onPlayClick, @Nullable View.OnClickListener onBtnClick, @Nullable View.OnClickListener onTitleClick) {
        Intrinsics.checkParameterIsNotNull(imgUrl, "imgUrl");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(name, "name");
        ((SimpleDraweeView) getCachedView(ViewIds.sdvImg)).setImageURI(imgUrl);
        TextView titleView = (TextView) getCachedView(ViewIds.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitle");
        titleView.setText(title);
        TextView nameView = (TextView) getCachedView(ViewIds.tvName);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "tvName");
        nameView.setText(name);
        TextView countView = (TextView) getCachedView(ViewIds.tvCount);
        Intrinsics.checkExpressionValueIsNotNull(countView, "tvCount");
        // Concatenation turns the int into display text, so 12 becomes "12"; passing the int to
        // setText directly would be taken as a string resource id.
        String countText = count + "";
        countView.setText(countText);
        // A null listener leaves any listener set by an earlier bind in place, so a reused row
        // keeps its previous click handling for that view.
        if(onPlayClick != null) {
            ((SimpleDraweeView) getCachedView(ViewIds.sdvImg)).setOnClickListener(onPlayClick);
        }
        if(onBtnClick != null) {
            LinearLayout bottomLayout = (LinearLayout) getCachedView(ViewIds.llButtom);
            bottomLayout.setOnClickListener(onBtnClick);
        }
        if(onTitleClick != null) {
            // The title listener is attached to the view with id root_layout, not to the title
            // TextView.
            LinearLayout rootLayout = (LinearLayout) getCachedView(ViewIds.root_layout);
            rootLayout.setOnClickListener(onTitleClick);
        }
    }
    @NotNull
    public final Context getMContext() {
        // Throws an uninitialized-property error rather than returning null if mContext was never
        // set.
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

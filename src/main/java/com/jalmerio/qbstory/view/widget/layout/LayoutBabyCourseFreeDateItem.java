/*
 * Shows a single date string in a RelativeLayout row. setData finds the tv_date child through
 * findCachedView and sets its text. findCachedView builds an id-to-view map on first use, so later
 * setData calls skip the tree search. The constructors only store the context and call init, which
 * adds no children, so a tv_date descendant must already be in this view's hierarchy when setData
 * runs.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerio.qbstory.ViewIds;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutBabyCourseFreeDateItem extends RelativeLayout {
  /**
   * Keys are autoboxed Integer ids and values are the views found for them; the map stays null
   * until the first lookup and is never cleared.
   */
  private HashMap viewCache;

    @NotNull
    public Context mContext;

    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(@NotNull Context context) {
        this.mContext = context;
    }

    public LayoutBabyCourseFreeDateItem(@NotNull Context context) {
        super(context);
        this.mContext = context;
        this.init();
    }

    public LayoutBabyCourseFreeDateItem(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.init();
    }

    public LayoutBabyCourseFreeDateItem(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.init();
    }

    private final void init() {

    }


    public final void setData(@NotNull String date) {
        // If no descendant has tv_date, the lookup returns null and the setText call below throws
        // NullPointerException.
        TextView dateView = (TextView)this.findCachedView(ViewIds.Id.tv_date);
        dateView.setText(date);
    }

    public View findCachedView(int id){
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null result from findViewById is stored too, but it still reads as a miss here, so the
        // next call for that id searches the tree again.
        View viewInCache = (View)this.viewCache.get(id);
        if (viewInCache == null) {
            viewInCache = this.findViewById(id);
            this.viewCache.put(id, viewInCache);
        }

        return viewInCache;
    }
}

/*
 * Header view that shows a background image and an update count. setUpdateInfo hands the image
 * string to the iv_bg drawee view and writes a labelled count into tv_num. Both views are resolved
 * through findCachedView, which stores each view in a lazily created map after its first lookup.
 * The constructors add no children, so both ids must already be in the hierarchy when
 * setUpdateInfo runs.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.ViewIds;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutBabyCourseFreeHeader extends RelativeLayout {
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

    public LayoutBabyCourseFreeHeader(@NotNull Context context) {
        super(context);
        this.mContext = context;
        this.init();
    }

    public LayoutBabyCourseFreeHeader(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.init();
    }

    public LayoutBabyCourseFreeHeader(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.init();
    }

    private final void init() {

    }

    /**
     * num is inserted into the label as it is, without parsing, so "5" becomes "已更新5条" and an
     * empty string leaves just the prefix and suffix.
     */
    public final void setUpdateInfo(@NotNull String num, @NotNull String bg) {
        ((SimpleDraweeView)this.findCachedView(ViewIds.Id.iv_bg)).setImageURI(bg);
        TextView numView = (TextView)this.findCachedView(ViewIds.Id.tv_num);
        numView.setText("已更新" + num + "条");
    }

    /**
     * The first call creates the map, and each id is searched for with findViewById only until a
     * non-null view has been cached for it.
     */
    public View findCachedView(int id){
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View viewInCache = (View)this.viewCache.get(id);
        if (viewInCache == null) {
            viewInCache = this.findViewById(id);
            this.viewCache.put(id, viewInCache);
        }

        return viewInCache;
    }
}

/*
 * Builds an album row by inflating layout_free_album_item into this LinearLayout when it is
 * constructed. setData then writes a title, a time and a play count into three text views.
 * findCachedView looks up each view once by id and keeps it in a map for later calls. Every
 * constructor runs init, so the inflated children exist before any setData call.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerio.qbstory.ViewIds;
import com.jalmerio.story.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutFreeAlbumItem extends LinearLayout {
    private Context mContext;
    private View root;

    public LayoutFreeAlbumItem(@NotNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public LayoutFreeAlbumItem(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public LayoutFreeAlbumItem(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Passing this as the parent with attachToRoot false lets the inflater build layout params
        // for a LinearLayout without attaching the view; addView then attaches it as the only
        // child.
        root = LayoutInflater.from(mContext).inflate(R.layout.layout_free_album_item, this, false);
        addView(root);
    }

    /**
     * All three values are shown as given, so the caller must format the time and play count
     * before passing them in.
     */
    public void setData(@NotNull String title, @NotNull String time, @NotNull String playCount) {
        TextView tvName = (TextView) findCachedView(ViewIds.Id.tvName);
        tvName.setText(title);
        TextView tvTime = (TextView) findCachedView(ViewIds.Id.tvTime);
        tvTime.setText(time);
        TextView tvPlayCount = (TextView) findCachedView(ViewIds.Id.tvPlayCount);
        tvPlayCount.setText(playCount);
    }

    private HashMap viewCache;

    /**
     * findViewById searches from this layout, so it reaches views inside the inflated root, and
     * hits are kept for the lifetime of this layout.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }
        View viewInCache = (View) this.viewCache.get(id);
        if (viewInCache == null) {
            viewInCache = findViewById(id);
            this.viewCache.put(id, viewInCache);
        }
        return viewInCache;
    }
}

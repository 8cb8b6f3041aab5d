/*
 * Search-result album row that inflates layout_album_item directly into itself when constructed.
 * Each constructor stores the context in mContent and then calls init, which uses it for the
 * LayoutInflater.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalmerio.qbstory.model.data.ItemSpecialData;
import com.jalmerio.story.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutSearchAlbumVh extends LinearLayout {

    @NotNull
    private android.content.Context mContent;

    public LayoutSearchAlbumVh(@NotNull Context context) {
        super(context);
        this.mContent = context;
        init();
    }

    public LayoutSearchAlbumVh(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        this.mContent = context;
        init();
    }

    public LayoutSearchAlbumVh(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.mContent = context;
        init();
    }
    private void init(){
        // The two-argument inflate with a non-null root attaches the inflated views to this
        // LinearLayout, so no addView call is needed.
        LayoutInflater.from(mContent).inflate(R.layout.layout_album_item,this);
    }

    @NotNull
    public final Context getMContent$app__defaultRelease() {
        return this.mContent;
    }

    /**
     * Replacing the context after construction has no effect on views that have already been
     * inflated.
     */
    public final void setMContent$app__defaultRelease(@NotNull Context context) {
        this.mContent = context;
    }

    public final void setData(@NotNull ItemSpecialData specialData) {

    }
}

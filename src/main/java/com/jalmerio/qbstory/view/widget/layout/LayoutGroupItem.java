/*
 * Builds a RelativeLayout that keeps the Context it was created with in a public field; each
 * constructor forwards its arguments to the matching RelativeLayout constructor, stores the
 * context and then runs init.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutGroupItem extends RelativeLayout {
    /**
     * Every constructor sets this field, and setMContext can replace it later without changing the
     * context the view itself was built with.
     */
    @NotNull
    public Context mContext;

    public LayoutGroupItem(@NotNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public LayoutGroupItem(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        init();
    }

    /**
     * The int is passed through as RelativeLayout's default style attribute.
     */
    public LayoutGroupItem(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        init();
    }

    private final void init() {

    }

    @NotNull
    public final Context getMContext() {
        Context context = this.mContext;
        return context;
    }

    public final void setMContext(@NotNull Context context) {
        this.mContext = context;
    }
}

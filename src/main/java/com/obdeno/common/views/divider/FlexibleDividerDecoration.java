/*
 * Reserves space under a row in getItemOffsets and paints a rectangle into that space in onDraw.
 * Both ask hasDivider, so a row gets space exactly when it gets a line. Size and colour are asked
 * for per position on each pass. The rectangle's sides come from the parent's padding plus the
 * subclass insets.
 */
package com.obdeno.common.views.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line under each row of a vertical list. Its colour and thickness can come from providers per
 * position; a VisibilityProvider hides single lines, and the last row gets one only with
 * showLastDivider. Subclasses say how far a line is inset from the sides.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * sizeProvider and colorProvider are used without null checks, so both must be set.
     * visibilityProvider may be null, which means no line is hidden.
     */
    protected final ColorProvider colorProvider;
    protected final SizeProvider sizeProvider;
    protected final VisibilityProvider visibilityProvider;
    protected final boolean showLastDivider;
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(ColorProvider colorProvider, SizeProvider sizeProvider,
                                        VisibilityProvider visibilityProvider, boolean showLastDivider) {
        this.colorProvider = colorProvider;
        this.sizeProvider = sizeProvider;
        this.visibilityProvider = visibilityProvider;
        this.showLastDivider = showLastDivider;
    }

    protected abstract int leftInset(int position, RecyclerView parent);

    protected abstract int rightInset(int position, RecyclerView parent);

    private boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // With no adapter, the count is 0.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items and showLastDivider false, position 4 meets 4 >= 4 and gets no line. With a
        // count of 0, every position is skipped.
        if (!showLastDivider && position >= count - 1) {
            return false;
        }
        return visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the bottom offset is set. A row without a divider gets 0, so no empty gap is left.
        outRect.set(0, 0, 0, hasDivider(position, parent) ? sizeProvider.dividerSize(position, parent) : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            // Adding translationY keeps the line under a row that an animation is moving.
            int top = child.getBottom() + (int) child.getTranslationY();
            paint.setColor(colorProvider.dividerColor(position, parent));
            // For example, with width 1080, no padding and insets of 16 on each side, the line
            // runs from x 16 to x 1064, dividerSize pixels high.
            c.drawRect(parent.getPaddingLeft() + leftInset(position, parent), top,
                    parent.getWidth() - parent.getPaddingRight() - rightInset(position, parent),
                    top + sizeProvider.dividerSize(position, parent), paint);
        }
    }
}

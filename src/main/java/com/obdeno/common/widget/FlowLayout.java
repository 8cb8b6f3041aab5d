/*
 * Lays out children left to right and wraps them onto a new line when the next one would pass the
 * right padding, like words in a paragraph. onMeasure measures each visible child and records
 * three parallel lists, one entry per line: the line's first child index, its tallest child and
 * its leftover width. It then sets the height. onLayout reads those lists to place each child, so
 * it relies on a measure pass having run with the current children. Spacing, gravity and a line
 * limit come from XML attributes or setters. Children can also come from a ListAdapter, whose
 * data-change callbacks rebuild all of them.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdeno.common.resources.AppResources;

import java.util.ArrayList;

public class FlowLayout extends ViewGroup {

    /**
     * Adds nothing to the base params. The subtype lets checkLayoutParams tell params made for
     * this layout from foreign ones, which the framework then converts through
     * generateLayoutParams.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(@NonNull Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private int horizontalSpacing;
    private int verticalSpacing;
    private int maxLines;
    @Nullable
    private ListAdapter adapter;

    /**
     * Filled by onMeasure with one entry per line: the height of that line's tallest visible
     * child.
     */
    private ArrayList<Integer> lineHeights = new ArrayList<>();
    /**
     * Width left unused on each line after its children and the gaps between them. onLayout uses
     * it to shift a line for CENTER_HORIZONTAL or RIGHT gravity.
     */
    private ArrayList<Integer> lineSpaces = new ArrayList<>();
    /**
     * Child index, counting GONE children, at which each line begins. When any line exists, the
     * first entry is 0.
     */
    private ArrayList<Integer> lineStartIndices = new ArrayList<>();

    /**
     * The default is START|TOP. Only horizontal center or right and vertical center or bottom
     * change placement in onLayout; any other value places lines from the top left padding.
     */
    @ViewDebug.ExportedProperty(category = "measurement", flagMapping = {
            @ViewDebug.FlagToString(mask = -1, equals = -1, name = "NONE"),
            @ViewDebug.FlagToString(mask = 0, equals = 0, name = "NONE"),
            @ViewDebug.FlagToString(mask = Gravity.TOP, equals = Gravity.TOP, name = "TOP"),
            @ViewDebug.FlagToString(mask = Gravity.BOTTOM, equals = Gravity.BOTTOM, name = "BOTTOM"),
            @ViewDebug.FlagToString(mask = Gravity.LEFT, equals = Gravity.LEFT, name = "LEFT"),
            @ViewDebug.FlagToString(mask = Gravity.RIGHT, equals = Gravity.RIGHT, name = "RIGHT"),
            @ViewDebug.FlagToString(mask = Gravity.CENTER_VERTICAL, equals = Gravity.CENTER_VERTICAL, name = "CENTER_VERTICAL"),
            @ViewDebug.FlagToString(mask = Gravity.CENTER_HORIZONTAL, equals = Gravity.CENTER_HORIZONTAL, name = "CENTER_HORIZONTAL"),
            @ViewDebug.FlagToString(mask = Gravity.CENTER, equals = Gravity.CENTER, name = "CENTER")
    }, formatToHexString = true)
    private int gravity = Gravity.START | Gravity.TOP;

    @NonNull
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            FlowLayout.this.refreshViews();
        }

        @Override
        public void onInvalidated() {
            FlowLayout.this.refreshViews();
        }
    };

    public FlowLayout(@NonNull Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FlowLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FlowLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Discards all current children and asks the adapter for a fresh view at each position. No
     * view is passed for recycling, so each data change creates every item again. With no adapter
     * the layout is left empty.
     */
    private void refreshViews() {
        // First remove all views
        removeAllViews();

        ListAdapter listAdapter = adapter;
        if (listAdapter == null) {
            return;
        }

        // Create views from adapter
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final View view = listAdapter.getView(i, null, this);
            addView(view);
        }
    }

    /**
     * Without attributes the fields keep their defaults: zero spacing, no line limit and START|TOP
     * gravity. The current gravity is passed as the fallback to getInt, so XML only overrides it
     * when the attribute is set.
     */
    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.Flowlayout);
        horizontalSpacing = typedArray.getDimensionPixelSize(AppResources.StyleableAttrs.Flowlayout_horizontalSpace, 0);
        verticalSpacing = typedArray.getDimensionPixelSize(AppResources.StyleableAttrs.Flowlayout_verticalSpace, 0);
        gravity = typedArray.getInt(AppResources.StyleableAttrs.Flowlayout_android_gravity, gravity);
        maxLines = typedArray.getInteger(AppResources.StyleableAttrs.Flowlayout_android_maxLines, 0);
        typedArray.recycle();
    }

    /**
     * Used by generateLayoutParams(AttributeSet) to read width and height from XML.
     */
    @NonNull
    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @NonNull
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @NonNull
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(@NonNull ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Nullable
    public ListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Walks the children in order, moving to the next line when a child's index reaches the
        // next recorded line start. Each visible child is placed at the running left edge plus the
        // gravity offsets.
        int viewCount = this.getChildCount();
        int height = b - t;
        int lineIndex = 0;
        int originLeft = getPaddingLeft();
        int originTop = getPaddingTop();
        int left = originLeft;
        int top = originTop;

        // Padding plus every line height and the spacing between lines, used to find the spare
        // vertical space for CENTER_VERTICAL and BOTTOM.
        int realHeight = getPaddingTop() + getPaddingBottom();
        for (Integer realLineHeight : lineHeights) {
            realHeight += realLineHeight;
        }
        // Spacing counts only between lines: three lines of 40 with spacing 8 and no padding give
        // 120 + 16 = 136.
        realHeight += Math.max(0, lineHeights.size() - 1) * verticalSpacing;

        for (int i = 0; i < viewCount; i++) {
            // Check if it is the next line
            int nextLineIndex = lineIndex + 1;
            if (nextLineIndex < lineStartIndices.size() && i >= lineStartIndices.get(nextLineIndex)) {
                left = originLeft;
                // Steps down by the finished line's own height plus the spacing, so a line is as
                // tall as its tallest child.
                top += lineHeights.get(lineIndex) + verticalSpacing;
                lineIndex = nextLineIndex;
            }

            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int offsetX = 0;
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // Half the leftover width centers the line: 90 px spare gives an offset of 45.
                    offsetX = lineSpaces.get(lineIndex) >> 1;
                    break;
                case Gravity.RIGHT:
                    offsetX = lineSpaces.get(lineIndex);
                    break;
            }

            int offsetY = 0;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    offsetY = height - realHeight + (lineHeights.get(lineIndex) - childHeight) >> 1;
                    break;
                case Gravity.BOTTOM:
                    // Pushes the block of lines to the bottom and aligns each child with the
                    // bottom of its line.
                    offsetY = height - realHeight + (lineHeights.get(lineIndex) - childHeight);
                    break;
            }

            int childLeft = left + offsetX;
            int childTop = top + offsetY;
            int childRight = childLeft + childWidth;
            int childBottom = childTop + childHeight;

            child.layout(childLeft, childTop, childRight, childBottom);
            // Advances by the same amount onMeasure used, so placement matches the recorded line
            // breaks.
            left += childWidth + horizontalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Width must be bounded because line breaks depend on it, and the measured width is always
        // the spec size.
        assert widthMode != MeasureSpec.UNSPECIFIED;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int viewCount = this.getChildCount();

        lineStartIndices.clear();
        lineHeights.clear();
        lineSpaces.clear();

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;

        int lineStartIndex = 0;

        for (int i = 0; i < viewCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // measureChild subtracts this layout's padding from the parent specs before measuring
            // the child.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A child that would cross the right padding closes the current non-empty line and
            // starts the next one.
            if (left + childWidth > width - getPaddingRight() && left > getPaddingLeft()) {
                // Line end, save index and height

                lineStartIndices.add(lineStartIndex);
                lineHeights.add(lineHeight);
                // The spacing added after the last child is given back. With width 300, no padding
                // and two 100 px children spaced 10, left ends at 220, so the space is 300 - 220 +
                // 10 = 90.
                lineSpaces.add(width - getPaddingRight() - left + horizontalSpacing);

                // Reset line attributes
                left = getPaddingLeft();
                top += lineHeight + verticalSpacing;
                lineHeight = 0;

                // Set current index as the first of new line
                lineStartIndex = i;
            }

            int childHeight = child.getMeasuredHeight();
            lineHeight = Math.max(lineHeight, childHeight);

            // Next child position
            left += childWidth + horizontalSpacing;
        }

        // Records the final, still open line; with no children nothing is added. No trailing
        // vertical spacing is added, so top ends at the bottom of the last line.
        if (lineStartIndex < viewCount) {
            // Save last line info
            lineStartIndices.add(lineStartIndex);
            lineHeights.add(lineHeight);
            lineSpaces.add(width - getPaddingRight() - left + horizontalSpacing);
            top += lineHeight;
        }

        // Removes each line past the limit together with the spacing above it. Four lines of 40
        // with spacing 10 and maxLines 2 give 190 - 2 × 50 = 90. The line lists themselves still
        // keep every line.
        if (maxLines > 0) {
            // Crop lines
            for (int i = lineHeights.size() - 1; i >= maxLines; i--) {
                top -= lineHeights.get(i) + verticalSpacing;
            }
        }

        // Calculate content height
        int contentHeight = top;

        // Set content height
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                && (getPaddingBottom() + contentHeight) < height)) {
            // top began at the top padding, so adding the bottom padding gives the full height.
            // Under EXACTLY, or AT_MOST when the content does not fit, the spec size is kept.
            height = contentHeight + getPaddingBottom();
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Moves the observer from the old adapter to the new one before swapping, then rebuilds the
     * children. Passing null just clears them.
     */
    public void setAdapter(@Nullable ListAdapter listAdapter) {
        if (this.adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        if (listAdapter != null) {
            listAdapter.registerDataSetObserver(dataSetObserver);
        }
        adapter = listAdapter;
        refreshViews();
    }

    /**
     * Only a changed value requests a new measure and layout.
     */
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    /**
     * Zero or less means no limit in onMeasure. Only a changed value requests layout.
     */
    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestLayout();
        }
    }
}

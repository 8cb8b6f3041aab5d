/*
 * Draws a solid bar between consecutive children of a LinearLayout, painted over the children
 * after they are drawn. The bar color and thickness come from the Line styleable attributes or
 * from the setters. Both start at zero, and drawing is skipped while either is zero, so a layout
 * created without attributes shows no bars until both are given. Each setter invalidates the view,
 * so the next draw uses the new value.
 */
package com.obdeno.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdeno.common.activity.R;

/**
 * 在LinearLayout的子视图中间画分隔线.
 */
public class LineLinearLayout extends LinearLayout {
    private int lineColor;
    private Paint linePaint = new Paint();
    private int lineSize;

    public LineLinearLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public LineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LineLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            final Resources.Theme theme = context.getTheme();
            if (theme != null) {
                // Reading through the theme lets values given by a style resolve too. The current
                // field values, zero here, serve as the defaults.
                final TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.Line,
                        0, 0);
                lineColor = typedArray.getColor(R.styleable.Line_lineColor, lineColor);

                lineSize = typedArray.getDimensionPixelSize(R.styleable.Line_lineSize, lineSize);
                typedArray.recycle();
            }
        }
    }
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        // A zero color is fully transparent, so it is treated the same as an unset color.
        if (lineSize != 0 && lineColor != 0) {
            linePaint.setColor(lineColor);
            linePaint.setStyle(Paint.Style.FILL);
            int orientation = getOrientation();
            int width = getWidth();
            int height = getHeight();
            int childCount = getChildCount();
            // The last child is skipped, so n children get n - 1 bars. Zero or one child draws
            // nothing.
            for (int i = 0; i < childCount - 1; i++) {
                final View v = getChildAt(i);
                if (v != null) {
                    int l, t, r, b;
                    if (orientation == LinearLayout.HORIZONTAL) {
                        // The bar lies inside the child's own right edge. With getRight() 120 and
                        // lineSize 2 it spans x 118 to 120 across the full height.
                        l = v.getRight() - lineSize;
                        r = l + lineSize;
                        t = 0;
                        b = height;
                    } else {
                        l = 0;
                        r = width;
                        // In vertical layouts the bar covers the child's bottom lineSize rows
                        // across the full width. With getBottom() 80 and lineSize 2 it spans y 78
                        // to 80.
                        t = v.getBottom() - lineSize;
                        b = t + lineSize;
                    }
                    canvas.drawRect(l, t, r, b, linePaint);
                }
            }
        }
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineColor(final int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setLineSize(final int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }
}

/*
 * Draws a badge on another view's overlay instead of on itself. bindTarget remembers the target
 * and listens to its layout changes; every setter and each layout change calls refresh, which
 * takes the overlay drawable out, puts it back sized to the target only while enabled, and
 * invalidates the target. The drawable reads the current fields on each draw, so a setter takes
 * effect on the next frame. Setters called before bindTarget only store their values.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A red badge drawn at the top-right corner of the view it is bound to (on that view's overlay):
 * a dot when the number is 0, else the number. setBadgeEnable shows or hides it.
 */
public class BadgeView2 extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until bindTarget; refresh does nothing while it is null.
     */
    private View target;
    private int number;
    private boolean showNumber;
    private boolean stroke;
    /**
     * Pixel offsets from the top-right corner: marginRight and marginBottom move the badge left
     * and down, while marginLeft and marginTop move it right and up... see the draw code for the
     * signs.
     */
    private int marginLeft, marginTop, marginRight, marginBottom;
    /**
     * False by default, so nothing is drawn until setBadgeEnable(true).
     */
    private boolean enabled;
    /**
     * Ignores the coordinates and calls refresh, so the overlay bounds follow the target's new
     * size.
     */
    private final View.OnLayoutChangeListener layoutListener =
            (v, l, t, r, b, ol, ot, or, ob) -> refresh();

    public BadgeView2(Context context) {
        super(context);
        dotPaint.setColor(Color.RED);
        strokePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the 10 text size follow the user's font scale as well as screen
        // density.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public BadgeView2 setBadgeNumber(int number) {
        this.number = number;
        refresh();
        return this;
    }

    /**
     * @param showNumber draw the number inside the badge (else a plain dot)
     * @param stroke     draw a white ring around the badge
     */
    public BadgeView2 setBadgeStyle(boolean showNumber, boolean stroke) {
        this.showNumber = showNumber;
        this.stroke = stroke;
        refresh();
        return this;
    }

    public BadgeView2 setBadgeMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        refresh();
        return this;
    }

    /**
     * The previous target's overlay and listener are removed first, so the badge is drawn on one
     * view only.
     */
    public BadgeView2 bindTarget(View target) {
        if (this.target != null) {
            this.target.getOverlay().remove(overlay);
            this.target.removeOnLayoutChangeListener(layoutListener);
        }
        this.target = target;
        target.addOnLayoutChangeListener(layoutListener);
        refresh();
        return this;
    }

    public void setBadgeEnable(boolean enable) {
        enabled = enable;
        refresh();
    }

    private final android.graphics.drawable.Drawable overlay = new android.graphics.drawable.Drawable() {
        @Override
        public void draw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            String text = showNumber && number > 0 ? String.valueOf(number) : null;
            // Radius is 4 dp for a plain dot and 8 dp with a number. Example: density 2, no
            // number, target 100 px wide, no margins gives radius 8, cx = 100 - 8 = 92, cy = 8, a
            // circle touching the top and right edges.
            float radius = (text == null ? 4 : 8) * density;
            float cx = getBounds().right - radius - marginRight + marginLeft;
            float cy = getBounds().top + radius + marginTop - marginBottom;
            if (stroke) {
                // The ring is 1 dp wider than the badge and is drawn first, so the red circle
                // covers all but its rim.
                canvas.drawCircle(cx, cy, radius + density, strokePaint);
            }
            canvas.drawCircle(cx, cy, radius, dotPaint);
            if (text != null) {
                // ascent is negative and descent positive, so subtracting their half-sum moves the
                // baseline down until the text's vertical middle sits on cy.
                canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }

        // Alpha and colour filter calls have no effect on this badge.
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    };

    private void refresh() {
        if (target == null) {
            return;
        }
        // Removing first means the drawable is never in the overlay twice, and disabling leaves it
        // out.
        target.getOverlay().remove(overlay);
        if (enabled) {
            // Bounds come from the target's current size; if it has not been laid out yet they are
            // 0, and the layout listener calls refresh again once it has.
            overlay.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(overlay);
        }
        target.invalidate();
    }
}

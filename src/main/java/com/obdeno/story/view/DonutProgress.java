/*
 * Draws a two-layer ring: a full circle in the unfinished paint, then an arc in the finished paint
 * sized by progress/max and starting at the top. setProgress clamps its value and redraws, and the
 * colour setters also redraw at once.
 */
package com.obdeno.story.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: the unfinished colour draws the whole ring, the finished colour the part
 * progress/max of it, clockwise from the top.
 */
public class DonutProgress extends View {
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress = 0;
    private int max = 100;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 2dp in pixels; on a density-3 screen that is 6 px.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(stroke);
        finishedPaint.setColor(0xFFFF8A00);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(stroke);
        unfinishedPaint.setColor(0xFFE5E5E5);
    }

    /** Values outside 0..max are clamped. */
    public void setProgress(int progress) {
        // With max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by half the stroke so the stroke's outer edge meets the view bounds
        // rather than being clipped. It follows width and height, so a non-square view draws an
        // oval.
        float half = finishedPaint.getStrokeWidth() / 2;
        ring.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(ring, 0, 360, false, unfinishedPaint);
        // -90 degrees is the top, and the sweep is 360*progress/max: 25 of 100 gives 90 degrees, a
        // quarter turn clockwise. max stays 100 because nothing in the class changes it.
        canvas.drawArc(ring, -90, 360f * progress / max, false, finishedPaint);
    }
}

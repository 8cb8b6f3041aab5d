/*
 * Draws a circular progress ring centered in its bounds: a full track circle, then an arc that
 * starts at the top and sweeps clockwise by level/10000 of a turn. The level comes through
 * Drawable.setLevel into onLevelChange, and draw reads it.
 */
package com.obdeno.common.gallery.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.DrawableUtils;

public class ProgressDrawable extends Drawable {

    private float radius;

    private float size;

    private int level;

    /**
     * Matches the top of the standard Drawable level range, 0 to 10000.
     */
    private int maxLevel = 10000;

    private int centerX;

    private int centerY;

    private float strokeWidth;

    private Paint progressPaint, trackPaint;

    private int trackColor;

    private int progressColor;

    public ProgressDrawable() {
        initDimensions();
    }

    private void initDimensions() {
        size = 48;
        strokeWidth = 8;
        trackColor = 0xffadadad;
        progressColor = 0xff0eb6d2;
        // 48 + 8/2 = 52; with the 8 px stroke centered on that path, the ring spans 48 to 56 px
        // from the center.
        radius = size + strokeWidth / 2;
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        drawArc(canvas, maxLevel, trackPaint);
        drawArc(canvas, level, progressPaint);
    }

    private void drawArc(Canvas canvas, int sweepLevel, Paint paint) {
        if (sweepLevel > 0) {
            Rect rect = getBounds();
            centerX = rect.centerX();
            centerY = rect.centerY();
            RectF rectF = new RectF();
            rectF.left = centerX - radius;
            rectF.top = centerY - radius;
            rectF.right = centerX - radius + radius * 2;
            rectF.bottom = centerY - radius + radius * 2;
            // For example, level 2500 gives 2500/10000 × 360 = 90 degrees, from 12 o'clock round
            // to 3 o'clock.
            canvas.drawArc(rectF, -90, (float) sweepLevel / maxLevel * 360f, false, paint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        this.level = level;
        // The level is always stored, but a redraw is requested only strictly between 0 and 10000;
        // at 0, drawArc skips the progress arc entirely.
        if (level > 0 && level < 10000) {
            invalidateSelf();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the progress paint is changed; the track keeps its own color and alpha.
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        progressPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Derived from the progress color's alpha alone.
        return DrawableUtils.getOpacityFromColor(progressPaint.getColor());
    }
}

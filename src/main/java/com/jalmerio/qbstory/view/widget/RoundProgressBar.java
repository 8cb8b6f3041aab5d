/*
 * Draws a progress ring with its percentage in the middle. setProgress clamps the value and
 * requests a redraw, and onDraw sizes everything from the view's current dimensions.
 */
package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with the upload progress of a recording (0..100), the percentage in
 * its middle. Shown by DialogFactory.createUploadMp3Dialog; MyStoryActivity sets the progress.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..max: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        // postInvalidate allows callers on threads other than the UI thread to update the ring.
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getWidth() / 12f;
        // For a 120-pixel square, the stroke is 10 and the radius 50, so the stroke stays inside
        // the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFFFF8A00);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at the top (-90 degrees) and sweeps clockwise with progress: 25 of 100
        // gives 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(0xFF333333);
        paint.setTextSize(radius / 2f);
        String text = progress * 100 / max + "%";
        // The text is centered horizontally by its measured width; the baseline sits a third of
        // the text size below the center so the digits look centered.
        canvas.drawText(text, cx - paint.measureText(text) / 2f, cy + paint.getTextSize() / 3f, paint);
    }
}

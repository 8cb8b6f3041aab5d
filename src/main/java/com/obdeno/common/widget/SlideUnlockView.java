package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to unlock: a track with a round thumb that is dragged from the left end. Let go near
 * the right end (the last tenth), the view reports onUnLock(true) and leaves the thumb there
 * until reset(); let go earlier, the thumb goes back and onUnLock(false) is reported.
 */
public class SlideUnlockView extends View {

    public interface OnUnLockListener {
        void onUnLock(boolean isUnLock);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private OnUnLockListener listener;
    private float thumbOffset;
    private float downX;
    private boolean dragging;
    private boolean unlocked;

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66000000);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnUnLockListener(OnUnLockListener listener) {
        this.listener = listener;
    }

    /** Puts the thumb back at the left end. */
    public void reset() {
        thumbOffset = 0;
        unlocked = false;
        invalidate();
    }

    private float maxOffset() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(track, h / 2, h / 2, trackPaint);
        canvas.drawCircle(thumbOffset + h / 2, h / 2, h / 2 - 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (unlocked) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                dragging = event.getX() <= thumbOffset + getHeight();
                downX = event.getX() - thumbOffset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumbOffset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                unlocked = maxOffset() > 0 && thumbOffset >= maxOffset() * 0.9f;
                thumbOffset = unlocked ? maxOffset() : 0;
                invalidate();
                if (listener != null) {
                    listener.onUnLock(unlocked);
                }
                return true;
            default:
                return dragging;
        }
    }
}

package com.obdeno.story.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A download button drawn as a ring: grey while idle, a blue arc while downloading, green when
 * done. flg_frmwrk_mode is its state: 0 idle, 1 downloading, 2 stopped, 3 complete. A click calls
 * animation(), which moves idle to downloading and downloading to stopped.
 */
public class MasterLayout extends FrameLayout {

    public int flg_frmwrk_mode = 0;

    private int progress;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF oval = new RectF();

    public MasterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setMinimumHeight((int) (96 * context.getResources().getDisplayMetrics().density));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    /** Moves to the next state after a click. */
    public void animation() {
        if (flg_frmwrk_mode == 0) {
            flg_frmwrk_mode = 1;
        } else if (flg_frmwrk_mode == 1) {
            flg_frmwrk_mode = 2;
        }
        invalidate();
    }

    /** Back to idle with no progress. */
    public void reset() {
        flg_frmwrk_mode = 0;
        progress = 0;
        invalidate();
    }

    /** Shows the download's progress (0 to 100); 100 completes it. */
    public void setProgress(int progress) {
        if (flg_frmwrk_mode != 1) {
            return;
        }
        this.progress = progress;
        if (progress >= 100) {
            flg_frmwrk_mode = 3;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) - paint.getStrokeWidth() * 2;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (flg_frmwrk_mode == 3) {
            paint.setColor(Color.rgb(0x2E, 0xB8, 0x4B));
            canvas.drawArc(oval, 0, 360, false, paint);
        } else if (progress > 0) {
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        }
    }
}

// Stand-in for a recording wave view library (renamed com.view here), which Maven Central does not
// serve: draws the recorder's latest samples as a wave while recording runs, redrawing every 50 ms.
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class AudioWaveView extends View {
    private final ArrayList<Short> recList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private boolean paused;
    private boolean drawBase = true;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidate();
                postDelayed(this, 50);
            }
        }
    };

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFB600"));
        paint.setStrokeWidth(2f);
    }

    /** The list the recorder appends samples to; the view draws from its end. */
    public ArrayList<Short> getRecList() {
        return recList;
    }

    public void start() {
        running = true;
        paused = false;
        removeCallbacks(redraw);
        post(redraw);
    }

    public void stop() {
        running = false;
        removeCallbacks(redraw);
        synchronized (recList) {
            recList.clear();
        }
        invalidate();
    }

    public void setPause(boolean pause) {
        paused = pause;
    }

    public void setDrawBase(boolean drawBase) {
        this.drawBase = drawBase;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        if (drawBase) {
            canvas.drawLine(0, mid, getWidth(), mid, paint);
        }
        if (paused) {
            return;
        }
        Short[] samples;
        synchronized (recList) {
            samples = recList.toArray(new Short[0]);
        }
        int step = 3;
        int count = Math.min(samples.length, getWidth() / step);
        for (int i = 0; i < count; i++) {
            short sample = samples[samples.length - count + i] == null ? 0 : samples[samples.length - count + i];
            float half = Math.abs(sample) / (float) Short.MAX_VALUE * mid;
            float x = i * step;
            canvas.drawLine(x, mid - half, x, mid + half, paint);
        }
    }
}

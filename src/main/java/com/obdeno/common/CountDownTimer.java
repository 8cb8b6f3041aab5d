package com.obdeno.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Repeating tick on the main thread: start(interval) calls the listener every interval ms, the
 * first time one interval after the call, until stop(). Calling start again restarts the count
 * with the new interval.
 */
public class CountDownTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTickListener listener;
    private boolean running;
    private long interval;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if (listener != null) listener.onTick();
            // The listener may have stopped the timer.
            if (running) handler.postDelayed(this, interval);
        }
    };

    public void setOnTickListener(OnTickListener listener) {
        this.listener = listener;
    }

    public void start(long interval) {
        handler.removeCallbacks(tick);
        this.interval = interval;
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    public interface OnTickListener {
        void onTick();
    }
}

// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which Maven Central does not serve: turns
// the activity between portrait and landscape, on a click or, while enabled, with the device.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener orientationEventListener;
    /** 0 while portrait, 1 while landscape. */
    private int mIsLand;

    /**
     * This stub ignores the player argument and turns only by the sensor angle, while the
     * library's class also checks the player before turning.
     */
    public OrientationUtils(Activity activity, GSYBaseVideoPlayer gsyVideoPlayer) {
        this.activity = activity;
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (rotation <= 30 || rotation >= 330) {
                    if (mIsLand != 0) {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
                } else if (rotation >= 50 && rotation <= 130) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 1);
                }
            }
        };
        orientationEventListener.enable();
    }

    private void setOrientation(int requested, int isLand) {
        if (activity.getRequestedOrientation() != requested) {
            activity.setRequestedOrientation(requested);
        }
        mIsLand = isLand;
    }

    /** Switches to landscape from portrait and back. */
    public void resolveByClick() {
        if (mIsLand == 0) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
        }
    }

    public int getIsLand() {
        return mIsLand;
    }

    /** Whether the device's turning turns the activity. */
    public void setEnable(boolean enable) {
        if (enable) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }
}

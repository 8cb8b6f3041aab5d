package com.obdeno.common.util;

import android.content.Context;

/**
 * Whether a video may start by itself: always. The screen asks first where it must (on mobile
 * data with the wifi-only setting on, its prompt's 继续播放), so the player's resume plays.
 */
public final class AutoPlayUtil {

    private AutoPlayUtil() {
    }

    public static boolean canAutoPlay(Context context) {
        return true;
    }
}

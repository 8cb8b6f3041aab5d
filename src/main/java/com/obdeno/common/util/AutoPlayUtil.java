package com.obdeno.common.util;

import android.content.Context;

import com.jalmerio.qbstory.base.model.Constant;

/**
 * Whether a video may start by itself: always on wifi, and on mobile data only once the
 * wifi-only play setting is turned off.
 */
public final class AutoPlayUtil {

    private AutoPlayUtil() {
    }

    public static boolean canAutoPlay(Context context) {
        if (NetworkUtils.isWifi(context)) {
            return true;
        }
        return NetworkUtils.isNetworkAvailable(context) && !Constant.getWifiPlayConstant();
    }
}

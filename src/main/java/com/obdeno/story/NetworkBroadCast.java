/*
 * Classifies the active network on each connectivity broadcast as none, wifi, 2G, 3G, 4G or
 * unknown and keeps the result in the static currentNetwork. A sticky NetworkEvent is posted only
 * when the class changes, so repeated broadcasts for the same network post nothing, while the
 * sticky post lets later subscribers read the latest type. Whatever the outcome, the value is then
 * copied to StoryAudioService.playState and UserSession is told the network changed.
 */
package com.obdeno.story;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.obdeno.common.util.Logger;
import com.obdeno.story.event.NetworkEvent;
import com.obdeno.story.event.NetworkType;
import com.obdeno.story.mvp.m.UserSession;

import de.greenrobot.event.EventBus;

public class NetworkBroadCast extends BroadcastReceiver {
    /**
     * Starts as unnetwork, so a first broadcast with no connection posts no event.
     */
    public static NetworkType currentNetwork = NetworkType.unnetwork;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            Logger.debug("网络不可以用");
            if (!currentNetwork.equals(NetworkType.unnetwork)) {
                EventBus.getDefault().postSticky(new NetworkEvent(NetworkType.unnetwork));
                currentNetwork = NetworkType.unnetwork;
            }
        } else {
            // Connected types other than wifi and mobile match neither branch and leave
            // currentNetwork as it was.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Logger.info("wifi网络已连接");
                if (!currentNetwork.equals(NetworkType.wifi)) {
                    EventBus.getDefault().postSticky(new NetworkEvent(NetworkType.wifi));
                    currentNetwork = NetworkType.wifi;
                }
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Logger.info("手机网络已连接");
                switch (networkInfo.getSubtype()) {
                    // 2g
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        if (!currentNetwork.equals(NetworkType._2g)) {
                            EventBus.getDefault().postSticky(new NetworkEvent(NetworkType._2g));
                            currentNetwork = NetworkType._2g;
                        }
                        break;
                    // 3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        if (!currentNetwork.equals(NetworkType._3g)) {
                            EventBus.getDefault().postSticky(new NetworkEvent(NetworkType._3g));
                            currentNetwork = NetworkType._3g;
                        }
                        break;
                    // 4g
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        if (!currentNetwork.equals(NetworkType._4g)) {
                            EventBus.getDefault().postSticky(new NetworkEvent(NetworkType._4g));
                            currentNetwork = NetworkType._4g;
                        }
                        break;
                    // 未知
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    // Subtypes missing from the lists above are reported as unknown.
                    default:
                        if (!currentNetwork.equals(NetworkType.unknown)) {
                            EventBus.getDefault().postSticky(new NetworkEvent(NetworkType.unknown));
                            currentNetwork = NetworkType.unknown;
                        }
                        break;
                }
            }
        }
        // Runs on every broadcast, even when the network class did not change.
        StoryAudioService.playState = currentNetwork;
        UserSession.onNetworkChanged();
    }
}

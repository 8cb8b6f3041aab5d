/*
 * Turns connectivity broadcasts into a network state, keeps it in the static netState and posts a
 * sticky EventBus NetworkEvent only when the state changes. Wi-Fi maps to wifi, mobile connections
 * map by subtype to 2G, 3G, 4G or unknown, and no connection maps to unnetwork. After each
 * broadcast the stored state is passed to StoryAudioService and the user agent is refreshed,
 * whether or not the state changed.
 */
package com.jalmerio.qbstory.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import de.greenrobot.event.EventBus;

import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.eventbus.NetworkEvent;

public class NetworkBroadCast extends BroadcastReceiver {

    /**
     * Shared by all instances, so repeated broadcasts with the same state post nothing; it starts
     * as unnetwork, so a first offline broadcast posts no event.
     */
    public static NetworkEvent.NetState netState = NetworkEvent.NetState.unnetwork;//用来记录上次的网络

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection of another type, such as ethernet, matches neither branch below and leaves
        // netState unchanged with no event.
        if(networkInfo!=null&&networkInfo.isConnected()){

            if(networkInfo.getType()==ConnectivityManager.TYPE_WIFI){
                LogUtil.i("wifi网络已连接");
                if(!netState.equals(NetworkEvent.NetState.wifi)) {
                    // Sticky posting lets subscribers that register later still receive the latest
                    // state.
                    EventBus.getDefault().postSticky(new NetworkEvent(NetworkEvent.NetState.wifi));
                    netState = NetworkEvent.NetState.wifi;
                }
            }
            if(networkInfo.getType()==ConnectivityManager.TYPE_MOBILE ){
                LogUtil.i("手机网络已连接");
                // Example: after Wi-Fi, an LTE connection posts _4g and stores it; a second LTE
                // broadcast finds _4g already stored and posts nothing.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        if(!netState.equals(NetworkEvent.NetState._2g)) {
                            EventBus.getDefault().postSticky(new NetworkEvent(NetworkEvent.NetState._2g));
                            netState = NetworkEvent.NetState._2g;
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        if(!netState.equals(NetworkEvent.NetState._3g)) {
                            EventBus.getDefault().postSticky(new NetworkEvent(NetworkEvent.NetState._3g));
                            netState = NetworkEvent.NetState._3g;
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        if(!netState.equals(NetworkEvent.NetState._4g)) {
                            EventBus.getDefault().postSticky(new NetworkEvent(NetworkEvent.NetState._4g));
                            netState = NetworkEvent.NetState._4g;
                        }
                        break;
                    // Subtypes not listed above, including newer ones such as NR, fall into
                    // unknown.
                    default:
                        if(!netState.equals(NetworkEvent.NetState.unknown)) {
                            EventBus.getDefault().postSticky(new NetworkEvent(NetworkEvent.NetState.unknown));
                            netState = NetworkEvent.NetState.unknown;
                        }
                        break;

                }
            }

        }else{
            LogUtil.e("网络不可以用");
            if(!netState.equals(NetworkEvent.NetState.unnetwork)) {
                EventBus.getDefault().postSticky(new NetworkEvent(NetworkEvent.NetState.unnetwork));
                netState = NetworkEvent.NetState.unnetwork;
            }
        }

        // Runs on every broadcast, changed or not, so the service and the user agent see the
        // stored state even when no event was posted.
        StoryAudioService.Companion.setNetState(netState);
        UserInfoModel.setUserAgent();
    }
}

/*
 * Turns call broadcasts into CallStateManager events. An outgoing-call action starts a call. Any
 * other broadcast checks the telephony call state: ringing starts a call, idle ends it, passing
 * the stored start time and true, and every other state is ignored. Each branch does nothing while
 * the manager has no instance.
 */
package com.obdeno.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneReceiver extends BroadcastReceiver{
	private boolean callActive=false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			//呼出
	        if (CallStateManager.getInstance()!=null) {
	        	CallStateManager.getInstance().onCallStarted(intent);
			}
		} else {
			//来电
			TelephonyManager telephony = (TelephonyManager) context
		          .getSystemService(Context.TELEPHONY_SERVICE);
			// Reads the current state from TelephonyManager instead of the intent's extras.
			switch (telephony.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				//响铃
				if (CallStateManager.getInstance()!=null) {
					CallStateManager.getInstance().onCallStarted(intent);
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				//电话结束
				if (CallStateManager.getInstance()!=null) {
					// The start time comes from the manager itself, so this relies on
					// onCallStarted having recorded it earlier.
					CallStateManager.getInstance().onCallIdle(intent,CallStateManager.getInstance().getCallStartTime(), true);
				}
				break;
			default:
				break;
			}
		}
	}

}

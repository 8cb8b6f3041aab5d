/*
 * Pauses and resumes story playback around alarms and phone calls, and reports each change to
 * registered observers. Alarm alert, ringing and outgoing calls pause playback only when it is
 * playing, and set StoryAudioService.isLoading as a marker. Alarm done and an idle call state
 * resume playback only when that marker is set, then clear it, so playback the user paused
 * themselves is not restarted. Any action other than the three named strings falls through to
 * reading the current call state from TelephonyManager. Observers get "0" on resume, "1" on
 * interruption, and the action string for outgoing calls.
 */
package com.obdeno.story;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 去电、来电及闹钟广播的receiver
 */
public class PhoneReceiver extends BroadcastReceiver {
    @SuppressWarnings("deprecation")
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.android.deskclock.ALARM_DONE":
                if (StoryAudioService.isLoading) {
                    StoryPlayer.resume(StoryApp.getInstance(), StoryPlayer.getResumeInfo());
                    StoryAudioService.isLoading = false;
                }
                if (observable != null) {
                    observable.notifyState("0");
                }
                return;
            case "com.android.deskclock.ALARM_ALERT":
                if (StoryPlayer.isPlaying()) {
                    StoryAudioService.isLoading = true;
                    StoryPlayer.pause(StoryApp.getInstance());
                }
                if (observable != null) {
                    observable.notifyState("1");
                }
                return;
            case "android.intent.action.NEW_OUTGOING_CALL":
                if (StoryPlayer.isPlaying()) {
                    StoryAudioService.isLoading = true;
                    StoryPlayer.pause(StoryApp.getInstance());
                }
                if (observable != null) {
                    observable.notifyState("android.intent.action.NEW_OUTGOING_CALL");
                }
                return;
            default:
                // Off-hook matches neither inner case, so an answered call changes nothing and
                // playback stays as ringing left it.
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int state = telephony.getCallState();
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (StoryAudioService.isLoading) {
                            StoryPlayer.resume(StoryApp.getInstance(), StoryPlayer.getResumeInfo());
                            StoryAudioService.isLoading = false;
                        }
                        if (observable != null) {
                            observable.notifyState("0");
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (StoryPlayer.isPlaying()) {
                            StoryAudioService.isLoading = true;
                            StoryPlayer.pause(StoryApp.getInstance());
                        }
                        if (observable != null) {
                            observable.notifyState("1");
                        }
                        break;

                }
                break;
        }
    }

    /**
     * Null until the first registerObserver call, which is why every notifyState call is guarded.
     */
    private static CallStateObservable observable;
    public static void registerObserver(PhoneStateObserver observer){
        if (observable == null) observable = new CallStateObservable();
        observable.addObserver(observer);
    }
    /**
     * Unregistering before any registration is a no-op.
     */
    public static void unregisterObserver(PhoneStateObserver observer){
        if (observable != null)
            observable.deleteObserver(observer);
    }
}

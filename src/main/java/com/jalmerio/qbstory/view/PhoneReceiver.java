/*
 * Pauses story playback when an alarm rings, a call rings or an outgoing call starts, and resumes
 * it when the alarm is done or the call goes idle. Each pause that stops playing audio first calls
 * StoryAudioService.Companion.setEnabled(true). The resume branches check getServiceName() before
 * playing and then call setEnabled(false). Observers registered through the shared observable
 * receive a string: "1" for alarm alert and ringing, "0" for alarm done and idle, and the action
 * itself for an outgoing call.
 */
package com.jalmerio.qbstory.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.audio.AudioModel;

import java.util.Observable;
import java.util.Observer;

/**
 * 监听电话打入广播
 */
public class PhoneReceiver extends BroadcastReceiver {

    /**
     * Created on the first registration and shared by all receiver instances; until then it is
     * null, and broadcasts notify no one.
     */
    private static PhoneStateObservable stateObservable;

    /**
     * 注册观察者
     */
    public static void registerObserver(PhoneStateObserver observer) {
        if (stateObservable == null) {
            stateObservable = new PhoneStateObservable();
        }
        stateObservable.addObserver(observer);
    }

    /**
     * 注销观察者
     */
    public static void unregisterObserver(PhoneStateObserver observer) {
        // Does nothing if no observer was ever registered.
        if (stateObservable != null) {
            stateObservable.deleteObserver(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        LogUtil.e("onReceive - > " + action);

        if (action == null)
            return;
        switch (action) {
            case "com.android.deskclock.ALARM_DONE":
                LogUtil.e("com.android.deskclock.ALARM_DONE");
                if (StoryAudioService.Companion.getServiceName()) {
                    AudioModel.execPlay(App.getInstance(), AudioModel.getCurrentAudioInfo());
                    StoryAudioService.Companion.setEnabled(false);
                }
                if (stateObservable != null) {
                    stateObservable.notifyState("0");
                }
                break;
            case "com.android.deskclock.ALARM_ALERT":
                LogUtil.e("com.android.deskclock.ALARM_ALERT");
                if (AudioModel.isPlaying()) {
                    StoryAudioService.Companion.setEnabled(true);
                    AudioModel.execPause(App.getInstance());
                }
                if (stateObservable != null) {
                    stateObservable.notifyState("1");
                }
                break;
            case Intent.ACTION_NEW_OUTGOING_CALL:
                LogUtil.e("ACTION_NEW_OUTGOING_CALL");
                if (AudioModel.isPlaying()) {
                    StoryAudioService.Companion.setEnabled(true);
                    AudioModel.execPause(App.getInstance());
                }
                if (stateObservable != null) {
                    stateObservable.notifyState(action);
                }
                break;
            default:
                // Any other action, such as a phone-state change, is resolved by reading the
                // current call state from TelephonyManager rather than from intent extras.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);// TELEPHONY_SERVICE = "phone" 电话管理器

                String state = "1";
                switch (telephonyManager.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        LogUtil.e("CALL_STATE_RINGING");
                        if (AudioModel.isPlaying()) {
                            StoryAudioService.Companion.setEnabled(true);
                            AudioModel.execPause(App.getInstance());
                        }
                        if (stateObservable != null) {
                            stateObservable.notifyState(state);
                        }
                        break;
                    // Off-hook neither pauses nor notifies, so playback paused at ringing stays
                    // paused until the state returns to idle.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        LogUtil.e("CALL_STATE_OFFHOOK");
                        state = "1";
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        LogUtil.e("CALL_STATE_IDLE");
                        if (StoryAudioService.Companion.getServiceName()) {
                            AudioModel.execPlay(App.getInstance(), AudioModel.getCurrentAudioInfo());
                            StoryAudioService.Companion.setEnabled(false);
                        }
                        state = "0";
                        if (stateObservable != null) {
                            stateObservable.notifyState(state);
                        }
                        break;
                }
                break;
        }
    }


    /**
     * Observers must extend this type to register; their update receives the state string as its
     * argument.
     */
    public abstract static class PhoneStateObserver implements Observer { }

    public static class PhoneStateObservable extends Observable {
        public void notifyState(String state) {
            // setChanged must come first, otherwise Observable.notifyObservers returns without
            // calling anyone.
            this.setChanged();
            this.notifyObservers(state);
        }
    }
}

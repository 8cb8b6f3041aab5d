package com.obdeno.story;

import java.util.Observable;

/**
 * Hands PhoneReceiver's call states on to the registered PhoneStateObservers.
 */
public class CallStateObservable extends Observable {

    public void notifyState(String state) {
        setChanged();
        notifyObservers(state);
    }
}

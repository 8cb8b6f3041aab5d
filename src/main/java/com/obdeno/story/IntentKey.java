package com.obdeno.story;

/**
 * Extra names of the intents the app builds itself.
 */
public enum IntentKey {
    /** Which part of MainActivity a request to open it is for. */
    KEY("type");

    public final String value;

    IntentKey(String value) {
        this.value = value;
    }
}

package com.obdeno.story.event;

/**
 * Result of a share callback: code is the result code, type the share kind.
 */
public class ShareCallbackEvent {
    private int code;
    private int type;

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}

package com.obdeno.story.event;

/**
 * State of a share: code is the SDK's result code, type the share kind.
 */
public class ShareStateEvent {
    private int code;
    private int type;

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}

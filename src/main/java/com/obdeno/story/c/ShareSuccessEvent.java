package com.obdeno.story.c;

/**
 * Result of a share: code is the SDK's result code.
 */
public class ShareSuccessEvent {
    private int code;

    public int getCode() {
        return code;
    }
}

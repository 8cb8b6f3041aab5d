package com.obdeno.story.event;

/**
 * Response of a share: code is the result code, type the share kind.
 */
public class ShareRespEvent {
    private int code;
    private int type;

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}

package com.obdeno.story.c;

/**
 * A message for the user, with its code.
 */
public class MessageEvent {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

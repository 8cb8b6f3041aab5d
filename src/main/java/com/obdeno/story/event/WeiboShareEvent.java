package com.obdeno.story.event;

/**
 * Result of a Weibo share: the SDK's result code.
 */
public class WeiboShareEvent {
    private int resultCode;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}

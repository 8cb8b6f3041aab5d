/*
 * Carries a size as a preformatted string, set in the constructor and replaceable through the
 * setter.
 */
package com.jalmerio.qbstory.model.eventbus;

public class CacheSizeEvent {
    private String sizeStr;

    public CacheSizeEvent(String sizeStr) {
        this.sizeStr = sizeStr;
    }

    public String getSizeStr() {
        return sizeStr;
    }

    public void setSizeStr(String sizeStr) {
        this.sizeStr = sizeStr;
    }
}

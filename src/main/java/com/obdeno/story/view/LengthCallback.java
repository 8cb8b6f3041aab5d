package com.obdeno.story.view;

/**
 * Told by NameLengthFilter when an input would pass its length limit and is dropped.
 */
public interface LengthCallback {
    void overlength(boolean isLength);
}

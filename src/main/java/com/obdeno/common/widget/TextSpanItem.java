package com.obdeno.common.widget;

/**
 * One line of a MultiTextView: its text, colour and size in pixels.
 */
public class TextSpanItem {

    public String text;
    public int textColor;
    public int textSize;
}

package com.syvazo.pulltorefresh;

/**
 * Colour of the refresh and load-more texts: Default dark, Withe light (for dark backgrounds).
 */
public enum LoadMoreStyle {
    Default, Withe
}

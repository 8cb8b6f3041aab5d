package com.syvazo.pulltorefresh;

/**
 * Which pulls a list allows: none, pull down to refresh, pull up to load more, or both.
 */
public enum RefreshMode {
    NONE, PULL, UP, BOTH
}

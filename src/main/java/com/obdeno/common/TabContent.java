package com.obdeno.common;

/**
 * The content a tab shows. A TabItem holds one; the main screen's tab contents are its page
 * fragments, which CommonFragment makes TabContents.
 */
public interface TabContent {
}

/*
 * Receives a result as either one string or a pair of strings.
 */
package com.jalmerio.qbstory.view.activity;

public interface ResultListener {
    void onResult(String message);
    void onResultPair(String first, String second);
}

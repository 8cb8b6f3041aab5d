/*
 * Receives a result code alone, or a code with a message.
 */
package com.jalmerio.qbstory.view.activity;

public interface ResultCallback {

    void onResult(String code);

    void onResultDetail(String code, String message);
}

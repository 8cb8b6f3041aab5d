/*
 * Payment screen callbacks: an error message, an empty state, and loading toggles.
 */
package com.jalmerio.qbstory.view.activity;

public interface PaymentView {
    void showError(String errorMsg);
    void showEmpty();
    void showLoading();
    void hideLoading();
}

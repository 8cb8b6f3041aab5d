package com.jalmerio.qbstory.view.activity;

/**
 * How EditBabyActivity hears that adding or editing a baby was saved or failed.
 */
public interface BabyInfoCallback {
    void onError();

    void onSuccess();
}

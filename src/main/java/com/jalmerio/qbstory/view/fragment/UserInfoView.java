/*
 * Receives a loaded user-info result, or the error code and message when loading it fails.
 */
package com.jalmerio.qbstory.view.fragment;

import com.jalmerio.qbstory.model.data.GetUserInfoReturn;

public interface UserInfoView {
    void onUserInfoLoaded(GetUserInfoReturn data);
    void onUserInfoError(String errorCode,String errorMsg);
}

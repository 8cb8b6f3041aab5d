/*
 * Receives anchor info data, or a code and message when the request errors or fails.
 */
package com.jalmerio.qbstory.view.activity;

import com.jalmerio.qbstory.model.data.ret.GetAnchorInfoReturn;

public interface AnchorInfoCallback {

    void onAnchorInfo(GetAnchorInfoReturn anchorInfoReturn);

    void onAnchorError(String code, String message);

    void onAnchorFailure(String code, String message);
}

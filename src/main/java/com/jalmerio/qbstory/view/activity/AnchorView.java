/*
 * Receives anchor info, or an error or a failure given as a title and message.
 */
package com.jalmerio.qbstory.view.activity;

import com.jalmerio.qbstory.model.data.ret.GetAnchorInfoReturn;

public interface AnchorView {
    public void showAnchorInfo(GetAnchorInfoReturn data);
    public void showError(String title,String msg);
    public void showFailure(String title,String msg);
}

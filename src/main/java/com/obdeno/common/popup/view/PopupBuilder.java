package com.obdeno.common.popup.view;

import android.app.Activity;

/** MenuPopupWindow under the name some screens use. */
public class PopupBuilder extends MenuPopupWindow {

    public PopupBuilder(Activity activity) {
        super(activity);
    }
}

package com.obdeno.common.popup.animation;

import android.view.View;

/**
 * What a popup supplies to BasePopupWindow: its whole content, and the part that slides in.
 */
public interface PopupContract {

    View createContentView();

    View getAnimView();
}

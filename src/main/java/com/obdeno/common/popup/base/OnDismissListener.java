/*
 * A callback with no arguments; BasePopup.setOnDismissListener runs it when the popup window
 * closes.
 */
package com.obdeno.common.popup.base;

public interface OnDismissListener {

    void onDismiss();
}

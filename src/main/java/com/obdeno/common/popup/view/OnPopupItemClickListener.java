package com.obdeno.common.popup.view;

public interface OnPopupItemClickListener {

    /** index: the item's position in the menu, from 0. */
    void onItemClick(int index);
}

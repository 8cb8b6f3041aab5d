/*
 * The same onItemClick(int index) callback under another name; it adds no members.
 */
package com.obdeno.common.popup.view;

public interface PopupItemListener extends OnPopupItemClickListener {
}

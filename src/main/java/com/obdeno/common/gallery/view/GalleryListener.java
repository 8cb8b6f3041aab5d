package com.obdeno.common.gallery.view;

import android.view.View;

/**
 * What the image grid (and its folder popup) tells the screen that holds it.
 */
public interface GalleryListener {

    /** A picture was to be selected while the selection was already full. */
    void showRecordedHint(View from, int position);

    /** The picture at position was selected or unselected. */
    void onSelectionChanged(View from, int position);

    /** The last selected picture was unselected. */
    void onNothingSelected();

    /** The picture at position was clicked. */
    void onPreviewItem(View view, int position);

    /** A photo is to be taken with the camera. */
    void startTakePhoto();

    /** The folder at position was picked in the folder popup. */
    void onPopupItemClick(View view, int position);
}

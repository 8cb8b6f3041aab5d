package com.obdeno.common.gallery.view;

/**
 * The actions of GalleryToolbar.
 */
public interface GalleryToolbarListener {

    /** The preview action: show the selected pictures. */
    void previewSelected();

    /** The complete action: hand on the selected pictures. */
    void completeSelection();

    /** The navigation (back) button. */
    void onCancel();

    /** The delete action (shown by type 3 toolbars only). */
    default void deleteSelected() {
    }
}

package com.obdeno.common.gallery.data;

/**
 * What a cell of the image grid shows: the camera button or a picture.
 */
public enum ItemType {
    CAMERA,
    IMAGE
}

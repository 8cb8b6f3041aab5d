// Stand-in for the image picker (com.lwkandroid.imagepicker), which Maven Central does not serve:
// what loads thumbnails in the picker. This stand-in's picker shows the system's own gallery.
package com.lwkandroid.imagepicker.utils;

public interface IImagePickerDisplayer {
}

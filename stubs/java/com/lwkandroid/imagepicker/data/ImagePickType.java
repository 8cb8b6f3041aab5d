// Stand-in for the image picker (com.lwkandroid.imagepicker), which Maven Central does not serve.
package com.lwkandroid.imagepicker.data;

public enum ImagePickType {
    SINGLE, MULTI
}

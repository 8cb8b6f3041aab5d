// Stand-in for the image picker (com.lwkandroid.imagepicker), which Maven Central does not serve:
// opens ImagePickerActivity, which lets the system gallery pick and returns the picked images as
// ImageBeans under INTENT_RESULT_DATA. Camera and crop options are kept but not offered.
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.IImagePickerDisplayer;

public class ImagePicker {
    public static final String INTENT_RESULT_DATA = "ImageBeans";
    static final String EXTRA_MULTI = "multi";
    static final String EXTRA_MAX = "max";

    private ImagePickType type = ImagePickType.SINGLE;
    private int maxNum = 1;

    public ImagePicker pickType(ImagePickType type) {
        this.type = type;
        return this;
    }

    public ImagePicker maxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public ImagePicker needCamera(boolean needCamera) {
        return this;
    }

    public ImagePicker doCrop(int aspectX, int aspectY, int outputX, int outputY) {
        return this;
    }

    public ImagePicker displayer(IImagePickerDisplayer displayer) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_MULTI, type == ImagePickType.MULTI);
        intent.putExtra(EXTRA_MAX, maxNum);
        activity.startActivityForResult(intent, requestCode);
    }
}

package com.obdeno.common.gallery.ui;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.braretix.ucrop.UCropActivity;
import com.obdeno.common.util.DeviceUtil;

import java.io.File;

/**
 * Base of the screens that take a photo or crop an image. A photo taken with DeviceUtil.startCamera
 * into takePhotoUri comes back through onCropResult; startCrop opens UCropActivity (request 69) and
 * its output comes back through onImageSelected, or clearSelection when the crop is cancelled or
 * fails. Subclasses that scan new files use this activity as the MediaScannerConnection client.
 */
public abstract class GalleryBaseActivity extends AppCompatActivity
        implements MediaScannerConnection.MediaScannerConnectionClient {

    public static final int REQUEST_CROP = 69;

    /** Where the camera writes the photo being taken. */
    protected Uri takePhotoUri;
    /** Where the crop in progress writes its result. */
    protected Uri croppedUri;

    /**
     * The file a crop writes to; a new file in the cache folder unless a subclass names another.
     */
    protected Uri getCropOutputUri() {
        return Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg"));
    }

    public void cropImage(Uri uri, float aspectX, float aspectY) {
        startCrop(uri, aspectX, aspectY);
    }

    /**
     * Opens the crop screen on source with the aspect ratio aspectX:aspectY.
     */
    protected void startCrop(Uri source, float aspectX, float aspectY) {
        croppedUri = getCropOutputUri();
        Intent intent = new Intent(this, UCropActivity.class);
        intent.putExtra("android.support.v4.InputUri", source);
        intent.putExtra("android.support.v4.OutputUri", croppedUri);
        intent.putExtra("android.support.v4.AspectRatioSet", true);
        intent.putExtra("android.support.v4.AspectRatioX", aspectX);
        intent.putExtra("android.support.v4.AspectRatioY", aspectY);
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DeviceUtil.REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && takePhotoUri != null) {
                onCropResult(data, takePhotoUri);
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                Uri output = data == null ? null : (Uri) data.getParcelableExtra("android.support.v4.OutputUri");
                if (output != null) {
                    croppedUri = output;
                }
                onImageSelected(croppedUri);
            } else {
                clearSelection();
            }
        }
    }

    /** A cropped image is ready at uri. */
    protected void onImageSelected(Uri uri) {
    }

    /** The camera wrote a photo to uri. */
    protected void onCropResult(Intent data, Uri uri) {
    }

    /** The crop was cancelled or failed. */
    protected void clearSelection() {
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}

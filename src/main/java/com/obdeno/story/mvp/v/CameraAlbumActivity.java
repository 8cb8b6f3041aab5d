/*
 * Base for screens that let the user pick an image by camera or gallery, crop it, and receive the
 * cropped file path. takePhoto and pickImage start external activities with request codes 1 and 2.
 * onActivityResult sends either image to cropImage, and when the crop result (code 69) returns,
 * the output Uri is stored in croppedUri and onCropped passes its path to the subclass's
 * onImagePicked. The camera file name is held in imageName between takePhoto and its result, and
 * is saved and restored with instance state so it survives activity recreation.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;

import com.obdeno.common.util.FileUtil;
import com.obdeno.story.AppConstants;
import com.obdeno.story.StoryApp;
import com.obdeno.story.mvp.v.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class CameraAlbumActivity extends BaseActivity {
    /**
     * Computed once when the class is initialized, so the cache directory exists before any photo
     * is written into it.
     */
    private static final String cachePath = ensureCacheDir();
    String imageName;

    /**
     * Receives the file path of the cropped image; each subclass decides what to do with it.
     */
    public abstract void onImagePicked(String imagePath);

    /**
     * Requests a 300 by 300 crop of the given image.
     */
    public void cropImage(Uri mImageUri) {
        startCrop(mImageUri, 300.0F, 300.0F);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored entirely, including the super call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 相机选取
                    // The camera wrote to the file named in takePhoto, so the same name is rebuilt
                    // here. If the activity was recreated meanwhile, the name comes from saved
                    // state.
                    cropImage(Uri.fromFile(new File(cachePath, imageName)));
                    break;
                case 2:// 图库选取
                    try {
                        // A gallery result with no Intent throws NullPointerException, which is
                        // caught and only logged.
                        cropImage(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 69:// 裁剪完成
                    final Uri resultUri = data.getParcelableExtra("android.support.v4.OutputUri");
                    // If the crop result carries no output Uri, croppedUri keeps its earlier value
                    // when onCropped runs.
                    if (resultUri != null) {
                        croppedUri = resultUri;
                    }
                    onCropped();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Grants read and write access on the Uri to every package that can handle the Intent, so the
     * chosen camera app can write into this app's file-provider location.
     */
    private static void grantUriPermissions(Intent intent, Uri uri) {
        Context ctx = StoryApp.getInstance();
        final List<ResolveInfo> resList = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resInfo : resList) {
            final String packageName = resInfo.activityInfo.packageName;
            ctx.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    public static String ensureCacheDir() {
        Context context = StoryApp.getInstance();
        File cacheDir = new File(context.getCacheDir(), AppConstants.CACHE_DIR);
        FileUtil.createDirectory(cacheDir.getAbsolutePath());
        return cacheDir.getAbsolutePath();
    }

    public void takePhoto() {
        // The pattern gives an eight-digit date, an underscore, a six-digit time and ".jpg".
        imageName = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.CHINA).format(new Date(System.currentTimeMillis())) + ".jpg";
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
        // authority is declared and covers the cache directory.
        Uri photoUri = FileProvider.getUriForFile(this, "com.obdeno.story.fileprovider", new File(cachePath, imageName));
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        grantUriPermissions(takePictureIntent, photoUri);
        // EXTRA_OUTPUT makes the camera write the full image to photoUri instead of returning a
        // thumbnail, which is why case 1 reads the file back.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(takePictureIntent, 1);
    }

    public void pickImage() {
        String IMAGE_UNSPECIFIED = "image/*";
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        // The picked image's Uri comes back through data.getData() under request code 2.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageName = savedInstanceState.getString("imageName");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageName", imageName);
    }

    public void onCropped() {
        // Uses croppedUri as set by the latest crop result; getPath takes only the path part of
        // that Uri.
        onImagePicked(croppedUri.getPath());
    }
}

/*
 * Gets an image from the camera or the gallery and hands its file path to onImageSelected, which
 * passes it to an ImageSelectListener when one is set. takePhoto and pickImage launch system
 * activities under request codes 1 and 2, and onActivityResult routes their results either
 * straight to onImageSelected or, when cropEnabled is true, through cropImage and startCrop. A
 * crop result comes back under code 69 and reaches the callback through cropCurrentImage.
 * imageName links takePhoto to the camera result and survives instance state; permission results
 * for codes 101 and 1000 retry the camera or the gallery.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.obdeno.common.gallery.crop.ImageCrop;
import com.obdeno.common.log.LogUtils;
import com.obdeno.common.util.FileUtil;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class PhotoPickerActivity extends AppCompatActivity {

    /**
     * Resolved once when the class loads; getPhotoCachePath also creates the folder so the camera
     * has somewhere to write.
     */
    private static final String cachePath = getPhotoCachePath();
    private static final String fileProviderAuthority =
            App.getInstance().getPackageName() + ".FileProvider";
    private ImageSelectListener imageSelectListener;
    /**
     * File the camera writes into; set by takePhoto, read when request 1 returns, and saved in
     * instance state because the activity may be recreated while the camera is open.
     */
    String imageName;
    /**
     * Crop target set by startCrop and replaced by the URI a crop result carries, if any;
     * cropCurrentImage reads it.
     */
    protected Uri cropOutputUri;
    private boolean cropEnabled = false; //是否支持裁剪

    /**
     * Returns the absolute path of AppConfig.CacheConfig.APP_PHOTO_PATH under the app cache dir,
     * creating the directory first.
     */
    public static String getPhotoCachePath() {
        File folder =
                new File(App.getInstance().getCacheDir(), AppConfig.CacheConfig.APP_PHOTO_PATH);
        FileUtil.createDirectory(folder.getAbsolutePath());
        return folder.getAbsolutePath();
    }

    /**
     * Applies fixed crop options: JPEG output at quality 99 and a max scale of 2.
     */
    private ImageCrop configureCrop(
            @NonNull ImageCrop cropper) {
        ImageCrop.CropOptions options = new ImageCrop.CropOptions();
        options.setQuality(99);
        options.setFormat(Bitmap.CompressFormat.JPEG);
        options.setModes(1, 0, 0);
        options.setMaxScale(2f);
        return cropper.setOptions(options);
    }

    /**
     * Sets the aspect ratio and caps the output size: a ratio of exactly 1 and 1 caps at 300 by
     * 300, anything else at 800 by 600. cropImage passes 800 and 800, which are equal but not 1,
     * so that crop is capped at 800 by 600.
     */
    private ImageCrop applyCropRatio(
            @NonNull ImageCrop cropper,
            float ratioX,
            float ratioY) {
        cropper.resetRatio();
        cropper.setRatio(ratioX, ratioY);
        int maxWidth;
        int maxHeight;
        if (ratioX == ratioY && ratioX == 1f) {
            maxWidth = 300;
            maxHeight = 300;
        } else {
            maxWidth = 800;
            maxHeight = 600;
        }
        cropper.setMaxSize(maxWidth, maxHeight);
        return cropper;
    }

    /**
     * Grants read and write access on targetUri to every package with an activity that resolves
     * the intent, so the camera app can write to the FileProvider file; nothing is granted if none
     * resolves.
     */
    private static void grantUriPermissions(Intent intent, Uri targetUri) {
        Context context = App.getInstance();
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, targetUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * 处理从图库获取的图片
     */
    private void handlePickedUri(Uri data) {
        // Turns the gallery URI into a file path; if no file exists there, a toast is shown and no
        // callback fires.
        String realPath = FileUtil.getPathFromUri(this, data);
        LogUtils.log("camera realPath = " + realPath);
        File file = new File(realPath);
        if (!file.exists()) {
            ToastUtil.show("获取图片失败");
            return;
        }
        onImageSelected(realPath, false);
    }

    public void takePhoto() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.CHINA);
        // The name is built from the current time plus .jpg and kept in imageName for the result
        // handler.
        imageName = formatter.format(new Date(System.currentTimeMillis())) + ".jpg";
        File file = new File(cachePath, imageName);
        Uri uri = FileProvider.getUriForFile(this, fileProviderAuthority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        grantUriPermissions(intent, uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 is matched in onActivityResult, which rebuilds the file from cachePath
        // and imageName.
        startActivityForResult(intent, 1);
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 把裁剪后的图片交给回调
     */
    public void cropCurrentImage() {
        // Precondition: cropOutputUri must already be set by startCrop or a crop result, otherwise
        // this throws a NullPointerException.
        onImageSelected(cropOutputUri.getPath(), false);
    }

    /**
     * 裁剪图片
     */
    public void cropImage(Uri uri) {
        startCrop(uri, 800, 800);
    }

    /**
     * 转跳进入裁剪界面
     */
    protected void startCrop(@NonNull Uri source, float ratioX, float ratioY) {
        cropOutputUri = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg"));
        ImageCrop cropper = ImageCrop.create(source, cropOutputUri);
        cropper = applyCropRatio(cropper, ratioX, ratioY);
        cropper = configureCrop(cropper);
        cropper.start(this);
    }

    /**
     * 图片解析完成的回调
     */
    public void onImageSelected(String imgPath, boolean fromServer) {
        // Forwards the path only when a listener is set; subclasses may override this to receive
        // it directly.
        if (imageSelectListener != null) imageSelectListener.onImageSelected(imgPath);
    }

    public interface ImageSelectListener {
        void onImageSelected(String imgPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result skips every branch and the super call as
        // well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // Gallery result: data is assumed non-null, and a null URI shows a toast
                    // instead of a callback.
                    Uri uri = data.getData();
                    if (uri != null) {
                        if (cropEnabled) {
                            try {
                                cropImage(data.getData());
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else {
                            handlePickedUri(uri);
                        }
                    } else {
                        ToastUtil.show("获取图片失败");
                    }
                    break;
                case 1:
                    // Camera result: the image went to the EXTRA_OUTPUT file, so its path is
                    // rebuilt from cachePath and imageName rather than read from data.
                    File file = new File(cachePath, imageName);
                    if (cropEnabled) {
                        cropImage(Uri.fromFile(file));
                    } else {
                        onImageSelected(file.getPath(), false);
                    }
                    break;
                case 69: {
                    // Crop result: prefer the output URI carried in the intent, otherwise keep the
                    // one startCrop set.
                    final Uri parcelableExtra = data.getParcelableExtra(ImageCrop.EXTRA_OUTPUT_URI);
                    if (parcelableExtra != null) {
                        cropOutputUri = parcelableExtra;
                    }
                    cropCurrentImage();
                }
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 retries takePhoto and 1000 retries pickImage once granted; an empty
        // grantResults counts as denied and shows the matching toast.
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    ToastUtil.show(Constant.PERMISSONURL.CAMERA.errorMsg);
                }
                break;
            }
            case 1000: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    ToastUtil.show(Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera file name so a request 1 result after recreation can still find the
        // photo.
        imageName = savedInstanceState.getString("imageName");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageName", imageName);
    }
}

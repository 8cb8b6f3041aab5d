/*
 * Image picker built on the shared gallery loader: the user picks photos from a grid, takes one
 * with the camera or switches album, and the chosen ImageItem list goes back to the caller. The
 * static start opens it for one image with a filter size and crop ratio; onCreate binds views,
 * reads those extras in loadIntentData and configures ImagesSelectView in setupViews. Camera and
 * crop results come back through the base-class hooks onImageSelected and onCropResult, which
 * share takePhotoUri, and in multi-select mode a media scan adds the new photo in onScanCompleted.
 * Album switching goes through PhotoAtlasActivity under request code 11, and picking ends in
 * returnResult.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obdeno.common.gallery.data.BucketLoader;
import com.obdeno.common.gallery.data.ImageItem;
import com.obdeno.common.gallery.data.PreviewParams;
import com.obdeno.common.gallery.ui.GalleryBaseActivity;
import com.obdeno.common.gallery.ui.SimplePreviewActivity;
import com.obdeno.common.gallery.view.BucketPopupWindow;
import com.obdeno.common.gallery.view.CameraClickListener;
import com.obdeno.common.gallery.view.GalleryListener;
import com.obdeno.common.gallery.view.GalleryToolbarListener;
import com.obdeno.common.gallery.view.ImagesSelectView;
import com.obdeno.common.util.DeviceUtil;
import com.obdeno.common.image.ImageLoader;
import com.obdeno.common.util.UriUtil;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 图片选择，相册
 */
public class PhotoAlbumActivity extends GalleryBaseActivity
                        implements View.OnClickListener, CameraClickListener, GalleryListener, GalleryToolbarListener {
    public final String tag = getClass().getSimpleName();
    private TextView leftTitleText, rightTitleText, titleText, previewText;
    private Button completeButton;
    private View bottomLayout;
    protected TextView recordedText;
    private ImagesSelectView imagesSelectView;// 图片选择view
    protected int selectMax;// 图片选择多张张数
    protected boolean multiSelect;// 是否进入是多选状态

    protected int filterWidth;// 过滤图片的宽
    protected int filterHeight;// 过滤图片的高
    protected float cropX;// 裁剪时的比例
    protected float cropY;// 裁剪时的比例

    /**
     * Counts 3000 ms with a 3000 ms interval and ticks do nothing, so its only effect is hiding
     * recordedText about three seconds after showRecordedHint starts it.
     */
    protected CountDownTimer hideTimer = new HideRecordedTextTimer(this, 3000L, 3000L);

    /**
     * Made anew for each multi-select crop result with this activity as client, so the scanner
     * callbacks below run here; onScanCompleted disconnects it.
     */
    protected MediaScannerConnection mediaScanner;
    protected BucketPopupWindow dialog;
    /**
     * Screen size read in onCreate, used as the bound when taken or cropped photos are compressed.
     */
    protected DisplayMetrics displayMetrics;

    /**
     * 打开相册单选图片，filterWidth、filterHeight为过滤图片的宽高，cropX、cropY为裁剪比例
     */
    public static void start(Activity activity,int filterWidth,int  filterHeight,float cropX,float cropY,int requestImage) {
        // Without an SD card only a toast is shown and no activity starts, so the caller gets no
        // result for requestImage.
        if (!UriUtil.isSdCardAvailable()) {
            Toast.makeText(activity, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The filter size goes both into the shared BucketLoader and into the extras that
        // loadIntentData reads back.
        BucketLoader.getInstance().setFilterSize(filterWidth,filterHeight);
        Intent intent = new Intent(activity, PhotoAlbumActivity.class);
        //图片选择张数
        intent.putExtra("SELECT_IMAGES", 1);
        //是否多选
        intent.putExtra("select_multi", false);
        intent.putExtra("select_filter_width", filterWidth);// 过滤图片的宽，单位：像素
        intent.putExtra("select_filter_height", filterHeight);// 过滤图片的高，单位：像素
        intent.putExtra("select_crop_x", cropX);// 裁剪时的比例
        intent.putExtra("select_crop_y", cropY);
        // The result returns under requestImage; returnResult puts the picked list under the same
        // SELECT_IMAGES key that here carries the maximum count.
        activity.startActivityForResult(intent, requestImage);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // 默认竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        displayMetrics = DeviceUtil.getDisplayMetrics(this);
        bottomLayout = findViewById(R.id.rl_bottm);

        completeButton = (Button) findViewById(R.id.btn_compelete);
        previewText = (TextView) findViewById(R.id.tv_preview);
        leftTitleText = (TextView) findViewById(R.id.tv_titlebar_left);
        rightTitleText = (TextView) findViewById(R.id.tv_titlebar_right);
        titleText = (TextView) findViewById(R.id.tv_titlebar_title);
        recordedText = (TextView) findViewById(R.id.photo_recorded);
        imagesSelectView = (ImagesSelectView) findViewById(R.id.imageSelect);
        // loadIntentData touches imagesSelectView and completeButton, so it must follow the
        // lookups above, and setupViews must follow it because it reads multiSelect and selectMax.
        loadIntentData();
        setupViews();
    }

    /**
     * 加载intent 数据
     */
    private void loadIntentData() {
        // Defaults when an extra is missing: no size filter (0 by 0), crop ratio 1:1, multi-select
        // on, up to 9 images. start always sets multi-select to false and the count to 1.
        filterWidth = getIntent().getIntExtra("select_filter_width", 0);
        filterHeight = getIntent().getIntExtra("select_filter_height", 0);
        cropX = getIntent().getFloatExtra("select_crop_x", 1);
        cropY = getIntent().getFloatExtra("select_crop_y", 1);
        multiSelect = getIntent().getBooleanExtra("select_multi", true);
        selectMax = getIntent().getIntExtra("SELECT_IMAGES", 9);
        @SuppressWarnings("unchecked")
        List<ImageItem> selected = (List<ImageItem>) getIntent().getSerializableExtra("SELECT_IMAGE_DATA");
        // A preselected list under SELECT_IMAGE_DATA marks those items, refreshes the adapter and
        // enables the complete button; an absent or empty list leaves the button as setupViews
        // sets it.
        if (selected != null && selected.size() > 0) {
            imagesSelectView.updateSelection(selected);
            imagesSelectView.getAdapter().notifySelectionChanged();
            completeButton.setEnabled(true);
        }
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match those written in onSaveInstanceState, so the photo URI and the selection
        // survive recreation of the activity.
        takePhotoUri = savedInstanceState.getParcelable("mTakePhotoUri");
        @SuppressWarnings("unchecked")
        List<ImageItem> selected = (List<ImageItem>) savedInstanceState.getSerializable("SELECT_IMAGE_DATA");
        if (selected != null && selected.size() > 0) {
            imagesSelectView.updateSelection(selected);
            completeButton.setEnabled(true);
        }
    }

    /**
     * 初始化
     */
    private void setupViews() {
        completeButton.setOnClickListener(this);
        previewText.setOnClickListener(this);
        leftTitleText.setOnClickListener(this);
        rightTitleText.setOnClickListener(this);
        imagesSelectView.setCameraClickLinstener(this);
        imagesSelectView.setGalleryListener(this);
        imagesSelectView.setLayerType(View.LAYER_TYPE_NONE, null);
        imagesSelectView.setMultiSelect(multiSelect);
        imagesSelectView.setSelectMax(selectMax);
        // The button shows count over maximum, e.g. two picks out of nine give 完成(2/9), and is
        // enabled only with at least one pick; the bottom bar is visible only in multi-select
        // mode.
        completeButton.setEnabled(imagesSelectView.getSelectedItems().size() > 0);
        completeButton.setText("完成" + "(" + imagesSelectView.getSelectedItems().size() + "/" + selectMax + ")");
        bottomLayout.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
    }

    @Override public void showRecordedHint(View from, int position) {
        // hideTimer hides the hint again when it finishes; onDestroy cancels it.
        recordedText.setVisibility(View.VISIBLE);
        hideTimer.start();
    }

    @Override public void onSelectionChanged(View from, int position) {
        // Both branches write the same label, e.g. 完成(0/1) after the only pick is removed in
        // single mode; only the enabled state differs.
        if (imagesSelectView.getSelectedItems().size() > 0) {
            completeButton.setEnabled(true);
            completeButton.setText("完成" + "(" + imagesSelectView.getSelectedItems().size() + "/" + selectMax + ")");
        } else {
            completeButton.setEnabled(false);
            completeButton.setText("完成" + "(" + imagesSelectView.getSelectedItems().size() + "/" + selectMax + ")");
        }
    }

    @Override public void onNothingSelected() {
    }

    @Override public void onPreviewItem(View view, int position) {
        // Tapping an item goes straight to cropping: the file at that grid position is cropped
        // with the cropX:cropY ratio from the intent.
        Uri uri = Uri.fromFile(new File(imagesSelectView.getDataList().get(position).imagePath));
        cropImage(uri, cropX, cropY);
    }

    @Override public void previewSelected() {
        // Sends the adapter's selected list to SimplePreviewActivity inside PreviewParams under
        // the paths key; with nothing selected it only shows a toast.
        if (imagesSelectView.getAdapter().getSelectedList().size() > 0) {
            Intent intent = new Intent(this, SimplePreviewActivity.class);
            PreviewParams previewParams = new PreviewParams();
            previewParams.setImageItems(imagesSelectView.getAdapter().getSelectedList());
            intent.putExtra("paths", previewParams);
            startActivity(intent);
        } else {
            Toast.makeText(this, "请选择图片！", Toast.LENGTH_LONG).show();
        }
    }

    @Override public void startTakePhoto() {
        if (!UriUtil.isSdCardAvailable()) {
            Toast.makeText(getBaseContext(), "SD卡不存在", Toast.LENGTH_SHORT).show();
        } else {
            // takePhotoUri is set before the camera starts, so onMediaScannerConnected and
            // onSaveInstanceState see the same target; the folder is the package name under
            // external storage.
            takePhotoUri = UriUtil.createImageUri(
                            this,
                            1,
                            "",
                            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName());
            DeviceUtil.startCamera(PhotoAlbumActivity.this, takePhotoUri);
        }
    }

    @Override public void completeSelection() {
        Log.w("onComplete", "onComplete size=" + imagesSelectView.getAdapter().getSelectedList().size());
        /**友盟统计*/
        MobclickAgent.onEvent(this, "Sendinfo_finish_Click");
        returnResult(imagesSelectView.getAdapter().getSelectedList());
    }

    protected void returnResult(List<ImageItem> list) {
        // A non-empty list is returned with RESULT_OK under SELECT_IMAGES, and its class must
        // implement Serializable for the cast. Null or empty gives RESULT_CANCELED; both cases
        // close the screen.
        if (list != null && list.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("SELECT_IMAGES", (Serializable) list);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override public void onCancel() {
        finish();
    }

    public void closeActivity() {
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从相册选取返回
        if (11 == requestCode) {
            // Request code 11 is the album list opened from the left title. Its returned position
            // (-1 when absent) selects that bucket, and cancelling there closes this screen as
            // well; other codes go to the base class.
            if (resultCode == RESULT_OK) {
                int index = data.getIntExtra("PhotoAtlasActivity", -1);
                if (index >= 0) {
                    imagesSelectView.selectBucket(index);
                }
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override protected void onImageSelected(Uri uri) {
        // A camera or picked photo replaces the selection: the view's list is cleared, the file is
        // compressed to the screen size, and one item with its path is added before completing at
        // once.
        imagesSelectView.getSelectedItems().clear();//首先清除之前选择的图片
        takePhotoUri = uri;
        ImageLoader.compressImage(takePhotoUri.getPath(), displayMetrics.widthPixels, displayMetrics.heightPixels, 100);
        ImageItem item = new ImageItem();
        item.imagePath = uri.getPath();
        imagesSelectView.getAdapter().getSelectedList().add(item);
        completeSelection();
    }

    @Override protected void clearSelection() {
        imagesSelectView.getSelectedItems().clear();
    }

    @Override protected void onCropResult(Intent data, Uri uri) {
        // In multi-select mode the photo is scanned into the media store so onScanCompleted can
        // add it to the grid; otherwise it is cropped again with the configured ratio.
        ImageLoader.compressImage(uri.getPath(), displayMetrics.widthPixels, displayMetrics.heightPixels, 100);
        if (multiSelect) {
            mediaScanner = new MediaScannerConnection(this, this);
            mediaScanner.connect();
        } else {
            cropImage(uri, cropX, cropY);
        }
    }

    /**
     * 点击相机按钮时，开始拍照
     */
    @Override public void onCameraClick(View view) {
        /**友盟统计*/
        MobclickAgent.onEvent(this, "Sendinfo_Camera_Click");
        startTakePhoto();
    }

    @Override public void onPopupItemClick(View view, int position) {
        dialog.dismiss();
        imagesSelectView.selectBucket(position);
    }

    @Override public void onMediaScannerConnected() {
        // Scans the path of takePhotoUri, not the URI passed to onCropResult; the outcome arrives
        // in onScanCompleted.
        mediaScanner.scanFile(takePhotoUri.getPath(), "image/jpeg");
    }

    @Override public void onScanCompleted(String path, Uri uri) {
        ImageItem item = BucketLoader.getImageItem(this, uri);
        if (item != null) {
            // With more than one entry the new photo goes in at index 1, leaving index 0 in place;
            // a grid of zero or one entry simply appends. It is then marked selected with the next
            // order number, e.g. 3 when 2 are already chosen, and the result is returned at once.
            if (imagesSelectView.getDataList().size() > 1) {
                imagesSelectView.getDataList().add(1, item);
            } else {
                imagesSelectView.getDataList().add(item);
            }
            item.isSelected = true;
            item.selectedIndex = (imagesSelectView.getAdapter().getSelectedList().size()) + 1;
            imagesSelectView.getAdapter().getSelectedList().add(item);
            completeSelection();
        }
        // Disconnects even when no item was found for the scanned URI.
        mediaScanner.disconnect();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_compelete://选择图片
                completeSelection();
                break;
            case R.id.tv_preview://预览
                previewSelected();
                break;
            case R.id.tv_titlebar_left://相册
                // Opens the album list with request code 11, which onActivityResult handles.
                startActivityForResult(new Intent(this, PhotoAtlasActivity.class), 11);
                break;
            case R.id.tv_titlebar_right://取消
                /**友盟统计*/
                MobclickAgent.onEvent(this, "Sendinfo_Takephoto_Cancel");
                closeActivity();
                break;
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("mTakePhotoUri", takePhotoUri);
        // Stored under the same key that loadIntentData also reads, and read back in
        // onRestoreInstanceState.
        outState.putSerializable("SELECT_IMAGE_DATA", (Serializable) imagesSelectView.getSelectedItems());
        super.onSaveInstanceState(outState);
    }

    @Override protected void onDestroy() {
        if (imagesSelectView != null) {
            // Guarded against a null view; cancelling hideTimer keeps its onFinish from touching
            // recordedText after destroy.
            imagesSelectView.finishSelection();
        }
        hideTimer.cancel();
        System.gc();
        super.onDestroy();
    }

    /**
     * Timer behind hideTimer: ticks are ignored and onFinish hides recordedText if it
     * exists.
     */
    static class HideRecordedTextTimer extends CountDownTimer {
        final PhotoAlbumActivity activity;

        HideRecordedTextTimer(final PhotoAlbumActivity activity, final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(final long millisUntilFinished) {
        }

        @Override public void onFinish() {
            if (this.activity.recordedText != null) {
                this.activity.recordedText.setVisibility(View.GONE);
            }
        }
    }
}

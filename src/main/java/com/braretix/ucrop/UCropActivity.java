/*
 * Loads the image named by the launching intent's input Uri into a gesture-driven crop view, then
 * crops it and writes the result to the output Uri when the finish button is pressed. onCreate
 * sets the layout, initViews finds the views and wires the listeners, and handleIntent then reads
 * the Uris and calls parseOptions, which needs those views to exist. Compression, gesture, size,
 * aspect-ratio and overlay settings all come from intent extras. The caller gets RESULT_OK with
 * the output Uri and aspect ratio, or code 96 with the exception, through setResult, and the
 * activity finishes after either.
 */
package com.braretix.ucrop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.jalmerio.story.R;

public class UCropActivity extends AppCompatActivity {

	/**
	 * Used whenever the intent carries no compression format name, or an empty one.
	 */
	public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

	private UCropView cropView;
	private GestureCropImageView gestureCropImageView;
	private OverlayView overlayView;


	/**
	 * Set in handleIntent and used twice in cropAndSaveImage: as the file the crop is written to
	 * and as the Uri returned to the caller.
	 */
	private Uri outputUri;

	// scale, rotate, all
	private int[] allowedGestures = new int[]{1, 2, 3};

	private Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
	/**
	 * Default quality, replaced in parseOptions by the CompressionQuality extra, which falls back
	 * to the same 90.
	 */
	private int compressQuality = 90;

	/**
	 * Shared by both buttons and told apart by view id: cancel goes through the normal back-press
	 * path, and finish starts the crop.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ucropPhotoboxCancel) {
				UCropActivity.this.onBackPressed();
			} else if (v.getId() == R.id.ucropPhotoboxFinish) {
				cropAndSaveImage();
			}
		}
	};


	/**
	 * Rotate and scale events are ignored. Only load completion and load failure affect the
	 * activity.
	 */
	private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

		@Override
		public void onRotate(float currentAngle) {

		}

		@Override
		public void onScale(float currentScale) {

		}

		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		public void onLoadComplete() {
			// Fades the crop view to full opacity over 300 ms on an accelerating curve once the
			// image has loaded.
			cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
		}

		@Override
		public void onLoadFailure(@NonNull Exception e) {
			// Records the error result before finishing, so the caller gets code 96 rather than
			// whatever result was set before.
			setError(e);
			finish();
		}

	};


	/**
	 * Must run after setContentView, because every lookup here searches the inflated layout.
	 * gestureCropImageView and overlayView are later used by parseOptions.
	 */
	private void initViews() {
		cropView = (UCropView) findViewById(R.id.ucrop);
		gestureCropImageView = cropView.getCropImageView();
		overlayView = cropView.getOverlayView();
		findViewById(R.id.ucropPhotoboxCancel).setOnClickListener(clickListener);
		findViewById(R.id.ucropPhotoboxFinish).setOnClickListener(clickListener);
		gestureCropImageView.setTransformImageListener(transformListener);

	}

	private void handleIntent(@NonNull Intent intent) {
		Uri inputUri = intent.getParcelableExtra("android.support.v4.InputUri");
		outputUri = intent.getParcelableExtra("android.support.v4.OutputUri");

		// Options are applied before the image load starts, so compression, gesture and overlay
		// settings are in place when the view receives the image.
		parseOptions(intent);
		// Both Uris are required. If either is missing, a NullPointerException carrying a resource
		// message is reported as the error and the activity finishes.
		if (inputUri != null && outputUri != null) {
			try {
				Log.i("UCropActivity", "file inputUri" + inputUri.toString());
				// The view receives the output Uri as well as the input. Any exception it throws
				// is turned into an error result.
				gestureCropImageView.setImageUri(inputUri, outputUri);
			} catch (Exception e) {
				setError(e);
				finish();
			}
		} else {
			setError(new NullPointerException(getString(R.string.ucrop_error_input_data_is_absent)));
			finish();
		}


		// Crop Aspect Ratio
		if (intent.getBooleanExtra("android.support.v4.AspectRatioSet", false)) {
			float aspectRatioX = intent.getFloatExtra("android.support.v4.AspectRatioX", 0);
			float aspectRatioY = intent.getFloatExtra("android.support.v4.AspectRatioY", 0);
			// Both parts must be positive to give a ratio; for example 16 and 9 give 16 / 9 ≈
			// 1.78. If either is zero or negative, 0 is passed instead.
			if (aspectRatioX > 0 && aspectRatioY > 0) {
				gestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
			} else {
				gestureCropImageView.setTargetAspectRatio(0);
			}
		}

		if (intent.getBooleanExtra("android.support.v4.MaxSizeSet", false)) {
			// The 1000 defaults apply only when the MaxSizeSet flag is true but a size extra is
			// absent. A non-positive value only logs a warning and leaves the view unchanged.
			int maxSizeX = intent.getIntExtra("android.support.v4.MaxSizeX", 1000);
			int maxSizeY = intent.getIntExtra("android.support.v4.MaxSizeY", 1000);
			if (maxSizeX > 0 && maxSizeY > 0) {
				gestureCropImageView.setMaxResultImageSizeX(maxSizeX);
				gestureCropImageView.setMaxResultImageSizeY(maxSizeY);
			} else {
				Log.w("UCropActivity", "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
			}
		}
		if (intent.getBooleanExtra("android.support.v4.MixSizeSet", false)) {
			int minSizeX = intent.getIntExtra("android.support.v4.MixSizeX", 1);
			int minSizeY = intent.getIntExtra("android.support.v4.MixSizeY", 1);
			// Both minimums must be greater than 1, so a value of 1 or less only logs the warning
			// and leaves the view unchanged.
			if (minSizeX > 1 && minSizeY > 1) {
				gestureCropImageView.setMinResultImageSizeX(minSizeX);
				gestureCropImageView.setmMinResultImageSizeY(minSizeY);
			} else {
				Log.w("UCropActivity", "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
			}
		}
	}

	private void setResultUri(Uri uri, float resultAspectRatio) {
		// The output Uri and the final aspect ratio are returned under the same extra keys the
		// input uses.
		setResult(RESULT_OK, new Intent()
				.putExtra("android.support.v4.OutputUri", uri)
				.putExtra("android.support.v4.CropAspectRatio", resultAspectRatio));
	}

	private void setError(Throwable throwable) {
		// Result code 96 marks failure. The throwable is attached as a Serializable extra.
		setResult(96, new Intent().putExtra("android.support.v4.Error", throwable));
	}

	/**
	 * This method will crop an image and save its crop results.
	 */
	private void cropAndSaveImage() {
		Log.d("AA", "basisConfigcropAndSaveImage");
		// The crop is written with the format and quality chosen in parseOptions. On success the
		// caller gets outputUri and the view's current target aspect ratio, and on failure the
		// exception.
		gestureCropImageView.cropAndSaveImage(compressFormat, compressQuality,
				outputUri, new CropCallback() {

					@Override
					public void onCropSuccess() {
						setResultUri(outputUri, gestureCropImageView.getTargetAspectRatio());
						finish();
					}

					@Override
					public void onCropFailure(@NonNull Exception e) {
						setError(e);
						finish();
					}
				});
	}

	/**
	 * This method reads the compression, gesture, crop image view and overlay options
	 * from the incoming intent and setups the views properly.
	 */
	private void parseOptions(@NonNull Intent intent) {
		// Bitmap compression options
		String compressionFormatName = intent.getStringExtra("android.support.v4.CompressionFormatName");
		// Stays null when the name is null or empty, which selects the default below. A non-empty
		// name that matches no CompressFormat constant makes valueOf throw
		// IllegalArgumentException.
		Bitmap.CompressFormat compressFormat = null;
		if (!TextUtils.isEmpty(compressionFormatName)) {
			compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
		}
		this.compressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

		this.compressQuality = intent.getIntExtra("android.support.v4.CompressionQuality", 90);

		// Gestures options
		int[] allowedGestures = intent.getIntArrayExtra("android.support.v4.AllowedGestures");
		// The array is used only if it has exactly three entries; otherwise the view keeps its own
		// gesture settings. Scaling is on if the third entry is 3 or the first is 1, and rotation
		// is on if the third is 3 or the first is 2. For example, {1, 2, 3} enables both, and {1,
		// 0, 0} enables scaling only.
		if (allowedGestures != null && allowedGestures.length == 3) {
			this.allowedGestures = allowedGestures;
			gestureCropImageView.setScaleEnabled(this.allowedGestures[2] == 3 || this.allowedGestures[0] == 1);
			gestureCropImageView.setRotateEnabled(this.allowedGestures[2] == 3 || this.allowedGestures[0] == 2);
		}


		// Crop image view options
		gestureCropImageView.setMaxBitmapSize(intent.getIntExtra("android.support.v4.MaxBitmapSize", 0));

		// Default upper scale multiplier is 10, and the animation that brings the image back to
		// the crop bounds defaults to 500 ms.
		gestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra("android.support.v4.MaxScaleMultiplier", 10.0F));
		gestureCropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("android.support.v4.ImageToCropBoundsAnimDuration", 500));

		// Overlay view options
		overlayView.setDimmedColor(intent.getIntExtra("android.support.v4.DimmedLayerColor", getResources().getColor(R.color.ucrop_color_default_dimmed)));
		// Each overlay setting below falls back to a literal or a resource default when its extra
		// is absent.
		overlayView.setOvalDimmedLayer(intent.getBooleanExtra("android.support.v4.OvalDimmedLayer", false));
		overlayView.setShowCropFrame(intent.getBooleanExtra("android.support.v4.ShowCropFrame", true));
		overlayView.setCropFrameColor(intent.getIntExtra("android.support.v4.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
		overlayView.setCropFrameStrokeWidth(intent.getIntExtra("android.support.v4.CropFrameStrokeWidth",
				getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
		overlayView.setShowCropGrid(intent.getBooleanExtra("android.support.v4.ShowCropGrid", true));
		// The default grid is 2 rows by 2 columns.
		overlayView.setCropGridRowCount(intent.getIntExtra("android.support.v4.CropGridRowCount", 2));
		overlayView.setCropGridColumnCount(intent.getIntExtra("android.support.v4.CropGridColumnCount", 2));

		overlayView.setCropGridColor(intent.getIntExtra("android.support.v4.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
		overlayView.setCropGridStrokeWidth(intent.getIntExtra("android.support.v4.CropGridStrokeWidth",
				getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.ucrop_activity_photobox);


		Intent intent = getIntent();

		initViews();

		// Runs after initViews, because handleIntent and parseOptions use the views it assigns.
		handleIntent(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the runtime to collect garbage after the activity is torn down. The call is only a
		// request.
		System.gc();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any running image animations once the activity is no longer visible.
		if (gestureCropImageView != null) {
			gestureCropImageView.cancelAllAnimations();
		}
	}

}

/*
 * Draws a horizontal seek bar: a full-width track, a secondary bar sized as a percentage, a
 * progress bar sized against max, and a time label inflated from a layout that follows the
 * progress end. onDraw stores the track bounds in fields that the touch code then uses to map a
 * finger's x position to progress. Each progress change, from touch or from setProgress, is
 * clamped, shown in the label as elapsed over max time, reported to an optional listener and
 * redrawn. A press also reports the start and stop of tracking.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.resources.AppResources;
import com.obdeno.common.util.TimeUtil;

public class MyQbtSeekBar extends View {

	private Paint trackPaint;
	private Paint progressPaint;
	private Paint secondaryPaint;
	private int max = 100;
	private int progress = 0;
	private int secondProgress = 0;
	private boolean enabled = true;
	private RectF trackRect = new RectF();
	private RectF progressRect = new RectF();
	private RectF secondaryRect = new RectF();
	private int trackSize = 0;
	private int trackOffset = 0;
	private OnSeekChangeListener listener;

	// 里面有个time text ,可以显示进度
	private LinearLayout thumbView;// 把xml转成view
	private TextView seekTimeTextView;
	int mTrackLeft;
	int mTrackTop;
	int mTrackRight;
	int mTrackBottom;
	int mTrackLength;
	private static final String TAG = MyQbtSeekBar.class.getSimpleName();
	int mThumbWidth;
	int mThumbHeight;
	int mTrackEnd;
	/**
	 * -1 marks no value: both update methods ignore it instead of clamping it.
	 */
	private static int unsetValue = -1;

	public MyQbtSeekBar(Context context) {
		super(context);
		initView(context, null, 0);
	}

	public MyQbtSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0);
	}

	public MyQbtSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	private void notifyStartTracking() {
		if (this.listener != null) {
			this.listener.onStartTrackingTouch(this);
		}
	}

	private void applyProgress(int progress, boolean fromUser) {
		updateProgress(progress, fromUser);
	}

	/**
	 * Thumb size is fixed at 92 × 35 dp. Attributes can override the colors, limits and starting
	 * values. trackSize is read as a plain integer and used as pixels, default 5.
	 */
	private void initView(Context context, AttributeSet attrs, int defStyle) {
		Resources resources = getResources();
		float mDensity = context.getResources().getDisplayMetrics().density;
		mThumbWidth = dpToPx(context, 92f);
		mThumbHeight = dpToPx(context, 35f);
		Log.d(TAG, "mThumbV.getWidth()=" + mThumbWidth + "--mThumbV.getHeight()=" + mThumbHeight);

		int trackColor = resources.getColor(AppResources.ColorRes2.gray);
		int progressColor = resources.getColor(AppResources.ColorRes2.seekbar);
		int secondaryColor = resources.getColor(AppResources.ColorRes2.gray_b5b8b1);
		thumbView = (LinearLayout) View.inflate(context, AppResources.LayoutRes.my_seekbar_time, null);
		seekTimeTextView = thumbView.findViewById(AppResources.IdRes.tv_seekbar_time);

		if (attrs == null) {
			trackSize = 5;
		} else {
			final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.MySeekBar, defStyle, 0);
			trackSize = a.getInteger(AppResources.StyleableAttrs.MySeekBar_trackSize, 5);
			trackColor = a.getColor(AppResources.StyleableAttrs.MySeekBar_trackColor, trackColor);
			progressColor = a.getColor(AppResources.StyleableAttrs.MySeekBar_readTrackColor, progressColor);
			secondaryColor = a.getColor(AppResources.StyleableAttrs.MySeekBar_secondTrackColor, secondaryColor);
			max = a.getInteger(AppResources.StyleableAttrs.MySeekBar_max, 100);
			progress = a.getInteger(AppResources.StyleableAttrs.MySeekBar_c_progress, 0);
			secondProgress = a.getInteger(AppResources.StyleableAttrs.MySeekBar_secondProgress, 0);
			enabled = a.getBoolean(AppResources.StyleableAttrs.MySeekBar_enabled, true);
			a.recycle();
		}

		// Starting progress is clamped to [0, max] and the secondary value to [0, 100], because
		// onDraw treats the secondary value as a percentage.
		progress = progress > max ? max : progress;
		progress = progress < 0 ? 0 : progress;
		secondProgress = secondProgress > 100 ? 100 : secondProgress;
		secondProgress = secondProgress < 0 ? 0 : secondProgress;

		trackPaint = new Paint();
		trackPaint.setColor(trackColor);
		trackPaint.setAntiAlias(true); // 抗锯齿
		trackPaint.setStyle(Paint.Style.FILL); // 实心
		trackPaint.setStrokeWidth(2f); // 画笔粗细

		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setStrokeWidth(2f);

		secondaryPaint = new Paint();
		secondaryPaint.setColor(secondaryColor);
		secondaryPaint.setAntiAlias(true);
		secondaryPaint.setStyle(Paint.Style.FILL);
		secondaryPaint.setStrokeWidth(2f);
	}

	private void onTouchProgress(MotionEvent event) {
		if (isTouchValid(event)) {
			setPressed(true);
			// Maps the touch x, measured from the track start, onto the track length from the
			// last onDraw. Example: x 150 past the track start, max 100, track length 600 gives 25.
			applyProgress((int) (1f * (event.getX() - mTrackLeft) * max / mTrackLength), true);
		}
	}

	private void notifyStopTracking() {
		if (this.listener != null) {
			this.listener.onStopTrackingTouch(this);
		}
	}

	/**
	 * The -1 check runs before clamping, so -1 is ignored while -5 becomes 0, and 150 with max 100
	 * becomes 100. The listener receives the clamped value.
	 */
	private void updateProgress(int progress, boolean fromUser) {
		if (progress == unsetValue) {
			return;
		}

		if (progress > max) {
			progress = max;
		}

		if (progress < 0) {
			progress = 0;
		}

		this.progress = progress;
		if (seekTimeTextView != null) {
			// Progress and max are formatted the same way, so both must be in the unit
			// TimeUtil.formatDuration takes.
			seekTimeTextView.setText(TimeUtil.formatDuration(this.progress) + "/" + TimeUtil.formatDuration(max));
		}
		if (this.listener != null) {
			this.listener.onProgressChanged(this, progress, fromUser);
		}
		invalidate(); // 重绘
	}

	/**
	 * Accepts every event, so each down and move updates progress.
	 */
	private boolean isTouchValid(MotionEvent ev) {
		return true;
	}

	/**
	 * Stored without clamping, unlike the starting value in initView; only -1 is ignored.
	 */
	private void updateSecondProgress(int progress, boolean fromUser) {
		if (progress == unsetValue) {
			return;
		}

		this.secondProgress = progress;
		invalidate();
	}

	/**
	 * The result is truncated toward zero: 92 dp at density 2.0 gives 184 px.
	 */
	public int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Redraws when setPressed changes the pressed state.
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	public int getMax() {
		return this.max;
	}

	public int getProgress() {
		return this.progress;
	}

	public int getSecondProgress() {
		return this.secondProgress;
	}

	/**
	 * Reports the flag set by setEnabled, not the View's own enabled state.
	 */
	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		mTrackLeft = getPaddingLeft();
		mTrackTop = getPaddingTop();
		mTrackRight = width - getPaddingRight();
		mTrackBottom = height - getPaddingBottom();
		// Integer halving makes odd sizes one pixel thinner: trackSize 5 spans height/2 - 2 to
		// height/2 + 2, 4 px tall.
		trackRect.set(mTrackLeft, height / 2 - trackSize / 2, mTrackRight, height / 2 + trackSize / 2);
		canvas.drawRect(trackRect, trackPaint);

		// onTouchProgress divides by this, so touches map against the size from the latest draw.
		mTrackLength = mTrackRight - mTrackLeft;
		mTrackEnd = mTrackRight;

		// Scales the percentage to the track from its start. Example: 50 on a track from 20 to 620
		// gives 320.
		float secondEnd = mTrackLeft + 1f * secondProgress * mTrackLength / 100f;
		secondaryRect.set(mTrackLeft, height / 2 - trackSize / 2, secondEnd, height / 2 + trackSize / 2);
		canvas.drawRect(secondaryRect, secondaryPaint);

		// Example: progress 30, max 120 and a track from 20 to 620 give 20 + 150 = 170. The
		// progress rect is drawn 5 px past this end.
		int progressEnd = mTrackLeft + (int) (1f * progress * mTrackLength / max);
		int thumbLeft = mTrackTop;
		int thumbTouchRadius = mThumbWidth / 2;
		progressRect.set(mTrackLeft, height / 2 - trackSize / 2, progressEnd + 5, height / 2 + trackSize / 2);
		canvas.drawRect(progressRect, progressPaint);// 2.进度条

		// seektimetext 跟随 thumb 的位置
		int half = mThumbWidth / 2;
		// measure(0, 0) passes UNSPECIFIED specs, letting the label size itself before it is
		// placed.
		seekTimeTextView.measure(0, 0);
		// The label is centered on the progress end when half its width fits on both sides. Near
		// the left it is pinned to x 0, and near the right edge it keeps its previous position.
		// With a 184 px label, an end at 50 gives 0..184, and an end at 300 on a 600 px view gives
		// 208..392.
		if (progressEnd > half) {
			if ((width-progressEnd) > mThumbWidth/2) {
				seekTimeTextView.layout(progressEnd - half, 0, progressEnd + mThumbWidth / 2, 0 + mThumbHeight);
			}
		} else {
			seekTimeTextView.layout(0, 0, 0 + mThumbWidth, 0 + mThumbHeight);
		}
		// Draws the inflated label layout straight onto this view's canvas; it is not a child of
		// this view.
		thumbView.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (enabled) {
			getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				notifyStartTracking();
			case MotionEvent.ACTION_MOVE:
				onTouchProgress(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				notifyStopTracking();
				setPressed(false);
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			return true;
		}
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Does not reclamp the current progress; the next update clamps against the new max.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	public void setOnSeekChangeListener(OnSeekChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports fromUser as false to the listener.
	 */
	public void setProgress(int progress) {
		updateProgress(progress, false);
	}

	public void setSecondProgress(int progress) {
		updateSecondProgress(progress, false);
	}

	/**
	 * byUser is true only for changes driven by touch.
	 */
	public interface OnSeekChangeListener {

		void onProgressChanged(MyQbtSeekBar v, int progress, boolean byUser);

		void onStartTrackingTouch(MyQbtSeekBar v);

		void onStopTrackingTouch(MyQbtSeekBar v);
	}

}

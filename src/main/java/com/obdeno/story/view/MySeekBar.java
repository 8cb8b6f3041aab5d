/*
 * Draws a horizontal progress track with three layered bars and a thumb drawable, and turns
 * touches into progress changes. init reads colours, sizes and limits from XML attributes. onDraw
 * recomputes the track geometry on every pass and stores trackLength in a field, and the touch
 * path reuses that stored value to map an x coordinate back to a progress value. Progress changes
 * from touches and from setProgress both go through updateProgress, which clamps, notifies the
 * listener and requests a redraw, while the secondary value goes through updateSecondProgress
 * without notifying anyone.
 */
package com.obdeno.story.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.jalmerio.story.R;

public class MySeekBar extends View {

    private static final String TAG = MySeekBar.class.getSimpleName();

    /**
     * Sentinel value: passing -1 to updateProgress or updateSecondProgress leaves the stored value
     * untouched instead of clamping it to 0.
     */
    private static int INVALID_PROGRESS_VALUE = -1;

    /**
     * mProgress is kept in 0..mMax, while mSecondProgress is kept in 0..100 whatever mMax is, so
     * it acts as a percentage of the padded width.
     */
    private int mMax = 100;
    private int mProgress = 0;
    private int mSecondProgress = 0;

    //是否可以拖动
    private boolean mEnabled = true;

    /**
     * These rects are allocated once and reset with set() on every onDraw; all three share the
     * same vertical band of height mTrackSize.
     */
    private RectF mTrackRect = new RectF();

    private RectF mReadTrackRect = new RectF();

    private RectF mSecondTrackRect = new RectF();

    private int mTrackSize = 0; //进度条宽高

    private int mTrackColor = 0; //进度颜色  默认未读颜色

    //进度条背景
    private Paint mTrackPaint;
    //已读进度背景
    private Paint mReadTrackPaint;
    //下载进度背景
    private Paint mSecondTrackPaint;

    //进度条绘制开始 x 坐标值
    int startXPos;
    //进度条绘制开始
    int startYPos;
    //进度条绘制结束
    int endXPos;
    //进度条绘制结束 y 坐标值
    int endYPos;
    //有效 进度条长度 去掉进度按钮长度
    int trackLength;
    //进度条长度
    int fullTrackLength;

    /**
     * The thumb's left edge sits at the progress point; onDraw subtracts its intrinsic width from
     * the usable length so that at mMax the thumb still ends inside the right padding.
     */
    private Drawable mThumb;

    private OnSeekChangeListener mOnSeekChangeListener;

    public MySeekBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources resources = getResources();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density=metrics.density; //当前的像素密度

        int progressColor = resources.getColor(R.color.gray);//默认未读区域颜色
        int readedColor = resources.getColor(R.color.seekbar);//默认已读区域颜色
        int secondaryColor = resources.getColor(R.color.gray_b5b8b1);//默认下载区域颜色
        mThumb = resources.getDrawable(R.drawable.seek_thumb);
        // Default track thickness, used directly as a pixel height in onDraw with no density
        // scaling.
        mTrackSize = 5;
        // Load attributes
        if (attrs != null) {
            // Attributes are read by index into the MySeekBar styleable array, so each index must
            // match the order of that styleable's declared attributes; any attribute absent from
            // XML keeps the default set above.
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    com.obdeno.story.R.styleable.MySeekBar, defStyleAttr, 0);

            Drawable thumb = a.getDrawable(0);
            if (thumb != null) {
                mThumb = thumb;
            }
            //seekbar 宽度
            mTrackSize = a.getInteger(16,mTrackSize);
            //默认未读区域颜色
            progressColor = a.getColor(
                    17,
                    progressColor);
            //已读区域颜色
            readedColor = a.getColor(
                    18,
                    readedColor);
            //下载区域颜色
            secondaryColor = a.getColor(
                    19,
                    secondaryColor);
            //最大进度
            mMax = a.getInteger(2, mMax);
            //已读进度
            mProgress = a.getInteger(5, mProgress);
            //下载进度
            mSecondProgress = a.getInteger(6, mSecondProgress);
            //可以拖动
            mEnabled = a.getBoolean(15, mEnabled);

            // The TypedArray must not be read after recycle().
            a.recycle();
        }

        // XML may give a progress outside 0..max, e.g. progress 150 with max 100 becomes 100, and
        // -5 becomes 0.
        mProgress = (mProgress > mMax) ? mMax : mProgress;
        mProgress = (mProgress < 0) ? 0 : mProgress;

        mSecondProgress = (mSecondProgress > 100) ? 100 : mSecondProgress;
        mSecondProgress = (mSecondProgress < 0) ? 0 : mSecondProgress;

        //背景
        mTrackPaint = new Paint();
        // All three paints use FILL and are only used for drawRect, so the stroke width has no
        // visible effect.
        mTrackPaint.setColor(progressColor);
        mTrackPaint.setAntiAlias(true);
        mTrackPaint.setStyle(Paint.Style.FILL);
        mTrackPaint.setStrokeWidth(2f);
        //已读进度
        mReadTrackPaint = new Paint();
        mReadTrackPaint.setColor(readedColor);
        mReadTrackPaint.setAntiAlias(true);
        mReadTrackPaint.setStyle(Paint.Style.FILL);
        mReadTrackPaint.setStrokeWidth(2f);
        //下载进度
        mSecondTrackPaint = new Paint();
        mSecondTrackPaint.setColor(secondaryColor);
        mSecondTrackPaint.setAntiAlias(true);
        mSecondTrackPaint.setStyle(Paint.Style.FILL);
        mSecondTrackPaint.setStrokeWidth(2f);
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // A stateful thumb receives the view's drawable state, so it can change look while
        // setPressed(true) holds during a drag.
        if (mThumb != null && mThumb.isStateful()) {
            int[] state = getDrawableState();
            mThumb.setState(state);
        }

        invalidate();
    }


    private boolean isContainXY(MotionEvent event) {
        boolean isContain = false;
        // Every touch counts as being on the bar, so a tap anywhere jumps the progress to that x
        // position.
        isContain=true;//点击任何位置都强制滚动
        return isContain;
    }

    private void onProgressRefresh(int progress, boolean fromUser) {
        updateProgress(progress, fromUser);
    }

    private void onStartTrackingTouch() {
        if (mOnSeekChangeListener != null) {
            mOnSeekChangeListener.onStartTrackingTouch(this);
        }
    }

    private void onStopTrackingTouch() {
        if (mOnSeekChangeListener != null) {
            mOnSeekChangeListener.onStopTrackingTouch(this);
        }
    }

    private void updateOnTouch(MotionEvent event) {
        // Example: paddingLeft 10, trackLength 200, mMax 100 and touch x 110 give (110-10)*100/200
        // = 50. Touches left of the padding give negative values and touches past the end give
        // values above mMax; updateProgress clamps both.
        if (isContainXY(event)) {
            setPressed(true);
            // 根据Touch位置计算距离左侧距离,转换为百分比,在求出对应百分比下的 mProgress
            onProgressRefresh((int) ((event.getX() - getPaddingLeft()) * 1f * mMax / trackLength), true);
        }
    }

    private void updateProgress(int progress, boolean fromUser) {
        // The listener is called even when the value is unchanged, for both touch and programmatic
        // changes, with fromUser telling them apart.
        if (progress != INVALID_PROGRESS_VALUE) {
            if (progress > mMax) {
                progress = mMax;
            }
            if (progress < 0) {
                progress = 0;
            }
            mProgress = progress;
            if (mOnSeekChangeListener != null) {
                mOnSeekChangeListener.onProgressChanged(this, progress, fromUser);
            }
            invalidate();
        }
    }

    private void updateSecondProgress(int secondaryProgress, boolean fromUser) {
        if (secondaryProgress != INVALID_PROGRESS_VALUE) {
            // Clamped to 0..100 like the constructor; the listener is not told.
            mSecondProgress = (secondaryProgress > 100) ? 100 : secondaryProgress;
            mSecondProgress = (mSecondProgress < 0) ? 0 : mSecondProgress;
            invalidate();
        }
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getSecondProgress() {
        return mSecondProgress;
    }

    @Override
    public boolean isEnabled() {
        // Reports only the drag flag, since setEnabled below writes only mEnabled.
        return mEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry is recomputed from the current size and padding each time; updateOnTouch relies
        // on the trackLength stored here.
        int mWidth = getWidth();
        int mHeight = getHeight();
        //默认未读进度
        startXPos = getPaddingLeft();
        startYPos = getPaddingTop();
        endXPos = mWidth - getPaddingRight();
        endYPos = mHeight - getPaddingBottom();
        // The band is centred with integer division, e.g. height 40 and mTrackSize 5 give top
        // 20-2=18 and bottom 20+2=22.
        mTrackRect.set(startXPos,
                (mHeight ) / 2-mTrackSize/2,
                endXPos, mHeight / 2 + mTrackSize/2);
        canvas.drawRect(mTrackRect, mTrackPaint);
        // Usable length excludes the thumb width, so at mMax the thumb's left edge lands at
        // endXPos minus that width.
        trackLength = endXPos - startXPos - mThumb.getIntrinsicWidth();
        // fullTrackLength holds the absolute right x, not a length; the secondary bar subtracts
        // startXPos to get its span.
        fullTrackLength = endXPos;
        //缓冲未读的
        mSecondTrackRect.set(startXPos, (mHeight ) / 2-mTrackSize/2,
                startXPos + mSecondProgress * 1f * (fullTrackLength - startXPos) / 100f, mHeight / 2 + mTrackSize/2);
        // Example: mSecondProgress 50, startXPos 10 and endXPos 310 end the bar at 10 + 50*300/100
        // = 160. It is drawn before the read bar, so the read bar covers it where they overlap.
        canvas.drawRect(mSecondTrackRect, mSecondTrackPaint);
        //已读的
        int thumbOffsetX = startXPos + (int) (1f * mProgress * trackLength / mMax);
        int thumbOffsetY = mHeight / 2 - mThumb.getIntrinsicHeight() / 2;
        // The read bar ends one pixel past the thumb's left edge, so it meets the thumb.
        mReadTrackRect.set(startXPos, (mHeight ) / 2-mTrackSize/2,
                thumbOffsetX+1, mHeight / 2 + mTrackSize/2);
        canvas.drawRect(mReadTrackRect, mReadTrackPaint);
        // Thumb is centred vertically on the track.
        mThumb.setBounds(thumbOffsetX,
                thumbOffsetY,
                mThumb.getIntrinsicWidth() + thumbOffsetX,
                mThumb.getIntrinsicHeight() + thumbOffsetY);
        mThumb.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandled = false;
        // While dragging is off, the event is not consumed and is left for other handlers.
        if (!mEnabled) {
            return isHandled;
        }
        // Keeps the parent from intercepting the gesture until UP or CANCEL releases it.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            // Start is reported before the first update, so listeners see start, then changes,
            // then stop.
            case MotionEvent.ACTION_DOWN:
                isHandled = true;
                onStartTrackingTouch();
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                onStopTrackingTouch();
                setPressed(false);
                isHandled = true;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                isHandled = true;
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                onStopTrackingTouch();
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                isHandled = true;
                break;
            // Other actions are consumed without any effect.
            default:
                isHandled = true;
                break;
        }

        return isHandled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so View's own enabled and drawable state are unchanged.
        this.mEnabled = enabled;
    }

    public void setMax(int max) {
        // mProgress is re-clamped to 0..max and a redraw is requested.
        this.mMax = max;
        // mProgress is written directly here, so the listener is not told if the new max lowers
        // it.
        mProgress = (mProgress > mMax) ? mMax : mProgress;
        mProgress = (mProgress < 0) ? 0 : mProgress;
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.mOnSeekChangeListener = listener;
    }

    public void setProgress(int progress) {
        // Programmatic changes reach the listener with fromUser false.
        updateProgress(progress, false);
    }

    public void setSecondProgress(int secondaryProgress) {
        updateSecondProgress(secondaryProgress, false);
    }

    /**
     * onProgressChanged fires for every updateProgress call not given -1. Start and stop fire only
     * from touch events, and stop fires on both UP and CANCEL.
     */
    public interface OnSeekChangeListener {

        public void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser);

        public void onStartTrackingTouch(MySeekBar seekBar);

        public void onStopTrackingTouch(MySeekBar seekBar);

    }
}

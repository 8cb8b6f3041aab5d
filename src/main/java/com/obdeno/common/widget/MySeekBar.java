/*
 * Draws and drives a horizontal seek bar by hand: a full-width track, a secondary bar sized as a
 * 0–100 percentage of the track, a primary bar, and a thumb drawable placed by progress out of
 * max. initAttributes reads the settings from styled attributes and falls back to resource colors
 * and a thumb drawable when an attribute is absent. Every onDraw recomputes the padding,
 * content-edge and thumbRange fields, and touch handling reads those same fields to turn an x
 * coordinate back into progress, so a drag maps correctly only after the view has drawn once.
 * Progress from touch and from setProgress both goes through updateProgress, which clamps it,
 * notifies the listener and requests a redraw.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdeno.common.resources.AppResources;

public class MySeekBar extends View {
    
    /**
     * Callbacks for a drag: start comes on ACTION_DOWN, progress changes come for both touch and
     * programmatic updates, and stop comes on ACTION_UP or ACTION_CANCEL.
     */
    public interface OnSeekChangeListener {
        void onStartTrackingTouch(MySeekBar seekBar);
        void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser);
        void onStopTrackingTouch(MySeekBar seekBar);
    }
    
    private static final String TAG = "MySeekBar";
    /**
     * Sentinel that both update methods skip instead of clamping, so setProgress(-1) leaves
     * progress as it is while setProgress(-2) sets it to 0.
     */
    private static int INVALID_VALUE = -1;
    
    private OnSeekChangeListener listener;
    private int max = 100;
    private int progress = 0;
    /**
     * onDraw reads this as a percentage of the whole track width, independent of max.
     */
    private int secondProgress = 0;
    private boolean enabled = true;
    private Drawable thumb;
    
    private RectF trackRect = new RectF();
    private RectF progressRect = new RectF();
    private RectF secondProgressRect = new RectF();
    
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint secondProgressPaint;
    private int trackSize = 0;
    private int thumbOffset = 0;
    
    /**
     * 画进度条需要，坐标x取的画布绘制过程累计值
     */
    int paddingLeft ,paddingTop,contentRight,contentBottom, thumbRange, trackWidth;
    
    public MySeekBar(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }
    
    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }
    
    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }
    
    private void notifyStartTrackingTouch() {
        if(listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }
    
    private void notifyStopTrackingTouch() {
        if(listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
    
    /**
     * Clamps to 0..max, then notifies and invalidates on every call, even when the value has not
     * changed. With max 100, 130 becomes 100 and -5 becomes 0.
     */
    private void updateProgress(int newProgress, boolean fromUser) {
        if(newProgress == INVALID_VALUE) {
            return;
        }
        
        if(newProgress > max) {
            newProgress = max;
        }
        
        if(newProgress < 0) {
            newProgress = 0;
        }
        
        this.progress = newProgress;
        if(listener != null) {
            listener.onProgressChanged(this, newProgress, fromUser);
        }
        
        invalidate();
    }
    
    /**
     * Thin wrapper used by handleTouchDrag; it adds nothing beyond updateProgress.
     */
    private void setProgressAndNotify(int newProgress, boolean fromUser) {

        updateProgress(newProgress, fromUser);
    }
    
    /**
     * Unlike updateProgress, this stores the value without clamping and without calling the
     * listener, so only the redraw shows the change.
     */
    private void updateSecondProgress(int newProgress, boolean fromUser) {
        if(newProgress == INVALID_VALUE) {
            return;
        }
        this.secondProgress = newProgress;
        invalidate();
    }
    
    /**
     * Resource colors and the thumb drawable load first so that each absent attribute falls back
     * to them. trackSize is read as a plain integer and used directly as pixels in onDraw.
     */
    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyle) {
        
        Resources res = getResources();
        float density = context.getResources().getDisplayMetrics().density;
        
        int colorTrack      = res.getColor(AppResources.ColorRes2.gray);
        int colorProgress   = res.getColor(AppResources.ColorRes2.seekbar);
        int colorSecondaryProgress   = res.getColor(AppResources.ColorRes2.gray_b5b8b1);
        thumb = res.getDrawable(AppResources.DrawableRes2.seek_thumb);
        trackSize = 5;
        
        if(attrs != null) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.MySeekBar, defStyle, 0);
            Drawable thumbDrawable = typedArray.getDrawable(AppResources.StyleableAttrs.MySeekBar_thumb);
            if(thumbDrawable != null) {
                thumb = thumbDrawable;
            }
            trackSize = typedArray.getInteger(AppResources.StyleableAttrs.MySeekBar_trackSize, trackSize);
            colorTrack = typedArray.getColor(AppResources.StyleableAttrs.MySeekBar_trackColor, colorTrack);
            colorProgress = typedArray.getColor(AppResources.StyleableAttrs.MySeekBar_readTrackColor, colorProgress);
            colorSecondaryProgress = typedArray.getColor(AppResources.StyleableAttrs.MySeekBar_secondTrackColor, colorSecondaryProgress);
            max = typedArray.getInteger(AppResources.StyleableAttrs.MySeekBar_max, max);
            progress = typedArray.getInteger(AppResources.StyleableAttrs.MySeekBar_c_progress, progress);
            secondProgress = typedArray.getInteger(AppResources.StyleableAttrs.MySeekBar_secondProgress, secondProgress);
            enabled = typedArray.getBoolean(AppResources.StyleableAttrs.MySeekBar_enabled, enabled);
            typedArray.recycle();
        }
        
        // Attribute values never pass through updateProgress, so they are clamped here; for
        // example, progress 150 with max 100 becomes 100.
        progress = (progress > max ? max : progress);
        progress = (progress < 0 ? 0 : progress);
        
        // The secondary value is capped at 100 rather than at max, which matches the /100 scaling
        // in onDraw.
        secondProgress = (secondProgress <= 100 ? secondProgress : 100);
        secondProgress = (secondProgress >= 0 ? secondProgress : 0);
        
        trackPaint = new Paint();
        trackPaint.setColor(colorTrack);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeWidth(2f);
        
        progressPaint = new Paint();
        progressPaint.setColor(colorProgress);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeWidth(2f);
        
        secondProgressPaint = new Paint();
        secondProgressPaint.setColor(colorSecondaryProgress);
        secondProgressPaint.setAntiAlias(true);
        secondProgressPaint.setStyle(Paint.Style.FILL);
        secondProgressPaint.setStrokeWidth(2f);
    }
    
    private void handleTouchDrag(MotionEvent event) {
        if(!isTouchInTrack(event)) {
            return;
        }
        // Setting pressed triggers drawableStateChanged, so a stateful thumb can show its pressed
        // look; onTouchEvent clears the flag on up or cancel.
        setPressed(true);
        // Maps touch x, from the left padding, to progress, e.g. thumbRange 460, max 100, x 230
        // past the padding gives 50. An x past thumbRange gives more than max and updateProgress
        // clamps it. thumbRange is only set in onDraw, so before the first draw the float division
        // is by zero.
        int newProgress =(int) (((event.getX() - paddingLeft)*1.0f*max/(thumbRange)));
        setProgressAndNotify(newProgress, true);
    }
    
    /**
     * Accepts every event, so a touch anywhere in the view moves the thumb.
     */
    private boolean isTouchInTrack(MotionEvent event) {
        return true;
    }
    
    /**
     * Copies the view's drawable state, such as pressed, onto the thumb, then redraws so the
     * change appears.
     */
    @Override protected void drawableStateChanged() {
        super.drawableStateChanged();
        if(thumb != null && thumb.isStateful()) {
            int[] state = getDrawableState();
            thumb.setState(state);
        }
        invalidate();
    }
    
    public int getMax() {
        return max;
    }
    
    public int getProgress() {
        return progress;
    }
    
    public int getSecondProgress() {
        return secondProgress;
    }
    
    /**
     * Returns this class's own flag, which setEnabled and the enabled attribute set; onTouchEvent
     * checks it to ignore input.
     */
    @Override public boolean isEnabled() {
        return enabled;
    }
    
    @Override protected void onDraw(Canvas canvas) {
        
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        //横向值
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        
        contentRight = viewWidth - getPaddingRight();
        contentBottom = viewHeight - getPaddingBottom();
        // The vertical center uses the full height and ignores top and bottom padding. With
        // trackSize 5, integer division gives trackSize / 2 = 2, so each bar spans center - 2 to
        // center + 2.
        int contentVCenter = viewHeight / 2;
        
        //画总进度条
        trackRect.set(
                paddingLeft,
                contentVCenter - trackSize / 2,
                contentRight,
                contentVCenter + trackSize / 2);
        canvas.drawRect(trackRect, trackPaint);
        
        //thumb(滑动小圆球)能滑动距离的区间(总区间 = 圆球前的距离 - 灰色总进度条距离)
        thumbRange = (contentRight - paddingLeft) - thumb.getIntrinsicWidth();
        trackWidth = contentRight - paddingLeft;
        
        //画第二进度
        float point = paddingLeft + (secondProgress * 1.0F * trackWidth / 100);
        secondProgressRect.set(paddingLeft, contentVCenter - trackSize / 2, point, contentVCenter + trackSize / 2);
        canvas.drawRect(secondProgressRect, secondProgressPaint);
        
        //获取当前圆球的滑动距离(圆圈左边距离)
        int thumbTop = paddingLeft + (int) (progress * 1.0f * thumbRange / max);
        //画主进度条
        progressRect.set(paddingLeft, contentVCenter - trackSize / 2, thumbTop + 5, contentVCenter + trackSize / 2);
        // The primary bar was set to end 5 px past the thumb's left x, so it runs under the thumb;
        // drawing it before the thumb lets the thumb cover it.
        canvas.drawRect(progressRect, progressPaint);
        
        //画进度条小圆球
        thumb.setBounds(
                thumbTop,
                (contentVCenter - thumb.getIntrinsicHeight() / 2),
                thumbTop + thumb.getIntrinsicWidth(),
                (contentVCenter - thumb.getIntrinsicHeight() / 2) +thumb.getIntrinsicHeight());
        // The thumb is centered on contentVCenter and drawn last, on top of all three bars.
        thumb.draw(canvas);
        
        
        
    }
    
    
    /**
     * Size comes only from View's default measuring and the layout params; no intrinsic size is
     * added for the track or thumb.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * Returning false when disabled lets the parent take the gesture; otherwise every event is
     * consumed, so the view keeps receiving the whole gesture.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        if(!enabled) {
            return false;
        }
        
        // Stops an enclosing container from intercepting the drag; the request is released again
        // on up or cancel.
        getParent().requestDisallowInterceptTouchEvent(true);
        
        switch(event.getAction()) {
            // ACTION_DOWN has no break and falls through to ACTION_MOVE, so a tap moves the thumb
            // to the touch point right after the start callback.
            case MotionEvent.ACTION_DOWN:
                notifyStartTrackingTouch();
            case MotionEvent.ACTION_MOVE:
                handleTouchDrag(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                notifyStopTrackingTouch();
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }
    
    /**
     * Only updates the flag that isEnabled and onTouchEvent read; it does not redraw or change the
     * thumb's drawable state.
     */
    @Override public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Stores the bound without re-clamping the current progress or redrawing; the next
     * updateProgress clamps against it.
     */
    public void setMax(int max) {
        this.max = max;
    }
    
    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }
    
    /**
     * Same clamping and listener call as a drag, but with fromUser false.
     */
    public void setProgress(int newProgress) {
        updateProgress(newProgress, false);
    }
    
    public void setSecondProgress(int newProgress) {
        updateSecondProgress(newProgress, false);
    }
}

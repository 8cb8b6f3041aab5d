/*
 * A rounded-corner image whose height is fixed to its measured width times a ratio, taken from the
 * Ratio attribute or from setRatio. A ratio of zero, the default and the value the one-argument
 * constructor leaves, keeps normal measuring. Unless retainBitmap is set, leaving the window drops
 * the drawable, so it must be set again after reattaching.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.obdeno.common.activity.R;

public class RatioImageView extends RoundRectImageView {
  private float ratio;

  private boolean retainBitmap;

  public RatioImageView(Context context) {
    super(context);
  }

  public RatioImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Ratio);

    ratio = typedArray.getFloat(R.styleable.Ratio_ratio, 0);

    typedArray.recycle();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // 不保留bitmap时,脱离窗口后释放图片
    if (!retainBitmap) {
      setImageDrawable(null);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (ratio != 0) {
      final int ratioWidth = MeasureSpec.getSize(widthMeasureSpec);
      // A width of 300 with ratio 0.5 forces an exact height of 150. The spec size is used
      // whatever its mode, and the cast drops fractions.
      final int ratioHeight = (int) (ratioWidth * ratio);
      heightMeasureSpec =
          MeasureSpec.makeMeasureSpec(ratioHeight, MeasureSpec.EXACTLY);
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
    // requestLayout makes the new ratio apply at the next measure pass.
    requestLayout();
  }

  public void setRetainBitmap(boolean retainBitmap) {
    this.retainBitmap = retainBitmap;
  }
}

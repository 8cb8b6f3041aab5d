/*
 * A rounded-corner RelativeLayout whose height is forced to its width spec size times ratio, read
 * from the Ratio attribute or set through setRatio. A zero ratio measures normally. Zero is the
 * default and the value the one-argument constructor leaves.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.obdeno.common.activity.R;

public class RatioRelativeLayout extends RoundRectRelativeLayout {
  /**
   * Protected so subclasses can read or change it. Changes made outside setRatio take effect only
   * at the next layout request.
   */
  protected float ratio;

  public RatioRelativeLayout(Context context) {
    super(context);
  }

  public RatioRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Ratio);

    ratio = typedArray.getFloat(R.styleable.Ratio_ratio, 0);

    typedArray.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (ratio != 0) {
      final int ratioWidth = MeasureSpec.getSize(widthMeasureSpec);
      // A width of 400 and a ratio of 0.75 give an exact height of 300.
      final int ratioHeight = (int) (ratioWidth * ratio);
      heightMeasureSpec =
              MeasureSpec.makeMeasureSpec(ratioHeight, MeasureSpec.EXACTLY);
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
    requestLayout();
  }
}

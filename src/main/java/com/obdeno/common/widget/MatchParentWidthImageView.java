/*
 * Measures an image that fills its parent's width and wraps its height, so the height follows the
 * drawable's aspect ratio. Scaling happens only for a MATCH_PARENT width, a WRAP_CONTENT height
 * and a drawable with a non-zero intrinsic width. Every other case falls back to ImageView's own
 * measuring.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MatchParentWidthImageView extends ImageView {

  public MatchParentWidthImageView(Context context) {
    super(context);
  }

  public MatchParentWidthImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MatchParentWidthImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    ViewGroup.LayoutParams params = getLayoutParams();
    if (params != null && params.width == ViewGroup.LayoutParams.MATCH_PARENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
      if (getDrawable() != null) {
        Drawable drawable = getDrawable();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        if (intrinsicWidth != 0) {
          int widthMode = MeasureSpec.getMode(widthMeasureSpec);
          int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
          // An unspecified width of size 0 gives nothing to scale from, so normal measuring is
          // used.
          if (widthMode == MeasureSpec.UNSPECIFIED && parentWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
          } else {
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // A 400 by 300 drawable under a 1080 wide spec gives a multiplier of 0.75 and a
            // measured size of 1080 by 810. The cast drops any fraction.
            float multiplier = (float) intrinsicHeight / intrinsicWidth;
            int finalHeight = (int) (multiplier * parentWidth);
            int finalWidth = parentWidth;
            setMeasuredDimension(finalWidth, finalHeight);
          }
        } else {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
      } else {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }

    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}

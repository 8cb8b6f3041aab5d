/*
 * An ImageView that lets a ClipPathCallback clip the canvas, given the view and canvas, just
 * before the image is drawn.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClipPathImageView extends ImageView
{
  private ClipPathCallback clipPathCallBack;

  public ClipPathImageView(Context context) {
    super(context);
  }

  public ClipPathImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ClipPathImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  protected void onDraw(Canvas canvas) {
    // save and restore bracket the callback's clip so it ends with this view's drawing; with no
    // callback the image draws unclipped.
    canvas.save();
    if (this.clipPathCallBack != null) {
      this.clipPathCallBack.clipCanvas(this, canvas);
    }
    super.onDraw(canvas);
    canvas.restore();
  }

  public final void setClipPathCallBack(ClipPathCallback clipPathCallBack)
  {
    this.clipPathCallBack = clipPathCallBack;
    invalidate();
  }
}

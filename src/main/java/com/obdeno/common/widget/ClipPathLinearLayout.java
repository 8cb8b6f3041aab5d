/*
 * A LinearLayout whose whole drawing, background and children, can be clipped by a
 * ClipPathCallback.
 */
package com.obdeno.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ClipPathLinearLayout extends LinearLayout
{
  private ClipPathCallback clipPathCallBack;

  @TargetApi(11)
  public ClipPathLinearLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public ClipPathLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ClipPathLinearLayout(Context context) {
    super(context);
  }

  /**
   * View.draw calls dispatchDraw, so on this path the callback runs twice, the second time inside
   * the first clip, each under its own save and restore.
   */
  public void draw(Canvas canvas)
  {
    canvas.save();
    if (this.clipPathCallBack != null) {
      this.clipPathCallBack.clipCanvas(this, canvas);
    }
    super.draw(canvas);
    canvas.restore();
  }

  /**
   * Clipping here too covers passes that draw children through dispatchDraw without calling draw.
   */
  protected void dispatchDraw(Canvas canvas) {
    canvas.save();
    if (this.clipPathCallBack != null) {
      this.clipPathCallBack.clipCanvas(this, canvas);
    }
    super.dispatchDraw(canvas);
    canvas.restore();
  }

  public final void setClipPathCallBack(ClipPathCallback clipPathCallBack)
  {
    this.clipPathCallBack = clipPathCallBack;
    invalidate();
  }
}

/*
 * Draws a square crop frame: everything outside a square centred in the view is shaded with
 * translucent black, and the square is outlined with a stroke in the border colour. The square's
 * side is the view width minus a side margin on each side, and it is centred vertically. All of
 * the geometry is recomputed from the current size on every draw.
 */
package com.obdeno.common.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class BorderView extends View {

  /**
   * Starts as a dp value and is converted to pixels in the constructor, so after construction it
   * holds pixels.
   */
  private int sideMargin = 20; // default 20dp
  // 边框颜色
  private int borderColor = Color.parseColor("#FFFFFF");
  // 边框宽度
  private int borderWidth = 1;
  private Paint paint;
  private int innerWidth;
  private int topMargin;

  public BorderView(Context context) {
    this(context, null);
  }

  public BorderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BorderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Both sizes are converted once here, so the field defaults are dp; for example, 20dp at
    // density 2.0 becomes 40px.
    sideMargin = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, sideMargin, getResources()
            .getDisplayMetrics());
    borderWidth = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources()
            .getDisplayMetrics());
    paint = new Paint();
    paint.setAntiAlias(true);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    innerWidth = getWidth() - 2 * sideMargin;
    // Example: width 400, height 600 and margin 40 give an inner width of 320 and a topMargin of
    // (600-320)/2 = 140. topMargin is negative when the height is less than the inner width.
    topMargin = (getHeight() - innerWidth) / 2;
    // 设置边框阴影色
    paint.setColor(Color.parseColor("#aa000000"));
    paint.setStyle(Paint.Style.FILL);
    // The left and right strips span the full height, and the top and bottom strips lie only
    // between them, so no area is shaded twice.
    canvas.drawRect(0, 0, sideMargin, getHeight(), paint);
    canvas.drawRect(getWidth() - sideMargin, 0, getWidth(), getHeight(),
        paint);
    canvas.drawRect(sideMargin, 0, getWidth() - sideMargin, topMargin,
        paint);
    canvas.drawRect(sideMargin, getHeight() - topMargin,
        getWidth() - sideMargin, getHeight(), paint);

    // The same Paint is reused, so the style must switch from FILL to STROKE before the outline is
    // drawn.
    paint.setColor(borderColor);
    paint.setStrokeWidth(borderWidth);
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(sideMargin, topMargin, getWidth() - sideMargin,
        getHeight() - topMargin, paint);
  }

}

/*
 * Draws the image's bitmap as a centred circle inside up to two concentric ring borders. The
 * border width and the inside and outside ring colors come from attributes. A color equal to the
 * white default counts as unset, so choosing white explicitly draws no ring. On each draw, onDraw
 * sizes the circle from the smaller view side minus the rings and strokes the rings with
 * drawBorderCircle. It then has toCircleBitmap crop, scale and mask a copy of the bitmap before
 * drawing it.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdeno.common.activity.R;

/**
 * 该类用于显示圆形图片.该图片带有边框,边框的粗细是可定制的.
 */
public class RoundBorderImageView extends ImageView {
    private Context context;
    /**
     * 未设置边框颜色时的默认值
     */
    private int defaultColor = 0xFFFFFFFF;
    private int borderWidth;
    private int outsideColor;
    private int insideColor;
    /**
     * Set in onDraw before drawBorderCircle reads them to find the centre.
     */
    private int viewWidth;
    private int viewHeight;

    public RoundBorderImageView(Context context) {
        super(context);
        this.context = context;
    }

    public RoundBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setCustomAttributes(attrs);
    }

    public RoundBorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setCustomAttributes(attrs);
    }

    /**
     * The stroke straddles the radius, so a ring of radius r covers r - borderWidth/2 to r +
     * borderWidth/2.
     */
    private void drawBorderCircle(Canvas canvas, int radius, int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
    }

    private void setCustomAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundBorderImageView);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundBorderImageView_app_borderWidth,
                0);
        // 这里获取颜色
        outsideColor = a.getColor(R.styleable.RoundBorderImageView_border_outside_color,
                defaultColor);
        insideColor = a.getColor(R.styleable.RoundBorderImageView_border_inside_color,
                defaultColor);
        a.recycle();
    }

    /**
     * Crops the centre square of the bitmap, scales it to a square whose side is twice radius, and
     * keeps only the pixels inside the inscribed circle. A 300 by 200 bitmap is cropped from x 50
     * to a 200 square. With radius 42 it is then scaled to 84 by 84.
     */
    public Bitmap toCircleBitmap(Bitmap bitmap, int radius) {
        radius = radius * 2;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap squareBitmap;
        if (height > width) {
            squareBitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);
        } else if (height < width) {
            squareBitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
        } else {
            squareBitmap = bitmap;
        }

        Bitmap scaledBitmap;
        if (squareBitmap.getWidth() == radius && squareBitmap.getHeight() == radius) {
            scaledBitmap = squareBitmap;
        } else {
            scaledBitmap = Bitmap.createScaledBitmap(squareBitmap, radius, radius, true);
        }
        Bitmap output = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Starts from fully transparent pixels so the area outside the circle stays clear.
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawCircle((scaledBitmap.getWidth() / 2), (scaledBitmap.getHeight() / 2),
                (scaledBitmap.getWidth() / 2), paint);

        // SRC_IN keeps the bitmap's pixels only where the circle just drawn left coverage, which
        // is what masks the square into a circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledBitmap, rect, rect, paint);
        // The bitmap passed in is recycled here, so callers must not use it afterwards.
        bitmap.recycle();
        squareBitmap.recycle();
        scaledBitmap.recycle();
        return output;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        // A view that has not been laid out has no area to draw into.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        this.measure(0, 0);
        // Nine-patch drawables are not drawn, nor is any other drawable that is not a
        // BitmapDrawable, so the cast below is safe.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        // A mutable ARGB_8888 copy is handed to toCircleBitmap, which recycles it, so the
        // drawable's own bitmap is left intact.
        Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);

        // Sizes are taken again on every draw.
        viewWidth = getWidth();
        viewHeight = getHeight();
        int radius;
        // Each ring that is set takes borderWidth from the radius. In a 200 by 100 view with
        // borderWidth 4 and both colors set, radius is 50 - 8 = 42. The inner ring at 44 covers 42
        // to 46, and the outer ring at 48 covers 46 to 50.
        if (insideColor != defaultColor && outsideColor != defaultColor) {
            radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - 2 * borderWidth;
            drawBorderCircle(canvas, (radius + borderWidth / 2), insideColor);
            drawBorderCircle(canvas, (radius + borderWidth + borderWidth / 2), outsideColor);
        } else if (insideColor != defaultColor && outsideColor == defaultColor) {
            // With one ring, radius is half the smaller side minus one borderWidth, and the ring
            // sits just outside the image.
            radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - borderWidth;
            drawBorderCircle(canvas, (radius + borderWidth / 2), insideColor);
        } else if (insideColor == defaultColor && outsideColor != defaultColor) {
            radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - borderWidth;
            drawBorderCircle(canvas, (radius + borderWidth / 2), outsideColor);
        } else {
            radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2;
        }

        Bitmap roundBitmap = toCircleBitmap(bitmap, radius);
        // The circle's bounding square is placed so its centre matches the view's. With radius 42
        // in a 200 by 100 view, the bitmap goes at (58, 8).
        canvas.drawBitmap(roundBitmap, (viewWidth / 2 - radius), (viewHeight / 2 - radius), null);

    }

}

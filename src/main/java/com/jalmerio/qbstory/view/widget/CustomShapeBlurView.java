/*
 * Draws the blurred bitmap from RealtimeBlurView into a path with rounded corners on the right
 * side instead of a plain rectangle. drawBlurredBitmap sizes a rect to the view, sets the corner
 * radii to 100dp converted to pixels, and fills the path with the bitmap through a scaled
 * BitmapShader. It then fills the same path again with the overlay colour.
 */
package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

public class CustomShapeBlurView extends com.github.mmin18.widget.RealtimeBlurView {
    /**
     * Holds x,y pairs for the top-left, top-right, bottom-right and bottom-left corners. The left
     * corners stay 0, and the right ones are overwritten on every draw.
     */
    private float[] cornerRadii = new float[]{0.0F, 0.0F, 50.0F, 50.0F, 50.0F, 50.0F, 0.0F, 0.0F};
    Paint paint = new Paint();
    RectF rect = new RectF();
    Path path = new Path();

    private float dpToPx(float dp) {
        Resources r = this.getContext().getResources();
        // Adds 0.5 but does not truncate. With density 3, 100dp gives 300.5.
        float px = dp * r.getDisplayMetrics().density + 0.5F;
        return px;
    }

    @Override
    protected void drawBlurredBitmap(Canvas canvas, Bitmap bitmap, int overlayColor) {
        if(bitmap != null) {
            this.rect.right = (float)this.getWidth();
            this.rect.bottom = (float)this.getHeight();
            this.rect.left = 0.0F;
            this.rect.top = 0.0F;
            float radius = this.dpToPx(100.0F);
            this.cornerRadii[2] = radius;
            this.cornerRadii[3] = radius;
            this.cornerRadii[4] = radius;
            this.cornerRadii[5] = radius;
            this.paint.reset();
            this.paint.setAntiAlias(true);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Stretches the bitmap to fill the view. For example, a 150x75 bitmap in a 600x300
            // view is scaled by 4 on both axes.
            matrix.postScale(this.rect.width() / (float)bitmap.getWidth(), this.rect.height() / (float)bitmap.getHeight());
            shader.setLocalMatrix(matrix);
            this.paint.setShader(shader);
            this.path.reset();
            this.path.addRoundRect(this.rect, this.cornerRadii, Path.Direction.CCW);
            canvas.drawPath(this.path, this.paint);
            // Resetting removes the shader, so the second fill of the same path is a solid overlay
            // colour.
            this.paint.reset();
            this.paint.setAntiAlias(true);
            this.paint.setColor(overlayColor);
            canvas.drawPath(this.path, this.paint);
        }

    }

    public CustomShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

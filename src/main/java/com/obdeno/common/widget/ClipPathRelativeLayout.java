/*
 * A RelativeLayout that lets a ClipPathCallback clip both its own drawing and its children's.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClipPathRelativeLayout extends RelativeLayout {
    private ClipPathCallback clipPathCallBack;

    public ClipPathRelativeLayout(Context context) {
        super(context);
    }

    public ClipPathRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ClipPathRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clips the full pass, background included; because draw calls dispatchDraw, the children
        // get the callback a second time inside this clip.
        canvas.save();
        if (this.clipPathCallBack != null) {
            this.clipPathCallBack.clipCanvas(this, canvas);
        }
        super.draw(canvas);
        canvas.restore();
    }

    protected void dispatchDraw(Canvas canvas) {
        // Covers passes that reach the children through dispatchDraw alone; the save and restore
        // keep each clip from outlasting its own drawing.
        canvas.save();
        if (this.clipPathCallBack != null) {
            this.clipPathCallBack.clipCanvas(this, canvas);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public final void setClipPathCallBack(ClipPathCallback clipPathCallBack) {
        this.clipPathCallBack = clipPathCallBack;
        invalidate();
    }
}

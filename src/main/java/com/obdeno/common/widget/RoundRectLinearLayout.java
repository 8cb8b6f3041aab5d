/*
 * A LinearLayout whose canvas is clipped to a rounded rectangle. It registers a clip callback with
 * its ClipPathLinearLayout base, and that callback passes the canvas to a RoundRectHelper owned by
 * this view. The three setters only forward the round dimensions to that helper. Only the
 * constructors that take attributes read them.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角线性布局
 */
public class RoundRectLinearLayout extends ClipPathLinearLayout {

    /**
     * Created in the field initializer, before any constructor body, so the helper is ready for
     * initAttributes and for the callback.
     */
    RoundRectHelper roundHelper = new RoundRectHelper(this);

    public RoundRectLinearLayout(Context context) {
        super(context);

        setupClipCallback();
    }

    public RoundRectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        roundHelper.initAttributes(context, attrs);
        setupClipCallback();
    }

    public RoundRectLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        roundHelper.initAttributes(context, attrs);
        setupClipCallback();
    }

    private void setupClipCallback() {
        this.setClipPathCallBack(new ClipPathCallback() {

            @Override
            public void clipCanvas(View view, Canvas canvas) {
                roundHelper.clipCanvas(canvas);
            }
        });
    }

    public void setRoundHeight(int roundHeight) {
        this.roundHelper.setRoundHeight(roundHeight);
    }

    public void setRoundRadius(int roundRadius) {
        this.roundHelper.setRoundRadius(roundRadius);
    }

    public void setRoundWidth(int roundWidth) {
        this.roundHelper.setRoundWidth(roundWidth);
    }
}

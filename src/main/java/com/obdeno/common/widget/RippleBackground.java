/*
 * Shows a pulsing set of circles centered in a RelativeLayout. When built with XML attributes,
 * initAttributes adds rippleCount invisible child views. Each child gets three endlessly repeating
 * animators (scale X, scale Y, fade out) whose start delays are spread evenly across one duration,
 * and all of them go into one AnimatorSet. startRippleAnimation makes the children visible and
 * starts the set; stopRippleAnimation ends it, and the animating flag stops a repeated start or
 * stop from acting twice.
 */
package com.obdeno.common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.obdeno.common.resources.AppResources;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {
    private int rippleColor;
    private float strokeWidth;
    private float radius;
    private int duration;
    private int rippleCount;
    private float scale;
    private int rippleDelay;

    private Paint ripplePaint;
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;
    private LayoutParams layoutParams;

    private ArrayList<RippleView> ripples = new ArrayList<>();
    private int type;
    private boolean animating = false;

    /**
     * initAttributes is not called, so no ripple views or ripple animators are created; the
     * animator set stays empty.
     */
    public RippleBackground(Context context) {
        super(context);
        animatorSet = new AnimatorSet();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }
    
    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    
    /**
     * In the layout editor this returns before building anything, which leaves ripples empty and
     * animatorSet null.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if(isInEditMode()) {
            return;
        }
        
        if(attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
        
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.RippleBackground);
        rippleColor = a.getColor(AppResources.StyleableAttrs.RippleBackground_rb_color, getResources()
                .getColor(AppResources.ColorRes2.rippelColor));
        strokeWidth =
                a.getDimension(AppResources.StyleableAttrs.RippleBackground_rb_strokeWidth, getResources()
                        .getDimension(AppResources.DimenRes.rippleStrokeWidth));
        radius =
                a.getDimension(AppResources.StyleableAttrs.RippleBackground_rb_radius, getResources().getDimension(AppResources.DimenRes.rippleRadius));
        // Defaults when an attribute is absent: a 3000 ms cycle, 6 ripples, growth to 6x, and type
        // 0, which the code below draws as filled discs.
        duration = a.getInt(AppResources.StyleableAttrs.RippleBackground_rb_duration, 3000);
        rippleCount = a.getInt(AppResources.StyleableAttrs.RippleBackground_rb_rippleAmount, 6);
        scale = a.getFloat(AppResources.StyleableAttrs.RippleBackground_rb_scale, 6.0f);
        type = a.getInt(AppResources.StyleableAttrs.RippleBackground_rb_type, 0);
        a.recycle();

        // Spaces the ripple starts evenly: 3000 ms over 6 ripples gives 500 ms, so ripple i first
        // starts at i * 500 ms, from 0 to 2500 ms.
        rippleDelay = duration / rippleCount;

        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        // Type 0 fills solid discs, so strokeWidth is set to zero and drops out of both the view
        // size and the drawn radius; any other type draws rings of width strokeWidth.
        if (type == 0) {
            strokeWidth = 0;
            ripplePaint.setStyle(Paint.Style.FILL);
        } else {
            ripplePaint.setStyle(Paint.Style.STROKE);
        }
        ripplePaint.setColor(rippleColor);

        // Every ripple view gets this same square size and the same LayoutParams instance: radius
        // 60 with stroke 2 gives a 124 px side, which leaves room for the ring's outer
        // half-stroke.
        layoutParams = new LayoutParams(
                (int) (2 * (radius + strokeWidth)),
                (int) (2 * (radius + strokeWidth)));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<>();
        
        // Each pass adds one child and its three animators, so the set holds 3 * rippleCount
        // animators with the same duration and that child's delay.
        for(int i = 0; i < rippleCount; i++) {
            final RippleView rippleView = new RippleView(getContext());
            addView(rippleView, layoutParams);
            ripples.add(rippleView);

            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * rippleDelay);
            scaleXAnimator.setDuration(duration);
            animators.add(scaleXAnimator);
            
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            scaleYAnimator.setDuration(duration);
            animators.add(scaleYAnimator);
            
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            alphaAnimator.setDuration(duration);
            animators.add(alphaAnimator);
        }
        
        // The children repeat forever, so the set never finishes by itself; only
        // stopRippleAnimation ends it.
        animatorSet.playTogether(animators);
    }

    public void startRippleAnimation() {
        if(!isRippleAnimating()) {
            for(RippleView ripple : ripples) {
                // RippleView creates each ripple INVISIBLE, so nothing shows before the first
                // start.
                ripple.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animating = true;
        }
    }

    public void stopRippleAnimation() {
        if(isRippleAnimating()) {
            // end() stops the set, but the children are not made invisible again.
            animatorSet.end();
            animating = false;
        }
    }

    public boolean isRippleAnimating() {
        return animating;
    }


    /**
     * One ripple circle. It reads strokeWidth and ripplePaint from the enclosing layout, so every
     * ripple shares them.
     */
    private class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }


        @Override
        protected void onDraw(Canvas canvas) {

            int width = this.getWidth();
            int height = this.getHeight();
            // A local radius taken from the view's own bounds hides the field of the same name. A
            // 124 px view gives 62, and the circle is drawn at 62 - 2 = 60, so a stroke centered
            // on that line stays inside the bounds.
            int radius = Math.min(width, height) / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidth, ripplePaint);
        }
    }
}

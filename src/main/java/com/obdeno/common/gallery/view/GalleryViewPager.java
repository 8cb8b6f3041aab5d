/*
 * A ViewPager that catches any exception thrown while deciding whether to intercept a touch event,
 * prints it and does not intercept that event.
 */
package com.obdeno.common.gallery.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	boolean intercepte = false;
        try {
            // If the superclass throws, intercepte stays false and the event goes on to the
            // children.
            intercepte = super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  intercepte;
    }
}

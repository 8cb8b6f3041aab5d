/*
 * A CheckBox subclass whose constructors both go through a shared attribute hook and which reports
 * its own class name to accessibility services.
 */
package com.obdeno.common.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class GalleryCheckView extends CheckBox {

    public GalleryCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public GalleryCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return GalleryCheckView.class.getName();
    }

    private void initAttributes(Context context, AttributeSet attrs){

    }
}

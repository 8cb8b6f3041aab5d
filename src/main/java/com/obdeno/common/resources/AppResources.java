/*
 * Gives the library's code one place to read resource ids from, grouped by resource kind in nested
 * holder classes. Each field is set once, when its holder class is first loaded, from the matching
 * R field. Renaming or deleting a resource in the app therefore breaks compilation here rather
 * than failing later inside a widget. Nothing is computed: a widget reads the holder it needs, for
 * example LayoutRes to inflate a popup and then IdRes to find views in it.
 */
package com.obdeno.common.resources;

import com.jalmerio.story.R;

/**
 * The library's resource ids under the names its widgets and popups use; each is the app's own
 * R entry of the same name.
 */
public final class AppResources {

    /**
     * View ids: findViewById with one of them finds a view only inside a layout that declares that
     * id, and returns null otherwise.
     */
    public static final class IdRes {
        public static final int btnCancelConfirm = R.id.btnCancelConfirm;
        public static final int btnConfirm = R.id.btnConfirm;
        public static final int click_to_dismiss = R.id.click_to_dismiss;
        public static final int confirm_msg = R.id.confirm_msg;
        public static final int confirm_title = R.id.confirm_title;
        public static final int loading_failed = R.id.loading_failed;
        public static final int loading_l = R.id.loading_l;
        public static final int loading_progress = R.id.loading_progress;
        public static final int loading_reload = R.id.loading_reload;
        public static final int popupSlideFormBottom_1 = R.id.popupSlideFormBottom_1;
        public static final int popupSlideFormBottom_2 = R.id.popupSlideFormBottom_2;
        public static final int popupSlideFormBottom_3 = R.id.popupSlideFormBottom_3;
        public static final int popupSlideFormBottom_cancel = R.id.popupSlideFormBottom_cancel;
        public static final int popupSlideFormBottom_clear = R.id.popupSlideFormBottom_clear;
        public static final int popup_anima = R.id.popup_anima;
        public static final int tv_seekbar_time = R.id.tv_seekbar_time;
    }

    /**
     * Layout ids, the value passed to LayoutInflater.inflate.
     */
    public static final class LayoutRes {
        public static final int my_seekbar_time = R.layout.my_seekbar_time;
        public static final int popup_clear_slide = R.layout.popup_clear_slide;
        public static final int popup_from_bottom = R.layout.popup_from_bottom;
        public static final int popup_slide_from_bottom = R.layout.popup_slide_from_bottom;
        public static final int qbb_dialog_confirm2 = R.layout.qbb_dialog_confirm2;
    }

    /**
     * Style id, the value Android expects where a theme or style resource is asked for.
     */
    public static final class StyleRes {
        public static final int CustomConfirmDialog = R.style.CustomConfirmDialog;
    }

    /**
     * Color resource ids, not color values: resolve them with ContextCompat.getColor or
     * Resources.getColor before painting with them.
     */
    public static final class ColorRes2 {
        public static final int gray = R.color.gray;
        public static final int gray_b5b8b1 = R.color.gray_b5b8b1;
        public static final int hint = R.color.hint;
        public static final int login_code_selector = R.color.login_code_selector;
        public static final int rippelColor = R.color.rippelColor;
        public static final int seekbar = R.color.seekbar;
    }

    /**
     * Dimension ids: Resources.getDimension or getDimensionPixelSize turns them into pixels for
     * the current display.
     */
    public static final class DimenRes {
        public static final int rippleRadius = R.dimen.rippleRadius;
        public static final int rippleStrokeWidth = R.dimen.rippleStrokeWidth;
    }

    /**
     * Drawable id, loaded with ContextCompat.getDrawable or Resources.getDrawable.
     */
    public static final class DrawableRes2 {
        public static final int seek_thumb = R.drawable.seek_thumb;
    }

    /**
     * Styleable entries for reading a custom view's XML attributes. Each int[] is the attribute
     * set passed to obtainStyledAttributes, and each int beside it is an index into the returned
     * TypedArray, meaningful only with the array whose name prefixes it. For example, call
     * a.getDimensionPixelSize(MySeekBar_trackSize, def) after obtainStyledAttributes(attrs,
     * MySeekBar), then recycle the TypedArray. The arrays are the same objects as in R, not
     * copies, so writing into one changes it for every reader.
     */
    public static final class StyleableAttrs {
        public static final int[] Flowlayout = R.styleable.Flowlayout;
        public static final int Flowlayout_android_gravity = R.styleable.Flowlayout_android_gravity;
        public static final int Flowlayout_android_maxLines = R.styleable.Flowlayout_android_maxLines;
        public static final int Flowlayout_horizontalSpace = R.styleable.Flowlayout_horizontalSpace;
        public static final int Flowlayout_verticalSpace = R.styleable.Flowlayout_verticalSpace;
        public static final int[] MySeekBar = R.styleable.MySeekBar;
        public static final int MySeekBar_c_progress = R.styleable.MySeekBar_c_progress;
        public static final int MySeekBar_enabled = R.styleable.MySeekBar_enabled;
        public static final int MySeekBar_max = R.styleable.MySeekBar_max;
        public static final int MySeekBar_readTrackColor = R.styleable.MySeekBar_readTrackColor;
        public static final int MySeekBar_secondProgress = R.styleable.MySeekBar_secondProgress;
        public static final int MySeekBar_secondTrackColor = R.styleable.MySeekBar_secondTrackColor;
        public static final int MySeekBar_thumb = R.styleable.MySeekBar_thumb;
        public static final int MySeekBar_trackColor = R.styleable.MySeekBar_trackColor;
        public static final int MySeekBar_trackSize = R.styleable.MySeekBar_trackSize;
        public static final int[] RippleBackground = R.styleable.RippleBackground;
        public static final int RippleBackground_rb_color = R.styleable.RippleBackground_rb_color;
        public static final int RippleBackground_rb_duration = R.styleable.RippleBackground_rb_duration;
        public static final int RippleBackground_rb_radius = R.styleable.RippleBackground_rb_radius;
        public static final int RippleBackground_rb_rippleAmount = R.styleable.RippleBackground_rb_rippleAmount;
        public static final int RippleBackground_rb_scale = R.styleable.RippleBackground_rb_scale;
        public static final int RippleBackground_rb_strokeWidth = R.styleable.RippleBackground_rb_strokeWidth;
        public static final int RippleBackground_rb_type = R.styleable.RippleBackground_rb_type;
    }
}

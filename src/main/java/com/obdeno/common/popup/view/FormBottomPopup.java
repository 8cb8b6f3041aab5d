/*
 * Provides a bottom sheet with three buttons that report positions 0, 1 and 2 to a
 * ClearSlideListener and then dismiss. It shares the base class's full-screen window,
 * tap-to-dismiss area and 500 px slide-up entry. The layout is inflated during the base
 * constructor, and its buttons are bound right after in this constructor. The button texts and the
 * third button's colour can be changed after construction.
 */
package com.obdeno.common.popup.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.obdeno.common.popup.animation.BasePopupWindow;
import com.obdeno.common.resources.AppResources.IdRes;
import com.obdeno.common.resources.AppResources.LayoutRes;

public class FormBottomPopup extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    private boolean cancelable;

    public FormBottomPopup(Activity activity) {
        super(activity);
        bindViews();
    }

    private void bindViews() {
        if (popupView != null) {
            popupView.findViewById(IdRes.popupSlideFormBottom_1).setOnClickListener(this);
            popupView.findViewById(IdRes.popupSlideFormBottom_2).setOnClickListener(this);
            popupView.findViewById(IdRes.popupSlideFormBottom_3).setOnClickListener(this);
        }
    }

    @Override
    public View createContentView() {
        popupView = LayoutInflater.from(activity).inflate(LayoutRes.popup_from_bottom, null);
        return popupView;
    }

    /**
     * Recolours only the third button. color is a colour resource id that is resolved through the
     * view's resources, not a colour value.
     */
    public void setButtonTextColor(@ColorRes int color){
        TextView v = popupView.findViewById(IdRes.popupSlideFormBottom_3);
        v.setTextColor(v.getResources().getColor(color));
    }

    /**
     * Reuses the clear popup's listener type, but positions here run from 0 to 2.
     */
    private ClearSlidePopup.ClearSlideListener listener;

    public void setListener(ClearSlidePopup.ClearSlideListener listener){
        this.listener = listener;
    }

    /**
     * Sets the labels for positions 0, 1 and 2 in order. The inflated layout must contain all
     * three ids, or findViewById returns null and setText throws.
     */
    public void setButtonTexts(String text1, String text2, String text3){
        TextView textView = popupView.findViewById(IdRes.popupSlideFormBottom_1);
        textView.setText(text1);
        textView = popupView.findViewById(IdRes.popupSlideFormBottom_2);
        textView.setText(text2);
        textView = popupView.findViewById(IdRes.popupSlideFormBottom_3);
        textView.setText(text3);
    }

    public void setCancelable(boolean cancelable){
        this.cancelable = cancelable;
    }

    @Override
    public View getAnimView() {
        return popupView.findViewById(IdRes.popup_anima);
    }

    @Override
    protected Animation createSlideAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View createDismissView() {
        return popupView.findViewById(IdRes.click_to_dismiss);
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to its position. Views with any other id skip the listener but still
        // reach dismiss below.
        if (v.getId() == IdRes.popupSlideFormBottom_1) {
            if (listener!=null){
                listener.onSelect(0);
            }
        } else if (v.getId() == IdRes.popupSlideFormBottom_2){
            if (listener!=null){
                listener.onSelect(1);
            }
        } else if (v.getId() == IdRes.popupSlideFormBottom_3){
            if (listener!=null){
                listener.onSelect(2);
            }
        }
        dismiss();
    }
}

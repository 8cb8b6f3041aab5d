/*
 * Provides a bottom sheet with a clear action and a cancel action that report 0 and 1 to a
 * listener and then dismiss. Tapping the dismiss area only dismisses. The layout is inflated
 * inside the base constructor, so popupView is already set when bindViews runs afterwards.
 */
package com.obdeno.common.popup.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.obdeno.common.popup.animation.BasePopupWindow;
import com.obdeno.common.resources.AppResources.IdRes;
import com.obdeno.common.resources.AppResources.LayoutRes;

public class ClearSlidePopup extends BasePopupWindow implements View.OnClickListener {

    private TextView clearText;
    private TextView cancelText;
    /**
     * Assigned in createContentView during super(). Because this field has no initializer, that
     * value survives into the constructor body.
     */
    private View popupView;
    private ClearSlideListener listener;

    public ClearSlidePopup(Activity activity) {
        super(activity);
        bindViews();
    }

    private void bindViews() {
        if (popupView != null) {
            clearText = popupView.findViewById(IdRes.popupSlideFormBottom_clear);
            cancelText = popupView.findViewById(IdRes.popupSlideFormBottom_cancel);
            clearText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
        }
    }

    @Override
    public View createContentView() {
        popupView = LayoutInflater.from(activity).inflate(LayoutRes.popup_clear_slide, null);
        return popupView;
    }

    public ClearSlideListener getListener() {
        return listener;
    }

    public void setListener(ClearSlideListener listener){
        this.listener = listener;
    }

    /**
     * Works only after construction, because the two text views are bound in bindViews.
     */
    public void setTexts(String clear, String cancel){
        clearText.setText(clear);
        cancelText.setText(cancel);
    }

    @Override
    public View getAnimView() {
        return popupView.findViewById(IdRes.popup_anima);
    }

    @Override
    protected Animation createSlideAnimation() {
        // Slides the sheet up from 500 px below into place over 300 ms.
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View createDismissView() {
        return popupView.findViewById(IdRes.click_to_dismiss);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.popupSlideFormBottom_clear){
            if (listener!=null){
                listener.onSelect(0);
            }
        } else if (v.getId() == IdRes.popupSlideFormBottom_cancel){
            if (listener!=null){
                listener.onSelect(1);
            }
        }
        // Dismisses after every click routed here, even when no listener is set.
        dismiss();
    }

    public interface ClearSlideListener{
        void onSelect(int position);
    }

}

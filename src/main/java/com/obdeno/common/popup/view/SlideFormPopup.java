/*
 * Provides a bottom sheet with three buttons. The first two report positions 0 and 1 to a
 * ButtonClickListener, the third reports nothing, and every click dismisses. Like the other
 * sheets, it inflates its layout during the base constructor and binds the buttons afterwards. It
 * slides in from 500 px below over 300 ms.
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

public class SlideFormPopup extends BasePopupWindow implements View.OnClickListener {

    private View popupView;

    public SlideFormPopup(Activity activity) {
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
        popupView = LayoutInflater.from(activity).inflate(LayoutRes.popup_slide_from_bottom, null);
        return popupView;
    }

    /**
     * May stay null, in which case onClick only dismisses.
     */
    private ButtonClickListener listener;

    public void setListener(ButtonClickListener listener){
        this.listener = listener;
    }

    /**
     * Sets the labels of the three buttons in order. The layout must contain all three ids, or the
     * lookup returns null and setText throws.
     */
    public void setButtonTexts(String text1, String text2, String text3){
        TextView textView = popupView.findViewById(IdRes.popupSlideFormBottom_1);
        textView.setText(text1);
        textView = popupView.findViewById(IdRes.popupSlideFormBottom_2);
        textView.setText(text2);
        textView = popupView.findViewById(IdRes.popupSlideFormBottom_3);
        textView.setText(text3);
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

    /**
     * Lets callers restyle the first two buttons; each call looks the view up again in the
     * inflated layout.
     */
    public TextView getButton1() {
        return popupView.findViewById(IdRes.popupSlideFormBottom_1);
    }
    public TextView getButton2() {
        return popupView.findViewById(IdRes.popupSlideFormBottom_2);
    }

    @Override
    public void onClick(View v) {
        // Positions are reported only for the first two buttons, and only when a listener is set.
        if (v.getId() == IdRes.popupSlideFormBottom_1) {
            if (listener!=null){
                listener.onButtonClick(0);
            }
        } else if (v.getId() == IdRes.popupSlideFormBottom_2){
            if (listener!=null){
                listener.onButtonClick(1);
            }
        } else if (v.getId() == IdRes.popupSlideFormBottom_3){
            // the third button only dismisses the popup
        }
        // Runs for every click this listener receives, whichever branch matched.
        dismiss();
    }

    public interface ButtonClickListener{
        void onButtonClick(int position);
    }

}

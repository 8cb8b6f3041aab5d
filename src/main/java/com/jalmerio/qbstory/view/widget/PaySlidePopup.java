/*
 * Slides up a three-button bottom sheet and forwards the choice to a PayOptionListener. The
 * constructor wires the three buttons, setButtonTexts relabels them, and onClick maps the first
 * two buttons to option indices 0 and 1, then dismisses the popup whichever button was tapped.
 */
package com.jalmerio.qbstory.view.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.obdeno.common.popup.animation.BasePopupWindow;
import com.jalmerio.story.R;

public class PaySlidePopup extends BasePopupWindow implements View.OnClickListener {

    private View rootView;

    private PayOptionListener listener;

    public PaySlidePopup(Activity activity) {
        super(activity);
        initViews();
    }

    /**
     * Runs only if the content view already exists; otherwise no button gets a click listener and
     * taps do nothing.
     */
    private void initViews() {
        if (rootView != null) {
            rootView.findViewById(R.id.popupSlideFormBottom_1).setOnClickListener(this);
            rootView.findViewById(R.id.popupSlideFormBottom_2).setOnClickListener(this);
            rootView.findViewById(R.id.popupSlideFormBottom_3).setOnClickListener(this);
        }
    }

    @Override
    public View createContentView() {
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.popup_slide_pay_bottom, null);
        return rootView;
    }

    public void setListener(PayOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Uses rootView directly, so it must be called after the content view has been created.
     */
    public void setButtonTexts(String text1, String text2, String text3) {
        ((TextView) rootView.findViewById(R.id.popupSlideFormBottom_1)).setText(text1);
        ((TextView) rootView.findViewById(R.id.popupSlideFormBottom_2)).setText(text2);
        ((TextView) rootView.findViewById(R.id.popupSlideFormBottom_3)).setText(text3);
    }

    @Override
    public View getAnimView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createSlideAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View createDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * The listener runs before dismiss, while the popup is still showing. The third button reports
     * nothing, a null listener is skipped, and in every case the popup closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupSlideFormBottom_1:
                if (listener != null)
                    listener.onOptionSelected(0);
                break;
            case R.id.popupSlideFormBottom_2:
                if (listener != null)
                    listener.onOptionSelected(1);
                break;
            case R.id.popupSlideFormBottom_3:

                break;
        }
        this.dismiss();
    }


    /**
     * position is 0 for the first button and 1 for the second.
     */
    public interface PayOptionListener {
        void onOptionSelected(int position);
    }

}

/*
 * Shows a bottom popup with a title row and two menu rows, built on BasePopup. getPopupView
 * inflates the layout into popupView, and every lookup method reads that view afterwards. The
 * constructor wires clicks for the two menu rows once popupView exists, and initTitleData fills in
 * the texts. A tap on either menu row closes the popup, and only the first menu row reports to the
 * listener.
 */
package com.obdeno.story.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.jalmerio.story.R;

import com.obdeno.common.popup.base.BasePopup;

public class SlideDelCommentBottomPopup extends BasePopup implements View.OnClickListener {

    private SlideMenuBottomPopupListener slideMenuBottomPopupListener;
    /**
     * Declared without an initializer, so a value assigned to it while super(context) runs is kept
     * and is not reset after the superclass constructor returns.
     */
    private View popupView;

    public SlideDelCommentBottomPopup(Activity context) {
        super(context);
        bindEvent();
    }

    /**
     * 事件处理
     */
    private void bindEvent() {
        // Listeners are attached only if popupView was already inflated when the constructor
        // reaches this call; otherwise menu taps do nothing. The title row never gets a listener.
        if (popupView != null) {
            popupView.findViewById(R.id.popupSlideFormBottom_2).setOnClickListener(this);
            popupView.findViewById(R.id.popupSlideFormBottom_3).setOnClickListener(this);
        }
    }


    @Override
    public View getAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View getPopupView() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_slide_comment_bottom, null);
        return popupView;
    }

    @Override
    protected Animation getShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }


    /**
     * Like the other getters, this needs popupView to be inflated first, or the lookup fails on
     * null.
     */
    public TextView getTitleTv() {
        return (TextView) popupView.findViewById(R.id.popupSlideFormBottom_1);
    }


    public TextView getTitleTv2() {
        return (TextView) popupView.findViewById(R.id.popupSlideFormBottom_2);
    }


    public TextView getTitleTv3() {
        return (TextView) popupView.findViewById(R.id.popupSlideFormBottom_3);
    }

    /**
     * The title row is also recolored gray, while the two menu rows keep the colors from the
     * layout.
     */
    public void initTitleData(String title, String menu1Title, String menu2Title) {
        ((TextView) popupView.findViewById(R.id.popupSlideFormBottom_1)).setText(title);
        TextView tv = (TextView) popupView.findViewById(R.id.popupSlideFormBottom_1);
        tv.setTextColor(mContext.getResources().getColor(R.color.gray));
        ((TextView) popupView.findViewById(R.id.popupSlideFormBottom_2)).setText(menu1Title);
        ((TextView) popupView.findViewById(R.id.popupSlideFormBottom_3)).setText(menu2Title);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popupSlideFormBottom_1) {

        } else if (v.getId() == R.id.popupSlideFormBottom_2) {
            // The first menu row reports position 1. A null listener is skipped, and the popup
            // still closes below.
            if (slideMenuBottomPopupListener != null) slideMenuBottomPopupListener.onClickMenu(1);
        } else if (v.getId() == R.id.popupSlideFormBottom_3) {

        }
        dismiss();
    }

    public void setSlideMenuBottomPopupListener(SlideMenuBottomPopupListener slideMenuBottomPopupListener) {
        this.slideMenuBottomPopupListener = slideMenuBottomPopupListener;
    }

    public interface SlideMenuBottomPopupListener {
        public void onClickMenu(int position);
    }

}

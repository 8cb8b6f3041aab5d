/*
 * Shows a bottom sheet with two text rows inflated from popup_slide_pay_bottom, and turns a tap on
 * a row into a dismissal plus, for the first row, a listener callback. getPopupView inflates the
 * layout into popupView, and every other method reads that field. bindEvent runs from the
 * constructor after super and wires the rows only if popupView is already set by then. The title
 * accessors and initTitleData need popupView to exist, so call them after construction.
 */
package com.obdeno.story.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.jalmerio.story.R;

import com.obdeno.common.popup.base.BasePopup;

/**
 * 支付方式
 */
public class SlidePayBottomPopup extends BasePopup implements View.OnClickListener {

	private View popupView;
	
	private SlideMenuBottomPopupListener slideMenuBottomPopupListener;

	public SlidePayBottomPopup(Activity context) {
		super(context);
		bindEvent();
	}
		
	/**
	 * If popupView is still null here, no click listener is attached and taps on the rows do
	 * nothing.
	 */
	private void bindEvent(){
		if (popupView != null){
			popupView.findViewById(R.id.popupSlideFormBottom_1).setOnClickListener(this);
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
		// Each call inflates a new view with no parent and replaces the field, so any views looked
		// up earlier belong to the previous inflation.
		popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_slide_pay_bottom, null);
		return popupView;
	}

	@Override
	protected Animation getShowAnimation() {
		return getTranslateAnimation(500, 0, 300);
	}
	
	public TextView getTitleTv(){
		return (TextView)popupView.findViewById(R.id.popupSlideFormBottom_1);
	}
	
	public TextView getTitleTv3(){
		return (TextView)popupView.findViewById(R.id.popupSlideFormBottom_3);
	}
	
	public void initTitleData(String one,String three){
		((TextView)popupView.findViewById(R.id.popupSlideFormBottom_1)).setText(one);
		((TextView)popupView.findViewById(R.id.popupSlideFormBottom_3)).setText(three);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.popupSlideFormBottom_1){
			if (slideMenuBottomPopupListener != null)
				slideMenuBottomPopupListener.onClickMenu(0);
		} else if (v.getId() == R.id.popupSlideFormBottom_3){
		}
		dismiss();
	}
	
	public void setSlideMenuBottomPopupListener(SlideMenuBottomPopupListener slideMenuBottomPopupListener) {
		this.slideMenuBottomPopupListener = slideMenuBottomPopupListener;
	}

	public interface SlideMenuBottomPopupListener {

		void onClickMenu(int index);

	}
	
}

/*
 * Presents a bottom sheet for a recording with three actions: record again, cancel the recording,
 * or just close. getPopupView inflates popup_record_slide into popupView. bindEvent, called from
 * the constructor, looks up the three TextViews, keeps them in fields and makes this class their
 * click handler. initTitleData then sets their texts, and onClick maps each tap to one listener
 * method.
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
 * 录音上滑操作
 *
 */
public class SlideRecordBottomPopup extends BasePopup implements View.OnClickListener {

	private View popupView;
	
	private SlideMenuBottomPopupListener slideMenuBottomPopupListener;
	
	private TextView tvRecordAgain;
	
	private TextView tvCancel;
	
	private TextView tvCancelRecord;
	
	
	public SlideRecordBottomPopup(Activity context) {
		super(context);
		bindEvent();
	}
		
	private void bindEvent(){
		// Runs only if getPopupView has already filled popupView; otherwise the three TextView
		// fields stay null and initTitleData would throw a NullPointerException.
		if (popupView != null){
			tvRecordAgain = ((TextView) popupView.findViewById(R.id.tvRecordAgain));
			tvCancel = ((TextView) popupView.findViewById(R.id.tvCancel));
			tvCancelRecord = ((TextView) popupView.findViewById(R.id.tvCancelRecord));
			
			tvRecordAgain.setOnClickListener(this);
			tvCancel.setOnClickListener(this);
			tvCancelRecord.setOnClickListener(this);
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
		popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_record_slide, null);
		return popupView;
	}
	
	@Override
	protected Animation getShowAnimation() {
		return getTranslateAnimation(500, 0, 300);
	}
	
	
	public void initTitleData(String again,String cancelRecord,String cancel){
		tvRecordAgain.setText(again);
		tvCancelRecord.setText(cancelRecord);
		tvCancel.setText(cancel);
	}
	
	@Override
	public void onClick(View v) {
		// Dismissal comes before the switch, so every tap starts closing the popup whether or not
		// a listener is set or the id matches a case.
		dismiss();
		switch(v.getId()){
		case R.id.tvRecordAgain:
			if (slideMenuBottomPopupListener != null)
				slideMenuBottomPopupListener.onClickRecordAgain();
			break;
		case R.id.tvCancelRecord:
			if (slideMenuBottomPopupListener != null)
				slideMenuBottomPopupListener.onClickCancleRecord();
			break;
		case R.id.tvCancel:
			if (slideMenuBottomPopupListener != null)
				slideMenuBottomPopupListener.onClickCancle();
			break;
		}
	}
	
	/**
	 * Passing null turns the callbacks off, but taps still dismiss the popup.
	 */
	public void setSlideMenuBottomPopupListener(SlideMenuBottomPopupListener slideMenuBottomPopupListener) {
		this.slideMenuBottomPopupListener = slideMenuBottomPopupListener;
	}

	public interface SlideMenuBottomPopupListener {

		/**
		 * 重新录制
		 */
		void onClickRecordAgain();

		/**
		 * 取消录制
		 */
		void onClickCancleRecord();

		/**
		 * 取消
		 */
		void onClickCancle();

	}
	
}

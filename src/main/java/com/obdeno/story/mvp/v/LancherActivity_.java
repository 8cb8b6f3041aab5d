/*
 * Supplies the layout and view binding for LancherActivity. onCreate runs the parent's onCreate
 * and then sets the layout. Each setContentView notifies onViewChanged, which finds the ad image
 * and the skip label, routes their clicks to click and calls initToolbar.
 */
package com.obdeno.story.mvp.v;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdeno.common.frescolib.FrescoPlusView;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class LancherActivity_ extends LancherActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This notifier is installed only while init_ and the parent onCreate run, and then the
		// previous one is restored. The layout is set afterwards, so the views are bound only
		// after LancherActivity.onCreate has finished.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.lancher_activity);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only below Eclair does the first press of the back key call onBackPressed here; the
		// event goes on to the parent in every case.
		if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A later setContentView call would rebind these fields and run initToolbar again, with a
		// new presenter and load.
		adImageView = (FrescoPlusView) hasViews.findViewById(R.id.lancherImgFPV);
		promptTextView = (TextView) hasViews.findViewById(R.id.lancherPromptTv);
		if (promptTextView != null) {
			promptTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LancherActivity_.this.click(view);
				}
			});
		}
		if (adImageView != null) {
			adImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LancherActivity_.this.click(view);
				}
			});
		}
		initToolbar();
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

}

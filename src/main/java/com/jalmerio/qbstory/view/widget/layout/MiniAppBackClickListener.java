/*
 * Finishes the stored activity on click; bindMiniAppShare in the toolbar item attaches it to the
 * back button.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.view.View;

import com.jalmerio.qbstory.base.view.activity.BaseActivity;

final class MiniAppBackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	MiniAppBackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}

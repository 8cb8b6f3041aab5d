/*
 * Closes the given activity when the attached view is clicked; bindShare in the toolbar item sets
 * it on the back button.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.view.View;

import com.jalmerio.qbstory.base.view.activity.BaseActivity;

final class BackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}

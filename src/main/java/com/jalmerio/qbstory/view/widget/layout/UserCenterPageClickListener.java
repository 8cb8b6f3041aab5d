/*
 * Behaves the same as UserCenterClickListener, so a click starts AudioPlayerActivity from the
 * stored activity; bindMiniAppShare attaches this one to the user-center image instead.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.app.Activity;
import android.view.View;

import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity;

final class UserCenterPageClickListener implements View.OnClickListener {
	final BaseActivity activity;

	UserCenterPageClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AudioPlayerActivity.Companion.start((Activity) this.activity);
	}
}

/*
 * Opens the audio player screen through AudioPlayerActivity.Companion.start when clicked, using
 * the activity captured at construction; bindShare attaches it to the user-center image.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.app.Activity;
import android.view.View;

import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity;

final class UserCenterClickListener implements View.OnClickListener {
	final BaseActivity activity;

	UserCenterClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AudioPlayerActivity.Companion.start((Activity) this.activity);
	}
}

/*
 * On click, builds a share text from the configured album-details template and passes it, with a
 * fixed image, a fixed title string and the stored page and h5 values, to
 * SharePresenter.shareMiniProgram.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.view.View;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.presenter.SharePresenter;
import com.jalmerio.story.R;

final class MiniAppShareClickListener implements View.OnClickListener {
	final BaseActivity activity;
	final String title;
	final String miniAppPage;
	final String h5;

	MiniAppShareClickListener(BaseActivity activity, String title, String miniAppPage, String h5) {
		this.activity = activity;
		this.title = title;
		this.miniAppPage = miniAppPage;
		this.h5 = h5;
	}

	@Override
	public final void onClick(View view) {
		SharePresenter shareHelper = new SharePresenter();
		Context context = this.activity;
		int imageRes = R.mipmap.fenxiang_mianfeiting3x;
		String shareTitle = "\u5206\u4eab\u514d\u8d39\u4e13\u8f91\u4e5f\u80fd\u8d5a\u94b1";
		String appFreeAlbum = Constant.getShareTxt().getAppFreeAlbum();
		String albumDetails = Constant.getShareTxt().getAlbumDetails();
		// The template is filled in two passes: every {UserNick} becomes the current nickname
		// here, then every {AlbumTitle} becomes the toolbar title below; for example "{UserNick}
		// shares {AlbumTitle}" with nick kid01 and title Bedtime gives "kid01 shares Bedtime".
		String shareText = albumDetails.replace("{UserNick}", UserInfoModel.getUserNick());
		shareHelper.shareMiniProgram(context, imageRes, shareTitle, appFreeAlbum, shareText.replace("{AlbumTitle}", this.title), this.miniAppPage, this.h5);
	}
}

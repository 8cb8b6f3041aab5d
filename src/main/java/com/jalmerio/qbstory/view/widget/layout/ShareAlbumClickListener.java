/*
 * On click, fills the album-details share template with the current nickname and the album's
 * title, then hands the album and the finished text to SharePresenter.shareAlbum.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.view.View;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.data.AlbumInfo;
import com.jalmerio.qbstory.presenter.SharePresenter;

final class ShareAlbumClickListener implements View.OnClickListener {
	final BaseActivity activity;
	final AlbumInfo albumInfo;
	final String miniAppShare;

	ShareAlbumClickListener(BaseActivity activity, AlbumInfo albumInfo, String miniAppShare) {
		this.activity = activity;
		this.albumInfo = albumInfo;
		this.miniAppShare = miniAppShare;
	}

	@Override
	public final void onClick(View view) {
		SharePresenter shareHelper = new SharePresenter();
		Context context = this.activity;
		AlbumInfo info = this.albumInfo;
		String albumDetails = Constant.getShareTxt().getAlbumDetails();
		String shareText = albumDetails.replace("{UserNick}", UserInfoModel.getUserNick());
		// A null album or a null title both give an empty string, so the {AlbumTitle} placeholder
		// is removed rather than left in the text; the album itself is still passed on even when
		// null.
		String albumTitle;
		if(info != null) {
			albumTitle = info.getTitle();
			if(albumTitle == null) {
				albumTitle = "";
			}
		} else {
			albumTitle = "";
		}

		shareHelper.shareAlbum(context, info, shareText.replace("{AlbumTitle}", albumTitle), this.miniAppShare);
	}
}

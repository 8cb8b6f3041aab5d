package com.obdeno.story.mvp.v;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;
import android.view.MenuItem;

import com.obdeno.story.LoginHelper;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Menu click listener for the album screen; every branch returns true, so each click counts as
 * consumed.
 */
class SpecialActivity$6 implements OnMenuItemClickListener {
    final SpecialActivity activity;

    SpecialActivity$6(SpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Until the album detail and its info are loaded, every menu click is swallowed with no
        // action.
        if ((this.activity.albumDetail == null) || (this.activity.albumDetail.getAlbumInfo() == null)) {
            return true;
        }
        switch (item.getItemId()) {
            default:
                return true;
            case R.id.action_collect: {
                if (LoginHelper.isLogin()) {
                    // The collect item toggles: a favorite flag of 1 cancels the collection, any
                    // other value collects.
                    if (this.activity.albumDetail.getAlbumInfo().getIsFavorite() == 1) {
                        this.activity.collectAdapter.cancelCollect("" + this.activity.albumId);
                        return true;
                    }
                    this.activity.collectAdapter.collect("" + this.activity.albumId);
                    return true;
                }
                // A logged-out user is sent to login instead, with no collect call.
                LoginActivity.startDefault(this.activity);
                return true;
            }
            case R.id.action_share:
                MobclickAgent.onEvent(this.activity, "Story_Share_Click");

                this.activity.share();
                return true;
        }
    }
}

/*
 * Routes a popup menu choice to the owning SetMyInfoActivity: index 0 asks for camera permission,
 * index 1 opens the image picker, and any other index does nothing.
 */
package com.obdeno.story.mvp.v;

import com.obdeno.common.popup.view.OnPopupItemClickListener;

class AvatarPickListener implements OnPopupItemClickListener {

    private final SetMyInfoActivity activity;

    AvatarPickListener(final SetMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int i) {
        switch (i) {
            case 0:
                activity.requestCameraPermission();
                break;
            case 1:
                activity.pickImage();
                break;
        }
    }
}

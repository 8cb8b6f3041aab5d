/*
 * Profile editing screen built on the camera/album picker. Clicks open the avatar menu or the
 * password, nickname or baby screens. The avatar menu asks for camera or storage permission and,
 * once granted, calls takePhoto or pickImage. The cropped result arrives in onImagePicked, is
 * shown at once and uploaded through ProfilePresenter, which reports through showUploading,
 * hideUploading and onAvatarUploaded. The activity registers with EventBus in onStart and
 * unregisters in onDestroy, refreshing the name and avatar from UserSession on each
 * StoryChangedEvent.
 */
package com.obdeno.story.mvp.v;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.frescolib.FrescoPlusView;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.event.DataRefreshEvent;
import com.obdeno.story.event.StoryChangedEvent;
import com.obdeno.story.mvp.presenter.ProfilePresenter;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.bean.UploadAvatarReturn;
import com.obdeno.story.mvp.v.base.PermissionCallback;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

import java.io.File;

/**
 * 个人资料页面
 */
public class EditProfileActivity extends CameraAlbumActivity implements AvatarUploadView {

    FrescoPlusView avatarView;
    TextView nameText;
    TextView passwordStatusText;
    TextView phoneText;
    RelativeLayout userNameLayout;
    RelativeLayout passwordLayout;
    View  babyLayout;
    ProfilePresenter presenter;

    public void clickListener(View v) {
        switch (v.getId()) {
            case R.id.rlUserImg:
                MenuPopupWindow sharePop = new MenuPopupWindow(this);
                // Menu positions 0, 1 and 2 follow the order given here: camera, album and cancel.
                sharePop.setItems("拍照", "选择图片", "取消");
                sharePop.setOnItemClickListener(new OnPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                requestCameraPermission();
                                break;
                            case 1:
                                requestAlbumPermission();
                                break;
                            case 2:
                                break;
                        }
                    }
                });
                sharePop.showPopupWindow();
                break;
            case R.id.rl_pwd:
                SetPwdActivity.launch(this, UserSession.getPwdMode());
                break;
            case R.id.rlUserName:
                ChangeNameActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                break;
            case R.id.addBabyRl:
                MyBabyActivity_.createBuilder(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                break;
        }
    }

    /**
     * Writes to phoneText and, through refreshProfile, to avatarView and nameText, so those fields
     * must already be bound. The presenter is created here, before any upload can start.
     */
    public void initProfileViews() {
        setTitle("编辑资料");
        phoneText.setText("手机号:" + UserSession.getPhone());
        presenter = new ProfilePresenter(this);
        refreshProfile();

    }

    @Override
    public void showUploading() {
        showProgressDialog("上传中·····");
    }

    @Override
    public void hideUploading() {
        dismissProgressDialog();
    }

    @Override
    public void onAvatarUploaded(UploadAvatarReturn uar) {
        // After a successful upload with a non-empty avatar URL, a sticky DataRefreshEvent is
        // posted. Otherwise the view goes back from the locally picked image to the session
        // avatar.
        if (uar != null && CollectionUtils.isNotEmpty(uar.getAvatarUrl())) {
            EventBus.getDefault().postSticky(new DataRefreshEvent());
        } else {
            avatarView.showImageOnly(UserSession.getAvatarUri(), true);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onStart. onStart checks isRegistered because it runs
        // again each time the activity returns to the foreground without onDestroy in between.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    final void requestCameraPermission() {
        // Both permission requests use request code 100 and an empty message argument; a denial
        // shows that permission's own error text.
        requestPermission(this, Constant.PERMISSONURL.CAMERA.value, "", 100, new PermissionCallback() {
            @Override
            public void onGranted() {
                takePhoto();
            }

            @Override
            public void onDenied() {
                ToastUtil.showToast(Constant.PERMISSONURL.CAMERA.errorMsg);
            }
        });
    }

    final void requestAlbumPermission() {
        requestPermission(this, Constant.PERMISSONURL.EXTRA_STORY.value, "", 100, new PermissionCallback() {
            @Override
            public void onGranted() {
                pickImage();
            }

            @Override
            public void onDenied() {
                ToastUtil.showToast(Constant.PERMISSONURL.EXTRA_STORY.errorMsg);
            }
        });
    }

    @Override
    public void onImagePicked(String imagePath) {
        // Shows the cropped file locally before the upload finishes, so the new avatar appears at
        // once.
        avatarView.showImageOnly(Uri.fromFile(new File(imagePath)), true);
        presenter.updateAvatar(imagePath);
    }

    /**
     * Called by EventBus for each StoryChangedEvent posted while this activity is registered.
     */
    public void onEvent(StoryChangedEvent event) {
        refreshProfile();
    }

    private void refreshProfile() {
        avatarView.showImageOnly(UserSession.getAvatarUri(), true);
        nameText.setText(UserSession.getNickname());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Password mode 1 selects the have-password text; any other value selects the not-set
        // text. Checking in onResume updates the text after returning from the password screen.
        if (1 == UserSession.getPwdMode()) {
            passwordStatusText.setText(getString(R.string.etHavePwd));
        } else {
            passwordStatusText.setText(getString(R.string.etNotPwd));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}

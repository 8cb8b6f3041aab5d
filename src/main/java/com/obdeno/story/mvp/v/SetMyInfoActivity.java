/*
 * Edits the session user's nickname and avatar. SetMyInfoActivity_ binds the views and calls
 * initToolbar, which fills them from UserSession and creates the presenter. clickFinish either
 * validates a nickname before sending it or opens a photo menu handled by AvatarPickListener, and
 * a picked image arrives in onImagePicked for upload. The presenter answers through the callbacks
 * below.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.MessageUtil;
import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.story.Navigator;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.event.DataRefreshEvent;
import com.obdeno.story.mvp.presenter.MyInfoPresenter;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.bean.UploadAvatarReturn;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;

import java.io.File;

public class SetMyInfoActivity extends CameraAlbumActivity implements SetMyInfoView {

    EditText nameInput;
    ImageView clearButton;
    FrescoPlusView avatarView;
    Button submitButton;
    String nickname;
    MyInfoPresenter presenter;

    /**
     * Starts the subclass rather than this class, since only SetMyInfoActivity_ binds the views.
     */
    public static void launch(Context context) {
        Navigator.startActivity(context, SetMyInfoActivity_.class, false, null);
    }

    public void clickFinish(View view) {
        switch (view.getId()) {
            case R.id.delete_img:
                // Clearing fires NicknameWatcher, which hides this button and disables submit.
                nameInput.setText("");
                break;
            case R.id.setMyInfoSubmitBtn:
                nickname = nameInput.getText().toString().trim();
                // Two checks run before the presenter is called: CollectionUtils.isNotEmpty must
                // hold for the trimmed nickname, and its length must be 2 to 12 UTF-16 units. For
                // example, a 13-character name only shows a toast.
                if (!CollectionUtils.isNotEmpty(nickname)) {
                    MessageUtil.showToast("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a!");
                } else if (nickname.length() < 2 || nickname.length() > 12) {
                    MessageUtil.showToast("\u6635\u79f0\u7684\u957f\u5ea6\u4e3a2-12\u4e2a\u5b57!");
                } else {
                    presenter.updateNickname(nickname);
                }
                break;
            case R.id.setMyInfoIcon:
                // AvatarPickListener acts on item indices 0 and 1; the third item, index 2,
                // matches no case there.
                MenuPopupWindow popup = new MenuPopupWindow(this);
                popup.setItems("\u62cd\u7167", "\u9009\u62e9\u56fe\u7247", "\u53d6\u6d88");
                popup.setOnPopupItemClickListener(new AvatarPickListener(this));
                popup.showPopupWindow();
                break;
        }
    }

    public void initToolbar() {
        setTitle(R.string.setMyInfo);

        if (TextUtils.isEmpty(UserSession.getAvatarUrl())) {
            avatarView.showImageOnly(R.mipmap.default_avatar);
        } else {
            avatarView.showImageOnly(Uri.parse(UserSession.getAvatarUrl()), true);
        }

        nameInput.setText(UserSession.getNickname());
        nameInput.setSelection(UserSession.getNickname().length());

        // Created here, so clickFinish and the upload path depend on initToolbar having run first.
        presenter = new MyInfoPresenter(this);

        nameInput.addTextChangedListener(new NicknameWatcher(this));
    }

    final void requestCameraPermission() {
        requestPermission(this, Constant.PERMISSONURL.CAMERA.value, "", 100, new CameraPermissionCallback(this));
    }

    @Override
    public void onImagePicked(final String filePath) {
        // Shows the local file at once, before the upload finishes; onAvatarUploaded restores the
        // saved avatar if no URL comes back.
        avatarView.showImageOnly(Uri.fromFile(new File(filePath)), true);
        presenter.uploadAvatar(filePath);
    }

    @Override
    public void onNicknameChanged() {
        finish();
    }

    @Override
    public void showUploadProgress() {
        showProgress("\u4e0a\u4f20\u4e2d\u00b7\u00b7\u00b7\u00b7\u00b7");
    }

    @Override
    public void hideUploadProgress() {
        closeProgress();
    }

    @Override
    public void onAvatarUploaded(final UploadAvatarReturn ret) {
        // Only a reply carrying a URL counts as success: a sticky DataRefreshEvent is posted and
        // the session's avatar URL is replaced.
        if (ret != null && ret.getAvatarUrl() != null) {
            EventBus.getDefault().postSticky(new DataRefreshEvent());
            UserSession.setAvatarUrl(ret.getAvatarUrl());
        } else {
            avatarView.showImageOnly(Uri.parse(UserSession.getAvatarUrl()), true); // upload failed, fall back to the saved avatar
        }
    }
}

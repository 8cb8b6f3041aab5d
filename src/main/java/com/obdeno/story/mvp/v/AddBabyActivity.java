/*
 * Collects a new child's name, gender, birthday, relation and avatar, and submits them through
 * `AddBabyPresenter`. The view getters expose the form state through the `AddBabyView` interface,
 * and the presenter reports back through the callback methods. The `submitting` flag blocks repeat
 * taps on the right title. It is set before validation and cleared on a validation failure, on
 * success or on a submit error. `initToolbar` dereferences every view field, so it must run only
 * after the views are bound. Gender is coded "1" for boy and "0" for girl. Relation is coded "1"
 * for the mother option and "2" for the parent option.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.MessageUtil;
import com.obdeno.common.util.ServiceChecker;
import com.obdeno.common.frescolib.FrescoPlusView;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.event.BabyAddedEvent;
import com.obdeno.story.mvp.presenter.AddBabyPresenter;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.bean.BabyUploadAvatarReturn;
import com.obdeno.story.mvp.v.base.PermissionCallback;
import com.jalmerio.story.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

public class AddBabyActivity extends CameraAlbumActivity implements AddBabyView {

    AddBabyPresenter presenter;

    FrescoPlusView avatarView;

    TextView motherText;

    TextView parentText;


    TextView birthText;


    TextView boyText;

    TextView girlText;

    EditText nameEdit;

    String tag = "AddBabyActivity";

    /**
     * Stays "0" until an avatar upload succeeds, then becomes "1". The presenter can also
     * overwrite it through `setAvatarStatus`.
     */
    private String avatarStatus = "0";


   /**
    * Null until `initToolbar` picks a default, and `updateRelationViews` calls `equals` on it, so
    * the rendering must not run earlier.
    */
   String relation;
    /**
     * Starts as the current time and is used as the date picker's initial date. After each pick it
     * holds the chosen date.
     */
    Date birthDate = new Date();


    /**
     * Defaults to "1", which `updateGenderViews` renders as boy selected.
     */
    String gender = "1";

    boolean submitting = false;

    /**
     * Attached to both the name field and the birthday text, so typing a name or picking a date
     * re-evaluates the right title's colour.
     */
    TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check uses the untrimmed text, so a name of only spaces turns the title accent.
            // `validateInput` still rejects it, because `getName` trims it to empty.
            if (nameEdit.getText().toString().length() >= 1 && birthText.getText().toString().length() >= 1) {
                setRightTitle("完成", getResources().getColor(R.color.colorAccent));
            } else {
                setRightTitle("完成", getResources().getColor(R.color.common_black));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

	/**
	 * Any gender other than "1" is drawn as girl selected. The drawable and text colour of both
	 * options are swapped together.
	 */
	final void updateGenderViews() {
        Drawable boy, girl;
        if (gender.equals("1")) {
            boy = getResources().getDrawable(R.mipmap.ic_boy);
            girl = getResources().getDrawable(R.mipmap.unselected_girl);
            boyText.setTextColor(getResources().getColor(R.color.common_black));
            girlText.setTextColor(getResources().getColor(R.color.hint));
        } else {
            boy = getResources().getDrawable(R.mipmap.unselected_boy);
            girl = getResources().getDrawable(R.mipmap.ic_girl);
            girlText.setTextColor(getResources().getColor(R.color.common_black));
            boyText.setTextColor(getResources().getColor(R.color.hint));
        }
        // `setCompoundDrawables` uses the drawable's existing bounds, so without `setBounds` the
        // icon would have zero size and not appear.
        boy.setBounds(0, 0, boy.getMinimumWidth(), boy.getMinimumHeight());
        boyText.setCompoundDrawables(boy, null, null, null);
        girl.setBounds(0, 0, girl.getMinimumWidth(), girl.getMinimumHeight());
        girlText.setCompoundDrawables(girl, null, null, null);
    }

    final void updateRelationViews() {
        Drawable parent, mother;
        // Relation "1" highlights the mother option, and any other value highlights the parent
        // option.
        if (relation.equals("1")) {
            parent = getResources().getDrawable(R.mipmap.addbaby_unselected);
            mother = getResources().getDrawable(R.mipmap.choose);
            parentText.setTextColor(getResources().getColor(R.color.hint));
            motherText.setTextColor(getResources().getColor(R.color.common_black));
        } else {
            parent = getResources().getDrawable(R.mipmap.choose);
            mother = getResources().getDrawable(R.mipmap.addbaby_unselected);
            parentText.setTextColor(getResources().getColor(R.color.common_black));
            motherText.setTextColor(getResources().getColor(R.color.hint));
        }
        parent.setBounds(0, 0, parent.getMinimumWidth(), parent.getMinimumHeight());
        parentText.setCompoundDrawables(parent, null, null, null);
        mother.setBounds(0, 0, mother.getMinimumWidth(), mother.getMinimumHeight());
        motherText.setCompoundDrawables(mother, null, null, null);
    }


    /**
     * The checks run in a fixed order and stop at the first empty field, so only one prompt shows.
     * Each failure clears `submitting` so the user can tap the title again.
     */
    final boolean validateInput() {
        boolean valid = true;
        if (CollectionUtils.isEmpty(getName())) {
            MessageUtil.show("请填写名字");
            valid = false;
            submitting = false;
        } else if (CollectionUtils.isEmpty(getGender())) {
            MessageUtil.show("请选择性别");
            valid = false;
            submitting = false;
        } else if (CollectionUtils.isEmpty(getBirthday())) {
            MessageUtil.show("请选择生日");
            valid = false;
            submitting = false;
        } else if (CollectionUtils.isEmpty(getRelation())) {
            MessageUtil.show("请选择关系");
            valid = false;
            submitting = false;
        }
        return valid;
    }


    final void requestCamera() {
        // The request code is 100. Permission granted opens the camera capture, and denial shows
        // the permission's error message.
        requestPermission(AddBabyActivity.this, Constant.PERMISSONURL.CAMERA.value, "", 100, new PermissionCallback() {
            @Override
            public void onGranted() {
                takePhoto();
            }

            @Override
            public void onDenied() {
                ToastUtil.show(Constant.PERMISSONURL.CAMERA.errorMsg);
            }
        });
    }


    @Override
    public void onSaveSuccess(int requestType) {
        setResult(Activity.RESULT_OK);
        submitting = false;
        // Posts `BabyAddedEvent` on the default `EventBus` before finishing, so subscribers
        // elsewhere can react to the new child.
        EventBus.getDefault().post(new BabyAddedEvent());
        finish();
    }

    @Override
    public void onAvatarUploaded(BabyUploadAvatarReturn uploadAvatarReturn) {
        avatarStatus = "1";
        avatarView.showImageOnly(uploadAvatarReturn.getAvatarUrl(), true);
    }

    @Override
    public void onImagePicked(String imgUrl) {
        // The uploaded image reaches the screen only through `onAvatarUploaded`, which also flips
        // `avatarStatus` to "1".
        presenter.uploadAvatar("0", imgUrl);
    }

    @Override
    public void onSubmitError(String status, String msg) {
        submitting = false;
    }

    @Override
    public void setAvatarStatus(String status) {
        avatarStatus = status;
    }

    @Override
    public void bindKeyListener(String msg) {
        // While `submitting` is true, a first back press (repeat count 0) is consumed and shows a
        // message, so back cannot dismiss the progress dialog mid-upload. Other keys and repeated
        // presses return false and get default handling.
        showProgressDialog(msg).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && submitting) {
                    MessageUtil.show("正在上传小孩数据!");
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
        });
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    public void initToolbar() {
        // The presenter is created here rather than in a constructor, so it exists only once the
        // views are bound.
        presenter = new AddBabyPresenter(this);
        setTitle("添加小孩");
        setRightTitle("完成");
        getmRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `submitting` is set before validation, so a second tap while this one is still
                // running is refused. A failed service check with nothing pending is only logged.
                if (ServiceChecker.isAvailable() && !submitting) {
                    submitting = true;
                    if (validateInput()) {
                        presenter.submit();
                    }
                } else {
                    if (submitting) MessageUtil.show("正在提交数据");
                    else Logger.debug(tag + "操作太快了----------------------------");
                }
            }
        });
        nameEdit.addTextChangedListener(nameWatcher);
        birthText.addTextChangedListener(nameWatcher);
        // User type "0" defaults the relation to "1" (mother), and every other type defaults to
        // "2" (parent).
        if (UserSession.getUserType().equals("0")) {
            relation = "1";
        } else {
            relation = "2";
        }
        updateRelationViews();
        updateGenderViews();
        parentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option only acts when switching from the other value, so tapping the
                // already selected option redraws nothing.
                if ("1".equals(relation)) {
                    relation = "2";
                    updateRelationViews();
                }
            }
        });
        motherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(relation)) {
                    relation = "1";
                    updateRelationViews();
                }
            }
        });
        boyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(gender)) {
                    gender = "1";
                    updateGenderViews();
                }
            }
        });
        girlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(gender)) {
                    gender = "0";
                    updateGenderViews();
                }
            }
        });
        avatarView.showImageOnly(R.mipmap.default_baby);
    }

    @Override
    public String getName() {
        return nameEdit.getText().toString().trim();
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public String getBirthday() {
        return birthText.getText().toString().trim();
    }

    @Override
    public String getRelation() {
        return relation;
    }

    @Override
    public String getAvatarStatus() {
        return avatarStatus;
    }

    public void onClickView(View view) {
        // Handles the avatar and birthday views, whose click listeners route here.
        switch (view.getId()) {
            case R.id.ivBabyImg:
                final MenuPopupWindow picPopWindow = new MenuPopupWindow(this);
                picPopWindow.setItems("拍照", "选择图片", "取消");
                picPopWindow.setOnItemClickListener(new OnPopupItemClickListener() {
                    @Override
                    public void onItemClick(int resultCode) {
                        // Item 0 asks for camera permission and item 1 opens the image picker.
                        // Item 2, the cancel entry, falls through with no action.
                        switch (resultCode) {
                            case 0:
                                requestCamera();
                                break;
                            case 1:
                                pickImage();
                                break;
                        }
                    }
                });
                picPopWindow.showPopupWindow();
                break;
            case R.id.addBabyBirthTv:
                if (ServiceChecker.isAvailable()) {
                    // The picker starts at the last chosen date and cannot go past the current
                    // date.
                    datePicker.setListener(dateListener).setInitialDate(birthDate).setMaxDate(new Date()).setTitle("出生日期").build().show();
                }
                break;
        }

    }

    /**
     * Built as a field initializer, so the fragment manager is taken when the activity object is
     * created.
     */
    private com.github.jjobes.slidedatetimepicker.SlideDateTimePicker.Builder datePicker = new com.github.jjobes.slidedatetimepicker.SlideDateTimePicker.Builder(
            getSupportFragmentManager());
    /**
     * Produces a zero-padded year-month-day string, which `getBirthday` hands back to the
     * presenter.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private com.github.jjobes.slidedatetimepicker.SlideDateTimeListener dateListener = new com.github.jjobes.slidedatetimepicker.SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            birthDate = date;
            String dateString = dateFormat.format(date);
            // Setting the text also fires `nameWatcher`, so the right title colour updates once a
            // name is present.
            birthText.setText(dateString);
            birthText.setClickable(true);
        }

        @Override
        public void onDateTimeCancel() {
            super.onDateTimeCancel();
            birthText.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dateListener = null;
    }
}

/*
 * Form for adding a baby profile or editing an existing one, with name, gender and birthday
 * fields. launch goes to the login screen when no user is logged in; otherwise it passes any
 * existing baby as JSON, and an empty or absent extra means add mode. loadBabyInfo fills the
 * fields and picks the mode, and it runs again on each EditUserInfoEvent while the activity is
 * registered on EventBus, from onStart to onDestroy. The birthday comes from a date picker and the
 * gender from a wheel dialog. Saving checks that no field is blank, then asks the presenter to
 * update or add, and the presenter's callback closes the screen on success.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdeno.common.util.DateUtil;
import com.obdeno.common.util.IntentUtil;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.presenter.BabyInfoPresenter;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.data.MyBabyReturn;
import com.jalmerio.qbstory.model.eventbus.EditUserInfoEvent;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.qbstory.view.widget.QbbValidatorEtPassWord;
import com.jalmerio.qbstory.view.widget.WheelView;
import com.jalmerio.story.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditBabyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only in edit mode; save reads its id when isEditMode is true.
     */
    private MyBabyReturn.MyBabyBean babyBean;
    private RelativeLayout userNameLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout birthLayout;
    private QbbValidatorEtPassWord babyNameInput;
    private TextView sexText;
    private TextView birthText;

    private BabyInfoPresenter presenter;

    // 生日选择器
    private com.github.jjobes.slidedatetimepicker.SlideDateTimePicker.Builder datePickerBuilder;

    // 当前选中的日期
    private Date selectedDate = null;

    /**
     * Decides whether save calls updateBaby or addBaby.
     */
    private boolean isEditMode = false;

    public static void launch(Context context, MyBabyReturn.MyBabyBean babyReturn) {
        if (AppUtil.isLogin()) {
            Bundle bundle = new Bundle();
            if (babyReturn != null){
                // A null bean leaves the key out, so getString yields null and loadBabyInfo takes
                // the add branch.
                bundle.putString("myBabyBean", new Gson().toJson(babyReturn));
            }
            IntentUtil.startActivity(context, EditBabyActivity.class, false, bundle);
        } else {
            LoginActivity.Companion.launch(context);
        }
    }

    /**
     * 设置宝宝信息
     */
    private void loadBabyInfo(){
        // An empty or missing string selects add mode and clears all three fields.
        String bobyHandler = getIntent().getExtras().getString("myBabyBean");
        if (TextUtils.isEmpty(bobyHandler)) {//新增宝宝
            setToolbarTitle("添加宝宝");
            babyNameInput.getQbbValidatorEt().setText("");
            sexText.setText("");
            birthText.setText("");
            isEditMode = false;
        } else {//编辑宝宝信息
            setToolbarTitle("编辑宝宝信息");
            babyBean = new Gson().fromJson(bobyHandler, MyBabyReturn.MyBabyBean.class);
            // Gender "0" shows 女; any other value, null included, shows 男. Save maps 女 back to "0"
            // and anything else to "1".
            sexText.setText(TextUtils.equals(babyBean.getGender(),"0")? "女" : "男");
            babyNameInput.getQbbValidatorEt().setText(babyBean.getBabyName());
            birthText.setText(babyBean.getBirthday());
            // A birthday that is empty or fails to parse leaves selectedDate null, so the picker
            // later falls back to the default date.
            selectedDate = parseBirthday(babyBean.getBirthday());
            isEditMode = true;
        }
    }

    private com.github.jjobes.slidedatetimepicker.SlideDateTimeListener dateSetListener = new com.github.jjobes.slidedatetimepicker.SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // Compares object identity, not calendar dates.
            if (date != selectedDate) {
                birthText.setText(DateUtil.format(date, "yyyy-MM-dd"));
            }
            // Stored so the next opening of the picker starts on the chosen date.
            selectedDate = date;
        }
    };

    private Date parseBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_baby);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onStart; the isRegistered check there stops a second
        // registration when onStart runs again.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reloads from the same intent extra, so the fields are reset to the launch data.
     */
    public void onEvent(EditUserInfoEvent event) {
        loadBabyInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    private void showDatePicker() {
        // The builder is reused across openings; listener, initial date and limits are set again
        // each time.
        if (datePickerBuilder == null) {
            datePickerBuilder = new com.github.jjobes.slidedatetimepicker.SlideDateTimePicker.Builder(getSupportFragmentManager());
        }
        if (selectedDate == null) {
            //设置默认日期
            selectedDate = defaultBirthDate();
        }
        datePickerBuilder
                .setListener(dateSetListener)
                .setInitialDate(selectedDate)
                .setMaxDate(new Date())
                .setIndicatorColor(getResources().getColor(R.color.common_orange))
                .setTitle("宝宝生日")
                .build()
                .show();
    }

    /**
     * 宝宝生日默认为3年前，3年前的今天
     */
    private Date defaultBirthDate() {
        Calendar cal = Calendar.getInstance();
        // Keeps today's month, day and time of day and moves the year back by three, for example
        // 10 May becomes 10 May three years earlier.
        cal.add(cal.YEAR, -3);
        return cal.getTime();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setBirthRl:
                showDatePicker();
                break;
            case R.id.setSexRl:
                final DialogFactory.CustomDialog dialog = DialogFactory.createBottomGenderDialog(this);
                dialog.show();

                final WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheel_view_wv);
                // Index 1 is preselected every time the dialog opens, whatever gender is currently
                // shown.
                wheelView.setSelection(1);
                dialog.setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen wheel text goes straight into sexText; save treats "女" as "0"
                        // and any other text as "1".
                        sexText.setText(wheelView.getSeletedItem());
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    public void initViews() {
        setRightTitle("保存", getResources().getColor(R.color.common_orange));
        babyNameInput = (QbbValidatorEtPassWord) findViewById(R.id.loginQbbVEt);
        userNameLayout = (RelativeLayout) findViewById(R.id.rlUserName);
        birthLayout = (RelativeLayout) findViewById(R.id.setBirthRl);
        sexLayout = (RelativeLayout) findViewById(R.id.setSexRl);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthText = (TextView) findViewById(R.id.tv_birth);

        userNameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);

        // Both callbacks hide the loading shown on submit; only success closes the screen.
        presenter = new BabyInfoPresenter(new BabyInfoCallback() {
            @Override
            public void onError() {
                dismissLoading();
            }

            @Override
            public void onSuccess() {
                dismissLoading();
                finish();
            }
        });

        // Runs after the view lookups because it writes into those views.
        loadBabyInfo();

        getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String babyName = babyNameInput.getQbbValidatorEt().getText().toString().trim();
                String sex = sexText.getText().toString().trim();
                String birth = birthText.getText().toString().trim();

                // Fields are checked in the order name, gender, birthday; the first blank one
                // shows a toast and nothing is sent.
                if (TextUtils.isEmpty(babyName)){
                    ToastUtil.show("请填写宝宝昵称");
                } else if(TextUtils.isEmpty(sex)) {
                    ToastUtil.show("请填写宝宝性别");
                } else if (TextUtils.isEmpty(birth)) {
                    ToastUtil.show("请填写宝宝生日");
                } else {
                    showLoading("正在提交...");
                    com.umeng.analytics.MobclickAgent.onEvent(App.getAppContext(), UMPoint.Preservation_Click.value());
                    // The analytics event is sent before the request, so it counts submit
                    // attempts.
                    if (isEditMode) {
                        presenter.updateBaby(babyBean.getBabyId(), babyName, birth, "女".equals(sex) ? "0" : "1");
                    } else {
                        presenter.addBaby(babyName, birth, "女".equals(sex) ? "0" : "1");
                    }
                }
            }
        });
    }

}

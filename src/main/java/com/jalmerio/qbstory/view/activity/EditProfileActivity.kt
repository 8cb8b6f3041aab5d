/*
 * Lets a logged-in user edit their own nickname, gender and avatar, and their baby's avatar,
 * nickname, birthday and sex. Row clicks go through onClick, which opens a wheel dialog, date
 * picker, photo popup or ChangeNameActivity and passes choices to the ProfilePresenter. The
 * presenter reports back through the anonymous view built in onCreate, whose callbacks update
 * views and stored user data and post EventBus events. Baby data lives in babyInfo:
 * refreshUserInfo loads it from the JSON string in UserInfoModel, and every refreshBabyInfo writes
 * it back. An avatar change runs from a permission request to takePhoto or pickImage, then to
 * onImageSelected, with avatarTarget set beforehand to choose whose avatar is uploaded.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import de.greenrobot.event.EventBus
import cn.qqtheme.framework.picker.DatePicker
import com.obdeno.common.image.ImageLoader
import com.obdeno.common.popup.view.SlideFormPopup
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.BabyInfoBean
import com.jalmerio.qbstory.model.data.UploadAvatarReturn
import com.jalmerio.qbstory.model.eventbus.EditBabyInfoEvent
import com.jalmerio.qbstory.model.eventbus.EditUserInfoEvent
import com.jalmerio.qbstory.model.eventbus.HomeRefreshEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.ProfilePresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.qbstory.view.widget.WheelView
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_edit_profile.*
import java.util.Calendar

class EditProfileActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in onCreate; every presenter!! call is reached only from clicks or callbacks that
     * come after that.
     */
    var presenter: ProfilePresenter? = null
    /**
     * 0 means the parent's avatar and 1 the baby's. The avatar row clicks set it before showing
     * the popup, and onImageSelected reads it later, so it must be set before any image flow
     * starts.
     */
    private var avatarTarget = 0
    /**
     * Starts as an empty bean until refreshUserInfo parses the stored JSON; its id goes with every
     * baby update request.
     */
    var babyInfo: BabyInfoBean = BabyInfoBean()

    /**
     * 申请相机权限
     */
    private fun checkCameraPermission() {
        // Both permission requests use request code 100; on denial only the permission's error
        // message is toasted and no image flow starts.
        requestPermission(this, Constant.PERMISSONURL.CAMERA.value, "",
                100, object : BaseActivity.PermissionCallback {
            override fun onGranted() { //授权成功之后的回调
                takePhoto()
            }

            override fun onDenied() { //用户没有允许权限
                ToastUtil.show(Constant.PERMISSONURL.CAMERA.errorMsg)
            }

        })
    }

    /**
     * 申请存储权限
     */
    private fun checkStoragePermission() {
        // Same as the camera request, but a grant opens the image picker instead of the camera.
        requestPermission(this, Constant.PERMISSONURL.EXTRA_STORAGE.value, "",
                100, object : BaseActivity.PermissionCallback {
            override fun onGranted() { //授权成功之后的回调
                pickImage()
            }

            override fun onDenied() { //用户没有允许权限
                ToastUtil.show(Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg)
            }
        })
    }

    /**
     * Compresses the chosen image; an empty result shows a failure toast and uploads nothing.
     * Otherwise a loading dialog opens, which the avatar callbacks in onCreate dismiss, and
     * avatarTarget picks the parent upload (0) or the baby head update for babyInfo.id (any other
     * value).
     */
    override fun onImageSelected(imgPath: String, cropped: Boolean) {
        super.onImageSelected(imgPath, cropped)
        val compressParFileWrapper = AppUtil.compressParFileWrapper(imgPath, 800, -1, 2048)
        if (!TextUtils.isEmpty(compressParFileWrapper)) {
            showLoading("正在上传头像...")
            if (avatarTarget == 0) {
                presenter!!.uploadAvatar(compressParFileWrapper)
            } else {
                presenter!!.updateBabyHead(babyInfo.id, compressParFileWrapper)
            }
        } else {
            ToastUtil.show("头像修改失败")
        }
    }


    override fun onClick(v: View) {
        // The user name and baby nickname rows open ChangeNameActivity; every other row builds its
        // dialog or picker here.
        when (v.id) {
            R.id.llUserName -> ChangeNameActivity.start(this)
            R.id.ll_user_id -> {
                // Starts at "0" and changes only when the wheel reports position 2 (to "1") or 3
                // (to "0"). Other positions keep the last value, so confirming without scrolling
                // sends "0".
                var gender = "0"
                val dialog = DialogFactory.createBottomGenderDialog(this)
                (dialog.primaryView as WheelView).setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                    override fun onWheelSelected(position: Int, text: String?) {
                        if (position == 2) {
                            gender = "1"
                        } else if (position == 3) {
                            gender = "0"
                        }

                    }
                })

                // Preselects the wheel from the stored gender: "0" selects row 1 and "1" selects
                // row 0; any other value leaves the wheel's default.
                when (UserInfoModel.getGender()) {
                    "0" -> (dialog.primaryView as WheelView).setSelection(1)
                    "1" -> (dialog.primaryView as WheelView).setSelection(0)
                }
                dialog.confirmButton!!.setOnClickListener {
                    // The stored nickname is resent unchanged together with the chosen gender.
                    presenter!!.modifyNickGender(UserInfoModel.getUserNick(), gender)
                    dialog.dismiss()
                }

                dialog.show()
            }

            R.id.llUserImg -> {
                avatarTarget = 0
                val slideFormPopup = SlideFormPopup(this)
                slideFormPopup.setButtonTexts("拍照", "选择图片", "取消")
                slideFormPopup.setListener { index ->
                    when (index) {
                        0 -> checkCameraPermission()
                        1 -> checkStoragePermission()
                    }
                }
                slideFormPopup.show()
            }
            R.id.ll_baby_avatar -> {
                avatarTarget = 1
                val slideFormPopup = SlideFormPopup(this)
                slideFormPopup.setButtonTexts("拍照", "选择图片", "取消")
                slideFormPopup.setListener { index ->
                    when (index) {
                        0 -> checkCameraPermission()
                        1 -> checkStoragePermission()
                    }
                }
                slideFormPopup.show()
            }
            R.id.ll_baby_age_label -> {
                val calendar = Calendar.getInstance()
                var mYear = calendar.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so 1 is added to match the picker's 1-based
                // months. The range runs from 1970-01-01 to today, and the picker opens on today.
                var mMonth = calendar.get(Calendar.MONTH) + 1
                var mDay = calendar.get(Calendar.DAY_OF_MONTH)
                val datePicker = DatePicker(this)
                datePicker.setCanLoop(false)
                datePicker.setTopLineColor(resources.getColor(R.color.vFFB600))
                datePicker.setLabelTextColor(resources.getColor(R.color.vFFB600))
                datePicker.setDividerColor(resources.getColor(R.color.vFFB600))
                datePicker.setTextColor(resources.getColor(R.color.vFFB600))
                datePicker.setSubmitTextColor(resources.getColor(R.color.vFFB600))
                datePicker.setCancelTextColor(resources.getColor(R.color.vFFB600))

                datePicker.setRangeStart(1970, 1, 1)
                datePicker.setRangeEnd(mYear, mMonth, mDay)
                datePicker.setSelectedItem(mYear, mMonth, mDay)
                datePicker.show()
                datePicker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
                    override fun onDatePicked(year: String?, month: String?, day: String?) {
                        LogUtil.log("year=$year-month=$month-day=$day")
                        val ageText = "$year-$month-$day"
                        // The picked date is shown at once, before any server reply.
                        tv_baby_age_label.text = ageText
                        // Only years are compared: lastYear is the current year minus the picked
                        // year. For example, a date four years back gives 4, which is above 2 but
                        // at most 6, so the label is "2". A gap of 0 to 2 gives "1" and more than
                        // 6 gives "3". year!! and parseInt throw if the picker passes null or a
                        // non-number.
                        val lastYear = mYear - Integer.parseInt(year!!)
                        val label = if (lastYear <= 2) {
                            "1"
                        } else if (lastYear <= 6) {
                            "2"
                        } else {
                            "3"
                        }

                        // Label and birthday are stored in babyInfo before the request is sent.
                        // The two other fields go to updateBabyInfo as empty strings.
                        babyInfo.babyLabel = label
                        babyInfo.babyBirthday = ageText
                        presenter!!.updateBabyInfo(babyInfo.id, babyInfo.babyLabel, "", "", ageText)
                    }
                })

            }
            R.id.ll_baby_nickname ->
                ChangeNameActivity.start(this, 1, babyInfo.id, babyInfo.babyNickName)
            R.id.ll_baby_sex -> {
                val dialog = DialogFactory.createBottomGenderDialog(this)
                (dialog.primaryView as WheelView).setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                    // Writes babyInfo.babySex as the wheel moves, before confirm. Position 3 gives
                    // "0", and 1 or 2 give "1"; any other position returns and keeps the old
                    // value. Dismissing without confirming still leaves the changed value in
                    // memory.
                    override fun onWheelSelected(position: Int, text: String?) {
                        val sex: String
                        when (position) {
                            3 -> sex = "0"
                            1 -> sex = "1"
                            2 -> sex = "1"
                            else -> return
                        }
                        babyInfo.babySex = sex
                    }
                })
                // Same row mapping as the parent gender preselection, based on the baby's current
                // sex.
                when (babyInfo.babySex) {
                    "0" -> (dialog.primaryView as WheelView).setSelection(1)
                    "1" -> (dialog.primaryView as WheelView).setSelection(0)
                }
                dialog.confirmButton!!.setOnClickListener {
                    // Only sex is sent; the label, birthday and remaining field go as empty
                    // strings.
                    presenter!!.updateBabyInfo(babyInfo.id, "", babyInfo.babySex, "", "")
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        initViews()
        // Each method of this anonymous view finishes one step of the flows started in onClick and
        // onImageSelected.
        presenter = ProfilePresenter(object : AvatarUploadView {
            override fun showError(msg: String?) {
                // msg!! throws if null. After showing the message, redraws the baby views and
                // posts a sticky EditBabyInfoEvent. This activity also receives that event while
                // registered, which reloads all stored user data.
                DialogFactory.showTaskCompleteFromJson(msg!!)
                refreshBabyInfo()
                EventBus.getDefault().postSticky(EditBabyInfoEvent())
            }

            override fun showLoading() {
                // Redraws the parent gender label from the stored gender, using the same mapping
                // as refreshUserInfo.
                when (UserInfoModel.getGender()) {
                    "0" -> tvInputUserNameId.text = "妈妈"
                    "1" -> tvInputUserNameId.text = "爸爸"
                    "2" -> tvInputUserNameId.text = "请填写"
                }
            }

            // Closes the loading dialog opened in onImageSelected.
            override fun showAvatarError(msg: String?) {
                ToastUtil.show("头像修改失败：$msg")
                dismissLoading()
            }

            override fun showUploadResult(uploadAvatarReturn: UploadAvatarReturn?) {
                ToastUtil.show("宝宝头像修改成功")
                // The current time in milliseconds, as a query, makes the stored URL differ after
                // every upload, even when the server returns the same path. For example, path
                // "h.jpg" at time 12345 is stored as "h.jpg?12345". The plain server path is also
                // evicted from the image cache.
                babyInfo.babyHeadUrl = uploadAvatarReturn?.babyHeadUrl!! + "?" + System.currentTimeMillis()
                ImageLoader.evictFromCache(uploadAvatarReturn?.babyHeadUrl!!)
                // refreshBabyInfo saves the new head URL into the stored JSON before the sticky
                // event makes subscribers, this activity included, reload it.
                refreshBabyInfo()
                EventBus.getDefault().postSticky(EditBabyInfoEvent())
                dismissLoading()
            }

            override fun showAvatarResult(uploadAvatarReturn: UploadAvatarReturn?) {
                ToastUtil.show("头像修改成功")
                // Sets and saves the parent avatar from avatarUrl; the sticky HomeRefreshEvent
                // stays available to subscribers that register later.
                userImg.setImageURI(uploadAvatarReturn?.avatarUrl)
                UserInfoModel.setAvatarurl(uploadAvatarReturn?.avatarUrl)
                EventBus.getDefault().postSticky(HomeRefreshEvent())
                dismissLoading()
            }

        })
    }

    override fun onDestroy() {
        // Unregistering here rather than in onStop keeps the activity subscribed while it is in
        // the background, so events posted meanwhile still refresh it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, while registration lasts until
        // onDestroy. The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Called from onCreate before the presenter exists, so it only wires click listeners and fills
     * views from stored data.
     */
    fun initViews() {
        setToolbarTitle("个人信息")
        ll_baby_avatar.setOnClickListener(this)
        ll_baby_nickname.setOnClickListener(this)
        ll_baby_age_label.setOnClickListener(this)
        ll_baby_sex.setOnClickListener(this)
        llUserName.setOnClickListener(this)
        llUserImg.setOnClickListener(this)
        ll_user_id.setOnClickListener(this)
        refreshUserInfo()

    }

    private fun refreshUserInfo() {
        userImg.setImageURI(UserInfoModel.getAvatarurl())
        tvInputUserName.text = UserInfoModel.getUserNick()
        when (UserInfoModel.getGender()) {
            "0" -> tvInputUserNameId.text = "妈妈"
            "1" -> tvInputUserNameId.text = "爸爸"
            "2" -> tvInputUserNameId.text = "请填写"
        }
        // When the stored baby JSON is empty, babyInfo keeps its current value and the baby views
        // are not redrawn.
        val babyInfoStr = UserInfoModel.getIsHaveBaby()
        if (StringUtil.isNotEmpty(babyInfoStr)) {
            babyInfo = JsonUtil.fromJson(babyInfoStr, BabyInfoBean::class.java) as BabyInfoBean
            if (babyInfo == null) {
                babyInfo = BabyInfoBean()
            }
            LogUtil.log("babyInfoStr=$babyInfoStr")
            refreshBabyInfo()
        }
    }

    /**
     * EventBus of this package finds handlers by the method name onEvent and calls them on the
     * posting thread. Both handlers reload everything from UserInfoModel.
     */
    fun onEvent(event: EditUserInfoEvent) {
        refreshUserInfo()
    }

    fun onEvent(event: EditBabyInfoEvent) {
        refreshUserInfo()
    }

    /**
     * Shows "请填写" for an empty nickname, and for a birthday that is empty or "0000-00-00". Sex "1"
     * shows 男 and "0" shows 女; any other value shows the prompt to choose.
     */
    fun refreshBabyInfo() {
        tv_baby_nickname.text = if (StringUtil.isNotEmpty(babyInfo.babyNickName)) babyInfo.babyNickName else "请填写"
        sdv_baby_avatar.setImageURI(babyInfo.babyHeadUrl)
        tv_baby_age_label.text = if (StringUtil.isNotEmpty(babyInfo.babyBirthday) && !"0000-00-00".equals(babyInfo.babyBirthday)) babyInfo.babyBirthday else "请填写"
        if ("1".equals(babyInfo.babySex, false)) {
            tv_baby_sex.text = "男"
        } else if ("0".equals(babyInfo.babySex, false)) {
            tv_baby_sex.text = "女"
        } else {
            tv_baby_sex.text = "点击选择"
        }
        // Writing babyInfo back as JSON lets in-memory edits, such as a picked birthday or a new
        // head URL, survive the next refreshUserInfo, which parses this same string.
        UserInfoModel.setIsHaveBaby(JsonUtil.toJson(babyInfo, BabyInfoBean::class.java))
    }

    companion object {

        /**
         * Logs the analytics click event first, then opens this screen when logged in and the
         * login screen otherwise.
         */
        fun launch(context: Context) {
            com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Personal_Data_Click.value())
            if (AppUtil.isLogin()) {
                IntentUtils.startActivity(context, EditProfileActivity::class.java, false, null)
            } else {
                LoginActivity.launch(context)
            }
        }
    }


}

/*
 * Runs the launch splash screen: on create it saves the screen size, clears notifications, wipes
 * locally stored stories once, and checks storage permission before asking LauncherPresenter to
 * load launch data. The presenter answers through the callback object. Its showDetail may display
 * a cached ad with a skip label, and its showResult stores the next ad's config under "AppScreen".
 * A one-second Timer counts down on a background thread, sends the remaining seconds to
 * countdownHandler for the label, and calls openNextScreen at zero. openNextScreen goes to the
 * guide on first run or to AdActivity otherwise, unless backPressed is set, then finishes this
 * activity.
 */
package com.jalmerio.qbstory.view.activity

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obdeno.common.image.ImageLoader
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.NetworkUtil
import com.obdeno.common.util.DateUtils
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.RedPointControlManager
import com.jalmerio.qbstory.base.model.UpdateManager
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.startup.LauncherPresenter
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.db.MyLocalStoryDBHelper
import com.jalmerio.qbstory.presenter.PopAdPresenter
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * 启动页-->>分发
 */
class LancherActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initUi before checkPermissions, because every permission path ends in
     * presenter.initLauncherData.
     */
    private lateinit var presenter: LauncherPresenter

    private var startTime: Long = 0
    //activity 是否被后台
    private var backPressed = false
    /**
     * Limits showRequestError to one analytics report per activity instance.
     */
    private var errorReported = false
    private var splashCallback: JsonResultView? = null
    private var timer: Timer? = null
    /**
     * handler and runnable are created together in onFinish and cleared together in onDestroy.
     */
    private var handler: Handler? = null
    private var runnable: Runnable? = null

    /**
     * 广告图显示标志
     */
    private var adShowing: Boolean = false


    /**
     * 广告图片点击链接
     */
    private var clickUrl: String? = null
    /**
     * 倒计时毫秒数
     */
    private var countdownMillis: Long = 3000


    /**
     * Timer tasks run off the UI thread, so they send what=1 messages here with the remaining
     * whole seconds in arg1. This handler is built with the activity on the main thread and sets
     * the skip label there. Other message codes are ignored.
     */
    val countdownHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val promptTv = findViewById<TextView>(R.id.lancherPromptTv)
                    promptTv!!.text = "跳过广告 ${msg.arg1}"
                }
            }
            super.handleMessage(msg)
        }
    }

    private fun loadConfig() {
        PopAdPresenter().loadPopAd()
    }

    /**
     * 检查权限
     */
    private fun checkPermissions() {
        // Only write-storage is checked here; when it is missing, the dialog's primary button
        // requests three permissions under request code 100.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            val dialog = DialogFactory.createPermissionDialog(this)
            dialog.primaryView!!.setOnClickListener {
                dialog.dismiss()
                val permissions = arrayOf(Constant.PERMISSONURL.EXTRA_STORAGE.value, Constant.PERMISSONURL.READ_EXTERNAL_STORAGE.value, Constant.PERMISSONURL.READ_PHONE_STATE.value)
                // Launch continues whether the permissions are granted or denied.
                this@LancherActivity.requestPermissions(this@LancherActivity, permissions, "", 100, object : BaseActivity.PermissionCallback {
                    override fun onGranted() {
                        presenter.initLauncherData()
                    }

                    override fun onDenied() {
                        // The denial toast appears only while Constant.getLancherPermission() is
                        // false, and the flag is set to true right after showing it.
                        if (!Constant.getLancherPermission()) {
                            ToastUtil.show(Constant.PERMISSONURL.READ_PHONE_STATE.errorMsg)
                            Constant.setLancherPermission(true)
                        }
                        presenter.initLauncherData()
                    }
                })
            }
            dialog.show()

        } else {
            presenter.initLauncherData()
        }
    }

    /**
     * Receives LauncherPresenter's results; which of these methods run, and in what order, is
     * decided by the presenter.
     */
    private val callback = object : JsonResultView {
        override fun showLoading() {
            // Starting a load logs the user out locally.
            clearSession()
        }

        override fun showResult(result: JsonObject) {
            val imgUrl = result.get("Url").asString
            val startTimeStr = result.get("StartTime").asString
            val endTimeStr = result.get("EndTime").asString
            val clickUrl = result.get("ClickUrl").asString
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            var startTime = 0L
            try {
                val sDate = sdf.parse(startTimeStr)
                startTime = sDate.time
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            var endTime = 0L
            try {
                val endDate = sdf.parse(endTimeStr)
                endTime = endDate.time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // A time string that fails to parse leaves its bound at 0. For example, an unparseable
            // EndTime gives endTime 0, so any current time is past it and "AppScreen" is cleared.
            val currentTime = Calendar.getInstance().time.time
            if (currentTime < startTime || currentTime > endTime) {
                DataStore.getInstance().putString("AppScreen", "")
            } else {
                // Inside the window the image is downloaded only when a network is available, but
                // the JSON is stored either way. showDetail displays an ad only when
                // ImageLoader.isCached reports its URL.
                if (NetworkUtil.isNetworkAvailable(this@LancherActivity)) {
                    ImageLoader.downloadBitmap(imgUrl, null)
                }
                val json = JsonUtil.toJson(result, object : TypeToken<String>() {

                }.type)
                DataStore.getInstance().putString("AppScreen", json)
            }
        }

        override fun showError(code: String, msg: String) {
            showRequestError(this@LancherActivity, code, msg)
        }

        override fun showErrorDetail(version:String,content: String, url: String) {
            val u = UpdateManager(this@LancherActivity)
            u.updateForce(version, content, url)
        }

        override fun hideLoading() {
            loadConfig()
            val promptTv = findViewById<TextView>(R.id.lancherPromptTv)
            // A visible prompt means showDetail already started an ad countdown, so no second
            // timer is started.
            if (promptTv!!.visibility == View.VISIBLE) {
                return
            }
            // With countdownMillis at 3000 and the first tick at 0 ms, the ticks post 3, 2 and 1
            // to the label, and the tick at 3000 ms cancels the timer and opens the next screen.
            // After showDetail's no-ad branch sets 2000, the label gets 2 and 1 and navigation
            // happens at about 2000 ms.
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        if (countdownMillis <= 0) {
                            this.cancel()
                            openNextScreen()
                        } else {
                            val msg = Message()
                            msg.what = 1
                            // Integer division turns 3000 ms into 3.
                            msg.arg1 = countdownMillis.toInt() / 1000
                            countdownHandler.sendMessage(msg)
                        }
                        countdownMillis -= 1000
                    }
                }, 0L, 1000L)
            }
        }

        // clickUrl is stored for onClick whenever a result arrives with a network. The ad itself
        // shows only if the current time is inside StartTime..EndTime and the image is cached.
        override fun showDetail(result: JsonObject?) {
            if (result != null && NetworkUtil.isNetworkAvailable(this@LancherActivity)) {
                val imgUrl = result.get("Url").asString
                val startTimeStr = result.get("StartTime").asString
                val endTimeStr = result.get("EndTime").asString
                clickUrl = result.get("ClickUrl").asString
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                var startTime = 0L
                try {
                    val sDate = sdf.parse(startTimeStr)
                    startTime = sDate.time
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                var endTime = 0L
                try {
                    val endDate = sdf.parse(endTimeStr)
                    endTime = endDate.time
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                val currentTime = Calendar.getInstance().time.time

                if (currentTime in startTime..endTime && ImageLoader.isCached(imgUrl)) {
                    // adShowing gates the image click in onClick.
                    adShowing = true
                    findViewById<SimpleDraweeView>(R.id.lancherImgFPV)!!.setImageURI(imgUrl)
                    val promptTv = findViewById<TextView>(R.id.lancherPromptTv)
                    promptTv!!.visibility = View.VISIBLE
                    // The 500 ms start delay shifts every tick, so with 3000 ms the label shows 3,
                    // 2, 1 and the next screen opens about 3.5 s after this call.
                    timer = Timer().apply {
                        schedule(object : TimerTask() {
                            override fun run() {
                                if (countdownMillis <= 0) {
                                    this.cancel()
                                    openNextScreen()
                                } else {
                                    val msg = Message()
                                    msg.what = 1
                                    msg.arg1 = countdownMillis.toInt() / 1000
                                    countdownHandler.sendMessage(msg)
                                }
                                countdownMillis -= 1000
                            }
                        }, 500L, 1000L)
                    }
                } else
                    findViewById<SimpleDraweeView>(R.id.lancherImgFPV)!!.setActualImageResource(R.mipmap.lanch_img)
            } else {
                // With no result or no network, the default image is used and the countdown is cut
                // to 2000 ms for the timer that hideLoading starts.
                findViewById<SimpleDraweeView>(R.id.lancherImgFPV)?.setActualImageResource(R.mipmap.lanch_img)
                countdownMillis = 2000
            }

        }

        override fun onStart() {
            UserInfoModel.clearUserInfo()
        }

        override fun onFinish() {
            // Stops any countdown and schedules presenter.initLauncherData again after 2000 ms.
            // The handler and runnable are built only once, so later calls post the same runnable
            // again.
            if (timer != null) {
                timer?.cancel()
                timer = null
            }
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
                runnable = Runnable {
                    presenter.initLauncherData()
                }
            }
            handler?.postDelayed(runnable, 2000)
        }

    }

    /**
     * 退出登录，清空本地信息
     */
    private fun clearSession() {
        // Clears red-point data and user info, and posts sticky events so that subscribers
        // registering later still receive the logout.
        RedPointControlManager.getInstance().clearAllData()
        EventBus.getDefault().postSticky(AllNoticeEvent())
        UserInfoModel.clearUserInfo()
        //更改 哪些 view 退出登录 应该有 需要在 此 更改
        EventBus.getDefault().postSticky(LoginOutEvent())
    }

    private fun initUi() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        startTime = System.currentTimeMillis()
        LogUtil.debug("initUI---")
        //保存屏幕宽高
        val dm = DisplayMetrics()
        // Width and height go into AppConfig.DeviceConfig for use elsewhere in the app.
        windowManager.defaultDisplay.getMetrics(dm)
        AppConfig.DeviceConfig.WIDTH = dm.widthPixels
        AppConfig.DeviceConfig.HEIGHT = dm.heightPixels
        splashCallback = callback
        LogUtil.debug("initUI---1")
        presenter = LauncherPresenter(callback)

        checkPermissions()

        findViewById<SimpleDraweeView>(R.id.lancherImgFPV)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.lancherPromptTv)!!.setOnClickListener(this)

        cancelNotifications()
        LogUtil.debug("initUI---2")
        // The "del_local_sql_data" flag in DataStore makes the story wipe run only while the flag
        // is unset.
        if (!DataStore.getInstance().getBoolean("del_local_sql_data", false)) {
            clearLocalStoryData()
            DataStore.getInstance().putBoolean("del_local_sql_data", true)
        }
    }

    /**
     *
     * 清除本地账户下的故事
     */
    private fun clearLocalStoryData() {
        // For each history entry, the file at its stored path is deleted if the path is non-empty.
        // The database row is deleted afterwards either way, since the file delete result is only
        // logged.
        val dbHelper = MyLocalStoryDBHelper(this)
        val hist = dbHelper.getHistoryList()
        for (h in hist) {
            val filepath = dbHelper.getFilePath(h.id)
            LogUtil.info("deleteOnStoryInDB filepath = $filepath")
            if (!TextUtils.isEmpty(filepath)) {
                LogUtil.info("deleteOnStoryInDB delete  result = " + File(filepath).delete())
            }
            dbHelper.deleteStory(h.id)
        }
    }

    private fun cancelNotifications() {
        val nm: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancelAll()
    }

    private fun openNextScreen() {
        // Called from the timer thread, the skip label and onRestart. backPressed, which onDestroy
        // also sets, stops navigation once the user has left or the activity is gone.
        if (backPressed) {
            return
        }
        //第一次安装显示指引页
        if (!DataStore.getInstance().contains("KEY_DISPLAY")) {
            val intent = Intent()
            intent.data = getIntent().data
            intent.setClass(this, GuideActivity::class.java)
            startActivity(intent)
        } else {
            AdActivity.Companion.start(this, intent.data)
        }
        // Finishing removes the splash from the back stack.
        finish()
    }

    fun showRequestError(ctx: Context, code: String, msg: String) {
        if (errorReported) {
            return
        }
        // Device model, SDK level, network type, IP and time are appended to the error report sent
        // to MobclickAgent.
        val buffer = StringBuffer()
        val str =
                buffer.append("基本信息(UserAgent): " + Build.MODEL + "-- android " + Build.VERSION.SDK_INT + "\n")
                        .append("网络类型: " + NetworkUtil.getNetworkType(this) + "\n")
                        .append("网络IP地址 :" + NetworkUtil.getIpAddress(this) + "\n")
                        .append("时间 :" + DateUtils.formatDefault(Date(System.currentTimeMillis())))
                        .toString()
        MobclickAgent.reportError(this, "start接口错误 code=" + code + " msg=" + msg + "\n"
                + " 设备信息 --> " + str)
        errorReported = true
    }

    override fun onBackPressed() {
        // Marks the activity as left, so a timer tick still pending won't open the next screen.
        backPressed = true
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The image click acts only while an ad is showing with a click URL. It stops the
            // countdown so the redirect is not cut off, and coming back later continues through
            // onRestart.
            R.id.lancherImgFPV ->
            //广告
                if (StringUtil.isNotEmpty(clickUrl) && adShowing) {
                    timer?.let {
                        it.cancel()
                        timer = null
                    }
                    WebSchemeRedirect.handleWebClick(this, clickUrl)
                }

            R.id.lancherPromptTv -> {
                // The skip label cancels the countdown and navigates at once.
                timer?.let {
                    it.cancel()
                    timer = null
                }
                openNextScreen()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lancher_activity)
        hideActionBar()

        // New_Start_App is sent when no device id is stored, Start_App otherwise.
        if (TextUtils.isEmpty(UserInfoModel.getDeviceId())) {
            MobclickAgent.onEvent(this, UMPoint.New_Start_App.value())
        } else {
            MobclickAgent.onEvent(this, UMPoint.Start_App.value())
        }
        checkStoragePermission = false
        initUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting backPressed here turns any in-flight timer tick into a no-op before the pending
        // retry and the timer are dropped.
        backPressed = true
        if (handler != null) {
            handler?.removeCallbacks(runnable)
            handler = null
            runnable = null
        }
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        LogUtil.info("LancherActivity onDestory")
        StoryAudioService.getStateSuccess()
    }

    fun onEvent(e: Any) {}

    /**
     * Returning to this activity, for example after the ad redirect, goes straight on to the next
     * screen.
     */
    override fun onRestart() {
        super.onRestart()
        openNextScreen()
    }

}

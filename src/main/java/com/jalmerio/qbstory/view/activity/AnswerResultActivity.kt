/*
 * Shows the result of a quiz. It reads an AnswerInfoReturn from the launch extras and marks the
 * quiz all correct only when every option has selectAnswer set. It reports that outcome to the
 * server, then picks a sound, an image, button labels and the QR payload from it. The retry button
 * and the share button branch on the same flag and on answerInfo.flag. The share dialog fills in a
 * bitmap later, through a callback, and the save button writes that bitmap once storage permission
 * is granted. The sound pool is released in onDestroy.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.common.share.BitmapCallback
import com.obdeno.common.share.ImageUtil as ImageSaver
import com.obdeno.common.share.QRCodeUtil as QrCodeGenerator
import com.obdeno.common.util.CommonUtils
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.ret.AnswerInfoReturn
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_answer_result.*

/**
 * @describe:  答题结果页
 */
class AnswerResultActivity : BaseActivity() {
    // Set once in onCreate from the "answerInfo" extra that start() puts; the later !! calls rely
    // on it being present.
    var answerInfo: AnswerInfoReturn? = null
    private var soundPool: SoundPool? = null
    // Starts true and is cleared by any option whose selectAnswer is false, so an empty option
    // list counts as all correct.
    var allCorrect = true

    private val api: RestApi = Rest<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_answer_result)
        bindBackClick(iv_answer_back)
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_answer)
        com.jaeger.library.StatusBarUtil.setLightMode(this)

        // SoundPool.Builder exists only from Lollipop on, so older devices use the legacy
        // constructor; both allow one stream on the music stream type.
        soundPool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val build = SoundPool.Builder().run {
                setMaxStreams(1)
                val audioAttributeBuilder = AudioAttributes.Builder().apply { setLegacyStreamType(AudioManager.STREAM_MUSIC) }.build()
                setAudioAttributes(audioAttributeBuilder)
                build()
            }
            build
        } else {
            SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        }
        if (intent.extras!!.getSerializable("answerInfo") != null) answerInfo = intent.extras!!.getSerializable("answerInfo") as AnswerInfoReturn
        answerInfo!!.option.forEach {
            if (!it.selectAnswer) allCorrect = false
        }

        // Sends "2" when all answers are correct and "1" otherwise; CheckAnswerCallback ignores
        // both success and error.
        api.checkAnswer(answerInfo!!.id, answerInfo!!.date, if (allCorrect) "2" else "1", CheckAnswerCallback())

        // soundId is read by the load-complete listener below, because SoundPool.load returns at
        // once and the sample can be played only after loading finishes.
        var soundId = 0
        var qrCode: String? = ""
        if (allCorrect) {
            soundId = soundPool!!.load(this, R.raw.answer_success, 1)
            // For example, with every answer correct and flag 3, the screen shows the 100 image
            // and the retry button reads 领取亲币, which the click handler below sends to
            // BoonCenterActivity.
            if (answerInfo!!.flag > 0) {
                iv_anwswer_result.setImageResource(R.mipmap.ic_answer_all_right_100)
                tv_answer_again.text = "领取亲币"
            } else {
                iv_anwswer_result.setImageResource(R.mipmap.ic_answer_all_right)
            }
            val textView = tv_answer_share
            textView.text = "分享成就"
            qrCode = answerInfo!!.shareCode
        } else {
            soundId = soundPool!!.load(this, R.raw.answer_fail, 1)
            iv_anwswer_result.setImageResource(R.mipmap.ic_answer_all_error)
            val textView = tv_answer_share
            textView.text = "邀好友答"
            qrCode = answerInfo!!.code
        }

        // The QR code holds shareCode when all answers are correct and code otherwise; it is built
        // once at 800 by 800 pixels and reused by every share dialog opened later.
        val qrImage = QrCodeGenerator.createQRCode(qrCode, 800, 800, "UTF-8",
                "H", "1", Color.BLACK, Color.WHITE
        )

        soundPool!!.run {
            setOnLoadCompleteListener { soundPool, sampleId, status ->
                LogUtil.d("音效装载完成...")
                // Status 0 means the sample loaded; the sound plays once at full volume on both
                // channels, with no loop and normal rate.
                if (status == 0 && soundId != 0) {
                    soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
                }
            }
        }

        // Goes to the reward center only when all answers are correct and flag is above 0;
        // otherwise it restarts the quiz for the same date. Both paths finish this screen.
        tv_answer_again.setOnClickListener {
            //答对了，并有亲币
            if (allCorrect && answerInfo!!.flag > 0) {
                BoonCenterActivity.LAUNCHER.launch(this)
                finish()
                return@setOnClickListener
            }
            AnswerActivity.start(this, answerInfo!!.date)
            finish()
        }

        tv_answer_share.setOnClickListener {
            if (this.answerInfo == null) return@setOnClickListener
            if (allCorrect) {
                com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Classroom_Sharing_Achievements.value())
            } else {
                com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Classroom_Invite_Friends.value())
            }
            var dialog: DialogFactory.CustomDialog
            // Set by the dialog's BitmapCallback once the share image is ready; until then the
            // save button does nothing.
            var shareBitmap: Bitmap? = null
            if (allCorrect) {
                dialog = DialogFactory.createAnswerShareDialog2(this, answerInfo!!, qrImage, object : BitmapCallback {
                    override fun onBitmapLoaded(bitmap: Bitmap) {
                        shareBitmap = bitmap
                    }
                })
            } else {
                dialog = DialogFactory.createAnswerShareDialog1(this, answerInfo!!, qrImage, object : BitmapCallback {
                    override fun onBitmapLoaded(bitmap: Bitmap) {
                        shareBitmap = bitmap
                    }
                })
            }

            // Clicks are throttled by isClickAllowed, and the image is saved as the current time
            // in milliseconds plus ".jpg"; the success toast appears only when saveBitmap returns
            // a non-empty result.
            dialog.primaryView!!.setOnClickListener {
                if (!CommonUtils.isClickAllowed()) return@setOnClickListener
                requestPermission(this, Constant.PERMISSONURL.EXTRA_STORAGE.value, "", 100, object : BaseActivity.PermissionCallback {
                    override fun onGranted() {
                        if (shareBitmap != null) {
                            val imageName = System.currentTimeMillis().toString().plus(".jpg")
                            val result = ImageSaver.saveBitmap(this@AnswerResultActivity, shareBitmap, imageName)
                            if (StringUtil.isNotEmpty(result)) {
                                ToastUtil.show("保存相册成功")
                            }
                        }
                    }

                    override fun onDenied() {
                        ToastUtil.show(Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg)
                    }
                })
            }

            dialog.show()

            // The share count is posted with type "9" each time the dialog opens, and a non-empty
            // JSON reply is shown as a task-complete dialog.
            ApiHelper.getApi()?.addShareCount(answerInfo!!.date, "9", object : ApiCallback<String>() {
                override fun success(jsonString: String?) {
                    if (StringUtil.isNotEmpty(jsonString)) DialogFactory.showTaskCompleteFromJson(jsonString!!)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any effect still playing and frees the pool when the screen closes.
        soundPool?.release()
        soundPool = null
    }

    private class CheckAnswerCallback : ApiCallback<String>() {

        override fun error(code: String, error: String) {
        }

        override fun success(ret: String) {
        }
    }

    companion object {

        /**
         * Users who are not logged in are sent to LoginActivity instead, and the result screen is
         * not opened.
         */
        fun start(context: Context, air: AnswerInfoReturn?) {
            if (AppUtil.isLogin()) {
                val bundle = Bundle()
                bundle.putSerializable("answerInfo", air)
                IntentUtils.startActivity(context, AnswerResultActivity::class.java, false, bundle)
            } else {
                LoginActivity.starter.start(context)
            }

        }
    }
}

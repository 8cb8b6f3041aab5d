/*
 * Opens the player screen by component name, passing story, version, voice and title extras, and
 * holds the callbacks that screen passes to its API calls. BuoyCallback is an inner class, so it
 * can reach the activity's animationView. It decides whether to show the floating buoy animation,
 * loads its Lottie file from a URL and sets what a click does. The follow and unfollow callbacks
 * set the anchor's follow flag on the adapter's first row and post a sticky AddAttentionEvent. The
 * toast callbacks turn a non-empty JSON reply into a task-complete dialog.
 */
package com.jalmerio.qbstory.view.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.google.gson.reflect.TypeToken
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.util.UrlUtil
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.ret.ActivityInfoReturn
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R

class AudioPlayerActivity : Activity() {
    /**
     * The entry points that list items, links and the notification use: each opens the player
     * screen with the story (or voice) to play as extras. The manifest declares this name as an
     * alias of StoryPlayActivity, so the player sees AudioPlayerActivity as its intent's component
     * (BaseActivity closes the player by that name).
     */
    companion object {
        @JvmStatic
        fun start(context: Context, storyId: String, vid: String, voiceId: String, title: String) {
            val intent = Intent().setClassName(context, AudioPlayerActivity::class.java.name)
            intent.putExtra("storyId", storyId)
            intent.putExtra("vid", vid)
            intent.putExtra("voiceId", voiceId)
            intent.putExtra("title", title)
            // Starting an activity from a non-Activity context, such as a Service or the
            // application, needs FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new screen
            // in its own task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Opens the player on whatever is playing now. */
        @JvmStatic
        fun start(context: Context) {
            // Unlike the five-argument start, this puts no extras at all.
            val intent = Intent().setClassName(context, AudioPlayerActivity::class.java.name)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, storyId: Int, versionId: Int, title: String?) = start(context, "" + storyId, "" + versionId, "", title ?: "")

        @JvmStatic
        fun start(context: Context, voiceId: Int, title: String?) = start(context, "", "", "" + voiceId, title ?: "")

        @JvmStatic
        fun startStory(context: Context, storyId: Int, versionId: Int, title: String?) = start(context, storyId, versionId, title)

        @JvmStatic
        fun startVoice(context: Context, voiceId: Int, title: String?) = start(context, voiceId, title)

        @JvmStatic
        fun launchStory(context: Context, storyId: Int, versionId: Int, title: String?) = start(context, storyId, versionId, title)

        @JvmStatic
        fun launchVoice(context: Context, voiceId: Int, title: String?) = start(context, voiceId, title)
    }

    /**
     * The reply is shown only when the body is non-empty. A null or empty body shows nothing,
     * which is why the !! below never meets null.
     */
    class ToastCallback : ApiCallback<String>() {
        override fun success(data: String?) {
            showMessage(data)
        }

        private fun showMessage(json: String?) {
            if (StringUtil.isNotEmpty(json)) {
                DialogFactory.showTaskCompleteFromJson(json!!)
            }
        }
    }


    /**
     * Inner so that its listeners can look up the activity's animationView and pass the activity
     * to Lottie as the context.
     */
    inner class BuoyCallback : ApiCallback<ActivityInfoReturn>() {
        override fun success(data: ActivityInfoReturn?) {
            showBuoy(data)
        }

        private fun showBuoy(air: ActivityInfoReturn?) {
            // The buoy needs both buoyStatus 1 and a non-empty config file. Any other status, a
            // null reply or an empty file hides the view and stops any running animation.
            if (air != null && air.buoyStatus == 1 && StringUtil.isNotEmpty(air.configFile)) {
                if (StringUtil.isNotEmpty(air.configFile)) {
                    var url = air.configFile
                    // plain http config URLs are switched to https, except on test hosts
                    if (!air.configFile.contains("https") && !air.configFile.contains("test.")) {
                        url = air.configFile.replaceFirst("http", "https")
                    }
                    // The file loads asynchronously. On failure the listener hides the view; on
                    // success the other listener shows the animation and plays it.
                    LottieCompositionFactory.fromUrl(this@AudioPlayerActivity, url).addFailureListener(LottieErrorListener(air)).addListener(LottieSuccessListener(air))
                }
                val buoyUrl: String? = air.buoyUrl
                // The click handler is set without waiting for the load, so it is in place whether
                // or not the animation ends up visible.
                findViewById<LottieAnimationView>(R.id.animationView)!!.setOnClickListener(BuoyClickListener(buoyUrl, air))
            } else {
                findViewById<LottieAnimationView>(R.id.animationView)!!.visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.animationView)!!.cancelAnimation()
            }
        }

        internal inner class BuoyClickListener(private val buoyUrl: String?, private val air: ActivityInfoReturn) : View.OnClickListener {

            override fun onClick(v: View) {
                // The buoy URL passes through UrlUtil first, and WebSchemeRedirect then opens the
                // result with the activity as context.
                var redirectUrl = UrlUtil.processUrl(buoyUrl)
                WebSchemeRedirect.handleWebClick(this@AudioPlayerActivity, redirectUrl, true)
            }
        }

        internal inner class LottieErrorListener(private val air: ActivityInfoReturn) : LottieListener<Throwable> {
            override fun onResult(result: Throwable?) {
                LogUtil.log("result-err=")
                result!!.printStackTrace()
                // The null check lets a result that arrives when the view cannot be found pass
                // without touching it.
                if (findViewById<LottieAnimationView>(R.id.animationView) != null) {
                    findViewById<LottieAnimationView>(R.id.animationView)!!.visibility = View.GONE
                }
            }
        }

        internal inner class LottieSuccessListener(private val air: ActivityInfoReturn) : LottieListener<LottieComposition> {
            override fun onResult(result: LottieComposition) {
                LogUtil.log("result=" + result)
                if (findViewById<LottieAnimationView>(R.id.animationView) != null) {
                    findViewById<LottieAnimationView>(R.id.animationView)!!.visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.animationView)!!.setComposition(result)
                    // INFINITE makes the buoy loop with no end; only the hide branch of showBuoy
                    // calls cancelAnimation.
                    findViewById<LottieAnimationView>(R.id.animationView)!!.repeatCount = ObjectAnimator.INFINITE
                    findViewById<LottieAnimationView>(R.id.animationView)!!.playAnimation()
                }
            }
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type StoryAudioInfo available at runtime, so Gson
     * can deserialize into it.
     */
    class StoryAudioInfoToken : TypeToken<StoryAudioInfo>()

    /**
     * Handled the same way as ToastCallback: non-empty JSON goes to the task-complete dialog, and
     * an empty body shows nothing.
     */
    class ErrorToastCallback : ApiCallback<String>() {
        override fun success(data: String?) {
            showMessage(data)
        }

        private fun showMessage(json: String?) {
            if (StringUtil.isNotEmpty(json)) {
                DialogFactory.showTaskCompleteFromJson(json!!)
            }
        }

    }

    class FollowActions {
        /**
         * Takes the list adapter so that a successful follow can change the flag on the row at
         * position 0 and redraw only that row.
         */
        class FollowCallback(private val adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>) : ApiCallback<Void>() {
            override fun success(aVoid: Void) {
                handleFollowSuccess(aVoid)
            }

            private fun handleFollowSuccess(data: Void) {
                // Posted sticky, so subscribers that register later still receive the latest
                // AddAttentionEvent.
                de.greenrobot.event.EventBus.getDefault().postSticky(AddAttentionEvent())
                // Only position 0 is examined. If it is not an ItemStoryData, the event is still
                // posted but no row changes.
                if (adapter.data[0] is ItemStoryData) {
                    val storyData = adapter.data[0] as ItemStoryData
                    var anchorBean = storyData.storyAudioInfo.anchorBean
                    // 1 marks the anchor as followed; UnfollowCallback writes 0 to the same field.
                    anchorBean!!.isFollow = 1
                    adapter.notifyItemChanged(0)
                }
            }

            /**
             * After the base handling, the server's error text is shown as a toast.
             */
            override fun error(code: String, error: String) {
                super.error(code, error)
                ToastUtil.show(error)
            }
        }

        class UnfollowCallback(private val adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>) : ApiCallback<Void>() {
            override fun success(aVoid: Void) {
                handleUnfollowSuccess(aVoid)
            }

            private fun handleUnfollowSuccess(data: Void) {
                // Posts the same AddAttentionEvent as a follow, so the event itself does not tell
                // listeners which action happened.
                de.greenrobot.event.EventBus.getDefault().postSticky(AddAttentionEvent())
                if (adapter.data[0] is ItemStoryData) {
                    val storyData = adapter.data[0] as ItemStoryData
                    var anchorBean = storyData.storyAudioInfo.anchorBean
                    anchorBean!!.isFollow = 0
                    adapter.notifyItemChanged(0)
                }
            }
            override fun error(code: String, error: String) {
                super.error(code, error)
                ToastUtil.show(error)
            }
        }
    }
}

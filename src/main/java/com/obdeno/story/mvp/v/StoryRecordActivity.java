/*
 * Records a spoken story to an MP3 file, with optional background music, and hands the file to an
 * audition screen. initData builds the recorder, the music player and a phone-call observer. A tap
 * on the record button checks permission and free storage, then runs a 3-2-1 countdown, after
 * which music, recording and a 500 ms record timer start together. Leaving the screen, or a call,
 * stops the take; on return a dialog offers re-recording or, when recordSeconds is at least 30,
 * audition. Shared flags (recordError, countDownNum, volumeAdjusted, dialogShowing, wasStopped)
 * carry this state between the UI thread, Timer threads and a polling thread.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blur.core.BlurUtil;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdeno.common.util.FileUtil;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.MemoryUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.TimeFormat;
import com.obdeno.audio.player.AudioPlayer;
import com.obdeno.audio.player.core.recorder.AudioRecorder;
import com.obdeno.story.LoginHelper;
import com.obdeno.story.PhoneReceiver;
import com.obdeno.story.PhoneStateObserver;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.StoryPlayer;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.model.eventbus.FinishRecordEvent;
import com.obdeno.story.event.SelectBackMusicEvent;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.base.PermissionCallback;
import com.obdeno.story.view.DialogUtil;
import com.jalmerio.qbstory.view.widget.MarqueeText;
import com.obdeno.story.view.SlideRecordBottomPopup;
import com.obdeno.story.view.story.StoryContentView;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

@EActivity(R.layout.activity_story_record)
public class StoryRecordActivity extends BaseActivity{

    @ViewById(R.id.marqueeTitle)
    MarqueeText marqueeTitle;

    @ViewById(R.id.bgImage)
    ImageView bgImage;

    @ViewById(R.id.ivBack)
    ImageView backImage;

    @ViewById(R.id.countDownImage)
    ImageView countDownImage;

    @ViewById(R.id.rlRecord)
    RelativeLayout recordLayout;

    @ViewById(R.id.rlPanel)
    RelativeLayout panelLayout;

    @ViewById(R.id.ivShadow)
    ImageView shadowImage;

    @ViewById(R.id.tvRecordTitle)
    TextView ownerText;

    @ViewById(R.id.tvRecordTime)
    TextView recordStatusText;

    @ViewById(R.id.ll_idle)
    LinearLayout idleLayout;

    @ViewById(R.id.storyContentView)
    StoryContentView contentView;

    @ViewById(R.id.tvRecord)
    TextView recordButton;

    @ViewById(R.id.tvTip)
    TextView tipView;

    @ViewById(R.id.tvNoMusic)
    TextView noMusicText;

    /**
     * Intent extras injected by AndroidAnnotations from the builder used in openRecordWithOptions;
     * they are set before initData runs.
     */
    @Extra
    public int storyId;

    @Extra
    public String storyTitle;

    @Extra
    public String storyContent;

    @Extra
    public int contentLength;

    @Extra
    public String coverPath;

    @Extra
    public int sourceType;

    /**
     * Replaced by a fresh instance, writing to a new file, on every initMp3Record call, so a
     * re-record never appends to an earlier take.
     */
    AudioRecorder mp3Recorder;
    AudioPlayer audioPlayer;
    /**
     * Path of the current take's MP3; it is deleted on re-record or abandon and passed to the
     * audition screen on finish.
     */
    String recordPath;

    @Click({R.id.rlLeftAction, R.id.tvRecord, R.id.tvNoMusic})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlLeftAction:
                Logger.debug("storyRecord rlLeftAction");
                showBottomMenuView();
                break;
            case R.id.tvRecord:
                Logger.debug("storyRecord tvRecord");
                // Not recording and a zero second count means nothing has been taken yet, so the
                // tap starts a recording; the button is disabled during the countdown, so this
                // branch cannot restart it mid-countdown.
                if (!mp3Recorder.isRecording() && recordSeconds == 0) {
                    checkRecordPermission();
                } else {
                    // After a recorder error the tap discards the take instead of opening
                    // audition, so a failed recording is never auditioned.
                    if (!recordError) {
                        MobclickAgent.onEvent(this, "Story_Finish_Click");
                        stopMusic();
                        resetVolumeMax();
                        // 1001 is the request code that onActivityResult matches; currentVolume is
                        // the pre-recording volume read in initCountDown.
                        StoryAuditionActivity.start(this, storyId, storyTitle, storyContent, recordPath, true, 1001, sourceType, coverPath, currentVolume, contentLength);
                    } else {
                        recordSeconds = 0;
                        reRecord();
                    }
                }
                break;
            case R.id.tvNoMusic:
                Logger.debug("storyRecord tvNoMusic");
                // Set before leaving for the music picker so onStop skips its interruption
                // handling and onStart or onResume only slides the button back in.
                noMusicClicked = true;
                noMusicText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out));
                noMusicText.setVisibility(View.INVISIBLE);
                SelectBackgroundActivity.start(this, musicId, musicLocal);
                break;
            default:
                break;
        }
    }

    /**
     * Set by onStop so the next onStart knows the screen was left and checks what happened to the
     * take.
     */
    private boolean wasStopped;
    /**
     * Set when audition asks for a re-record, so the next onStart after a stop skips the
     * interruption dialogs once.
     */
    private boolean returnedFromAudition;
    private boolean noMusicClicked = false;

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("storyRecord onStop");
        // A trip to the music picker is not an interruption, so recording and music keep their
        // state then.
        if (!noMusicClicked){
            wasStopped = true;
            if (volumeAdjusted && audioPlayer != null) {
                // 恢复原来的音量
                audioPlayer.setVolume(this, currentVolume);
                volumeAdjusted = false;
            }
            // && binds tighter than ||, so this fires when the recorder is running or the
            // countdown has moved off 3; countDownNum stays at 0 after a countdown ends until the
            // next initCountDown, so any later stop also takes this branch.
            if(mp3Recorder != null && mp3Recorder.isRecording() || countDownNum != 3){
                // stopRecord runs 500 ms later on the main looper.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        stopRecord();
                    }
                }, 500);
            }
            stopMusic();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("storyRecord onResume");
        // Back from the music picker: restore the button hidden in onClick and skip the
        // interrupted-take checks.
        if (noMusicClicked){
            noMusicClicked = false;
            noMusicText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in));
            noMusicText.setVisibility(View.VISIBLE);
        }else if (wasStopped) {
            wasStopped = false;
            if (returnedFromAudition) {
                returnedFromAudition = false;
            }else if (mp3Recorder != null) {
                // A take of 30 seconds or more can be kept, so a dialog offering audition is shown
                // unless the recorder failed; a shorter take gets the re-record-only dialog, and
                // an empty one is reset silently.
                if (recordSeconds >= 30) {
                    if (!recordError) {
                        Logger.debug("record onResume 跳到试听页面");
                        registerStoryReceiver();
                    } else {
                        unregisterStoryReceiver();
                    }
                } else if (recordSeconds > 0) {
                    recordSeconds = 0;
                    unregisterStoryReceiver();
                } else {
                    recordSeconds = 0;
                    reRecord();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("storyRecord onActivityResult requestCode = " + requestCode + "-- resultCode = " + resultCode);
        // Result from the audition screen opened with request code 1001: RESULT_OK means the story
        // was finished, so this screen closes; 102 means re-record from scratch.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.debug("zhangsan audioPlayer onActivityResult finish()");
                finish();
            } else if (resultCode == 102) {
                returnedFromAudition = true;
                recordSeconds = 0;
                reRecord();
            }
        }
    }

    /**
     * Timer and task driving the RecordTimerTask every 500 ms once recording begins; both are
     * cancelled together by stopRecordTime.
     */
    private Timer recordTimer;
    private RecordTimerTask recordTimerTask;
    /**
     * Seconds of the current take; every path that discards a take resets it to 0 before calling
     * reRecord, which also shows it in the status text.
     */
    int recordSeconds;

    /**
     * One-second countdown timer created per initCountDown and cancelled by stopCountDown.
     */
    private Timer countDownTimer;
    private TimerTask countDownTask;

    private SlideRecordBottomPopup bottomPopup;
    /**
     * Registered with PhoneReceiver in initData and unregistered in onDestroy, so call events stop
     * reaching a destroyed activity.
     */
    private PhoneStateObserver phoneObserver;

    @Override
    public void onBackPressed() {
        Logger.debug("storyRecord onBackPressed  showButtomMenuView");
        showBottomMenuView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("storyRecord onCreate");
        // Keeps the screen on so the device does not sleep during a long narration.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The check avoids a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the player before the observers and timers below are torn down; nulling it also
        // ends any polling thread started by the interruption dialogs, whose loop runs only while
        // audioPlayer is non-null.
        if (audioPlayer != null) {
            Logger.debug("zhangsan audioPlayer.release();");
            audioPlayer.release();
            audioPlayer = null;
        }
        // Only the most recent popup is tracked, since showBottomMenuView replaces the field on
        // each call.
        if (bottomPopup != null && bottomPopup.isShowing()) {
            Logger.debug("zhangsan slideRecordBottomPopup.dismiss();");
            bottomPopup.dismiss();
            bottomPopup = null;
        }
        Logger.debug("storyRecord onDestroy");
        stopCountDown();
        stopRecordTime();
        PhoneReceiver.unregisterObserver(phoneObserver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Posted elsewhere once the story is done, so this screen closes along with the audition
     * screen.
     */
    public void onEvent(FinishRecordEvent event) {
        Logger.debug("storyRecord onEvent FinishRecordEvent");
        finish();
    }

    /**
     * Background music chosen in the picker: musicId 0 means none, and musicLocal is passed back
     * to the picker on the next visit.
     */
    private boolean musicLocal = false;
    int musicId = 0;
    /**
     * A nonzero, non-local selection starts playing it at once as a preview; any other selection
     * stops music. The same musicId is later played when the countdown hits zero and after
     * reRecord.
     */
    public void onEvent(SelectBackMusicEvent event) {
        Logger.debug("storyRecord onEvent SelectBackMusicEvent");
        musicId = event.getMusicId();
        musicLocal = event.isMusicLocal();
        if (musicId != 0 && !musicLocal) {
            playMusic(LoginHelper.getMusicPath(this, musicId));
        }else {
            stopMusic();
        }
    }

    /**
     * Opens the recorder with no cover image and sourceType 0.
     */
    public static void openRecord(Activity activity, int id, String title, String content, int length) {
        Logger.debug("storyRecord show");
        openRecordWithOptions(activity, id, title, content, "", 0, length);
    }

    public static void openRecordWithOptions(Activity activity, int id, String title, String content, String coverPath, int sourceType, int length) {
        Logger.debug("storyRecord show");
        // Without a login token the user goes to login instead, and a story with no title cannot
        // be recorded and only shows a toast.
        if (TextUtils.isEmpty(UserSession.getToken())) {
            LoginActivity.start(activity);
        } else if (TextUtils.isEmpty(title)) {
            ToastUtil.show("故事暂时无法录制");
        } else {
            MobclickAgent.onEvent(activity, "Story_Recording_Click");
            // StoryRecordActivity_ is the AndroidAnnotations-generated subclass; its builder puts
            // each value into the matching @Extra field.
            StoryRecordActivity_.intent(activity).storyId(id).storyTitle(title).storyContent(content).coverPath(coverPath).sourceType(sourceType).contentLength(length).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Duplicates the check in onStart; whichever runs first clears the flag, so the slide-in
        // animation plays only once.
        if (noMusicClicked){
            noMusicClicked = false;
            noMusicText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in));
            noMusicText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new popup on each call with re-record, abandon and cancel actions; abandon deletes
     * the take file and closes the screen, cancel just dismisses.
     */
    private void showBottomMenuView() {
        Logger.debug("storyRecord showButtomMenuView");
        bottomPopup = new SlideRecordBottomPopup(this);
        bottomPopup.initTitleData("重新录制", "放弃录制", "取消");
        bottomPopup.setSlideMenuBottomPopupListener(new SlideRecordBottomPopup.SlideMenuBottomPopupListener() {

            @Override
            public void onClickRecordAgain() {
                recordSeconds = 0;
                reRecord();
            }

            @Override
            public void onClickCancle() {

            }

            @Override
            public void onClickCancleRecord() {
                FileUtil.deleteFile(recordPath);
                recordSeconds = 0;
                finish();
            }
        });
        bottomPopup.showPopupWindow();
    }

    /**
     * Loads the cover image through the Fresco pipeline, blurs it and sets it as the background;
     * an empty url leaves the layout's default background.
     */
    private void loadBackground(String pictureUrl) {
        if (!TextUtils.isEmpty(pictureUrl)) {
            Logger.debug("storyRecord loadBg");
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(pictureUrl)).build();
            Fresco.getImagePipeline()
                    .fetchDecodedImage(imageRequest, null)
                    .subscribe(new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bp) {
                            // The pipeline may hand over a recycled bitmap, which cannot be
                            // blurred or copied, so it is skipped.
                            if (bp != null && !bp.isRecycled()) {
                                Logger.info("width=" + bp.getWidth() + " height=" + bp.getHeight());
                                long time = System.currentTimeMillis();
                                // If the native blur library cannot be loaded, the error is caught
                                // and a copy of the unblurred bitmap is shown instead (the pipeline
                                // releases its own bitmap after this callback).
                                try {
                                    // 35 is the blur radius passed to BlurUtil.
                                    bp = BlurUtil.blur(bp, 35);
                                } catch (UnsatisfiedLinkError e) {
                                    e.printStackTrace();
                                    bp = bp.copy(bp.getConfig(), false);
                                }
                                BitmapFactory.decodeResource(getResources(), R.mipmap.background02);
                                Logger.info("生成磨砂图片耗时：" + (System.currentTimeMillis() - time));
                                bgImage.setImageBitmap(bp);
                                // Asks the VM to collect the large intermediate bitmaps the blur
                                // has just produced.
                                System.gc();
                            }
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                        }
                    }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Stops any story playing through StoryPlayer, then plays the file at path through audioPlayer
     * on the music stream; a null or empty path, as for musicId 0, plays nothing.
     */
    private void playMusic(String path) {
        Logger.debug("storyRecord playMusic");
        StoryPlayer.stop(this);
        if (StringUtil.nullToEmpty(path).length() != 0) {
            StoryAudioInfo storyInfo = new StoryAudioInfo();
            storyInfo.setPath(path);
            // The id only labels this playback; currentTimeMillis truncated to int gives a new
            // value per call.
            storyInfo.setStoryId((int) System.currentTimeMillis());
            if (audioPlayer != null) {
                audioPlayer.setStreamType(AudioManager.STREAM_MUSIC);
                audioPlayer.play(storyInfo, true);
            }
        }
    }

    boolean recordError = false;

    /**
     * Asks for the record permission with request code 100; on grant it checks free storage and
     * starts the take 100 ms later on the UI thread via recordButton.
     */
    private void checkRecordPermission() {
        Logger.debug("storyRecord checkRecordPermission");
        requestPermission(this, Constant.PERMISSONURL.RECORD.value, "", 100, new PermissionCallback() {
            @Override
            public void onGranted() {
                long freeSize = MemoryUtil.getAvailableSize();
                Logger.info("剩余内存：" + (freeSize / 1048576));
                // Bytes divided by 1048576 gives whole MiB with integer division, so 104857599
                // bytes is 99 MiB and is refused, while exactly 100 MiB is allowed.
                if (freeSize / 1048576 < 100) {
                    showLessMemoryDialog();
                    return;
                }
                MobclickAgent.onEvent(StoryRecordActivity.this, "Story_Start_Click");
                recordButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRecord();
                    }
                }, 100);
            }

            @Override
            public void onDenied() {
                ToastUtil.show(Constant.PERMISSONURL.RECORD.errorMsg);
            }
        });
    }

    final void showLessMemoryDialog() {
        Logger.debug("storyRecord showLessMemoryDialog");
        DialogUtil.QbbDialog dialog = DialogUtil.createAlertDialog(this, "", "内存不足，请清理内存后再录制");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Handles an interruption of a take of 30 seconds or more: a background thread stops music
     * that may still be starting, and a two-button dialog offers re-record or audition.
     */
    private void registerStoryReceiver() {
        Logger.debug("storyRecord showRecordMoreDialog");
        // 等待背景音乐开始播放后将其停止. With no music playing or being prepared, none will start,
        // so the thread ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (audioPlayer != null){
                    if (audioPlayer != null) {
                        try {
                            if (audioPlayer.isPlaying()){
                                stopMusic();
                                SystemClock.sleep(100);
                                break;
                            } else if (!audioPlayer.isPreparing()) {
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    SystemClock.sleep(100);
                }
            }
        }).start();
        // dialogShowing keeps repeated interruptions, such as onStop followed by a hang-up, from
        // stacking dialogs; each button clears it after acting.
        if (!dialogShowing) {
            final DialogUtil.QbbDialog dialog = DialogUtil.createConfirmOnlyContentDialog(this, "故事录制过程被中断", "重录", "试听");
            dialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    recordSeconds = 0;
                    reRecord();
                    dialogShowing = false;
                }
            });
            // Same path as the finish tap in onClick: stop music and open audition with request
            // code 1001.
            dialog.setOtherClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    MobclickAgent.onEvent(StoryRecordActivity.this, "Story_Finish_Click");
                    stopMusic();
                    resetVolumeMax();
                    StoryAuditionActivity.start(StoryRecordActivity.this, storyId, storyTitle, storyContent, recordPath, true, 1001, sourceType, coverPath, currentVolume, contentLength);
                    dialogShowing = false;
                }
            });
            // Touching outside cannot dismiss it, so the user must choose and dialogShowing is
            // always cleared.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialogShowing = true;
        }
    }

    boolean dialogShowing = false;

    /**
     * Handles an interruption of a short or failed take: stops any starting music the same way and
     * offers only a re-record button.
     */
    final void unregisterStoryReceiver() {
        Logger.debug("storyRecord showRecordLessDialog");
        // 等待背景音乐开始播放后将其停止. With no music playing or being prepared, none will start,
        // so the thread ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (audioPlayer != null){
                    if (audioPlayer != null) {
                        try {
                            if (audioPlayer.isPlaying()){
                                stopMusic();
                                SystemClock.sleep(100);
                                break;
                            } else if (!audioPlayer.isPreparing()) {
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    SystemClock.sleep(100);
                }
            }
        }).start();
        if (!dialogShowing) {
            final DialogUtil.QbbDialog dialog = DialogUtil.createConfirmOnlyOneButtonDialog(this, "故事录制过程被中断", "重录");
            dialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    recordSeconds = 0;
                    reRecord();
                    dialogShowing = false;
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialogShowing = true;
        }
    }

    /**
     * Creates a new MP3 path and file and a recorder writing to it; it runs in initData and in
     * each reRecord.
     */
    private void initMp3Record() {
        Logger.debug("storyRecord initMp3Record");
        recordPath = com.jalmerio.qbstory.model.util.AppUtil.createMp3Path();
        mp3Recorder = new AudioRecorder(com.jalmerio.qbstory.model.util.AppUtil.createMp3File(recordPath));
        mp3Recorder.setErrorListener(new AudioRecorder.ErrorListener() {

            @Override
            public void onError(String errorStr) {
                // recordError makes only the first error act; it stays true until startRecord
                // clears it, and the countdown task cancels itself while it is set.
                if (!recordError) {
                    Logger.debug("storyRecord run error");
                    recordError = true;
                    // The listener may be called off the UI thread, while stopping and resetting
                    // touch views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("你已拒绝录音权限，请在设置或安全中心里开启");
                            mp3Recorder.stop();
                            recordSeconds = 0;
                            reRecord();
                        }
                    });
                }
            }
        });
    }

    /**
     * 1, 2 and 3 show the matching digit image; any other value, such as 0 at the end of the
     * countdown, hides the view.
     */
    private void setCountDownView(int imageId) {
        Logger.debug("storyRecord setCountDownView");
        countDownImage.setVisibility(View.VISIBLE);
        int id = R.mipmap.count_1;
        switch (imageId) {
            default:
                countDownImage.setVisibility(View.GONE);
                break;
            case 1:
                id = R.mipmap.count_1;
                break;
            case 2:
                id = R.mipmap.count_2;
                break;
            case 3:
                id = R.mipmap.count_3;
                break;
        }
        countDownImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), id));
    }

    final void stopMusic() {
        Logger.debug("storyRecord stopMusic");
        if (audioPlayer != null) {
            // Player state calls can throw, and stopping is best-effort, so errors are only
            // logged.
            try {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels any running timer first, so only one RecordTimerTask runs; the first run is
     * immediate and then every 500 ms.
     */
    final void initRecordTime() {
        Logger.debug("storyRecord initRecordTime");
        stopRecordTime();
        recordTimer = new Timer();
        recordTimerTask = new RecordTimerTask(this);
        recordTimer.schedule(recordTimerTask, 0, 500);
    }

    final void stopRecordTime() {
        Logger.debug("storyRecord stopRecordTime");
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        // Timer.cancel does not cancel the task object itself, so the task is cancelled
        // separately.
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
    }

    private void stopCountDown() {
        Logger.debug("storyRecord stopCountDown");
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Also hides the digit image so a cancelled countdown leaves no number on screen.
        countDownImage.setVisibility(View.GONE);
    }

    /**
     * Counts down 3, 2, 1, 0 during the countdown and rests at 0 afterwards; 3 means no countdown
     * has run since the last initCountDown.
     */
    int countDownNum = 3;
    /**
     * Device volume read before recording; used to restore the volume and passed to the audition
     * screen.
     */
    int currentVolume;
    long recordStartTime = 0;

    /**
     * Caps the volume when background music is chosen, then runs the countdown on a Timer thread
     * with view changes posted to the UI thread.
     */
    private void initCountDown() {
        Logger.debug("storyRecord initCountDown");
        stopCountDown();
        if (audioPlayer != null && musicId > 0) {
            int[] volumes = audioPlayer.getVolume(this);
            Logger.debug("maxVolume =" + volumes[1]);
            // With music chosen the volume is capped at 40% of the maximum so the music does not
            // drown out the voice: max 15 gives (int) 6.0 = 6, and a current 10 is lowered to 6.
            int maxVolume = (int) (volumes[1] * 0.4);
            currentVolume = volumes[0];
            Logger.debug("set maxVolume =" + maxVolume);
            Logger.debug("currentVolume =" + currentVolume);
            if (currentVolume > maxVolume) {
                // 在onStop中恢复原来的音量
                audioPlayer.setVolume(this, maxVolume);
                volumeAdjusted = true;
            }
        } else {
            // No music: the volume is only read, and volumeAdjusted stays false so nothing is
            // restored later.
            currentVolume = audioPlayer.getVolume(this)[0];
        }

        countDownNum = 3;
        countDownTimer = new Timer();
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                Logger.debug("storyRecord run CountDownView");
                // Checked on the Timer thread so a failed recorder stops the countdown before it
                // can start recording.
                if (recordError) {
                    Logger.debug("storyRecord run CountDownView recordError");
                    this.cancel();
                    return;
                }
                final TimerTask task = this;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("storyRecord  CountDownView main run num = " + countDownNum);
                        // Ticks at 0 s, 1 s and 2 s show 3, 2 and 1 and decrement; the tick at
                        // about 3 s sees 0, hides the digit, starts the music and the recorder and
                        // stops this task.
                        setCountDownView(countDownNum);
                        if (countDownNum == 0) {
                            playMusic(LoginHelper.getMusicPath(StoryRecordActivity.this, musicId));
                            task.cancel();
                            try {
                                // If start throws, the error is only logged, and no record timer
                                // starts for this take.
                                mp3Recorder.start();
                                recordStartTime = System.currentTimeMillis();
                                initRecordTime();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Logger.debug("storyRecord start error " + e.getMessage());
                            }
                        } else {
                            countDownNum = countDownNum - 1;
                        }
                    }
                });
            }
        };
        countDownTimer.schedule(countDownTask, 0, 1000);
    }

    /**
     * True only while the volume is lowered by initCountDown; stopRecord and onStop restore
     * currentVolume and clear it so the volume is restored once.
     */
    private boolean volumeAdjusted = false;

    /**
     * Clears any earlier recorder error, then switches to the recording panel and starts the
     * countdown; the button stays disabled until the take is stopped.
     */
    final void startRecord() {
        Logger.debug("storyRecord startRecord");
        recordError = false;
        if (!mp3Recorder.isRecording()) {
            recordLayout.setVisibility(View.VISIBLE);
            idleLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            recordButton.setText("完成");
            recordButton.setEnabled(false);
            stopMusic();
            initCountDown();
        }
    }

    /**
     * Ends the take and returns to the idle layout but keeps the file at recordPath, so audition
     * or abandon can still use it.
     */
    final void stopRecord() {
        Logger.debug("storyRecord stopRecord");
        if (mp3Recorder.isRecording()) {
            mp3Recorder.stop();
        }
        recordLayout.setVisibility(View.GONE);
        countDownImage.setVisibility(View.GONE);
        idleLayout.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.INVISIBLE);
        recordButton.setEnabled(true);
        if (audioPlayer != null && volumeAdjusted) {
            audioPlayer.setVolume(this, currentVolume);
            volumeAdjusted = false;
        }
        stopMusic();
        stopRecordTime();
        Logger.info("录音文件地址" + recordPath);
    }

    /**
     * Order matters: music, timers and countdown stop before the recorder, and the old file is
     * deleted before initMp3Record picks a new path; callers set recordSeconds to 0 first, so the
     * status shows a zero time. The chosen music replays as a preview.
     */
    final void reRecord() {
        Logger.debug("storyRecord reRecord");
        stopMusic();
        stopRecordTime();
        stopCountDown();
        stopRecord();
        FileUtil.deleteFile(recordPath);
        recordButton.setEnabled(true);
        recordButton.setText("开始");
        tipView.setText("录制时长超过30s才能完成哦");
        recordStatusText.setText("正在录制 " + TimeFormat.formatSeconds(recordSeconds));
        initMp3Record();
        playMusic(LoginHelper.getMusicPath(this, musicId));
    }

    /**
     * Runs after the views are bound: stops other story playback, fills the title, narrator and
     * text, loads the blurred cover and builds the recorder, player and call observer.
     */
    @AfterViews
    public void initData() {
        Logger.debug("storyRecord initData");
        hideBaseSuspensionPV();
        StoryPlayer.stop(this);
        hideCustomerTitBar();
        marqueeTitle.setText(StringUtil.nullToEmpty(storyTitle));
        ownerText.setText("-- 主播: " + StringUtil.nullToEmpty(UserSession.getNickName()) + " --");
        contentView.setOnlyContent(true);
        // With no story text, coverPath is passed to the content view in place of the text.
        if (TextUtils.isEmpty(storyContent)) {
            contentView.setStoryContent(StringUtil.nullToEmpty(coverPath), contentLength);
        } else {
            contentView.setStoryContent(StringUtil.nullToEmpty(storyContent), contentLength);
        }
        loadBackground(coverPath);
        recordLayout.setVisibility(View.GONE);
        idleLayout.setVisibility(View.VISIBLE);
        initMp3Record();
        audioPlayer = new AudioPlayer<>(this);
        audioPlayer.setStreamType(AudioManager.STREAM_MUSIC);
        phoneObserver = new PhoneStateObserver() {
            @Override
            public void update(Observable o, Object arg) {
                // The observer gets a string: "1" is an incoming call and is handled like onStop,
                // "0" is a hang-up and shows an interruption dialog, and the outgoing-call action
                // is handled like an incoming call.
                if (1 == StringUtil.toInt((String) arg)) {
                    Logger.info("来电");
                    if(mp3Recorder != null && mp3Recorder.isRecording() || countDownNum != 3){
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                stopRecord();
                            }
                        }, 500);
                    }
                    stopMusic();
                }
                if (0 == StringUtil.toInt((String) arg)) {
                    Logger.info("挂机");
                    if (mp3Recorder != null) {
                        // Unlike onStart, a hang-up with zero recorded seconds also shows the
                        // one-button dialog instead of resetting silently.
                        if (recordSeconds >= 30) {
                            if (!recordError) {
                                Logger.debug("record 挂机 跳到试听页面");
                                registerStoryReceiver();
                            } else {
                                unregisterStoryReceiver();
                            }
                        } else {
                            recordSeconds = 0;
                            unregisterStoryReceiver();
                        }
                    }
                }
                if ("android.intent.action.NEW_OUTGOING_CALL".equals(arg)) {
                    Logger.info("呼出");
                    if(mp3Recorder != null && mp3Recorder.isRecording() || countDownNum != 3){
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                stopRecord();
                            }
                        }, 500);
                    }
                    stopMusic();
                }
            }
        };
        PhoneReceiver.registerObserver(phoneObserver);
        // Starts with no background music; it is chosen later through the picker and
        // SelectBackMusicEvent.
        musicId = 0;
        stopMusic();
    }

    /**
     * Called before audition opens; it only logs, and volume is restored in stopRecord and onStop.
     */
    final void resetVolumeMax() {
        Logger.debug("storyRecord resetVolumeMax");
    }
}

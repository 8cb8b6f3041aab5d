/*
 * Plays back a recorded or listed story audio file over a blurred background and lets the user
 * save it to the local story database. The underscore subclass copies intent extras into the
 * public fields and binds the views, then calls initToolbar. initToolbar builds the AudioPlayer,
 * routes its state callbacks through playerListener to the seek bar, time labels and play icon,
 * and registers a phone-state observer that pauses playback during calls. sourceType picks the
 * mode: FromRecord hides the play button, shows save and sends back presses to a re-record/discard
 * popup, while FromPlayList shows play and finishes on back. onDestroy stops and releases the
 * player and unregisters the observer, so initToolbar must have run before it.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.util.FileUtil;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.TimeFormat;
import com.obdeno.audio.player.AudioPlayer;
import com.obdeno.story.PhoneReceiver;
import com.obdeno.story.PhoneStateObserver;
import com.obdeno.story.StoryPlayer;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.db.MyLocalStoryDBHelper;
import com.jalmerio.qbstory.view.activity.MyStoryActivity;
import com.obdeno.story.event.MyStoryEvent;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.MySeekBar;
import com.obdeno.story.view.SlideRecordBottomPopup;
import com.obdeno.story.view.story.StoryContentView;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

import java.util.Observable;

/**
 * 录音后试听
 */
public class StoryAuditionActivity extends BaseActivity {


    /**
     * Set from the intent extras of the same names before initToolbar runs; each keeps its Java
     * default (0 or null) when its extra is absent.
     */
    public int storyId;
    public String storyName;
    public String content;
    public int bgShape;
    public String musicPath;
    /**
     * Only the value 1 makes the save button ask for a story name; any other value saves at once
     * with an empty name and background.
     */
    public int actMode;
    public String bgUrl;
    /**
     * Volume passed in by the caller; onPause applies it to the player only when it is above 0.
     */
    int currentVolume;
    AudioPlayer player;
    /**
     * Replaced on every loadMusic call and reused by the play button; stays null if musicPath was
     * empty.
     */
    StoryAudioInfo audioInfo;

    ImageView bgImage;
    ImageView playButton;
    LinearLayout recordSelectLayout;
    TextView titleView2;
    TextView anchorView;
    MySeekBar seekBar;
    TextView saveButton;
    TextView currentTimeView;
    TextView totalTimeView;
    ImageView backButton;
    StoryContentView contentView;
    LinearLayout recordingLayout;
    RelativeLayout leftActionLayout;

    private SlideRecordBottomPopup recordPopup;// 底部滑动菜单
    private PhoneStateObserver phoneStateReceiver;
    /**
     * Set only when a call paused playback, so hanging up restarts audio only in that case and not
     * after a pause by the user.
     */
    boolean pausedByCall = false;



    /**
     * The "type" extra overwrites this when present; FromRecord is the default.
     */
    public PlaySource sourceType = PlaySource.FromRecord;
    /**
     * Both overloads map isRecord to FromRecord or FromPlayList and pass every other argument as
     * an extra. This one starts for a result, so the caller can receive RESULT_OK or 102 from the
     * save and popup paths.
     */
    public static void start(Activity activity, int storyId, String storyName, String content, String musicPath, boolean isRecord,
                             int requestCode, int actMode, String bgUrl, int currentVolume, int bgShape) {
        StoryAuditionActivity_.builder(activity).storyId(storyId).storyName(storyName).content(content).musicPath(musicPath)
                .type(isRecord ? PlaySource.FromRecord : PlaySource.FromPlayList).actMode(actMode)
                .bgUrl(bgUrl).bgShape(bgShape).currentVolume(currentVolume).startForResult(requestCode);
    }

    /**
     * Takes the same extras as the overload above but starts without a request code, so the codes
     * set through setResult are not delivered back.
     */
    public static void start(Activity activity, int storyId, String storyName, String content, String musicPath, boolean isRecord,
                             int actMode, String bgUrl, int currentVolume, int bgShape) {
        StoryAuditionActivity_.builder(activity).storyId(storyId).storyName(storyName).content(content).musicPath(musicPath)
                .type(isRecord ? PlaySource.FromRecord : PlaySource.FromPlayList).actMode(actMode)
                .bgUrl(bgUrl).bgShape(bgShape).currentVolume(currentVolume).start();
    }

    /**
     * Wraps path in a new StoryAudioInfo and starts playing it. A null or empty path returns early
     * and leaves audioInfo unchanged. The id is the current time in milliseconds cast to int,
     * which keeps only the low 32 bits and has no link to storyId. The second argument to play is
     * true only in record mode.
     */
    private void loadMusic(String path){
        if(StringUtil.nullToEmpty(path).length()== 0){
            return;
        }
        audioInfo= new StoryAudioInfo();
        audioInfo.setPath(path);
        audioInfo.setStoryId((int) System.currentTimeMillis());
        // player is created in initToolbar just before that method's first call here, so this
        // check covers any call made before then.
        if(player!=null) {
            player.play(audioInfo, PlaySource.FromRecord.equals(sourceType));
        }
    }

    /**
     * Shows the bottom popup used when leaving record mode. Cancel keeps the page open, give-up
     * finishes with RESULT_OK, and record-again deletes the file and finishes with 102.
     */
    private void registerStoryReceiver() {
        recordPopup = new SlideRecordBottomPopup(this);
        recordPopup.initTitleData("重新录制", "放弃录制", "取消");
        recordPopup.setSlideMenuBottomPopupListener(new SlideRecordBottomPopup.SlideMenuBottomPopupListener() {
            @Override
            public void onClickCancle() {
            }

            @Override
            public void onClickCancleRecord() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onClickRecordAgain() {
                // The take is deleted from disk before the screen returns 102, so the old file is
                // gone whatever the caller does next.
                FileUtil.deleteFile(musicPath);
                setResult(102);
                finish();
            }
        });
        recordPopup.showPopupWindow();
    }


    /**
     * Only stops playback; onDestroy calls this before releasing the player.
     */
    private void unregisterStoryReceiver() {
        if (null != player) {
            player.stop();
        }
    }

    /**
     * Runs after the views are bound. It first pauses the shared StoryPlayer so the two players do
     * not sound at once, then fills the title, anchor and text, loads the background, builds the
     * player and starts musicPath.
     */
    public void initToolbar() {
        hideBaseSuspensionPV();
        StoryPlayer.pausePlayback(this);
        hideCustomerTitBar();
        titleView2.setText(StringUtil.nullToEmpty(storyName));
        anchorView.setText("-- 主播: " + StringUtil.nullToEmpty(UserSession.getNickName()) + " --");
        contentView.setOnlyContent(true);
        // With no story text, the background url is passed as the content instead; in both
        // branches a null value becomes an empty string.
        if (TextUtils.isEmpty(content)) {
            contentView.setStoryContent(StringUtil.nullToEmpty(bgUrl), bgShape);
        } else {
            contentView.setStoryContent(StringUtil.nullToEmpty(content), bgShape);
        }
        // With no background url, the bundled background02 image is blurred at radius 35. If the
        // native blur cannot be linked, the unblurred image is shown instead.
        if (TextUtils.isEmpty(bgUrl)) {
            Bitmap b = null;
            try {
                b = com.blur.core.BlurUtil.blur(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.background02), 35);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                b = BitmapFactory.decodeResource(getResources(), R.mipmap.background02);
            }
            bgImage.setImageBitmap(b);
            System.gc();
        } else {
            // Otherwise the image is fetched through Fresco's pipeline and blurred in the
            // callback. The executor passed last runs that callback on the UI thread, so setting
            // the ImageView there is allowed. A failed fetch leaves the view empty.
            com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(bgUrl)).build();
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(request, null)
                    .subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            // A null or recycled bitmap is skipped, and nothing is shown.
                            if (null != bitmap && !bitmap.isRecycled()) {
                                Logger.debug("width="+bitmap.getWidth()+" height="+bitmap.getHeight());
                                long startTime = System.currentTimeMillis();
                                try {
                                    // If the native blur cannot be linked, a copy of the original
                                    // downloaded bitmap is shown (the pipeline releases its own after
                                    // this callback).
                                    bitmap= com.blur.core.BlurUtil.blur(bitmap, 35);
                                } catch (UnsatisfiedLinkError e) {
                                    e.printStackTrace();
                                    bitmap = bitmap.copy(bitmap.getConfig(), false);
                                }
                                Logger.debug("生成磨砂图片耗时："+(System.currentTimeMillis()-startTime));
                                bgImage.setImageBitmap(bitmap);
                                System.gc();
                            }
                        }

                        @Override
                        protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                        }
                    }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }
        player = new AudioPlayer();
        player.setStreamType(AudioManager.STREAM_MUSIC);
        // Maps the player's string state to playerListener calls. "error" shows a toast and resets
        // like a stop. "prepared" sets the duration. "pause" and "playing" update progress, then
        // the icon. "stop" zeroes the bar. Null info, a null state and unknown states are ignored.
        player.setListener(new AudioPlayer.PlaybackListener<StoryAudioInfo>() {
            @Override
            public void onAudioUpdate(StoryAudioInfo info) {
                if(info != null && info.getState() != null) {
                    switch (info.getState()) {
                        case "error":
                            ToastUtil.show("播放异常");
                            playerListener.onStopped();
                            break;
                        case "prepared":
                            playerListener.onPrepared(info.getTimes());
                            break;
                        case "pause":
                            playerListener.onProgress(info.getPosithon(), info.getTimes());
                            playerListener.onPaused();
                            break;
                        case "playing":
                            playerListener.onProgress(info.getPosithon(), info.getTimes());
                            playerListener.onPlaying();
                            break;
                        case "stop":
                            playerListener.resetProgress();
                            playerListener.onStopped();
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Playback starts here without a tap. In record mode the play button is then hidden, so
        // the take plays through with save as the only button.
        loadMusic(musicPath);
        if (PlaySource.FromRecord.equals(sourceType)) {
            playButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // actMode 1 asks for a name first and stores the background url with it. Other
                // modes save immediately with an empty name and an empty background.
                if (actMode == 1) {
                    // 弹出故事命名对话框
                    final DialogUtil.QbbDialog dialog = DialogUtil
                            .createStoryNameDialog(StoryAuditionActivity.this,
                                    "给你的故事取一个名字吧");
                    dialog.setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String tempContent = dialog.getInput().getText().toString().trim();
                            // An empty or whitespace-only name is refused and the field is
                            // cleared, which keeps the dialog open for another try.
                            if (TextUtils.isEmpty(tempContent)) {
                                ToastUtil.show("名字不能为空");
                                dialog.getInput().setText("");
                            } else {
                                // storyId is stored as its decimal string. After saving, My Story
                                // is opened and a sticky MyStoryEvent is posted, so a subscriber
                                // that registers later still receives it. This screen then
                                // finishes with RESULT_OK.
                                new MyLocalStoryDBHelper(StoryAuditionActivity.this).insertSpeakRecord(storyId+""
                                        ,storyName, musicPath, content, tempContent,bgUrl);
                                MyStoryActivity.start(StoryAuditionActivity.this);
                                //发布MyStoryEvent
                                EventBus.getDefault().postSticky(new MyStoryEvent());
                                setResult(RESULT_OK);
                                dialog.dismiss();
                                finish();
                            }
                        }
                    });
                    dialog.show();
                    // Waits 100 ms on a separate thread before asking for the soft keyboard, which
                    // gives the dialog time to show its input field.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(100);
                            InputMethodManager imm = (InputMethodManager)
                                    dialog.getInput().getContext()
                                            .getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(dialog.getInput(), InputMethodManager.SHOW_IMPLICIT);
                        }
                    }).start();
                } else {
                    new MyLocalStoryDBHelper(StoryAuditionActivity.this).insertSpeakRecord(storyId+""
                            ,storyName, musicPath, content, "","");
                    MyStoryActivity.start(StoryAuditionActivity.this);
                    //发布MyStoryEvent
                    EventBus.getDefault().postSticky(new MyStoryEvent());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        // Pauses if playing; otherwise passes the current audioInfo to play again with the
        // record-mode flag.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.play(audioInfo,PlaySource.FromRecord.equals(sourceType));
                    }
                }
            }
        });
        // Same routing as onBackPressed: record mode goes through the popup, playlist mode
        // finishes.
        leftActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlaySource.FromRecord.equals(sourceType)) {
                    registerStoryReceiver();
                } else {
                    finish();
                }
            }
        });
        // 来电处理
        phoneStateReceiver = new PhoneStateObserver() {
            @Override
            public void update(Observable o, Object arg) {
                // The observer argument is read as a String. "1" (ringing) pauses only if audio is
                // playing. "0" (hung up) calls loadMusic only after a call pause, which gives play
                // a new StoryAudioInfo for the same file. The outgoing-call action also pauses.
                if (1 == StringUtil.parseInt((String) arg)) {
                    Logger.debug("来电");
                    if(player.isPlaying()) {
                        pausedByCall = true;
                        player.pause();
                    }
                }
                if (StringUtil.parseInt((String) arg) == 0) {
                    Logger.debug("挂机");
                    if(pausedByCall) {
                        pausedByCall = false;
                        loadMusic(musicPath);
                    }
                }
                if ("android.intent.action.NEW_OUTGOING_CALL".equals(arg) && player.isPlaying()) {// 拨出去
                    pausedByCall = true;
                    player.pause();
                }
            }
        };
        // 拖动进度条，控制播放进度
        seekBar.setOnSeekChangeListener(new MySeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(MySeekBar seekBar) {

            }

            // Seeks only when the finger lifts, using the bar's progress, whose max comes from the
            // player's times.
            @Override
            public void onStopTrackingTouch(MySeekBar seekBar) {
                if(null !=player){
                    player.seekTo(seekBar.getProgress());
                }
            }
        });
        // Registered last; onDestroy unregisters this same instance.
        PhoneReceiver.registerObserver(phoneStateReceiver);
    }

    @Override
    public void onBackPressed() {
        // In record mode, back never leaves directly; the popup decides.
        if (PlaySource.FromRecord.equals(sourceType)) {
            registerStoryReceiver();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterStoryReceiver();
        player.release();
        PhoneReceiver.unregisterObserver(phoneStateReceiver);
        super.onDestroy();
    }

    /**
     * Turns player states into control updates; the AudioPlayer listener in initToolbar calls
     * these methods, and onProgress also calls onPlaying.
     */
    AuditionPlayView playerListener = new AuditionPlayView() {
        @Override
        public String getHttpTaskKey() {
            return null;
        }

        @Override
        public void onProgress(int curPosition, int maxSize) {
            // Any position above 0 sets the pause icon. For the "pause" state, onPaused runs right
            // after this and sets the play icon back.
            if(curPosition > 0){
                onPlaying();
            }
            currentTimeView.setText(TimeFormat.format(curPosition));
            totalTimeView.setText(TimeFormat.format(maxSize));
            seekBar.setEnabled(true);
            playButton.setEnabled(true);
            seekBar.setMax(maxSize);
            seekBar.setProgress(curPosition);
        }

        @Override
        public void onPrepared(int maxSize) {
            // Shows 0 and the duration with the pause icon, because loadMusic has already asked
            // the player to play.
            currentTimeView.setText(TimeFormat.format(0));
            totalTimeView.setText(TimeFormat.format(maxSize));
            seekBar.setEnabled(true);
            seekBar.setMax(maxSize);
            playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.pause));
        }

        @Override
        public void resetProgress() {
            seekBar.setProgress(0);
        }

        @Override
        public void onPlaying() {
            playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.pause));
        }

        @Override
        public void onPaused() {
            playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.play));
        }

        // Shared by the stop and error states: the time and bar go to 0 and the icon to play,
        // while the total time is left as it was.
        @Override
        public void onStopped() {
            currentTimeView.setText(TimeFormat.format(0));
            seekBar.setProgress(0);
            playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.play));
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Applies the caller's volume when the screen is left; 0 or less is skipped.
        if (currentVolume > 0) {
            player.setVolume(this, currentVolume);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads a volume pair from the player and applies its second element on every resume.
        int[] data= player.getVolume(this);
        player.setVolume(this,data[1]);
    }
}

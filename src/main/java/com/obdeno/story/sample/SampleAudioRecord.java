/*
 * Records audio to a file on external storage. It plays a local music file through AudioPlayer, or
 * the recording through AudioService, and sets volume with a seek bar. It also sends a favorite
 * request and opens other sample and app screens. onCreate builds the views and the player before
 * the audio items and the recorder. A single ButtonClickListener switches on view id for every
 * button and, like the seek listener, works directly on the activity's recorder, player and items.
 * onDestroy releases the player and asks AudioService to stop.
 */
package com.obdeno.story.sample;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.obdeno.media.AudioService;
import com.obdeno.media.core.audio.AudioItem;
import com.obdeno.audio.player.AudioPlayer;
import com.obdeno.audio.player.core.recorder.AudioRecorder;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.Navigator;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddFavoriteParam;
import com.obdeno.story.mvp.v.AreaActivity;
import com.obdeno.story.mvp.v.InViteFriendActiviy;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.mvp.v.ManageAddressActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.net.http.HttpTask;
import com.obdeno.story.view.MySeekBar;
import com.jalmerio.story.R;

import java.io.File;
import java.io.IOException;

/**
 * 录音功能Demo
 *
 */

public class SampleAudioRecord extends Activity {
    /**
     * All of these share clickListener, which dispatches by view id.
     */
    private Button startRecordButton, endRecordButton,
            playMusicButton, stopMusicButton,
            playAudioButton, stopAudioButton, toPlayButton;


    private Button indexButton;
    private Button toRecordButton;
    private Button tryListenButton;

    private Button areaButton;
    /**
     * Writes to a_record.mp3 on external storage, the same path recordItem uses, so playing
     * recordItem plays what was recorded.
     */
    AudioRecorder audioRecorder;
    AudioPlayer<AudioItem> audioPlayer;
    AudioItem musicItem;
    AudioItem recordItem;
    
    private Button progressButton;
    private MySeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_audio_record);
        initViews();
        initMedia();

    }

    /**
     * Makes sure the file exists before the recorder gets it: missing parent directories are
     * created, then createNewFile, which only returns false if the file already exists. An
     * IOException is only printed, so the File is returned even if it could not be created.
     */
    private File createRecordFile(String name) {
        File file = new File(name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void initMedia() {
        musicItem = new AudioItem();
        // The time in milliseconds cut to int wraps, so the id can be negative.
        musicItem.setStoryId((int) System.currentTimeMillis());
        musicItem.setPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/a.mp3");
        recordItem = new AudioItem();
        recordItem.setStoryId((int) (System.currentTimeMillis()));
        recordItem.setPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/a_record.mp3");
        // The recording file is created here, before any recording starts.
        audioRecorder = new AudioRecorder(createRecordFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/a_record.mp3"));
    }

    private void initViews() {
        // The player is created here because the seek bar setup below reads its volume.
        audioPlayer = new AudioPlayer<>();
        audioPlayer.setStreamType(8);
        startRecordButton = (Button) findViewById(R.id.btStartRecord);
        endRecordButton = (Button) findViewById(R.id.btEndRecord);
        playMusicButton = (Button) findViewById(R.id.btPlayMusic);
        stopMusicButton = (Button) findViewById(R.id.btStopMusic);
        playAudioButton = (Button) findViewById(R.id.btPlayAudio);
        stopAudioButton = (Button) findViewById(R.id.btStopAudio);
        progressButton = (Button) findViewById(R.id.progress_btn);
        tryListenButton = (Button) findViewById(R.id.btTryListen);
        toRecordButton = (Button) findViewById(R.id.btToRecord);
        toPlayButton = (Button) findViewById(R.id.toPlay);
        indexButton = (Button) findViewById(R.id.index);
        areaButton = (Button)findViewById(R.id.btn_area);

        seekBar = (MySeekBar) findViewById(R.id.seekBar);
        // Index 1 of getVolume is taken as the maximum and index 0 as the current level, so the
        // bar starts at the present volume.
        seekBar.setMax(audioPlayer.getVolume(this)[1]);
        seekBar.setProgress(audioPlayer.getVolume(this)[0]);
        // The listener is set after setProgress, so the initial position does not push a volume
        // change.
        seekBar.setOnSeekChangeListener(new VolumeSeekListener(this));

        startRecordButton.setOnClickListener(clickListener);
        endRecordButton.setOnClickListener(clickListener);
        playMusicButton.setOnClickListener(clickListener);
        stopMusicButton.setOnClickListener(clickListener);
        playAudioButton.setOnClickListener(clickListener);
        stopAudioButton.setOnClickListener(clickListener);
        progressButton.setOnClickListener(clickListener);
        toPlayButton.setOnClickListener(clickListener);
        indexButton.setOnClickListener(clickListener);
        toRecordButton.setOnClickListener(clickListener);
        areaButton.setOnClickListener(clickListener);
        
        tryListenButton.setOnClickListener(clickListener);

        // These views have no fields and are looked up only to attach the shared listener.
        findViewById(R.id.baseSingleViewTypeList).setOnClickListener(clickListener);
        findViewById(R.id.baseMutilViewTypeList).setOnClickListener(clickListener);
        findViewById(R.id.FragmentList).setOnClickListener(clickListener);
        findViewById(R.id.frescoViewDemo).setOnClickListener(clickListener);
        findViewById(R.id.btFiledownload).setOnClickListener(clickListener);
        findViewById(R.id.MainDemo).setOnClickListener(clickListener);

        findViewById(R.id.collect).setOnClickListener(clickListener);
        findViewById(R.id.unCollect).setOnClickListener(clickListener);

        findViewById(R.id.btToManageAddress).setOnClickListener(clickListener);


        findViewById(R.id.invite).setOnClickListener(clickListener);
    }

    /**
     * Field initializers run when the activity object is built, before onCreate, so the listener
     * exists when initViews attaches it.
     */
    private View.OnClickListener clickListener = new ButtonClickListener(this);

    /**
     * 收藏
     */
    final  void collectStory(){

        // Favorite request for a fixed item id and type; its result comes back through
        // FavoriteCallback.
        AddFavoriteParam param = new AddFavoriteParam();

        param.setItemid(new StringParam("2810"));

        param.setType(new StringParam("1"));

        // FavoriteTask supplies the HttpTask for the request, and FavoriteCallback handles the
        // reply.
        ApiReqModel.common_favorite_add(new FavoriteTask(this), param, new FavoriteCallback(this));
    }

    /**
     * 取消收藏
     */
    final void uncollectStory(){
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player frees its resources along with the activity.
        if (audioPlayer != null)
            audioPlayer.release();
        // getInstance is checked for null before each use, here and in the click handler.
        if (AudioService.getInstance() != null) {
            AudioService.getInstance().stopIfIdle(true, true);
        }
    }

    /**
     * Forwards bar changes to the player volume, whether or not the user made them. Only
     * onProgressChanged acts.
     */
    static class VolumeSeekListener implements MySeekBar.OnSeekChangeListener {
        final SampleAudioRecord activity;

        VolumeSeekListener(SampleAudioRecord sampleaudiorecord) {
            activity = sampleaudiorecord;
        }

        @Override
        public void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser) {
            activity.audioPlayer.setVolume(activity, progress);
        }

        @Override
        public void onStartTrackingTouch(MySeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(MySeekBar seekBar) {
        }
    }

    static class ButtonClickListener implements View.OnClickListener {
        final SampleAudioRecord activity;

        ButtonClickListener(SampleAudioRecord sampleaudiorecord) {
            activity = sampleaudiorecord;
        }

        @Override
        public void onClick(View v) {
            // Each case handles one view and returns, and unknown ids fall to default and do
            // nothing.
            switch (v.getId()) {
                case R.id.btStartRecord:
                    try {
                        // Start is skipped while a recording is running, so repeated taps do not
                        // restart it. A failed start is only printed.
                        if (!activity.audioRecorder.isRecording())
                            activity.audioRecorder.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                case R.id.btEndRecord:
                    // Stops only while recording, matching the guard on start.
                    if (activity.audioRecorder.isRecording())
                        activity.audioRecorder.stop();
                    return;
                case R.id.btPlayMusic:
                    // The music goes through the activity's own player, while the recording goes
                    // through AudioService below.
                    if (activity.audioPlayer != null)
                        activity.audioPlayer.play(activity.musicItem, true);
                    return;
                case R.id.btStopMusic:
                    if (activity.audioPlayer != null)
                        activity.audioPlayer.stop();
                    return;
                case R.id.btPlayAudio:
                    // The activity's launch intent goes to the service along with recordItem.
                    if (AudioService.getInstance() != null)
                        AudioService.getInstance().sendPlay(activity.getIntent(), activity.recordItem, true);
                    return;
                case R.id.btStopAudio:
                    if (AudioService.getInstance() != null)
                        AudioService.getInstance().sendStop(activity.getIntent());
                    return;
                case R.id.progress_btn:
                    Navigator.startActivity(activity, ProgressTestActivity.class, false, null);
                    return;
                case R.id.baseSingleViewTypeList:
                    Navigator.startActivity(activity, RefreshDemoActivity.class, false, null);
                    return;
                case R.id.baseMutilViewTypeList:
                    Navigator.startActivity(activity, RefreshMutiItemTypeActivity.class, false, null);
                    return;
                case R.id.FragmentList:
                    Navigator.startActivity(activity, RefreshFragmentDemoActivity.class, false, null);
                    return;
                case R.id.btFiledownload:
                    Navigator.startActivity(activity, FileDownloadTestActivity.class, false, null);
                    return;
                case R.id.frescoViewDemo:
                    Navigator.startActivity(activity, FrescoPlusViewDemoActivity.class, false, null);
                    return;
                case R.id.toPlay:
                    StoryPlayActivity.startPlayById(activity, 0, 0);
                    return;
                case R.id.index:
                    Navigator.startActivity(activity, MainActivity.class, false, null);
                    return;

                case R.id.collect:
                    activity.collectStory();
                    return;

                case R.id.unCollect:

                    activity.uncollectStory();
                    return;

                case R.id.btToManageAddress:
                    ManageAddressActivity.start(activity);
                    return;
                case R.id.btn_area:
                    Navigator.startActivity(activity, AreaActivity.class, false, null);
                    return;
                case R.id.invite:
                    InViteFriendActiviy.start(activity);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * 收藏
     */
    static class FavoriteTask implements HttpTask {
        /**
         * The activity is held but not read by this task.
         */
        final SampleAudioRecord activity;

        FavoriteTask(SampleAudioRecord sampleaudiorecord) {
            activity = sampleaudiorecord;
        }

        @Override
        public String getHttpTaskKey() {
            // No key is supplied for this task.
            return null;
        }
    }

    /**
     * Only success is overridden, so other outcomes keep ApiCallback's own handling.
     */
    static class FavoriteCallback extends ApiCallback {
        final SampleAudioRecord activity;

        FavoriteCallback(SampleAudioRecord sampleaudiorecord) {
            activity = sampleaudiorecord;
        }

        public void showCollectSuccess(Void aVoid) {
            // A fixed success message is shown as a toast.
            ToastUtil.show("收藏成功");
        }

        @Override
        public void success(Object obj) {
            // Void has no instances, so this cast passes only when obj is null.
            showCollectSuccess((Void)obj);
        }
    }
}

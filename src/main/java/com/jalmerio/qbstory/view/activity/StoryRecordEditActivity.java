/*
 * Lets the user play back a freshly recorded story file and then save it, record again or discard
 * it. onCreate reads the extras that Starter.start puts in and calls initPlayer, which builds an
 * AudioPlayer, starts the file and routes each player state through playbackCallbacks to the seek
 * bar, the time labels and the play icon; lyrics are then fetched and shown. The play button and
 * the phone-state observer both pause the track or restart it through loadAudio, and pausedByCall
 * links a call's pause to its hang-up. The right toolbar action stores a local story record and
 * finishes, while back opens a three-choice popup. Views are looked up through an id-keyed cache.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdeno.audio.player.AudioInfo;
import com.obdeno.audio.player.AudioPlayer;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.DateUtils;
import com.obdeno.common.util.FileUtil;
import com.obdeno.common.util.IntentUtils;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.TextUtil;
import com.obdeno.common.widget.MySeekBar;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.model.db.MyLocalStoryDBHelper;
import com.jalmerio.qbstory.model.eventbus.FinishRecordEvent;
import com.jalmerio.qbstory.view.PhoneReceiver;
import com.jalmerio.qbstory.view.widget.ContentTextView;
import com.jalmerio.qbstory.view.widget.RecordSlidePopup;
import com.jalmerio.story.R;

import java.util.HashMap;
import java.util.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoryRecordEditActivity extends BaseActivity {
    /**
     * The only Starter instance, since its constructor is private; other screens open this
     * activity through it.
     */
    public static final Starter starter = new Starter();
    /**
     * Created lazily by _$_findCachedViewById and maps view ids to views already found.
     */
    private HashMap _$_findViewCache;
    private int backgroundMusic;
    private int lyricId;
    @Nullable
    private String musicPath;
    /**
     * Set only when a call pauses audio that was playing, and cleared on hang-up, so audio the
     * user paused is not restarted after a call.
     */
    private boolean pausedByCall;
    private RecordSlidePopup exitDialog;
    @Nullable
    private String storyName;
    /**
     * Never filled from the extras, so insertStory always receives the empty string for it.
     */
    @NotNull
    private String description = "";
    @Nullable
    private String cateName;
    @Nullable
    private String author;
    /**
     * Begins at 0, may be replaced from the extras, and is then overwritten in initPlayer with 70%
     * of the maximum volume.
     */
    private int volume;
    private AudioPlayer<AudioInfo> player;
    private StoryAudioInfo audioInfo;
    private PhoneReceiver.PhoneStateObserver phoneStateListener;
    /**
     * Turns player states into UI updates. It is called only from the listener set in initPlayer.
     */
    private final PlaybackCallbacks playbackCallbacks = new PlaybackCallbacks() {
        @Override
        public void play() {
            // Runs on the "stop" state and puts the bar back to zero before release resets the
            // rest.
            MySeekBar seekBar = (MySeekBar) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.pbSeek);
            seekBar.setProgress(0);
        }

        @Override
        public void seekTo(int duration) {
            // Runs on "prepared": shows zero elapsed time and makes the track duration both the
            // total label and the bar maximum, so bar progress uses the player's own time unit.
            TextView currentTime = (TextView) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.tvCurrentTime);
            currentTime.setText(DateUtils.formatDuration(0));
            TextView totalTime = (TextView) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.tvTotalTime);
            totalTime.setText(DateUtils.formatDuration(duration));
            MySeekBar seekBar = (MySeekBar) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.pbSeek);
            seekBar.setEnabled(true);
            ((MySeekBar) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.pbSeek)).setMax(duration);
        }

        @Override
        public void updateProgress(int position, int duration) {
            // onPlaying is empty, so this call has no visible effect.
            if (position > 0) {
                onPlaying();
            }
            // Called for both "playing" and "pause", so the labels and the bar stop at the
            // position where playback paused.
            TextView currentTime = (TextView) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.tvCurrentTime);
            currentTime.setText(DateUtils.formatDuration(position));
            TextView totalTime = (TextView) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.tvTotalTime);
            totalTime.setText(DateUtils.formatDuration(duration));
            MySeekBar seekBar = (MySeekBar) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.pbSeek);
            seekBar.setEnabled(true);
            ((MySeekBar) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.pbSeek)).setMax(duration);
            ((MySeekBar) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.pbSeek)).setProgress(position);
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void release() {
            ((ImageView) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.iv_record_play))
                    .setImageResource(R.mipmap.icon_record_play);
            // Reached after "stop" and after "error". It shows the play icon again and zeroes the
            // elapsed time and the bar, but the total time label keeps its last value.
            TextView currentTime = (TextView) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.tvCurrentTime);
            currentTime.setText(DateUtils.formatDuration(0));
            MySeekBar seekBar = (MySeekBar) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.pbSeek);
            seekBar.setProgress(0);
        }
    };

    @Nullable
    public final String getStoryName() {
        return this.storyName;
    }

    @NotNull
    public final String getDescription() {
        return this.description;
    }

    @Nullable
    public final String getMusicPath() {
        return this.musicPath;
    }

    public final int getLyricId() {
        return this.lyricId;
    }

    @Nullable
    public final String getCateName() {
        return this.cateName;
    }

    @Nullable
    public final String getAuthor() {
        return this.author;
    }

    private final void setupListeners() {
        // Toolbar strings are fixed literals, and the right title view becomes the save action.
        setToolbarTitle("试听");
        setRightTitleText("完成");
        getRightTitleView().setTextColor(Color.parseColor("#666666"));
        getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Saves the record first, then opens MyStoryActivity and posts a sticky
                // FinishRecordEvent, which EventBus also hands to subscribers that register later.
                // Arguments in order are "0", name, file path, description, three empty strings,
                // the lyric id as text, category and author.
                new MyLocalStoryDBHelper(StoryRecordEditActivity.this).insertStory("0", StoryRecordEditActivity.this.getStoryName(), StoryRecordEditActivity.this.getMusicPath(), StoryRecordEditActivity.this.getDescription(), "", "", "" + StoryRecordEditActivity.this.getLyricId(), StoryRecordEditActivity.this.getCateName(), StoryRecordEditActivity.this.getAuthor());
                MyStoryActivity.start(StoryRecordEditActivity.this);
                de.greenrobot.event.EventBus.getDefault().postSticky(new FinishRecordEvent());
                // RESULT_OK is set before finish so the caller that used startActivityForResult
                // receives it.
                StoryRecordEditActivity.this.setResult(RESULT_OK);
                StoryRecordEditActivity.this.finish();
            }
        });
        ((ImageView) _$_findCachedViewById(AppIds.ViewIds.iv_record_play)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImageView imageView;
                int iconId;
                // With no player the click does nothing and the icon stays as it is.
                if (StoryRecordEditActivity.this.player != null) {
                    AudioPlayer<AudioInfo> player = StoryRecordEditActivity.this.player;
                    // A pause shows the play icon. Any other branch shows the pause icon at once,
                    // even before the reloaded file has started.
                    if (player.isPlaying()) {
                        player.pause();
                        imageView = (ImageView) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.iv_record_play);
                        iconId = R.mipmap.icon_record_play;
                    } else {
                        // Resume a paused track, otherwise start the recording from the beginning
                        if (StoryRecordEditActivity.this.audioInfo != null) {
                            // Only a track whose info reports "pause" is resumed. Any other state,
                            // or no info yet, reloads the file through loadAudio.
                            if ("pause".equals(StoryRecordEditActivity.this.audioInfo.getState())) {
                                player.resume();
                            } else {
                                StoryRecordEditActivity.this.loadAudio(StoryRecordEditActivity.this.getMusicPath());
                            }
                        } else {
                            StoryRecordEditActivity.this.loadAudio(StoryRecordEditActivity.this.getMusicPath());
                        }
                        imageView = (ImageView) StoryRecordEditActivity.this._$_findCachedViewById(AppIds.ViewIds.iv_record_play);
                        iconId = R.mipmap.icon_record_pause;
                    }
                    imageView.setImageResource(iconId);
                }
            }
        });
    }

    private final void showExitDialog() {
        // Each back press creates a new popup with the three option labels.
        this.exitDialog = new RecordSlidePopup(this);
        this.exitDialog.setTexts("重新录制", "放弃录制", "取消");
        this.exitDialog.setListener(new RecordSlidePopup.RecordSlideListener() {
            @Override
            public void onRecordAgain() {
                FileUtil.deleteFile(StoryRecordEditActivity.this.getMusicPath());
                // Result code 102 marks the re-record path, after the recorded file has been
                // deleted. This is distinct from the RESULT_OK used by the save and discard exits.
                StoryRecordEditActivity.this.setResult(102);
                StoryRecordEditActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }

            // Discarding keeps the file on disk and finishes with RESULT_OK, the same code the save path
            // uses.
            @Override
            public void onCancelRecord() {
                // The file is not deleted on this path.
                StoryRecordEditActivity.this.setResult(RESULT_OK);
                StoryRecordEditActivity.this.finish();
            }
        });
        this.exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. Every exit except the save action goes through
        // the popup.
        showExitDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_record_edit);
        setupListeners();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Assumes the intent carries extras like those Starter.start puts. Without extras,
        // getExtras returns null and the next line fails.
        this.lyricId = extras.getInt("lyricId");
        this.storyName = extras.getString("storyName");
        this.cateName = extras.getString("cateName");
        this.author = extras.getString("author");
        this.musicPath = extras.getString("musicPath");
        // The fallback is the field's current value, which is still 0 here.
        this.volume = extras.getInt("currentVolume", this.volume);
        this.backgroundMusic = extras.getInt("backgroundMusic", 0);
        // initPlayer runs before the lyrics request and already starts playback, so audio can
        // begin before any lyrics appear.
        initPlayer();
        RestApi api = ApiHelper.getApi();
        api.getLyricInfo("" + this.lyricId, new ApiCallback() {
            public void success(@NotNull String resStr) {
                try {
                    // The response must be a JSON object with a "Content" key. Without it, a
                    // JSONException is caught and printed, and no lyrics are shown.
                    String string = new JSONObject(resStr).getString("Content");
                    if (TextUtil.isNotEmpty(string)) {
                        StoryRecordEditActivity.this.showLyrics(string);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                super.error(code, errorMsg);
            }

            @Override
            public void success(Object o) {
                // Casts the untyped result to String and forwards it to the typed overload. A
                // non-String result would throw ClassCastException.
                success((String) o);
            }
        });
    }

    public final void showLyrics(@Nullable String str) {
        ((ContentTextView) _$_findCachedViewById(AppIds.ViewIds.scvContent)).setContent(StringUtil.notNull(str), Constant.ContentLineType.ALL, true, true);
    }

    private final void stopPlayback() {
        if (this.player != null) {
            this.player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops, then releases the player, then unregisters the observer, so no later call event
        // reaches this activity.
        stopPlayback();
        this.player.release();
        PhoneReceiver.unregisterObserver(this.phoneStateListener);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initPlayer() {
        AudioModel.execStop(this);
        ((TextView) _$_findCachedViewById(AppIds.ViewIds.tv_story_title)).setText(this.storyName);
        ((TextView) _$_findCachedViewById(AppIds.ViewIds.tv_author)).setText(this.author);
        // The listener is set before loadAudio at the end of this method, so the first states from
        // the player reach playbackCallbacks.
        this.player = new AudioPlayer<>();
        this.player.setStreamType(AudioManager.STREAM_MUSIC);
        // Uses the volume read from the extras. The value is replaced further down.
        this.player.setVolume(this, this.volume);
        this.player.setListener(new AudioPlayer.PlaybackListener<AudioInfo>() {
            @Override
            public final void onAudioUpdate(AudioInfo info) {
                // prepared goes to seekTo, playing and pause go to updateProgress plus their hook,
                // stop goes to play and error is logged. Those last two use break and fall through
                // to release below, while any unknown state is ignored.
                if (info != null && info.getState() != null) {
                    String state = info.getState();
                    if (state != null) {
                        switch (state) {
                            case "prepared":
                                StoryRecordEditActivity.this.playbackCallbacks.seekTo(info.getTimes());
                                return;
                            case "playing":
                                StoryRecordEditActivity.this.playbackCallbacks.updateProgress(info.getPosithon(), info.getTimes());
                                StoryRecordEditActivity.this.playbackCallbacks.onPlaying();
                                return;
                            case "stop":
                                StoryRecordEditActivity.this.playbackCallbacks.play();
                                break;
                            case "error":
                                LogUtil.error("播放异常");
                                break;
                            case "pause":
                                StoryRecordEditActivity.this.playbackCallbacks.updateProgress(info.getPosithon(), info.getTimes());
                                StoryRecordEditActivity.this.playbackCallbacks.onPaused();
                                return;
                            default:
                                return;
                        }
                        StoryRecordEditActivity.this.playbackCallbacks.release();
                    }
                }
            }
        });
        // Playback starts as soon as the screen is created, if the path is not empty.
        loadAudio(this.musicPath);
        // Pause playback during incoming or outgoing calls and restart it after hang-up
        this.phoneStateListener = new PhoneReceiver.PhoneStateObserver() {
            @Override
            public void update(@NotNull Observable observable, @NotNull Object data) {
                // Each notification is tested against all three checks in turn: state 1 pauses,
                // state 0 restarts and the outgoing-call action pauses.
                String callState = (String) data;
                if (1 == StringUtil.toInt(callState)) {
                    LogUtil.debug("来电");
                    AudioPlayer<AudioInfo> player = StoryRecordEditActivity.this.player;
                    // Only audio that is playing is paused and flagged, so a track the user
                    // already paused stays unflagged.
                    if (player.isPlaying()) {
                        StoryRecordEditActivity.this.pausedByCall = true;
                        player.pause();
                    }
                }
                if (StringUtil.toInt(callState) == 0) {
                    LogUtil.debug("挂机");
                    if (StoryRecordEditActivity.this.pausedByCall) {
                        StoryRecordEditActivity.this.pausedByCall = false;
                        // Restarts with a fresh StoryAudioInfo through loadAudio rather than
                        // resume.
                        StoryRecordEditActivity.this.loadAudio(StoryRecordEditActivity.this.getMusicPath());
                    }
                }
                if ("android.intent.action.NEW_OUTGOING_CALL".equals(data)) {
                    AudioPlayer<AudioInfo> player = StoryRecordEditActivity.this.player;
                    if (player.isPlaying()) {
                        StoryRecordEditActivity.this.pausedByCall = true;
                        player.pause();
                    }
                }
            }
        };
        ((MySeekBar) _$_findCachedViewById(AppIds.ViewIds.pbSeek)).setOnSeekChangeListener(new MySeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChanged(@NotNull MySeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(@NotNull MySeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(@NotNull MySeekBar seekBar) {
                // Seeks only when the finger lifts, using the bar's progress, which shares its
                // unit with the duration set as the bar maximum.
                if (StoryRecordEditActivity.this.player != null) {
                    StoryRecordEditActivity.this.player.seekTo(seekBar.getProgress());
                }
            }
        });
        // Index 1 holds the maximum, which is also the value logged below.
        int[] volumes = this.player.getVolume(this);
        double maxVolume = volumes[1];
        // The volume passed in through the extras is replaced here with 70% of the maximum that
        // getVolume reports at index 1, truncated to an int. For example, a maximum of 15 gives
        // 10.5, which becomes 10. The earlier setVolume call therefore only holds until this
        // point.
        this.volume = (int) (maxVolume * 0.7d);
        this.player.setVolume(this, this.volume);
        LogUtil.info("maxVolume =" + volumes[1]);
        // Registered as the last step and unregistered in onDestroy.
        PhoneReceiver.registerObserver(this.phoneStateListener);
    }

    private final void loadAudio(@Nullable String path) {
        // A null or empty path returns early, leaving audioInfo and the player as they were.
        if (StringUtil.notNull(path).length() == 0) {
            return;
        }
        this.audioInfo = new StoryAudioInfo();
        this.audioInfo.setPath(path);
        // Each load gets a new id from the clock. The int cast keeps only the low 32 bits of the
        // milliseconds, so the id can be negative.
        this.audioInfo.setStoryId((int) System.currentTimeMillis());
        if (this.player != null) {
            this.player.play(this.audioInfo, false);
        }
    }

    public static final class Starter {
        private Starter() {
        }

        public final void start(@NotNull Activity activity, int lyricId, @NotNull String storyName, @NotNull String cateName, @NotNull String author, @NotNull String musicPath, boolean type, int requestCode, int currentVolume, int backgroundMusic) {
            // The "type" flag is stored but never read by this activity.
            Bundle bundle = new Bundle();
            bundle.putInt("lyricId", lyricId);
            bundle.putString("storyName", storyName);
            bundle.putString("cateName", cateName);
            bundle.putString("author", author);
            bundle.putString("musicPath", musicPath);
            bundle.putBoolean("type", type);
            bundle.putInt("currentVolume", currentVolume);
            bundle.putInt("backgroundMusic", backgroundMusic);
            // Opened for a result, so the caller sees RESULT_OK from save or discard and 102 from
            // re-record.
            IntentUtils.startActivityForResult(activity, StoryRecordEditActivity.class, false, bundle, requestCode);
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A stored null cannot be told apart from a missing key, so an id that found no view is
        // looked up again on each call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }
}

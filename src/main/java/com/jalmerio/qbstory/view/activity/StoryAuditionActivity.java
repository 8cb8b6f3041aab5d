/*
 * Previews a story's audio: the screen opens with story details passed in a Bundle, shows the
 * story text, starts the audio file, and asks the API for lyric text to show in place of that
 * text. The AudioPlayer listener maps each state string in a StoryAudioInfo to a PlayerControl
 * callback, which updates the seek bar, the time labels and the play icon. The play button, the
 * seek bar and a phone-state observer all drive the same player and audioInfo. onCreate binds the
 * views before setupPlayer writes into them, and onDestroy stops and releases the player and
 * unregisters the observer.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdeno.audio.player.AudioPlayer;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.DateUtils;
import com.obdeno.common.util.IntentUtils;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.TextHelper;
import com.obdeno.common.widget.MySeekBar;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.view.PhoneReceiver;
import com.jalmerio.qbstory.view.widget.ContentTextView;
import com.jalmerio.story.R;

import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听故事试听
 */
public class StoryAuditionActivity extends BaseActivity {
    /**
     * 故事id
     */
    public int storyId;
    /**
     * 故事名字
     */
    public String storyName;
    /**
     * 故事的内容
     */
    public String content;
    /**
     * 故事的路径
     */
    public String musicPath;
    /**
     * 故事的分类名字
     */
    public String cateName;
    /**
     * 故事的作者
     */
    public String author;
    /**
     * 故事当前的时间
     */
    TextView currentTimeView;
    /**
     * 故事总时间
     */
    TextView totalTimeView;
    /**
     * 故事的标题
     */
    TextView storyTitleView;
    /**
     * 故事的作者
     */
    TextView authorView;
    ImageView playButton;
    ContentTextView contentView;
    MySeekBar seekBar;
    //控制
    private AudioPlayer player;

    /**
     * The item last handed to the player; its state decides whether the play button resumes
     * playback or starts it again.
     */
    private StoryAudioInfo audioInfo;

    /**
     * Set only when a call paused audio that was playing, so hanging up restarts only playback
     * that the call interrupted.
     */
    private boolean pausedByCall = false;

    private PhoneReceiver.PhoneStateObserver phoneStateObserver;

    /**
     * Turns player states into view updates; pause and stop have empty bodies, so the listener's
     * calls to them leave the views as setProgress left them.
     */
    private PlayerControl playbackCallback = new PlayerControl() {
        @Override
        public void play() {
            seekBar.setProgress(0);
        }


        @Override
        public void seekTo(int duration) {
            // Called on "prepared" with the total length; it sets the bar's max to that length so
            // the bar's progress uses the same units the player reports and accepts in seekTo.
            currentTimeView.setText(DateUtils.formatDuration(0));
            totalTimeView.setText(DateUtils.formatDuration(duration));
            seekBar.setEnabled(true);
            seekBar.setMax(duration);

        }

        @Override
        public void setProgress(int position, int duration) {
            if (position > 0) {
                pause();
            }
            // Each update rewrites both labels and the bar's max, so a length reported only after
            // preparing still takes effect; position 30000 of 120000 puts the thumb a quarter of
            // the way along.
            currentTimeView.setText(DateUtils.formatDuration(position));
            totalTimeView.setText(DateUtils.formatDuration(duration));
            seekBar.setEnabled(true);
            seekBar.setMax(duration);
            seekBar.setProgress(position);

        }

        @Override
        public void pause() {
        }

        @Override
        public void release() {
            // Restores the play icon, so the next tap finds the player not playing and goes
            // through resume or playAudio.
            playButton.setImageResource(R.mipmap.icon_record_play);
            currentTimeView.setText(DateUtils.formatDuration(0));
            seekBar.setProgress(0);
        }

        @Override
        public void stop() {

        }


    };

    public static void start(Activity activity, int storyId, String storyName, String content, String musicPath, int currentVolume,
                             String cateName, String author) {
        // Keys must match the ones onCreate reads back from the extras.
        Bundle bundle = new Bundle();
        bundle.putInt("storyId", storyId);
        bundle.putString("storyName", storyName);
        bundle.putString("cateName", cateName);
        bundle.putString("author", author);
        bundle.putString("content", content);
        bundle.putString("musicPath", musicPath);
        bundle.putInt("currentVolume", currentVolume);
        IntentUtils.startActivity(activity, StoryAuditionActivity.class, false, bundle);
    }

    private void showLyric(String content) {
        // Replaces the text that setupPlayer showed from the extras.
        contentView.setContent(content, Constant.ContentLineType.ALL, true, true);
    }

    private void playAudio(String musicPath) {
        // A path that normalizes to empty starts nothing and leaves audioInfo as it was.
        if (TextHelper.normalize(musicPath).length() == 0) {
            return;
        }
        // A new StoryAudioInfo on each call drops any paused position, so playback starts from the
        // beginning.
        audioInfo = new StoryAudioInfo();
        audioInfo.setPath(musicPath);
        // The cast keeps only the low 32 bits of the clock, so each call gets a different id that
        // is not this story's storyId.
        audioInfo.setStoryId((int) System.currentTimeMillis());
        // player is null until setupPlayer builds it, and setupPlayer does that before its own
        // call here.
        if (player != null) {
            player.play(audioInfo, false);
        }
    }

    private void bindViews() {
        currentTimeView = (TextView) findViewById(R.id.tvCurrentTime);
        totalTimeView = (TextView) findViewById(R.id.tvTotalTime);
        contentView = (ContentTextView) findViewById(R.id.scvContent);
        storyTitleView = (TextView) findViewById(R.id.tv_story_title);
        authorView = (TextView) findViewById(R.id.tv_author);
        seekBar = (MySeekBar) findViewById(R.id.pbSeek);
        playButton = (ImageView) findViewById(R.id.iv_play);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                        playButton.setImageResource(R.mipmap.icon_record_play);
                    } else {
                        // Resumes only when audioInfo's stored state is "pause"; any other state,
                        // or no audioInfo yet, starts the file again. The icon changes without
                        // waiting for the listener.
                        if (audioInfo != null && "pause".equals(audioInfo.getState())) {
                            player.resume();
                        } else {
                            playAudio(musicPath);
                        }
                        playButton.setImageResource(R.mipmap.icon_record_pause);
                    }
                }
            }
        });
    }

    private void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before setupPlayer sets the title, author and content.
        setContentView(R.layout.story_audition_activity);
        bindViews();
        // Expects the extras that start writes.
        Bundle bundle = getIntent().getExtras();
        storyId = bundle.getInt("storyId");
        storyName = bundle.getString("storyName");
        author = bundle.getString("author");
        cateName = bundle.getString("cateName");
        content = bundle.getString("content");
        musicPath = bundle.getString("musicPath");
        setupPlayer();

        // The lyric request sends storyId as a string. Success data is parsed as JSON with a
        // "Content" key; an empty lyric or a JSON error keeps the text already shown.
        ApiHelper.getApi().getLyricInfo(storyId + "", new ApiCallback() {
            @Override
            public void success(Object data) {
                handleLyric((String) data);

            }

            @Override
            public void error(String errCode, String msg) {
                // Failures only get ApiCallback's default handling, and the text from the extras
                // stays on screen.
                super.error(errCode, msg);

            }

            private void handleLyric(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    String lyric = object.getString("Content");
                    if (StringUtil.isNotEmpty(lyric)) {
                        showLyric(lyric);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

    }


    @Override
    protected void onDestroy() {
        // The player is stopped before it is released. Unregistering the observer keeps phone
        // events from reaching this closed screen.
        stopPlayer();
        player.release();
        PhoneReceiver.unregisterObserver(phoneStateObserver);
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

    /**
     * 配置播放器
     */
    public void setupPlayer() {

        AudioModel.execStop(this);
        setToolbarTitle("试听");
        storyTitleView.setText(storyName);
        authorView.setText(author);
        // The story text from the extras stays on screen until a non-empty lyric arrives.
        contentView.setContent(TextHelper.normalize(content), Constant.ContentLineType.ALL, true, true);
        player = new AudioPlayer<>();
        // Plays on the music stream.
        player.setStreamType(AudioManager.STREAM_MUSIC);
        player.setListener(new AudioPlayer.PlaybackListener<StoryAudioInfo>() {
            @Override
            public void onAudioUpdate(StoryAudioInfo info) {
                if (info == null) {
                    return;
                }
                if (info.getState() == null) {
                    return;
                }
                // "playing" and "pause" both refresh the progress; "error" and "stop" reset the
                // views; "prepared" sets up the length; any other state is ignored.
                switch (info.getState()) {
                    case "playing":
                        playbackCallback.setProgress(info.getPosithon(), info.getTimes());
                        playbackCallback.pause();
                        break;
                    case "pause":
                        playbackCallback.setProgress(info.getPosithon(), info.getTimes());
                        playbackCallback.stop();
                        break;
                    case "error":
                        LogUtil.log("播放异常");
                        playbackCallback.release();
                        break;
                    case "prepared":
                        playbackCallback.seekTo(info.getTimes());
                        break;
                    case "stop":
                        // play zeroes the bar, then release restores the icon and the current-time
                        // label.
                        playbackCallback.play();
                        playbackCallback.release();
                        break;
                    default:
                        break;
                }
            }
        });
        // Playback starts as soon as the screen opens.
        playAudio(musicPath);
        phoneStateObserver = new PhoneReceiver.PhoneStateObserver() {
            @Override
            public void update(Observable o, Object arg) {
                String event = (String) arg;
                // A parsed state of 1 pauses only audio that is actually playing, and sets
                // pausedByCall to record that.
                if (1 == TextHelper.parseState(event)) {
                    LogUtil.logEvent("来电");
                    if (player.isPlaying()) {
                        pausedByCall = true;
                        player.pause();
                    }
                }
                if (TextHelper.parseState(event) == 0) {
                    LogUtil.logEvent("挂机");
                    // After the call, playback starts again from the beginning through playAudio,
                    // not through player.resume.
                    if (pausedByCall) {
                        pausedByCall = false;
                        playAudio(musicPath);
                    }
                }

                // An outgoing call pauses playing audio the same way.
                if ("android.intent.action.NEW_OUTGOING_CALL".equals(event)) {
                    if (player.isPlaying()) {
                        pausedByCall = true;
                        player.pause();
                    }
                }
            }
        };
        seekBar.setOnSeekChangeListener(new MySeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(MySeekBar seekBar) {
                if (player != null) {
                    // The seek is applied only when the finger lifts, so dragging sends one seek
                    // instead of many.
                    player.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(MySeekBar seekBar) {
            }
        });
        // Registered last, after the observer it refers to has been built.
        PhoneReceiver.registerObserver(phoneStateObserver);
    }


}

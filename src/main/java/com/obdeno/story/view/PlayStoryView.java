/*
 * Drives a player panel: it inflates the player layout, shows the title, cover, elapsed and total
 * time, a seek bar and the transport buttons, and forwards taps to PlayerController. Playback
 * state comes back through a broadcast receiver that is registered only while the view is attached
 * to a window. Each service broadcast reads the controller's current audio, moves the seek bar and
 * swaps the play/pause icon. The static audioInfo is shared by every instance and by the receiver,
 * and it is what the play and skip buttons act on, so setData or setRadioData must run before
 * those buttons do anything. A tip window over the panel is hidden by any tap and stays hidden
 * while the global show flag is false.
 */
package com.obdeno.story.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.net.NetworkState;
import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.TimeFormatUtil;
import com.obdeno.common.widget.MySeekBar;
import com.obdeno.common.widget.MySeekBar.OnSeekChangeListener;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.story.AnimUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.obdeno.story.PlayerController;
import com.obdeno.story.StoryAudioService;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.mvp.m.apimodel.pojo.RadioItem;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.v.StoryRecordActivity;
import com.jalmerio.story.R;

import java.util.List;

public class PlayStoryView extends LinearLayout implements View.OnClickListener {

    /**
     * Shared by all instances and set by setData, setRadioData and every accepted service
     * broadcast. While it is null, the play, next and non-radio previous taps do nothing.
     */
    static StoryAudioInfo audioInfo;
    /**
     * The play list popup last opened from the list button; the receiver refreshes it when a track
     * reports prepared.
     */
    StoryPlayListPopup storyPlayListPopup;
    private TextView tvCurrentTime, tvTotalTime, tvStoryName0, tvStoryName1, tvFloat;
    private MySeekBar pbSeek;
    private ImageView ivRecord, ivPlayType, ivPlayPrev, ivPlay, ivPlayNext, ivPlaylist;
    /**
     * Mirrors the icon on the play button, so setPause and setPlaying decode a bitmap only when
     * the state really changes.
     */
    private boolean isPlaying = false;
    /**
     * Set by setIsRadio; it turns the prev button into a timer button and changes which controller
     * call next makes.
     */
    private boolean isRadio = false;
    private List<StoryAudioInfo> audioInfos;
    private FrescoPlusView fpvStory;
    private RadioItem radio;
    private AudioReceiver receiver;
    private LinearLayout llfloat;
    private LinearLayout root;
    /**
     * The seek target stored when the user releases the seek bar; hasResetPothion stays true until
     * updateSeekBar sees playback reach it.
     */
    int toPothion;
    boolean hasResetPothion;
    /**
     * The last position reported while no seek was pending; it is compared with toPothion to tell
     * a forward seek from a backward one.
     */
    private int lastPothion;

    public PlayStoryView(Context context) {
        super(context);
        initView(context);
    }

    public PlayStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Clearing the global flag also blocks showFloatWindow, so once the tip is dismissed it is not
     * shown again until AppConfig.show is set back to true elsewhere.
     */
    final void hidFloatWindow() {
        AppConfig.show = false;
        llfloat.setVisibility(GONE);
    }

    /**
     * Resets the time labels and the bar to a track of the given length, then lets the
     * controller's current state pick the button icon. Because isPlaying starts false, setPause
     * does nothing on the first call and the icon from the layout stays.
     */
    private void initControlView(int total) {
        tvCurrentTime.setText(TimeFormatUtil.formatTime(0));
        tvTotalTime.setText(TimeFormatUtil.formatTime(total));
        pbSeek.setEnabled(true);
        pbSeek.setMax(total);
        pbSeek.setSecondProgress(0);

        if (!PlayerController.isPlaying()) {
            setPause();
        } else {
            setPlaying();
        }
    }

    private void initView(Context context) {
        // With this view as parent and attachToRoot true, inflate attaches the layout to this view
        // and returns this view, so root is the PlayStoryView itself.
        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.play_top_item_layout, this);
        llfloat = (LinearLayout) root.findViewById(R.id.llfloat);
        tvFloat = (TextView) root.findViewById(R.id.tvFloat);
        tvStoryName0 = (TextView) root.findViewById(R.id.tvStoryName0);
        tvStoryName1 = (TextView) root.findViewById(R.id.tvStoryName1);
        tvCurrentTime = (TextView) root.findViewById(R.id.tvCurrentTime);

        tvTotalTime = (TextView) root.findViewById(R.id.tvTotalTime);
        pbSeek = (MySeekBar) root.findViewById(R.id.pbSeek);

        ivRecord = (ImageView) root.findViewById(R.id.ivRecord);
        ivPlayType = (ImageView) root.findViewById(R.id.ivPlayType);
        ivPlayPrev = (ImageView) root.findViewById(R.id.ivPlayPrev);
        ivPlay = (ImageView) root.findViewById(R.id.ivPlay);
        ivPlayNext = (ImageView) root.findViewById(R.id.ivPlayNext);
        ivPlaylist = (ImageView) root.findViewById(R.id.ivPlaylist);
        fpvStory = (FrescoPlusView) root.findViewById(R.id.fpvStory);

        // initControlView enables the bar; the bar is disabled again below and stays disabled
        // until the first updateSeekBar call.
        initControlView(0);
        ivRecord.setEnabled(false);
        ivRecord.setVisibility(GONE);
        root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the panel dismisses the tip. Returning false leaves the
                // touch unconsumed.
                AppConfig.show = false;
                hidFloatWindow();
                return false;
            }
        });
        llfloat.setOnClickListener(this);

        pbSeek.setEnabled(false);
        pbSeek.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the tip as a drag starts; returning false lets the seek bar still handle
                // the drag.
                hidFloatWindow();
                return false;
            }
        });
        pbSeek.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStopTrackingTouch(MySeekBar seekBar) {
                // The target is stored and the flag raised before the seek is sent, so broadcasts
                // still reporting the old position don't snap the bar back (see updateSeekBar).
                toPothion = seekBar.getProgress();
                hasResetPothion = true;
                PlayerController.seek(getContext(), seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(MySeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        tvCurrentTime.setText(TimeFormatUtil.formatTime(0));
        tvTotalTime.setText(TimeFormatUtil.formatTime(0));

        ivPlay.setOnClickListener(this);
        ivPlayPrev.setOnClickListener(this);
        ivPlayNext.setOnClickListener(this);
        // Shows the icon for the controller's current play mode; the click handler then cycles the
        // mode from there.
        setPlayType();
        ivPlayType.setOnClickListener(this);
        ivPlaylist.setOnClickListener(this);
    }

    /**
     * Does nothing if the button already shows play, which avoids decoding the bitmap again on
     * every pause broadcast.
     */
    final void setPause() {
        if (isPlaying == true) {
            LogUtil.log("setPause");
            ivPlay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.play));
            isPlaying = false;
        }
    }

    /**
     * Each mode is checked on its own; a mode that matches none of the three leaves the icon as it
     * was.
     */
    final void setPlayType() {
        if (PlayMode.Rondom.equals(PlayerController.getPlayMode())) {
            ivPlayType.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.random));
        }
        if (PlayMode.ListLoop.equals(PlayerController.getPlayMode())) {
            ivPlayType.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.list_loop));
        }
        if (PlayMode.SingleLoop.equals(PlayerController.getPlayMode())) {
            ivPlayType.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.single_loop));
        }
    }

    final void setPlaying() {
        if (isPlaying == false) {
            LogUtil.log("setPlaying");
            ivPlay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.pause));
            isPlaying = true;
        }
    }

    /**
     * Used after an error or after a stop of the shown story. It moves the label and the bar back
     * to zero and shows the play icon, and leaves the total time and the bar's max unchanged.
     */
    final void setReplay() {
        tvCurrentTime.setText(TimeFormatUtil.formatTime(0));
        pbSeek.setProgress(0);
        pbSeek.setSecondProgress(0);
        setPause();
    }

    /**
     * Needs an Activity context, a true AppConfig.show and a non-empty id. This
     * replaces the listener set in initView, so from then on a tap only hides the window.
     */
    private void showFloatWindow(String beginId) {
        // A finishing Activity is skipped, so the tip is not shown on a screen that is closing.
        if (!((Activity) getContext()).isFinishing() && AppConfig.show && !StringUtil.isEmpty(beginId)) {
            llfloat.setVisibility(VISIBLE);
            llfloat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidFloatWindow();
                }
            });
            tvFloat.setText(beginId);
        }
    }

    /**
     * Any receiver left from an earlier attach is unregistered first, so the view never holds two
     * registrations. It listens for service state updates, load state, a newly requested story and
     * the finish request.
     */
    private void startBroadcastReceiver() {
        stopBroadcastReceiver();
        receiver = new AudioReceiver(PlayStoryView.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdeno.story.StoryAudioService");
        // 音频加载状态
        filter.addAction("STORY_LOAD_ACTION");
        filter.addAction("new_story_action");
        filter.addAction(FINISH_SELF);
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps out broadcasts from other apps; older
        // versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * Clearing the field makes a second call do nothing, which matters because unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private void stopBroadcastReceiver() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * The labels always follow the reported position and duration; only the bar is held back after
     * a user seek. A forward seek from last 10 to target 60 leaves the bar at the dragged 60 while
     * reports of 12, 13 and so on arrive, and hands the bar back to playback once a report reaches
     * 60. A backward seek from 60 to 10 pins the bar at 10 while reports such as 58 still come in,
     * and releases it once a report is less than 3 above the target, for example 11.
     */
    final void updateSeekBar(int pothion, int duration, int bufferProgress) {
        tvCurrentTime.setText(TimeFormatUtil.formatTime(pothion));
        tvTotalTime.setText(TimeFormatUtil.formatTime(duration));
        pbSeek.setEnabled(true);
        if (hasResetPothion) {
            // A target equal to lastPothion takes the backward branch. The forward branch leaves
            // the bar's max and progress untouched while it waits.
            if (toPothion - lastPothion > 0) {
                if (pothion >= toPothion) {
                    pbSeek.setMax(duration);
                    pbSeek.setProgress(pothion);
                    hasResetPothion = false;
                }
            } else {
                pbSeek.setMax(duration);
                if (pothion - toPothion < 3) {
                    pbSeek.setProgress(pothion);
                    hasResetPothion = false;
                } else {
                    pbSeek.setProgress(toPothion);
                }
            }
        } else {
            // lastPothion is updated only here, so while a seek is pending it keeps the position
            // from before the drag.
            lastPothion = pothion;
            pbSeek.setMax(duration);
            pbSeek.setProgress(pothion);
        }
        pbSeek.setSecondProgress(bufferProgress);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration follows window attachment, so the receiver is live only while the view is
        // attached and is released in onDetachedFromWindow.
        super.onAttachedToWindow();
        LogUtil.log("" + this);
        startBroadcastReceiver();
    }

    @Override
    public void onClick(View v) {
        // Every tap first dismisses the tip window. Play/pause decides from the controller's
        // current state, not from isPlaying; the other buttons act on the static audioInfo.
        hidFloatWindow();
        switch (v.getId()) {
            case R.id.ivPlay:
                StoryAudioInfo audio = PlayerController.getCurrentAudioInfo();
                // Any state other than playing, including no current audio, plays the shared
                // audioInfo.
                if (audio != null && "playing".equals(audio.getState())) {
                    PlayerController.pause(getContext());
                } else {
                    if (audioInfo != null) {
                        PlayerController.playAudio(getContext(), audioInfo, false);
                    }
                }
                break;
            case R.id.llfloat:
                // Opens the recording screen for the shown story only when its record status is 0;
                // this needs an Activity context.
                if (audioInfo != null && audioInfo.getStory() != null && audioInfo.getStory().getRecordStatus() == 0) {
                    String myStoryBg = audioInfo.getStory().getBg();
                    StoryRecordActivity.openRecordWithOptions((Activity) getContext(), audioInfo.getStoryId(), StringUtil.nullToEmpty(audioInfo.getTitle()), StringUtil.nullToEmpty(audioInfo.getDesc()), StringUtil.nullToEmpty(myStoryBg), audioInfo.getStory().getIsAct(), audioInfo.getStory().getBgShape());
                }
                break;
            case R.id.ivPlaylist:
                // The popup lists whatever the controller holds at this moment; its title shows 0
                // when the list is null.
                audioInfos = PlayerController.getPlayList();
                storyPlayListPopup = new StoryPlayListPopup.Builder((Activity) getContext())
                        .setAudoInfo(audioInfos)
                        .build();
                storyPlayListPopup.setPlayListTitle(audioInfos == null ? 0 : audioInfos.size());
                storyPlayListPopup.showPopupWindow();
                final OnListPopupItemClickListenerImp listener = new OnListPopupItemClickListenerImp(
                        audioInfos, storyPlayListPopup, getContext());
                storyPlayListPopup.setOnListPopupItemClickListener(listener);
                listener.setCollectResultListener(new OnListPopupItemClickListenerImp.PlayListCallbackListener() {
                    @Override
                    public void collectResult(int id, boolean isCollect) {

                    }

                    @Override
                    public void clearPlayList() {
                        // Clearing the list dismisses the popup and finishes the hosting Activity.
                        if (storyPlayListPopup != null) {
                            storyPlayListPopup.dismiss();
                        }
                        ((Activity) getContext()).finish();
                    }

                    @Override
                    public void onSetPlayType() {
                        // Keeps this panel's mode icon in step when the mode is changed from
                        // inside the popup.
                        setPlayType();
                    }

                    @Override
                    public void onItemClick(int index) {

                    }
                });
                break;
            case R.id.ivPlayNext:
                if (audioInfo != null) {
                    // Stops the current track before asking the controller to move relative to the
                    // shown story id and its current vid; the radio flag picks which controller
                    // call is made.
                    AnimUtil.playClickAnim(getContext(), ivPlayNext, false, 500L);
                    PlayerController.stop(getContext());

                    if (!isRadio) {
                        PlayerController.playNext(getContext(), audioInfo.getStoryId(), audioInfo.getCurrentVId());
                    } else {
                        PlayerController.playPrevious(getContext(), audioInfo.getStoryId(), audioInfo.getCurrentVId());
                    }
                }
                break;
            case R.id.ivPlayPrev:
                // In radio mode this button shows the timer icon (see setIsRadio), so a tap opens
                // the timer list popup instead.
                if (!isRadio) {
                    if (audioInfo != null) {
                        AnimUtil.playClickAnim(getContext(), ivPlayPrev, false, 500L);
                        PlayerController.stop(getContext());
                        PlayerController.playPrevious(getContext(), audioInfo.getStoryId(), audioInfo.getCurrentVId());
                    }
                } else {
                    new StoryTimerListPopup((Activity) getContext()).showPopupWindow();
                }
                break;
            case R.id.ivPlayType:
                // Cycles Random, then SingleLoop, then ListLoop, then back to Random. Each branch
                // breaks at once, because the next check would otherwise see the mode just set.
                // Without the break, a tap on Random would set SingleLoop and the third check
                // would then move it on to ListLoop.
                if (PlayMode.Rondom.equals(PlayerController.getPlayMode())) {
                    ivPlayType.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.single_loop));
                    PlayerController.setPlayMode(PlayMode.SingleLoop);
                    break;
                }
                if (PlayMode.ListLoop.equals(PlayerController.getPlayMode())) {
                    ivPlayType.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.random));
                    PlayerController.setPlayMode(PlayMode.Rondom);
                    break;
                }
                if (PlayMode.SingleLoop.equals(PlayerController.getPlayMode())) {
                    ivPlayType.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.list_loop));
                    PlayerController.setPlayMode(PlayMode.ListLoop);
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the context would keep delivering broadcasts to a detached view.
        stopBroadcastReceiver();
    }

    /**
     * The action of the broadcast that closes the Activity hosting this panel.
     */
    private static final String FINISH_SELF = "finsh_self";

    /**
     * A static nested class that holds the view explicitly; a new instance is created for each
     * registration.
     */
    public static class AudioReceiver extends BroadcastReceiver {

        final PlayStoryView playStoryView;
        /**
         * The story requested through new_story_action. While it is set, state broadcasts for any
         * other vid are ignored, so progress from the previous story does not reach this panel.
         */
        StoryAudioInfo newAudioInfo = null;

        public AudioReceiver(PlayStoryView recommendView) {
            this.playStoryView = recommendView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.obdeno.story.StoryAudioService".equals(intent.getAction())) {
                // The state comes from the controller, not from the intent's extras.
                StoryAudioInfo audioInfo = PlayerController.getCurrentAudioInfo();
                // ignore updates until the service reports the newly requested story
                if (newAudioInfo != null && audioInfo != null) {
                    if (newAudioInfo.getStoryVId() != audioInfo.getCurrentVId()) {
                        return;
                    }
                }
                // This is reached once the vids match or either side is null, so the filter is
                // lifted after the first accepted broadcast, and also when there is no current
                // audio.
                newAudioInfo = null;
                // Switching on a null String throws NullPointerException, so a missing state ends
                // handling here.
                if (audioInfo == null || audioInfo.getState() == null) {
                    return;
                }
                if (StoryAudioService.bufferingComplete) {
                    // When the service reports buffering complete, the buffer value is set to 100
                    // before it is passed to the bar.
                    audioInfo.setSecondPosithon(100);
                }

                switch (audioInfo.getState()) {
                    case "error":
                        // An error shows a toast and the last reported position, then resets the
                        // bar to zero with the play icon.
                        ToastUtil.showToast("播放异常");
                        playStoryView.updateSeekBar(audioInfo.getPosithon(),
                                audioInfo.getTimes(), audioInfo
                                        .getSecondPosithon());
                        playStoryView.setReplay();
                        break;
                    case "prepared":
                        // An open play list popup is refreshed before the bar is updated.
                        if (this.playStoryView.storyPlayListPopup != null) {
                            this.playStoryView.storyPlayListPopup.refresh();
                        }
                        playStoryView.updateSeekBar(audioInfo.getPosithon(),
                                audioInfo.getTimes(), audioInfo
                                        .getSecondPosithon());
                        break;
                    case "stop":
                        // This compares with the story shown before this broadcast, because the
                        // static field is replaced only after the switch. A stop of a different
                        // story leaves the bar alone.
                        if (PlayStoryView.audioInfo != null) {
                            if (audioInfo.getCurrentVId() == PlayStoryView.audioInfo
                                    .getStoryVId()) {
                                playStoryView.updateSeekBar(audioInfo.getPosithon(),
                                        audioInfo.getTimes(), audioInfo
                                                .getSecondPosithon());
                                playStoryView.setReplay();
                            }
                        }
                        break;
                    case "pause":
                        playStoryView.updateSeekBar(audioInfo.getPosithon(),
                                audioInfo.getTimes(), audioInfo
                                        .getSecondPosithon());
                        playStoryView.setPause();
                        break;
                    case "playing":
                        playStoryView.updateSeekBar(audioInfo.getPosithon(),
                                audioInfo.getTimes(), audioInfo
                                        .getSecondPosithon());
                        playStoryView.setPlaying();
                        break;
                    case "init":
                        playStoryView.updateSeekBar(audioInfo.getPosithon(),
                                audioInfo.getTimes(), audioInfo
                                        .getSecondPosithon());
                        break;
                }
                // Every broadcast that gets past the checks above, including one whose state
                // matches no case, makes the controller's audio the one the buttons act on.
                PlayStoryView.audioInfo = audioInfo;
            } else if ("STORY_LOAD_ACTION".equals(intent
                    .getAction())) {
                String state = intent.getStringExtra("KEY_STORY_STATE");

                switch (state) {
                    case "STATE_START":

                        break;

                    case "STATE_SUCCESS":

                        break;

                    case "STATE_STOP":

                        break;

                    case "STATE_ERROR":

                        break;
                }
            }else if ("new_story_action".equals(intent.getAction())) {
                // This only records the requested story; the filtering happens in the
                // service-state branch above.
                this.newAudioInfo = (StoryAudioInfo)intent.getSerializableExtra("audio");
            }  else if (FINISH_SELF.equals(intent
                    .getAction())) {
                // The view's context must be an Activity for this cast to succeed.
                LogUtil.log("收到关闭播放页广播");
                ((Activity) playStoryView.getContext()).finish();
            }
        }
    }

    /**
     * If the item is already current, copy the live position so the bar starts where playback is.
     * The placeholder image is used only when needSetDefaultPhone is set and bg is empty. The
     * record button is shown only for recordStatus == 0. The float window additionally needs a
     * network connection, a non-empty download id and a true AppConfig.show.
     */
    public void setData(StoryAudioInfo audioInfo, boolean needSetDefaultPhone) {
        // A null audioInfo leaves the panel unchanged.
        if (audioInfo != null) {
            // This replaces the shared field for every instance and for the receiver's stop check.
            PlayStoryView.audioInfo = audioInfo;
            if (PlayerController.isCurrent(PlayStoryView.audioInfo)) {
                PlayStoryView.audioInfo.setPosithon(PlayerController.getCurrentAudioInfo().getPosithon());
            }
            tvStoryName0.setText(StringUtil.nullToEmpty(audioInfo.getTitle()));
            // The update goes through updateSeekBar, so a seek that is still pending holds the bar
            // as described there.
            updateSeekBar(PlayStoryView.audioInfo.getPosithon(), PlayStoryView.audioInfo.getTimes(), PlayStoryView.audioInfo.getSecondPosithon());
            if (needSetDefaultPhone && StringUtil.isEmpty(audioInfo.getBg()) ) {
                fpvStory.showImage(R.mipmap.story_error,false);
            } else {
                fpvStory.showImage(audioInfo.getBg(),false);
            }
            setPlayType();
            if (audioInfo.getStory() != null && audioInfo.getStory().getRecordStatus() == 0) {
                ivRecord.setEnabled(true);
                ivRecord.setVisibility(VISIBLE);
                // The tip is offered only when the network is up and the tip text is non-empty;
                // showFloatWindow still checks the global show flag.
                if (NetworkState.isNetworkAvailable(getContext()) && Constant.getRecordTipConstant().length() > 0) {
                    showFloatWindow(Constant.getRecordTipConstant());
                }
            } else {
                ivRecord.setEnabled(false);
                ivRecord.setVisibility(GONE);
                // Stories that can't be recorded also hide the tip.
                llfloat.setVisibility(GONE);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the hidden buttons, so the remaining ones
     * don't move. The prev button becomes a timer button, which onClick follows through isRadio.
     */
    public void setIsRadio(boolean isRadio){
        this.isRadio = isRadio;
        if (isRadio){
            tvStoryName1.setVisibility(VISIBLE);
            ivPlayType.setVisibility(INVISIBLE);
            ivPlaylist.setVisibility(INVISIBLE);
            ivPlayPrev.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.timer_icon));
        } else {
            tvStoryName1.setVisibility(GONE);
            ivPlayType.setVisibility(VISIBLE);
            ivPlaylist.setVisibility(VISIBLE);
            ivPlayPrev.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.pre_song));
        }
    }

    /**
     * Radio details fill the first title line and the cover, while audioInfo fills the second line
     * and the progress. Either may be null but not both, and recording and the tip are always
     * hidden here.
     */
    public void setRadioData(RadioItem radio, StoryAudioInfo audioInfo, boolean needSetDefaultPhone) {
        if (audioInfo==null && radio==null) {
            return;
        }

        if (radio!=null){
            this.radio = radio;
            tvStoryName0.setText(StringUtil.nullToEmpty(radio.getTitle()));
            if (needSetDefaultPhone && StringUtil.isEmpty(radio.getCover()) ) {
                fpvStory.showImage(R.mipmap.story_error,false);
            } else {
                fpvStory.showImage(radio.getCover(),false);
            }
        }

        if (audioInfo!=null) {

                PlayStoryView.audioInfo = audioInfo;


            if (PlayerController.isCurrent(PlayStoryView.audioInfo)) {
                PlayStoryView.audioInfo.setPosithon(PlayerController.getCurrentAudioInfo().getPosithon());
            }
            tvStoryName1.setText(StringUtil.nullToEmpty(audioInfo.getTitle()));
            updateSeekBar(PlayStoryView.audioInfo.getPosithon(), PlayStoryView.audioInfo.getTimes(), PlayStoryView.audioInfo.getSecondPosithon());
        }

        ivRecord.setEnabled(false);
        ivRecord.setVisibility(GONE);
        llfloat.setVisibility(GONE);
    }
}

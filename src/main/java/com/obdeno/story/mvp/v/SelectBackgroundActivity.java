/*
 * Shows a side panel that lists background music tracks, lets the user pick one, play or pause it,
 * or choose no music, and sets the music stream volume. onCreate reads the chosen music id and
 * pause state from the launch extras, then builds one row per entity from BackgroundMusicUtil into
 * musicContainLayout. Selection state lives in currentNameTv, currentStatusImg, backgroundMusicId
 * and pauseFlag, which each row's click handler and the no-music handler read and overwrite. Each
 * change is reported by posting the one shared BackgroundMusicEvent through EventBus. The volume
 * seek bar is kept in step with AudioManager on focus changes and volume keys.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdeno.common.util.Logger;
import com.obdeno.common.util.ScreenUtil2;
import com.obdeno.media.core.MediaVolumeHelper;
import com.obdeno.story.Navigator;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.backgroundMusic.BackgroundMusicEntity;
import com.jalmerio.qbstory.model.backgroundMusic.BackgroundMusicUtil;
import com.obdeno.story.c.BackgroundMusicEvent;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.view.MySeekBar;
import com.jalmerio.story.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SelectBackgroundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Packs the id and pause state under the keys "backgroundMusic" and "onPause", which onCreate
     * reads back; an id of 0 opens the panel with no music selected.
     */
    public static void start(Context context, int backgroundMusicId,boolean isPause) {
        Bundle bundle = new Bundle();
        bundle.putInt("backgroundMusic", backgroundMusicId);
        bundle.putBoolean("onPause", isPause);
        Navigator.start(context, SelectBackgroundActivity.class, false, bundle);
    }

    /**
     * 音乐列表容器
     */
    private LinearLayout musicContainLayout;
    /**
     * 滑动容器
     */
    private ScrollView scrollView;
    /**
     * 无背景音乐
     */
    private TextView noBackMusicTv;
    /**
     * 空白区域点击
     */
    RelativeLayout spaceLayout;
    /**
     * 音量控制
     */
    MySeekBar volumeSeekBar;
    /**
     * 测试播放的文字
     */
    TextView testPlayTv;
    /**
     * 背景音乐事件
     */
    BackgroundMusicEvent musicEvent;


    /**
     * Obtained in onCreate after initViews; onKeyDown and onWindowFocusChanged read the music
     * stream's current and maximum volume from it.
     */
    AudioManager audioManager;



    /**
     * Binds the views, then fills the list; populateMusicList must run after testPlayTv and
     * noBackMusicTv are found because it writes to both.
     */
    private void initViews() {
        spaceLayout = (RelativeLayout) findViewById(R.id.rlSpace);
        volumeSeekBar = (MySeekBar) findViewById(R.id.sbVolume);
        volumeSeekBar.setOnSeekChangeListener(new MySeekBar.OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(MySeekBar mySeekBar) {

            }

            @Override
            public void onProgressChanged(MySeekBar mySeekBar, int progress, boolean fromUser) {

                // The bar's progress is applied directly as the music stream volume, so the bar's
                // range must match the stream's volume steps, which onWindowFocusChanged and
                // onKeyDown set through setMax.
                MediaVolumeHelper.setVolume(getApplicationContext(), progress, AudioManager.STREAM_MUSIC, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

            }

            @Override
            public void onStopTrackingTouch(MySeekBar mySeekBar) {

            }
        });

        testPlayTv = (TextView) findViewById(R.id.tvTestPlay);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        noBackMusicTv = (TextView) findViewById(R.id.tvNoBackMusic);
        musicContainLayout = (LinearLayout) findViewById(R.id.music_contain_layout);
        populateMusicList();
        spaceLayout.setOnClickListener(this);
        noBackMusicTv.setOnClickListener(this);
        adjustScrollWidth();
    }

    /**
     * 当前选中状态
     */
    ImageView currentStatusImg;
    /**
     * Name view of the highlighted row, or noBackMusicTv when no music is chosen; together with
     * currentStatusImg it lets a click set the previous row back to black and the tracks01 icon
     * before highlighting the new one.
     */
    TextView currentNameTv;
    /**
     * 0 means no background music; only positive values are matched against each entity's music
     * id.
     */
    int backgroundMusicId;


    private void populateMusicList() {

        // An id of 0 highlights the no-music label here and leaves currentStatusImg null, so later
        // clicks skip resetting an icon.
        if (backgroundMusicId == 0) {
            currentStatusImg = null;
            currentNameTv = noBackMusicTv;
            noBackMusicTv.setTextColor(getResources().getColor(R.color.common_orange));
            testPlayTv.setText(noBackMusicTv.getText());
        }
        // Every entry is cast to BackgroundMusicEntity, so the list must hold only that type; a
        // null list leaves only the no-music option.
        ArrayList<MultiItemEntity> tempList = BackgroundMusicUtil.getMusicList(this);

        if (null != tempList) {
            BackgroundMusicEntity musicItem = null;
            for (int i = 0; i < tempList.size(); i++) {
                musicItem = (BackgroundMusicEntity) tempList.get(i);
                View musicItemView = getLayoutInflater()
                        .inflate(R.layout.select_backgroundmusic_item,
                                musicContainLayout, false);
                RelativeLayout musicLayout = (RelativeLayout) (musicItemView
                        .findViewById(R.id.music_layout));
                TextView categoryNameTv = (TextView) (musicItemView
                        .findViewById(R.id.category_name_tv));
                TextView categoryChildNameTv = (TextView) (musicItemView
                        .findViewById(R.id.category_child_name_tv));
                final TextView musicNameTv = (TextView) (musicItemView
                        .findViewById(R.id.music_name_tv));

                final ImageView statusImg = (ImageView) (musicItemView
                        .findViewById(R.id.status_img));
                // The category header is shown only on entries flagged for it; the others use GONE
                // so the header takes no space.
                if (musicItem.isShowCategory()) {
                    categoryNameTv.setVisibility(View.VISIBLE);
                    categoryNameTv.setText(musicItem.getCategory());
                } else {
                    categoryNameTv.setVisibility(View.GONE);
                }

                categoryChildNameTv.setText(musicItem.getCategoryChild());
                musicNameTv.setText(musicItem.getMusicName());

                // Restores the selection passed in: for example id 5 with onPause true highlights
                // the row whose music id is 5 with the tracks03 icon, while onPause false gives
                // tracks02.
                if (backgroundMusicId > 0 && backgroundMusicId == musicItem.getMusicId()) {
                    currentNameTv = musicNameTv;
                    currentStatusImg = statusImg;
                    if (pauseFlag) {
                        currentStatusImg.setImageResource(R.mipmap.tracks03);
                    } else {
                        currentStatusImg.setImageResource(R.mipmap.tracks02);
                    }

                    currentNameTv.setTextColor(getResources().getColor(
                            R.color.common_orange));
                    testPlayTv.setText(musicItem.getMusicName());
                }
                // Copied into a final local because the anonymous click listener below needs a
                // final reference and musicItem is reassigned on each pass.
                final BackgroundMusicEntity finalMusicItem = musicItem;
                musicLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        testPlayTv.setText(finalMusicItem.getMusicName());
                        // Compares view references: a click on a different row switches the
                        // selection and always starts playing, while a click on the row already
                        // selected toggles pause.
                        if (musicNameTv != currentNameTv) {
                            if (currentStatusImg != null) {
                                currentStatusImg.setImageResource(R.mipmap.tracks01);
                            }
                            if (currentNameTv != null) {
                                currentNameTv.setTextColor(getResources().getColor(
                                        R.color.common_black));
                            }
                            currentNameTv = musicNameTv;
                            currentStatusImg = statusImg;
                            currentStatusImg.setImageResource(R.mipmap.tracks02);
                            currentNameTv.setTextColor(getResources().getColor(
                                    R.color.common_orange));

                            // The shared musicEvent instance is changed and reposted rather than
                            // recreated, so subscribers receive the same object each time.
                            backgroundMusicId = finalMusicItem.getMusicId();
                            musicEvent.setMusicId(backgroundMusicId);
                            //每次点击音乐 都放音乐
                            pauseFlag = false;
                            musicEvent.setPaused(pauseFlag);
                            EventBus.getDefault().post(musicEvent);
                        } else {
                            //控制播放暂停

                            if (pauseFlag) {
                                currentStatusImg.setImageResource(R.mipmap.tracks02);
                            } else {
                                currentStatusImg.setImageResource(R.mipmap.tracks03);

                            }
                            // Example: while playing (pauseFlag false) a click shows tracks03 and
                            // the event carries paused true; a second click shows tracks02 and
                            // carries paused false.
                            pauseFlag = !pauseFlag;
                            musicEvent.setMusicId(backgroundMusicId);
                            musicEvent.setPaused(pauseFlag);
                            EventBus.getDefault().post(musicEvent);
                        }
                    }
                });

                // Rows are appended in list order.
                musicContainLayout.addView(musicItemView);
            }
        }

    }

    /**
     * 调整滑动容器宽度为屏幕宽度的 3/4
     */
    private void adjustScrollWidth() {
        // Example: a 1080 pixel wide screen gives 1080 * 3 / 4 = 810; multiplying first keeps
        // integer division from losing the fraction. The height of -1 is MATCH_PARENT, and
        // LinearLayout.LayoutParams requires the scroll view's parent to be a LinearLayout.
        int width = ScreenUtil2.getInstance(this).getWidth();
        int scrollWidth = width * 3 / 4;
        Logger.d("scrollWidth = " + width);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                scrollWidth, -1);
        scrollView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the empty area closes the panel with no enter animation and a slide-out
            // exit.
            case R.id.rlSpace:
                finish();
                overridePendingTransition(0, R.anim.push_right_out);
                break;
            case R.id.tvNoBackMusic://无背景音乐点击
                // currentStatusImg is null when no-music was already selected, hence the null
                // check before resetting the icon.
                if (currentStatusImg != null) {
                    currentStatusImg.setImageResource(R.mipmap.tracks01);
                }
                if (currentNameTv != null) {
                    currentNameTv.setTextColor(getResources().getColor(
                            R.color.common_black));
                }
                currentNameTv = noBackMusicTv;
                currentStatusImg = null;
                noBackMusicTv.setTextColor(getResources().getColor(
                        R.color.common_orange));
                testPlayTv.setText(noBackMusicTv.getText());

                // Id 0 with paused false tells subscribers that no background music is selected.
                backgroundMusicId = 0;
                musicEvent.setMusicId(backgroundMusicId);
                pauseFlag = false;
                musicEvent.setPaused(pauseFlag);
                EventBus.getDefault().post(musicEvent);
                break;
            default:
                break;
        }

    }

    /**
     * 当前音乐是否是暂停状态
     */
    boolean pauseFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);
        setLayContainerBackground(R.color.transparent);
        hideCustomerTitBar();
        hideBaseSuspensionPV();

        // Created before initViews because the click handlers set up there post this instance; the
        // extras are also read before initViews, since populateMusicList uses backgroundMusicId
        // and pauseFlag.
        musicEvent = new BackgroundMusicEvent();
        //传进来的backgroundMusicId 若是 0 则无背景音乐
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            backgroundMusicId = bundle.getInt("backgroundMusic", 0);
            pauseFlag = bundle.getBoolean("onPause", false);
        }
        initViews();
        initAudioManager();

    }

    private void initAudioManager() {
        audioManager= (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The key is handled here and true is returned, so the default volume-key handling
                // is skipped and this step is the only change. Example: a maximum of 15 gives a
                // step of 15 / 9 = 1; a maximum of 30 gives 3 by integer division.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {

                        MediaVolumeHelper.setVolume(getApplicationContext(), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 9)
                                , AudioManager.STREAM_MUSIC, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                        // Both values are read back from AudioManager rather than computed, so the
                        // bar shows the volume the stream actually holds after the change.
                        volumeSeekBar.setMax(audioManager

                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                        volumeSeekBar.setProgress(audioManager

                                .getStreamVolume(AudioManager.STREAM_MUSIC));
                    }
                });
                result = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {

                        // Lowers the volume by the same integer step that volume up adds.
                        MediaVolumeHelper.setVolume(getApplicationContext(), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 9)
                                , AudioManager.STREAM_MUSIC, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        volumeSeekBar.setMax(audioManager

                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                        volumeSeekBar.setProgress(audioManager

                                .getStreamVolume(AudioManager.STREAM_MUSIC));
                    }
                });
                result = true;
                break;
            default:
                // Any other key keeps the base class behaviour.
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.i("hhh---,onWindowFocusChanged");
        // Runs on each focus gain or loss, including when the panel first appears, so the bar
        // reflects volume changes made outside this screen.
        volumeSeekBar.setMax(audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC));
    }


}

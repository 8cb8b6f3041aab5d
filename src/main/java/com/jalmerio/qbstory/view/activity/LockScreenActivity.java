/*
 * A player screen shown over the lock screen, with a clock and date, the current story's title,
 * author and cover, and previous, play/pause and next controls that call AudioModel. A Timer task
 * posts message 1 to clockHandler each second, and the handler rewrites the clock views. A
 * StoryReceiver is registered at the end of onCreate and removed in onDestroy. It maps playback
 * state broadcasts onto the play icon and the story info. Back presses are swallowed, and sliding
 * the layout finishes the activity.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.view.widget.SildingFinishLayout;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 锁屏界面
 */
public class LockScreenActivity extends Activity implements View.OnClickListener {
    
    // 当前日历
    private Calendar calendar = Calendar.getInstance();
    
    /**
     * All six are bound in onCreate. The first four are written by clockHandler and the last two
     * by updateStoryInfo.
     */
    private TextView timeText, dateMonthText, dateDayText, weekText, storyNameText, storyAuthorText;

    //播放图片
    private ImageView lastButton, playButton, nextButton;

    private SimpleDraweeView promptImage;

    //定时器1秒进行一次
    private Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread, so it only sends a message and leaves the view updates to
     * clockHandler.
     */
    private TimerTask clockTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            clockHandler.sendMessage(message);
        }
    };

    /**
     *  接收消息处理UI更新
     */
    final Handler clockHandler = new Handler() {
        // The time is shown in 24-hour form, so 9:05 pm shows as "21:05". Calendar.MONTH counts
        // from 0, hence the +1: January gives 0 and shows "1月".
        void updateTime() {
            // 获取现在的时间
            calendar = Calendar.getInstance();
            // 小时制
            String time = new SimpleDateFormat("HH:mm").format(new Date(calendar.getTimeInMillis()));
            // 月份
            int month = calendar.get(Calendar.MONTH) + 1;
            // 月份中的每一天
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // 时
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // 分
            int minute = calendar.get(Calendar.MINUTE);
            // 每周中的一天
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            // 设置界面上的显示
            timeText.setText(time);
            dateMonthText.setText(month + "月");
            dateDayText.setText(day + "日");
            weekText.setText(weekdayName(week));
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 triggers a clock update. Every message is still passed on to super.
            switch (msg.what) {
                case 1:
                    updateTime();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    //获取今天是星期几
    private String weekdayName(int week) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. So 1 appends 日 and 2 to 7
        // append 一 through 六; a Wednesday is 4 and gives "周三". Any other value returns just "周".
        StringBuffer stringBuffer = new StringBuffer("周");
        switch (week) {
            case 1:
                stringBuffer.append("日");
                break;
            case 2:
                stringBuffer.append("一");
                break;
            case 3:
                stringBuffer.append("二");
                break;
            case 4:
                stringBuffer.append("三");
                break;
            case 5:
                stringBuffer.append("四");
                break;
            case 6:
                stringBuffer.append("五");
                break;
            case 7:
                stringBuffer.append("六");
                break;

        }
        return stringBuffer.toString();
    }

    //播放状态广播
    private StoryReceiver storyReceiver;
    //注册播放状态广播
    private void registerStoryReceiver() {

        // An existing receiver is dropped before a new one is made, so at most one is registered
        // by this activity.
        if (storyReceiver != null){
            unregisterStoryReceiver();
        }

        storyReceiver = new StoryReceiver();
        IntentFilter filter = new IntentFilter();
        // Two actions are listened for, but onReceive only acts inside the check for the first
        // action.
        filter.addAction("com.obdeno.story.StoryAudioService");
        filter.addAction("new_story_action");
        registerReceiver(storyReceiver, filter);

    }

    /**
     * A null info leaves all views as they were. A null nickname blanks the author line; otherwise
     * the nickname is followed by the app name in 【】.
     */
    private void updateStoryInfo(StoryAudioInfo storyAudioInfo) {
        if (storyAudioInfo == null) {
            return;
        }

        storyNameText.setText(storyAudioInfo.getTitle());
        storyAuthorText.setText(storyAudioInfo.getNiceName() == null ? "" :
                storyAudioInfo.getNiceName() + "【" + getString(R.string.app_name) + "】");

        // The cover is only replaced when one is present, so the previous image stays otherwise.
        if (storyAudioInfo.getCover() != null) {
            promptImage.setImageURI(storyAudioInfo.getCover());
        }
    }


    private void unregisterStoryReceiver(){

        // The field is cleared after unregistering, so a second call does nothing.
        if(storyReceiver != null){
            unregisterReceiver(storyReceiver);
            storyReceiver = null;
        }
    }

    private class StoryReceiver extends BroadcastReceiver {
        /**
         * When set, service broadcasts whose current audio differs from it in story id or voice id
         * are dropped at the check below.
         */
        StoryAudioInfo pendingInfo = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("onReceive-----------------------------------");
            if ("com.obdeno.story.StoryAudioService".equals(intent.getAction())) {

                // The broadcast carries no state. The state is read from AudioModel's current
                // audio each time.
                StoryAudioInfo storyAudioInfo = AudioModel.getCurrentAudioInfo();


                if (pendingInfo != null && storyAudioInfo != null &&
                        (pendingInfo.getStoryId() != storyAudioInfo.getStoryId()
                                || pendingInfo.getVoiceId() != storyAudioInfo.getVoiceId())) {
                    return;
                }


                // With no current audio or no state there is nothing to show. The broadcast only
                // returns, at most storing pendingInfo first.
                if (storyAudioInfo == null || storyAudioInfo.getState() == null) {

                    if ("new_story_action".equals(intent.getAction())) {
                        LogUtil.d("recevice sendNewStoryBrodcast");
                        //暂存要播放的音频
                        pendingInfo = (StoryAudioInfo) intent.getSerializableExtra("audio");
                        return;
                    }
                    return;
                }
                // init refreshes title, author and cover. playing shows the pause icon. prepared,
                // pause, error and stop show the play icon. Other states change nothing.
                switch (storyAudioInfo.getState()) {
                    case "init":
                        LogUtil.d("STATE_INIT-----------------------------------");
                        updateStoryInfo(storyAudioInfo);
                        break;
                    case "prepared":
                        playButton.setImageResource(R.mipmap.play);
                        break;
                    case "playing":
                        playButton.setImageResource(R.mipmap.pause);
                        break;
                    case "pause":
                        playButton.setImageResource(R.mipmap.play);
                        break;

                    // error has no break: it logs and then falls into stop, which sets the play
                    // icon.
                    case "error":
                        LogUtil.i("播放异常");
                    case "stop":
                        playButton.setImageResource(R.mipmap.play);
                        break;
                }
            }

        }

    }

    //禁用返回键
    @Override
    public void onBackPressed() {

    }


    /**
     *点击事件
     */
    @Override
    public void onClick(View v) {
        // The play/pause button toggles on AudioModel.isPlaying. It pauses when playing, and
        // otherwise starts the current audio again through execPlayNoLimit.
        switch (v.getId()) {
            case R.id.lockScreenLastIv:
                LogUtil.d("lockScreenLastIv");
                AudioModel.execPrev(this);
                break;
            case R.id.lockScreenNextIv:
                AudioModel.execNext(this);
                LogUtil.d("lockScreenNextIv");
                break;
            case R.id.lockScreenLastPlayIv:
                if (AudioModel.isPlaying()) {
                    AudioModel.execPause(this);
                } else {
                    AudioModel.execPlayNoLimit(this, AudioModel.getCurrentAudioInfo(), false);
                }
                break;
        }
    }


    private SildingFinishLayout slidingLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView. The window flags let the screen
        // appear over the keyguard and dismiss it.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE); // 去掉标题栏
        // 在锁屏上显示并解除键盘锁
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        |WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        lastButton = (ImageView) findViewById(R.id.lockScreenLastIv);
        playButton = (ImageView) findViewById(R.id.lockScreenLastPlayIv);
        nextButton = (ImageView) findViewById(R.id.lockScreenNextIv);

        timeText = (TextView) findViewById(R.id.lockScreenTimeTv);
        dateMonthText = (TextView) findViewById(R.id.lockScreenDateMonthTv);
        dateDayText = (TextView) findViewById(R.id.lockScreenDateDayTv);
        weekText = (TextView) findViewById(R.id.lockScreenWeekTv);
        // Queues one immediate clock update, so the time shows without waiting for the timer's
        // first tick a second later.
        clockHandler.sendEmptyMessage(1);

        storyNameText = (TextView) findViewById(R.id.lockScreenStoryNameTv);
        storyAuthorText = (TextView) findViewById(R.id.lockScreenStoryAuthorTv);

        promptImage = (SimpleDraweeView) findViewById(R.id.lockScreenPromptFpv);

        //控制播放界面
        lastButton.setVisibility(View.VISIBLE);
        lastButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The prompt area is passed to the sliding layout as its touch view.
        RelativeLayout actionDeleteBtn = (RelativeLayout) findViewById(R.id.lockScreenPromptLl);

        slidingLayout = (SildingFinishLayout) this.findViewById(R.id.lockScreenSildingLayou);

        // A completed slide is the only exit coded here, since back is ignored.
        slidingLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                LockScreenActivity.this.finish();

            }
        });
        slidingLayout.setTouchView(actionDeleteBtn);

        // First tick after 1000 ms, then one every 1000 ms until the timer is cancelled.
        timer.schedule(clockTask, 1000, 1000);
        // Fills in the current story at once, before any broadcast arrives, and then starts
        // listening.
        updateStoryInfo(AudioModel.getCurrentAudioInfo());
        registerStoryReceiver();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the task from sending further messages to clockHandler after the
        // activity is destroyed.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        unregisterStoryReceiver();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so Umeng can time how long this screen is in the
        // foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the Home key code when it reaches this activity. Other keys go
        // to the default handling.
        if( keyCode==KeyEvent.KEYCODE_HOME){

            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The new intent is not stored. While audio plays, the activity starts itself again with
     * FLAG_ACTIVITY_NEW_TASK; otherwise the intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.i("onNewIntent: 调用");
        if(AudioModel.isPlaying()){
            Intent it=new Intent(this,LockScreenActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }
    }


}

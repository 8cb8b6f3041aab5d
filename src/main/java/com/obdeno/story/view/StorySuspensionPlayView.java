/*
 * Shows a floating mini-player bar that mirrors the story StoryPlayer currently holds. At
 * construction it inflates its layout, routes every clickable child to onClick and fills itself
 * from StoryPlayer.getCurrentAudio(). It also installs its own default
 * StorSuspensionPlayViewListener, which starts or stops playback, opens the play-list popup, or
 * opens StoryPlayActivity. The field storyAudioInfo keeps whatever initData or initNewData last
 * received, and it is the item the listener plays or opens. initData switches the bar between an
 * active look (orange ring, story info) and an empty look (grey ring, prompt text).
 */
package com.obdeno.story.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.StoryApp;
import com.obdeno.story.StoryPlayer;
import com.obdeno.story.event.PlayActivityEvent;
import com.obdeno.story.event.PlayStateEvent;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StorySuspensionPlayView extends RelativeLayout implements View.OnClickListener{

    private RotateImageView storySuspensionPlayViewCoverSDV; // 旋转专辑动画
    private ImageView storySuspensionPlayViewPlayIv; // 更新播放状态
    private LinearLayout viewButtom;
    private TextView spvStoryNameTv; // 故事名
    private TextView spvUserNameTv; // 用户名
    private TextView spvInitPromptTv; // 初始化提示文字
    private DonutProgress storyPprogress; // 外圈进度
    private LinearLayout spvStoryInfoLl;
    private ImageView spvStoryLv;

    /**
     * Callback that onClick forwards to. Each branch of onClick checks it for null, so setting
     * null through the setter makes every click a no-op.
     */
    private StorSuspensionPlayViewListener storSuspensionPlayViewListener;
    // 故事播放列表
    StoryPlayListPopup storyPlayListPopup;

    public StorySuspensionPlayView(Context context) {
        super(context);
        initView();
    }

    public StorySuspensionPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StorySuspensionPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated into this view before any findViewById call. initData runs only
     * after all views are bound because it touches nearly every one of them. The default listener
     * is installed last, so it is already in place before any click can arrive.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.story_suspension_play_view, this);
        findViewById(R.id.susPlayViewrL).setOnClickListener(this);
        storySuspensionPlayViewCoverSDV = (RotateImageView) findViewById(R.id.storySuspensionPlayViewCoverSDV);
        // The cover starts without rotation, and initData turns rotation on only if StoryPlayer
        // reports playing.
        storySuspensionPlayViewCoverSDV.stopRotate(false);
        storySuspensionPlayViewPlayIv = (ImageView) findViewById(R.id.storySuspensionPlayViewPlayIv);
        storySuspensionPlayViewPlayIv.setOnClickListener(this);
        viewButtom = (LinearLayout) findViewById(R.id.viewButtom);

        spvStoryNameTv = (TextView) findViewById(R.id.spvStoryNameTv);
        spvUserNameTv = (TextView) findViewById(R.id.spvUserNameTv);
        spvInitPromptTv = (TextView) findViewById(R.id.spvInitPromptTv);
        spvInitPromptTv.setOnClickListener(this);
        findViewById(R.id.storySuspensionPlayViewRl).setOnClickListener(this);

        storyPprogress = (DonutProgress) findViewById(R.id.storyPprogress);
        spvStoryInfoLl = (LinearLayout) findViewById(R.id.spvStoryInfoLl);
        spvStoryInfoLl.setOnClickListener(this);
        spvStoryLv = (ImageView) findViewById(R.id.spvStoryLv);
        spvStoryLv.setOnClickListener(this);
        // 设置休闲页显示数据
        if (StoryPlayer.getCurrentAudio() != null) {
            // Both branches go through initData, which shows the empty look when it receives null
            // and the story's details otherwise.
            initData(StoryPlayer.getCurrentAudio());
        } else {
            initData(null);
        }
        // Default behaviour. A caller can replace it with setStorSuspensionPlayViewListener.
        setStorSuspensionPlayViewListener(new StorSuspensionPlayViewListener() {
            @Override
            public void onClickPlayView() {
                // If nothing has been shown yet, a placeholder with story ids 0 is created and the
                // play index is reset to 0, so play() gets a non-null item. The placeholder stays
                // in storyAudioInfo for later clicks.
                if (storyAudioInfo == null) {
                    storyAudioInfo = new StoryAudioInfo();
                    storyAudioInfo.setStoryId(0);
                    storyAudioInfo.setStoryVId(0);
                    StoryPlayer.setPlayIndex(0);
                }
                // Acts as a toggle: it stops playback if StoryPlayer reports playing, and
                // otherwise plays the item held in storyAudioInfo.
                if (StoryPlayer.isPlaying()) {
                    // 正在播放，则需要停止播放
                    StoryPlayer.stop(StoryApp.getInstance());
                } else {
                    StoryPlayer.play(StoryApp.getInstance(), storyAudioInfo, false);
                }
            }

            @Override
            public void onClickStoryPlayList() {
                List<StoryAudioInfo> mList = StoryPlayer.getPlayList();
                // An empty or null list only logs and returns. No popup is built, so
                // storyPlayListPopup keeps its earlier value, which may still be null.
                if (!CollectionUtils.isNotEmpty(mList)) {
                    Logger.error("播放列表无数据");
                    return;
                }
                // The cast requires the view to have been created with an Activity context; any
                // other context throws ClassCastException here.
                StoryPlayListPopup.Builder builder = new StoryPlayListPopup.Builder((Activity) getContext());
                storyPlayListPopup = builder
                        .setAudoInfo(mList)
                        .build();
                storyPlayListPopup.setPlayListTitle(mList == null ? 0 : mList.size());
                storyPlayListPopup.showPopupWindow();
                // This item-click listener receives the same list, popup and context. Of its
                // callbacks, only clearPlayList does anything here.
                OnListPopupItemClickListenerImp onListPopupItemClickListenerImp = new OnListPopupItemClickListenerImp(mList, storyPlayListPopup, getContext());
                storyPlayListPopup.setOnListPopupItemClickListener(onListPopupItemClickListenerImp);
                onListPopupItemClickListenerImp.setCollectResultListener(new OnListPopupItemClickListenerImp.PlayListCallbackListener() {
                    @Override
                    public void collectResult(int collectCount , boolean isClickSelectAll) {
                    }

                    @Override
                    public void onItemClick(int id) {
                    }

                    // Resets the bar 200 ms later on the Looper of the thread that calls
                    // clearPlayList, since new Handler() binds to the current thread.
                    @Override
                    public void clearPlayList() {
                        //清空列表后，发送停止事件并重置悬浮窗
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.info("onReceive --- clearPlayList=");
                                // A sticky post keeps this stop state available to subscribers
                                // that register later. initData(null) then shows the empty look
                                // and clears storyAudioInfo.
                                EventBus.getDefault().postSticky(new PlayStateEvent(0, "stop"));
                                initData(null);
                            }
                        }, 200);
                    }

                    @Override
                    public void onSetPlayType() {
                    }
                });
            }

            @Override
            public void toPlayActivity() {
                // Same placeholder as onClickPlayView, except the play index is left untouched
                // here.
                if (storyAudioInfo == null) {
                    storyAudioInfo = new StoryAudioInfo();
                    storyAudioInfo.setStoryId(0);
                    storyAudioInfo.setStoryVId(0);
                }
                // The sticky PlayActivityEvent is posted before the activity starts, so the
                // activity can still receive it once it registers.
                EventBus.getDefault().postSticky(new PlayActivityEvent());
                StoryPlayActivity.startPlayFromStart((Activity) getContext(), storyAudioInfo.getStoryId(), storyAudioInfo.getStoryVId(), storyAudioInfo.getTitle(), false);
            }
        });
    }

    /**
     * 初始化休闲页数据
     */
    StoryAudioInfo storyAudioInfo ;
    /**
     * Progress is a whole percentage: position divided by times in floating point, times 100, then
     * truncated. For example, position 30 and times 120 give 0.25 × 100 = 25, and position 1 with
     * times 3 gives 33. A times value of 0 or less yields 0 and avoids a division by zero.
     */
    public void initData(StoryAudioInfo audoInfo) {
        // 播放项目已经存在
        if (audoInfo != null) {
            spvStoryNameTv.setText(audoInfo.getTitle());
            spvUserNameTv.setText("" + StringUtil.formatName(audoInfo.getNiceName()));
            setPlayProgress(audoInfo.getTimes() > 0 ? (int) ((Float.valueOf(audoInfo.getPosithon()) / audoInfo.getTimes()) * 100) : 0);
            storySuspensionPlayViewCoverSDV.setVisibility(VISIBLE);
            storyPprogress.setUnfinishedStrokeColor(getResources().getColor(R.color.common_orange_dark));
            storyPprogress.setFinishedStrokeColor(getResources().getColor(R.color.common_orange_dark));
            spvStoryInfoLl.setVisibility(VISIBLE);
            spvInitPromptTv.setVisibility(GONE);
            // The play icon is set first and is replaced below only when StoryPlayer is playing.
            // If the state is neither playing nor "pause" or "stop", the icon stays on play and
            // the rotation is left as it was.
            storySuspensionPlayViewPlayIv.setImageResource(R.mipmap.float_play_p);
            spvStoryLv.setImageResource(R.mipmap.play_list_p);
            if (audoInfo.getStory() != null && !TextUtils.isEmpty(audoInfo.getStory().getCover())) {
                storySuspensionPlayViewCoverSDV.showImage(Uri.parse(audoInfo.getStory().getCover()),true, null);
            } else {
                storySuspensionPlayViewCoverSDV.showImage(R.mipmap.cover_default,true);
            }

            if (StoryPlayer.isPlaying()) {
                storySuspensionPlayViewPlayIv.setImageResource(R.mipmap.float_stop_p);
                storySuspensionPlayViewCoverSDV.stopRotate(true);
            } else if ("pause".equals(audoInfo.getState()) || "stop".equals(audoInfo.getState())) {
                storySuspensionPlayViewPlayIv.setImageResource(R.mipmap.float_play_p);
                storySuspensionPlayViewCoverSDV.stopRotate(false);
            }
            // 设置转动的弧度
            storySuspensionPlayViewCoverSDV.setRotateDegree(RotateImageView.allDegree);

        } else {
            // Empty look: zero progress, rotation stopped, cover hidden, grey ring, prompt text
            // visible and the inactive icons shown.
            setPlayProgress(0);
            storySuspensionPlayViewCoverSDV.stopRotate(false);
            storySuspensionPlayViewCoverSDV.setVisibility(GONE);
            storyPprogress.setUnfinishedStrokeColor(getResources().getColor(R.color.broder_line));
            storyPprogress.setFinishedStrokeColor(getResources().getColor(R.color.broder_line));
            spvStoryInfoLl.setVisibility(GONE);
            spvInitPromptTv.setVisibility(VISIBLE);
            storySuspensionPlayViewPlayIv.setImageResource(R.mipmap.float_play_n);
            spvStoryLv.setImageResource(R.mipmap.play_list_n);

            storySuspensionPlayViewCoverSDV.showImage(R.mipmap.default_image,true);
        }
        // Assigned after the UI update in both branches. This is the item the play button and
        // toPlayActivity act on.
        storyAudioInfo = audoInfo;

    }


    /**
     * 初始化数据
     */
    public void initFirst(){
        // 设置休闲页显示数据
        if (StoryPlayer.getCurrentAudio() != null) {
            // Re-reads the current audio from StoryPlayer, exactly as the constructor does, so the
            // bar can be refreshed from outside.
            initData(StoryPlayer.getCurrentAudio());
        } else {
            initData(null);
        }
    }

    /**
     * 更新当前播放数据
     */
    public void initNewData(StoryAudioInfo audoInfo) {
        // 播放项目已经存在
        if (audoInfo != null) {
            // Unlike initData, this always shows the play icon and stops rotation whatever
            // StoryPlayer's state is. A null argument changes nothing on screen but still clears
            // storyAudioInfo.
            spvStoryNameTv.setText(audoInfo.getTitle());
            spvUserNameTv.setText("" + StringUtil.formatName(audoInfo.getNiceName()));
            setPlayProgress(audoInfo.getTimes() > 0 ? (int) ((Float.valueOf(audoInfo.getPosithon()) / audoInfo.getTimes()) * 100) : 0);
            storySuspensionPlayViewCoverSDV.setVisibility(VISIBLE);
            storyPprogress.setUnfinishedStrokeColor(getResources().getColor(R.color.common_orange_dark));
            storyPprogress.setFinishedStrokeColor(getResources().getColor(R.color.common_orange_dark));
            spvStoryInfoLl.setVisibility(VISIBLE);
            spvInitPromptTv.setVisibility(GONE);
            spvStoryLv.setImageResource(R.mipmap.play_list_p);
            storySuspensionPlayViewPlayIv.setImageResource(R.mipmap.float_play_p);
            storySuspensionPlayViewCoverSDV.stopRotate(false);
            if (audoInfo.getStory() != null && !TextUtils.isEmpty(audoInfo.getStory().getCover())) {
                storySuspensionPlayViewCoverSDV.showImage(Uri.parse(audoInfo.getStory().getCover()),true, null);
            } else {
                storySuspensionPlayViewCoverSDV.showImage(R.mipmap.cover_default,true);
            }
            // 设置转动的弧度
            storySuspensionPlayViewCoverSDV.setRotateDegree(RotateImageView.allDegree);

        }
        storyAudioInfo = audoInfo;

    }

    /**
     * Stays a no-op until onClickStoryPlayList has built the popup at least once.
     */
    public void notiPlayListPopup(List<StoryAudioInfo> mList) {
        if (storyPlayListPopup != null) {
            storyPlayListPopup.restAdapter(mList);
        }
    }

    public void refreshStoryPlayListPopup() {
        if (storyPlayListPopup != null) {
            storyPlayListPopup.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The outer container and the info row open the play screen. The play icon and the initial
        // prompt both toggle playback, and the list icon opens the play list. The susPlayViewrL
        // container registered in initView falls to default, so its clicks are ignored.
        switch (v.getId()) {
            case R.id.storySuspensionPlayViewRl:
            case R.id.spvStoryInfoLl:
                if (storSuspensionPlayViewListener != null) {
                    storSuspensionPlayViewListener.toPlayActivity();
                }
                break;
            case R.id.storySuspensionPlayViewPlayIv:
                if (storSuspensionPlayViewListener != null) {
                    storSuspensionPlayViewListener.onClickPlayView();
                }
                break;
            case R.id.spvStoryLv:
                if (storSuspensionPlayViewListener != null) {
                    storSuspensionPlayViewListener.onClickStoryPlayList();
                }
                break;
            case R.id.spvInitPromptTv:
                if (storSuspensionPlayViewListener != null) {
                    storSuspensionPlayViewListener.onClickPlayView();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Although the parameter is named maxProgress, it receives the 0–100 percentage computed in
     * initData.
     */
    public void setPlayProgress(int maxProgress) {
        storyPprogress.setProgress(maxProgress);
    }

    /**
     * The three actions onClick dispatches to. The view supplies a default implementation in
     * initView.
     */
    public interface StorSuspensionPlayViewListener {
        //  点击播放/停止
        void onClickPlayView();
        //  播放列表
        void onClickStoryPlayList();
        //  跳转到播放页面
        void toPlayActivity();
    }
    
    public void setStorSuspensionPlayViewListener(StorSuspensionPlayViewListener storSuspensionPlayViewListener) {
        this.storSuspensionPlayViewListener = storSuspensionPlayViewListener;
    }
    
    /**
     * 设置高度
     */
    public void setViewButtomHeight(int height) {
        // The cast requires viewButtom to sit directly inside a RelativeLayout. The null check
        // only matters if this is called before the view has been bound.
        if (viewButtom != null) {
            RelativeLayout.LayoutParams lp = (LayoutParams) viewButtom.getLayoutParams();
            lp.height = height;
            viewButtom.setLayoutParams(lp);
        }
    }
    
}

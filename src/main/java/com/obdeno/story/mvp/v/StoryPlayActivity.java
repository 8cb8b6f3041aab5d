/*
 * Runs the full-screen player for a single story's audio. It takes the story id, version id, title
 * and optional story JSON from the launching intent, hosts a fragment that shows the story text
 * and its version list, and routes every control button to the static StoryPlayer. Results come
 * back into the screen through playerCallback, which the presenter also receives and which the
 * package-level methods further down call to redraw progress, play state, favorites and story
 * details. The static currentStory, the story/favoriteState pair and the seek fields are shared by
 * all of these paths. initToolbar must run before anything else touches the presenter or fragment,
 * onStart registers the broadcast receiver and EventBus, and onDestroy releases them.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.NetworkCallback;
import com.obdeno.common.util.NetworkChecker;
import com.obdeno.common.util.NetworkUtils;
import com.obdeno.common.share.ShareChannel;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.TimeFormat;
import com.obdeno.audio.player.PlayMode;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.LoginHelper;
import com.jalmerio.qbstory.model.download.StoryDownloadManager;
import com.obdeno.story.StoryPlayer;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.event.DownloadPathEvent;
import com.obdeno.story.event.PlayActivityEvent;
import com.obdeno.story.event.RefreshEvent;
import com.obdeno.story.event.ShareEvent;
import com.obdeno.story.event.ShareResultEvent;
import com.obdeno.story.event.ShareStateEvent;
import com.obdeno.story.event.VersionRefreshEvent;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.bean.GetCoinReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetVersionListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.ShareInfo;
import com.obdeno.story.mvp.presenter.StoryPlayPresenter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.fragment.StoryPlayFragment_;
import com.obdeno.story.mvp.v.fragment.StoryPlayListener;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.DialogUtil.QbbDialog;
import com.jalmerio.qbstory.view.widget.MarqueeText;
import com.obdeno.story.view.MySeekBar;
import com.obdeno.story.view.OnListPopupItemClickListenerImp;
import com.obdeno.story.view.StoryPlayListPopup;
import com.obdeno.story.view.StoryTimerListPopup;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * AndroidAnnotations generates the StoryPlayActivity_ subclass, which injects the views and extras
 * below; the static start helpers launch the screen through StoryPlayActivity_.intent so that the
 * extras reach these fields.
 */
@EActivity
public class StoryPlayActivity extends BaseActivity {


    @ViewById
    RelativeLayout backView, recordLayout, cornerLayout, tipLayout;
    @ViewById
    ImageView backgroundImage, coverImage, playPauseButton, shareButton, timerButton,
            replayButton, playlistButton, playModeButton, collectButton, feedbackButton, downloadButton, prevButton;
    @ViewById
    LinearLayout controlLayout, downloadTipLayout;
    @ViewById
    ProgressBar loadingBar;

    @ViewById
    TextView currentTimeText, totalTimeText, downloadTipText, tipText, anchorText;
    @ViewById
    RelativeLayout touchLayout;
    @ViewById
    MarqueeText titleView3;
    @ViewById
    MySeekBar seekBar;
    /**
     * The ids arrive as strings and are read with StringUtil.toInt; onStoryInfo later overwrites
     * storyId with the loaded story's id and sets versionId to "0".
     */
    @Extra
    public String storyId, storyJson;
    @Extra
    public String storyTitle;
    @Extra
    public String versionId;

    /**
     * Static, so it outlives a single instance of the screen; initToolbar reassigns it from the
     * player cache or from storyJson, and loadContent reuses it only when its id equals storyId.
     */
    static StoryAudioInfo currentStory;
    /**
     * Snapshot of StoryPlayer.getPlayList taken each time the playlist popup opens.
     */
    List<StoryAudioInfo> playList;
    /**
     * Set only by onStoryInfo; toSpecial, onFavoriteChanged and the playlist collect callback read
     * it instead of currentStory.
     */
    PlayStoryReturn.Story story;
    /**
     * Position from the last progress update before a seek started; onProgress compares it with
     * seekTarget to tell a forward seek from a backward one.
     */
    int lastProgress;
    int seekTarget;
    /**
     * True from the moment the user releases the seek bar until onProgress sees playback reach the
     * target.
     */
    boolean seeking;
    ShareInfo shareInfo;
    StoryPlayFragment_ playFragment;
    /**
     * Cleared by registerStoryReceiver and set by showStoryWithBg; loadContent fills the page from
     * the cached currentStory only while it is false.
     */
    boolean storyPageReady;
    StoryPlayPresenter presenter;
    /**
     * 1 means the story is in favorites; the collect button uses it to choose between collect and
     * cancelCollect.
     */
    int favoriteState;
    private StoryPlayReceiver playReceiver;
    StoryPlayListPopup playListPopup;
    /**
     * Created lazily in share() and kept so that onActivityResult can forward share results to it.
     */
    private ShareHelper shareHelper;

    /**
     * Tabs 0 and 1 are applied only when the player's current story has getIsMyStory() == 1; tabs
     * 2 and above are always applied. With no current story, or no story data, nothing changes.
     * Example: selectTab(1) for a story with isMyStory 0 leaves the switch as it was.
     */
    private void selectTab(int type) {
        PlayStoryReturn.Story story = null;
        if (StoryPlayer.getCurrent() != null) {
            StoryAudioInfo audioInfo = StoryPlayer.getCurrent();
            if (audioInfo.getStory() != null) {
                story = audioInfo.getStory();
            }
        }
        if (story != null) {
            if (type < 2 && story.getIsMyStory() == 1) {
                playFragment.setStorySwitch(type);
            } else if (type >= 2) {
                playFragment.setStorySwitch(type);
            }
        }
    }

    /**
     * Starts locked, so share events are ignored until the user taps a channel in the share
     * dialog; each share event handler locks it again on the first event it sees, so one tap leads
     * to at most one coin refresh.
     */
    boolean eventLocked = true;

    /**
     * Reopens the story the player already holds, by id and with version 0; with nothing loaded it
     * opens the screen with no extras. Either way the "finsh_self" broadcast goes out first, and
     * registerPlayReceiver filters for that same action.
     */
    public static void startPlay(Activity activity) {
        if (StoryPlayer.getCurrent() != null) {
            startPlayById(activity, StoryPlayer.getCurrent().getStoryId(), 0);
        } else {
            MobclickAgent.onEvent(activity, "Story_Play_Click");
            Intent intent = new Intent("finsh_self");
            activity.sendBroadcast(intent);
            StoryPlayActivity_.intent(activity).start();
        }
    }

    /**
     * Extras are strings, so the ids are joined with "" to form them, e.g. 42 becomes "42".
     */
    public static void startPlayById(Activity activity, int storyId, int versionId) {
        MobclickAgent.onEvent(activity, "Story_Play_Click");
        Intent intent = new Intent("finsh_self");
        activity.sendBroadcast(intent);
        StoryPlayActivity_.intent(activity).storyId(storyId + "").versionId(versionId + "").start();
    }

    public static void startPlayWithTitle(Activity activity, int storyId, int versionId, String title) {
        MobclickAgent.onEvent(activity, "Story_Play_Click");
        Intent intent = new Intent("finsh_self");
        activity.sendBroadcast(intent);
        StoryPlayActivity_.intent(activity).storyId(storyId + "").versionId(versionId + "").storyTitle(title).start();
    }

    public static void startPlayWithVersion(Activity activity, int storyId, int versionId, String title, String storyJson) {
        MobclickAgent.onEvent(activity, "Story_Play_Click");
        Intent intent = new Intent("finsh_self");
        activity.sendBroadcast(intent);
        StoryPlayActivity_.intent(activity).storyId(storyId + "").versionId(versionId + "").storyTitle(title).storyJson(storyJson).start();
    }

    /**
     * Passing useFirstPlay false makes loadContent call StoryPlayer.start instead of
     * StoryPlayer.play.
     */
    public static void startPlayFromStart(Activity activity, int storyId, int versionId, String title, boolean useFirstPlay) {
        MobclickAgent.onEvent(activity, "Story_Play_Click");
        Intent intent = new Intent("finsh_self");
        activity.sendBroadcast(intent);
        StoryPlayActivity_.intent(activity).storyId(storyId + "").versionId(versionId + "").storyTitle(title).useFirstPlay(useFirstPlay).start();
    }

    /**
     * Sets no versionId extra, so versionId stays at its field default.
     */
    public static void startPlayByStory(Activity activity, int storyId, String storyTitle) {
        MobclickAgent.onEvent(activity, "Story_Play_Click");
        Intent intent = new Intent("finsh_self");
        activity.sendBroadcast(intent);
        StoryPlayActivity_.intent(activity).storyId(storyId + "").storyTitle(storyTitle).start();
    }

    /**
     * Defaults to true when the launching intent carries no such extra.
     */
    @Extra
    public boolean useFirstPlay = true;

    /**
     * Does nothing for a null story or an empty bg URL. Otherwise Fresco fetches and decodes the
     * image and hands the bitmap to the subscriber on the UI thread through
     * UiThreadImmediateExecutorService, which is why the view can be set directly inside the
     * callback. A failed fetch is ignored, so the background set earlier stays.
     */
    private void loadBackground(PlayStoryReturn.Story story) {
        if (null == story || StringUtil.nullToEmpty(story.getBg()).length() == 0) {
            return;
        } else {
            Logger.d("loadbg = " + Uri.parse(StringUtil.nullToEmpty(story.getBg())));
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(StringUtil.nullToEmpty(story.getBg())))
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {   //输出图片
                // A null or recycled bitmap is skipped, keeping the background set earlier.
                if (null != bitmap && !bitmap.isRecycled()) {
                    Bitmap blurred = bitmap;
                    // blur the background, falling back to the original bitmap (a copy of it when
                    // the blur library is missing, as the pipeline releases its bitmap after this
                    // callback)
                    try {
                        // Radius 35, the same value used for the default background at the end of
                        // initToolbar.
                        blurred = com.blur.core.BlurUtil.blur(bitmap,35);
                    } catch (Exception e) {
                        e.printStackTrace();
                        blurred = bitmap;
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                        blurred = bitmap.copy(bitmap.getConfig(), false);
                    }
                    // If setting the blurred bitmap throws UnsatisfiedLinkError, the unblurred
                    // pipeline bitmap is shown instead.
                    try {
                        backgroundImage.setImageBitmap(blurred);
                        // Requests a collection after swapping in a large bitmap.
                        System.gc();
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                        backgroundImage.setImageBitmap(bitmap);
                        System.gc();
                    }
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Runs once the views are injected. It adds the fragment with its listener, resolves
     * currentStory from the player cache or storyJson, stops a different story that is still
     * playing, wires every button, then creates the presenter and, when there is no story data,
     * shows a blurred default background.
     */
    @AfterViews
    public void initToolbar() {
        hideBaseSuspensionPV();
        // Returning false lets the touch reach the views beneath; this layer only dismisses the
        // record tip.
        touchLayout.setVisibility(View.VISIBLE);
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideTip();
                return false;
            }
        });

        // commit() only schedules the transaction, so fragment callbacks such as loadContent and
        // loadMoreVersions run after this method has assigned presenter below.
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        playFragment = new StoryPlayFragment_();
        playFragment.setPlayListener(new StoryPlayListener() {
            // Works in two phases. While the page is not ready and currentStory matches storyId,
            // it fills the page, cover, favorite icon, version tab and progress from the cached
            // info. It then always makes sure currentStory describes storyId/versionId, marks it
            // for reload and starts playback.
            @Override
            public void loadContent() {
                if (null != currentStory && !storyPageReady) {
                    if (currentStory.getStoryId() == StringUtil.toInt(storyId)) {
                        // Shows the description when it has text and otherwise falls back to the
                        // story's bg string; the second argument is 0 when there is no story data.
                        playFragment.setStoryContent(StringUtil.isEmpty(currentStory.getDesc()) ? StringUtil.nullToEmpty(currentStory.getStory() == null ? "" : currentStory.getStory().getBg()) : StringUtil.nullToEmpty(currentStory.getDesc()),
                                currentStory.getStory() == null ? 0 : currentStory.getStory().getBgShape());

                        titleView3.setText(StringUtil.nullToEmpty(currentStory.getTitle()));
                        anchorText.setText("- 主播：" + StringUtil.nullToEmpty(currentStory.getNiceName()) + " -");
                        // Uses the recorded cover only when isMyStory is 1; no story data or any
                        // other value gives recording03.
                        coverImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), currentStory.getStory() == null ? R.mipmap.recording03 : currentStory.getStory().getIsMyStory() == 1 ? R.mipmap.recorded : R.mipmap.recording03));

                        favoriteState = currentStory.getStory() == null ? 0 : currentStory.getStory().getIsFavorite();
                        if (favoriteState == 1) {
                            collectButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.collection02));
                        } else {
                            collectButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.collection));
                        }

                        updateVersionTab(currentStory);
                        // Copies the player's position only when the player holds this same story;
                        // otherwise the page starts from 0, e.g. a bar showing 0 of the story's
                        // getTimes().
                        if (StoryPlayer.isCurrent(currentStory)) {
                            Logger.d("Posithon = " + StoryPlayer.getCurrent().getPosithon());
                            currentStory.setPosithon(StoryPlayer.getCurrent().getPosithon());
                        } else {
                            currentStory.setPosithon(0);
                        }
                        // Passing 0 as the second progress clears any buffered indicator until the
                        // player reports again.
                        playerCallback.onProgress(currentStory.getPosithon(), currentStory.getTimes(), 0);

                        if (StoryPlayer.isPlaying()) {
                            playerCallback.setPlaying();
                        }
                    }
                }

                // A cached entry for the same story keeps its data and only takes the new version
                // id; otherwise a bare entry with id, version and title is created.
                if (null != currentStory && currentStory.getStoryId() == StringUtil.toInt(storyId)) {
                    currentStory.setStoryVId(StringUtil.toInt(versionId));
                } else {
                    currentStory = new StoryAudioInfo();
                    currentStory.setStoryId(StringUtil.toInt(storyId));
                    currentStory.setStoryVId(StringUtil.toInt(versionId));
                    currentStory.setTitle(StringUtil.nullToEmpty(storyTitle));
                }
                // This path marks the info for reload, unlike the version and tab switches below,
                // which pass false.
                currentStory.setNeedReload(true);
                if (useFirstPlay) {
                    StoryPlayer.play(StoryPlayActivity.this, currentStory, false);
                } else {
                    StoryPlayer.start(StoryPlayActivity.this, currentStory, false);
                }
            }

            @Override
            public void loadMoreVersions(int page, int pageSize) {
                presenter.getVersionList(storyId, page, pageSize);
            }

            @Override
            public void onVersionClick(GetVersionListReturn.StoryVersion storyVersion) {
                // When getIsPlay() is 2 the version is not switched; the album action dialog is
                // shown instead, and only when no album dialog is already showing and the screen
                // is not finishing.
                if (currentStory.getIsPlay() == 2) {
                    if (!isShowingAlbumDialog && !isFinishing()) {
                        showAlbumActionDialog(currentStory, currentStory.getAlbum());
                    }
                } else {
                    // For official versions the uploader's user id is recorded in Constant before
                    // playback starts.
                    if (storyVersion.getIsOfficial() > 0) {
                        Constant.setPlayStoryUidConstant(storyVersion.getUserId() + "");
                    }
                    // Stops the story callbacks that follow from reloading page 0 of the version
                    // list, so the list the user picked from stays in place.
                    autoRefresh = false;
                    Logger.d("createNewMedia 设置版本地址=" + storyVersion.getUrl());

                    anchorText.setText("- 主播：" + StringUtil.nullToEmpty(storyVersion.getUserNick()) + " -");

                    // Builds a separate entry that takes story-level fields from currentStory and
                    // the path, length, title, narrator and version id from the chosen version;
                    // currentStory itself is not changed here.
                    StoryAudioInfo storyAudioInfo = new StoryAudioInfo();
                    storyAudioInfo.setNiceName(storyVersion.getUserNick());
                    storyAudioInfo.setNeedReload(false);
                    storyAudioInfo.setCurrentVId(storyVersion.getVersionId());
                    storyAudioInfo.setIsFavorite(currentStory.getIsFavorite());
                    storyAudioInfo.setStoryVId(currentStory.getStoryVId());
                    storyAudioInfo.setStoryId(currentStory.getStoryId());
                    storyAudioInfo.setCover(currentStory.getCover());
                    storyAudioInfo.setDesc(currentStory.getDesc());
                    storyAudioInfo.setPath(storyVersion.getUrl());
                    storyAudioInfo.setVersionTitle(storyVersion.getVersionTitle());
                    storyAudioInfo.setTimes(storyVersion.getStoryLen());
                    storyAudioInfo.setTitle(currentStory.getTitle());
                    storyAudioInfo.setStory(currentStory.getStory());
                    storyAudioInfo.setShare(currentStory.getShare());

                    StoryPlayer.play(StoryPlayActivity.this, storyAudioInfo, false);

                    // Tab choice: the user's own version goes to 1 whether official or not; other
                    // official versions go to 0, which selectTab applies only for the user's own
                    // stories; other non-official versions go to 3.
                    if (storyVersion.getIsOfficial() > 0) {
                        if (storyVersion.getIsMyVersion() == 1) {
                            selectTab(1);
                        } else {
                            selectTab(0);
                        }
                    } else {
                        if (storyVersion.getIsMyVersion() == 1) {
                            selectTab(1);
                        } else {
                            selectTab(3);
                        }
                    }
                    // The fragment is sent back to page 0 after a 30 ms delay on this thread's
                    // looper instead of at once.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            playFragment.setDisplayPage(0);
                        }
                    }, 30);
                }
            }

            @Override
            public void selectStory(boolean isMyVolumn) {
                if (currentStory != null) {
                    if (isMyVolumn) {
                        currentStory.setTimes(currentStory.getStory().getMyVersionLen());
                        currentStory.setPath(currentStory.getStory().getMyVersionUrl());
                        currentStory.setNiceName(currentStory.getStory().getMyUserNick());
                        currentStory.setNeedReload(false);
                        currentStory.setCurrentVId(currentStory.getStory().getMyVersionId());

                        anchorText.setText("- 主播：" + currentStory.getNiceName() + " -");
                    } else {
                        currentStory.setTimes(currentStory.getStory().getStoryLen());
                        currentStory.setPath(currentStory.getStory().getOfficialUrl());
                        currentStory.setNiceName(currentStory.getStory().getOfficialUserNick());
                        currentStory.setNeedReload(false);
                        currentStory.setCurrentVId(currentStory.getStory().getOfficialId());

                        anchorText.setText("- 主播：" + currentStory.getNiceName() + " -");
                    }
                    // Stopping first makes the player start the newly set path over instead of
                    // carrying on with the old one.
                    StoryPlayer.stop(StoryPlayActivity.this);
                    StoryPlayer.play(StoryPlayActivity.this, currentStory, false);
                }
            }

            @Override
            public void reloadVersions() {
                // Requests the first page of five, the same request the story callbacks make when
                // autoRefresh is set.
                presenter.getVersionList(storyId, 0, 5);
            }

            @Override
            public void toSpecial() {
                // Reads the album id from story, which onStoryInfo sets, and opens the album
                // screen only for an id above 0.
                if (story != null && story.getAlbumId() > 0) {
                    SpecialExtActivity.start(StoryPlayActivity.this, story.getAlbumId());
                }
            }

            @Override
            public void onUserTouch() {
                hideTip();
            }
        });
        m.add(R.id.fragmentContent, playFragment);
        m.commit();

        // The title from the extra is shown first; it is replaced once story data arrives.
        titleView3.setText(StringUtil.nullToEmpty(storyTitle));
        // Starts from whatever the player has cached for this id; storyJson below overrides it
        // when present.
        currentStory = StoryPlayer.getAudioInfo(StringUtil.toInt(storyId));

        collectButton.setEnabled(false);

        // A different story still loaded in the player is stopped so it does not keep playing
        // behind this one.
        if (StoryPlayer.getCurrent() != null && StoryPlayer.getCurrent().getStoryId() != StringUtil.toInt(storyId)) {
            StoryPlayer.stop(StoryPlayActivity.this);
        }

        // Story JSON from the caller replaces the cached entry completely; its second position is
        // set to 100 and the header, download icon and background come from the parsed data.
        if (StringUtil.nullToEmpty(storyJson).length() > 0) {
            Gson gson = new Gson();
            currentStory = gson.fromJson(storyJson, new TypeToken<StoryAudioInfo>() {
            }.getType());
            if (null != currentStory) {
                currentStory.setSecondPosithon(100);
                titleView3.setText(StringUtil.nullToEmpty(currentStory.getTitle()));
                anchorText.setText("- 主播：" + StringUtil.nullToEmpty(currentStory.getNiceName()) + " -");
                updateDownloadIcon(currentStory.getPath());
                Logger.d("storyJson 背景图 - " + (currentStory.getStory() == null ? "" : currentStory.getStory().getBg()));
                loadBackground(currentStory.getStory());
            }
        } else {
            if (currentStory != null) {
                if (currentStory.getStory() != null) {
                }
                titleView3.setText(StringUtil.nullToEmpty(currentStory.getTitle()));
                anchorText.setText("- 主播：" + StringUtil.nullToEmpty(currentStory.getNiceName()) + " -");
                updateDownloadIcon(currentStory.getPath());
                loadBackground(currentStory.getStory());
            }
        }

        this.hideCustomerTitBar();
        this.backView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideTip();
                finish();
            }
        });

        // The record entry stays hidden and disabled until story data reports recordStatus 0.
        recordLayout.setEnabled(false);
        recordLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        recordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTip();
                // Opens recording only for stories whose recordStatus is 0, passing the id, title,
                // description, background and shape of the current story.
                if (currentStory != null && currentStory.getStory() != null && currentStory.getStory().getRecordStatus() == 0) {
                    String bgImg = currentStory.getStory().getBg();
                    StoryRecordActivity.openRecordWithOptions(StoryPlayActivity.this, currentStory.getStoryId(), StringUtil.nullToEmpty(currentStory.getTitle()), StringUtil.nullToEmpty(currentStory.getDesc()), StringUtil.nullToEmpty(bgImg), currentStory.getStory().getIsAct(), currentStory.getStory().getBgShape());
                }
            }
        });

        // Disabled until onPrepared or onProgress reports a duration.
        seekBar.setEnabled(false);
        seekBar.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideTip();
                return false;
            }
        });
        seekBar.setOnSeekChangeListener(new MySeekBar.OnSeekChangeListener() {

            // Only the release triggers a seek; the target is stored and seeking set so that
            // onProgress holds the bar there until playback catches up.
            public void onStopTrackingTouch(MySeekBar seekBar) {
                StoryPlayActivity.this.seekTarget = seekBar.getProgress();
                StoryPlayActivity.this.seeking = true;
                StoryPlayer.seekTo(StoryPlayActivity.this, seekBar.getProgress());
            }

            public void onStartTrackingTouch(MySeekBar seekBar) {

            }

            public void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        currentTimeText.setText(TimeFormat.format(0));
        totalTimeText.setText(TimeFormat.format(0));

        // The player's current state string decides: "playing" pauses, and anything else,
        // including no current story, starts currentStory.
        playPauseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideTip();
                StoryAudioInfo nowPlaying = StoryPlayer.getCurrent();
                if (null != nowPlaying && "playing".equals(nowPlaying.getState())) {
                    StoryPlayer.pause(StoryPlayActivity.this);
                } else {
                    StoryPlayer.start(StoryPlayActivity.this, currentStory, false);
                }
            }
        });

        replayButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideTip();
                // Blocks a second tap on the button for 500 ms; autoRefresh is set so the next
                // story loads its own version list.
                LoginHelper.preventDoubleClick(StoryPlayActivity.this, replayButton, false, 500);
                autoRefresh = true;
                StoryPlayer.stop(StoryPlayActivity.this);
                StoryPlayer.playNext(StoryPlayActivity.this, currentStory.getStoryId());
            }
        });

        prevButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideTip();
                LoginHelper.preventDoubleClick(StoryPlayActivity.this, prevButton, false, 500);
                autoRefresh = true;
                StoryPlayer.stop(StoryPlayActivity.this);
                StoryPlayer.playPrevious(StoryPlayActivity.this, currentStory.getStoryId());
            }
        });


        // Only logged-in users can toggle favorites, and favoriteState picks collect or cancel;
        // logged-out users are sent to login instead.
        collectButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (null != currentStory) {
                    if (LoginHelper.isLogin()) {
                        if (favoriteState == 1) {
                            presenter.cancelCollect(currentStory.getStoryId() + "");
                        } else {
                            presenter.collect(currentStory.getStoryId() + "");
                        }
                    } else {
                        LoginActivity.startFromPlayStory(StoryPlayActivity.this);
                    }
                }
            }
        });

        // Logged-in users share at once; others get a dialog whose first button shares anyway and
        // whose second opens login.
        shareButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideTip();
                MobclickAgent.onEvent(StoryPlayActivity.this, "Story_Share_Click");
                if (LoginHelper.isLogin()) {
                    share();
                } else {
                    final QbbDialog dialog = DialogUtil.createConfirmOnlyContentDialog(StoryPlayActivity.this, "登录后分享故事，可以得亲币哦！", "继续分享", "去登录");
                    dialog.setOkClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            StoryPlayActivity.this.share();
                        }
                    });
                    dialog.setOtherClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LoginActivity.startFromPlayStory(StoryPlayActivity.this);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        });

        // Cycles Rondom → SingleLoop → ListLoop → Rondom, setting the icon of the new mode, the
        // same icons refreshPlayModeIcon uses; any other mode leaves both unchanged.
        playModeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideTip();
                if (PlayMode.Rondom.equals(StoryPlayer.getPlayMode())) {
                    playModeButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.one_play));
                    StoryPlayer.setPlayMode(PlayMode.SingleLoop);
                } else if (PlayMode.ListLoop.equals(StoryPlayer.getPlayMode())) {
                    playModeButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.random_gray));
                    StoryPlayer.setPlayMode(PlayMode.Rondom);
                } else if (PlayMode.SingleLoop.equals(StoryPlayer.getPlayMode())) {
                    playModeButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order));
                    StoryPlayer.setPlayMode(PlayMode.ListLoop);
                }
            }
        });
        // Matches the icon to the player's mode as it stands when the screen opens.
        refreshPlayModeIcon();

        downloadButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideTip();
                // Needs a version id above 0 and a non-empty path; a file already downloaded only
                // shows a tip.
                if (null != currentStory && currentStory.getCurrentVId() > 0 && StringUtil.nullToEmpty(currentStory.getPath()).length() > 0) {
                    if (StoryDownloadManager.isFileSuccess(StoryPlayActivity.this, currentStory.getPath())) {
                        showDownloadTip("故事已下载过");
                    } else {
                        // isDown 2 marks a story that cannot be downloaded directly. With an album
                        // id above 0 and album type 10 it shows a message; otherwise album type 1
                        // offers purchase, type 2 offers an invite, and any other type does
                        // nothing. Both of those branches read getAlbum() without a null check.
                        if (currentStory.getIsDown() == 2) {
                            if (currentStory.getAlbumId() > 0 && currentStory.getAlbum().getType() == 10) {
                                showDownloadTip("限免听的故事不可下载");
                            } else {
                                switch (currentStory.getAlbum().getType()) {
                                    case 1:
                                        String buyPrompt = currentStory.getTitle() + "需要购买后才能下载";
                                        final QbbDialog dialog = DialogUtil.createConfirmOnlyContentDialog(StoryPlayActivity.this, buyPrompt, "取消", "去购买");
                                        dialog.setOkClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // The first button of this dialog also calls
                                                // StoryPlayer.cancelStory for this story before
                                                // closing.
                                                StoryPlayer.cancelStory(currentStory.getStoryId());
                                            }
                                        });
                                        dialog.setOtherClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                SpecialExtActivity.start(StoryPlayActivity.this, currentStory.getAlbumId());
                                            }
                                        });
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                        break;
                                    case 2:
                                        String invitePrompt = currentStory.getTitle() + "需要邀请解锁后才能下载";
                                        final QbbDialog inviteDialog = DialogUtil.createConfirmOnlyContentDialog(StoryPlayActivity.this, invitePrompt, "取消", "去邀请");
                                        inviteDialog.setOkClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                inviteDialog.dismiss();
                                            }
                                        });
                                        inviteDialog.setOtherClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                inviteDialog.dismiss();
                                                SpecialExtActivity.start(StoryPlayActivity.this, currentStory.getAlbumId());
                                            }
                                        });
                                        inviteDialog.setCanceledOnTouchOutside(false);
                                        inviteDialog.show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            // The download starts only when NetworkChecker allows it; the whole
                            // currentStory is stored as JSON with the task, and a denial does
                            // nothing.
                            NetworkChecker.check(StoryPlayActivity.this, Constant.NetNotifyTitle.DOWNLOAD.value, true, new NetworkCallback() {
                                @Override
                                public void onAllowed() {
                                    showDownloadTip("正在下载故事");
                                    StoryDownloadManager.startDownlaod(currentStory.getPath(), new Gson().toJson(currentStory), currentStory.getTitle(), currentStory.getStoryId() + "", currentStory.getCurrentVId() + "", currentStory.getNiceName(), StringUtil.nullToEmpty(currentStory.getVersionTitle()), "", currentStory.getBg(), Constant.MediaType.VOICE.type);
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                        }
                    }
                }
            }
        });

        feedbackButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideTip();
                if (currentStory != null) {
                    final String vid = currentStory.getCurrentVId() + "";
                    if (StringUtil.nullToEmpty(vid).length() > 0) {
                        // The feedback type and text from the dialog are sent with the current
                        // version id taken when the button was tapped.
                        DialogUtil.createFeedbackDialog(StoryPlayActivity.this, new DialogUtil.FeedbackListener() {
                            @Override
                            public void onFeedback(int type, String content) {
                                presenter.feedback("" + type, vid, content);
                            }
                        });
                    }
                }
            }
        });


        timerButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideTip();
                // A new timer popup is built on every tap.
                StoryTimerListPopup popup = new StoryTimerListPopup(StoryPlayActivity.this);
                popup.showPopupWindow();
            }
        });
        playlistButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideTip();
                playList = StoryPlayer.getPlayList();
                // A fresh popup is built on every tap from the player's current list, with a count
                // of 0 when the list is null.
                playListPopup = new StoryPlayListPopup.Builder(StoryPlayActivity.this).setAudoInfo(playList).build();
                playListPopup.setPlayListTitle(playList == null ? 0 :playList.size());
                playListPopup.showPopupWindow();
                OnListPopupItemClickListenerImp importer = new OnListPopupItemClickListenerImp(playList, playListPopup, StoryPlayActivity.this);
                playListPopup.setOnListPopupItemClickListener(importer);
                importer.setCollectResultListener(new OnListPopupItemClickListenerImp.PlayListCallbackListener() {
                    @Override
                    public void collectResult(int storyId, boolean isFavorite) {
                        // Updates the favorite icon only when the story changed in the list is the
                        // one shown here.
                        if (story != null && story.getStoryId() == storyId) {
                            playerCallback.onFavoriteChanged(isFavorite);
                        }
                    }

                    @Override
                    public void clearPlayList() {
                        // Emptying the playlist closes this screen.
                        StoryPlayActivity.this.finish();
                    }

                    @Override
                    public void onItemClick(int position) {
                        // Picking another story from the list lets the next story load its own
                        // version list.
                        autoRefresh = true;
                    }

                    @Override
                    public void onSetPlayType() {
                        refreshPlayModeIcon();
                    }
                });
            }
        });
        // The presenter reports back through playerCallback, the same object the player callbacks
        // in this class use.
        presenter = new StoryPlayPresenter(playerCallback);
        // Without story data a blurred default image is shown; loadBackground replaces it once a
        // story with a bg arrives.
        if (currentStory == null || currentStory.getStory() == null) {
            Bitmap bitmap;
            try {
                bitmap = com.blur.core.BlurUtil.blur(BitmapFactory.decodeResource(getResources(), R.mipmap.background02), 35);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.background02);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.background02);
            }
            backgroundImage.setImageBitmap(bitmap);
            System.gc();
        }
    }

    /**
     * While true, showCloseConfirmDialog, onStoryReturned and showStoryWithBg reload the first
     * page of versions. A version click sets it false; replay, previous and a playlist pick set it
     * true.
     */
    boolean autoRefresh = true;
    /**
     * The single view callback shared by the presenter and this activity; every method here
     * updates views and so must run on the UI thread.
     */
    public StoryPlayView playerCallback = new StoryPlayView() {

        @Override
        public String getHttpTaskKey() {
            return "";
        }

        @Override
        public void showLoading() {
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            // INVISIBLE keeps the bar's layout space, so the controls do not shift.
            loadingBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPrepared(int duration) {
            currentTimeText.setText(TimeFormat.format(0));
            totalTimeText.setText(TimeFormat.format(duration));
            seekBar.setEnabled(true);
            seekBar.setMax(duration);
            seekBar.setSecondProgress(0);

            setPlaying();
        }

        @Override
        public void onProgress(int posithon, int duration, int secondProgress) {
            currentTimeText.setText(TimeFormat.format(posithon));
            totalTimeText.setText(TimeFormat.format(duration));
            seekBar.setEnabled(true);
            // after a seek, hold the bar at the target until playback catches up
            if (StoryPlayActivity.this.seeking) {
                if (seekTarget - lastProgress > 0) {
                    if (posithon >= seekTarget) {
                        seekBar.setMax(duration);
                        seekBar.setProgress(posithon);
                        StoryPlayActivity.this.seeking = false;
                    }
                } else {
                    seekBar.setMax(duration);
                    if (posithon - seekTarget < 3) {
                        seekBar.setProgress(posithon);
                        seeking = false;
                    } else {
                        seekBar.setProgress(seekTarget);
                    }
                }
            } else {
                // Updated only when not seeking, so during a seek it still holds the position from
                // before the seek.
                lastProgress = posithon;
                seekBar.setMax(duration);
                seekBar.setProgress(posithon);
            }
            seekBar.setSecondProgress(secondProgress);
        }

        @Override
        public void setPlaying() {
            // The playing flag avoids decoding the icon again when the state has not changed;
            // setPause mirrors this.
            if (!StoryPlayActivity.this.playing) {
                Logger.d("setPlaying");
                playPauseButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.pause));
                StoryPlayActivity.this.playing = true;
            }
        }

        @Override
        public void setPause() {
            if (StoryPlayActivity.this.playing) {
                Logger.d("setPause");
                playPauseButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.play));
                StoryPlayActivity.this.playing = false;
            }
        }

        // Clears the elapsed time and both progress values but keeps the total time, and shows the
        // play icon.
        @Override
        public void resetProgress() {
            currentTimeText.setText(TimeFormat.format(0));
            seekBar.setProgress(0);
            seekBar.setSecondProgress(0);
            setPause();
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStoryInfo(StoryAudioInfo storyInfo) {
            story = storyInfo.getStory();
            shareInfo = storyInfo.getShare();
            if (null != story) {
                storyId = story.getStoryId() + "";
                versionId = "0";
                playFragment.setStoryContent(StringUtil.isEmpty(story.getContent()) ? StringUtil.nullToEmpty(story.getBg()) : StringUtil.nullToEmpty(story.getContent()),
                        story == null ? 0 : story.getBgShape());

                titleView3.setText(StringUtil.nullToEmpty(story.getTitle()));
                anchorText.setText("- 主播：" + (storyInfo != null ? storyInfo.getNiceName() : "") + " -");
                coverImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), story.getIsMyStory() == 1 ? R.mipmap.recorded : R.mipmap.recording03));

                favoriteState = story.getIsFavorite();
                if (favoriteState == 1) {
                    collectButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.collection02));
                } else {
                    collectButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.collection));
                }
                loadBackground(story);
            } else {
                titleView3.setText(StoryPlayActivity.currentStory != null ? StringUtil.nullToEmpty(StoryPlayActivity.currentStory.getTitle()) : "");
                playFragment.setStoryContent("", 0);
            }
        }

        // Keeps favoriteState, the story flag, the player's cache and the icon in agreement; with
        // no story only the state and icon change.
        public void onFavoriteChanged(boolean isFavortite) {
            if (isFavortite) {
                favoriteState = 1;
                if (story != null) {
                    story.setIsFavorite(1);
                    StoryPlayer.setFavorite(story.getStoryId(), 1);
                }
                collectButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.collection02));
            } else {
                favoriteState = 0;
                if (story != null) {
                    story.setIsFavorite(0);
                    StoryPlayer.setFavorite(story.getStoryId(), 0);
                }
                collectButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.collection));
            }
        }

        // A null return counts as zero coins, and the dialog appears only when more than 0 coins
        // were earned.
        public void onCoinReturned(GetCoinReturn getCoinReturn) {
            int getCoin = 0;
            int myCoin = 0;
            if (getCoinReturn != null) {
                getCoin += getCoinReturn.getCoin();
                myCoin += getCoinReturn.getMyCoin();
            }
            if (getCoin > 0) {
                showCoinDialog("" + getCoin, "" + myCoin);
            }
        }

        @Override
        public void onVersionListReturned(GetVersionListReturn data, int page, String tag) {
            playFragment.setVersionTotal(data.getTotal(), data.getUserCount());
            playFragment.setVersionDatas(data.getList(), page, tag);
        }
    };

    /**
     * Posts a RefreshEvent before showing the earned and total coins.
     */
    private void showCoinDialog(String num, String totalCoins) {
        EventBus.getDefault().post(new RefreshEvent());
        QbbDialog dialog = DialogUtil.createMoneyDialog(StoryPlayActivity.this, num, totalCoins);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Does nothing once the screen is finishing; tapping the shown tip hides it.
     */
    private void showTip(String content) {
        if(!isFinishing()){
            // The record tip is one-shot per AppConfig.show. It is cleared after the first show, so
            // later stories do not show it again.
            if(AppConfig.show){
                tipLayout.setVisibility(View.VISIBLE);
                tipLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideTip();
                    }
                });
                tipText.setText(content);
                AppConfig.show =false;
            }
        }
    }

    /**
     * Compares the playing path with the story's URLs in order. The official URL selects tab 0
     * only for the user's own story. The user's own version selects 1. The assigned version
     * selects 1 and marks the session assigned when the assigned user id is nonzero and equals the
     * logged-in user, and 2 otherwise. Anything else selects 3. An official path on someone else's
     * story falls through to the later checks.
     */
    private void updateVersionTab(StoryAudioInfo audioInfo) {
        PlayStoryReturn.Story story = null;
        if (audioInfo != null) {
            if (audioInfo.getStory() != null) {
                story = audioInfo.getStory();
            }
        }
        if (story != null) {
            String officialUrl = story.getOfficialUrl();
            String myVersionUrl = story.getMyVersionUrl();
            String assignVersionUrl = story.getAssignVersionUrl();
            int assignUserId = story.getAssignUserId();
            if (audioInfo != null && audioInfo.getPath() != null) {
                if (officialUrl != null && officialUrl.equals(StringUtil.nullToEmpty(audioInfo.getPath())) && story != null && story.getIsMyStory() == 1) {
                    playFragment.setStorySwitch(0);
                } else if (myVersionUrl != null && myVersionUrl.equals(StringUtil.nullToEmpty(audioInfo.getPath()))) {
                    playFragment.setStorySwitch(1);
                } else if (assignVersionUrl != null && assignVersionUrl.equals(StringUtil.nullToEmpty(audioInfo.getPath()))) {
                    if (assignUserId != 0 && assignUserId == UserSession.getUserId()) {
                        playFragment.setStorySwitch(1);
                        UserSession.setAssigned(true);
                    } else {
                        playFragment.setStorySwitch(2);
                    }
                } else {
                    playFragment.setStorySwitch(3);
                }
            }
        }
    }

    /**
     * While a tip is showing, further calls are dropped, not queued. The tip slides in, opens the
     * download list when tapped, and after 3000 ms slides out and frees the slot.
     */
    private void showDownloadTip(String content) {
        if (downloadTipLayout != null && !tipShowing) {
            tipShowing = true;
            downloadTipText.setText(StringUtil.nullToEmpty(content));
            downloadTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoryDownloadActivity.start(StoryPlayActivity.this);
                }
            });
            final TranslateAnimation inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.push_top_in);
            final TranslateAnimation outAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.push_top_out);
            downloadTipLayout.startAnimation(inAnimation);
            downloadTipLayout.setVisibility(View.VISIBLE);
            downloadTipLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadTipLayout.startAnimation(outAnimation);
                    downloadTipLayout.setVisibility(View.GONE);
                    tipShowing = false;
                }
            }, 3000);
        }
    }

    /**
     * Sets the icon for the player's current mode; an unknown mode leaves the icon as it is.
     */
    private void refreshPlayModeIcon() {
        if (PlayMode.Rondom.equals(StoryPlayer.getPlayMode())) {
            playModeButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.random_gray));
        }
        if (PlayMode.ListLoop.equals(StoryPlayer.getPlayMode())) {
            playModeButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order));
        }
        if (PlayMode.SingleLoop.equals(StoryPlayer.getPlayMode())) {
            playModeButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.one_play));
        }
    }

    boolean tipShowing = false;

    /**
     * Marks the page as not ready, so loadContent may fill it from cached data again, and shows
     * the loading bar.
     */
    void registerStoryReceiver() {
        storyPageReady = false;
        playerCallback.showLoading();
    }

    /**
     * Enables the download button again and hides the loading bar.
     */
    void unregisterStoryReceiver() {
        downloadButton.setEnabled(true);
        playerCallback.hideLoading();
    }

    /**
     * Shares only when currentStory has share data with a non-empty URL. A version id other than 0
     * is appended, e.g. 12 adds "&vid=12", while 0 adds nothing. Tapping any channel unlocks
     * eventLocked so that the next share event can grant coins.
     */
    final void share() {
        if (null != this.currentStory && this.currentStory.getShare() != null && StringUtil.nullToEmpty(this.currentStory.getShare().getUrl()).length() != 0) {
            if (this.shareHelper == null) {
                this.shareHelper = new ShareHelper(this);
            }
            ShareHelper.ShareItem content = new ShareHelper.ShareItem();
            content.setTitle(StringUtil.nullToEmpty(this.currentStory.getShare().getTitle()));
            content.setTargetUrl(StringUtil.nullToEmpty(this.currentStory.getShare().getUrl()) + (this.currentStory.getCurrentVId() != 0 ? "&vid=" + this.currentStory.getCurrentVId() : ""));
            content.setDescription(StringUtil.nullToEmpty(this.currentStory.getShare().getDescription()));
            content.setImageUrl(StringUtil.nullToEmpty(this.currentStory.getCover()));
            this.shareHelper.setShareItem(content);
            String text = "- 分享成功返回" + this.getString(R.string.app_name) + ",得亲币最高" + Constant.getQCoinConstant() + "个 -";
            this.shareHelper.showShareDialog( ShareChannel.ALL, text, R.color.common_red, "", new ShareHelper.OnShareItemClickListener() {
                public void onItemClick(ShareChannel event) {
                    eventLocked = false;
                }
            });
        }
    }

    /**
     * Coins are requested only when the session has a non-empty token.
     */
    private void refreshCoinStatus() {
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            presenter.getShareCoin();
        }
    }

    /**
     * Mirrors the play/pause icon so setPlaying and setPause change it only on a real state
     * change.
     */
    boolean playing = false;

    final void hideTip() {
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * Unregisters first, so running onStart again does not leave two receivers registered.
     */
    private void registerPlayReceiver() {
        unregisterPlayReceiver();
        playReceiver = new StoryPlayReceiver(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.obdeno.story.StoryAudioService");
        intentfilter.addAction("STORY_LOAD_ACTION");
        intentfilter.addAction("new_story_action");
        intentfilter.addAction("finsh_self");
        this.registerReceiver(playReceiver, intentfilter);
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    private void unregisterPlayReceiver() {
        if (null != playReceiver) {
            this.unregisterReceiver(playReceiver);
            playReceiver = null;
        }
    }

    /**
     * Takes a non-null audio info and applies it: album link visibility, record entry,
     * currentStory, an optional version reload and the download icon. The progress is reset when
     * the player's current path differs from the new one, which requires the player's current
     * entry to have a path.
     */
    void showCloseConfirmDialog(final StoryAudioInfo audioInfo) {
        if (audioInfo.getStory() != null && audioInfo.getStory().getAlbumId() > 0) {
            playFragment.setSpecVisibility(true);
        } else {
            playFragment.setSpecVisibility(false);
        }
        this.recordLayout.setEnabled(false);
        if (audioInfo.getStory() != null && audioInfo.getStory().getRecordStatus() == 0) {
            this.recordLayout.setEnabled(true);
            this.recordLayout.setVisibility(View.VISIBLE);
        } else {
            this.recordLayout.setEnabled(false);
            this.recordLayout.setVisibility(View.GONE);
            this.tipLayout.setVisibility(View.GONE);
        }
        currentStory = audioInfo;
        if (autoRefresh) {
            presenter.getVersionList(audioInfo.getStoryId() + "", 0, 5);
        }
        PlayStoryReturn psr = new PlayStoryReturn();
        psr.setStory(audioInfo.getStory());
        psr.setShare(new ShareInfo());
        if (StoryPlayer.getCurrent() != null && !StoryPlayer.getCurrent().getPath().equals(audioInfo.getPath())) {
            Logger.d("重置2");
            playerCallback.resetProgress();
        }
        playerCallback.onStoryInfo(audioInfo);
        updateDownloadIcon(audioInfo.getPath());
    }

    /**
     * Like showCloseConfirmDialog, but it shows the record tip when online and the tip text is
     * non-empty, zeroes progress through onProgress instead of resetProgress, and also updates the
     * version tab.
     */
    void onStoryReturned(StoryAudioInfo audioInfo, PlayStoryReturn psr) {
        if (psr.getStory() != null && psr.getStory().getRecordStatus() == 0) {
            this.recordLayout.setEnabled(true);
            this.recordLayout.setVisibility(View.VISIBLE);
            if (NetworkUtils.isConnected(this) && Constant.getRecordTipConstant().length() > 0) {
                showTip(Constant.getRecordTipConstant());
            }
        } else {
            this.recordLayout.setEnabled(false);
            this.recordLayout.setVisibility(View.GONE);
            this.tipLayout.setVisibility(View.GONE);
        }
        if (autoRefresh) {
            presenter.getVersionList(audioInfo.getStoryId() + "", 0, 5);
        }

        currentStory = audioInfo;
        playerCallback.onStoryInfo(audioInfo);
        if (StoryPlayer.getCurrent() != null && !StoryPlayer.getCurrent().getPath().equals(audioInfo.getPath())) {
            playerCallback.onProgress(0, 0, 0);
        }
        updateVersionTab(audioInfo);
        updateDownloadIcon(audioInfo.getPath());
        if (psr.getStory() != null && psr.getStory().getAlbumId() > 0) {
            this.playFragment.setSpecVisibility(true);
        } else {
            this.playFragment.setSpecVisibility(false);
        }
    }

    /**
     * Marks the page ready. If the fragment already holds content it is refreshed; otherwise the
     * error is shown and playback stops. The error message is toasted unless the audio file is
     * already downloaded. The version reload falls back to storyId when no audio info is given.
     */
    void showStoryWithBg(StoryAudioInfo audioInfo, String errNo, String errMsg) {
        this.storyPageReady = true;
        if (playFragment.hasStoryContent()) {
            playFragment.setStoryContent(StringUtil.isEmpty(audioInfo.getDesc()) ? StringUtil.nullToEmpty(audioInfo.getStory() != null ? audioInfo.getStory().getBg() : "") : StringUtil.nullToEmpty(audioInfo.getDesc()),
                    audioInfo.getStory() == null ? 0 : audioInfo.getStory().getBgShape());
        } else {
            playFragment.setStoryError(errNo, errMsg);
            StoryPlayer.stop(this);
        }
        if (audioInfo != null && !StoryDownloadManager.isFileSuccess(this, StringUtil.nullToEmpty(audioInfo.getPath()))) {
            ToastUtil.show(errMsg);
        }
        if (audioInfo != null) {
            if (autoRefresh) {
                presenter.getVersionList(audioInfo.getStoryId() + "", 0, 5);
            }
        } else {
            if (autoRefresh) {
                presenter.getVersionList(this.storyId + "", 0, 5);
            }
        }
        updateDownloadIcon(audioInfo.getPath());
    }

    /**
     * The finished icon shows only when StoryDownloadManager reports the file at this path as
     * downloaded.
     */
    void updateDownloadIcon(String path) {
        if (StoryDownloadManager.isFileSuccess(this, path)) {
            downloadButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.download_fin));
        } else {
            downloadButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.download));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the share helper, and the success event is logged whenever a
        // helper exists, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
            MobclickAgent.onEvent(this, "Story_Share_Succ");
        }
    }

    /**
     * The receiver from onStart and the EventBus subscription are released only here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPlayReceiver();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The finished icon shows when the event's version id equals the player's current version id
     * as a string, e.g. "12"; any other download resets it.
     */
    public void onEvent(DownloadPathEvent event) {
        if (StoryPlayer.getCurrent() != null && event.getVid().equals(StoryPlayer.getCurrent().getCurrentVId() + "")) {
            downloadButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.download_fin));
        } else {
            downloadButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.download));
        }
    }

    /**
     * Another part of the app asked this screen to close.
     */
    public void onEvent(PlayActivityEvent event) {
        hideTip();
        this.finish();
    }

    /**
     * Reloads the first page of five versions for the current storyId.
     */
    public void onEvent(VersionRefreshEvent event) {
        presenter.getVersionList(storyId, 0, 5);
    }

    /**
     * Ignored while locked; the first event after a share tap locks again, and code 0 refreshes
     * coins.
     */
    public void onEvent(ShareResultEvent event) {
        if (!eventLocked) {
            eventLocked = true;
            if (event != null) {
                switch (event.getCode()) {
                    case 0:
                        refreshCoinStatus();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Same gate as the share result event, but here code 1 triggers the coin refresh.
     */
    public void onEvent(ShareEvent event) {
        if (!eventLocked) {
            eventLocked = true;
            if (event != null) {
                switch (event.getCode()) {
                    case 1:
                        refreshCoinStatus();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Same gate again, with code 0 triggering the coin refresh.
     */
    public void onEvent(ShareStateEvent event) {
        if (!eventLocked) {
            eventLocked = true;
            if (event != null) {
                switch (event.getCode()) {
                    case 0:
                        refreshCoinStatus();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.gc();
    }

    /**
     * A restored screen is replaced by a freshly launched one built from the player's current
     * story, and this instance finishes.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        StoryPlayActivity.startPlay(this);
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the story and version ids under "sid" and "vid" before the base class saves its
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("sid", storyId);
        outState.putString("vid", versionId);
        super.onSaveInstanceState(outState);
    }

    /**
     * onStart can run several times in a screen's life, so the EventBus registration is guarded,
     * and registerPlayReceiver removes any earlier receiver itself.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerPlayReceiver();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

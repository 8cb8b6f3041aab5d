/*
 * Shows an album with a countdown to and through a time-limited free period, and lets the user
 * favourite or share it. onCreate reads the album id and asks CollectAdapter to load the album.
 * The answer reaches showAlbum, which stores it and starts a Timer that runs CountdownTask once a
 * second. CountdownTask runs on the Timer's thread, changes only the two second counters and
 * isFreePlay, and posts codes 1, 2 or 3 to CountdownHandler. On the main thread, CountdownHandler
 * then redraws the text, reloads the album or unlocks its stories.
 */
package com.obdeno.story.mvp.v;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import com.obdeno.common.util.Event;
import com.obdeno.common.util.EventListener;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.MessageUtil;
import com.obdeno.common.share.ShareChannel;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.TimeUtil;
import com.obdeno.story.LoginHelper;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddFavoriteParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveFavoriteParam;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.net.http.HttpTask;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Album screen with a time-limited free period. Its pieces are nested in it: MenuClickListener (menu),
 * CountdownTask (countdown tick), CountdownHandler (handler) and IgnoringEventListener.
 * The album id comes in as a String extra under AppConstants2.SPECIAL_ID, as for SpecialExtActivity.
 */
public class SpecialActivity extends BaseActivity implements HttpTask {

    /**
     * Null until the first load answers; the menu and share read it, and collect, cancelCollect
     * and handler code 3 change it in place.
     */
    GetAlbumInfoReturn albumDetail;
    CollectAdapter collectAdapter = new CollectAdapter();
    String albumId;
    /**
     * Seconds left before the free period starts; while this is above zero the end count waits.
     */
    int surplusStartSeconds;
    /**
     * Seconds left in the free period, counted down only once the start count is zero.
     */
    int surplusEndSeconds;
    /**
     * Set on each pre-start tick and cleared by handler code 3, so stories are unlocked only if
     * the countdown passed through the pre-start phase; an album that arrives already in its free
     * period never sends code 3.
     */
    boolean isFreePlay = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so messages sent from the Timer thread are handled where views may be touched.
     */
    final Handler handler = new CountdownHandler(this);
    /**
     * Null before the first album, after the countdown ends and after onDestroy.
     */
    Timer timer;
    TextView countdownText;
    private TextView titleText;
    private ShareHelper shareDialog;

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        Toolbar toolbar = (Toolbar) findViewById(R.id.specialActivityToolbar);
        toolbar.inflateMenu(R.menu.special_menu);
        toolbar.setOnMenuItemClickListener(new MenuClickListener(this));
        titleText = (TextView) findViewById(R.id.specialActivityTitleTv);
        countdownText = (TextView) findViewById(R.id.specialActivityCountdownTv);
        albumId = getIntent().getStringExtra(AppConstants2.SPECIAL_ID.value);
        // The toolbar is already live here; its clicks are ignored until this answer sets
        // albumDetail.
        collectAdapter.load(albumId);
    }

    /**
     * A new album restarts the countdown from the album's own start and end seconds.
     */
    void showAlbum(GetAlbumInfoReturn album) {
        albumDetail = album;
        titleText.setText(album.getAlbumInfo().getTitle());
        surplusStartSeconds = album.getAlbumInfo().getStartCountdown();
        surplusEndSeconds = album.getAlbumInfo().getEndCountdown();
        // Cancelling first means a reload (handler code 2) does not leave two timers ticking the
        // same counters.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick runs at once, then one every 1000 ms. Example with start 2, end 3: the
        // text shows 离开始 1, then 剩余 3, then the unlock with 剩余 2, then 1, then 已结束. The next tick
        // stops the timer and reloads, which restarts this countdown from the server's new values.
        timer.schedule(new CountdownTask(this), 0, 1000);
    }

    void share() {
        // Called only from the share menu item after the listener has checked albumDetail; an
        // album without share data does nothing.
        if (albumDetail.getShare() == null) {
            return;
        }
        // One ShareHelper is kept for the activity's life and released in onDestroy.
        if (shareDialog == null) {
            shareDialog = new ShareHelper(this);
        }
        ShareHelper.ShareItem shareContent = new ShareHelper.ShareItem();
        // nullToEmpty keeps absent share fields from reaching the share item as nulls.
        shareContent.setTitle(StringUtil.nullToEmpty(albumDetail.getShare().getTitle()));
        shareContent.setTargetUrl(StringUtil.nullToEmpty(albumDetail.getShare().getUrl()));
        shareContent.setDescription(StringUtil.nullToEmpty(albumDetail.getShare().getDescription()));
        shareContent.setImageUrl(StringUtil.nullToEmpty(albumDetail.getShare().getCover()));
        shareDialog.setShareItem(shareContent);
        // The success or failure of a share is shown where its result arrives (WXEntryActivity,
        // SinaWeiboCallbackActivity, ShareHelper's QQ listener).
        shareDialog.showShareDialog(ShareChannel.ALL, "- 分享至 -", R.color.common_red, "", null);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks, so the counters stop changing once the activity is going
        // away.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (shareDialog != null) {
            shareDialog.release();
        }
        super.onDestroy();
    }

    /**
     * Loads the album and keeps its favourite flag in step with the server (albums are favourite
     * type "2").
     */
    class CollectAdapter {

        void load(String id) {
            GetAlbumInfoParam param = new GetAlbumInfoParam();
            param.setAid(new IntParam(id));
            ApiReqModel.common_album_getAlbumInfo(SpecialActivity.this, param, new ApiCallback<GetAlbumInfoReturn>() {
                @Override
                public void success(GetAlbumInfoReturn album) {
                    showAlbum(album);
                }
            });
        }

        void collect(String id) {
            AddFavoriteParam param = new AddFavoriteParam();
            param.setItemid(new StringParam(id));
            param.setType(new StringParam("2"));
            ApiReqModel.common_favorite_add(SpecialActivity.this, param, new ApiCallback<Void>() {
                @Override
                public void success(Void nothing) {
                    // The local flag follows the server only after success; the menu reads it to
                    // choose between add and remove on the next tap.
                    albumDetail.getAlbumInfo().setIsFavorite(1);
                    MessageUtil.show("收藏成功");
                }
            });
        }

        void cancelCollect(String id) {
            RemoveFavoriteParam param = new RemoveFavoriteParam();
            param.setItemid(new StringParam(id));
            param.setType(new StringParam("2"));
            ApiReqModel.common_favorite_remove(SpecialActivity.this, param, new ApiCallback<Void>() {
                @Override
                public void success(Void nothing) {
                    albumDetail.getAlbumInfo().setIsFavorite(0);
                    MessageUtil.show("已取消收藏");
                }
            });
        }
    }

    static class MenuClickListener implements OnMenuItemClickListener {
        final SpecialActivity activity;

        MenuClickListener(SpecialActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The click is consumed but does nothing until an album with its info has loaded.
            if ((this.activity.albumDetail == null) || (this.activity.albumDetail.getAlbumInfo() == null)) {
                return true;
            }
            switch (item.getItemId()) {
                default:
                    return true;
                case R.id.action_collect: {
                    // A user who is not logged in is sent to login instead, and the favourite is
                    // left unchanged.
                    if (LoginHelper.isLogin()) {
                        // 1 means the album is already a favourite, so the tap removes it; any
                        // other value adds it.
                        if (this.activity.albumDetail.getAlbumInfo().getIsFavorite() == 1) {
                            this.activity.collectAdapter.cancelCollect("" + this.activity.albumId);
                            return true;
                        }
                        this.activity.collectAdapter.collect("" + this.activity.albumId);
                        return true;
                    }
                    LoginActivity.startDefault(this.activity);
                    return true;
                }
                case R.id.action_share:
                    // The tap is counted for analytics before the share dialog opens.
                    MobclickAgent.onEvent(this.activity, "Story_Share_Click");

                    this.activity.share();
                    return true;
            }
        }
    }

    static class CountdownTask extends TimerTask {
        final SpecialActivity activity;

        CountdownTask(SpecialActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            LogUtil.debug("surplusTimeStart=" + this.activity.surplusStartSeconds + "--surplusTimeEnd=" + this.activity.surplusEndSeconds);
            // The three phases are checked in order: pre-start, free period, finished.
            if (this.activity.surplusStartSeconds > 0) {
                this.activity.isFreePlay = true;
                this.activity.surplusStartSeconds--;
            } else if (this.activity.surplusEndSeconds > 0) {
                // the free period has started: unlock the stories once
                if (this.activity.isFreePlay) {
                    this.activity.handler.sendEmptyMessage(3);
                }
                this.activity.surplusEndSeconds--;
            } else if (this.activity.timer != null) {
                // countdown finished: stop the timer and reload the album
                this.activity.timer.cancel();
                this.activity.timer = null;
                this.activity.handler.sendEmptyMessage(2);
                return;
            }
            // Sent on every tick that does not end the countdown, so the text follows each
            // decrement.
            this.activity.handler.sendEmptyMessage(1);
        }
    }

    static class CountdownHandler extends Handler {
        final SpecialActivity activity;

        CountdownHandler(SpecialActivity activity) {
            this.activity = activity;
        }

        /**
         * Picks the phase the same way CountdownTask does and formats the remaining seconds with
         * TimeUtil.
         */
        void updateTimeText() {
            if (this.activity.surplusStartSeconds > 0) {
                this.activity.countdownText.setText("离开始 " + TimeUtil.format(this.activity.surplusStartSeconds));
                return;
            }
            if (this.activity.surplusEndSeconds > 0) {
                this.activity.countdownText.setText("剩余 " + TimeUtil.format(this.activity.surplusEndSeconds));
                return;
            }
            this.activity.countdownText.setText("已结束");
        }

        void loadAlbum() {
            this.activity.collectAdapter.load(this.activity.albumId);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    updateTimeText();
                    break;
                case 2:
                    // The reload's answer goes through showAlbum, which replaces albumDetail and
                    // starts a fresh timer.
                    loadAlbum();
                    break;
                case 3: {
                    // mark every story of the album as playable
                    for (int i = 0; i < this.activity.albumDetail.getStoryList().size(); i++) {
                        this.activity.albumDetail.getStoryList().get(i).setIsPlay(1);
                    }
                    // Clearing the flag stops later ticks from sending code 3 again.
                    this.activity.isFreePlay = false;
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(message);
        }
    }

    static class IgnoringEventListener implements EventListener {
        final SpecialActivity activity;

        IgnoringEventListener(SpecialActivity activity) {
            this.activity = activity;
        }

        /**
         * Every event is ignored.
         */
        @Override
        public void onEvent(Event event) {
        }
    }
}

/*
 * Lists the signed-in user's own recorded stories and lets the user play, upload, share or delete
 * them. Recordings kept only in the local database come first, ahead of uploaded stories fetched
 * page by page through StoryPresenter. Setup in registerStoryReceiver wires the adapter listener,
 * the loading/retry manager and the presenter, and the presenter's StoryListCallback answers drive
 * every list change. An upload goes through a server check, an optional nickname prompt, a file
 * and permission check and a progress dialog, then ends in a coin-reward share. The fields
 * canHandleEvent and coinReturn tie a started share to the next EventBus login, coin or share
 * event. A local broadcast sets needRefresh so that onResume reloads from the first page.
 */
package com.obdeno.story.mvp.v;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.share.ShareChannel;
import com.obdeno.common.util.NetworkCallback;
import com.obdeno.common.util.NetworkChecker;
import com.obdeno.common.util.Logger;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.ViewHolders;
import com.obdeno.audio.player.PlayMode;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.LoginHelper;
import com.obdeno.story.Navigator;
import com.obdeno.story.StoryPlayer;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.event.CoinUpdateEvent;
import com.obdeno.story.event.DataRefreshEvent;
import com.obdeno.story.event.LocalStoryChangedEvent;
import com.obdeno.story.event.LoginStatusEvent;
import com.obdeno.story.event.RefreshEvent;
import com.obdeno.story.event.ShareResultEvent;
import com.obdeno.story.db.MyLocalStoryDBHelper;
import com.obdeno.story.mvp.presenter.StoryPresenter;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.DialogData;
import com.obdeno.story.mvp.m.apimodel.bean.GetCoinReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyStoryReturn;
import com.obdeno.story.mvp.m.apimodel.bean.MyStoryData;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;
import com.obdeno.story.mvp.v.adapter.MyStoryAdapter;
import com.obdeno.story.mvp.v.adapter.StoryItemListener;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.mvp.v.base.PermissionCallback;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.DialogUtil.QbbDialog;
import com.obdeno.story.view.RoundProgressBar;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.ClearSlidePopup;
import com.obdeno.common.popup.view.FormBottomPopup;

public class MyStoryActivity extends BasePullListActivity {

    private ShareHelper shareHelper;
    /**
     * Cleared by showUploadDialog when WeChat is missing. shareCoinReward then falls back to
     * Weibo, and when both flags are false it shows the coin dialog without sharing.
     */
    private boolean weixinShareable = true;
    private boolean weiboShareable = true;
    /**
     * Created lazily by buildStoryList or deleteLocalStory, whichever runs first, since
     * buildStoryList already runs while the adapter is being created.
     */
    private MyLocalStoryDBHelper dbHelper;
    private StoryListCallback callback;
    private boolean initialized;
    /**
     * Upload progress dialog from showUploadDialog; upload success and failure dismiss it if it is
     * still showing.
     */
    QbbDialog dialog;
    /**
     * View of the upload dialog, moved by onUploadProgress. It stays null until the first upload
     * dialog is shown, which is why progress updates check for null.
     */
    RoundProgressBar progressBar;
    /**
     * Set by refreshReceiver on a mystory_action broadcast and consumed by onResume, which reloads
     * from offset 0 and clears it.
     */
    boolean needRefresh;
    /**
     * User id seen at setup or at the last account change; a different positive id in onResume
     * means another account signed in, so the list reloads from the start.
     */
    private int userId;
    /**
     * Reward returned by the last successful upload, kept until showCoinDialog clears it so that a
     * later event or the no-app share fallback can show it once.
     */
    GetCoinReturn coinReturn;
    LoadingAndRetryManager pullLayoutLoadingManager;
    StoryPresenter presenter;
    /**
     * False while a share started here is pending. Each onEvent handler acts only in that state
     * and sets it back to true first, so one share triggers at most one reaction.
     */
    boolean canHandleEvent = true;

    /**
     * Opens the login screen instead when no session token is stored, so this screen is only
     * reached with a token.
     */
    public static void launch(Context context) {
        if (TextUtils.isEmpty(UserSession.getToken())) {
            LoginActivity.start(context);
        } else {
            Navigator.open(context, MyStoryActivity.class, false, null);
        }
    }

    /**
     * Builds the adapter list. On reload it is a fresh list: one header item of type 2, then local
     * unuploaded recordings, then the server page. The header appears once if either part is
     * non-empty; with neither part the list stays empty, so the adapter's empty view shows.
     * Otherwise the page is appended in place to the adapter's current list, and that same list is
     * returned. Example: 2 local records and 3 server stories give 6 items, header first.
     */
    private List<MultiItemEntity> buildStoryList(List<MyStoryData> storyData, boolean isReload) {
        List<MultiItemEntity> list;
        if (isReload) {
            list = new ArrayList<>();
            // 本地未上传的故事，放到最前面
            if (null == dbHelper) {
                dbHelper = new MyLocalStoryDBHelper(this);
            }
            ArrayList<StoryPlayHistoryData> unuploadedList = dbHelper.getLocalSpeakHistory();
            if (unuploadedList.size() > 0) {
                StoryPlayHistoryData header = new StoryPlayHistoryData();
                header.setStoryName(getString(R.string.random_play_all_remote));
                header.setItemType(2);
                list.add(header);
                list.addAll(unuploadedList);
            }

            if (storyData != null && storyData.size() > 0) {
                // The header is added here only when no local recordings put one in already, so
                // there is never a second header.
                if (list.size() == 0) {
                    StoryPlayHistoryData header = new StoryPlayHistoryData();
                    header.setStoryName(getString(R.string.random_play_all_remote));
                    header.setItemType(2);
                    list.add(header);
                }
                list.addAll(storyData);
            }
        } else {
            // Append mode relies on the adapter holding an ArrayList; the cast and addAll change
            // the very list the adapter shows.
            list = (ArrayList) adapter.getData();
            list.addAll(storyData);
        }
        return list;
    }

    /**
     * Removes a local recording: the audio file on disk when the database still has a path for it,
     * then the database row, then a sticky LocalStoryChangedEvent for subscribers. It does not
     * touch the adapter; callers remove the item themselves or reload.
     */
    private void deleteLocalStory(int storyId) {
        //本地的录音删除
        if (null == dbHelper) {
            dbHelper = new MyLocalStoryDBHelper(this);
        }
        String filePath = dbHelper.getFilePathById(storyId);
        Logger.debug("deleteOnStoryInDB filepath = " + filePath);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // The result of delete is only logged; the row below is removed even if the file could
            // not be deleted.
            boolean deleteResult = file.delete();
            Logger.debug("deleteOnStoryInDB delete  result = " + deleteResult);
        }

        dbHelper.deleteById(storyId);

        // 数据刷新事件
        EventBus.getDefault().postSticky(new LocalStoryChangedEvent());
    }

    /**
     * 故事分享有礼
     */
    private void shareCoinReward(GetCoinReturn gcr) {
        // Shares the reward page from the upload response to WeChat moments when that is possible,
        // else to Weibo. Clearing canHandleEvent makes the next login, coin or share event show
        // the pending reward. With neither app available it shows the reward dialog at once from
        // coinReturn, which onUploadSuccess sets before calling here.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }

        ShareHelper.ShareItem content = new ShareHelper.ShareItem();
        content.setTitle(gcr.getShareTitle());
        content.setTargetUrl(gcr.getShareUrl());
        content.setDescription(gcr.getShareDescription());
        content.setImageUrl(gcr.getShareCover());
        shareHelper.setShareItem(content);

        if (weixinShareable) {
            shareHelper.share(ShareChannel.WEIXIN_FRIEND_CIRCLE);
            canHandleEvent = false;
        } else if (weiboShareable) {
            shareHelper.share(ShareChannel.SINA_WEIBO);
            canHandleEvent = false;
        } else {
            if (coinReturn != null && coinReturn.getCoin() > 0) {
                showCoinDialog("" + coinReturn.getCoin(), "" + coinReturn.getMyCoin());
            }
        }
    }

    /**
     * 分享故事
     */
    private void shareStory(MyStoryData mystory) {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }

        ShareHelper.ShareItem content = new ShareHelper.ShareItem();
        content.setTitle(mystory.getShareTitle());
        content.setTargetUrl(mystory.getShareUrl());
        content.setDescription(mystory.getShareDescription());
        content.setImageUrl(mystory.getShareCover());
        shareHelper.setShareItem(content);

        // Hint shown in the share dialog, naming the app and the maximum coin amount taken from
        // Constant.
        String shareTemplate = "- 分享成功返回" + getString(R.string.app_name) + ",得亲币最高" + Constant.getQCoinConstant() + "个 -";
        shareHelper.showShareDialog(ShareChannel.ALL, shareTemplate, R.color.common_red, "", new ShareHelper.OnShareItemClickListener() {
            @Override
            public void onItemClick(ShareChannel event) {
                // Picking any channel marks a share as pending, so the next matching EventBus
                // event is handled.
                canHandleEvent = false;
            }
        });
    }

    /**
     * 点击列表项的操作框
     */
    private void showStoryActionDialog(final MyStoryData mystory, final int position) {
        // Only one action is offered; its item type 2 is what the click switch below dispatches
        // on.
        final List<DialogData> list = new ArrayList<DialogData>();
        list.add(new DialogData(2, getString(R.string.share), R.mipmap.share_black));

        final QbbDialog dialog = DialogUtil.createGridViewDialog(this, "", new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0L;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                DialogData item = list.get(position);
                View convertView = view;
                if (convertView == null) {
                    // A view handed back by the grid is reused, and ViewHolders.get looks up the
                    // child views on it.
                    convertView = View.inflate(MyStoryActivity.this, R.layout.adapter_share_story_grid_item, null);
                }
                ImageView iv = (ImageView) ViewHolders.get(convertView, R.id.img);
                TextView tv = (TextView) ViewHolders.get(convertView, R.id.textView);
                iv.setImageResource(item.getResourceId());
                tv.setText(item.getName());
                return convertView;
            }
        }, null, R.style.AnimBottom, Gravity.BOTTOM, R.color.vf1f1f1, R.color.gray);

        dialog.setGvItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed first, then the chosen entry is looked up by its grid
                // position.
                dialog.dismiss();
                DialogData data = list.get(position);
                switch (data.getItemType()) {
                    case 2:
                        shareStory(mystory);
                        break;
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Prompt shown when the upload check says the nickname should be updated. Continuing runs the
     * same file check as a direct upload, while the other button opens SetMyInfoActivity and does
     * not upload.
     */
    private void showNicknameDialog(final StoryPlayHistoryData data) {
        final String p1 = "修改昵称再上传,";
        final String p2 = "能增加收听次数哦";
        final String p3 = "当前昵称:" + UserSession.getNickname();
        final String okText = "继续上传";
        final String otherText = "去完善";
        final QbbDialog dialog = DialogUtil.create3Tv2BtnDialog(this, p1, p2, p3, okText, otherText);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUpload(data);
                dialog.dismiss();
            }
        });
        dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetMyInfoActivity.launch(MyStoryActivity.this);
                dialog.dismiss();
            }
        });
    }

    // 未上传的故事删除确认
    private void confirmDeleteUnuploaded(final StoryPlayHistoryData data, final int position) {
        final FormBottomPopup popup = new FormBottomPopup(this);
        popup.setButtonTexts("未上传的故事删除后无法还原", "确认删除", getString(R.string.cancel));
        popup.setCancelable(true);
        popup.setButtonTextColor(R.color.common_red);
        popup.setListener(new ClearSlidePopup.ClearSlideListener() {
            @Override
            public void onSelect(int pos) {
                // Choice 1 is the confirm text; other choices do nothing. Deletion here is local
                // only, with no server call.
                switch (pos) {
                    case 1:
                        deleteLocalStory(data.getId());
                        // Removed by the adapter position captured when the long click happened.
                        adapter.getData().remove(position);
                        // One remaining item can only be the header, so it is cleared too. For
                        // example, header plus one local story becomes empty after this delete,
                        // letting the empty view show.
                        if (adapter.getData().size() == 1) {
                            adapter.getData().clear();
                        }
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().postSticky(new DataRefreshEvent());
                        ToastUtil.show("删除成功");
                        break;
                }
            }
        });
        popup.show();
    }

    /**
     * Shows the reward dialog with the awarded and total coins as text. It posts a sticky
     * RefreshEvent and clears coinReturn first, so later events and share fallbacks find no
     * pending reward and the same reward is not shown twice.
     */
    private void showCoinDialog(String awardCoin, String coinCount) {
        EventBus.getDefault().postSticky(new RefreshEvent());
        coinReturn = null;

        QbbDialog dialog = DialogUtil.createMoneyDialog(this, awardCoin, coinCount, "Use_Btn_Click");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 已上传的故事删除确认
    private void confirmDeleteUploaded(final MyStoryData data, final int position) {
        final FormBottomPopup popup = new FormBottomPopup(this);
        popup.setButtonTexts("已上传的故事删除后无法还原，且无法在故事内找到自己录制的版本", "确认删除", getString(R.string.cancel));
        popup.setCancelable(true);
        popup.setButtonTextColor(R.color.common_red);
        popup.setListener(new ClearSlidePopup.ClearSlideListener() {
            @Override
            public void onSelect(int pos) {
                // Unlike the local delete, this asks the presenter to delete by version id on the
                // server; the list changes only when onDeleteSuccess comes back with the same
                // position.
                switch (pos) {
                    case 1:
                        presenter.delete(data.getVersionId(), position);
                        break;
                }
            }
        });
        popup.show();
    }

    /**
     * Starts the upload check. The progress dialog stays up until onUploadCheck or
     * onProgressFailed dismisses it.
     */
    private void uploadLocalStory(final StoryPlayHistoryData data) {
        showProgressDialog("正在加载");
        presenter.upload(data);
    }

    /**
     * Uploads only when the recording's file is still on disk. A missing file means the record is
     * stale, so it is removed from the database and the list instead. Null data is ignored.
     */
    private void handleUpload(final StoryPlayHistoryData data) {
        if (data != null) {
            File uploadFile = new File(data.getFilePath());
            if (uploadFile.exists()) {
                startUpload(data);
            } else {
                removeMissingStory(data);
            }
        }
    }

    /**
     * The network check through NetworkChecker comes first. An unreadable file then needs a
     * storage permission request (request code 100) before the upload starts. This four-argument
     * upload is the actual transfer, distinct from the one-argument check called in
     * uploadLocalStory.
     */
    private void startUpload(final StoryPlayHistoryData data) {
        NetworkChecker.check(this, Constant.NetNotifyTitle.UPLOAD.value, new NetworkCallback() {
            @Override
            public void onAllowed() {
                File uploadFile = new File(data.getFilePath());
                if (!uploadFile.canRead()) {
                    requestPermission(MyStoryActivity.this, Constant.PERMISSONURL.EXTRA_STORY.value, "", 100,
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    presenter.upload(data.getId(), data.getStoryId(), data.getFilePath(), data.getTitle());
                                }

                                @Override
                                public void onDenied() {
                                    Toast.makeText(MyStoryActivity.this, Constant.PERMISSONURL.EXTRA_STORY.errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    presenter.upload(data.getId(), data.getStoryId(), data.getFilePath(), data.getTitle());
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Loads a page from the current offset. Callers reset offset to 0 first when they want a full
     * reload, which makes the loaded callbacks rebuild the list with the local recordings.
     */
    private void loadData(boolean showLoading) {
        presenter.loadMyStories(offset, pageSize, showLoading);
    }

    @Override
    protected BaseQuickAdapter initToolbar() {
        return new MyStoryAdapter(buildStoryList(null, true));
    }

    /**
     * Does the screen setup: empty view, item listener, loading and retry view, presenter, then
     * the first load with the loading view. The presenter must exist before loadData runs.
     */
    @Override
    protected void registerStoryReceiver() {
        userId = UserSession.getUserId();
        setTitle("我讲的故事");

        View emptyView = getLayoutInflater().inflate(R.layout.empty_default_view, recyclerView, false);
        TextView tvTitle = (TextView) emptyView.findViewById(R.id.title);
        tvTitle.setText(R.string.empty_audio);
        // The adapter shows this view when its list is empty, which the delete handlers rely on
        // when they clear a header-only list.
        adapter.setEmptyView(emptyView);
        adapter.loadComplete();

        ((MyStoryAdapter)adapter).setItemListener(new StoryItemListener() {
            @Override
            public void onPlayAllClick(BaseQuickAdapter adapter, View view, int position) {
                // 防连点
                LoginHelper.preventDoubleClick(MyStoryActivity.this, view, false, 1000L);
                playAllRandom();
            }
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 防连点
                LoginHelper.preventDoubleClick(MyStoryActivity.this, view, false, 1000L);

                // 未上传的
                if (position >= 0) {
                    final StoryPlayHistoryData item = (StoryPlayHistoryData) adapter.getItem(position);
                    if (item != null) {
                        File audioFile = new File(item.getFilePath());
                        // A record whose file has been removed from disk is cleaned up instead of
                        // played.
                        if (!audioFile.exists()) {
                            removeMissingStory(item);
                        } else {
                            AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                            // The current music volume is passed to the audition screen along with
                            // the recording and its background settings.
                            final int currentMusicVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                            File uploadFile = new File(item.getFilePath());
                            if (!uploadFile.canRead()) {
                                // Unreadable files need a storage permission first; request code
                                // 100 is used here and in the upload path alike.
                                requestPermission(MyStoryActivity.this, Constant.PERMISSONURL.EXTRA_STORY.value, "", 100,
                                        new PermissionCallback() {
                                            @Override
                                            public void onGranted() {
                                                StoryAuditionActivity.start(MyStoryActivity.this, StringUtil.toInt(item.getStoryId()),
                                                        item.getStoryName(), item.getStoryTxt(), item.getFilePath(), false,
                                                        0, item.getBackgroundUrl(), currentMusicVol, item.getBgShape());
                                            }

                                            @Override
                                            public void onDenied() {
                                                Toast.makeText(MyStoryActivity.this, Constant.PERMISSONURL.EXTRA_STORY.errorMsg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            } else {
                                StoryAuditionActivity.start(MyStoryActivity.this, StringUtil.toInt(item.getStoryId()),
                                        item.getStoryName(), item.getStoryTxt(), item.getFilePath(), false,
                                        0, item.getBackgroundUrl(), currentMusicVol, item.getBgShape());
                            }
                        }
                    }
                }
            }

            @Override
            public void onUploadClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(MyStoryActivity.this, "Story_upload_Click");
                // 未上传的
                if (position >= 0) {
                    final StoryPlayHistoryData item = (StoryPlayHistoryData) adapter.getItem(position);
                    // Only starts the server check; the actual upload follows from onUploadCheck.
                    uploadLocalStory(item);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // 未上传的
                if (position >= 0) {
                    final StoryPlayHistoryData item = (StoryPlayHistoryData) adapter.getItem(position);
                    if (item != null) {
                        confirmDeleteUnuploaded(item, position);
                    }
                }
            }

            // 已上传的
            @Override
            public void onStoryClick(BaseQuickAdapter adapter, View view, int position) {
                // 防连点
                LoginHelper.preventDoubleClick(MyStoryActivity.this, view, false, 1000L);
                if (position >= 0) {
                    final MyStoryData item = (MyStoryData) adapter.getItem(position);
                    // Uploaded stories open in the player by story id and by the version id parsed
                    // to an int.
                    StoryPlayActivity.startPlayWithTitle(MyStoryActivity.this, item.getStoryId(),
                            StringUtil.toInt(item.getVersionId()), item.getTitle());
                }
            }

            // 已上传的
            @Override
            public void onMoreClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= 0) {
                    final MyStoryData item = (MyStoryData) adapter.getItem(position);
                    showStoryActionDialog(item, position);
                }
            }

            @Override
            public void onDeleteClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= 0) {
                    final MyStoryData item = (MyStoryData) adapter.getItem(position);
                    confirmDeleteUploaded(item, position);
                }
            }
        });

        // Static layout id, set before generate so that the manager made here uses the reload
        // layout for its retry view.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        pullLayoutLoadingManager = LoadingAndRetryManager.generate(pullLayout, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                if (null != retryView) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry reloads from the current offset and shows the loading view
                            // again.
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void setEmptyEvent(View emptyView) {
            }
        });

        initPresenter();
        loadData(true);
        initialized = true;

        // Any refreshReceiver registered at this moment for mystory_action sets its needRefresh
        // flag.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("mystory_action"));
    }

    /**
     * Drops a record whose audio file is gone, from the database and from the list, removing it by
     * object rather than by position. With at most the header left, the list is cleared.
     */
    final void removeMissingStory(final StoryPlayHistoryData storyData) {
        deleteLocalStory(storyData.getId());
        adapter.getData().remove(storyData);
        if (adapter.getData().size() <= 1) {
            adapter.getData().clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 随机播放全部,
     */
    final void playAllRandom() {
        // Collects uploaded stories (item type 1) in list order, one per story id and up to 100,
        // then plays them in random mode. Local recordings and the header are skipped. Example:
        // rows with story ids A, A, B give a playlist of A and B. Nothing plays when no uploaded
        // story is listed.
        List<StoryAudioInfo> items = new ArrayList<>();
        List list = adapter.getData();
        HashMap<String, Boolean> playedIds = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            MultiItemEntity item = (MultiItemEntity) list.get(i);
            if (item.getItemType() == 1) {
                // 最大100条
                if (items.size() >= 100) {
                    break;
                }
                MyStoryData data = (MyStoryData)item;
                // The map only records ids already added, so a second version of the same story is
                // skipped.
                if (playedIds.get(data.getStoryId()) == null) {
                    StoryAudioInfo audio = new StoryAudioInfo();
                    audio.setStoryId(data.getStoryId());
                    audio.setTitle(data.getTitle());
                    items.add(audio);
                    playedIds.put(data.getStoryId(), true);
                }
            }
        }
        Logger.debug("mystory insert playlist size = " + items.size());
        if (items.size() > 0) {
            UserSession.setPlaylistChanged(true);
            StoryPlayer.play(this, items, true, PlayMode.Rondom);
        }
    }

    /**
     * Chooses the share target text and icon for the upload dialog: WeChat moments, else Weibo,
     * else a notice with no icon. It also records which channels shareCoinReward may use. The
     * dialog ignores outside touches, and its view is kept as the progress bar.
     */
    final void showUploadDialog() {
        String uploadText = "朋友圈";
        int uploadIcon = R.mipmap.icon_share_weixin_circle;
        if (!ShareHelper.isWeixinInstalled(this)) {
            weixinShareable = false;
            // 微信不支持，使用微博
            if (ShareHelper.isWeiboInstalled(this)) {
                uploadText = "微博";
                uploadIcon = R.mipmap.weibo_uploadmp3;
            } else {
                weiboShareable = false;
                // 微博不支持
                uploadText = "未安装微信、微博，无法分享";
                uploadIcon = 0;
            }
        }
        dialog = DialogUtil.createUploadMp3Dialog(this, uploadText, uploadIcon);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        progressBar = (RoundProgressBar) dialog.getView();
    }

    /**
     * Creates the callback the presenter reports to, then the presenter. Every change to the list
     * or the upload dialogs runs through these methods.
     */
    private void initPresenter() {
        callback = new StoryListCallback() {
            @Override public void onLoadStart() {
                // The full loading view appears only when nothing is listed yet; otherwise the
                // current rows stay visible.
                if (adapter.getData().size() == 0) {
                    pullLayoutLoadingManager.showLoading();
                }
            }
            // Answer to the check started by uploadLocalStory.
            @Override public void onUploadCheck(StoryPlayHistoryData data, boolean needUpdateNickname) {
                dismissProgressDialog();
                if (needUpdateNickname) {
                    showNicknameDialog(data);
                } else {
                    handleUpload(data);
                }
            }
            @Override public void onUploadSuccess(int storyId, GetCoinReturn gcr) {
                Logger.debug("mystory success id = " + storyId);
                ToastUtil.show("上传成功");
                // Stored before shareCoinReward, whose no-app fallback reads it to show the
                // reward.
                coinReturn = gcr;
                // The uploaded recording is no longer local, so its file and row are removed
                // before the list reloads from the first page without the loading view.
                deleteLocalStory(storyId);

                offset = 0;
                presenter.loadMyStories(offset, pageSize, false);
                shareCoinReward(gcr);
                // 上传完成
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            @Override public void onUploadFailed(int storyId, String code, String message) {
                // 这些错误码时同时删除本地记录
                if ("201".equals(code) || "202".equals(code) || "203".equals(code) || "204".equals(code)) {
                    deleteLocalStory(storyId);
                }

                offset = 0;
                presenter.loadMyStories(offset, pageSize, false);
                // 上传完成
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            @Override public void onUploadProgress(int progress, boolean done) {
                Logger.debug("mystory progress = " + progress + "-- done = " + done);
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
            @Override public void onProgressFailed(String code, String message) {
                dismissProgressDialog();
            }
            // Called after a server delete with the position captured by confirmDeleteUploaded;
            // the stored story count drops by one.
            @Override public void onDeleteSuccess(int position) {
                adapter.getData().remove(position);
                UserSession.setStoryCount(UserSession.getStoryCount() - 1);
                if (adapter.getData().size() == 1) {
                    adapter.getData().clear();
                }
                adapter.notifyDataSetChanged();

                EventBus.getDefault().postSticky(new DataRefreshEvent());
                ToastUtil.show("删除成功");
            }
            @Override
            public void onStoriesLoaded(GetMyStoryReturn storyReturn) {
                // The server total becomes both the paging limit and the stored story count.
                maxCount = storyReturn.getTotal();
                UserSession.setStoryCount(maxCount);
                EventBus.getDefault().postSticky(new DataRefreshEvent());
                pullLayoutLoadingManager.showContent();
                pullLayout.stopLoading(0);
                // Offset 0 rebuilds the whole list, local recordings included; other offsets
                // append the page to the rows already shown.
                if (offset == 0) {
                    adapter.setNewData(buildStoryList(storyReturn.getList(), true));
                } else {
                    adapter.setNewData(buildStoryList(storyReturn.getList(), false));
                }

                // Pull-up stays enabled only while rows remain beyond this page. Example: a total
                // of 25 with page size 20 keeps it on at offset 0 (25 > 20) and turns it off at
                // offset 20 (25 <= 40).
                if (maxCount <= offset + pageSize) {
                    pullLayout.setPullUpEnable(false);
                } else {
                    pullLayout.setPullUpEnable(true);
                }
            }

            @Override
            public void onMoreLoaded(GetMyStoryReturn storyReturn) {
                maxCount = storyReturn.getTotal();
                pullLayoutLoadingManager.showContent();
                pullLayout.stopLoading(0);
                if (offset == 0) {
                    adapter.setNewData(buildStoryList(storyReturn.getList(), true));
                } else {
                    adapter.setNewData(buildStoryList(storyReturn.getList(), false));
                }

                if (maxCount <= offset + pageSize) {
                    pullLayout.setPullUpEnable(false);
                } else {
                    pullLayout.setPullUpEnable(true);
                }
            }
            @Override public void onShowUploadDialog() {
                showUploadDialog();
            }
            @Override public void onLoadFailed(String code, String message) {
                Logger.debug("getMyStoryFailed");
                // A failed first page shows the retry view only when nothing is listed; a failed
                // later page leaves the view as it is.
                if (offset == 0) {
                    if (adapter.getData().size() == 0) {
                        pullLayoutLoadingManager.showRetry();
                    } else {
                        pullLayoutLoadingManager.showContent();
                    }
                }
                pullLayout.stopLoading(0);
            }
            // Adds the pending upload reward to the newly given reward, while the coin total comes
            // from gcr only. Example: an upload reward of 5, a new reward of 10 and a gcr total of
            // 120 show 15 and 120. Nothing shows when the sum is 0.
            @Override public void onCoinReward(GetCoinReturn gcr) {
                int awardCoin = 0;
                int coinCount = 0;
                if (coinReturn != null) {
                    awardCoin += coinReturn.getCoin();
                }
                if (gcr != null) {
                    awardCoin += gcr.getCoin();
                    coinCount += gcr.getMyCoin();
                }

                if(awardCoin>0){
                    showCoinDialog(""+awardCoin, ""+coinCount);
                }
            }
            // Shows only the pending upload reward, with the coin total stored alongside it.
            @Override public void onCoinRefresh() {
                int awardCoin = 0;
                int coinCount = 0;
                if (coinReturn != null) {
                    awardCoin += coinReturn.getCoin();
                    coinCount += coinReturn.getMyCoin();
                }

                if(awardCoin>0){
                    showCoinDialog(""+awardCoin, ""+coinCount);
                }
            }

            @Override
            public String getHttpTaskKey() {
                return null;
            }
        };
        presenter = new StoryPresenter(callback);
    }

    /**
     * Sends the user to login when the token is gone; otherwise asks the presenter to reload.
     */
    private void refreshOrLogin() {
        String token = UserSession.getToken();
        if (TextUtils.isEmpty(token)) {
            LoginActivity.start(this);
        } else {
            presenter.reload();
        }
    }

    /**
     * Reloads at the current offset without the loading view.
     */
    @Override
    protected void unregisterStoryReceiver() {
        loadData(false);
    }

    /**
     * Loads at the current offset without the loading view; a non-zero offset makes the result
     * append to the list.
     */
    @Override
    protected void loadMoreData() {
        loadData(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to the share helper once it has been created.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus and receiver registrations made in onStart.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);

        super.onDestroy();
    }

    /**
     * Acts only while a share from this screen is pending, and re-arms the flag before anything
     * else, so later events are ignored until the next share. Type 1 refreshes or sends to login;
     * type 2 shows the pending reward if there is one.
     */
    public void onEvent(LoginStatusEvent event) {
        if (!canHandleEvent) {
            canHandleEvent = true;
            if (event != null) {
                switch (event.getType()) {
                    case 1:
                        refreshOrLogin();
                        break;
                    case 2:
                        if (coinReturn != null && coinReturn.getCoin() > 0) {
                            showCoinDialog("" + coinReturn.getCoin(), "" + coinReturn.getMyCoin());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Same pattern as the login event: type 0 refreshes, and types 1 and 2 show the pending
     * reward.
     */
    public void onEvent(CoinUpdateEvent event) {
        if (!canHandleEvent) {
            canHandleEvent = true;
            if (event != null) {
                switch (event.getType()) {
                    case 0:
                        refreshOrLogin();
                        break;
                    case 1:
                    case 2:
                        if (coinReturn != null && coinReturn.getCoin() > 0) {
                            showCoinDialog("" + coinReturn.getCoin(), "" + coinReturn.getMyCoin());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Same pattern again: type 0 refreshes, types -4 and -2 show the pending reward, and any other
     * type only re-arms the flag.
     */
    public void onEvent(ShareResultEvent event) {
        if (!canHandleEvent) {
            canHandleEvent = true;
            if (event != null) {
                switch (event.getType()) {
                    case 0:
                        refreshOrLogin();
                        break;
                    case -4:
                    case -2:
                        if (coinReturn != null && coinReturn.getCoin() > 0) {
                            showCoinDialog("" + coinReturn.getCoin(), "" + coinReturn.getMyCoin());
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        int uid = UserSession.getUserId();
        // A positive id that differs from the stored one means the signed-in account changed, so
        // the list restarts from offset 0. A zero or negative id is ignored.
        if (uid > 0 && uid != userId) {
            userId = uid;
            offset = 0;
            loadData(false);
        } else {
            // 收到 mystory_action 广播后需要刷新
            Logger.debug("onResume isNeedRefresh = " + needRefresh);
            if (needRefresh) {
                offset = 0;
                loadData(false);
                needRefresh = false;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, and onStart runs on every return
        // to the screen, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 我讲的故事
        IntentFilter filter = new IntentFilter("mystory_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    /**
     * Only marks the list as stale; the reload itself happens in onResume.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("mystory_action")) {
                needRefresh = true;
            }
        }
    };
}

/*
 * Shows the signed-in user's works in one list: recorded drafts read from a local database,
 * followed by uploaded items that the presenter loads page by page. `MyStoryPresenter` reports
 * back through the `storyCallback` object, whose methods reload, trim or reset the shared list and
 * the `offset` paging state. An upload starts with a nickname check (`verifyNick`), then either a
 * nickname dialog or `uploadOrRemove`, then a network guard, then `initSpeakFile`; the upload
 * dialog's progress bar tracks it until `showCoinResult` or `showActionResult` closes the dialog.
 * After a successful upload the coin task is shared, and the first share-return event afterwards
 * may open a coin reward dialog. A local "mystory_action" broadcast sets `needRefresh`, which
 * `onResume` uses to reload from the first page.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdeno.audio.player.PlayMode;
import com.obdeno.common.popup.view.ClearSlidePopup;
import com.obdeno.common.popup.view.FormBottomPopup;
import com.obdeno.common.share.MobilePlayGuard;
import com.obdeno.common.share.ShareChannel;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.IntentUtils;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.model.audio.StoryAudioManager;
import com.jalmerio.qbstory.model.data.GetMyStoryReturn;
import com.jalmerio.qbstory.model.data.MyStoryData;
import com.jalmerio.qbstory.model.data.ShareInfo;
import com.jalmerio.qbstory.model.data.StoryPlayHistoryData;
import com.jalmerio.qbstory.model.data.ret.GetCoinReturn;
import com.jalmerio.qbstory.model.db.MyLocalStoryDBHelper;
import com.jalmerio.qbstory.model.eventbus.AddCoinEvent;
import com.jalmerio.qbstory.model.eventbus.HomeRefreshEvent;
import com.jalmerio.qbstory.model.eventbus.RecordDetailEvent;
import com.jalmerio.qbstory.model.eventbus.TencentReturnEvent;
import com.jalmerio.qbstory.model.eventbus.UploadMp3SuccessEvent;
import com.jalmerio.qbstory.model.eventbus.WeiboReturnEvent;
import com.jalmerio.qbstory.model.eventbus.WeixinReturnEvent;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.model.util.QbtUtil;
import com.jalmerio.qbstory.presenter.MyStoryPresenter;
import com.jalmerio.qbstory.view.StoryAudioService;
import com.jalmerio.qbstory.view.adapter.StoryPlayHistoryAdapter;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.qbstory.view.widget.RoundProgressBar;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The list, `offset`, `pageSize` and `totalCount` come from the refresh-list base class; every
 * full reload sets `offset` to 0 before calling the presenter, so the first page is rebuilt with
 * drafts merged in.
 */
public class MyStoryActivity extends BaseRefreshListActivity {

    private MyStoryPresenter storyPresenter;
    private MyStoryView storyCallback;
    private GetCoinReturn coinReturn;
    private ShareHelper shareHelper;
    /**
     * This and `weiboShareable` are set only to false, by `showShareDialog`, and they decide which
     * channel `shareCoinTask` uses.
     */
    private boolean weixinShareable = true;
    private boolean weiboShareable = true;
    private RoundProgressBar progressBar;
    private CustomDialog shareDialog;
    /**
     * Starts true so that share-return events are ignored until `shareCoinTask` actually opens a
     * share; the first event afterwards sets it back to true, so only one reward dialog can follow
     * a share.
     */
    private boolean shareResultHandled = true;
    /**
     * Set by the broadcast receiver and used and cleared in `onResume`, so a reload happens once,
     * when the screen is visible again.
     */
    private boolean needRefresh;
    private BroadcastReceiver refreshReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // `getAction` is dereferenced directly, so the receiver relies on the intent filter
            // registered in `onStart`, which only lets "mystory_action" through.
            if(action.equals("mystory_action")) {
                needRefresh = true;
            }
        }
    };
    private MyLocalStoryDBHelper localStoryDb;
    /**
     * Captured in `initEvent`; `onResume` compares it with the current login to spot an account
     * switch.
     */
    private int currentUserId;



    /**
     * Builds a random-order playlist from the uploaded items of type 4 or 8 in the current list
     * and opens the player on its first entry. Drafts and the header row have other types and are
     * skipped.
     */
    private void playAllMyStories(){
        ArrayList<StoryAudioInfo> list = new ArrayList<>();
        List allList = adapter.getData();
        for (int i = 0; i <allList.size() ; i++) {
            com.chad.library.adapter.base.entity.MultiItemEntity itemEntity = (com.chad.library.adapter.base.entity.MultiItemEntity) allList.get(i);
            if(itemEntity.getItemType() == 4||itemEntity.getItemType()==8){
                // Caps the playlist at 100 entries; any further uploaded items are left out.
                if(list.size()>=100){break;}
                MyStoryData data = (MyStoryData) itemEntity;
                StoryAudioInfo audioInfo = new StoryAudioInfo();
                // Voice items are keyed by voice id. All other items use the item id as both story
                // id and version id, which is the same pairing `onRemoteClick` uses.
                if(itemEntity.getItemType()==Constant.ItemType.VOICE.type){
                    audioInfo.setVoiceId(data.getItemId());
                }else {
                    audioInfo.setStoryId(data.getItemId());
                    audioInfo.setVersionId(data.getItemId());
                }
                audioInfo.setTitle(data.getTitle());
                audioInfo.setCover(data.getCover());
                audioInfo.setStoryLen(data.getStoryLen()+"");
                list.add(audioInfo);

            }

        }
        LogUtil.log("mystory insert playlist size = "+list.size());
        if(list.size()>0){
            UserInfoModel.setIsMySelf(true);
            StoryAudioManager.getInstance().setPlayType(PlayMode.Rondom, StoryAudioService.Companion.getCurrentToken());
            AudioModel.setPlayList(list,true,StoryAudioService.Companion.getCurrentToken());
            // A positive voice id marks a voice entry. Story entries keep their default voice id,
            // so they open through `startStory`.
            if(list.get(0).getVoiceId()>0){
                AudioPlayerActivity.Companion.startVoice(this,list.get(0).getVoiceId(),list.get(0).getTitle());
            }else {
                AudioPlayerActivity.Companion.startStory(this,list.get(0).getStoryId(),list.get(0).getVersionId(),list.get(0).getTitle());
            }

        }
    }

    /**
     * Creates the presenter callback, then the presenter that reports through it. This must run
     * before any `loadMyStories` call, which is why `initEvent` calls it just before the first
     * load.
     */
    private void initStoryCallback() {

        storyCallback = new MyStoryView() {
            @Override
            public void showLoading() {
                // The presenter's loading signal opens the upload dialog. Its progress bar is what
                // `setItemState` updates.
                showShareDialog();
            }

            @Override
            public void showPage(int position) {
                // The position reported after a delete is read against the adapter before the
                // reload, so it still points at the deleted item. Type 8 items leave the playlist
                // by the third id argument; others pass the item id as story and version id.
                MyStoryData storyData = (MyStoryData) ((StoryPlayHistoryAdapter) adapter).getItem(position);
                if(storyData.getItemType()==8){
                    AudioModel.removeAudioFromPlaylist(MyStoryActivity.this,0,0,storyData.getItemId());
                }else {
                    AudioModel.removeAudioFromPlaylist(MyStoryActivity.this,storyData.getItemId(),storyData.getItemId(),0);
                }
                offset = 0;
                loadMyStories();
                EventBus.getDefault().postSticky(new HomeRefreshEvent());
                ToastUtil.show("删除成功");
            }

            @Override
            public void showCoinResult(int id, GetCoinReturn gcr) {
                LogUtil.log("mystory success id = "+id);
                EventBus.getDefault().postSticky(new RecordDetailEvent());
                ToastUtil.show("上传成功");
                coinReturn = gcr;
                // The uploaded draft is removed from the database and disk before the reload,
                // because `toDisplayItems` rebuilds the first page from the database and would
                // otherwise show the draft again.
                deleteLocalStory(id);
                offset = 0;
                // The reload is posted 500 ms later on this thread's looper rather than run at
                // once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        storyPresenter.loadMyStories(offset,pageSize);
                    }
                }, 500);
                // With no coin result there is nothing to share and no task-complete dialog; the
                // list still reloads and the upload dialog still closes.
                if (gcr != null) {
                    shareCoinTask(gcr);
                }
                if(shareDialog!=null&&shareDialog.isShowing()){
                    shareDialog.dismiss();
                }
                if (gcr != null) {
                    DialogFactory.showTaskCompleteDialog(gcr.getTaskCompleteInfo());
                }
            }

            @Override
            public void showActionResult(int id, String error_code, String msg) {
                // Only these four error codes also discard the local draft; for any other code the
                // draft stays and can be uploaded again. Either way the list reloads from the
                // first page.
                if("201".equals(error_code)
                    ||"202".equals(error_code)
                    ||"203".equals(error_code)
                    ||"204".equals(error_code))
                {
                    deleteLocalStory(id);

                }
                offset = 0;
                storyPresenter.loadMyStories(offset,pageSize);
                if(shareDialog!=null&&shareDialog.isShowing()){
                    shareDialog.dismiss();
                }
            }

            @Override
            public void setItemState(int progress, boolean isError) {
                // The flag is logged as "done", but the value is the error flag passed by the
                // presenter.
                LogUtil.log("mystory progress = "+progress+"-- done = "+isError);
                if(progressBar!=null){
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void showMyStory(GetMyStoryReturn gmsr) {
                // On the first page (`offset` 0) the server total is stored, both locally and in
                // the user model, and the items are merged with drafts and the header row. Later
                // pages pass only the server items on to `setListData`.
                List tempList = new ArrayList<>();
                EventBus.getDefault().postSticky(new HomeRefreshEvent());
                if(offset == 0){
                    totalCount = gmsr.getTotal();
                    UserInfoModel.setStoryCount(totalCount);
                    tempList = toDisplayItems(gmsr.getList());
                }else{
                    tempList.addAll(gmsr.getList());
                }
                setListData(tempList, gmsr.getTotal());
            }

            @Override
            public void showPlayHistory(StoryPlayHistoryData data, boolean allowUpload) {
                // Closes the loading indicator opened by `uploadStory`. When `allowUpload` is
                // true, the nickname dialog lets the user continue or go and edit first; otherwise
                // the upload path runs directly.
                dismissLoading();
                if (allowUpload) {
                    showNicknameDialog(data);
                } else {
                    uploadOrRemove(data);
                }
            }

            @Override
            public void showError(String error_code, String msg) {
                MyStoryActivity.this.showError(error_code, msg);
            }

            @Override
            public void showFailure(String error_code, String msg) {
                // Failures only close the loading indicator. Unlike `showError`, they do not go
                // through the activity's error display.
                dismissLoading();
            }
        };
        storyPresenter = new MyStoryPresenter(storyCallback);
    }

    /**
     * Loads the page at the current `offset`; callers reset `offset` to 0 beforehand when they
     * want a full reload.
     */
    private void loadMyStories() {
        storyPresenter.loadMyStories(offset,pageSize);
    }

    private void showShareDialog() {
        String shareDest = "朋友圈";
        int resId = 0;
        // The destination is chosen in order: Weixin moments when it is installed, Weibo when only
        // that is installed, otherwise a can't-share text with icon id 0. The flags set here carry
        // that choice into `shareCoinTask`.
        if(!ShareHelper.isWeixinInstalled(this)){
            weixinShareable = false;
            if(ShareHelper.isWeiboInstalled(this)){
                shareDest = "微博";
                resId = R.mipmap.weibo_uploadmp3;
            }else{
                shareDest = "未安装微信、微博，无法分享";
                weiboShareable = false;
            }

        }else{
            resId = R.mipmap.icon_share_weixin_circle;
        }
        shareDialog = DialogFactory.INSTANCE.createUploadMp3Dialog(this, shareDest, resId);
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(false);
        // Kept so `setItemState` can push upload progress into the dialog.
        progressBar = (RoundProgressBar) shareDialog.getPrimaryView();

    }

    /**
     * 合并本地未上传的作品和已上传的作品，有数据时在最前面加一条“播放全部”
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> toDisplayItems(List<MyStoryData> list) {
        // Example: two drafts and three uploaded items give header, d1, d2, u1, u2, u3. No drafts
        // and three uploaded items give header, u1, u2, u3. Nothing in either source gives an
        // empty list with no header.
        List<com.chad.library.adapter.base.entity.MultiItemEntity> allList = new ArrayList<>();
        ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> tempList = new ArrayList<>();
        if(localStoryDb == null){
            localStoryDb = new MyLocalStoryDBHelper(this);
        }
        ArrayList<StoryPlayHistoryData> dbList = localStoryDb.getHistoryList();
        if(dbList.size()>0){
            StoryPlayHistoryData headData = new StoryPlayHistoryData();
            headData.setStoryName(getString(R.string.random_play_all_remote));
            // Type 2 is the play-all header row; the adapter's header click starts
            // `playAllMyStories`.
            headData.setItemType(2);
            tempList.add(headData);
            tempList.addAll( dbList);
        }
        if(list!=null&&list.size()>0){
            // Adds the header only when the draft branch did not already add one, so there is at
            // most one header.
            if(tempList.size()==0){
                StoryPlayHistoryData headData = new StoryPlayHistoryData();
                headData.setStoryName(getString(R.string.random_play_all_remote));
                headData.setItemType(2);
                tempList.add(headData);
            }
            tempList.addAll(list);
        }
        return tempList;
    }


    public static void start(Context context){
        // Opens the list only for a logged-in user; otherwise the login screen opens instead.
        if(AppUtil.isLogin()) {
            IntentUtils.startActivity(context, MyStoryActivity.class, false, null);
        }else {
            LoginActivity.Companion.start(context);
        }
    }

    private void shareStory(MyStoryData data) {
        ShareInfo info = new ShareInfo();
        info.setTitle(data.getTitle());
        info.setUrl(data.getShareUrl());
        info.setDescription(data.getShareDescription());
        info.setCover(data.getCover());
        QbtUtil.INSTANCE.shareStory(ShareChannel.ALL,info,"分享",this, Constant.ShareType.URL);
    }

    private void confirmDeleteUploaded(final MyStoryData data, final int position) {
        Context context = this;
        FormBottomPopup formBottomPopup = new FormBottomPopup(this);
        formBottomPopup.setButtonTexts("已上传的故事删除后无法还原，且无法在故事内找到自己录制的版本","确认删除", getString(R.string.cancel));
        formBottomPopup.setCancelable(true);
        formBottomPopup.setButtonTextColor(R.color.common_red);
        formBottomPopup.setListener(new ClearSlidePopup.ClearSlideListener() {
            @Override
            public void onSelect(int selection) {
                // Selection 1 is the confirm button. Type 8 items are deleted through the speak
                // endpoint and others through the story endpoint. The position is passed along so
                // the `showPage` callback can find the item.
                if(selection == 1){
                    if(data.getItemType()==8){
                        storyPresenter.deleteSpeak(data.getItemId()+"",position);
                    }else {
                        storyPresenter.deleteMyStory(data.getItemId()+"",position);
                    }

                }
            }
        });
        formBottomPopup.show();
    }

    private void showNicknameDialog(final StoryPlayHistoryData data) {
        final CustomDialog dialog = DialogFactory.createConfirmTwoTextDialog(this,
                "修改昵称再上传,", "能增加收听次数哦", "当前昵称:" + UserInfoModel.getUserNick(),
                "继续上传", "去完善");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirm button continues the upload with the current nickname. The cancel
                // button only closes the dialog.
                uploadOrRemove(data);
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void confirmDeleteDraft(StoryPlayHistoryData data, final int position) {
        Context context = this;
        final StoryPlayHistoryData finalData = data;
        FormBottomPopup formBottomPopup = new FormBottomPopup(this);
        formBottomPopup.setButtonTexts("未上传的故事删除后无法还原", "确认删除", getString(R.string.cancel));
        formBottomPopup.setCancelable(true);
        formBottomPopup.setButtonTextColor(R.color.common_red);
        formBottomPopup.setListener(new ClearSlidePopup.ClearSlideListener() {
            @Override
            public void onSelect(int selection) {
                if(selection == 1){
                    //在db中删除
                    deleteLocalStory(finalData.getId());
                    //在adapter中也删除
                    adapter.getData().remove(position);
                    if(adapter.getData().size() == 1){
                        //全删完了也要删除收听全部的item
                        adapter.getData().clear();
                    }
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().postSticky(new HomeRefreshEvent());
                    ToastUtil.show("删除成功");
                }

            }
        });
        formBottomPopup.show();
    }


    private void shareCoinTask(GetCoinReturn data) {
        // Created once and reused; `onActivityResult` forwards results to it.
        if(shareHelper == null){
            shareHelper = new ShareHelper(this);
        }
        ShareHelper.ShareItem shareItem = new ShareHelper.ShareItem();
        shareItem.setTitle(data.getShareTitle());
        shareItem.setTargetUrl(data.getShareUrl());
        shareItem.setDescription(data.getShareDescription());
        shareItem.setImageUrl(data.getCover());
        shareHelper.setShareItem(shareItem);

        if(weixinShareable){
            shareHelper.share(ShareChannel.WEIXIN_FRIEND_CIRCLE);
            // Arms the share-return event handlers. If neither app is available, no share is
            // opened and the reward dialog is shown directly when the bean count is not "0".
            shareResultHandled = false;
        }else if(weiboShareable){
            shareHelper.share(ShareChannel.SINA_WEIBO);
            shareResultHandled = false;
        }else {
            if(coinReturn!=null&&!"0".equals(coinReturn.getBean())){
                showCoinRewardDialog( coinReturn.getBean()+"", coinReturn.getQBean()+"");
            }
        }

    }

    private void deleteLocalStory(int id){
        if(localStoryDb == null){
            localStoryDb = new MyLocalStoryDBHelper(this);
        }
        // The file path is read before the database row is deleted, since the row is where the
        // path comes from. An empty path skips deleting the file, and the row is removed
        // regardless of whether the file delete succeeds.
        String filepath = localStoryDb.getFilePath(id);
        LogUtil.log("deleteOnStoryInDB filepath = "+filepath);
        if(!TextUtils.isEmpty(filepath)){
            File file = new File(filepath);
            boolean delresult = file.delete();
            LogUtil.log("deleteOnStoryInDB delete "+" result = "+delresult);
        }
        localStoryDb.deleteStory(id);
        //通知刷新本地录音列表
        EventBus.getDefault().postSticky(new UploadMp3SuccessEvent());
    }

    /**
     * Only shows the loading indicator and asks for the nickname check; the actual upload starts
     * from `showPlayHistory`.
     */
    private void uploadStory(StoryPlayHistoryData data) {
        showLoading("正在加载");
        storyPresenter.verifyNick(data);

    }

    private void showCoinRewardDialog(String bean, String qbean) {
        EventBus.getDefault().postSticky(new AddCoinEvent());
        // Clears the stored coin result so a later share-return event cannot show the same reward
        // twice.
        this.coinReturn = null;
        CustomDialog coinDialog = DialogFactory.createMoneyDialog(this,bean,qbean, "Use_Btn_Click");
        coinDialog.setCanceledOnTouchOutside(true);
        coinDialog.show();
    }


    private void uploadOrRemove(StoryPlayHistoryData data) {

        // A draft whose audio file is still on disk is uploaded; one whose file has gone is
        // dropped from the database and the list instead.
        if(data==null) return;
        String filePath = data.getFilePath();
        File file = new File(filePath);
        boolean fileExist = file.exists();
        if (fileExist) {
            uploadWithNetworkCheck(data);
        } else {
            removeMissingStory(data);
        }
    }

    private void uploadWithNetworkCheck(StoryPlayHistoryData data) {
        MobilePlayGuard.confirmMobilePlayDefault(this,Constant.NetNotifyTitle.UPLOAD.value,new MobilePlayGuard.MobilePlayCallback(){

            // The guard declines to hold the upload back (Wi-Fi, or mobile data allowed): upload.
            @Override
            public void onDecline() {
                // Readability is checked again because the user may take time to answer. Without
                // read access, storage permission is asked for first, with request code 100.
                File fileCheck = new File(data.getFilePath());
                boolean isReadable = fileCheck.canRead();
                if(isReadable){
                    storyPresenter.initSpeakFile(data.getId(),data.getLyricId(),data.getFilePath());
                }else {
                    requestPermission(MyStoryActivity.this, Constant.PERMISSONURL.EXTRA_STORAGE.value, "", 100, new BaseActivity.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            storyPresenter.initSpeakFile(data.getId(),data.getLyricId(),data.getFilePath());
                        }

                        @Override
                        public void onDenied() {

                            Toast.makeText(MyStoryActivity.this, Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            // The guard holds the upload back (mobile data kept off): the draft stays as it is.
            @Override
            public void onAccept() {
            }
        });
    }

    /**
     * Removes the item by identity rather than position. When at most the header row remains, the
     * list is cleared and reset with a total of 0 so an empty list shows.
     */
    private void removeMissingStory(StoryPlayHistoryData data) {
        deleteLocalStory(data.getId());
        adapter.getData().remove(data);
        if (adapter.getData().size() <= 1) {
            adapter.getData().clear();
            setListData(new ArrayList<>(), 0);
        }
        adapter.notifyDataSetChanged();
    }
    

    @Override
    protected void loadMore() {
        loadMyStories();
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        // Created lazily because the base class may ask for the adapter before this activity
        // stores one; later calls return the same instance.
        if (adapter == null){
            adapter = new StoryPlayHistoryAdapter(new ArrayList<>());
        }
        return adapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards activity results to the share helper so the share SDK it wraps can complete its
        // callback; nothing is forwarded before the first share creates it.
        if(shareHelper != null){
            shareHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    public void onEvent(TencentReturnEvent event){
        // Return code 2 is the only one that can show the reward, and only when a coin result with
        // a bean count other than "0" is stored.
        if(shareResultHandled) {
            return;
        }
        shareResultHandled = true;
        if (event != null) {
            switch (event.getReturnCode()) {
                case 2:
                    if(coinReturn!=null&&!"0".equals(coinReturn.getBean())){
                        showCoinRewardDialog( coinReturn.getBean()+"", coinReturn.getQBean()+"");
                    }
                    break;
            }
        }
    }

    /**
     * Either return code 1 or 2 can lead to the reward dialog, under the same coin condition as
     * the other channels.
     */
    public void onEvent(WeiboReturnEvent event){
        if(shareResultHandled) {
            return;
        }
        shareResultHandled = true;
        if(event != null ){
            switch(event.getReturnCode()){
                case 1:
                case 2:
                    if(coinReturn!=null&&!"0".equals(coinReturn.getBean())){
                        showCoinRewardDialog( coinReturn.getBean()+"", coinReturn.getQBean()+"");
                    }
                    break;
            }
        }
    }

    /**
     * Return codes -4 and -2 can lead to the reward dialog. Like the other share handlers, it acts
     * only on the first event after `shareCoinTask` arms the flag.
     */
    @Override
    public void onEvent(WeixinReturnEvent event){
        if(shareResultHandled) {
            return;
        }
        shareResultHandled = true;
        if(event != null ){
            int returnCode = event.getReturnCode();
            switch(returnCode){
                case -4:
                case -2:
                    if(coinReturn!=null&&!"0".equals(coinReturn.getBean())) {
                        showCoinRewardDialog("" + coinReturn.getBean(), "" + coinReturn .getQBean());
                    }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        int userId = UserInfoModel.getUserId();
        //切换账号时，要清除从账号过来的数据并重新刷新
        if(userId>0&&userId != currentUserId){
            offset=0;
            loadMyStories();
            return;
        }
        LogUtil.log("onResume isNeedRefresh = "+ needRefresh);
       // Reloads once after a "mystory_action" broadcast arrived and clears the flag.
       if(needRefresh){
           offset = 0;
           loadMyStories();
           needRefresh = false;
       }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids registering twice with EventBus, since `onStart` runs on every return
        // to the foreground; `onDestroy` unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        IntentFilter intentFilter = new IntentFilter("mystory_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void initEvent() {
        showPlayerExpandMenu();
        setToolbarTitle("我的作品作品");
        setRightTitle("添加作品", Color.parseColor("#FFFFB600"));
        getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right title button opens the recording screen for a new work.
                IWillSpeakNewActivity.launcher.start(MyStoryActivity.this);
            }
        });
        // Captured before any load so `onResume` can tell when another account has logged in.
        currentUserId= UserInfoModel.getUserId();
        setToolbarTitle("我的作品");
        ((StoryPlayHistoryAdapter) adapter).setItemChildClickListener(new StoryPlayHistoryAdapter.ItemChildClickListener() {
            @Override
            public void onHeaderClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                AppUtil.addNoResponse(MyStoryActivity.this,view,false,1000);
                playAllMyStories();
            }

            @Override
            public void onLocalClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
               int viewType = adapter.getItemViewType(position);
                AppUtil.addNoResponse(MyStoryActivity.this,view,false,1000);
                // Negative adapter positions are ignored. A draft whose file has gone is removed
                // instead of played.
                if(position<0) return;
                final StoryPlayHistoryData data = (StoryPlayHistoryData) adapter.getItem(position);
                if (data == null) return;

                String filePath = data.getFilePath();
                final File file = new File(filePath);
                boolean fileExist = file.exists();
                if(!fileExist){
                    removeMissingStory(data);
                    return;
                }
                AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                // The current music-stream volume is passed to the audition screen.
                final int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                //不存在读取权限时，不能主动播放
                boolean isReadable = file.canRead();
                if(!isReadable){
                    requestPermission(MyStoryActivity.this, Constant.PERMISSONURL.EXTRA_STORAGE.value, "", 100, new BaseActivity.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            StoryAuditionActivity.start(MyStoryActivity.this,
                                    StringUtil.toInt(data.getLyricId())
                                    ,data.getStoryName()
                                    ,data.getStoryTxt()
                                    ,data.getFilePath()
                                    ,volume,
                                    data.getCateName(),
                                    data.getUserName()
                                );
                            }

                        @Override
                        public void onDenied() {
                            Toast.makeText(MyStoryActivity.this, Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    StoryAuditionActivity.start(MyStoryActivity.this,
                            StringUtil.toInt(data.getLyricId())
                            ,data.getStoryName()
                            ,data.getStoryTxt()
                            ,data.getFilePath()
                            ,volume,
                            data.getCateName(),
                            data.getUserName()
                    );
                }
            }

            @Override
            public void onSendClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Records an analytics event for the upload button before starting the upload.
                com.umeng.analytics.MobclickAgent.onEvent(MyStoryActivity.this,"Story_upload_Click");
                if(position<0) return;
                StoryPlayHistoryData data = (StoryPlayHistoryData) adapter.getItem(position);
                uploadStory(data);
            }

            @Override
            public void onLocalLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if(position<0) return;
                StoryPlayHistoryData data = (StoryPlayHistoryData) adapter.getItem(position);
                if(data == null) return;
                confirmDeleteDraft(data, position);
            }

            @Override
            public void onRemoteClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                AppUtil.addNoResponse(MyStoryActivity.this,view,false,1000);
                if(position<0) return;
                MyStoryData data = (MyStoryData) adapter.getItem(position);
                // Type 8 items open as voices. Others open as stories, with the item id serving as
                // both story id and version id, matching `playAllMyStories`.
                if(data.getItemType()==8){
                    AudioPlayerActivity.Companion.startVoice(MyStoryActivity.this,data.getItemId(),data.getTitle());
                }else {
                    AudioPlayerActivity.Companion.startStory(MyStoryActivity.this,data.getItemId(),data.getItemId(),data.getTitle());
                }
            }

            @Override
            public void onRightImgClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if(position<0) return;
                MyStoryData data = (MyStoryData) adapter.getItem(position);
                shareStory(data);
            }

            @Override
            public void onRemoteLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if(position<0) return;
                MyStoryData data = (MyStoryData) adapter.getItem(position);
                confirmDeleteUploaded(data, position);
            }
        });
        // The presenter must exist before the first load just below.
        initStoryCallback();

        showLoadingState();
        loadMyStories();
        // Sends the same "mystory_action" broadcast that this activity's receiver turns into a
        // refresh request for `onResume`.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("mystory_action"));
    }


    @Override
    protected void refresh() {
        // Pull-to-refresh loads at the current `offset`.
        loadMyStories();
    }
}

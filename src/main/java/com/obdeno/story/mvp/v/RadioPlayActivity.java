/*
 * Shows the page for one radio episode. It is a RecyclerView with a header row, a praise row, a
 * comment count row and paged comments, under a title bar that fades in as the list scrolls and
 * above a bottom comment bar that swaps for a full-width input while the soft keyboard is up.
 * initPage builds the fixed rows and the adapter, then either parses radio data passed as JSON or
 * asks RadioPresenter to fetch it by id. RadioPresenter answers through viewCallback. Its
 * onGetRadioInfo hands the story list to PlayerController and requests praises and the first
 * comment page, and praise, comment and follow replies patch rows in the shared items list by
 * fixed position.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvazo.pulltorefresh.OnPullListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.PullableRecyclerView;
import com.obdeno.common.util.KeyboardUtil;
import com.obdeno.common.share.ShareChannel;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.LoginHelper;
import com.obdeno.common.util.ScreenUtil;
import com.jalmerio.qbstory.model.download.StoryDownloadManager;
import com.obdeno.story.PlayerController;
import com.jalmerio.qbstory.base.model.AppConfig.DeviceConfig;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.event.BuySuccessEvent;
import com.obdeno.story.event.DownloadCompleteEvent;
import com.obdeno.story.event.FinishPageEvent;
import com.obdeno.story.event.ShareCallbackEvent;
import com.obdeno.story.event.ShareResultEvent;
import com.obdeno.story.event.ShareStateEvent;
import com.obdeno.story.mvp.presenter.RadioPresenter;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.UserAccount;
import com.obdeno.story.mvp.m.item.AnchorItemData;
import com.obdeno.story.mvp.m.item.CommentCountItemData;
import com.obdeno.story.mvp.m.item.CommentItemData;
import com.obdeno.story.mvp.m.item.NoCommentItemData;
import com.obdeno.story.mvp.m.item.PlayFooterItem;
import com.obdeno.story.mvp.m.item.PraiseItemData;
import com.obdeno.story.mvp.m.item.RadioHeaderItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetCoinReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetCommentListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetPraiseListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioCommentListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioPraiseListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.CommentItem;
import com.obdeno.story.mvp.m.apimodel.pojo.RadioItem;
import com.obdeno.story.mvp.m.apimodel.pojo.ShareInfo;
import com.obdeno.story.mvp.v.adapter.RadioPlayAdapter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.base.SampleListActivity;
import com.jalmerio.qbstory.view.widget.MarqueeText;
import com.obdeno.story.view.SlideDelCommentBottomPopup;
import com.obdeno.story.view.StoryTimerListPopup;
import com.jalmerio.story.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.base.OnDismissListener;

@EActivity
public class RadioPlayActivity extends BaseActivity {
    /**
     * Story most recently reported to onStoryPlayed. It is static, so it is shared by every
     * instance and outlives this page. The record button and onRadioLoadFailed read it, and it
     * stays null until a story has been played.
     */
    static StoryAudioInfo currentStory;

    @ViewById
    ImageView rightIcon;
    @ViewById
    ImageView backIcon;
    @ViewById
    ImageView likeIcon;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    LinearLayout llTimer;
    @ViewById
    LinearLayout llCommentButton;
    @ViewById
    LinearLayout llLikeCount;
    @ViewById
    LinearLayout layoutInputBar;
    @ViewById
    LinearLayout layoutBottomBar;
    @ViewById
    LinearLayout llEmptyButton;
    @ViewById
    LinearLayout llDownloadButton;
    @ViewById
    RelativeLayout rlTitleBar;
    @ViewById
    RelativeLayout rlButtom;
    @ViewById
    PullToRefreshLayout pullToRefreshLayout;
    @ViewById
    PullableRecyclerView recyclerview;

    /**
     * Serialized GetRadioInfoReturn set by launchWithRadioInfo. When it is present, initPage
     * renders from it without a network request and radioIdText is ignored.
     */
    @Extra
    public String radioInfoJson;
    /**
     * Radio id as text, used by initPage only when radioInfoJson is empty. If both are empty,
     * nothing is loaded.
     */
    @Extra
    public String radioIdText;
    @Extra
    public String sourceTag;
    @Extra
    public String radioTag;
    @Extra
    public boolean visibleFlag;
    /**
     * Id of the playing story, sent with the radio id to getRadioInfo. It is updated by
     * onPlayStory and onStoryPlayed.
     */
    public String storyId;
    PlayStoryReturn.Story playingStory;
    ShareInfo shareInfo;
    /**
     * 1 when the user has praised this radio, 0 otherwise. It chooses between praise and
     * cancelPraise on tap, is copied from the radio on load and is flipped by the praise success
     * callbacks.
     */
    int isPraise = 0;

    RadioItem radioItem;
    RadioPresenter radioPresenter;
    /**
     * Created on the first share and kept afterwards, so onActivityResult can forward share
     * results to it.
     */
    private ShareHelper sharePopup;

    RadioPlayAdapter adapter;
    /**
     * Registered in onStart and unregistered in onDestroy. registerStoryReceiver drops any earlier
     * instance first, so only one is active at a time.
     */
    private RadioPlayReceiver storyReceiver;
    @ViewById
    MarqueeText tvTitle;
    @ViewById
    TextView tvSendComment;
    @ViewById
    TextView tvCommentCount;
    @ViewById
    TextView tvLikeCount;
    @ViewById
    EditText etCommentButtomExt;
    @ViewById
    EditText etCommentButtom;
    @ViewById
    ImageView ivCommentButton;
    @ViewById
    ImageView ivDownloadButton;
    /**
     * Starts true, so share events are ignored. Picking a share channel clears it, and the first
     * share event handler sets it back, so each pick lets exactly one event through.
     */
    boolean eventBusy = true;
    private boolean flag = false;

    /**
     * Backing list for the adapter. After initItems, positions 0, 1 and 2 hold the header, the
     * praise row and the comment count, which the update helpers replace in place. Comment rows or
     * the no-comment placeholder follow them.
     */
    List<MultiItemEntity> items = new ArrayList<MultiItemEntity>();

    /**
     * Number of comments already loaded. It is the offset of the next page request.
     * refreshComments resets it to 0, which also makes the next reply replace the comment rows
     * rather than append to them.
     */
    int commentOffset = 0;
    /**
     * Total reported by the last comment page; paging ends once commentOffset reaches it.
     */
    int commentTotal = 0;

    /**
     * Scroll distance in pixels that drives the title bar alpha. It is tracked in onScrolled and
     * recomputed in onResume and after adjustCommentScroll.
     */
    int scrollY = 0;

    int bottomSpace = 0;
    /**
     * Runs on every layout pass of the window tree. The space left between the bottom bar's lower
     * edge and the cached screen height minus the status bar tells whether the keyboard is up.
     * Example: height 1920, bar at y 1000 with height 120 and a status bar of 60 gives 740, which
     * is above 300, so the overlay input is shown.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
        @Override
        public void onGlobalLayout() {
            // a large gap under the bottom bar means the soft keyboard is shown
            bottomSpace = DeviceConfig.HEIGHT - (int)rlButtom.getY() - rlButtom.getHeight() - ScreenUtil.getStatusBarHeight(RadioPlayActivity.this);

            if(bottomSpace > 300){
                rlButtom.setVisibility(View.VISIBLE);
                // While the keyboard is up, the overlay consumes every touch and closes the
                // keyboard. The next layout pass then swaps back to the normal bar.
                rlButtom.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        setCommentInputVisible(false);
                        return true;
                    }
                });
                // Copies the draft from the full input into the compact field so both show the
                // same text.
                etCommentButtom.setText(etCommentButtomExt.getText().toString());
                layoutInputBar.setVisibility(View.INVISIBLE);
            }else{
                rlButtom.setVisibility(View.INVISIBLE);
                layoutInputBar.setVisibility(View.VISIBLE);
                rlButtom.setOnTouchListener(null);
            }
        }
    };

    public boolean firstShow = true;

    @AfterViews
    public void initPage(){
        hideCustomerTitBar();
        radioPresenter = new RadioPresenter(viewCallback);

        // Order matters here. initItems fills items before initViews hands the same list to the
        // adapter, and the three fixed rows must exist before any update helper writes to them by
        // index.
        initItems();
        initViews();
        layoutCommentInput();

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivCommentButton.setOnClickListener(clickListener);
        rightIcon.setOnClickListener(clickListener);
        ivDownloadButton.setOnClickListener(clickListener);
        llCommentButton.setOnClickListener(clickListener);
        llLikeCount.setOnClickListener(clickListener);
        llDownloadButton.setOnClickListener(clickListener);
        tvSendComment.setOnClickListener(clickListener);
        rlTitleBar.setOnClickListener(clickListener);
        rlButtom.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        etCommentButtom.setOnClickListener(clickListener);

        // Data passed as JSON goes straight through onGetRadioInfo, as if the presenter had
        // returned it. Otherwise the presenter fetches it by id and calls the same callback.
        if(!StringUtil.isEmpty(radioInfoJson)){
            GetRadioInfoReturn radioInfo = new Gson().fromJson(radioInfoJson, new TypeToken<GetRadioInfoReturn>(){}.getType());
            shareInfo = radioInfo.getShare();

            viewCallback.onGetRadioInfo(radioInfo);
        }else if(!StringUtil.isEmpty(radioIdText)){
            radioPresenter.getRadioInfo(radioIdText, storyId, sourceTag);
        }
    }

    /**
     * Shared click handler for the page's buttons, dispatched on view id. Comment and praise
     * actions send users who are not logged in to LoginActivity instead.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rightIcon:
                    shareRadio();
                    break;
                case R.id.tvSendComment:
                    // A comment must be 1 to 120 characters. On send, both fields are cleared and
                    // the keyboard is hidden; the list is refreshed later, in onCommentSuccess.
                    if(etCommentButtomExt.getText().length() > 0 && etCommentButtomExt.getText().length() <= 120) {
                        String commentText = etCommentButtomExt.getText().toString();
                        // Needs radioItem to be loaded; the radio id is sent as a string.
                        radioPresenter.sendComment("" + radioItem.getRadioId(), commentText);
                        etCommentButtomExt.setText("");
                        etCommentButtom.setText("");
                        setCommentInputVisible(false);
                    }else if(etCommentButtomExt.getText().length() == 0){
                        ToastUtil.show("请输入评论内容");
                    }else{
                        ToastUtil.show("最多输入120个字哦");
                    }
                    break;
                case R.id.llTimer:
                    new StoryTimerListPopup(RadioPlayActivity.this).showPopupWindow();
                    break;
                case R.id.llCommentButton:
                    if(LoginHelper.isLogin()) {
                        setCommentInputVisible(true);
                    }else{
                        LoginActivity.start(RadioPlayActivity.this);
                    }
                    break;
                case R.id.llLikeCount:
                    if(LoginHelper.isLogin()) {
                        // Toggles by the local flag only. The icon, the counter and the flag
                        // change only when the matching success callback arrives.
                        if (isPraise == 1) {
                            radioPresenter.cancelPraise("" + radioItem.getRadioId());
                        } else {
                            radioPresenter.praise("" + radioItem.getRadioId());
                        }
                    }else{
                        LoginActivity.start(RadioPlayActivity.this);
                    }
                    break;
                case R.id.etCommentButtom:
                    if(LoginHelper.isLogin()) {
                        setCommentInputVisible(true);
                    }else{
                        LoginActivity.start(RadioPlayActivity.this);
                    }
                    break;
            }
        }
    };

    /**
     * Receives RadioPresenter results and is handed to the presenter in initPage. The activity
     * also calls it directly for JSON data, progress and played stories.
     */
    private RadioPlayCallback viewCallback = new RadioPlayCallback() {
        @Override
        public void onRadioLoadFailed() {
            PlayerController.stop(RadioPlayActivity.this);
            items.clear();
            RadioHeaderItem info = new RadioHeaderItem();
            info.setAudio(currentStory);
            info.setRadio(radioItem);
            info.setFailed(true);
            items.add(info);
            PlayFooterItem footerItem = new PlayFooterItem();
            footerItem.setType(0);
            items.add(new PlayFooterItem());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void showLoading() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onUnfollowSuccess() {
            // Acts only when the list has more than two rows and position 1 holds an
            // AnchorItemData. The anchor's follow flag is set to 0 and just that row is redrawn.
            if(adapter != null && adapter.getData() != null && adapter.getData().size() > 2){
                Object data = adapter.getItem(1);
                if(data instanceof AnchorItemData){
                    ((AnchorItemData) data).getAnchor().setIsFollow(0);
                    adapter.notifyItemChanged(1);
                }
            }
        }

        @Override
        public void onFollowSuccess() {
            // Same position check as onUnfollowSuccess, but it sets the follow flag to 1.
            if(adapter != null && adapter.getData() != null && adapter.getData().size() > 2){
                Object data = adapter.getItem(1);
                if(data instanceof AnchorItemData){
                    ((AnchorItemData) data).getAnchor().setIsFollow(1);
                    adapter.notifyItemChanged(1);
                }
            }
        }

        @Override
        public void onLoadFinished() {
            // Ends the pull-up spinner as succeeded, whatever was loaded.
            pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
        }

        @Override
        public void onGetRadioInfo(GetRadioInfoReturn radioInfoReturn) {
            // A null reply changes nothing on the page.
            if (radioInfoReturn != null) {
                radioItem = radioInfoReturn.getRadio();
                RadioHeaderItem info = new RadioHeaderItem();
                info.setRadio(radioItem);
                //若当前在播放 并且播放的就是这一期的故事
                if(PlayerController.hasCurrentAudio() && PlayerController.isPlaying() && radioInfoReturn.getStory() != null) {
                    for(GetRadioInfoReturn.StoryItem storyItem : radioInfoReturn.getStory()) {
                        if (storyItem.getVersionId() == PlayerController.getCurrentAudio().getCurrentVId()) {
                            info.setAudio(PlayerController.getCurrentAudio());
                            break;
                        }
                    }
                }
                // Replaces position 0, which initItems filled.
                updateInfoItem(info);

                //handle story play
                List<GetRadioInfoReturn.StoryItem> pendingStoryList = radioInfoReturn.getStory();
                if (pendingStoryList != null) {
                    List<AudioInfo> audioInfoList = new ArrayList<>();
                    for (GetRadioInfoReturn.StoryItem s : pendingStoryList) {
                        AudioInfo audioInfo = new AudioInfo();
                        audioInfo.setTitle(s.getTitle());
                        audioInfo.setStoryId(s.getStoryId());
                        audioInfo.setCurrentVId(s.getVersionId());
                        audioInfo.setStoryVId(s.getVersionId());
                        audioInfo.setPath(s.getOfficialUrl());
                        audioInfo.setTimes(s.getStoryLen());
                        audioInfoList.add(audioInfo);
                    }
                    PlayerController.setPlayList(RadioPlayActivity.this, audioInfoList, false);
                }

                //share info
                shareInfo = radioInfoReturn.getShare();

                // Praise state and icon colours come from the radio. Then the praise row and the
                // first comment page are requested; their replies arrive in onGetRadioPraiseList
                // and onGetRadioCommentList.
                if(radioItem != null){
                    isPraise = radioItem.getIsPraise();
                    if (radioItem.getIsPraise() == 1) {
                        likeIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.like_buttom_yellow_icon));
                        tvLikeCount.setTextColor(getResources().getColor(R.color.common_orange));
                    } else {
                        likeIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.like_buttom_gray_icon));
                        tvLikeCount.setTextColor(getResources().getColor(R.color.gray));
                    }
                    radioPresenter.getPraiseList(radioItem.getRadioId());
                    refreshComments();
                }
            }
        }

        @Override
        public void onGetRadioCommentList(GetRadioCommentListReturn commentListReturn) {
            // Stops the load-more spinner first, so it ends even when the reply is null.
            pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            if(commentListReturn != null){
                CommentCountItemData commentCountItemData = new CommentCountItemData();
                commentCountItemData.setCount(commentListReturn.getTotal());
                // The count row at position 2 and the bottom counter both show the server total,
                // which also becomes the paging limit.
                updateCommentItem(commentCountItemData);
                tvCommentCount.setText(commentListReturn.getTotal() + "");
                commentTotal = commentListReturn.getTotal();

                // Offset 0 means a fresh load from refreshComments, so old comment rows and the
                // placeholder are removed. After each removal i steps back, so the row that moved
                // into index i is not skipped.
                if(commentOffset == 0){
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof NoCommentItemData ||
                                items.get(i) instanceof CommentItemData) {
                            items.remove(i);
                            i--;
                        }
                    }

                    // A non-empty first page appends comment rows after the fixed rows. An empty
                    // one adds the no-comment placeholder and turns pull-up off, so no further
                    // page is requested.
                    if(commentListReturn.getList() != null && commentListReturn.getList().size() > 0){
                        for (CommentItem comment : commentListReturn.getList()) {
                            CommentItemData commentItemData = new CommentItemData();
                            commentItemData.setComment(comment);
                            items.add(commentItemData);
                        }
                        commentOffset += commentListReturn.getList().size();
                        // This check runs after the offset is advanced, so it compares the offset
                        // including this page against the new total.
                        if(commentOffset >= commentTotal){
                            pullToRefreshLayout.setPullUpEnable(true);
                            pullToRefreshLayout.setLoadMoreState(2);
                        }else{
                            pullToRefreshLayout.setPullUpEnable(true);
                            pullToRefreshLayout.setLoadMoreState(0);
                        }
                    }else{
                        items.add(new NoCommentItemData());
                        pullToRefreshLayout.setPullUpEnable(false);
                    }
                }else if(commentListReturn.getList() != null){
                    for(CommentItem comment : commentListReturn.getList()){
                        CommentItemData commentItemData = new CommentItemData();
                        commentItemData.setComment(comment);
                        items.add(commentItemData);
                    }
                    commentOffset += commentListReturn.getList().size();

                    // Example: total 25 and a first page of 20 give offset 20, below 25, so
                    // load-more state 0 keeps paging. A next page of 5 brings the offset to 25,
                    // and state 2 marks the end.
                    if(commentOffset >= commentTotal){
                        pullToRefreshLayout.setPullUpEnable(true);
                        pullToRefreshLayout.setLoadMoreState(2);
                    }else{
                        pullToRefreshLayout.setPullUpEnable(true);
                        pullToRefreshLayout.setLoadMoreState(0);
                    }
                }
            }
            // Hands the same list back to the adapter so every row is redrawn, also when the reply
            // is null.
            adapter.setNewData(items);
        }

        @Override
        public void onDeleteCommentSuccess() {
            // After a delete, comments are reloaded from offset 0 so the count and the rows match
            // the server.
            refreshComments();
        }

        @Override
        public void onPraiseSuccess() {
            isPraise = 1;
            likeIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.like_buttom_yellow_icon));
            tvLikeCount.setTextColor(getResources().getColor(R.color.common_orange));
            int likes = StringUtil.toInt(tvLikeCount.getText().toString()) + 1;
            tvLikeCount.setText("" + likes);

            if(radioItem != null && radioItem.getRadioId() > 0) {
                radioPresenter.getPraiseList(radioItem.getRadioId());
            }
        }

        @Override
        public void onCancelPraiseSuccess() {
            isPraise = 0;
            likeIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.like_buttom_gray_icon));
            tvLikeCount.setTextColor(getResources().getColor(R.color.gray));
            int likes = StringUtil.toInt(tvLikeCount.getText().toString());
            // The counter is decremented only when it is above zero, so it never shows a negative
            // number.
            if(likes > 0) {
                tvLikeCount.setText("" + (likes - 1));
            }
            if(radioItem != null && radioItem.getRadioId() > 0) {
                radioPresenter.getPraiseList(radioItem.getRadioId());
            }
        }

        @Override
        public void onGetRadioPraiseList(GetRadioPraiseListReturn radioPraiseListReturn) {
            // Builds the praise row from the reply, which may be null, and from the local flag,
            // then writes it at position 1. The bottom counter is set only for a non-null reply.
            PraiseItemData praiseItemData = new PraiseItemData();
            praiseItemData.setPraiseList(radioPraiseListReturn);
            if(isPraise == 1){
                praiseItemData.setPraised(true);
            }else{
                praiseItemData.setPraised(false);
            }
            updatePraiseItem(praiseItemData);

            if(radioPraiseListReturn != null){
                tvLikeCount.setText("" + radioPraiseListReturn.getTotal());
            }
        }

        @Override
        public void onGetPraiseList(GetPraiseListReturn praiseListReturn) {

        }

        @Override
        public void onGetCoin(GetCoinReturn coinReturn) {

        }

        @Override
        public void onDeleteCommentFailed() {

        }

        @Override
        public void onCommentFailed() {

        }

        @Override
        public void onGetCommentList(GetCommentListReturn commentListReturn) {

        }

        @Override
        public void onUnfollowFailed() {

        }

        @Override
        public void onPraiseFailed() {

        }

        @Override
        public void onRequestError() {

        }

        @Override
        public void onCommentSuccess() {
            // After a successful post, comments are reloaded from offset 0 and the list is
            // scrolled toward the comment section.
            ToastUtil.show("评论成功");
            refreshComments();
            adjustCommentScroll();
        }

        @Override
        public void onFollowFailed() {

        }

        @Override
        public void onPlayStory(StoryAudioInfo item) {
            playingStory = item.getStory();
            // Only a non-null story updates the header with the played item and the current radio.
            // Its id is also stored in storyId for later getRadioInfo calls.
            if(playingStory != null) {
                RadioHeaderItem info = new RadioHeaderItem();
                info.setAudio(item);
                info.setRadio(radioItem);
                updateInfoItem(info);
                storyId = "" + playingStory.getStoryId();
            }
        }

        @Override
        public void onCancelPraiseFailed() {

        }

        @Override
        public void onCheckResult(boolean result) {

        }
    };

    /**
     * Each position helper replaces one fixed row in items and redraws only that row. items must
     * still hold the three rows from initItems, since List.set past the end throws
     * IndexOutOfBoundsException.
     */
    private void updateCommentItem(CommentCountItemData info){
        items.set(2, info);
        adapter.notifyItemChanged(2);
    }

    private void updatePraiseItem(PraiseItemData info){
        items.set(1, info);
        adapter.notifyItemChanged(1);
    }

    private void updateInfoItem(RadioHeaderItem info){
        items.set(0, info);
        adapter.notifyItemChanged(0);
    }

    /**
     * The popupShowing flag keeps a second popup from opening while one is shown. It is set after
     * showing and cleared by the dismiss listener. Only menu choice 1 deletes, sending the comment
     * id as a string.
     */
    private void showDeleteCommentMenu(final String commentId){
        if(!popupShowing) {
            final SlideDelCommentBottomPopup bottomPopup = new SlideDelCommentBottomPopup(this);
            bottomPopup.initTitleData("删除我的评论", "删除", "取消");
            bottomPopup.setSlideMenuBottomPopupListener(new SlideDelCommentBottomPopup.SlideMenuBottomPopupListener() {
                @Override
                public void onClickMenu(int which) {
                    if (which == 1) {
                        radioPresenter.deleteComment(commentId);
                    }
                }
            });
            bottomPopup.showPopupWindow();
            popupShowing = true;
            bottomPopup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupShowing = false;
                }
            });
        }
    }

    /**
     * Showing gives the full input focus and opens the keyboard, and the layout listener then
     * swaps the bars. Hiding only closes the keyboard and leaves the swap back to the layout
     * listener.
     */
    private void setCommentInputVisible(boolean visible){
        if(visible){
            KeyboardUtil.showSoftInput(etCommentButtomExt, this);
            etCommentButtom.clearFocus();
            etCommentButtomExt.setFocusable(true);
            etCommentButtomExt.setFocusableInTouchMode(true);
            etCommentButtomExt.requestFocus();
        }else{
            KeyboardUtil.hideSoftInput(etCommentButtomExt, this);
        }
    }

    /**
     * True while the delete popup is open.
     */
    boolean popupShowing = false;

    /**
     * Seeds the three fixed rows that the update helpers overwrite by position. Their contents
     * stay empty until data arrives.
     */
    private void initItems(){
        items.clear();
        RadioHeaderItem info = new RadioHeaderItem();
        items.add(info);
        PraiseItemData praiseItemData = new PraiseItemData();
        items.add(praiseItemData);
        CommentCountItemData commentCountItemData = new CommentCountItemData();
        items.add(commentCountItemData);
    }

    /**
     * Wires the adapter, row clicks, scroll tracking, paging and the 120-character cap on the
     * comment input.
     */
    private void initViews(){
        adapter = new RadioPlayAdapter(items);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                // Branches on the adapter's view type. Type 0 rows are cast to CommentItemData and
                // type 6 rows to PlayFooterItem.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        final CommentItemData commentItemData = (CommentItemData) adapter.getItem(position);
                        if(view.getId() == R.id.moreBtn) {
                        }
                        // Tapping the name or the avatar opens another user's profile. On the
                        // user's own comment it opens the delete menu instead.
                        if(view.getId() == R.id.tvName || view.getId() == R.id.fpvHeard) {
                            if (UserAccount.getUserId() != commentItemData.getComment().getUserId()) {
                                AnchorDetailActivity.Companion.start(RadioPlayActivity.this, commentItemData.getComment().getUserId());
                            }else{
                                showDeleteCommentMenu("" + commentItemData.getComment().getCommentId());
                            }
                        }
                        break;
                    case 4:
                        if(view.getId() == R.id.ivLikeItem){
                            if(LoginHelper.isLogin()) {
                                if (isPraise == 1) {
                                    radioPresenter.cancelPraise("" + radioItem.getRadioId());
                                } else {
                                    radioPresenter.praise("" + radioItem.getRadioId());
                                }
                            }else{
                                LoginActivity.start(RadioPlayActivity.this);
                            }
                        }else if(view.getId() == R.id.llLikeList0){
                            SampleListActivity.start(RadioPlayActivity.this, radioItem.getRadioId() + "", 1);
                        }
                        break;
                    case 6:
                        PlayFooterItem footerItem = (PlayFooterItem) adapter.getItem(position);
                        if(view.getId() == R.id.llButton){
                            if(footerItem.getType() == 0){
                                // The footer's button rebuilds the whole page only when the footer
                                // type is 0.
                                initPage();
                            }
                        }
                        break;
                    case 2:
                        switch (view.getId()) {
                            case R.id.ivRecord:
                                // Recording opens only when the shared currentStory has story data
                                // with record status 0. A null title, description or background is
                                // passed as an empty string.
                                if (currentStory != null && currentStory.getStory() != null) {
                                    if (currentStory.getStory().getRecordStatus() == 0) {
                                        String bgImgUrl = currentStory.getStory().getBg();
                                        StoryRecordActivity.openRecordWithOptions(RadioPlayActivity.this, currentStory.getStoryId(),
                                                StringUtil.nullToEmpty(currentStory.getTitle()),
                                                StringUtil.nullToEmpty(currentStory.getDesc()),
                                                StringUtil.nullToEmpty(bgImgUrl),
                                                currentStory.getStory().getIsAct(),
                                                currentStory.getStory().getBgShape()
                                        );
                                    }
                                }
                                break;
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        final CommentItemData commentItemData = (CommentItemData) adapter.getItem(position);
                        // A plain row tap acts only on the user's own comment, by opening the
                        // delete menu.
                        if(UserAccount.getUserId() == commentItemData.getComment().getUserId()) {
                            showDeleteCommentMenu("" + commentItemData.getComment().getCommentId());
                        }
                        break;
                }
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only position 0, the header, is measured. While it is laid out, scrollY is how
                // far its top sits above the list; once it has scrolled out, scrollY keeps its
                // last value.
                View firstVisibleView = recyclerView.getLayoutManager().findViewByPosition(0);
                if(firstVisibleView != null){
                    scrollY = -firstVisibleView.getTop();
                }
                updateTitleBarAlpha();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Pull-down stays off. Pull-up starts off and is turned on by onGetRadioCommentList once a
        // non-empty page arrives.
        pullToRefreshLayout.setPullDownEnable(false);
        pullToRefreshLayout.setPullUpEnable(false);
        pullToRefreshLayout.setOnPullListener(new OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadMoreComments();
            }
        });
        adapter.setNewData(items);

        etCommentButtomExt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text past 120 characters is cut to the first 120 and the cursor is moved to the
                // end. The setText call re-enters this watcher, which then sees 120 and does
                // nothing.
                if(editable.length() > 120){
                    String text = etCommentButtomExt.getText().toString().substring(0, 120);
                    etCommentButtomExt.setText(text);
                    etCommentButtomExt.setSelection(text.length());
                    ToastUtil.show("评论最长120字");
                }
            }
        });
    }

    /**
     * Hides the bottom bar, the comment button and the empty button, and shows the compact comment
     * field at three fifths of the width left after 25dp.
     */
    private void layoutCommentInput() {
        layoutBottomBar.setVisibility(View.GONE);
        llCommentButton.setVisibility(View.GONE);
        llEmptyButton.setVisibility(View.GONE);
        etCommentButtom.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) etCommentButtom.getLayoutParams();
        // Screen size is cached in AppConfig.DeviceConfig and filled from the display the first time it is
        // found as 0.
        if (DeviceConfig.WIDTH == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            DeviceConfig.WIDTH = dm.widthPixels;
            DeviceConfig.HEIGHT = dm.heightPixels;
        }
        // Example: a width of 1080 with 25dp equal to 75px at density 3 gives (1080 - 75) / 5 * 3
        // = 201 * 3 = 603px, using integer division.
        leftParams.width = (DeviceConfig.WIDTH - DensityUtil.dp2px(this, 25f)) / (3 + 1 + 1) * 3;
        etCommentButtom.setLayoutParams(leftParams);
    }

    /**
     * The finsh_self broadcast goes out before the new page starts; registerStoryReceiver listens
     * for that action. Reopens the player's current radio by id when it has one, and otherwise
     * starts with no extras, in which case initPage loads nothing.
     */
    public static void launch(Activity fromActivity) {
        Intent intent = new Intent("finsh_self");
        fromActivity.sendBroadcast(intent);
        if(PlayerController.getRadioId() > 0){
            RadioPlayActivity_.intent(fromActivity).radioIdText(PlayerController.getRadioId() + "").start();
        }else{
            RadioPlayActivity_.intent(fromActivity).start();
        }
    }

    /**
     * Passes the whole reply as JSON so the new page renders without fetching. A null reply starts
     * nothing and sends no broadcast.
     */
    public static void launchWithRadioInfo(Activity fromActivity, GetRadioInfoReturn radioInfo) {
        if(radioInfo != null){
            Intent intent = new Intent("finsh_self");
            fromActivity.sendBroadcast(intent);
            RadioPlayActivity_.intent(fromActivity).radioInfoJson(new Gson().toJson(radioInfo)).start();
        }
    }

    public static void launchWithRadioId(Activity fromActivity, int radioId) {
        Intent intent = new Intent("finsh_self");
        fromActivity.sendBroadcast(intent);
        RadioPlayActivity_.intent(fromActivity).radioIdText(radioId + "").start();
    }

    public void showProgress() {
        viewCallback.showLoading();
    }

    /**
     * Also re-enables the download button before hiding the progress bar.
     */
    void hideProgress() {
        ivDownloadButton.setEnabled(true);
        viewCallback.hideLoading();
    }

    /**
     * Stores the story in the shared static field and in storyId, then updates the header through
     * onPlayStory.
     */
    void onStoryPlayed(StoryAudioInfo currentStory, PlayStoryReturn data) {
        RadioPlayActivity.currentStory = currentStory;
        this.storyId = "" + currentStory.getStoryId();
        viewCallback.onPlayStory(currentStory);
    }

    /**
     * Resets paging so the reply replaces the comment rows. No request is made until radioItem has
     * a positive id.
     */
    final void refreshComments() {
        commentOffset = 0;
        commentTotal = 0;
        if(radioItem != null && radioItem.getRadioId() > 0) {
            radioPresenter.getCommentList(radioItem.getRadioId(), commentOffset);
        }
    }

    /**
     * Requests from the current offset, so the reply is appended after the comments already
     * loaded.
     */
    final void loadMoreComments(){
        if(radioItem != null && radioItem.getRadioId() > 0) {
            radioPresenter.getCommentList(radioItem.getRadioId(), commentOffset);
        }
    }


    void onStoryPlayFailed(AudioInfo story, final String errorCode, String msg) {
        // Error codes 201, 202 and 203 leave the list as it is. Any other code replaces it with a
        // failed header and a footer, as onRadioLoadFailed does.
        if(!"201".equals(errorCode) && !"202".equals(errorCode) && !"203".equals(errorCode)){
            items.clear();
            RadioHeaderItem info = new RadioHeaderItem();
            info.setAudio(story);
            info.setRadio(radioItem);
            info.setFailed(true);
            items.add(info);
            PlayFooterItem footerItem = new PlayFooterItem();
            footerItem.setType(0);
            items.add(new PlayFooterItem());
            adapter.notifyDataSetChanged();
        }
        // The message is shown only when the story's path is not a successfully downloaded file; a
        // null path is checked as an empty string.
        if (story != null && !StoryDownloadManager.isFileSuccess(this, StringUtil.nullToEmpty(story.getPath()))) {
            ToastUtil.show(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only once a share has been started from this page.
        if (sharePopup != null) {
            sharePopup.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterStoryReceiver();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(DownloadCompleteEvent e) {
        // Compares the event's version id with the playing audio's current version id as text. A
        // match shows the finished download icon; anything else shows the normal one.
        if (e.getVersionId().equals("" + PlayerController.getCurrentAudio().getCurrentVId())) {
            ivDownloadButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.download_fin));
        } else {
            ivDownloadButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.download));
        }
    }

    public void onEvent(BuySuccessEvent e) {
        // A purchase rebuilds the page from scratch, reloading the radio.
        initPage();
    }


    private void registerStoryReceiver() {
        // Unregistering first keeps repeated onStart calls from leaving several receivers active.
        unregisterStoryReceiver();
        storyReceiver = new RadioPlayReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdeno.story.StoryAudioService");
        filter.addAction("STORY_LOAD_ACTION");
        filter.addAction("new_story_action");
        filter.addAction("finsh_self");
        registerReceiver(storyReceiver, filter);
    }

    private void unregisterStoryReceiver() {
        if (storyReceiver != null) {
            unregisterReceiver(storyReceiver);
            storyReceiver = null;
        }
    }

    public void onEvent(ShareCallbackEvent e) {
        // Handled only once per share pick. The flag is set back before the null check, so any
        // later event is ignored until the next pick.
        if (!eventBusy) {
            eventBusy = true;
            if (e == null) {
                return;
            }
            switch (e.getType()) {
                default:
                    break;
            }
        }
    }

    public void onEvent(ShareResultEvent event) {
        // Same one-shot gate as the ShareCallbackEvent handler.
        if (!eventBusy) {
            eventBusy = true;
            if (event == null) {
                return;
            }
            switch (event.getType()) {
                default:
                    break;
            }
        }
    }

    public void onEvent(FinishPageEvent event) {
        finish();
    }

    public void onEvent(ShareStateEvent event) {
        // Same one-shot gate as the other share event handlers.
        if (!eventBusy) {
            eventBusy = true;
            if (event == null) {
                return;
            }
            switch (event.getType()) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard so the input overlay is not left open when the page comes back, then
        // requests a garbage collection.
        setCommentInputVisible(false);
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the scroll offset from the list, since layout may have changed while the page
        // was paused.
        scrollY = getScrollOffset();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerStoryReceiver();
        // onStart runs on every return to the foreground, so this check avoids a second EventBus
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Estimates the scroll distance as the first visible position times that row's height, minus
     * its top, which assumes rows of equal height. Example: position 3, height 200 and top -50
     * give 650. Returns 0 when there is no list or no laid-out row.
     */
    public int getScrollOffset() {
        if (recyclerview == null) return 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItem = layoutManager.findViewByPosition(position);
        return firstVisibleItem == null ? 0 : firstVisibleItem.getHeight() * position - firstVisibleItem.getTop();
    }

    /**
     * Scrolls rows of view type 5 into view. One at or above the first visible position is
     * scrolled to directly; one at or past the last visible position is scrolled to one row
     * further. After 500 ms, once scrolling has settled, scrollY is recomputed and the title bar
     * is updated.
     */
    final void adjustCommentScroll() {
        if(adapter != null && adapter.getData() != null) {
            int firstVisibleItem = recyclerview.getFirstVisibleItemPosition();
            int lastVisibleItem = recyclerview.getLastVisibleItemPosition();

            for (int i = 0; i < adapter.getData().size(); i++) {
                if(adapter.getItemViewType(i) == 5) {
                    if (i <= firstVisibleItem) {
                        recyclerview.scrollToPosition(i);
                    } else if (i >= lastVisibleItem && i < adapter.getItemCount()) {
                        recyclerview.scrollToPosition(i + 1);
                    }
                }
            }

            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the header-based offset was already above 800, 800 is added to the
                    // estimate; otherwise the estimate is used as it is.
                    if (scrollY > 800){
                        scrollY = getScrollOffset() + 800;
                    }else{
                        scrollY = getScrollOffset();
                    }
                    LogUtil.debug("toCommentTop -> " + scrollY);
                    updateTitleBarAlpha();
                }
            }, 500);
        }
    }

    final void shareRadio(){
        // Sharing needs share info, a loaded radio and a non-empty URL; otherwise the tap does
        // nothing.
        if(shareInfo == null || radioItem == null || StringUtil.nullToEmpty(shareInfo.getUrl()).length() == 0){
            return;
        }

        if(sharePopup == null) {
            sharePopup = new ShareHelper(this);
        }
        ShareHelper.ShareItem shareContent = new ShareHelper.ShareItem();
        shareContent.setTitle(StringUtil.nullToEmpty(shareInfo.getTitle()));
        shareContent.setTargetUrl(StringUtil.nullToEmpty(shareInfo.getUrl()));
        shareContent.setDescription(StringUtil.nullToEmpty(shareInfo.getDescription()));
        shareContent.setImageUrl(StringUtil.nullToEmpty(radioItem.getCover()));
        sharePopup.setShareItem(shareContent);
        // Picking any channel clears eventBusy so that the next share event is handled.
        sharePopup.showShareDialog(ShareChannel.ALL, "", R.color.common_red, "", new ShareHelper.OnShareItemClickListener() {
            @Override
            public void onItemClick(ShareChannel shareChannel) {
                eventBusy = false;
            }
        });
    }

    final void updateTitleBarAlpha(){
        // Fills the cached screen size if it is still 0, as layoutCommentInput does, since the
        // alpha below divides by the width.
        if(DeviceConfig.WIDTH == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            DeviceConfig.WIDTH = dm.widthPixels;
            DeviceConfig.HEIGHT = dm.heightPixels;
        }

        // Below 100px the bar is transparent at full alpha, with no title and the other icon set.
        // From 100px, with a radio loaded, its alpha is scrollY * 2 / width. Example: width 1080
        // and scrollY 540 give alpha 1.0 and the title appears; scrollY 300 gives about 0.56 and
        // no title.
        if(scrollY >= 100){
            if(radioItem != null) {
                float alpha = scrollY * 2f / DeviceConfig.WIDTH;
                if(alpha >= 1){
                    tvTitle.setText(StringUtil.nullToEmpty(radioItem.getTitle()));
                    tvTitle.setTextColor(getResources().getColor(R.color.common_black));
                }else{
                    tvTitle.setText("");
                }
                backIcon.setImageResource(R.mipmap.ic_back_b);
                rightIcon.setImageResource(R.mipmap.share_black);
                rlTitleBar.setBackgroundResource(R.drawable.titbar_bg);
                rlTitleBar.setAlpha(alpha);
            }
        }else {
            tvTitle.setText("");
            tvTitle.setTextColor(getResources().getColor(R.color.common_black));
            backIcon.setImageResource(R.mipmap.ic_back_w);
            rightIcon.setImageResource(R.mipmap.share);
            rlTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            rlTitleBar.setAlpha(1);
        }
    }
}

/*
 * Shows one paginated, pull-to-refresh list whose content depends on the listType extra:
 * followers, follows, recommended anchors, an anchor's albums, search results, other versions of a
 * story, or tag-based lists. registerStoryReceiver reads the intent extras and calls loadData,
 * which sets the title and asks AlbumListPresenter for one page at the current offset. The
 * presenter answers through onDataLoaded, which turns the page into adapter rows with buildItems.
 * The offset, pageSize and maxCount fields from BasePullListActivity drive paging: offset 0
 * replaces the rows and any other offset appends to them. A StoryReceiver is registered between
 * onStart and onStop, and EventBus follow or purchase events reset offset to 0 and reload.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration.DividerProvider;
import com.obdeno.story.AnimUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.PlayerController;
import com.obdeno.story.event.BuySuccessEvent;
import com.obdeno.story.event.FollowChangedEvent;
import com.obdeno.story.mvp.m.AlbumListItem;
import com.obdeno.story.mvp.m.AnchorItem;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.TitleItem;
import com.obdeno.story.mvp.m.UserAccount;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.obdeno.story.mvp.m.apimodel.bean.AddAttentionParam;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveAttAnchorParam;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.StoryState;
import com.obdeno.story.mvp.m.apimodel.pojo.TagAlbStoryInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagBtnInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagInfo;
import com.obdeno.story.mvp.presenter.AlbumListPresenter;
import com.obdeno.story.mvp.v.adapter.HistoryAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.mvp.v.fragment.ListDataView;
import com.obdeno.story.net.ResponseCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

/**
 * Serves as the ListDataView for AlbumListPresenter, so results arrive as APIReturn, and only
 * ResultListInfo replies change the list.
 */
public class ComListActivity extends BasePullListActivity implements ListDataView<APIReturn> {

    /**
     * Created in registerStoryReceiver before the first loadData call, because every branch of
     * loadData goes through it.
     */
    private AlbumListPresenter presenter;

    /**
     * Backing list passed to HistoryAdapter when the adapter is first built. Later pages reach the
     * screen through adapter.setNewData and addData, not through this field.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    /**
     * Non-null only between registerPlayReceiver and unregisterPlayReceiver, which lets
     * unregisterPlayReceiver be called more than once.
     */
    private StoryReceiver storyReceiver;

    /**
     * Read from the itemStoryData extra. In the SearchOtherEmcee list it becomes the header row,
     * and its title is copied onto every version row. A tap on a type 2180 row replaces it with
     * the tapped row.
     */
    StoryItem storyItem;

    /**
     * Compared against Constant.TabsConfigParams values to choose the loader, title, row types and
     * empty message. The constant is the receiver of equals, so a null listType matches no branch.
     */
    String listType;//列表类型

    /**
     * Read from the aid extra. Besides an anchor's user id, it also carries the query for the
     * search loaders and the key for loadOtherVersions.
     */
    private String anchorId;

    /**
     * Supplies the title for the boutique, yesterday-hot, event and new-list types.
     */
    private TagBtnInfo tagBtnInfo;

    /**
     * Assigned in loadData but passed to setTitle only once, in registerStoryReceiver. Later
     * reloads update the field and leave the title bar as it is.
     */
    private String title;

    /**
     * Turns one page of ResultListInfo into adapter rows and returns an empty list when the page
     * has no entries. With clear true, which is the first page, header rows may come first: the
     * intent story for SearchOtherEmcee, and a TitleItem with info.getTotal() for four search
     * types. For example, a searchStory total of 12 gives a heading ending in (12个).
     */
    private List<MultiItemEntity> buildItems(BaseQuickAdapter adapter, ResultListInfo info, boolean clear) {

        List<Object> data = info.getList();

        List<MultiItemEntity> items = new ArrayList<>();

        // An empty page yields no rows. On the first page onDataLoaded turns that into the empty
        // state.
        if(ListUtil.isNotEmpty(data)) {
            if(clear) {
                //其它动听的声音
                if (Constant.TabsConfigParams.SearchOtherEmcee.value.equals(listType)) {
                    // The intent story is marked play only when the player is playing and both its
                    // story id and version id equal the current audio's. Otherwise it is set to
                    // stop, so any state carried in from the intent is overwritten.
                    if (PlayerController.isPlaying() && PlayerController.getCurrentAudio() != null && storyItem.getStory().getStoryId() == PlayerController.getCurrentAudio().getStoryId() && storyItem.getStory().getVersionId() == PlayerController.getCurrentAudio().getStoryVId()) {
                        storyItem.setStoryState(StoryState.play);
                    } else {
                        storyItem.setStoryState(StoryState.stop);
                    }
                    // View type 2179 is used only for this header row. The click switch has no
                    // case for it, so tapping it does nothing.
                    storyItem.setItemType(2179);
                    items.add(storyItem);
                }

                // At most one of these headers is added, each using the server total. searchAlbum
                // and the non-search types get no header.
                if (Constant.TabsConfigParams.searchVideo.value.equals(listType)) {
                    TitleItem titleItem = new TitleItem();
                    titleItem.setTitle("专辑（" + info.getTotal() + "张）");
                    titleItem.setItemType(12614);
                    items.add(titleItem);
                } else if (Constant.TabsConfigParams.searchTag.value.equals(listType)) {
                    TitleItem titleItem = new TitleItem();
                    titleItem.setTitle("分类（" + info.getTotal() + "个）");
                    titleItem.setItemType(12614);
                    items.add(titleItem);
                } else if (Constant.TabsConfigParams.searchUser.value.equals(listType)) {
                    TitleItem titleItem = new TitleItem();
                    titleItem.setTitle("视频（" + info.getTotal() + "个）");
                    titleItem.setItemType(12614);
                    items.add(titleItem);
                } else if (Constant.TabsConfigParams.searchStory.value.equals(listType)) {
                    TitleItem titleItem = new TitleItem();
                    titleItem.setTitle("故事（" + info.getTotal() + "个）");
                    titleItem.setItemType(12614);
                    items.add(titleItem);
                }

                // Rows are chosen by the runtime type of each entry. TagInfo and
                // VideoInfoReturn.Video entries, and Story entries outside SearchOtherEmcee,
                // produce no row, so a page can yield fewer rows than the server returned.
                for (Object obj : data) {
                    if(obj instanceof Story) {
                        if(Constant.TabsConfigParams.SearchOtherEmcee.value.equals(listType)) {
                            Story story = (Story) obj;
                            // Each version takes the intent story's title before wrapping, so
                            // every version row shows that same title.
                            story.setTitle(storyItem.getStory().getTitle());
                            StoryItem storyItem = new StoryItem(story);
                            // Only a version that matches the playing audio on both ids gets
                            // setStoryState here. The other rows are left without a call.
                            if (PlayerController.isPlaying() && PlayerController.getCurrentAudio() != null && story.getStoryId() == PlayerController.getCurrentAudio().getStoryId() && storyItem.getStory().getVersionId() == PlayerController.getCurrentAudio().getStoryVId()) {
                                storyItem.setStoryState(StoryState.play);
                            }
                            //其它动听的声音
                            if (Constant.TabsConfigParams.SearchOtherEmcee.value.equals(listType)) {
                                // Type 2180 is the type that the click listener routes to
                                // StoryPlayActivity and to handlePlayClick.
                                storyItem.setItemType(2180);
                            }
                            items.add(storyItem);
                        }
                    } else if(obj instanceof SpecialInfo) {
                        SpecialInfo specialInfo = (SpecialInfo) obj;
                        // Copies albumType into type before wrapping the album.
                        specialInfo.setType(specialInfo.getAlbumType());
                        AlbumListItem albumItem = new AlbumListItem();
                        albumItem.setSpecialInfo(specialInfo);
                        // On the first page each album row also records anchorId. The later-page
                        // branch below builds album rows without it.
                        albumItem.setAnchorId(anchorId);
                        albumItem.setItemType(2178);
                        items.add(albumItem);
                    } else if(obj instanceof TagInfo) {

                    } else if(obj instanceof AnchorInfo) {
                        AnchorInfo anchorInfo = (AnchorInfo) obj;
                        AnchorItem anchorItem = new AnchorItem();
                        anchorItem.setAnchor(anchorInfo);
                        // Follow and listener lists use their own anchor row type. Both anchor
                        // types get the same click handling in registerStoryReceiver.
                        if (Constant.TabsConfigParams.FollowList.value.equals(listType) || Constant.TabsConfigParams.ListenerList.value.equals(listType)) {
                            anchorItem.setItemType(34962);
                        } else {
                            anchorItem.setItemType(1912);
                        }
                        items.add(anchorItem);
                    } else if(obj instanceof TagAlbStoryInfo) {
                        TagAlbStoryInfo itemInfo = (TagAlbStoryInfo) obj;
                        // Mixed tag results are split by Constant.ItemType: stories become type
                        // 2177 rows and albums type 2178 rows through AnimUtil. Any other item
                        // type is dropped.
                        if (itemInfo.getItemType() == Constant.ItemType.STOPRY.type) {
                            items.add(AnimUtil.toStoryItem(itemInfo, 2177));
                        } else if (itemInfo.getItemType() == Constant.ItemType.SPECAIL.type) {
                            items.add(AnimUtil.toAlbumItem(itemInfo, 2178));
                        }
                    } else if(obj instanceof VideoInfoReturn.Video) {

                    }
                }
            } else {
                // Later pages convert entries the same way but add no header, since onDataLoaded
                // appends them under the first page.
                for (Object obj : data) {
                    if(obj instanceof Story) {
                        if(Constant.TabsConfigParams.SearchOtherEmcee.value.equals(listType)) {
                            Story story = (Story) obj;
                            story.setTitle(storyItem.getStory().getTitle());
                            StoryItem storyItem = new StoryItem(story);
                            if (PlayerController.isPlaying() && PlayerController.getCurrentAudio() != null && story.getStoryId() == PlayerController.getCurrentAudio().getStoryId() && storyItem.getStory().getVersionId() == PlayerController.getCurrentAudio().getStoryVId()) {
                                storyItem.setStoryState(StoryState.play);
                            }
                            //其它动听的声音
                            if (Constant.TabsConfigParams.SearchOtherEmcee.value.equals(listType)) {
                                storyItem.setItemType(2180);
                            }
                            items.add(storyItem);
                        }
                    } else if(obj instanceof SpecialInfo) {
                        SpecialInfo specialInfo = (SpecialInfo) obj;
                        specialInfo.setType(specialInfo.getAlbumType());
                        AlbumListItem albumItem = new AlbumListItem();
                        albumItem.setSpecialInfo(specialInfo);
                        albumItem.setItemType(2178);
                        items.add(albumItem);
                    } else if(obj instanceof TagInfo) {

                    } else if(obj instanceof AnchorInfo) {
                        AnchorInfo anchorInfo = (AnchorInfo) obj;
                        AnchorItem anchorItem = new AnchorItem();
                        anchorItem.setAnchor(anchorInfo);
                        if (Constant.TabsConfigParams.FollowList.value.equals(listType) || Constant.TabsConfigParams.ListenerList.value.equals(listType)) {
                            anchorItem.setItemType(34962);
                        } else {
                            anchorItem.setItemType(1912);
                        }
                        items.add(anchorItem);
                    } else if(obj instanceof TagAlbStoryInfo) {
                        TagAlbStoryInfo itemInfo = (TagAlbStoryInfo) obj;
                        if (itemInfo.getItemType() == Constant.ItemType.STOPRY.type) {
                            items.add(AnimUtil.toStoryItem(itemInfo, 2177));
                        } else if (itemInfo.getItemType() == Constant.ItemType.SPECAIL.type) {
                            items.add(AnimUtil.toAlbumItem(itemInfo, 2178));
                        }
                    } else if(obj instanceof VideoInfoReturn.Video) {

                    }

                }
            }
        }

        return items;
    }

    /**
     * Toggles playback for the tapped story. A story counts as the current audio only when both
     * storyId and versionId match. If it is current and playing, playback stops and the row state
     * is reset to stop. If it is current but not playing, the existing audio is resumed. Any other
     * story starts from a new AudioInfo.
     */
    private void handlePlayClick(Context context, BaseQuickAdapter adapter, Story story, int position) {
        if (PlayerController.isPlaying() && PlayerController.getCurrentAudio().getStoryId() == story.getStoryId() && story.getVersionId() == PlayerController.getCurrentAudio().getStoryVId()) {
            PlayerController.stop(context);
            // In the versions list the header row and a version row can hold the same story and
            // version. For that reason every matching row is reset, not only the tapped position.
            if (Constant.TabsConfigParams.SearchOtherEmcee.value.equals(listType)) {
                if(this.adapter != null && this.adapter.getData() != null && this.adapter.getData().size() > 0) {
                    for(int i = 0; i < this.adapter.getData().size(); i ++) {
                        if(this.adapter.getData().get(i) instanceof StoryItem) {
                            StoryItem storyItem = (StoryItem) this.adapter.getData().get(i);
                            if (storyItem.getStory().getStoryId() == PlayerController.getCurrentAudio().getStoryId() && storyItem.getStory().getVersionId() == PlayerController.getCurrentAudio().getStoryVId()) {
                                ((StoryItem)this.adapter.getData().get(i)).setStoryState(StoryState.stop);
                                this.adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            } else {
                ((StoryItem) adapter.getData().get(position)).setStoryState(StoryState.stop);
                // Outside the versions list only the tapped position is set to stop and redrawn.
                adapter.notifyItemChanged(position);
            }
        } else {
            // For the same story and version the existing AudioInfo is passed back to play instead
            // of a new one being built. The false flag is the same as for a new start.
            if (PlayerController.getCurrentAudio() != null && PlayerController.getCurrentAudio().getStoryId() == story.getStoryId() && PlayerController.getCurrentAudio().getStoryVId() == story.getVersionId()) {
                PlayerController.play(context, PlayerController.getCurrentAudio(), false);
            } else {
                // A different story starts from an AudioInfo that carries only the story id, title
                // and version id.
                final AudioInfo audio = new AudioInfo();
                audio.setStoryId(story.getStoryId());
                audio.setTitle(story.getTitle());
                audio.setStoryVId(story.getVersionId());
                PlayerController.play(context, audio, false);
            }
        }
    }

    /**
     * Extra keys must match the ones read in registerStoryReceiver. Tag-based list types need tagBtnInfo for
     * their title.
     */
    public static void startWithTag(Context context, String listType, TagBtnInfo tagBtnInfo) {
        Intent intent = new Intent(context, ComListActivity.class);
        intent.putExtra("listType", listType);
        // Read back in registerStoryReceiver with getSerializableExtra and cast to TagBtnInfo.
        intent.putExtra("tagBtnInfo", tagBtnInfo);
        context.startActivity(intent);
    }

    /**
     * Used for list types keyed by an id or a query string. The value arrives in
     * registerStoryReceiver as anchorId through the aid extra.
     */
    public static void startWithAid(Context context, String listType, String anchorId) {
        Intent intent = new Intent(context, ComListActivity.class);
        intent.putExtra("listType", listType);
        intent.putExtra("aid", anchorId);
        context.startActivity(intent);
    }

    /**
     * Makes one presenter request chosen by listType and sets the matching title. It always passes
     * the current offset and pageSize, so the same method serves first load, reload, load-more and
     * retry. At most one branch runs; an unmatched listType requests nothing.
     */
    private void loadData() {
        if (Constant.TabsConfigParams.ListenerList.value.equals(listType)) {
            // The signed-in user id is compared with StringUtil.parseId(anchorId) to choose
            // between first-person and third-person wording.
            if (UserAccount.getUserId() == StringUtil.parseId(anchorId)) {
                title = "我的粉丝";
            } else {
                title = "他的粉丝";
            }
            presenter.loadListeners(anchorId, offset, pageSize);
        } else if (Constant.TabsConfigParams.FollowList.value.equals(listType)) {
            if (UserAccount.getUserId() == StringUtil.parseId(anchorId)) {
                title = "我的关注";
            } else {
                title = "他的关注";
            }
            presenter.loadFollowList(anchorId, offset, pageSize);
        } else if (Constant.TabsConfigParams.ANCHOR.value.equals(listType)) {
            title = "推荐主播";
            presenter.loadRecommendAnchors(true, offset, pageSize);
        } else if (Constant.TabsConfigParams.AlbumListByAnchorId.value.equals(listType)) {
            title = "全部专辑";
            presenter.loadAlbumsByAnchor(anchorId, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchTag.value.equals(listType)) {
            title = "相关分类";
            // The search types pass anchorId to the presenter as the search key.
            presenter.searchTags(anchorId, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchUser.value.equals(listType)) {
            title = "相关主播";
            presenter.searchAnchors(anchorId, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchAlbum.value.equals(listType)) {
            title = "相关专辑";
            presenter.searchAlbums(anchorId, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchVideo.value.equals(listType)) {
            title = "相关视频";
            presenter.searchVideos(anchorId, offset, pageSize);
        } else if (Constant.TabsConfigParams.SearchOtherEmcee.value.equals(listType)) {
            title = "其它版本";
            // Turns off change animations, so the notifyItemChanged calls that update play state
            // redraw rows without a cross-fade. The null check covers calls made before the view
            // exists.
            if(recyclerView != null) ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            presenter.loadOtherVersions(anchorId, offset, pageSize);
        } else if (Constant.TabsConfigParams.BOUTIQUE.value.equals(listType)) {
            // These types read their title from tagBtnInfo, so they depend on being started
            // through startWithTag.
            title = tagBtnInfo.getName();
            presenter.loadBoutique(offset, pageSize);
        } else if (Constant.TabsConfigParams.YESTERDAY_HOT.value.equals(listType)) {
            title = tagBtnInfo.getName();
            presenter.loadYesterdayHot(offset, pageSize, true);
        } else if (Constant.TabsConfigParams.EVENT_DJAL.value.equals(listType)) {
            title = tagBtnInfo.getName();
            presenter.loadEventDjal(offset, pageSize, true);
        } else if (Constant.TabsConfigParams.EVENT_JRZH.value.equals(listType)) {
            title = tagBtnInfo.getName();
            presenter.loadEventJrzh(offset, pageSize, true);
        } else if (Constant.TabsConfigParams.EVENT_XXSJ.value.equals(listType)) {
            title = tagBtnInfo.getName();
            presenter.loadEventXxsj(offset, pageSize, true);
        } else if (Constant.TabsConfigParams.NEW_LIST.value.equals(listType)) {
            title = tagBtnInfo.getName();
            presenter.loadNewList(offset, pageSize, true);
        }
    }

    /**
     * Text for the empty state after a first page that built no rows. The follower and follow
     * lists again change wording depending on whether anchorId is the signed-in user.
     */
    private String emptyMessage() {
        if (Constant.TabsConfigParams.ListenerList.value.equals(listType)) {
            return UserAccount.getUserId() == StringUtil.parseId(anchorId) ? "您还没有听众" : "他还没有听众";
        } else if (Constant.TabsConfigParams.FollowList.value.equals(listType)) {
            return UserAccount.getUserId() == StringUtil.parseId(anchorId) ? "您还没有关注" : "他还没有关注";
        } else if (Constant.TabsConfigParams.AlbumListByAnchorId.value.equals(listType)) {
            return "暂无专辑！";
        } else {
            return "没有记录";
        }
    }

    /**
     * Unregisters any earlier receiver first, so repeated onStart calls leave at most one
     * StoryReceiver registered for the two actions.
     */
    private void registerPlayReceiver() {
        unregisterPlayReceiver();
        storyReceiver = new StoryReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdeno.story.StoryAudioService");
        filter.addAction("new_story_action");
        registerReceiver(storyReceiver, filter);
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    private void unregisterPlayReceiver() {
        if (storyReceiver != null) {
            unregisterReceiver(storyReceiver);
            storyReceiver = null;
        }
    }

    /**
     * Offset 0 marks a first page: maxCount takes the server total, and the built rows either
     * replace the adapter data or give way to the empty state. Other offsets append rows, and an
     * empty page moves offset to maxCount. Replies that are not ResultListInfo change nothing.
     */
    @Override
    public void onDataLoaded(APIReturn data) {
        if (data instanceof ResultListInfo) {
            ResultListInfo info = (ResultListInfo) data;
            if (offset == 0) {
                maxCount = info.getTotal();
                List<MultiItemEntity> newData = buildItems(adapter, info, true);
                // Emptiness is judged on the built rows, so a first page made only of skipped
                // entry types shows the empty state.
                if (ListUtil.isNotEmpty(newData)) {
                    loadingManager.showContent();
                    adapter.setNewData(newData);
                    // Only the success path of a first page finishes the pull-down refresh with
                    // SUCCEED.
                    pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    showEmptyState("", emptyMessage());
                }
            } else {
                // Here the raw list is checked. A page whose entries all produce no rows appends
                // nothing but leaves offset where it is.
                if (ListUtil.isNotEmpty(info.getList())) {
                    adapter.addData(buildItems(adapter, info, false));
                } else {
                    offset = maxCount;
                }
                // Finishes load-more in both branches, so the pull-up indicator closes after any
                // later-page ResultListInfo reply.
                pullLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }
    }

    @Override
    public void showEmptyState(String title, String message) {
        super.showEmptyState(title, message);
    }

    @Override
    public void showRetryState(String title, String message) {
        // The retry screen is shown, and the load runs again only when the user asks. A failed
        // later page ends the pull-up and is asked for again by the next one.
        showRetry();
        pullLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
        // Steps back one page; for example, with pageSize 20, an offset of 40 becomes 20. A
        // failure at offset 0 leaves it at 0.
        if (offset != 0) offset -= pageSize;
    }

    @Override
    public void onRetry() {
        // Reloads at the offset showRetryState already adjusted, so the failed page is requested
        // again.
        loadData();
    }

    @Override
    protected BaseQuickAdapter initToolbar() {
        // Builds HistoryAdapter once over items and returns the same instance on later calls.
        // createItemDecoration also calls this method and casts the result to DividerProvider.
        if (adapter == null) {
            adapter = new HistoryAdapter(this, items);
        }
        return adapter;
    }

    @Override
    protected void registerStoryReceiver() {
        // Sets up the screen in a fixed order: loading manager, presenter, extras, first load,
        // then title and click handling. The presenter and extras must exist before loadData, and
        // setTitle comes after it because loadData assigns title.
        initLoadingManager(pullLayout);

        presenter = new AlbumListPresenter(this);
        showBaseSuspensionPV();

        // Without an intent nothing is loaded and no title is set.
        if(getIntent() != null) {
            listType = getIntent().getStringExtra("listType");
            anchorId = getIntent().getStringExtra("aid");
            tagBtnInfo = (TagBtnInfo) getIntent().getSerializableExtra("tagBtnInfo");
            // Read for the versions list, where buildItems uses storyItem for its header row and
            // row titles.
            storyItem = (StoryItem) getIntent().getSerializableExtra("itemStoryData");
            loadingManager.showLoading();
            loadData();
            setTitle(title);
        }

        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // One listener handles both whole-row taps and child-view taps, switching on the view
        // types set in buildItems. Types without a case, such as 2177 and 2179, do nothing.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Story rows open the play page by story id and version id, both anchor types open
                // the anchor detail page by user id, and types 2178 and 2181 open the album page
                // by album id.
                switch (adapter.getItemViewType(position)) {
                    case 2180:
                        Story story = ((StoryItem) adapter.getData().get(position)).getStory();
                        StoryPlayActivity.startPlayById(ComListActivity.this, story.getStoryId(), story.getVersionId());
                        break;
                    case 1912:
                    case 34962:
                        AnchorInfo anchor = ((AnchorItem) adapter.getData().get(position)).getAnchor();
                        AnchorDetailActivity.Companion.start(ComListActivity.this, anchor.getUserId());
                        break;
                    case 2178:
                    case 2181:
                        SpecialInfo special = ((AlbumListItem) adapter.getData().get(position)).getSpecialInfo();
                        SpecialExtActivity.start(ComListActivity.this, special.getAlbumId());
                        break;
                }
            }

            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (adapter.getItemViewType(position)) {
                    case 1912:
                    case 34962:
                        // Only the follow button reacts. When isFollow is 1 a confirmation menu is
                        // shown; otherwise a follow request is sent at once.
                        if (view.getId() == R.id.vhAttentionTv) {
                            final AnchorItem anchorItem = (AnchorItem) adapter.getData().get(position);
                            if (anchorItem.getAnchor().getIsFollow() == 1) {
                                MenuPopupWindow popup = new MenuPopupWindow(ComListActivity.this);
                                popup.setItems("取消关注", "", "取消");
                                // The second menu slot is hidden, leaving unfollow at index 0. Any
                                // other index matches no case and sends no request.
                                popup.getSecondItemView().setVisibility(View.GONE);
                                popup.setOnItemClickListener(new OnPopupItemClickListener() {
                                    @Override
                                    public void onItemClick(int index) {
                                        switch (index) {
                                            case 0:
                                                RemoveAttAnchorParam removeAttAnchorParam = new RemoveAttAnchorParam();
                                                removeAttAnchorParam.setAid(new StringParam(anchorItem.getAnchor().getUserId() + ""));
                                                removeAttAnchorParam.setAid(new StringParam(anchorItem.getAnchor().getUserId() + ""));
                                                // The row's isFollow changes only in the success
                                                // callback, so a request without a success call
                                                // leaves the row as it was. The row is looked up
                                                // again by position when the callback runs.
                                                ApiReqModel.anchor_follow_delFollow(removeAttAnchorParam, new ResponseCallback<Void>() {
                                                    @Override
                                                    public void success(Void obj) {
                                                        ((AnchorItem) adapter.getData().get(position)).getAnchor().setIsFollow(0);
                                                        adapter.notifyItemChanged(position);
                                                    }
                                                });
                                                break;
                                        }
                                    }
                                });
                                popup.showPopupWindow();
                            } else {
                                AddAttentionParam addAttentionParam = new AddAttentionParam();
                                addAttentionParam.setAid(new StringParam(anchorItem.getAnchor().getUserId() + ""));
                                // Same pattern as unfollow: isFollow becomes 1 and the row is
                                // redrawn only after the request succeeds.
                                ApiReqModel.anchor_follow_addFollow(addAttentionParam, new ResponseCallback<Void>() {
                                    @Override
                                    public void success(Void obj) {
                                        ((AnchorItem) adapter.getData().get(position)).getAnchor().setIsFollow(1);
                                        adapter.notifyItemChanged(position);
                                    }
                                });
                            }
                        }
                        break;
                    case 2180:
                        // The tapped row replaces the storyItem field before the button id is
                        // checked.
                        storyItem = (StoryItem) adapter.getData().get(position);
                        if (view.getId() == R.id.itemStoryAnchorPlayIv) {
                            Story story = storyItem.getStory();
                            // Play toggling gets the tapped position, which handlePlayClick uses
                            // outside the versions list.
                            handlePlayClick(ComListActivity.this, adapter, story, position);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void unregisterStoryReceiver() {
        // Reloads at the current offset, the same as loadMoreData.
        loadData();
    }

    @Override
    protected void loadMoreData() {
        // Requests the next page at whatever offset the base class has set.
        loadData();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Half-dp divider lines whose margins come from the adapter, which must implement
        // DividerProvider for the cast to succeed.
        return new DividerBuilder(this)
                .color(getResources().getColor(R.color.divider))
                .sizeResId(R.dimen.dip_0_5)
                .marginProvider((DividerProvider) initToolbar())
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart. The isRegistered check there keeps a restart from
        // registering this activity twice.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(FollowChangedEvent event) {
        // A follow change restarts from the first page: offset 0 makes onDataLoaded replace the
        // adapter data and reset maxCount.
        offset = 0;
        items = new ArrayList<>();
        loadData();
    }

    public void onEvent(BuySuccessEvent event) {
        // A successful purchase reloads the first page the same way as a follow change.
        offset = 0;
        items = new ArrayList<>();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with onStop, so the receiver is registered only while the activity is started.
        registerPlayReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after super.onStop and removes the receiver registered in onStart.
        unregisterPlayReceiver();
    }
}

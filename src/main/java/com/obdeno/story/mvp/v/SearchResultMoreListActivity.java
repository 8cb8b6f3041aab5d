/*
 * Shows one category of search results (tags, anchors, albums, videos, stories or other versions)
 * as a paged, refreshable list, with a search box that offers tag suggestions while the user
 * types. start passes a list type and keyword as extras, initView reads them, and loadResults
 * picks the presenter search for that type using the base class's offset and pageSize. Results
 * come back through onDataLoaded, which has buildItems wrap each returned object in a multi-type
 * list item and add a count title row on the first page. The keyword, offset and the shown or
 * hidden state of the suggestion list and result layout are shared by the search box listeners,
 * the cancel/search text button and the paging callbacks. Taps go to detail screens according to
 * row view type, and the follow button on anchor rows adds or removes a follow and redraws just
 * that row.
 */
package com.obdeno.story.mvp.v;

import com.jalmerio.qbstory.view.activity.RankingActivity;
import com.obdeno.common.util.StringUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.appcompat.widget.SearchView.OnQueryTextListener;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obdeno.common.data.ConfigStore;
import com.obdeno.common.util.ActivityLifecycleHelper;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.util.Utility;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.obdeno.story.api.request.param.IntParam;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.VideoDetailActivity;
import com.obdeno.story.event.BuySuccessEvent;
import com.obdeno.story.event.FollowChangedEvent;
import com.obdeno.story.mvp.m.AlbumListItem;
import com.obdeno.story.mvp.m.AnchorItem;
import com.obdeno.story.mvp.m.HistoryItem;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.TagItem;
import com.obdeno.story.mvp.m.TitleItem;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.obdeno.story.mvp.m.apimodel.bean.AddAttentionParam;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveAttAnchorParam;
import com.obdeno.story.mvp.m.apimodel.bean.SearchTagParam;
import com.jalmerio.qbstory.model.data.SearchTagReturn;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.TagInfo;
import com.obdeno.story.mvp.presenter.AlbumListPresenter;
import com.obdeno.story.mvp.v.adapter.SearchResultAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListActivity;
import com.obdeno.story.mvp.v.fragment.ListDataView;
import com.obdeno.story.net.ResponseCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.view.search.adapter.AutoAdapter;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索list
 */
public class SearchResultMoreListActivity extends BaseRefreshListActivity
        implements ListDataView<APIReturn> {
    private AlbumListPresenter presenter;
    private String tabTitle;
    /**
     * Backing list handed to SearchResultAdapter when getAdapter first builds it; buildItems
     * returns fresh lists and does not fill this one.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();
    /**
     * Current search term, sent to every presenter search and stored on album, story and video
     * rows. It is replaced on a suggestion pick, on each typed change, and on a search from the
     * keyboard or text button.
     */
    String keyword;
    ListView autoListView;
    /**
     * Read from the launching intent. It chooses both the presenter search in loadResults and the
     * title row text in buildItems.
     */
    private String listType;
    AutoAdapter autoAdapter;
    LinearLayout refreshListLayout;
    SearchView searchView;
    TextView cancelTextView;
    /**
     * Replaced by each tag-suggestion response. The AutoAdapter is created over the starting empty
     * list and later gets new lists through refreshData.
     */
    ArrayList<String> suggestions = new ArrayList<>();
    /**
     * Starts true so the text change caused by setQuery in initView is consumed without opening
     * suggestions. It is set again before the setQuery that follows a suggestion pick.
     */
    boolean ignoreNextQuery = true;
    /**
     * Kept in step with the text button's label by updateCancelButton. True makes the button close
     * the screen, and false makes it run a search.
     */
    boolean queryEmpty = true;

    public SearchResultMoreListActivity() {
    }

    /**
     * Turns one page of mixed result objects into list rows. The runtime class of each object
     * chooses the row wrapper and view type, and objects of any other class are dropped. The click
     * handlers later match rows by these view types: 12612 album, 12611 tag, 12613 anchor, 12609
     * story, 12617 video.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> buildItems(BaseQuickAdapter adapter, ResultListInfo resultListInfo, boolean isFisrt) {
        List list = resultListInfo.getList();
        List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();
        // When the page holds no elements, the result is an empty list, and no title row is added
        // either.
        if (ListUtil.isNotEmpty(list)) {
            // Only the first page gets a title row, and it shows the server's total rather than
            // the page size. For a video search whose total is 37, the first row reads 视频（37个）,
            // followed by the page's video rows.
            if (isFisrt) {
                // SearchOtherEmcee has no branch here, so that list type gets no title row.
                if (Constant.TabsConfigParams.searchVideo.value.equals(listType)) {
                    TitleItem item = new TitleItem();
                    item.setTitle("视频（" + resultListInfo.getTotal() + "个）");
                    item.setItemType(12614);
                    items.add(item);
                } else if (Constant.TabsConfigParams.searchTag.value.equals(listType)) {
                    TitleItem item = new TitleItem();
                    item.setTitle("分类（" + resultListInfo.getTotal() + "个）");
                    item.setItemType(12614);
                    items.add(item);
                } else if (Constant.TabsConfigParams.searchUser.value.equals(listType)) {
                    TitleItem item = new TitleItem();
                    item.setTitle("主播（" + resultListInfo.getTotal() + "个）");
                    item.setItemType(12614);
                    items.add(item);
                } else if (Constant.TabsConfigParams.searchStory.value.equals(listType)) {
                    TitleItem item = new TitleItem();
                    item.setTitle("故事（" + resultListInfo.getTotal() + "个）");
                    item.setItemType(12614);
                    items.add(item);
                } else if (Constant.TabsConfigParams.searchAlbum.value.equals(listType)) {
                    TitleItem item = new TitleItem();
                    item.setTitle("专辑（" + resultListInfo.getTotal() + "张）");
                    item.setItemType(12614);
                    items.add(item);
                }
                for (Object obj : list) {
                    if (obj instanceof SpecialInfo) {
                        SpecialInfo special = (SpecialInfo) obj;
                        // The album's type field is overwritten with its album type before the
                        // album is wrapped.
                        special.setType(special.getAlbumType());
                        AlbumListItem item = new AlbumListItem();
                        item.setSpecial(special);
                        // Album, story and video rows carry the keyword. Tag and anchor rows do
                        // not.
                        item.setKeyword(keyword);
                        item.setViewType(12612);
                        items.add(item);
                    } else if (obj instanceof TagInfo) {
                        TagInfo tag = (TagInfo) obj;
                        TagItem tagItem = new TagItem();
                        tagItem.setTag(tag);
                        tagItem.setItemType(12611);
                        items.add(tagItem);
                    } else if (obj instanceof AnchorInfo) {
                        AnchorInfo anchorInfo = (AnchorInfo) obj;
                        AnchorItem anchorItem = new AnchorItem();
                        anchorItem.setAnchor(anchorInfo);
                        anchorItem.setViewType(12613);
                        items.add(anchorItem);
                    } else if (obj instanceof Story) {
                        Story story = (Story) obj;
                        StoryItem storyItem = new StoryItem(story);
                        storyItem.setSearchContent(keyword);
                        storyItem.setItemType(12609);
                        items.add(storyItem);
                    } else if (obj instanceof VideoInfoReturn.Video) {
                        VideoInfoReturn.Video video = (VideoInfoReturn.Video) obj;
                        HistoryItem historyItem = new HistoryItem();
                        historyItem.setKeyword(keyword);
                        historyItem.setViewType(12617);
                        historyItem.setVideo(video);
                        items.add(historyItem);
                    }
                }
            } else {
                // Later pages use the same mapping without the title row, so the rows can be
                // appended after earlier ones.
                for (Object obj : list) {

                    if (obj instanceof SpecialInfo) {
                        SpecialInfo special = (SpecialInfo) obj;
                        special.setType(special.getAlbumType());
                        AlbumListItem item = new AlbumListItem();
                        item.setSpecial(special);
                        item.setKeyword(keyword);
                        item.setViewType(12612);
                        items.add(item);
                    } else if (obj instanceof TagInfo) {
                        TagInfo tag = (TagInfo) obj;
                        TagItem tagItem = new TagItem();
                        tagItem.setTag(tag);
                        tagItem.setItemType(12611);
                        items.add(tagItem);
                    } else if (obj instanceof AnchorInfo) {
                        AnchorInfo anchorInfo = (AnchorInfo) obj;
                        AnchorItem anchorItem = new AnchorItem();
                        anchorItem.setAnchor(anchorInfo);
                        anchorItem.setViewType(12613);
                        items.add(anchorItem);
                    } else if (obj instanceof Story) {
                        Story story = (Story) obj;
                        StoryItem storyItem = new StoryItem(story);
                        storyItem.setSearchContent(keyword);
                        storyItem.setItemType(12609);
                        items.add(storyItem);
                    } else if (obj instanceof VideoInfoReturn.Video) {
                        VideoInfoReturn.Video video = (VideoInfoReturn.Video) obj;
                        HistoryItem historyItem = new HistoryItem();
                        historyItem.setKeyword(keyword);
                        historyItem.setViewType(12617);
                        historyItem.setVideo(video);
                        items.add(historyItem);
                    }
                }
            }
        }
        return items;
    }

    /**
     * The keyword goes in the "str" extra and the type in "listType"; initView reads back both
     * keys.
     */
    public static void start(Context context, String listType, String keyword) {
        context.startActivity(new Intent(context, SearchResultMoreListActivity.class)
                .putExtra("listType", listType)
                .putExtra("str", keyword));
    }

    /**
     * Non-empty text shows the suggestion list in place of the results and asks the tag search
     * endpoint for matches. Empty text switches back to the results.
     */
    private void loadSuggestions(final String s) {
        if (!TextUtils.isEmpty(s)) {
            autoListView.setVisibility(View.VISIBLE);
            refreshListLayout.setVisibility(View.GONE);
            SearchTagParam param = new SearchTagParam();
            param.setStr(new IntParam(s));
            // The request captures s, so the adapter gets the text that started this request, even
            // if the box has changed since.
            ApiReqModel.common_tags_searchTag(param, new ResponseCallback<SearchTagReturn>() {
                @Override
                public void success(SearchTagReturn searchTagReturn) {
                    suggestions = searchTagReturn.getList();
                    // A null list from the server leaves the adapter untouched, but the
                    // suggestions field still takes the null.
                    if (null != suggestions) {
                        autoAdapter.refreshData(suggestions, s);
                    }
                }
            });
        } else {
            autoListView.setVisibility(View.GONE);
            refreshListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty text labels the button with the cancel string and marks the query empty. Any other
     * text labels it with the search string.
     */
    final void updateCancelButton(String newText) {
        if (TextUtils.isEmpty(newText)) {
            cancelTextView.setText(getResources().getText(R.string.cancel));
            queryEmpty = true;

        } else {
            cancelTextView.setText(getResources().getText(R.string.search));
            queryEmpty = false;
        }
    }

    /**
     * Starts the search for the current listType, keyword and offset. Offset 0 asks for the first
     * page, and onDataLoaded uses the same test. The hint is read from ConfigStore on every call.
     */
    final void loadResults() {
        searchView.setQueryHint(ConfigStore.getInstance().getString("hot_word"));
        if (Constant.TabsConfigParams.searchTag.value.equals(listType)) {
            tabTitle = "相关分类";
            presenter.searchTags(keyword, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchUser.value.equals(listType)) {
            tabTitle = "相关主播";
            presenter.searchAnchors(keyword, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchAlbum.value.equals(listType)) {
            tabTitle = "相关专辑";
            presenter.searchAlbums(keyword, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchVideo.value.equals(listType)) {
            tabTitle = "相关视频";
            presenter.searchVideos(keyword, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchStory.value.equals(listType)) {
            tabTitle = "相关音频";
            presenter.searchStories(keyword, offset, pageSize);
        }
        // This is a separate check after the chain above. Other-version results also turn off
        // change animations, which is skipped while recyclerView is still null.
        if (Constant.TabsConfigParams.SearchOtherEmcee.value.equals(listType)) {
            tabTitle = "其它版本";
            if (null != recyclerView) {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            presenter.searchOtherVersions(keyword, offset, pageSize);
        }
    }

    private java.lang.String emptyMessage() {
        return "没有记录";
    }

    @Override
    public void onDataLoaded(APIReturn result) {
        if (result instanceof ResultListInfo) {
            ResultListInfo resultListInfo = (ResultListInfo) result;
            total = resultListInfo.getTotal();
            // Offset 0 marks a first page: its rows get the title row, and true is passed as
            // showData's last argument. Other offsets pass false.
            if (offset == 0) {
                showData(this.buildItems(this.adapter, resultListInfo, true), total, true);
            } else {
                showData(this.buildItems(this.adapter, resultListInfo, false), total, false);
            }
        }
    }

    @Override
    public void setEmptyPrompt(String emptyPrompt) {
        super.setEmptyPrompt(emptyMessage());
    }

    @Override
    public void showEmptyState(String tag, String message) {
        showError(tag, message);
    }

    @Override
    public void showRetryState(String tag, String message) {
        showError(tag, message);
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        hideCustomerTitBar();
        autoAdapter = new AutoAdapter(this, suggestions);
        autoListView = (ListView) findViewById(R.id.auto_list);
        autoListView.setAdapter(autoAdapter);
        autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = autoAdapter.getItem(position);
                autoListView.setVisibility(View.GONE);
                refreshListLayout.setVisibility(View.VISIBLE);
                keyword = selection;
                offset = 0;
                // Set before setQuery so the change callback it fires does not reopen the
                // suggestion list.
                ignoreNextQuery = true;
                searchView.setQuery(keyword, false);
                loadResults();
            }

        });
        refreshListLayout = (LinearLayout) findViewById(R.id.baseRefreshListLl);
        searchView = (SearchView) findViewById(R.id.searchView);
        cancelTextView = (TextView) findViewById(R.id.storySearchCancelTv);
        cancelTextView.setText(getResources().getText(R.string.cancel));
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                updateCancelButton(newText);
                if (ignoreNextQuery) {
                    ignoreNextQuery = false;
                } else {
                    if (TextUtils.isEmpty(newText)) {
                        autoListView.setVisibility(View.GONE);
                        refreshListLayout.setVisibility(View.VISIBLE);
                    } else {
                        autoListView.setVisibility(View.VISIBLE);
                        refreshListLayout.setVisibility(View.GONE);
                        keyword = newText;
                        loadSuggestions(newText);
                    }
                }
                return false;
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            // With an empty query the button closes the screen. Otherwise it hides suggestions and
            // searches the trimmed text from the first page.
            @Override
            public void onClick(View v) {
                if (queryEmpty) {
                    finish();
                } else {
                    autoListView.setVisibility(View.GONE);
                    refreshListLayout.setVisibility(View.VISIBLE);
                    String title = searchView.getQuery().toString().trim();
                    keyword = title;
                    offset = 0;
                    loadResults();
                    // The label goes back to cancel and queryEmpty to true although the box still
                    // holds text, so a second press closes the screen.
                    updateCancelButton("");
                    Utility.hideSoftInput(SearchResultMoreListActivity.this, v);
                }
            }
        });

        // Resizes the built-in magnifier icon: 4dp margins on both sides, 13dp wide, and a height
        // of -2, which is LayoutParams.WRAP_CONTENT.
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) searchIcon
                .getLayoutParams();
        llp.leftMargin = DensityUtil.dip2px(this, 4);
        llp.rightMargin = DensityUtil.dip2px(this, 4);
        llp.height = -2;
        llp.width = DensityUtil.dip2px(this, 13);
        searchIcon.setLayoutParams(llp);

        // The search plate and the text field are both held at 28dp tall so the text lines up
        // inside the plate.
        LinearLayout frameLayout = (LinearLayout) searchView.findViewById(R.id.search_plate);
        LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        flp.height = DensityUtil.dip2px(this, 28);
        frameLayout.setLayoutParams(flp);
        SearchView.SearchAutoComplete textview = (SearchView.SearchAutoComplete) searchView
                .findViewById(R.id.search_src_text);
        textview.setHintTextColor(getResources().getColor(R.color.hint));
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        //将EditText设置为垂直居中
        textview.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textview.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(this, 28);
        textview.setGravity(Gravity.CENTER_VERTICAL);
        textview.setLayoutParams(layoutParams);
        // Only 2dp of horizontal padding, and no vertical padding, so the 14sp text fits the 28dp
        // height.
        textview.setPadding(DensityUtil.dip2px(this, 2), 0, DensityUtil.dip2px(this, 2), 0);
        // The keyboard's search key, or an action of none or unspecified, runs the same first-page
        // search as the text button. Trimmed text that is empty does nothing.
        textview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_NONE ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String title = searchView.getQuery().toString().trim();
                    if (ListUtil.isNotEmpty(title)) {
                        autoListView.setVisibility(View.GONE);
                        refreshListLayout.setVisibility(View.VISIBLE);
                        keyword = title;
                        offset = 0;
                        loadResults();
                        updateCancelButton("");
                        Utility.hideSoftInput(SearchResultMoreListActivity.this, searchView);
                    }
                }
                // Returning false lets the field's default action handling run as well.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result_more;
    }

    @Override
    protected void initView() {
        presenter = new AlbumListPresenter(this);
        if (null != getIntent()) {
            listType = getIntent().getStringExtra("listType");
            keyword = getIntent().getStringExtra("str");
            loadResults();
            // The query is set after the request starts. Its change callback is consumed by
            // ignoreNextQuery but still sets the label to search, so updateCancelButton("") runs
            // next to put the label back to cancel.
            searchView.setQuery(keyword, false);
            updateCancelButton("");
            Utility.hideSoftInput(this, searchView);
        }
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Child clicks are handled only on the follow button of anchor rows (view type 12613).
        // Both follow paths change the row's isFollow value only after the server reports success.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (adapter.getItemViewType(position)) {
                    case 12613:
                        if (view.getId() == R.id.vhAttentionTv) {
                            final AnchorItem anchorItem = (AnchorItem) adapter.getData().get(position);
                            // isFollow 1 means already followed, so unfollowing first asks for
                            // confirmation in a popup. Any other value follows at once with no
                            // prompt.
                            if (anchorItem.getAnchor().getIsFollow() == 1) {
                                MenuPopupWindow popupWindow = new MenuPopupWindow(SearchResultMoreListActivity.this);
                                // Only the first item and the last (cancel) item are visible; the
                                // popup reports the first as tag 0, the only tag that does
                                // anything.
                                popupWindow.setItems("取消关注", "", "取消");
                                popupWindow.getSecondItemView().setVisibility(View.GONE);
                                popupWindow.setOnMenuItemClickListener(new OnPopupItemClickListener() {
                                    @Override
                                    public void onItemClick(int tag) {
                                        switch (tag) {
                                            case 0:
                                                RemoveAttAnchorParam param = new RemoveAttAnchorParam();
                                                param.setAid(new StringParam(anchorItem.getAnchor().getUserId() + ""));
                                                param.setAid(new StringParam("" + anchorItem.getAnchor().getUserId()));
                                                // On success the row at the position captured at
                                                // click time is set to unfollowed, and only that row
                                                // is redrawn.
                                                ApiReqModel.anchor_follow_delFollow(param, new ResponseCallback<Void>() {
                                                    @Override
                                                    public void success(Void aVoid) {
                                                        ((AnchorItem) adapter.getData().get(position)).getAnchor().setIsFollow(0);
                                                        adapter.notifyItemChanged(position);
                                                    }
                                                });
                                                break;
                                        }
                                    }
                                });
                                popupWindow.showPopupWindow();
                            } else {
                                AddAttentionParam param = new AddAttentionParam();
                                param.setAid(new StringParam(anchorItem.getAnchor().getUserId() + ""));
                                ApiReqModel.anchor_follow_addFollow(param, new ResponseCallback<Void>() {
                                    @Override
                                    public void success(Void aVoid) {
                                        ((AnchorItem) adapter.getData().get(position)).getAnchor().setIsFollow(1);
                                        adapter.notifyItemChanged(position);
                                    }
                                });
                            }
                        }
                        break;
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (adapter.getItemViewType(position)) {
                    case 12612:
                        AlbumListItem listItem = (AlbumListItem) adapter.getData().get(position);
                        SpecialInfo mSpecial = listItem.getSpecial();
                        SpecialExtActivity.start(SearchResultMoreListActivity.this, mSpecial.getAlbumId());
                        break;
                    case 12611:
                        TagItem tagItem = (TagItem) adapter.getData().get(position);
                        TagInfo tagInfo = tagItem.getTag();
                        TagActivity.startWithTitle(SearchResultMoreListActivity.this, tagInfo.getTagName(), tagInfo.getTagId());
                        break;
                    case 12609:
                        StoryItem storyItem = (StoryItem) adapter.getData().get(position);
                        Story story = storyItem.getStory();
                                                // Null story fields are passed on as empty strings.
                                                RankingActivity.LAUNCHER.start(SearchResultMoreListActivity.this, story.getStoryId(),
                                StringUtil.nullToEmpty(story.getTitle()), StringUtil.nullToEmpty(story.getDescription()), StringUtil.nullToEmpty(story.getCover()));
                        break;
                    case 12613:
                        AnchorItem anchorItem = (AnchorItem) adapter.getData().get(position);
                        AnchorInfo anchorInfo = anchorItem.getAnchor();
                        AnchorDetailActivity.Companion.start(SearchResultMoreListActivity.this, anchorInfo.getUserId());
                        break;
                    case 12617:
                        HistoryItem historyItem = (HistoryItem) adapter.getData().get(position);
                        // The video id is passed as a string.
                        VideoDetailActivity.start(SearchResultMoreListActivity.this, historyItem.getVideo().getVideoId() + "");
                        break;
                }
            }
        });
    }

    /**
     * Refresh and load-more both go through loadResults. onDataLoaded tells a first page from a
     * later one only by offset.
     */
    @Override
    protected void requestData() {
        loadResults();
    }

    @Override
    protected void loadMoreData() {
        loadResults();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is created once, over the items field, and later calls return the same
        // instance.
        if (null == adapter) {
            adapter = new SearchResultAdapter(items);
        }
        return adapter;
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        return new DividerBuilder(this)
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.dip_0_5)
                .visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) getAdapter())
                .marginProvider((HorizontalDividerItemDecoration.MarginProvider) getAdapter()).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A follow change posted on the bus reloads the list through the base class refresh, so follow
     * states come from the server.
     */
    public void onEvent(FollowChangedEvent followChangedEvent) {
        refresh();
    }

    /**
     * A successful purchase also triggers a reload.
     */
    public void onEvent(BuySuccessEvent e) {
        refresh();
    }

    @Override
    public void onResume() {
        // The lifecycle helper is told about the resume before the base class handles it.
        ActivityLifecycleHelper.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // register with the event bus only once
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}

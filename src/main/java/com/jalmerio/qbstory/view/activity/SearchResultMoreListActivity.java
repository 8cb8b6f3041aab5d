/*
 * Shows the full, paged search results for one category and lets the user start a new search from
 * the same screen. The category string from the launch intent decides which presenter request is
 * sent and how returned items are wrapped into typed list rows. onDataLoaded converts each page
 * and passes it to the refresh-list base class, adding a counted header row only on the first
 * page. Typing in the search box fetches keyword suggestions and swaps the list area for the
 * suggestion list. Choosing a suggestion, pressing the keyboard action or tapping the right-hand
 * button starts a fresh search from offset 0. Row taps open album, audio, video or login screens,
 * depending on the row type and the item's album type.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.share.DataStore;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.LifecycleUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.Utility;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.ItemSpecialData;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.SearchTagReturn;
import com.jalmerio.qbstory.model.data.SpecialInfo;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.model.data.StoryResultTagData;
import com.jalmerio.qbstory.model.data.StoryResultTitleData;
import com.jalmerio.qbstory.model.data.TagInfo;
import com.jalmerio.qbstory.model.data.VideoData;
import com.jalmerio.qbstory.model.data.VideoInfo;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.presenter.StoryListPresenter2;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.adapter.HighlightListAdapter;
import com.jalmerio.qbstory.view.adapter.ResultAdapter;
import com.jalmerio.qbstory.view.fragment.StoryListView;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full result list for one search category, chosen by listType, with a search box on top that
 * offers suggestions while typing. suggestionList and resultLayout are toggled together so
 * exactly one of them is visible at a time.
 */
public class SearchResultMoreListActivity extends BaseRefreshListActivity implements StoryListView<APIReturn> {

    /**
     * Visible while the box holds text being edited. Every handler that makes it VISIBLE also
     * hides resultLayout, and each handler that hides it shows resultLayout.
     */
    private ListView suggestionList;
    /**
     * Built around the initial empty suggestions list. Later responses reach it through setData,
     * together with the keyword that request was made for.
     */
    private HighlightListAdapter suggestionAdapter;
    LinearLayout resultLayout;
    SearchView searchView;
    TextView cancelButton;
    /**
     * Category string from the launch intent. It is compared with the Constant.TabsConfigParams
     * search values to pick the request, the header text and the story row type. A value that
     * matches none of them makes searchByType send no request.
     */
    private String listType;
    /**
     * Current search term. It starts as the intent's "str" extra and is overwritten on every
     * non-empty text change as well as on each submitted search. A refresh or load-more while the
     * user is typing therefore uses the typed text.
     */
    private String keyword;
    private StoryListPresenter2 presenter;
    /**
     * Backing list handed to ResultAdapter when getAdapter first creates it.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> resultItems = new ArrayList<>();
    private String searchTitle;
    /**
     * Replaced by each suggestion response's list rather than filled in place.
     */
    private ArrayList<String> suggestions = new ArrayList<>();
    /**
     * Created on the first suggestion request and reused for every later one.
     */
    private RestApi restApi;
    /**
     * Starts true so the change event raised by setQuery in initEvent is not treated as typing.
     * The suggestion click sets it again before its own setQuery.
     */
    private boolean skipNextQueryChange = true;
    /**
     * True makes the right-hand button close the screen; false makes it run a search. It is only
     * changed inside updateCancelButton, together with the button text.
     */
    private boolean cancelMode = true;

    /**
     * Sends one page request for the current keyword, offset and pageSize to the presenter method
     * that matches listType; results return through onDataLoaded. The hint is refreshed from the
     * stored hot-word value on each call. Callers that start a new keyword set offset to 0 first,
     * while refresh and loadMore reuse whatever offset the base class holds at call time.
     */
    private void searchByType() {
        searchView.setQueryHint(DataStore.getInstance().getString(MainActivity.Companion.getHotWordKey()));
        if (Constant.TabsConfigParams.searchTag.value.equals(listType)) {
            searchTitle = "相关分类";
            presenter.searchTags(keyword, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchAlbum.value.equals(listType)) {
            searchTitle = "相关专辑";
            presenter.searchAlbums(keyword, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchVideo.value.equals(listType)) {
            searchTitle = "相关视频";
            presenter.searchVideos(keyword, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchStory.value.equals(listType)) {
            searchTitle = "相关音频";
            presenter.searchStories(keyword, offset, pageSize);
        } else if (Constant.TabsConfigParams.searchLyric.value.equals(listType)) {
            searchTitle = "相关文本";
            presenter.searchLyrics(keyword, offset, pageSize);
        }
    }

    /**
     * The next page goes through the same category dispatch, using the offset value the base class
     * holds when this runs.
     */
    @Override
    protected void loadMore() {
        searchByType();
    }

    /**
     * Creates ResultAdapter once. createItemDecoration also calls this and casts the result to the
     * divider visibility and margin provider types, so ResultAdapter has to implement both or
     * those casts throw.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ResultAdapter(resultItems);
        }
        return adapter;
    }

    /**
     * Half-dp dividers whose visibility and insets are decided per row by the adapter through the
     * two provider casts.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.dp_0_5)
                .visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) getAdapter())
                .marginProvider((HorizontalDividerItemDecoration.MarginProvider) getAdapter())
                .build();
    }

    /**
     * Fixed text used in place of any prompt passed to setEmptyPrompt.
     */
    private String getEmptyText() {
        return "没有记录";
    }

    /**
     * Converts one page of the response into typed list rows. An empty page yields an empty list,
     * so no header appears then. On the first page, a title row carrying the server total goes
     * first. For example, a first video page of 10 items with total 37 yields 11 rows, the first
     * titled with 37, while a later page of 10 items yields 10 rows.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> buildResultItems(BaseQuickAdapter adapter, ResultListInfo resultListInfo, boolean isFirstPage) {
        List data = resultListInfo.getList();
        List<com.chad.library.adapter.base.entity.MultiItemEntity> results = new ArrayList<>();
        if (StringUtil.isNotEmpty(data)) {
            if (isFirstPage) {
                if (Constant.TabsConfigParams.searchVideo.value.equals(listType)) {
                    StoryResultTitleData videoHead = new StoryResultTitleData();
                    videoHead.setTitle("视频（" + resultListInfo.getTotal() + "个）");
                    videoHead.setItemType(12614);//标题
                    results.add(videoHead);
                } else if (Constant.TabsConfigParams.searchTag.value.equals(listType)) {
                    StoryResultTitleData tagHead = new StoryResultTitleData();
                    tagHead.setTitle("分类（" + resultListInfo.getTotal() + "个）");
                    tagHead.setItemType(12614);//标题
                    results.add(tagHead);
                } else if (Constant.TabsConfigParams.searchStory.value.equals(listType)) {
                    StoryResultTitleData storyHead = new StoryResultTitleData();
                    storyHead.setTitle("故事（" + resultListInfo.getTotal() + "个）");
                    storyHead.setItemType(12614);//标题
                    results.add(storyHead);
                } else if (Constant.TabsConfigParams.searchAlbum.value.equals(listType)) {
                    StoryResultTitleData albumHead = new StoryResultTitleData();
                    albumHead.setTitle("专辑（" + resultListInfo.getTotal() + "张）");
                    albumHead.setItemType(12614);//标题
                    results.add(albumHead);
                } else if (Constant.TabsConfigParams.searchLyric.value.equals(listType)) {
                    StoryResultTitleData albumHead = new StoryResultTitleData();
                    albumHead.setTitle("文本（" + resultListInfo.getTotal() + "首）");
                    albumHead.setItemType(12614);//标题
                    results.add(albumHead);
                }
                // Each item is wrapped according to its runtime class, not listType. Items of any
                // other class are dropped, and keyword is copied onto album, story and video rows.
                for (Object item : data) {
                    if (item instanceof SpecialInfo) {
                        SpecialInfo specialInfo = (SpecialInfo) item;
                        // Mutates the response object itself: its type field is overwritten with
                        // its album type before it is wrapped.
                        specialInfo.setType(specialInfo.getAlbumType());
                        ItemSpecialData itemSpecialData = new ItemSpecialData();
                        itemSpecialData.setSpecialInfo(specialInfo);
                        itemSpecialData.setSearchContent(keyword);
                        itemSpecialData.setItemType(12612);
                        results.add(itemSpecialData);
                    } else if (item instanceof TagInfo) {
                        TagInfo tagInfo = (TagInfo) item;
                        StoryResultTagData tagData = new StoryResultTagData();
                        tagData.setTag(tagInfo);
                        tagData.setItemType(12611);
                        results.add(tagData);
                    } else if (item instanceof Story) {
                        Story storyInfo = (Story) item;
                        ItemStoryData itemStoryData = new ItemStoryData(storyInfo);
                        itemStoryData.setSearchContent(keyword);
                        // Stories returned by a text search get a different row type from all
                        // other stories, and the click switch below dispatches on that type.
                        if (Constant.TabsConfigParams.searchLyric.value.equals(listType)) {
                            itemStoryData.setItemType(12624);
                        } else {
                            itemStoryData.setItemType(12609);
                        }
                        results.add(itemStoryData);
                    } else if (item instanceof VideoInfo) {
                        VideoInfo videoInfo = (VideoInfo) item;
                        VideoData videoData = new VideoData();
                        videoData.setSearchContent(keyword);
                        videoData.setItemType(12617);//视频
                        videoData.setVideoInfo(videoInfo);
                        results.add(videoData);
                    }
                }
            } else {
                // Later pages convert items exactly as the first-page loop does but add no header,
                // because the first page already carries it.
                for (Object item : data) {
                    if (item instanceof SpecialInfo) {
                        SpecialInfo specialInfo = (SpecialInfo) item;
                        specialInfo.setType(specialInfo.getAlbumType());
                        ItemSpecialData itemSpecialData = new ItemSpecialData();
                        itemSpecialData.setSpecialInfo(specialInfo);
                        itemSpecialData.setSearchContent(keyword);
                        itemSpecialData.setItemType(12612);
                        results.add(itemSpecialData);
                    } else if (item instanceof TagInfo) {
                        TagInfo tagInfo = (TagInfo) item;
                        StoryResultTagData tagData = new StoryResultTagData();
                        tagData.setTag(tagInfo);
                        tagData.setItemType(12611);
                        results.add(tagData);
                    } else if (item instanceof Story) {
                        Story storyInfo = (Story) item;
                        ItemStoryData itemStoryData = new ItemStoryData(storyInfo);
                        itemStoryData.setSearchContent(keyword);
                        if (Constant.TabsConfigParams.searchLyric.value.equals(listType)) {
                            itemStoryData.setItemType(12624);
                        } else {
                            itemStoryData.setItemType(12609);
                        }
                        results.add(itemStoryData);
                    } else if (item instanceof VideoInfo) {
                        VideoInfo videoInfo = (VideoInfo) item;
                        VideoData videoData = new VideoData();
                        videoData.setSearchContent(keyword);
                        videoData.setItemType(12617);//视频
                        videoData.setVideoInfo(videoInfo);
                        results.add(videoData);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Only ResultListInfo responses are used; anything else is ignored. totalCount is saved from
     * the response before setListData, so the base class gets the server total with the page.
     * offset == 0 marks the first page, which is the one that receives the header row.
     */
    @Override
    public void onDataLoaded(APIReturn data) {
        if (data instanceof ResultListInfo) {
            ResultListInfo info = (ResultListInfo) data;
            totalCount = info.getTotal();
            setListData(buildResultItems(offset == 0 ? adapter : adapter, info, offset == 0), totalCount);
        }
    }

    /**
     * Whatever prompt the caller supplies, the base class receives getEmptyText's fixed text
     * instead.
     */
    @Override
    public void setEmptyPrompt(String prompt) {
        super.setEmptyPrompt(getEmptyText());
    }

    /**
     * The extras are read back under the same "listType" and "str" keys in initEvent, so renaming
     * one side requires renaming the other.
     */
    public static void start(Context context, String listType, String keyword) {
        Intent it = new Intent(context, SearchResultMoreListActivity.class);
        it.putExtra("listType", listType);
        it.putExtra("str", keyword);
        context.startActivity(it);
    }

    /**
     * First toggles the two panes by whether the input is empty. Empty input shows the results and
     * sends nothing. Otherwise it requests the keyword list. On success, a non-empty list goes to
     * the adapter with the keyword it was fetched for. An empty list only replaces the field, so
     * the adapter keeps showing the previous suggestions.
     */
    private void requestSuggestions(final String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            suggestionList.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        } else {
            suggestionList.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            return;
        }

        if (restApi == null) {
            restApi = new Rest<RestCall, RestApi>().create(this, RestCall.class, RestApi.class);
        }
        restApi.seachKeywordList(keyword, new ApiCallback<SearchTagReturn>() {

            @Override
            public void success(SearchTagReturn data) {
                handleSuggestions(data);
            }

            public void handleSuggestions(SearchTagReturn data) {
                suggestions = data.getList();
                if (StringUtil.isNotEmpty(suggestions)) {
                    suggestionAdapter.setData(suggestions, keyword);
                }
            }
        });
    }

    /**
     * Wires views and listeners. searchView, cancelButton and resultLayout are assigned here, and
     * initEvent uses searchView, so this setup has to be done before initEvent runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        hideActionBar();
        showPlayerExpandMenu();
        suggestionAdapter = new HighlightListAdapter(this, suggestions);
        suggestionList = (ListView) findViewById(R.id.auto_list);
        suggestionList.setAdapter(suggestionAdapter);
        // Picking a suggestion searches for it immediately from offset 0 and writes it into the
        // box.
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = suggestionAdapter.getTitle(position);
                suggestionList.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                keyword = str;
                offset = 0;
                // Set before setQuery so the change event it raises does not reopen suggestions.
                // That event still calls updateCancelButton with the chosen text, which leaves the
                // button in search mode.
                skipNextQueryChange = true;
                searchView.setQuery(keyword, false);
                searchByType();
            }
        });

        resultLayout = (LinearLayout) findViewById(R.id.baseRefreshListLl);
        searchView = (SearchView) findViewById(R.id.searchView);
        cancelButton = (TextView) findViewById(R.id.storySearchCancelTv);
        cancelButton.setText(getResources().getText(R.string.cancel));
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false keeps SearchView's default submit handling. Searches here start
                // from the editor action listener, a suggestion click or the button instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs before the skip check, so even an ignored programmatic change updates the
                // button. initEvent resets it afterwards with an empty string for that reason.
                updateCancelButton(newText);
                // the first change after setting the query programmatically is ignored
                if (skipNextQueryChange) {
                    skipNextQueryChange = false;
                    return false;
                }
                // Clearing the box returns to the current results without sending a new request.
                if (TextUtils.isEmpty(newText)) {
                    suggestionList.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                } else {
                    suggestionList.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    keyword = newText;
                    requestSuggestions(newText);
                }
                return false;
            }

        });

        // In search mode, the button repeats the keyboard-action steps with one difference. A
        // query made only of spaces is searched here as an empty keyword, while the keyboard
        // action ignores it.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelMode) {
                    finish();
                } else {
                    suggestionList.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    String search_keywords = searchView.getQuery().toString().trim();
                    keyword = search_keywords;
                    offset = 0;
                    searchByType();
                    // Back to cancel mode, so a second tap closes the screen.
                    updateCancelButton("");
                    Utility.hideSoftKeyboard(SearchResultMoreListActivity.this, v);
                }
            }
        });
        // Resizes SearchView's internal icon, plate and text field, found by their view ids, using
        // dp values converted through DensityUtil. Each cast assumes the view's layout params are
        // LinearLayout params and throws otherwise.
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchIcon.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dp2px(this, 4.0F);
        layoutParams.rightMargin = DensityUtil.dp2px(this, 4.0F);
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DensityUtil.dp2px(this, 13.0F);
        searchIcon.setLayoutParams(layoutParams);
        LinearLayout search_plate = (LinearLayout) searchView.findViewById(R.id.search_plate);
        LinearLayout.LayoutParams plateLayoutParams = (LinearLayout.LayoutParams) search_plate.getLayoutParams();
        plateLayoutParams.height = DensityUtil.dp2px(this, 25.0F);
        search_plate.setLayoutParams(plateLayoutParams);
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        textView.setHintTextColor(getResources().getColor(R.color.hint));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(this, 26.0F);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(DensityUtil.dp2px(this, 2.0F), 0, DensityUtil.dp2px(this, 2.0F), 0);
        // Accepts the search action plus the none and unspecified ids, so keyboards without a
        // dedicated search key also start a search. A blank trimmed query does nothing. Every path
        // returns false, which leaves default editor handling in place.
        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String search_keywords = searchView.getQuery().toString().trim();
                    if (StringUtil.isNotEmpty(search_keywords)) {
                        suggestionList.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        keyword = search_keywords;
                        offset = 0;
                        searchByType();
                        updateCancelButton("");
                        Utility.hideSoftKeyboard(SearchResultMoreListActivity.this, searchView);
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Empty text puts the button in cancel mode; any other text puts it in search mode. The label
     * and cancelMode always change together here.
     */
    private void updateCancelButton(String newText) {
        if (TextUtils.isEmpty(newText)) {
            cancelButton.setText(getResources().getText(R.string.cancel));
            cancelMode = true;
        } else {
            cancelButton.setText(getResources().getText(R.string.search));
            cancelMode = false;
        }
    }

    /**
     * Both load callbacks forward the code and message to showError.
     */
    @Override
    public void onLoadStarted(String code, String msg) {
        showError(code, msg);
    }

    @Override
    public void onLoadMoreStarted(String code, String msg) {
        showError(code, msg);
    }

    /**
     * Removes the EventBus subscription added in onStart.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        LifecycleUtil.onResume(this);
        super.onResume();
    }

    /**
     * Registration is guarded because onStart can run again each time the screen comes back, while
     * unregistering happens only in onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_result_more;
    }

    /**
     * Pull-to-refresh reissues the request with whatever offset the base class has set.
     */
    @Override
    protected void refresh() {
        searchByType();
    }

    /**
     * Creates the presenter before the first searchByType, which depends on it. The first search
     * is sent before setQuery writes the keyword into the box. The change event from that setQuery
     * is absorbed by the initial skip flag, but it still switched the button to search mode, so
     * updateCancelButton("") restores cancel mode.
     */
    @Override
    protected void initEvent() {
        presenter = new StoryListPresenter2(this);
        if (getIntent() != null) {
            listType = getIntent().getStringExtra("listType");
            keyword = getIntent().getStringExtra("str");
            showLoading3();
            searchByType();
            searchView.setQuery(keyword, false);
            updateCancelButton("");
            Utility.hideSoftKeyboard(this, searchView);
        }
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Row taps dispatch on the adapter's view type and cast the row to the class that
        // buildResultItems paired with that type.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int itemType = adapter.getItemViewType(position);
                switch (itemType) {
                    case 12611:
                        // tag items have no click action
                        ((StoryResultTagData) adapter.getData().get(position)).getTag();
                        break;
                    case 12612:
                        ItemSpecialData data_specail = (ItemSpecialData) adapter.getData().get(position);
                        SpecialInfo specialInfo = data_specail.getSpecialInfo();
                        AlbumDetailActivity.Companion.start(SearchResultMoreListActivity.this, specialInfo.getAlbumId());

                        break;
                    case 12609:
                        ItemStoryData data_story = (ItemStoryData) adapter.getData().get(position);

                        // Album type 0 opens the audio player for this story; any other value
                        // opens its album instead.
                        if (data_story.getStory().getAlbumType() == 0) {
                            AudioPlayerActivity.Companion.start(SearchResultMoreListActivity.this, data_story.getStory().getStoryId(), data_story.getStory().getVersionId(), data_story.getStory().getTitle());
                        } else {
                            AlbumDetailActivity.Companion.start(SearchResultMoreListActivity.this, data_story.getStory().getAlbumId());
                        }
                        break;
                    case 12617:
                        VideoData data_video = (VideoData) adapter.getData().get(position);
                        // Videos with album type 0 open for everyone. Others open only for a
                        // logged-in user and send anyone else to the login screen. The numeric id
                        // is turned into a string by concatenating it with "".
                        if (AppUtil.isLogin() || data_video.getVideoInfo().getAlbumType() == 0) {
                            VideoDetailActivity.launch(SearchResultMoreListActivity.this, data_video.getVideoInfo().getVideoId() + "");
                        } else {
                            LoginActivity.Companion.start(SearchResultMoreListActivity.this);
                        }
                        break;
                }
            }

            // Child-view clicks have no action for any row type.
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        break;
                }
            }
        });
    }

}

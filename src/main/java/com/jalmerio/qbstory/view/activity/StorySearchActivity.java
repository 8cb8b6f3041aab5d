/*
 * Runs a search screen that swaps a history panel and a results panel inside one frame, driven by
 * a SearchView and a single text button. Each text change toggles that button between cancel and
 * search and feeds the typed text to the history fragment. Submitting, or tapping the button in
 * search mode, sets searchContent and shows the result fragment. showFragment hands searchContent
 * to the chosen fragment through its arguments bundle and hides the previous one. Search history
 * is stored as JSON in DataStore, newest first and capped at ten. initViews must run after
 * setContentView, and loadFragments before any showFragment call, because tabs and fragments are
 * indexed by position.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.google.gson.reflect.TypeToken;
import com.obdeno.common.share.DataStore;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.Utility;
import com.obdeno.common.util.keyboard.KeyboardHelper;
import com.obdeno.common.widget.tab.TabItem;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.base.view.activity.BaseFragment;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.data.StoryHistoryData;
import com.jalmerio.qbstory.view.fragment.SearchHistoryFragment;
import com.jalmerio.qbstory.view.fragment.SearchResultFragment;
import com.jalmerio.story.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StorySearchActivity extends BaseActivity implements
        SearchView.OnQueryTextListener,
        SearchHistoryFragment.SearchHistoryListener {
    private final String TAG = "StorySearchActivity";
    /**
     * The query handed to fragments under the "search_content_tag" argument; it starts from the
     * launching intent's extra of the same key.
     */
    private String searchContent;
    /**
     * Position 0 is the history tab and position 1 the results tab; showFragment callers pass
     * these indexes directly.
     */
    private ArrayList<TabItem> tabs;
    /**
     * Built by loadFragments in the same order as tabs, so fragments.get(i) belongs to
     * tabs.get(i).
     */
    private ArrayList<BaseFragment> fragments = new ArrayList();
    /**
     * The fragment showFragment displayed last; it is hidden in the next transaction before the
     * new one is shown.
     */
    private BaseFragment shownFragment;

    BaseFragment currentFragment;
    TextView cancelTv;
    SearchView searchView;

    /**
     * Records an analytics event before launching; the q extra uses the key that initViews reads
     * back into searchContent.
     */
    public static void start(Context context, String q) {
        MobclickAgent.onEvent(App.getInstance(), UMPoint.Search_Click.value());
        Intent intent = new Intent(context, StorySearchActivity.class);
        intent.putExtra("search_content_tag", q);
        context.startActivity(intent);

    }

    public void initViews() {
        hideActionBar();
        searchContent = getIntent().getStringExtra("search_content_tag");
        cancelTv = (TextView) findViewById(R.id.storySearchCancelTv);
        searchView = (SearchView) findViewById(R.id.searchView);

        // This order fixes the indexes: history must stay first and results second, to match
        // showFragment(0) and showFragment(1).
        tabs = new ArrayList();
        tabs.add(new TabItem(R.drawable.selector_tab_home, R.string.search, SearchHistoryFragment.class));
        tabs.add(new TabItem(R.drawable.selector_tab_home, R.string.search, SearchResultFragment.class));

        // Must run before showFragment(0, true) further down, which reads fragments by position.
        loadFragments(tabs);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        LinearLayout search_bar = (LinearLayout) searchView.findViewById(R.id.search_edit_frame);
        int padding = 0;
        search_bar.setPadding(padding, padding, padding, padding);
        ImageView searchBtnIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        LinearLayout.LayoutParams searchBtnIconLp = (LinearLayout.LayoutParams) searchBtnIcon.getLayoutParams();
        searchBtnIconLp.leftMargin = DensityUtil.dip2px(this, 4.0F);
        searchBtnIconLp.rightMargin = DensityUtil.dip2px(this, 4.0F);
        searchBtnIconLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        searchBtnIconLp.width = DensityUtil.dip2px(this, 13.0F);
        searchBtnIcon.setLayoutParams(searchBtnIconLp);
        // modify search view plate height
        LinearLayout searchPlate = (LinearLayout) searchView.findViewById(R.id.search_plate);
        LinearLayout.LayoutParams searchViewPlateLp = (LinearLayout.LayoutParams) searchPlate.getLayoutParams();
        searchViewPlateLp.height = DensityUtil.dip2px(this, 25.0F);
        searchPlate.setLayoutParams(searchViewPlateLp);

        final SearchView.SearchAutoComplete searchEdit = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchEdit.setHintTextColor(getResources().getColor(R.color.hint));
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        searchEdit.setGravity(Gravity.CENTER_VERTICAL);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The unspecified and none actions are accepted as well as search, so keyboards
                // that report no specific action still run a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_NONE) {
                    String input = searchView.getQuery().toString().trim();
                    // An empty box searches the hint instead. The hint was built with
                    // Html.fromHtml, so toString() yields the plain hot-word text without the font
                    // markup. This path shows results but does not call saveSearchHistory.
                    if (TextUtils.isEmpty(input)) {
                        searchContent = searchView.getQueryHint().toString().trim();
                    } else {
                        searchContent = input;
                    }
                    showFragment(1,false);
                    Utility.hideKeyboard(StorySearchActivity.this, searchView);
                    setCancelMode(true);
                }
                // Returns true for every action, so the default editor handling never runs for
                // this field.
                return true;
            }
        });
        Handler handler = new Handler();
        // The keyboard is shown 500 ms later rather than at once, giving the view time to be laid
        // out and focusable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper.showKeyboard(searchEdit, StorySearchActivity.this);
            }
        }, 500L);
        LinearLayout.LayoutParams searchTextViewLp = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
        searchTextViewLp.height = DensityUtil.dip2px(this, 28.0F);
        searchEdit.setGravity(Gravity.CENTER_VERTICAL);
        searchEdit.setLayoutParams(searchTextViewLp);
        searchEdit.setPadding(DensityUtil.dip2px(this, 4.0F), padding, DensityUtil.dip2px(this, 4.0F), padding);

        searchView.setIconified(true);
        // Closing the SearchView ends the whole activity rather than only collapsing the field.
        SearchView.OnCloseListener onCloseListener = new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                finish();
                return false;
            }
        };
        searchView.setOnCloseListener(onCloseListener);

        String hintStr = "";
        // A stored hot word becomes the hint and leaves hintStr non-empty.
        // updateCancelMode(hintStr) then puts the button in search mode, so one tap searches the
        // hot word; with no hot word, hintStr stays "" and the button starts in cancel mode.
        String result = DataStore.getInstance().getString(MainActivity.Companion.getHotWordKey());
        if (StringUtil.isNotEmpty(result)) {
            hintStr = result;
            searchView.setQueryHint(Html.fromHtml("<font color = #c6c6c6>" + hintStr + "</font>"));
        } else {
            searchView.setQueryHint(Html.fromHtml("<font color = #c6c6c6>" + getString(R.string.search_hint) + "</font>"));
        }
        updateCancelMode(hintStr);
        // searchHint = true writes "" into the history fragment's arguments instead of
        // searchContent, so history opens unfiltered even when the intent carried a query.
        showFragment(0, true);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In cancel mode the button closes the screen. Otherwise it runs the same search
                // as the keyboard action and also saves the query to history.
                if (cancelMode) {
                    finish();
                } else {
                    String input = searchView.getQuery().toString().trim();
                    if (TextUtils.isEmpty(input)) {
                        searchContent = searchView.getQueryHint().toString().trim();
                    } else {
                        searchContent = input;
                    }
                    showFragment(1,false);
                    saveSearchHistory();
                    Utility.hideKeyboard(StorySearchActivity.this, v);
                    setCancelMode(true);
                }
            }
        });
    }

    /**
     * Creates each fragment reflectively through its public no-argument constructor. If any of the
     * four caught exceptions occurs, the loop stops and fragments holds fewer entries than tabs.
     */
    private void loadFragments(ArrayList<TabItem> tabs) {
        try {
            for (int i = 0; i < tabs.size(); i++) {
                Constructor constructor = tabs.get(i).getFragmentClass().getConstructor();
                fragments.add((BaseFragment) constructor.newInstance());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * true: the button reads cancel and closes the screen; false: it reads search and runs a
     * search.
     */
    private boolean cancelMode = true;

    /**
     * Sets the mode from an explicit flag; updateCancelMode below derives it from whether a text
     * is empty instead.
     */
    private void setCancelMode(boolean cancelMode) {
        if (cancelMode) {
            cancelTv.setText(getResources().getText(R.string.cancel));
            this.cancelMode = true;
        } else {
            cancelTv.setText(getResources().getText(R.string.search));
            this.cancelMode = false;
        }
    }

    private void updateCancelMode(String input) {
        if (TextUtils.isEmpty(input)) {
            cancelTv.setText(getResources().getText(R.string.cancel));
            cancelMode = true;
        } else {
            cancelTv.setText(getResources().getText(R.string.search));
            cancelMode = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up views by id.
        setContentView(R.layout.activity_story_search);
        showPlayerExpandMenu();
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // searchView stays null if onPause comes before initViews has assigned it.
        if (searchView != null) {
            Utility.hideKeyboard(this, searchView);
            searchView.clearFocus();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        LogUtil.i("onQueryTextSubmit ---query=" + query);
        // Unlike the button path, this neither falls back to the hint nor saves history. Returning
        // false lets the SearchView also run its default submit action.
        searchContent = query;
        showFragment(1,false);
        Utility.hideKeyboard(this, searchView);
        setCancelMode(true);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        LogUtil.d("newText=" + newText);
        // Any text switches the button to search mode and empty text switches it back to cancel;
        // clearing the box also returns to the history panel.
        updateCancelMode(newText);
        if (TextUtils.isEmpty(newText)) {
            showFragment(0,false);
        }

        // Depends on the arguments bundle that showFragment(0, true) attached to the history
        // fragment during initViews. The typed text is written into it so the history list reloads
        // filtered by each keystroke.
        BaseFragment fragment = fragments.get(0);
        fragment.getArguments().putString("search_content_tag", newText);
        SearchHistoryFragment historyFragment = (SearchHistoryFragment) fragments.get(0);
        historyFragment.loadData(fragment.getArguments());
        return false;
    }

    public void showFragment(int position,boolean searchHint) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        TabItem tabItem = tabs.get(position);
        // A fragment the FragmentManager already holds under the tab's tag is preferred over the
        // list entry, so an instance restored with the activity is reused.
        currentFragment = (BaseFragment) fm.findFragmentByTag(tabItem.getTag());
        if (currentFragment == null) {
            currentFragment = fragments.get(position);
        }
        if (currentFragment.getArguments()==null){
            Bundle bundle = new Bundle();
            // With searchHint set, "" is passed instead of searchContent; the same key is written
            // whether or not a bundle already exists.
            bundle.putString("search_content_tag", searchHint?"":searchContent);
            currentFragment.setArguments(bundle);
        }else {
            currentFragment.getArguments().putString("search_content_tag", searchHint?"":searchContent);
        }

        // Adding only happens once. Otherwise the fragment's own startup will not run again, so
        // loadData or refresh is called directly with the updated arguments.
        if (!currentFragment.isAdded()) {
            try {
                transaction.add(R.id.mSearchFrame, currentFragment, tabItem.getTag());
            } catch (IllegalStateException e) {
                if (currentFragment instanceof SearchHistoryFragment){
                    SearchHistoryFragment historyFragment = (SearchHistoryFragment) currentFragment;
                    historyFragment.loadData(currentFragment.getArguments());
                }else if (currentFragment instanceof SearchResultFragment){
                    SearchResultFragment resultFragment = (SearchResultFragment) currentFragment;
                    resultFragment.refresh(currentFragment.getArguments());
                }
            }
        }else {
            if (currentFragment instanceof SearchHistoryFragment){
                SearchHistoryFragment historyFragment = (SearchHistoryFragment) currentFragment;
                historyFragment.loadData(currentFragment.getArguments());
            }else if (currentFragment instanceof SearchResultFragment){
                SearchResultFragment resultFragment = (SearchResultFragment) currentFragment;
                resultFragment.refresh(currentFragment.getArguments());
            }
        }
        if (shownFragment != null) {
            transaction.hide(shownFragment);
        }

        if (currentFragment.isDetached()) {
            transaction.attach(currentFragment);
        }
        transaction.show(currentFragment);
        shownFragment = currentFragment;
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, for example from a late callback.
        transaction.commitAllowingStateLoss();
    }

    private void saveSearchHistory() {
        LogUtil.i("storyBean search initData = " + searchContent);
        String historyJsonList = DataStore.getInstance().getString("story_jalmerio_history_spu");
        LogUtil.d("historyJsonList=" + historyJsonList);
        List<StoryHistoryData> historyList = new ArrayList<>();
        List<StoryHistoryData> allStoryHistoryList = new ArrayList<>();
        if (!TextUtils.isEmpty(historyJsonList)) {
            // Stored entries include header rows (12628). These are dropped, and the rest are
            // forced to the item type, so only real queries are kept and rewritten.
            allStoryHistoryList = JsonUtil.fromJsonList(historyJsonList, StoryHistoryData.class);
            if (StringUtil.isNotEmpty(allStoryHistoryList)) {
                for (StoryHistoryData bean : allStoryHistoryList) {
                    // 12628: history header entry, 12624: history item entry
                    if (bean.getItemType() == 12628) {
                        LogUtil.d("VIEW_TYPE_STORY_HISTORY_HEADER");
                    } else {
                        bean.setViewType(12624);
                        historyList.add(bean);
                    }
                }
            }
        }
        // Nothing is written when there is neither stored history nor a query.
        if (historyList.size() > 0 || !TextUtils.isEmpty(searchContent)) {
            if (!TextUtils.isEmpty(searchContent)) {
                boolean equals = false;
                // A query already in the list is moved to the front with a fresh time, and the
                // loop breaks right after the remove. With ["a","dog","b"] and query "dog", the
                // result is ["dog","a","b"].
                for (MultiItemEntity entity : historyList) {
                    StoryHistoryData bean = (StoryHistoryData) entity;
                    if (bean.getViewType() == 12624 && searchContent.equals(bean.getSearchContent())) {
                        bean.setTime(System.currentTimeMillis());
                        historyList.remove(bean);
                        historyList.add(0, bean);
                        equals = true;
                        break;
                    }
                }
                if (!equals) {
                    StoryHistoryData bean = new StoryHistoryData();
                    bean.setSearchContent(searchContent);
                    bean.setTime(System.currentTimeMillis());
                    bean.setViewType(12624);
                    historyList.add(0, bean);
                }
                // Inserting into a full list of 10 makes 11, and the oldest entry is dropped. The
                // loop below then trims any longer stored list down to 10 as well.
                if (historyList.size() > 10) {
                    historyList.remove(historyList.size() - 1);
                }
            }
            for (int i = historyList.size(); i > 10; i--) {
                historyList.remove(i - 1);
            }
            // A TypeToken supplies the generic List<StoryHistoryData> type for serialisation.
            Type type = new TypeToken<List<StoryHistoryData>>() {
            }.getType();
            historyJsonList = JsonUtil.toJson(historyList, type);
            DataStore.getInstance().putString("story_jalmerio_history_spu", historyJsonList);
        }
    }

    @Override
    public void onSearchContentSelected(StoryHistoryData bean) {
        searchContent = bean.getSearchContent();
        // submit = false fills the box without submitting. The text change still reaches
        // onQueryTextChange, which switches the button to search mode, so updateCancelMode("")
        // must come after this line to leave it in cancel mode.
        searchView.setQuery(searchContent, false);
        updateCancelMode("");
        showFragment(1,false);
        saveSearchHistory();
        Utility.hideKeyboard(this, searchView);
    }

    @Override
    public void onHistoryCleared() {
        LogUtil.d("onClickClearHistory-");
        // A typed word, or else a stored hot word, leaves the button in search mode after the
        // history is cleared; with neither it cancels.
        updateCancelMode(searchView.getQuery().length() > 0 ? searchView.getQuery().toString() : DataStore.getInstance().getString(MainActivity.Companion.getHotWordKey()));
        Utility.hideKeyboard(this, searchView.getFocusedChild());
    }

    @Override
    public void onClearHistoryRequested() {
        // Only hides the keyboard; the history itself is cleared elsewhere, and onHistoryCleared
        // reports when that is done.
        Utility.hideKeyboard(this, searchView.getFocusedChild());
    }
}

/*
 * Search screen that switches one frame between two fragments: tab 0 shows search history and tab
 * 1 shows search results. The SearchView callbacks, the history listener and the cancel/search
 * text view each set searchContent and then call showTab. showTab passes the query to the fragment
 * through its arguments bundle under "search_content_tag". It either adds the fragment on first
 * use or calls updateHistory or search on a fragment already added. The cancelMode flag stays in
 * step with the action text and decides whether tapping that text closes the screen or runs a
 * search. initToolbar needs searchView and cancelTv bound first, because it builds the tabs and
 * fragments and then shows the history tab.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdeno.common.util.Logger;
import com.obdeno.common.util.Utility;
import com.obdeno.story.mvp.m.TabInfo;
import com.obdeno.story.mvp.m.apimodel.bean.StoryHistoryData;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.base.BasePageFragment;
import com.obdeno.story.mvp.v.fragment.StoryHistoryFragment;
import com.obdeno.story.mvp.v.fragment.StoryHistoryFragment_;
import com.obdeno.story.mvp.v.fragment.StoryHistoryListener;
import com.obdeno.story.mvp.v.fragment.StoryResultFragment;
import com.obdeno.story.mvp.v.fragment.StoryResultFragment_;
import com.jalmerio.story.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * 搜索主页面
 */
public class StorySearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchQueryListener, StoryHistoryListener {

    /**
     * Bound from the layout by StorySearchActivity_ before initToolbar runs, as is cancelTv below.
     */
    SearchView searchView;
    TextView cancelTv;

    /**
     * Fragment chosen by the most recent showTab call.
     */
    BasePageFragment selectedFragment;

    /**
     * Fragment shown last; the next showTab hides it before showing the new one.
     */
    private BasePageFragment currentFragment;

    /**
     * The order of this list fixes the tab indices: 0 is history and 1 is results, as used by
     * every showTab call here.
     */
    private ArrayList<TabInfo> tabs;

    /**
     * Last query to search for, first read from the launching intent. A blank submit from the
     * action text keeps the previous value.
     */
    private String searchContent;

    private final String logTag = "StorySearchActivity";

    private boolean cancelMode = true;//true 代表为cancel，false代表为search

    /**
     * Launches the StorySearchActivity_ subclass rather than this class, so that view binding
     * runs. searchTag travels as "search_content_tag", which initToolbar reads back into
     * searchContent.
     */
    public static void start(Context activity, String searchTag) {
        Intent intent = new Intent(activity, StorySearchActivity_.class);
        intent.putExtra("search_content_tag", searchTag);
        activity.startActivity(intent);
    }

    /**
     * Kept parallel to tabs: index i holds an instance of tabs.get(i).getFragment().
     */
    private ArrayList<BasePageFragment> fragments = new ArrayList<>();

    /**
     * Builds each tab's fragment through its public no-argument constructor. If a reflective step
     * throws, the loop stops after printing the trace, and any later tabs get no fragment.
     */
    private void createFragments(ArrayList<TabInfo> tabList) {
        int length = tabList.size();
        try {
            for (int i = 0; i < length; i++) {
                Class<?> fragmentClazz = tabList.get(i).getFragment();
                Constructor constructor = fragmentClazz.getConstructor();
                ((ArrayList) fragments).add(constructor.newInstance());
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
     * 是否是取消状态
     *
     * @param isCancel true 代表为cancel，false代表为search
     */
    private void updateCancelText(boolean isCancel) {
        // Sets the label and cancelMode together, so clickListener always acts on the mode the
        // user sees.
        if (isCancel) {
            cancelTv.setText(getResources().getText(R.string.cancel));
            cancelMode = true;
        } else {
            cancelTv.setText(getResources().getText(R.string.search));
            cancelMode = false;
        }
    }

    /**
     * 更新cancel或者search的文字
     */
    private void updateActionText(String query) {
        // null or "" gives cancel mode. Any other text, even "  ", gives search mode, because
        // TextUtils.isEmpty does not trim.
        if (TextUtils.isEmpty(query)) {//为空的时候
            cancelTv.setText(getResources().getText(R.string.cancel));
            cancelMode = true;
        } else {
            //不为空的时候
            cancelTv.setText(getResources().getText(R.string.search));
            cancelMode = false;
        }
    }

    /**
     * isCleanQuery true sends "" instead of searchContent, as initToolbar does for the first
     * history view.
     */
    public void showTab(final int tabPos, boolean isCleanQuery) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        TabInfo info = tabs.get(tabPos);
        // A fragment already held by the manager under the tab title is preferred over the fresh
        // instance from fragments.
        this.selectedFragment = (BasePageFragment) fm.findFragmentByTag(info.getTitle());
        if (selectedFragment == null) {
            selectedFragment = fragments.get(tabPos);
        }
        // The bundle is created once and then changed in place, so each later call overwrites the
        // same key.
        if (selectedFragment.getArguments() == null) {
            Bundle bundle = new Bundle();
            if (isCleanQuery) {
                bundle.putString("search_content_tag", "");
            } else {
                bundle.putString("search_content_tag", searchContent);
            }
            selectedFragment.setArguments(bundle);
        } else {
            if (isCleanQuery) {
                selectedFragment.getArguments().putString("search_content_tag", "");
            } else {
                selectedFragment.getArguments().putString("search_content_tag", searchContent);
            }
        }
        // A fragment already added gets the new arguments pushed into updateHistory or search
        // straight away. Otherwise it is added to mMainFrame under the tab title.
        if(selectedFragment.isAdded()){
            if(selectedFragment instanceof StoryHistoryFragment){
                ((StoryHistoryFragment) selectedFragment).updateHistory(selectedFragment.getArguments());
            } else if(selectedFragment instanceof StoryResultFragment){
                ((StoryResultFragment) selectedFragment).search(selectedFragment.getArguments());
            }
        }else{
            //首次没有添加
            ft.add(R.id.mMainFrame, selectedFragment, info.getTitle());
        }

        // If the same fragment is selected again, it is hidden and shown within this one
        // transaction, so it stays visible.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        if (selectedFragment.isDetached()) {
            ft.attach(selectedFragment);
        }
        ft.show(selectedFragment);
        currentFragment = selectedFragment;
        // Allowing state loss keeps a switch triggered after the state has been saved from
        // throwing.
        ft.commitAllowingStateLoss();
    }


    /**
     * 点击历史搜索的词条的回调
     */
    @Override
    public void onHistoryItemClick(StoryHistoryData data) {
        // Passing false to setQuery means onQueryTextSubmit does not run, and tab 1 is shown
        // directly. The text change still reaches onQueryTextChange, which puts the label into
        // search mode.
        this.searchContent = data.getSearchContent();
        searchView.setQuery(searchContent, false);
        showTab(1, false);
        Utility.hideSoftInput(this, searchView);
    }

    /**
     * searchView搜索的回调
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false, so SearchView still performs its default submit handling. The label goes
        // back to cancel once results are shown.
        Logger.log("onQueryTextSubmit ---query=" + query);
        this.searchContent = query;
        showTab(1, false);//显示搜索结果
        Utility.hideSoftInput(this, searchView);
        updateCancelText(true);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing only updates the label. Clearing the field returns to the history tab, and
        // results load only on submit or on the search tap.
        updateActionText(newText);
        if (TextUtils.isEmpty(newText)) {
            showTab(0, false);//显示搜索历史
        }
        return false;
    }

    /**
     * In cancel mode the tap closes the screen. Otherwise the trimmed query is searched. A blank
     * query keeps the previous searchContent, so "  " re-runs the last search.
     */
    public void clickListener(View view) {
        switch (view.getId()) {
            case R.id.storySearchCancelTv:
                if (cancelMode) {
                    finish();
                } else {
                    String query = searchView.getQuery().toString().trim();
                    if (!TextUtils.isEmpty(query))
                        this.searchContent = query;
                    showTab(1, false);//显示搜索结果
                    Utility.hideSoftInput(this, view);
                    updateCancelText(true);
                }
                break;
        }
    }

    /**
     * Builds two tabs that share icon and title and differ only in fragment class, then creates
     * their fragments before configuring the SearchView.
     */
    public void initToolbar() {
        hideCustomerTitBar();
        searchContent = getIntent().getStringExtra("search_content_tag");
        tabs = new ArrayList<>();
        tabs.add(new TabInfo(R.drawable.selector_tab_home, R.string.search, StoryHistoryFragment_.class));
        tabs.add(new TabInfo(R.drawable.selector_tab_home, R.string.search, StoryResultFragment_.class));
        createFragments(tabs);

        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        //设置字体
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchText.setHintTextColor(this.getResources().getColor(R.color.hint));
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchView.setIconified(true);

        // Closing the SearchView closes the whole screen.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                finish();
                return false;
            }
        });
        searchView.setQueryHint(Html.fromHtml("<font color = #c6c6c6>" + getString(R.string.search_hint) + "</font>"));

        // The screen starts in cancel mode on the history tab with an empty query.
        updateActionText("");
        showTab(0, true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to this screen, the soft input pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

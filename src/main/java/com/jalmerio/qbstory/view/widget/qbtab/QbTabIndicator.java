/*
 * Horizontal row of equally wide tabs, built from a list of TabItem and selected by a click or by
 * setCurrentTab. Each tab's view id is 100000 plus its index, and every lookup turns an index back
 * into a view through that offset. A click on another tab reports onTabSelected, marks that tab
 * selected and restores the old tab's own icon and label. A click on the tab already selected
 * reports onTabReselected only while that tab shows back to top. With no listener set, a click on
 * a new tab changes nothing.
 */
package com.jalmerio.qbstory.view.widget.qbtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdeno.common.util.StringUtil;
import com.jalmerio.story.R;

import java.util.ArrayList;

/**
 * 主页主导航 --TAB（横向排列）
 */
public class QbTabIndicator extends LinearLayout implements View.OnClickListener {
    private int tabCount;
    /**
     * -1 means nothing is selected yet, so the first selection skips deselecting an old tab.
     */
    private int selectedIndex = -1;

    private LinearLayout.LayoutParams tabLayoutParams;

    public TabView getTabView(int index) {
        // An index at or above tabCount falls back to the first tab; for example, index 5 with 3
        // tabs returns tab 0.
        if (index >= tabCount) {
            index = 0;
        }
        return (TabView) this.findViewById(index + 100000);
    }

    public void setTabs(ArrayList<TabItem> tabs) {
        // A list that StringUtil.isNotEmpty reports as empty is rejected with
        // IllegalArgumentException.
        if (!StringUtil.isNotEmpty(tabs)) {
            throw new IllegalArgumentException("the tabs should not be 0");
        }
        tabCount = tabs.size();
        // 各标签的 id 为 100000 + 下标
        for (int i = 0; i < tabCount; i++) {
            TabView tabView = new TabView(getContext());
            tabView.setId(i + 100000);
            tabView.setOnClickListener(this);
            tabView.bind(tabs.get(i));
            // Every tab shares tabLayoutParams, so each gets zero width and weight 1.
            addView(tabView, tabLayoutParams);
        }
    }

    public int getTabIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        // Removing the 100000 offset gives the index; for example, id 100002 is tab 2.
        int currentTab = v.getId() - 100000;
        if (tabClickListener != null && selectedIndex != currentTab) {
            tabClickListener.onTabSelected(v.getId() - 100000);
            v.setSelected(true);
            // Skipped on the first selection. restoreItem puts back the old tab's normal icon and
            // label in place of any back-to-top look.
            if (selectedIndex != -1) {
                TabView oldView = (TabView) findViewById(selectedIndex + 100000);
                oldView.setSelected(false);
                oldView.restoreItem();
            }
            selectedIndex = currentTab;
            TabView selectedView = (TabView) findViewById(selectedIndex + 100000);
            // A newly selected tab whose flag already says back to top is redrawn in that state.
            if (selectedView != null && selectedView.isShowingBackToTop()) {
                selectedView.refreshView();
            }
        } else if (selectedIndex == currentTab && getTabView(currentTab) != null && getTabView(currentTab).isShowingBackToTop()) {
            // Reached only for the selected tab while it shows back to top; any other click on the
            // selected tab does nothing.
            tabClickListener.onTabReselected(v.getId() - 100000);
        }
    }

    private OnTabClickListener tabClickListener;

    public interface OnTabClickListener {
        void onTabSelected(int currentIndex);

        void onTabReselected(int currentIndex);
    }

    public void setCurrentTab(int index) {
        // The same index is a no-op. Otherwise the choice goes through onClick, so the listener
        // and selection state update just as they do for a user click.
        if(index == selectedIndex){
            return;
        }
        if (index >= tabCount) {
            index = 0;
        }
        onClick(findViewById(index + 100000));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public QbTabIndicator(Context context) {
        super(context);
        initView();
    }

    public QbTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QbTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(getResources().getColor(R.color.tab_indicator_bg));
        // Zero width with weight 1 gives each tab an equal share of the row.
        tabLayoutParams = new LayoutParams(new ViewGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT));
        tabLayoutParams.weight = 1;
    }
}

/*
 * A horizontal strip of equal-width tabs, one TabView per TabItem. Each tab's view id is 100000
 * plus its index, and onClick turns the id back into the index. selectedTab holds the current
 * index, or -1 before any selection. A selection notifies the listener, marks the new tab selected
 * and clears the old one. setCurrentTab selects a tab from code by going through the same click
 * path.
 */
package com.jalmerio.qbstory.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdeno.common.util.ListUtil;
import com.jalmerio.qbstory.view.widget.qbtab.TabItem;
import com.jalmerio.qbstory.view.widget.qbtab.TabView;
import com.jalmerio.story.R;

import java.util.ArrayList;

/**
 * Custom view to show tab indicator to help user navigate among different pages
 */
public class TabIndicator extends LinearLayout implements View.OnClickListener {

    /**
     * -1 means no tab has been selected yet.
     */
    private int selectedTab = -1;
    private LayoutParams tabLayoutParams;
    private TabSelectListener tabSelectListener;
    private int tabCount;

    public TabIndicator(Context context) {
        super(context);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.tab_indicator_bg));
        // Zero width plus weight 1 splits the row equally. The same params object is passed to
        // every added tab.
        tabLayoutParams = new LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabLayoutParams.weight = 1;
    }

    public void setTabs(ArrayList<TabItem> tabs) {
        // A null or empty list throws instead of producing an empty strip.
        if (!ListUtil.isNotEmpty(tabs)) {
            throw new IllegalArgumentException("the tabs should not be 0");
        }
        tabCount = tabs.size();
        for (int index = 0; index < tabCount; index++) {
            TabView tabItemView = new TabView(getContext());
            // The id encodes the index; for example, index 2 gets id 100002.
            tabItemView.setId(100000 + index);
            tabItemView.setOnClickListener(this);
            tabItemView.bind(tabs.get(index));
            addView(tabItemView, tabLayoutParams);
        }
    }

    public int getTabIndex() {
        return selectedTab;
    }

    @Override
    public void onClick(View v) {
        int index = v.getId() - 100000;
        // Nothing happens, not even the visual state change, until a listener is set, or when the
        // tab is already selected.
        if (tabSelectListener != null && selectedTab != index) {
            tabSelectListener.onTabSelected(v.getId() - 100000);
            v.setSelected(true);
            if (selectedTab != -1) {
                findViewById(selectedTab + 100000).setSelected(false);
            }
            selectedTab = index;
        }
    }

    /**
     * called with the index number of the tab to be set, the tab indicator will move to that tab and initiate the tab callback
     */
    public void setCurrentTab(int index) {
        if (index != selectedTab) {
            // Selects the tab through the same click path, so the listener fires as if the user
            // had tapped it.
            onClick(findViewById(100000 + index));
        }

    }

    public void setOnTabClickListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public interface TabSelectListener {
        void onTabSelected(int index);
    }
}

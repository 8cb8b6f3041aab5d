/*
 * Keeps a row of tab views in step with a ViewPager. setViewPager registers one PageListener and
 * builds one tab per page through notifyDataSetChanged. Scroll callbacks update currentPosition
 * and currentPositionOffset, which onDraw uses to slide the indicator. Selection callbacks update
 * selectedPosition, which updateTabStyles uses to restyle the tabs, and every page event is then
 * passed on to the delegate listener. Setters that change tab layout rebuild all tabs, text and
 * fade setters restyle the existing tabs, and colour and height setters only redraw.
 */
package com.obdeno.common.widget.tab.tabstripv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab row above a ViewPager: one tab per page (its title, or the view a TabViewProvider adapter
 * makes), an indicator line under the current tab that follows the scroll, an underline, dividers,
 * and a selected text colour. Sizes given to the setters are in dp (text size in sp).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that draws its own tabs. */
    public interface TabViewProvider {
        /**
         * Called once per page during a rebuild, with the tab container as parent; it must return
         * a view that is not yet attached, because addTab adds the view itself and gives it
         * padding, margins and the click listener.
         */
        View createTabView(ViewGroup parent, int position);

        /**
         * Called by updateTabStyles for every tab except the one at selectedPosition; the fade
         * alpha is applied after it.
         */
        void setTabUnselected(View view);

        /**
         * Called by updateTabStyles for the tab at selectedPosition only.
         */
        void setTabSelected(View view, int position);
    }

    /**
     * The scroll view's single child; child i is the tab of page i, and onDraw, scrollToChild and
     * setTabText all index it that way.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    /**
     * A single instance, so setViewPager can remove it before adding it and never registers it
     * twice.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;

    private int tabCount;
    /**
     * The page at the left edge of the current scroll, as reported by onPageScrolled; it drives
     * the indicator and can differ from selectedPosition during a swipe.
     */
    private int currentPosition;
    /**
     * The page last chosen, as reported by onPageSelected; it drives text colour, style, scale and
     * fade.
     */
    private int selectedPosition;
    /**
     * The fraction from 0 to 1 of the way from currentPosition to the next page.
     */
    private float currentPositionOffset;

    private boolean shouldExpand;
    private int indicatorColor = 0xFFFF8800;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * Heights and paddings are in dp and are converted to pixels by dp() each time they are used.
     */
    private int indicatorHeight = 2;
    private int underlineHeight = 1;
    private int dividerPaddingTopBottom = 12;
    private int tabPaddingLeftRight = 12;
    private int tabMarginLeftRight;
    private int textSize = 14;
    private int textColor = 0xFF333333;
    private int selectedTextColor = 0xFFFF8800;
    private int selectedTabTextStyle = Typeface.NORMAL;
    private boolean fadeEnabled;
    private float zoomMax;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to the strip's width, so tabs sharing the width by weight
        // (shouldExpand) fill the row when their content is narrower.
        setFillViewport(true);
        // HorizontalScrollView is a ViewGroup and skips onDraw by default; without this the
        // indicator, underline and dividers would not be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dp(1));
    }

    private int dp(int value) {
        // The cast truncates: 2 dp at density 1.5 gives 3 px, but 1 dp at density 0.75 gives 0 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first keeps a single registration when the same pager is passed again.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Before a pager is set there is nothing to build, so the layout setters only store their
        // value.
        if (pager == null) {
            return;
        }
        // Every tab is recreated, so any text set through setTabText is replaced by the adapter's
        // title again.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // tabCount is cached here; onDraw and scrollToChild rely on it until the next rebuild.
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            if (adapter instanceof TabViewProvider) {
                tab = ((TabViewProvider) adapter).createTabView(tabsContainer, i);
            } else {
                TextView text = new TextView(getContext());
                CharSequence title = adapter.getPageTitle(i);
                text.setText(title == null ? "" : title);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            addTab(i, tab);
        }
        // The indicator and the styles both start on the pager's current page, so they agree after
        // a rebuild.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        // Posted because tab positions are 0 until the new tabs are laid out; running after layout
        // lets scrollToChild read real offsets.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        // Selecting the page triggers onPageSelected, which restyles the tabs; the click itself
        // changes no style.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        // With shouldExpand each tab has width 0 and weight 1, so all tabs share the row equally;
        // otherwise each tab is as wide as its content.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = dp(tabMarginLeftRight);
        params.rightMargin = dp(tabMarginLeftRight);
        tab.setPadding(dp(tabPaddingLeftRight), 0, dp(tabPaddingLeftRight), 0);
        // Inserting at the page index keeps child order equal to page order.
        tabsContainer.addView(tab, position, params);
    }

    /** Changes the text of one tab, e.g. to show a count; the pager's titles stay as they are. */
    public void setTabText(int position, String title) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // Provider tabs get the first TextView found depth-first; a tab with no TextView is left
        // unchanged.
        TextView text = findTabText(tabsContainer.getChildAt(position));
        if (text != null) {
            text.setText(title);
        }
    }

    private TextView findTabText(View tab) {
        if (tab instanceof TextView) {
            return (TextView) tab;
        }
        if (tab instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tab;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findTabText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private void updateTabStyles() {
        // With no pager the adapter is null, instanceof fails, and only plain TextView tabs are
        // styled.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            // Provider tabs are styled entirely by the adapter; text size, colours, typeface style
            // and zoom have no effect on them, but fade does.
            if (adapter instanceof TabViewProvider) {
                if (selected) {
                    ((TabViewProvider) adapter).setTabSelected(tab, i);
                } else {
                    ((TabViewProvider) adapter).setTabUnselected(tab);
                }
            } else if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                text.setTextColor(selected ? selectedTextColor : textColor);
                text.setTypeface(null, selected ? selectedTabTextStyle : Typeface.NORMAL);
                // Scaling does not change the tab's measured width, so enlarged text can spill
                // into its padding.
                float scale = selected ? 1.0f + zoomMax : 1.0f;
                text.setScaleX(scale);
                text.setScaleY(scale);
            }
            if (fadeEnabled) {
                // Unselected tabs are drawn at 60% opacity.
                tab.setAlpha(selected ? 1.0f : 0.6f);
            } else {
                tab.setAlpha(1.0f);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        // Skips when there are no tabs or the position is beyond the built children.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // This centres the tab: left 300, width 100 and strip width 400 give 300 − (400 − 100) / 2
        // = 150.
        newScrollX -= (getWidth() - tabsContainer.getChildAt(position).getWidth()) / 2;
        // The 0 floor keeps the first tabs from centring past the start;
        // HorizontalScrollView.scrollTo also clamps the far end.
        scrollTo(Math.max(newScrollX, 0), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // This interpolates toward the next tab: with offset 0.25, a current tab spanning
            // 0–100 and a next tab spanning 100–260, the line spans 25 to 140.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - dp(indicatorHeight), lineRight, height, rectPaint);
        // The underline is painted after the indicator, so it covers the indicator's bottom rows.
        rectPaint.setColor(underlineColor);
        // It spans the whole container, not just the visible part, so it stays under every tab
        // while scrolled.
        canvas.drawRect(0, height - dp(underlineHeight), tabsContainer.getWidth(), height, rectPaint);
        dividerPaint.setColor(dividerColor);
        // tabCount − 1 dividers, each at a tab's right edge and inset dividerPaddingTopBottom dp
        // from top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dp(dividerPaddingTopBottom), tab.getRight(), height - dp(dividerPaddingTopBottom), dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The strip follows the finger: offset 0.5 on a 100 px tab scrolls to 50 px past
                // that tab's left edge.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection restyles the tabs only; the indicator keeps following the scroll.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager comes to rest, the strip centres the current page's tab at offset 0.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    /**
     * Padding, margin and expand settings are baked into tabs when they are built, so these
     * setters rebuild all tabs.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public int getDividerPaddingTopBottom() {
        return dividerPaddingTopBottom;
    }

    public void setDividerPaddingTopBottom(int dividerPaddingTopBottom) {
        this.dividerPaddingTopBottom = dividerPaddingTopBottom;
        invalidate();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public void setTabPaddingLeftRight(int tabPaddingLeftRight) {
        this.tabPaddingLeftRight = tabPaddingLeftRight;
        notifyDataSetChanged();
    }

    public int getTabMarginLeftRight() {
        return tabMarginLeftRight;
    }

    public void setTabMarginLeftRight(int tabMarginLeftRight) {
        this.tabMarginLeftRight = tabMarginLeftRight;
        notifyDataSetChanged();
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Applies to the existing tabs; tabs built later get it through notifyDataSetChanged, which
     * also calls updateTabStyles.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    /** The Typeface style (e.g. Typeface.BOLD = 1) of the selected tab's text. */
    public void setSelectedTabTextStyle(int style) {
        this.selectedTabTextStyle = style;
        updateTabStyles();
    }

    public boolean isFadeEnabled() {
        return fadeEnabled;
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        updateTabStyles();
    }

    public float getZoomMax() {
        return zoomMax;
    }

    /** How much larger the selected tab's text is drawn: 0.1 draws it at 110%. */
    public void setZoomMax(float zoomMax) {
        this.zoomMax = zoomMax;
        updateTabStyles();
    }
}

/*
 * Builds a banner widget: an auto-scrolling pager of images with a row of indicator dots. Callers
 * pass data with setDatas, which gives the adapter the list and draws one dot per banner when
 * there are at least two. They then call notifyDataChanged to refresh the pages and jump into the
 * looping range, and startAutoPlay to start the timer. A page-change listener folds each pager
 * position back to a banner index to mark the matching dot. It also forwards drag start and end to
 * the BannerListener held by the adapter.
 */
package com.jalmerio.qbstory.view.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.viewpager.widget.ViewPager;

import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.ScreenUtil;
import com.jalmerio.qbstory.model.data.BannerBean;
import com.jalmerio.story.R;

import java.util.List;

public class BannerView extends RelativeLayout {


    private Context context;
    private ViewPageAutoScroll viewPager;
    private BannerAdapter adapter;
    /**
     * The indicator row. Its children are the dots in banner order, so child i stands for banner
     * i.
     */
    private ButtonBarLayout dotsLayout;
    /**
     * Kept in dp as passed to setButtonPanelMarginBottom. The layout itself receives the value
     * converted by dip2px.
     */
    private int buttonPanelMarginBottom = 0;

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The inflated layout must contain a ButtonBarLayout with id buttonPanel and a
        // ViewPageAutoScroll with id viewPageAutoScroll, or the casts below fail.
        LayoutInflater.from(context).inflate(R.layout.layout_auto_scroll, this);
        dotsLayout = (ButtonBarLayout) findViewById(R.id.buttonPanel);
        viewPager = (ViewPageAutoScroll) findViewById(R.id.viewPageAutoScroll);
        adapter = new BannerAdapter(context);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(adapter);
    }

    /**
     * Every dot gets the same background. The current dot and the others differ only in their
     * selected flag, which updateDots toggles later.
     */
    private void addDot(boolean isSelect) {
        AppCompatImageView dot = new AppCompatImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(ScreenUtil.getInstance(getContext()).dp2px(4), 0, ScreenUtil.getInstance(getContext()).dp2px(4), 0);
        dot.setLayoutParams(params);
        dot.setBackgroundResource(R.drawable.dot_normal);
        if (isSelect) {
            dot.setSelected(true);
        }
        dotsLayout.addView(dot);
    }

    public void clear() {
        // Clears the adapter's list in place, which is the caller's own list if it came through
        // setDatas. The pager is not notified here, so call notifyDataChanged afterwards.
        adapter.getBannerList().clear();
        dotsLayout.removeAllViews();
    }

    public void startAutoPlay() {
        // Goes through setInterval, which starts the timer only if the adapter already reports
        // more than one page. Call this after setDatas.
        viewPager.setInterval(3000);
    }

    public void stopAutoPlay() {
        viewPager.stopAutoScroll();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            // A hundred rounds in, on the first banner, so a swipe back loops too. The jump is kept
            // short because ViewPager walks every page between the old and the new position.
            viewPager.setCurrentItem(adapter.getCount() > 1 ? adapter.getBannerList().size() * 100 : 0, false);
        }
    }

    public List<BannerBean> getBannerList() {
        return adapter.getBannerList();
    }

    public void setBannerAspectRatio(float aspectRatio) {
        if (adapter != null) adapter.setAspectRatio(aspectRatio);
    }

    public int getButtonPanelMarginBottom() {
        return buttonPanelMarginBottom;
    }

    public void setButtonPanelMarginBottom(int dimension) {
        buttonPanelMarginBottom = dimension;
        LayoutParams params = (LayoutParams) dotsLayout.getLayoutParams();
        params.bottomMargin = DensityUtil.dip2px(context, dimension);
        dotsLayout.setLayoutParams(params);
    }

    public void setCurrentItem(int i) {
        // Scrolls smoothly to the raw pager position i. With looping data this is not a banner
        // index.
        viewPager.setCurrentItem(i);
    }

    public void setDatas(List<BannerBean> datas) {
        adapter.setBannerList(datas);
        dotsLayout.removeAllViews();
        // Dots are drawn only for two or more banners. With one banner the row stays empty and
        // updateDots has nothing to mark.
        if (datas.size() > 1) {
            for (int i = 0; i < datas.size(); i++) {
                if (i == 0) {
                    addDot(true);
                } else {
                    addDot(false);
                }
            }
        }
    }

    public void setOnBannerListener(BannerListener listener) {
        adapter.setListener(listener);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Cleared by the first onPageScrolled call, so that call marks the dot for the starting
         * position once. Later changes come from onPageSelected.
         */
        private boolean firstPage = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            // DRAGGING reports a start. IDLE and SETTLING both report an end, so one swipe can
            // report onScrollEnd twice: once when the page starts settling and again when it comes
            // to rest.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                if (adapter.getListener() != null) {
                    adapter.getListener().onScrollStart();
                }
            } else {
                if (adapter.getListener() != null) {
                    adapter.getListener().onScrollEnd();
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //第一次滚动时同步一次小白点
            if (firstPage) {
                firstPage = false;
                int curPos = position % adapter.getBannerList().size();
                updateDots(curPos);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Example: with four banners, a jump to position 400 selects 400 % 4 = 0, the first
            // dot.
            int curPos = position % adapter.getBannerList().size();
            updateDots(curPos);
        }

        private void updateDots(int curPos) {
            // Marks one child as selected and clears the rest. When no dots were drawn, the loop
            // does nothing.
            for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                if (i == curPos) {
                    dotsLayout.getChildAt(curPos).setSelected(true);
                } else {
                    dotsLayout.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Callbacks for the host. Drag start and end come from the page-change listener; clicks come
     * from the adapter with the banner index already folded by modulo.
     */
    public interface BannerListener {
        void onScrollStart();
        void onItemClick(View v, int pos);
        void onScrollEnd();
    }
}

/*
 * Shows two swipeable pages in a ViewPager with a row of dot indicators: a story content view at
 * index 0 and a version list view at index 1. It forwards the pages' events to a
 * StoryPlayListener. initPager must run once the dotContainer and viewPager fields are set; it
 * builds the pages, installs a fixed-speed scroller, wires the adapter and dots, then asks the
 * listener to load content. The dots follow the page through selectDot, which is called both on
 * page changes and on dot clicks, and currentPage tracks the single disabled dot. Most public
 * setters push loaded data into the page views and skip the call while a view is still null.
 */
package com.obdeno.story.mvp.v.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdeno.common.util.FixedSpeedScroller;
import com.obdeno.common.util.Logger;
import com.obdeno.story.mvp.m.apimodel.bean.GetVersionListReturn;
import com.obdeno.story.view.ViewPagerAdapter;
import com.obdeno.story.view.story.StoryContentView;
import com.obdeno.story.view.story.StoryVersionListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StoryPlayFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Page order here is the pager's item order and the index used by the dots, showPage and
     * setDisplayPage.
     */
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;


    LinearLayout dotContainer;
    ViewPager viewPager;

    /**
     * dots[i] is the i-th child of dotContainer; the dot of the current page is the one that is
     * disabled.
     */
    private ImageView[] dots;
    private int currentPage;

    /**
     * May be null; every callback checks it before forwarding.
     */
    StoryPlayListener playListener;

    StoryVersionListView versionListView;
    StoryContentView contentView;

    private void initContentView() {
        contentView = new StoryContentView(getActivity());
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (playListener != null) {
                    playListener.onUserTouch();
                }
                // Returning false leaves the touch unconsumed, so the content view still handles
                // it after the listener has been told.
                return false;
            }
        });
        contentView.setListener(new StoryContentView.StoryContentListener() {
            @Override
            public void toSpecial() {
                if (playListener != null) {
                    playListener.onUserTouch();
                    playListener.toSpecial();
                }
            }

            @Override
            public void officialStorySelected() {
                if (playListener != null) {
                    playListener.onUserTouch();
                    playListener.selectStory(false);
                }
            }

            @Override
            public void selfStorySelected() {
                if (playListener != null) {
                    playListener.onUserTouch();
                    playListener.selectStory(true);
                }
            }

            @Override
            public void reload() {
                if (playListener != null) {
                    playListener.loadContent();
                }
            }

            @Override
            public void onTouch() {
                if (playListener != null) {
                    playListener.onUserTouch();
                }
            }
        });
        contentView.setOnlyContent(false);
        pageViews.add(contentView);
    }

    private void initVersionView() {
        versionListView = new StoryVersionListView(getActivity());
        versionListView.setListener(new StoryVersionListView.StoryUserListListener() {
            @Override
            public void reLoad() {
                if (playListener != null) {
                    playListener.reloadVersions();
                }
            }

            @Override
            public void onItemOnClick(GetVersionListReturn.StoryVersion declaimer) {
                if (playListener != null) {
                    playListener.onVersionClick(declaimer);
                }
            }

            @Override
            public void onMoreData(int offset, int pageSize) {
                if (playListener != null) {
                    playListener.loadMoreVersions(offset, pageSize);
                }
            }
        });
        pageViews.add(versionListView);
    }

    private void initDots() {
        // Requires dotContainer to hold at least pageViews.size() children, each an ImageView, or
        // the cast or the setEnabled call fails.
        dots = new ImageView[pageViews.size()];

        for (int i = 0; i < pageViews.size(); i++) {
            dots[i] = (ImageView) dotContainer.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setOnClickListener(this);
            // The tag stores the page index that onClick reads back to choose the page.
            dots[i].setTag(i);
        }

        // Starts on page 0, so only the first dot is disabled.
        currentPage = 0;
        dots[currentPage].setEnabled(false);
    }

    private void initScroller() {
        try {
            // Replaces ViewPager's private mScroller through reflection so that page animations
            // use a FixedSpeedScroller with a scroll duration of 300. If any step throws, the
            // stack trace is printed and the pager keeps its own scroller.
            Field mField = Class.forName("androidx.viewpager.widget.ViewPager").getDeclaredField("mScroller");
            //初始化ViewPager的mScroller属性
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), new LinearOutSlowInInterpolator());
            scroller.setScrollDuration(300);
            mField.setAccessible(true);
            mField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPage(int index) {
        if (index >= 0 && index < pageViews.size()) {
            viewPager.setCurrentItem(index, true);
        }
    }

    private void selectDot(int index) {
        // Out-of-range indexes leave the dots unchanged. An index equal to currentPage is a no-op,
        // so when onClick and onPageSelected both report the same page, whichever call comes
        // second does nothing.
        if (index < 0 || index > pageViews.size() - 1) {
            return;
        }

        if (currentPage != index) {
            // The new dot is disabled and the old one re-enabled; for example, moving from 0 to 1
            // disables dots[1], enables dots[0] and sets currentPage to 1.
            dots[index].setEnabled(false);
            dots[currentPage].setEnabled(true);
            currentPage = index;
        }
    }

    public void initPager() {
        // A fresh list on each call; content is added before versions, which fixes their indexes
        // at 0 and 1.
        pageViews = new ArrayList<>();
        initContentView();
        initVersionView();

        pagerAdapter = new ViewPagerAdapter(pageViews);

        initScroller();

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Dots are set up after the pages exist, because the array is sized from pageViews.
        initDots();

        if (playListener != null) {
            playListener.loadContent();
        }

    }

    @Override
    public void onPageSelected(int index) {
        selectDot(index);
    }

    @Override
    public void onClick(View view) {
        // Only the dots tagged in initDots register this listener, so the tag is the Integer page
        // index.
        int tag = (int) view.getTag();
        showPage(tag);
        selectDot(tag);
    }

    public void setVersionTotal(int offset, int total) {
        if (versionListView != null) {
            versionListView.setTotalContent(offset, total);
        }
    }

    public void setPlayListener(StoryPlayListener listener) {
        playListener = listener;
    }

    public void setStoryContent(String storyContent, int allDuration) {
        if (contentView != null) {
            contentView.setStoryContent(storyContent, allDuration);
        }
    }

    public void setStoryError(String errCode, String errMsg) {
        if (contentView != null) {
            contentView.setStoryError(errCode, errMsg);
        }
    }

    public void setVersionDatas(List<GetVersionListReturn.StoryVersion> datas, int total, String curUserId) {
        if (versionListView != null) {
            versionListView.setDatas(datas, total, curUserId);
        }
    }

    public void setSpecVisibility(boolean visibility) {
        // Unlike the other setters there is no null check here, so initPager must have run first;
        // the same holds for hasStoryContent.
        contentView.setToSpecVisibility(visibility);
    }

    public void setDisplayPage(int index) {
        Logger.debug("story setDisplayPage index = " + index);
        // No range check is done here; the dots catch up through onPageSelected when the page
        // actually changes.
        viewPager.setCurrentItem(index);
    }

    public boolean hasStoryContent() {
        return contentView.hasStoryContent();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll frame, including scrolls started in code, so the listener hears
        // onUserTouch many times during one swipe.
        if (playListener != null) {
            playListener.onUserTouch();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setStorySwitch(int storySwitch) {
        if (contentView != null) {
            contentView.setStorySwitch(storySwitch);
        }
    }
}

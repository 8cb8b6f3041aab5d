/*
 * Shows a swipeable guide of four full-screen images with a row of dot indicators, and leaves it
 * through a login button. Swipes reach selectDot through onPageSelected, and taps on a dot call
 * showPage and then selectDot. Both paths keep exactly one dot disabled: the one at
 * currentPosition, which marks the page on screen. The login button writes KEY_DISPLAY as "true"
 * to preferences and opens MainActivity, passing on the extras of the intent that started this
 * screen.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdeno.common.util.PrefsHelper;
import com.obdeno.story.Navigator;
import com.obdeno.story.view.ViewPagerAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动引导页
 */

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * This array sets both the page order and the page count, and initDots expects at least this
     * many ImageView children in the dot layout.
     */
    private static final int[] GUIDE_IMAGES = {
            R.mipmap.guide_1,
            R.mipmap.guide_2,
            R.mipmap.guide_3,
            R.mipmap.guide_4
    };

    /**
     * Index of the page whose dot is disabled. initDots sets it to 0, and only selectDot changes
     * it afterwards.
     */
    private int currentPosition;
    private ImageView[] dots;

    private Button loginButton;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private List<View> pages;

    private void initDots(){
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        dots = new ImageView[GUIDE_IMAGES.length];

        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            // getChildAt returns null past the last child, and a child that is not an ImageView
            // fails the cast, so the layout has to match GUIDE_IMAGES.
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setOnClickListener(this);
            // The tag holds the index boxed as an Integer, which onClick unboxes to pick the page.
            dots[i].setTag(i);
        }

        currentPosition = 0;
        dots[currentPosition].setEnabled(false);
    }

    private void showPage(int page){
        // Out-of-range pages are ignored rather than passed to the pager.
        if (page < 0 || page >= GUIDE_IMAGES.length) {
            return;
        }

        viewPager.setCurrentItem(page);
    }

    private void selectDot(int page){
        if (page < 0 || page > GUIDE_IMAGES.length - 1) {
            return;
        }

        // Without this check, a repeated call for the current page would enable its dot again and
        // leave no dot marked.
        if (currentPosition == page) {
            return;
        }

        // Moving from page 0 to page 2 disables dot 2, enables dot 0 again and sets
        // currentPosition to 2.
        dots[page].setEnabled(false);
        dots[currentPosition].setEnabled(true);
        currentPosition=page;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 页面滚动的时候调用 三个参数的含义分别为：position 当前页面，及你点击滑动的页面
        // positionOffset 当前页面滑动比例，如果页面向右滚动，这个值会变大，向左变小。
        // positionOffsetPixels 当前页面滑动像素，变化情况和positionOffset一致。
    }

    @Override
    public void onPageSelected(int position) {
        // 显示的当前页面，position指点击的页面
        selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 滑动中的状态有3种
        // SCROLL_STATE_IDLE(空闲状态)
        // SCROLL_STATE_DRAGGING(开始滚动的时候)
        // SCROLL_STATE_SETTLING(松手之后，自动滚动到锁定页面)
    }

    @Override
    public void onClick(View v) {
        int position= (int) v.getTag();
        // showPage moves the pager, which also reports the page through onPageSelected. Whichever
        // selectDot call runs second finds currentPosition already equal to the page and returns,
        // so the dots are not toggled twice.
        showPage(position);
        selectDot(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.guide_activity_obdeno);

        loginButton= (Button) findViewById(R.id.bt2login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.getInstance(GuideActivity.this).put("KEY_DISPLAY","true");
                Navigator.open(GuideActivity.this, MainActivity.class,true,getIntent().getExtras());
            }
        });
        pages=new ArrayList<>();
        LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        for(int i=0;i<GUIDE_IMAGES.length;i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(GUIDE_IMAGES[i]);
            pages.add(imageView);
        }

        viewPager= (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter=new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Runs after the adapter is set, and marks dot 0 to match the pager's first item.
        initDots();
    }
}

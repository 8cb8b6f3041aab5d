/*
 * Full-screen, portrait-only walkthrough that shows three images in a ViewPager, with a row of
 * dots and a button that opens MainActivity. The dots are the first children of the ll_dot layout,
 * indexed by page, and currentPage records which dot is enabled. Swipes arrive through
 * onPageSelected and dot taps arrive through onClick; both end in selectDot, which moves the
 * enabled state and hides the dots on the last page, where the button appears.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.obdeno.common.share.AppCache;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.view.adapter.GuidePagerAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Page order. Its length also sets the number of dots and the index bounds checked in goToPage
     * and selectDot.
     */
    private static final int[] guideImages = new int[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};

    private ViewPager viewPager;
    private GuidePagerAdapter guideAdapter;
    private List<View> pageViews;

    private ImageView[] dotViews;

    private ImageView loginButton;
    private int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideActionBar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.guide_activity);
        setStatusBarDark(true);
        loginButton = findViewById(R.id.bt2login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the KEY_DISPLAY flag in AppCache before leaving and forwards the launch
                // intent's data URI to MainActivity.
                AppCache.getInstance().put("KEY_DISPLAY", true);
                Intent it = new Intent(GuideActivity.this, MainActivity.class);
                it.setData(getIntent().getData());
                startActivity(it);
                finish();
            }
        });

        pageViews = new ArrayList<>();

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView imageView;
        for (int i = 0; i < guideImages.length; i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(guideImages[i]);
            imageView.setFitsSystemWindows(true);
            pageViews.add(imageView);
        }

        viewPager = findViewById(R.id.viewpager);
        guideAdapter = new GuidePagerAdapter(pageViews);

        viewPager.setAdapter(guideAdapter);
        // onPageSelected keeps the dots and the button in step with swipes.
        viewPager.setOnPageChangeListener(this);

        // Must follow setContentView, since it looks up ll_dot.
        onVerifySuccess();
    }

    /**
     * Expects ll_dot to hold at least three ImageView children. Each dot is disabled and tagged
     * with its index for onClick, then the first dot is enabled for page 0.
     */
    private void onVerifySuccess() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_dot);

        dotViews = new ImageView[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            dotViews[i] = (ImageView) linearLayout.getChildAt(i);//圆点
            dotViews[i].setEnabled(false);
            dotViews[i].setOnClickListener(this);
            dotViews[i].setTag(i);
        }

        currentPage = 0;
        dotViews[currentPage].setEnabled(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void goToPage(int index) {
        // Out-of-range indexes are ignored, so a bad tag cannot move the pager.
        if (index < 0 || index >= guideImages.length)
            return;
        viewPager.setCurrentItem(index);
    }

    private void selectDot(int index) {
        // Returns early for out-of-range indexes and for the current page. For example, tapping
        // dot 2 from page 0 moves the pager, onPageSelected enables dot 2, and the later
        // selectDot(2) call from onClick does nothing.
        if (index < 0 || index > guideImages.length - 1 || currentPage == index)
            return;

        dotViews[index].setEnabled(true);
        dotViews[currentPage].setEnabled(false);
        currentPage = index;

        LinearLayout llDots = (LinearLayout) findViewById(R.id.ll_dot);
        // The dots are hidden on the last page, index 2 of three, and shown again when moving
        // back.
        if (guideImages.length - 1 == index) {
            llDots.setVisibility(View.GONE);
        } else {
            llDots.setVisibility(View.VISIBLE);
        }
    }

    public void onEvent(Object event) {

    }

    @Override
    public void onPageSelected(int position) {
        selectDot(position);
        // The button is visible only on the last page; INVISIBLE keeps its layout space on the
        // other pages.
        if (position == guideImages.length - 1) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in onVerifySuccess is the dot's page index.
        int position = (Integer) v.getTag();
        goToPage(position);
        selectDot(position);

    }

}

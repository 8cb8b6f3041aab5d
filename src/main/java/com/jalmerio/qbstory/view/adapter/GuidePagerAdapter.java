/*
 * Pages through a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view at a
 * position to the pager, and destroyItem removes it again. No page state is saved or restored.
 */
package com.jalmerio.qbstory.view.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    private List<View> views;

    public GuidePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never asks the list for a view.
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void destroyItem(View conteiner, int position, Object object) {
        ((ViewPager) conteiner).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View conteiner) {

    }

    @Override
    public void startUpdate(View conteiner) {

    }

    @Override
    public Object instantiateItem(View conteiner, int position) {
        ((ViewPager) conteiner).addView(views.get(position), 0);
        // The page key is the view itself, which lets isViewFromObject match by identity with ==.
        return views.get(position);
    }

}

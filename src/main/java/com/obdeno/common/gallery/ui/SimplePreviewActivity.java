/*
 * Shows a list of image items as full-screen swipeable pages with a thumbnail strip kept in step,
 * and hands the list back as the activity result when it closes. onCreate runs initViews and then
 * loadIntent. loadIntent reads PreviewParams from the "paths" extra, fills previewItems, builds
 * one GalleryPreviewItem per item, attaches the pager and only then builds the gallery.
 * currentIndex is shared by the pager and the gallery: each one's selection callback stores the
 * new index and moves the other to it. The right title button deletes the current item; the left
 * button, back and a photo tap all finish with the remaining items.
 */
package com.obdeno.common.gallery.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;
import com.obdeno.common.gallery.adapter.GalleryAdapter;
import com.obdeno.common.gallery.data.ImageItem;
import com.obdeno.common.gallery.data.PreviewParams;
import com.obdeno.common.gallery.view.GalleryPreviewItem;
import com.jalmerio.story.R;

import java.util.ArrayList;

public class SimplePreviewActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OnPhotoTapListener {

    public static final String EXTRA_TITLE_BAR = "title_bar";

    private ViewPager viewPager;

    private PreviewPagerAdapter pagerAdapter;

    public View toolbarLayout;

    private TextView titleLeftView;

    private TextView titleRightView;

    private TextView titleView;

    public Gallery gallery;

    public GalleryAdapter galleryAdapter;

    /**
     * Index into both previewItems and the pager's pages, which stay parallel lists of the same
     * length.
     */
    private int currentIndex = 0;

    public ArrayList<ImageItem> previewItems = new ArrayList<ImageItem>();

    /**
     * Must run before loadIntent, which uses toolbarLayout and viewPager.
     */
    private void initViews() {
        toolbarLayout = findViewById(R.id.layout_toolbar);
        titleLeftView = (TextView) findViewById(R.id.tv_titlebar_left);
        titleRightView = (TextView) findViewById(R.id.tv_titlebar_right);
        titleView = (TextView) findViewById(R.id.tv_titlebar_title);
        titleLeftView.setOnClickListener(this);
        titleRightView.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
    }

    private void initGallery() {
        this.gallery = (Gallery) findViewById(R.id.gallery);
        galleryAdapter = new GalleryAdapter(this, previewItems);
        gallery.setAdapter(galleryAdapter);
        gallery.setGravity(Gravity.CENTER_HORIZONTAL);
        gallery.setSelection(currentIndex);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Padding is in pixels; the listener then moves the pager, whose onPageSelected
                // sets the same index back on the gallery.
                view.setSelected(true);
                view.setPadding(5, 5, 5, 5);
                currentIndex = i;
                viewPager.setCurrentItem(currentIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        gallery.setUnselectedAlpha(0.75F);
        gallery.setSpacing(10);
    }

    /**
     * Any exception while reading the params, such as a cast failure, is printed and the list
     * stays empty, giving a pager with no pages.
     */
    private void loadIntent() {
        try {
            PreviewParams data = (PreviewParams) getIntent().getSerializableExtra("paths");
            getIntent().getBooleanExtra(EXTRA_TITLE_BAR, false);
            if (data != null) {
                currentIndex = data.getPage();
                // The completed flag decides whether the title bar with the close and delete
                // buttons is shown at all.
                if (data.isCompleted()) {
                    toolbarLayout.setVisibility(View.VISIBLE);
                } else {
                    toolbarLayout.setVisibility(View.GONE);
                }
                previewItems.addAll(data.getItems());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pages are created up front, one per item, so page i always shows previewItems.get(i).
        pagerAdapter = new PreviewPagerAdapter();
        for (int i = 0; i < previewItems.size(); i++) {
            GalleryPreviewItem previewItem = new GalleryPreviewItem(this);
            previewItem.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            previewItem.setOnPhotoTapListener(this);
            pagerAdapter.addPage(previewItem);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // The gallery is built last, after currentIndex is known; until then onPageSelected skips
        // it through its null check.
        initGallery();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("paths", previewItems);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_simple_preview);
        initViews();
        loadIntent();
    }

    /**
     * Remove the current Item of ViewPager+Gallery
     */
    private void removeCurrentItem() {
        // The page and the item are removed at the same index to keep the two lists aligned. For
        // example, removing index 2 of 3 leaves a count of 2, and currentIndex is clamped to 1.
        pagerAdapter.removePage(currentIndex);
        previewItems.remove(currentIndex);
        // Re-setting the adapter, together with getItemPosition returning POSITION_NONE, makes the
        // pager rebuild every visible page from the shortened lists.
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        galleryAdapter.notifyDataSetChanged();
        // Deleting the last item closes the screen and returns an empty list.
        if (pagerAdapter.getCount() == 0) {
            finishWithResult();
        } else {
            if (currentIndex >= pagerAdapter.getCount()) {
                currentIndex = pagerAdapter.getCount() - 1;
            }
            viewPager.setCurrentItem(currentIndex);
        }
    }

    private void bindPreviewItem(int position) {
        pagerAdapter.getPage(position).bindItem(previewItems.get(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Because getItemPosition always answers POSITION_NONE, this rebuilds the live pages
            // after every swipe, and instantiateItem rebinds and reloads their images.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        if (gallery != null) {
            gallery.setSelection(currentIndex);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_titlebar_left) {
            finishWithResult();
        } else if (v.getId() == R.id.tv_titlebar_right) {
            removeCurrentItem();
        }
    }

    /**
     * Adapter of ViewPager to present preview items
     */
    class PreviewPagerAdapter extends PagerAdapter {
        private ArrayList<GalleryPreviewItem> pages = new ArrayList<GalleryPreviewItem>();

        public PreviewPagerAdapter() {
        }

        public GalleryPreviewItem getPage(int position) {
            return pages.get(position);
        }

        public void addPage(GalleryPreviewItem page) {
            pages.add(page);
        }

        public void removePage(int position) {
            // An out-of-range position is ignored rather than throwing.
            if (position < getCount()) {
                pages.remove(position);
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The empty check prevents a modulo by zero.
            if (getCount() > 0) {
                container.removeView(pages.get(position % getCount()));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Binding happens before the view is attached, so the image starts loading for every
            // instantiation.
            bindPreviewItem(position);
            try {
                container.addView(pages.get(position % getCount()), 0);
                pages.get(position % getCount()).setOnPhotoTapListener(SimplePreviewActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pages.get(position % getCount());
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

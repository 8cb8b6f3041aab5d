// Stand-in for the GPreview image-preview library (com.previewlibrary), which Maven Central does not
// serve: a full-screen pager of the pictures GPreviewBuilder hands over, each loaded through the
// loader set on ZoomMediaLoader, with a dot or number indicator.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.callback.IZoomMediaLoader;
import com.previewlibrary.callback.ImageLoadListener;
import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {

    private ArrayList<IThumbViewInfo> items;
    private TextView indicator;
    private boolean numberIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_DATA);
        if (items == null) {
            items = new ArrayList<>();
        }
        numberIndicator = GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(GPreviewBuilder.KEY_TYPE));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, indicatorParams);
        setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Only getUrl is used: this stub plays nothing from getVideoUrl and draws no
                // opening transition from getBounds, both of which GPreview does.
                return PageFragment.create(items.get(position).getUrl());
            }

            @Override
            public int getCount() {
                return items.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = Math.max(0, Math.min(getIntent().getIntExtra(GPreviewBuilder.KEY_INDEX, 0), items.size() - 1));
        pager.setCurrentItem(index, false);
        showIndicator(index);
    }

    /** One picture shows no indicator. */
    private void showIndicator(int position) {
        if (items.size() < 2) {
            indicator.setVisibility(View.GONE);
            return;
        }
        if (numberIndicator) {
            indicator.setText((position + 1) + "/" + items.size());
        } else {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                dots.append(i == position ? '\u25CF' : '\u25CB');
            }
            indicator.setText(dots);
        }
    }

    boolean closesOnTap() {
        return getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false)
                || getIntent().getBooleanExtra(GPreviewBuilder.KEY_DRAG, false);
    }

    @Override
    protected void onDestroy() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) {
            loader.clearMemory(this);
        }
        super.onDestroy();
    }

    /**
     * One picture. The progress shows until the loader reports: PreviewImageLoader calls
     * onLoadStart once the picture is in the view and onDrawableReady(null) when it failed.
     */
    public static class PageFragment extends Fragment {

        private static final String KEY_URL = "url";

        static PageFragment create(String url) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putString(KEY_URL, url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            FrameLayout page = new FrameLayout(requireContext());
            // A plain ImageView, so pictures cannot be pinch-zoomed here, unlike GPreview, which
            // shows each one in a zoomable view.
            final ImageView image = new ImageView(requireContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final ProgressBar progress = new ProgressBar(requireContext());
            page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            final TextView failed = new TextView(requireContext());
            failed.setText("图片加载失败");
            failed.setTextColor(Color.WHITE);
            failed.setVisibility(View.GONE);
            page.addView(failed, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof GPreviewActivity && ((GPreviewActivity) getActivity()).closesOnTap()) {
                        getActivity().finish();
                    }
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((View) v.getParent()).performClick();
                }
            });

            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
            if (loader == null || url == null) {
                progress.setVisibility(View.GONE);
                failed.setVisibility(View.VISIBLE);
            } else {
                ImageLoadListener listener = new ImageLoadListener() {
                    @Override
                    public void onLoadStart() {
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDrawableReady(@Nullable android.graphics.drawable.Drawable drawable) {
                        progress.setVisibility(View.GONE);
                        if (drawable != null) {
                            image.setImageDrawable(drawable);
                        } else {
                            failed.setVisibility(View.VISIBLE);
                        }
                    }
                };
                if (url.toLowerCase().endsWith(".gif")) {
                    loader.displayGifImage(this, url, image, listener);
                } else {
                    loader.displayImage(this, url, image, listener);
                }
            }
            return page;
        }

        @Override
        public void onStop() {
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader != null) {
                loader.onStop(this);
            }
            super.onStop();
        }
    }
}

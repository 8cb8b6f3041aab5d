/*
 * Supplies image pages for a looping banner pager. BannerView hands it the banner list, aspect
 * ratio and click listener, and ViewPager asks it for page counts and views. With two or more
 * banners it reports an effectively endless page count and folds every pager position back onto
 * the list with a modulo, so the same banners repeat in both directions. Each page is a Fresco
 * drawee view built for its position and removed from the container when the pager discards it.
 */
package com.jalmerio.qbstory.view.widget.banner;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.model.data.BannerBean;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds the list passed to setBannerList itself, not a copy, so clearing or editing that list
     * elsewhere changes what the adapter shows.
     */
    private List<BannerBean> bannerList;//轮播数据
    /**
     * Zero means the image view keeps its own size; createImageView applies any other value.
     */
    private float aspectRatio = 0;
    private BannerView.BannerListener listener;

    public BannerView.BannerListener getListener() {
        return listener;
    }

    public BannerAdapter(Context context) {
        this.context = context;
        bannerList = new ArrayList<>();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setListener(BannerView.BannerListener listener) {
        this.listener = listener;
    }


    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)  //销毁Item
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One banner gives one page, so it cannot loop. An empty or null list gives none. Anything
        // larger reports Integer.MAX_VALUE, so the pager never reaches an end in normal use.
        if (bannerList != null && bannerList.size() == 1) {
            return bannerList.size();
        }
        if (bannerList == null || bannerList.size() == 0) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) //这个方法用来实例化页卡
    {
        // Example: with three banners, pager position 301 gives 301 % 3 = 2, the third banner. The
        // click listener reports that same folded index.
        int newPos = position % bannerList.size();
        BannerBean bannerBean = bannerList.get(newPos);
        SimpleDraweeView imageView = createImageView(position % bannerList.size());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position % bannerList.size());
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        // An object not found in the banner list yields POSITION_NONE, which makes ViewPager
        // discard and rebuild that page after notifyDataSetChanged.
        int index = bannerList.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }

    private SimpleDraweeView createImageView(int pos) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        String url = bannerList.get(pos).getBgUrl();
        // A URL containing "gif" anywhere gets a controller with autoplay, so animated images run.
        // Other URLs load as still images.
        if (url.contains("gif")){
            Uri uri = Uri.parse(url);
            imageView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());
        }else {
            imageView.setImageURI(url);
        }
        // A non-zero ratio sizes the view from its width and fits the whole image inside without
        // cropping.
        if (aspectRatio != 0) {
            LogUtil.d("aspectRatio=" + aspectRatio);
            imageView.setAspectRatio(aspectRatio);
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
        // The same default banner is shown stretched, both while loading and after a failed load.
        imageView.getHierarchy().setPlaceholderImage(R.mipmap.default_banner, ScalingUtils.ScaleType.FIT_XY);
        imageView.getHierarchy().setFailureImage(R.mipmap.default_banner, ScalingUtils.ScaleType.FIT_XY);
        return imageView;
    }
}

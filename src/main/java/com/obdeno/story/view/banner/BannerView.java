package com.obdeno.story.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalmerio.qbstory.model.data.BannerBean;
import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner of the com.obdeno.story lists: the paging banner of the main screens, fed with
 * BannerInfo rows and reporting to an OnBannerListener. A drag reports onBannerItemTouch (the
 * lists stop pulling), its end onBannerItemTouchUp.
 */
public class BannerView extends com.jalmerio.qbstory.view.widget.banner.BannerView {

    public interface OnBannerListener {
        void onBannerItemClick(View clickedView, int position);

        void onBannerItemLongClick(View clickedView, int position);

        void onBannerItemTouch();

        void onBannerItemTouchUp();
    }

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the banners' pictures in list order; a null list shows none. */
    public void setBanners(List<BannerInfo> banners) {
        List<BannerBean> beans = new ArrayList<>();
        if (banners != null) {
            for (BannerInfo info : banners) {
                BannerBean bean = new BannerBean();
                bean.setBgUrl(info.getBannerUrl() == null ? "" : info.getBannerUrl());
                bean.setLinkUrl(info.getTargetUrl() == null ? "" : info.getTargetUrl());
                beans.add(bean);
            }
        }
        setDatas(beans);
        notifyDataChanged();
    }

    public void setOnBannerListener(final OnBannerListener listener) {
        if (listener == null) {
            setOnBannerListener((BannerListener) null);
            return;
        }
        setOnBannerListener(new BannerListener() {
            @Override
            public void onScrollStart() {
                listener.onBannerItemTouch();
            }

            @Override
            public void onItemClick(View v, int pos) {
                listener.onBannerItemClick(v, pos);
            }

            @Override
            public void onScrollEnd() {
                listener.onBannerItemTouchUp();
            }
        });
    }
}

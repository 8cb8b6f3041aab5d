package com.obdeno.story.mvp.v;

import android.app.Activity;

import com.obdeno.story.mvp.m.CouponItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCouponReturn;

/**
 * Presenter callbacks that update the list and switch loading, content, empty and retry views.
 */
class QbaoVoucherActivity$4 implements CouponView {
    final QbaoVoucherActivity activity;

    QbaoVoucherActivity$4(QbaoVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading() {
        // The loading view appears only while the list is empty, so a refresh keeps existing rows
        // visible.
        if (activity.adapter2.getData().size() <= 0) {
            activity.loadingManager8.showLoading();
        }
    }

    @Override
    public void onDataLoaded(GetMyCouponReturn returnBean) {
        activity.maxCount =returnBean.getTotal();
        // A total of 0 shows the empty view, even when requesting a later page.
        if (activity.maxCount> 0) {
            // Offset 0 is a refresh: old rows are cleared before new ones are added.
            if (activity.offset == 0) {
                activity.adapter.getData().clear();
                activity.pullLayout.refreshFinish(0);
            } else {
                activity.pullLayout.loadMoreFinish(0);
            }
            for (int i = 0; i < returnBean.getList().size(); i++) {
                CouponItem item = new CouponItem();
                item.setItemType(0);
                item.setCoupon(returnBean.getList().get(i));
                activity.adapter.getData().add(item);
            }
            activity.adapter.notifyDataSetChanged();
            activity.loadingManager8.showContent();
        } else {
            activity.loadingManager8.showEmpty();
        }
    }

    @Override
    public void onItemDeleted(int position) {
        // Out-of-range positions are ignored, e.g. when the list was reloaded before the delete
        // returned.
        if (position < 0 || position >= activity.adapter2.getData().size()) return;
        activity.adapter2.getData().remove(position);
        // RESULT_OK tells the caller the coupons changed.
        activity.setResult(Activity.RESULT_OK);
        activity.adapter2.notifyDataSetChanged();
        if (activity.adapter2.getData().size() == 0) {
            activity.loadingManager8.showEmpty();
        } else {
            activity.loadingManager8.showContent();
        }
    }

    @Override
    public void onLoadFailed(String code, String msg) {
        activity.loadingManager8.showRetry();
    }

    @Override
    public void onReload() {
        // Offset reset first so the request fetches the first page and replaces the list.
        activity.offset = 0;
        activity.unregisterStoryReceiver();
        activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }
}

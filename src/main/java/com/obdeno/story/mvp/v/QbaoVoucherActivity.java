/*
 * Paged list of the user's coupons built on the hooks of BasePullListActivity: initToolbar
 * supplies the adapter, and registerStoryReceiver sets the title, pull-to-refresh, long-press
 * delete, the loading, empty and retry views and the presenter before the first request.
 * CouponPresenter reports back through CouponListCallbacks, which fills the rows, switches the
 * status views and sets RESULT_OK after a delete or reload, so a caller that used start with
 * request code 1001 sees the list changed. Paging uses the base-class fields offset, pageSize and
 * maxCount, and a reload goes through unregisterStoryReceiver, which here only requests a page.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.mvp.m.CouponItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCouponReturn;
import com.obdeno.story.mvp.presenter.CouponPresenter;
import com.obdeno.story.mvp.v.adapter.QbaoVoucherAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import java.util.ArrayList;

public class QbaoVoucherActivity extends BasePullListActivity {
    QbaoVoucherAdapter voucherAdapter;
    CouponPresenter presenter;
    private CouponView listener;
    LoadingAndRetryManager voucherLoadingManager;

    public static void start(Activity activity, boolean isForResult) {
        // For a result the request code is 1001; the result becomes RESULT_OK only when
        // onItemDeleted or onReload sets it.
        if (isForResult) {
            activity.startActivityForResult(new Intent(activity, QbaoVoucherActivity.class), 1001);
        } else {
            activity.startActivity(new Intent(activity, QbaoVoucherActivity.class));
        }
    }

    @Override
    protected BaseQuickAdapter initToolbar() {
        // Creates the adapter once, so repeated calls hand the base class the same instance.
        if (voucherAdapter == null) {
            voucherAdapter = new QbaoVoucherAdapter(new ArrayList());
        }
        return voucherAdapter;
    }

    @Override
    protected void registerStoryReceiver() {
        super.registerStoryReceiver();
        setTitle("亲宝券");
        setRefreshEnabled(true);
        // voucherAdapter must already exist from initToolbar before this call.
        voucherAdapter.loadComplete();
        recyclerView.addOnItemTouchListener(new DeleteOnLongClickListener(this));
        // BASE_RETRY_LAYOUT_ID is static, so this layout choice is shared by every user of
        // LoadingAndRetryManager, not only this screen.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        // The manager and the presenter must exist before loadCoupons, since onLoading,
        // onDataLoaded and onLoadFailed all use voucherLoadingManager.
        voucherLoadingManager = LoadingAndRetryManager.generate(pullLayout, new EmptyAndRetryViews(this));
        initPresenter();
        loadCoupons();
    }

    @Override protected void unregisterStoryReceiver() {
        // Requests the page at the current offset; onReload calls it after resetting offset to 0
        // to fetch the first page again.
        presenter.loadCoupons(offset, pageSize);
    }

    /**
     * Asks for the page at the current offset and pageSize; onDataLoaded appends whenever offset
     * is not 0.
     */
    @Override protected void loadMoreData() {
        presenter.loadCoupons(offset, pageSize);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        // The action view of search_item is reused as an add button that opens the exchange-code
        // dialog.
        Button btn = (Button) MenuItemCompat.getActionView(menu.findItem(R.id.search_item)).findViewById(R.id.button);
        btn.setText("添加");
        btn.setOnClickListener(new AddVoucherClickListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    public void initPresenter() {
        listener = new CouponListCallbacks(this);
        presenter = new CouponPresenter(listener);
    }

    public void loadCoupons() {
        presenter.loadCoupons(offset, pageSize);
    }

    static class DeleteOnLongClickListener extends com.chad.library.adapter.base.listener.OnItemChildLongClickListener {
        final QbaoVoucherActivity activity;

        DeleteOnLongClickListener(QbaoVoucherActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            // Only a long press on the llItem child opens the delete confirmation; the OK listener
            // keeps the adapter and position for the request.
            switch (view.getId()) {
                case R.id.llItem:
                    DialogUtil.QbbDialog dialog=DialogUtil.createConfirmOnlyContentDialog(activity, "删除该亲宝券?", "删除", "取消");
                    dialog.setOkClickListener(new ConfirmDeleteListener(this, dialog, adapter, position));
                    dialog.setOtherClickListener(new CancelDeleteListener(this, dialog));
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    break;
            }
        }

        static class ConfirmDeleteListener implements View.OnClickListener {
            final DeleteOnLongClickListener outer;
             final DialogUtil.QbbDialog dialog;
             final BaseQuickAdapter adapter;
             final int position;

            ConfirmDeleteListener(DeleteOnLongClickListener outer, DialogUtil.QbbDialog dialog, BaseQuickAdapter adapter, int position) {
                this.outer = outer;
                this.dialog = dialog;
                this.adapter = adapter;
                this.position = position;
            }

            @Override public void onClick(View v) {
                dialog.dismiss();
                // Non-coupon rows are ignored; the coupon id goes to the presenter as a string
                // together with the row position, which onItemDeleted later removes.
                if(adapter.getData().get(position) instanceof
                                CouponItem) {
                    outer.activity.presenter.deleteCoupon(((CouponItem)adapter.getData().get(position)).getCoupon().getCouponId()+"",position);
                }

            }
        }

        static class CancelDeleteListener implements View.OnClickListener {
            final DeleteOnLongClickListener outer;
             final DialogUtil.QbbDialog dialog;

            CancelDeleteListener(DeleteOnLongClickListener outer, DialogUtil.QbbDialog dialog) {
                this.outer = outer;
                this.dialog = dialog;
            }

            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        }
    }

    static class EmptyAndRetryViews extends OnLoadingAndRetryListener {
        final QbaoVoucherActivity activity;

        EmptyAndRetryViews(QbaoVoucherActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void setEmptyEvent(View retryView) {
            if (retryView != null) {
                TextView tv = (TextView) retryView.findViewById(R.id.baseEmptyPrompt);
                if (tv != null) tv.setText("暂无亲宝券");
            }
        }

        @Override
        public void setRetryEvent(View retryView) {
            // Tapping the retry view requests the current page again through loadCoupons.
            if (retryView != null)
                retryView.setOnClickListener(new RetryClickListener(this));
        }

        static class RetryClickListener implements View.OnClickListener {
            final EmptyAndRetryViews outer;

            RetryClickListener(EmptyAndRetryViews outer) {
                this.outer = outer;
            }

            @Override
            public void onClick(View v) {
                outer.activity.loadCoupons();
            }
        }
    }

    static class AddVoucherClickListener implements View.OnClickListener {
        final QbaoVoucherActivity activity;

        AddVoucherClickListener(QbaoVoucherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            DialogUtil.createAddVoucherDialog(activity, new ExchangeCodeListener(this));
        }

        static class ExchangeCodeListener implements DialogUtil.AddVoucherListener {
            final AddVoucherClickListener outer;

            ExchangeCodeListener(AddVoucherClickListener outer) {
                this.outer = outer;
            }

            @Override
            public void onSubmit(String text) {
                // Blank input, checked after StringUtil.nonNull, shows a toast and sends nothing;
                // otherwise the text goes to exchangeCoupon as entered.
                if (StringUtil.nonNull(text).length() == 0) {
                    ToastUtil.show("请输入兑换码");
                    return;
                }
                outer.activity.presenter.exchangeCoupon(text);
            }
        }
    }

    static class CouponListCallbacks implements CouponView {
        final QbaoVoucherActivity activity;

        CouponListCallbacks(QbaoVoucherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoading() {
            // The full-screen loading view appears only while the list is empty, so loading
            // another page keeps the current rows visible.
            if (activity.voucherAdapter.getData().size() <= 0) {
                activity.voucherLoadingManager.showLoading();
            }
        }

        @Override
        public void onDataLoaded(GetMyCouponReturn returnBean) {
            // maxCount takes the server total. With a positive total, offset 0 means a fresh first
            // page, so old rows are cleared and the refresh is finished; any other offset appends
            // and finishes load-more. For example a total of 25 at offset 0 replaces all rows with
            // this page. A total of 0 shows the empty view and calls neither finish method.
            activity.maxCount =returnBean.getTotal();
            if (activity.maxCount> 0) {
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
                // Rows go into the base-class adapter, then the content view replaces any loading
                // or retry view.
                activity.adapter.notifyDataSetChanged();
                activity.voucherLoadingManager.showContent();
            } else {
                activity.voucherLoadingManager.showEmpty();
            }
        }

        @Override
        public void onItemDeleted(int position) {
            // Stale or out-of-range positions are ignored, e.g. position 3 in a list of 3 rows;
            // removing the last row shows the empty view.
            if (position < 0 || position >= activity.voucherAdapter.getData().size()) return;
            activity.voucherAdapter.getData().remove(position);
            activity.setResult(Activity.RESULT_OK);
            activity.voucherAdapter.notifyDataSetChanged();
            if (activity.voucherAdapter.getData().size() == 0) {
                activity.voucherLoadingManager.showEmpty();
            } else {
                activity.voucherLoadingManager.showContent();
            }
        }

        @Override
        public void onLoadFailed(String code, String msg) {
            // The error code and message are not shown; only the retry view appears.
            activity.voucherLoadingManager.showRetry();
        }

        @Override
        public void onReload() {
            // Resets paging to the first page and requests it again, marking the result as changed
            // for a caller waiting on 1001.
            activity.offset = 0;
            activity.unregisterStoryReceiver();
            activity.setResult(Activity.RESULT_OK);
        }

        @Override
        public String getHttpTaskKey() {
            return null;
        }
    }
}

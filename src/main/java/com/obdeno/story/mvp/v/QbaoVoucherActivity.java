package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.story.mvp.presenter.CouponPresenter;
import com.obdeno.story.mvp.v.adapter.QbaoVoucherAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.jalmerio.story.R;

import java.util.ArrayList;

/**
 * Coupon list with pull refresh, paging, delete-with-confirm and adding by exchange code.
 */
public class QbaoVoucherActivity extends BasePullListActivity {
    QbaoVoucherAdapter adapter2;
    CouponPresenter presenter;
    private CouponView listener;
    LoadingAndRetryManager loadingManager8;

    public static void start(Activity activity, boolean isForResult) {
        if (isForResult) {
            // Request code 1001; this screen sets RESULT_OK after a delete or reload to report
            // changes.
            activity.startActivityForResult(new Intent(activity, QbaoVoucherActivity.class), 1001);
        } else {
            activity.startActivity(new Intent(activity, QbaoVoucherActivity.class));
        }
    }

    @Override
    protected BaseQuickAdapter initToolbar() {
        // Created once and reused on later calls.
        if (adapter2 == null) {
            adapter2 = new QbaoVoucherAdapter(new ArrayList());
        }
        return adapter2;
    }

    @Override
    protected void registerStoryReceiver() {
        super.registerStoryReceiver();
        setTitle("亲宝券");
        setRefreshEnabled(true);
        // adapter2 must already exist from initToolbar before this call.
        adapter2.loadComplete();
        recyclerView.addOnItemTouchListener(new QbaoVoucherActivity$1(this));
        // Static, so it must be set before generate below and also applies to managers generated
        // later.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        loadingManager8 = LoadingAndRetryManager.generate(pullLayout, new QbaoVoucherActivity$2(this));
        // The presenter must exist before the first load.
        initPresenter();
        loadCoupons();
    }

    @Override protected void unregisterStoryReceiver() {
        // Used as reload: requests a page at the current offset, which onReload sets to 0 first.
        presenter.loadCoupons(offset, pageSize);
    }

    @Override protected void loadMoreData() {
        presenter.loadCoupons(offset, pageSize);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        Button btn = (Button) MenuItemCompat.getActionView(menu.findItem(R.id.search_item)).findViewById(R.id.button);
        btn.setText("添加");
        btn.setOnClickListener(new QbaoVoucherActivity$3(this));
        return super.onCreateOptionsMenu(menu);
    }

    public void initPresenter() {
        listener = new QbaoVoucherActivity$4(this);
        presenter = new CouponPresenter(listener);
    }

    public void loadCoupons() {
        presenter.loadCoupons(offset, pageSize);
    }
}

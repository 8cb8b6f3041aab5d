/*
 * Paged list of transaction records. OrderPresenter fetches orders by offset and pageSize, and the
 * callback turns each response into one balance header row followed by one row per order. The base
 * class's registerStoryReceiver serves as the setup hook: it sets the title, turns off
 * pull-to-refresh, creates the loading, retry and empty manager, builds the presenter and requests
 * the first page. Pulling up loads the next page. Pull-up is switched off once the total fits
 * within offset plus pageSize.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import android.view.View;
import android.widget.TextView;

import com.obdeno.story.mvp.m.OrderItem;
import com.obdeno.story.mvp.m.apimodel.QinBiHeaderData;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderBeanReturn;
import com.obdeno.story.mvp.presenter.OrderPresenter;
import com.obdeno.story.mvp.v.adapter.TradingRecordAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class BaoDouTradingRecordActivity extends BasePullListActivity {
    private OrderPresenter presenter;
    List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();
    GetOrderBeanReturn orderResult;
    private OrderCallback callback;

    public static void start(Activity context) {
        Intent intent = new Intent(context, BaoDouTradingRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter initToolbar() {
        // The adapter wraps the shared items list, so updateList edits items and then notifies the
        // adapter.
        return new TradingRecordAdapter(items);
    }

    public void initPresenter() {
        callback = new OrderCallback() {
            @Override
            public void onOrderLoadStart() {
                // The full-screen loading view appears only when no rows are shown yet; later
                // pages load behind the existing rows.
                if (adapter.getData().size() <= 0) {
                    pullLayoutLoadingManager.showLoading();
                }
            }

            @Override
            public void onOrdersLoaded(GetOrderBeanReturn result) {
                // Each response replaces the footer with its own text.
                showFooter(result.getTxt());
                orderResult = result;
                maxCount = orderResult.getTotal();
                if (maxCount > 0) {
                    pullLayoutLoadingManager.showContent();
                    updateList();
                } else {
                    pullLayoutLoadingManager.showEmpty();
                }
                // For example, with a total of 25, offset 20 and pageSize 10, 25 <= 30, so pulling
                // up is turned off.
                if (maxCount <= offset + pageSize) {
                    pullLayout.setPullUpEnable(false);
                } else {
                    pullLayout.setPullUpEnable(true);
                }
            }

            @Override
            public void onOrderLoadFailed(String message, String code) {
                pullLayoutLoadingManager.showRetry();
            }

            @Override
            public String getHttpTaskKey() {
                return null;
            }
        };
        presenter = new OrderPresenter(callback);
    }

    private void showFooter(String text) {
        // Inflated without attaching; removeAllViews keeps a single footer view.
        TextView textVw = (TextView) getLayoutInflater().inflate(R.layout.my_wallet_footer, footerLayout, false);
        textVw.setText(text);
        footerLayout.removeAllViews();
        footerLayout.addView(textVw);
        footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerStoryReceiver() {
        super.registerStoryReceiver();
        setTitle("交易记录");
        setRefreshEnabled(false);
        adapter.loadComplete();
        // The static field changes the retry layout for every later generate call, not only for
        // this screen.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        pullLayoutLoadingManager = LoadingAndRetryManager.generate(pullLayout, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                if (retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadOrders();
                        }
                    });
                }
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                if (emptyView != null) {
                    TextView textVw = (TextView) emptyView.findViewById(R.id.baseEmptyPrompt);
                    if (textVw != null) {
                        // Replaces the default empty prompt with the no-records message.
                        textVw.setText("暂无交易记录");
                    }
                }
            }
        });
        initPresenter();
        loadOrders();
    }

    @Override
    protected void unregisterStoryReceiver() {
    }

    @Override
    protected void loadMoreData() {
        loadOrders();
        adapter.loadComplete();
    }

    public void loadOrders() {
        presenter.requestOrders(offset, pageSize);
    }

    LoadingAndRetryManager pullLayoutLoadingManager;

    public void updateList() {
        // Offset 0 means a first page: the list scrolls to the top and the old rows are cleared.
        if (offset == 0) {
            pullLayout.scrollToPosition(0);
        }
        // Reads the stored result from the presenter rather than using the callback's argument.
        orderResult = presenter.getOrderResult();
        if (offset == 0) {
            items.clear();
        }
        // The header row (item type 3), which carries the balance, is added only to an empty list,
        // so it stays first across pages.
        if (items.size() == 0) {
            QinBiHeaderData headerData = new QinBiHeaderData();
            headerData.setItemType(3);
            headerData.setMoney(orderResult.getBean());
            items.add(headerData);
        }
        if (orderResult.getList().size() > 0) {
            for (int i = 0; i < orderResult.getList().size(); i++) {
                OrderItem orderItem = new OrderItem();
                // Order rows use item type 4 and are appended after the header.
                orderItem.setItemType(4);
                orderItem.setEntity(orderResult.getList().get(i));
                items.add(orderItem);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        return super.createItemDecoration();
    }
}

/*
 * Paged list of trading records, headed by a row showing the coin balance. initView builds the
 * request callback and asks for the current page. Each success stores the response, shows the
 * exchange button if it is open, and sets totalCount, then either fills the rows or shows the
 * empty view. It also turns pull-up loading on or off by comparing the total with page plus
 * pageSize. Rows live in one shared list handed to the adapter, with item type 1 for the header
 * and 2 for records.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.base.model.WebSchemeRedirect;
import com.jalmerio.qbstory.base.view.activity.BaseListActivity;
import com.jalmerio.qbstory.model.data.GetOrderReturn;
import com.jalmerio.qbstory.model.data.QinBiHeaderData;
import com.jalmerio.qbstory.model.data.TradingRecordData;
import com.jalmerio.qbstory.view.adapter.TradingRecordAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:交易记录
 */

public class TradingRecordActivity extends BaseListActivity {

    /**
     * One callback serves the first load, retries and load-more requests.
     */
    private ApiCallback<GetOrderReturn> orderCallback;

    /**
     * Latest response; bindOrders reads it, so it holds data only after a success.
     */
    private GetOrderReturn orderReturn;
    /**
     * Found and hidden in onCreateOptionsMenu, and shown by showExchange only when an exchange is
     * open.
     */
    private Button actionButton;

    /**
     * The same list instance goes to the adapter, so clearing or appending here changes what the
     * adapter shows once it is notified.
     */
    List<com.chad.library.adapter.base.entity.MultiItemEntity> orderItems = new ArrayList<>();

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, TradingRecordActivity.class));
    }

    private void showExchange(final GetOrderReturn.Exchange exchange) {
        // Only an exchange that exists and has open equal to 1 reveals the button; otherwise the
        // button is left as it was.
        if (exchange == null || exchange.getOpen() != 1) {
            return;
        }
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(exchange.getTxt());
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exchange link is parsed as a Uri and opened through WebSchemeRedirect.
                WebSchemeRedirect.INSTANCE.handleWebClick(TradingRecordActivity.this, null, Uri.parse(exchange.getLink()), true);
            }
        });
    }

    private void showNotice(String txt) {
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        return new TradingRecordAdapter(orderItems);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return super.createItemDecoration();
    }

    public void bindOrders() {
        // Called on every bind, ending any pull-up in progress.
        refreshLayout.refreshFinish(0);
        // A page of 0 means a fresh first load, so earlier rows are dropped.
        if (page == 0) {
            orderItems.clear();
        }
        // The header is added only to an empty list, so it appears once per fresh load and stays
        // at position 0.
        if (orderItems.size() == 0) {
            QinBiHeaderData qinBiData = new QinBiHeaderData();
            qinBiData.setItemType(1);
            // The coin value is turned into a string for display.
            qinBiData.setMoney("" + orderReturn.getQCoin());
            orderItems.add(qinBiData);
        }
        if (orderReturn.getList().size() > 0) {
            for (int i = 0; i < orderReturn.getList().size(); i++) {
                TradingRecordData data = new TradingRecordData();
                GetOrderReturn.TradingRecord tradingRecord = orderReturn.getList().get(i);
                data.setRecordName(tradingRecord.getTitle());
                data.setRecordNum(tradingRecord.getPrice());
                data.setType(tradingRecord.getType());
                data.setRecordTime(tradingRecord.getCreateTime());
                data.setGoodsId(tradingRecord.getGoodsId());
                data.setOrderId(tradingRecord.getOrderId());
                // Item type 2 marks a record row, and 1 marks the header.
                data.setItemType(2);

                orderItems.add(data);
            }
            // The adapter is notified only when record rows were appended.
            adapter.notifyDataSetChanged();
        }
    }

    public void initPresenter() {
        orderCallback = new ApiCallback<GetOrderReturn>() {
            @Override
            public void start() {
                // Full-screen loading is shown only while the adapter holds no rows, so later
                // pages load without it.
                if (adapter.getData().size() <= 0) {
                    showLoading();
                }
            }

            @Override
            public void success(GetOrderReturn result) {
                orderReturn = result;
                showExchange(result.getExchange());
                showNotice(result.getTxt());
                totalCount = result.getTotal();
                // A total of 0 or less shows the empty view and skips binding.
                if (totalCount > 0) {
                    showContent();
                    bindOrders();
                } else { //没有消息的情况
                    showEmpty();
                }
                // page is compared as an item offset. With page 0 and pageSize 20, a
                // total of 15 turns pull-up off and a total of 45 turns it on.
                if (totalCount <= page + pageSize) { //最后一页
                    refreshLayout.setPullUpEnable(false);
                } else {
                    refreshLayout.setPullUpEnable(true);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage) {
                showRetry();
            }
        };
    }

    public void requestOrders() {
        // page and pageSize are sent as strings; the success callback reads back the same fields.
        ApiHelper.getApi().getOrderRecord(String.valueOf(page), String.valueOf(pageSize), orderCallback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_more, menu);
        // The button sits inside the action view of the search_item entry in menu_more.
        actionButton = (Button) MenuItemCompat.getActionView(menu.findItem(R.id.search_item)).findViewById(R.id.button);
        actionButton.setVisibility(View.GONE);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initView() {
        super.initView();
        setEmptyPrompt("暂无交易记录");
        setToolbarTitle("交易记录");
        // Pull-down refresh is off, and onRefresh below does nothing.
        setRefreshEnabled(false);

        // The callback must exist before requestOrders uses it.
        initPresenter();
        requestOrders();
    }

    @Override
    protected void onRetryAction() {
        // Retrying requests the current page and pageSize again.
        requestOrders();
    }

    @Override
    protected void bindEmptyView(View emptyView) {
        super.bindEmptyView(emptyView);
        if (emptyView != null) {
            TextView prompt = (TextView) emptyView.findViewById(R.id.baseEmptyPrompt);
            if (prompt != null) {
                prompt.setText("暂无交易记录");
            }
        }
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onLoadMore() {
        // Requests with the page value currently held; the same callback appends the rows.
        requestOrders();
    }
}

/*
 * Shows the user's trading records in a pull list: one coin-balance header entry, then one entry
 * per record, plus a footer text and an optional toolbar button taken from each response. The base
 * class installs the adapter from initToolbar and then calls registerStoryReceiver. Here that
 * method switches off pull-down, builds the loading/empty/retry overlay, creates the presenter and
 * requests the first page. The presenter reports back through the anonymous TradingRecordView.
 * onOrdersLoaded updates the button, the footer and maxCount, then bindRecords appends to the
 * shared items list. Later pages come through loadMoreData after the base class has advanced
 * offset.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.mvp.m.TradingRecordItem;
import com.obdeno.story.mvp.m.apimodel.QinBiHeaderData;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderReturn;
import com.obdeno.story.mvp.presenter.TradingRecordPresenter;
import com.obdeno.story.mvp.v.adapter.TradingRecordAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class TradingRecordActivity extends BasePullListActivity {
    /**
     * Latest response, taken from the presenter in bindRecords and read there for the coin balance
     * and the record list.
     */
    private GetOrderReturn orderReturn;
    /**
     * Button from the menu's action view, found in onCreateOptionsMenu and kept hidden until
     * showExchange sees an open exchange.
     */
    private Button searchButton;

    private void showExchange(final GetOrderReturn.Exchange exchange) {
        // Only an exchange whose open flag equals 1 shows the button. A null exchange or any other
        // value leaves the button as it was, which is hidden after menu creation.
        if (exchange != null && 1 == exchange.getOpen()) {
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setText(exchange.getTxt());
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the button is tapped, the link from the response is parsed and handed
                    // to the in-app scheme router.
                    WebSchemeRedirect.handleInnerClick(TradingRecordActivity.this,
                            Uri.parse(exchange.getLink()), true);
                }
            });
        }
    }

    private TradingRecordPresenter presenter;
    private TradingRecordView recordView;
    LoadingAndRetryManager pullLayoutLoadingManager;

    private void showFooter(String text) {
        // The view is inflated against footerLayout for its layout parameters but not attached to
        // it. Removing the old views first means each response replaces the footer text instead of
        // stacking another line.
        TextView footerTextView = (TextView) getLayoutInflater().inflate(R.layout.my_wallet_footer, footerLayout, false);
        footerTextView.setText(text);
        footerLayout.removeAllViews();
        footerLayout.addView(footerTextView);
        footerLayout.setVisibility(View.VISIBLE);
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, TradingRecordActivity.class));
    }


    /**
     * Backing list handed to TradingRecordAdapter. bindRecords fills it with one header entry of
     * item type 1, followed by record entries of item type 2.
     */
    List<MultiItemEntity> items = new ArrayList<>();

    @Override
    protected BaseQuickAdapter initToolbar() {
        return new TradingRecordAdapter(items);
    }


    @Override
    protected void registerStoryReceiver() {
        super.registerStoryReceiver();
        setTitle("交易记录");
        // Pull-down is switched off, so the base refresh path, which ends in the empty
        // unregisterStoryReceiver, is never reached by the gesture.
        setRefreshEnabled(false);
        adapter.loadComplete();
        // The field is static, so the value is shared across LoadingAndRetryManager rather than
        // held by the single manager built below.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        pullLayoutLoadingManager = LoadingAndRetryManager.generate(pullLayout,
                new OnLoadingAndRetryListener() {
                    @Override
                    public void setEmptyEvent(View emptyView) {
                        if (emptyView != null) {
                            TextView textView = (TextView) emptyView.findViewById(R.id.baseEmptyPrompt);
                            if (textView != null) {
                                textView.setText("暂无交易记录");
                            }
                        }

                    }

                    @Override
                    public void setRetryEvent(View retryView) {
                        if (retryView != null) {
                            retryView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry reloads the page at the current offset, so a failed
                                    // first load asks for offset 0 again.
                                    loadPage();
                                }
                            });
                        }

                    }
                });
        // The presenter must exist before loadPage, which calls it directly.
        initPresenter();
        loadPage();
    }

    @Override
    protected void unregisterStoryReceiver() {
    }

    @Override
    protected void loadMoreData() {
        loadPage();
        // The base pull-up listener has already advanced offset by pageSize before calling here,
        // so loadPage requests the next page.
        adapter.loadComplete();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Returns the base class's null, so setupViews adds no item decoration.
        return super.createItemDecoration();
    }

    public void bindRecords() {
        pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        orderReturn = presenter.getOrderReturn();
        // A response for the first page replaces the list, and responses for later pages append to
        // it.
        if (offset == 0) {
            items.clear();
        }
        // The first list entry is always the coin balance header
        if (items.size() == 0) {
            QinBiHeaderData qinBiHeaderData = new QinBiHeaderData();
            qinBiHeaderData.setItemType(1);
            qinBiHeaderData.setMoney(orderReturn.getQCoin() + "");
            items.add(qinBiHeaderData);
        }

        // Example: offset 0 with three records gives the header plus three entries, five items
        // being impossible until offset 10 brings one more page. With two records at offset 10 the
        // list grows to six entries. An empty page leaves the adapter unnotified.
        if (orderReturn.getList().size() > 0) {
            for (int i = 0; i < orderReturn.getList().size(); i++) {
                TradingRecordItem orderInfo = new TradingRecordItem();
                GetOrderReturn.TradingRecord record = orderReturn.getList().get(i);
                orderInfo.setTitle(record.getTitle());
                orderInfo.setPrice(record.getPrice());
                orderInfo.setType(record.getType());
                orderInfo.setCreateTime(record.getCreateTime());
                orderInfo.setGoodsId(record.getGoodsId());
                orderInfo.setOrderId(record.getOrderId());
                orderInfo.setItemType(2);
                items.add(orderInfo);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        MenuItem searchTab = menu.findItem(R.id.search_item);
        // The button lives in the menu item's action view, not in the activity layout, so this
        // field is set only once the menu has been created.
        searchButton = (Button) MenuItemCompat.getActionView(searchTab).findViewById(R.id.button);
        searchButton.setVisibility(View.GONE);
        return super.onCreateOptionsMenu(menu);
    }

    public void initPresenter() {
        recordView = new TradingRecordView() {
            @Override
            public void onStartLoading() {
                // The full-screen loading state appears only while the adapter holds no entries,
                // so loading a later page does not cover the list.
                if (adapter.getData().size() <= 0) {
                    pullLayoutLoadingManager.showLoading();
                }
            }

            @Override
            public void onOrdersLoaded(GetOrderReturn returnData) {
                showExchange(returnData.getExchange());
                showFooter(returnData.getTxt());
                // The total from the response becomes maxCount, the bound that the base paging
                // checks against.
                maxCount = returnData.getTotal();
                // A total of zero shows the empty view, whose prompt text was set in
                // setEmptyEvent, and binds nothing.
                if (maxCount > 0) {
                    pullLayoutLoadingManager.showContent();
                    bindRecords();
                } else {
                    pullLayoutLoadingManager.showEmpty();
                }
                // Stop paging once every record has been requested
                if (maxCount <= offset + pageSize) {
                    pullLayout.setPullUpEnable(false);
                } else {
                    pullLayout.setPullUpEnable(true);
                }
            }

            @Override
            public void onLoadFailed(String code, String message) {
                // The error code and message are not shown. The retry view replaces the content
                // whatever page failed.
                pullLayoutLoadingManager.showRetry();
            }

            @Override
            public String getHttpTaskKey() {
                return null;
            }
        };
        presenter = new TradingRecordPresenter(recordView);
    }


    public void loadPage() {
        // Requests pageSize records starting at offset. The results come back through recordView.
        presenter.loadRecords(offset, pageSize);
    }

}

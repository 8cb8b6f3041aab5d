/*
 * Shows a paged list of order records fetched through OrderPresenter, with a header item carrying
 * the result's getBean() value at the top. initView sets the toolbar and empty text, builds the
 * presenter around a callback, and requests the first page. The presenter reports back through
 * that callback, which chooses between the content and empty states and calls appendRecords.
 * appendRecords turns the presenter's latest result into adapter items in recordItems. Load-more
 * starts disabled and is re-enabled from the callback when the total exceeds what has been
 * requested.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.base.view.activity.BaseListActivity;
import com.jalmerio.qbstory.model.data.BaoDouRecordData;
import com.jalmerio.qbstory.model.data.GetOrderBeanReturn;
import com.jalmerio.qbstory.model.data.QinBiHeaderData;
import com.jalmerio.qbstory.presenter.OrderPresenter;
import com.jalmerio.qbstory.view.adapter.BaoDouRecordAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class BaoDouTradingRecordActivity extends BaseListActivity {
  private OrderCallback loadCallback;
  private OrderPresenter recordLoader;
  private GetOrderBeanReturn orderResult;
  /**
   * Backing list given to the adapter in createAdapter; appendRecords mutates it in place and then
   * notifies the adapter, so it is never reassigned.
   */
  List<MultiItemEntity> recordItems = new ArrayList<>();

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, BaoDouTradingRecordActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected BaseQuickAdapter createAdapter() {
    return new BaoDouRecordAdapter(recordItems);
  }

  /**
   * Both the empty view and its prompt view may be absent, so each is null-checked before the text
   * is set.
   */
  @Override
  protected void bindEmptyView(View emptyView) {
    super.bindEmptyView(emptyView);
    if (emptyView != null) {
      TextView emptyPrompt = emptyView.findViewById(R.id.baseEmptyPrompt);
      if (emptyPrompt != null) {
        emptyPrompt.setText("暂无交易记录");
      }
    }

  }

  @Override
  protected void initView() {
    super.initView();
    setToolbarTitle("交易记录");
    // Pull-up stays off until onOrderSuccess sees more records than page + pageSize.
    setLoadMoreEnabled(false);
    setEmptyPrompt("暂无交易记录");
    initLoader();
    loadPage();
  }

  @Override
  public void onRetry() {

  }

  /**
   * Issues the next request and immediately marks load-more complete on the adapter; the new rows
   * arrive later through loadCallback.
   */
  @Override
  protected void onLoadMore() {
    loadPage();
    adapter.loadMoreComplete();
  }
  /**
   * Page 0 clears the list, and an empty list always gets a type-3 header first, followed by one
   * type-4 item per entry. For example, page 0 with three entries yields four items: the header
   * and three records. The adapter is notified only when at least one entry arrived.
   */
  public void appendRecords() {
    refreshLayout.refreshFinish(0);

    // Reads the result the presenter holds, which onOrderSuccess has also stored in orderResult.
    orderResult = recordLoader.getOrder();
    if (page == 0) {
      recordItems.clear();
    }
    if (recordItems.size() == 0) {
      QinBiHeaderData headerData = new QinBiHeaderData();
      headerData.setItemType(3);
      headerData.setMoney(orderResult.getBean());
      recordItems.add(headerData);
    }
    if (orderResult.getList().size() > 0) {
      for (int i = 0; i < orderResult.getList().size(); i++) {
        BaoDouRecordData recordData = new BaoDouRecordData();
        recordData.setItemType(4);
        recordData.setEntity(orderResult.getList().get(i));
        recordItems.add(recordData);
      }
      adapter.notifyDataSetChanged();
    }
  }

  public void initLoader() {
    // Callback through which the presenter reports start, success and failure; it drives the
    // loading, content, empty and retry states.
    loadCallback = new OrderCallback() {
      @Override
      public void onOrderSuccess(GetOrderBeanReturn gobr) {
        showHeaderText(gobr.getTxt());
        orderResult = gobr;
        totalCount = orderResult.getTotal();

        if (totalCount > 0) {
          showContent();
          appendRecords();
        } else {
          showEmpty();
        }
        // For example, with page 0 and pageSize 20, a total of 20 finishes load-more with state 2,
        // while a total of 21 re-enables pull-up.
        if (totalCount <= (page + pageSize)) {
          refreshLayout.loadMoreFinish(2);
        } else {
          refreshLayout.setPullUpEnable(true);
        }
      }

      @Override
      public void onOrderStart() {
        // The full-screen loading state appears only while the adapter is empty, so reloading over
        // existing rows keeps them visible.
        if (adapter.getData().size() <= 0) {
          showLoading();
        }
      }

      @Override
      public void onOrderFailure(String code, String message) {
        showRetry();

      }
    };
    recordLoader = new OrderPresenter(loadCallback);
  }

  /**
   * Uses the inherited page and pageSize; the result is delivered through loadCallback.
   */
  public void loadPage() {
    recordLoader.loadOrder(page, pageSize);
  }

  @Override
  protected RecyclerView.ItemDecoration createItemDecoration() {
    return super.createItemDecoration();
  }

  private void showHeaderText(String text) {
  }

  @Override
  protected int getRetryLayoutId() {
    return R.layout.reload_content_activity;
  }

  @Override
  protected int getEmptyLayoutId() {
    return R.layout.base_empty;
  }

}

/*
 * Shows a paged list of goods the user can exchange for coins, under a header row that shows the
 * coin balance, and runs the exchange once a delivery address is known. WalletPresenter2 does the
 * loading and exchanging, and reports back through the WalletCallback built in initPresenter,
 * which fills the adapter, stores the address and sets the paging limit. registerStoryReceiver
 * wires item clicks and the loading/retry overlay, then creates the presenter before the first
 * requestWallet. The address string is shared by the wallet response, the address-editing result
 * (request code 1000) and the exchange-click check. A RefreshEvent, received while registered on
 * EventBus from onStart to onDestroy, reloads from offset 0.
 */
package com.obdeno.story.mvp.v;

import android.content.Intent;
import androidx.core.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.event.RefreshEvent;
import com.obdeno.story.mvp.m.apimodel.bean.AddOrderReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyWalletReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyWalletReturn.GoodsInfo;
import com.obdeno.story.mvp.m.apimodel.bean.MyWalletHeaderData;
import com.obdeno.story.mvp.presenter.WalletPresenter2;
import com.obdeno.story.mvp.v.adapter.WalletAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class ExchangeActivity extends BasePullListActivity {

    /**
     * Overlay that switches pullLayout between loading, retry and content states; it is created in
     * registerStoryReceiver before any callback can use it.
     */
    LoadingAndRetryManager pullLayoutLoadingManager;
    private WalletPresenter2 presenter;
    /**
     * Receives every presenter result; it is built in initPresenter and passed to the presenter's
     * constructor.
     */
    private WalletCallback listener;

    private void exchange(int goodsId) {
        presenter.exchange(goodsId);
    }

    /**
     * 兑换奖品成功
     */
    private void onExchangeSuccess(AddOrderReturn aor) {
        // Only the row at index 0 can be the header; an empty list is left alone because there is
        // no header yet to update.
        if (adapter.getData().size() != 0) {
            MultiItemEntity tempData = (MultiItemEntity) adapter.getData().get(0);

            if (tempData instanceof MyWalletHeaderData) {
                MyWalletHeaderData headerData = (MyWalletHeaderData) tempData;
                // Item type 1 marks the balance header row; goods rows are type 2, as the click
                // handler's switch shows.
                headerData.setItemType(1);
                // The balance returned by the order replaces the shown balance, so no reload is
                // needed after a successful exchange.
                headerData.setMoney(aor.getMyCoin());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击‘兑换’按钮
     */
    private void onExchangeClick(final GoodsInfo info) {

        // TextUtils.isEmpty treats both null (before the first load) and "" (no saved address) as
        // missing, so either one leads to the fill-in dialog.
        if (TextUtils.isEmpty(address)) {
            showAddressMissingDialog();
        } else {
            showPayConfirm(info);
        }
    }

    /**
     * 显示兑换确认对话框
     */
    private void showPayConfirm(final GoodsInfo info) {
        // The confirmation text is filled with the price and title, and the address is shown so
        // the user can check where the goods will go.
        final DialogUtil.QbbDialog dialog = DialogUtil.createWalletPayConfirmDialog(ExchangeActivity.this, getString(R.string
                .wallet_pay_confirm, info.getPrice() + "", info.getTitle()), address);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Only this OK button triggers the exchange; closing the dialog or touching outside it
        // cancels without a request.
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exchange(info.getGoodsId());
            }
        });
    }

    /**
     * 显示补充地址的对话框
     */
    private void showAddressMissingDialog() {

        final DialogUtil.QbbDialog dialog = DialogUtil.createConfirmOnlyContentDialog(ExchangeActivity.this,
                "你还未填写收件信息，不能兑换奖品。", "取消", "去填写");

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        // The OK button only closes the dialog.
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The other button opens address management with request code 1000; the chosen address
        // comes back through onActivityResult.
        dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ManageAddressActivity.startForResult(ExchangeActivity.this, 1000);
            }
        });
    }

    private void showWallet(GetMyWalletReturn gmwr) {

        // Offset 0 means a first page or a reload, so the old rows are dropped and the balance
        // header is rebuilt below.
        if (offset == 0) {
            adapter.getData().clear();
        }

        // The header is created only when the list is empty and is otherwise updated in place, so
        // it always stays at index 0. For example, a pageSize of 10 at offset 0 gives a list of 1
        // header plus 10 goods. This method does not notify the adapter; the caller does.
        if (adapter.getData().size() == 0) {
            MyWalletHeaderData headerData = new MyWalletHeaderData();
            headerData.setMoney(gmwr.getMoney());
            headerData.setItemType(1);
            adapter.getData().add(headerData);
        } else {
            MultiItemEntity tempData = (MultiItemEntity) adapter.getData().get(0);

            if (tempData instanceof MyWalletHeaderData) {
                MyWalletHeaderData headerData = (MyWalletHeaderData) tempData;
                headerData.setItemType(1);
                headerData.setMoney(gmwr.getMoney());
            }
        }

        adapter.getData().addAll(gmwr.getList());


    }

    private void showFooter(String txt) {
        TextView footerTextView = (TextView) getLayoutInflater().inflate(R.layout.my_wallet_footer,
                footerLayout, false);

        footerTextView.setText(txt);
        // The old footer views are removed before the new one is added, so repeated loads do not
        // stack footers.
        footerLayout.removeAllViews();
        footerLayout.addView(footerTextView);
        footerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads offset and pageSize at call time, so callers that want a fresh list set offset to 0
     * first.
     */
    final void requestWallet() {
        presenter.loadWallet(offset, pageSize);
    }

    private void initPresenter() {
        listener = new WalletCallback() {

            @Override
            public void onLoading() {
                // The full-screen loading overlay appears only while nothing is shown, so paging
                // keeps the current list visible.
                if (adapter.getData().size() <= 0) {
                    pullLayoutLoadingManager.showLoading();
                }
            }

            @Override
            public void onExchangeSuccess(AddOrderReturn aor) {
                // A null result skips the header update, but the success toast is still shown.
                if (aor != null) {
                    ExchangeActivity.this.onExchangeSuccess(aor);
                }
                ToastUtil.show("兑换成功");
            }

            @Override
            public void onWalletLoaded(GetMyWalletReturn gmwr) {

                showFooter(gmwr.getTxt());
                // An address id above 0 means an address exists; it is joined from the region text
                // and the detail text. Otherwise address becomes "", which routes exchange clicks
                // to the missing-address dialog. Every load overwrites any address set in
                // onActivityResult.
                if (gmwr.getInfo().getAddrId() > 0) {
                    address = gmwr.getInfo().getAdrTxt() + gmwr.getInfo()
                            .getAddress();
                } else {
                    address = "";
                }
                maxCount = gmwr.getTotal();
                pullLayoutLoadingManager.showContent();
                pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                showWallet(gmwr);
                adapter.notifyDataSetChanged();

                // Pull-up stays on only while more items remain. For example, with a total of 25
                // and a pageSize of 10: at offset 0 the check 25 <= 10 fails, so it is enabled; at
                // offset 20 the check 25 <= 30 holds, so it is disabled.
                if (maxCount <= offset + pageSize) {
                    pullLayout.setPullUpEnable(false);
                } else {
                    pullLayout.setPullUpEnable(true);
                }
            }

            @Override
            public void onLoadError(String errCode, String errMsg) {
                // The load-more state is always closed as failed; the retry overlay appears only
                // when there are no rows to keep showing.
                pullLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                if (adapter.getData().size() <= 0) {
                    pullLayoutLoadingManager.showRetry();
                }
            }

            @Override
            public void onErrorCode(String errCode, String errMsg) {
                // Error code "212" resets to the first page and reloads; all other codes are
                // ignored here.
                if ("212".equals(errCode)) {
                    offset = 0;
                    requestWallet();
                }
            }

            @Override
            public String getHttpTaskKey() {
                return null;
            }
        };
        presenter = new WalletPresenter2(listener);
    }

    /**
     * Returns the list adapter over an initially empty list; WalletAdapter renders the header and
     * goods rows by their item type.
     */
    @Override
    protected BaseQuickAdapter initToolbar() {
        ArrayList<MultiItemEntity> data = new ArrayList<MultiItemEntity>();
        return new WalletAdapter(data);
    }

    @Override
    protected void registerStoryReceiver() {
        // The setup order matters: the overlay and click handling are wired first, and the
        // presenter must exist before requestWallet calls it.
        setTitle("兑换");
        adapter.loadComplete();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter ada, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter ada, View view, int position) {
                super.onItemChildClick(ada, view, position);
                // Only type 2 rows react to clicks, and their items are cast to GoodsInfo. The pay
                // view starts the exchange flow; the description view opens the goods URL in
                // AppWebActivity_.
                final int itemType = ada.getItemViewType(position);
                switch (itemType) {
                    case 2:
                        final GoodsInfo item = (GoodsInfo) ada.getItem
                                (position);
                        if (view.getId() == R.id.pay) {
                            onExchangeClick(item);
                        } else if (view.getId() == R.id.desc_tv) {
                            AppWebActivity_.intentBuilder(ExchangeActivity.this).url(item.getGoodsUrl()).start();
                        }
                        break;
                }
            }
        });

        // This is a static field, so it is assigned before generate and stays in effect for any
        // manager created later.
        LoadingAndRetryManager
                .BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        pullLayoutLoadingManager = LoadingAndRetryManager.generate
                (pullLayout, new OnLoadingAndRetryListener() {

                    @Override
                    public void setRetryEvent(View retryView) {
                        if (retryView != null) {
                            // A retry tap re-requests with the current offset.
                            retryView.setOnClickListener(new View
                                    .OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestWallet();
                                }
                            });
                        }
                    }

                    @Override
                    public void setEmptyEvent(View emptyView) {
                    }
                });

        initPresenter();
        requestWallet();
    }

    @Override
    protected void unregisterStoryReceiver() {
        // Re-requests the wallet with whatever offset is current.
        requestWallet();
    }

    @Override
    protected void loadMoreData() {
        requestWallet();
    }

    /**
     * Stays null until a wallet load or an address result sets it.
     */
    String address;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with request code 1000 replaces the address with the string
        // passed back by the address screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:// 编辑收件地址返回
                    String provinceName = data.getStringExtra
                            (ManageAddressActivity.EXTRA_ADDRESS);
                    address = provinceName;
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_more, menu);
        MenuItem item = menu.findItem(R.id.search_item);

        // The menu item's action view holds a button, which is relabelled and opens address
        // management with the same request code 1000.
        View view = MenuItemCompat.getActionView(item);
        Button btn = (Button) view.findViewById(R.id.button);
        btn.setText("收件信息");
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ManageAddressActivity.startForResult(ExchangeActivity.this, 1000);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded register in onStart; the isRegistered check
        // keeps repeated onStart calls from registering twice.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this method by its onEvent name. Resetting the offset makes showWallet clear
     * the list before the reload fills it.
     */
    public void onEvent(RefreshEvent event) {
        offset = 0;
        requestWallet();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
}

/*
 * Shows the signed-in user's wallet as a pull-to-refresh list and runs the recharge flow. Loads go
 * through WalletPresenter, and its PayCallback answers build the list: a header row with balances,
 * a second fixed row, then one row per pay config. Tapping a pay row opens a bottom popup, and its
 * first entry asks the presenter for an order whose returned package is handed to
 * WechatPayActivity. The offset field is shared state, and setting it to 0 before reloadData makes
 * renderWallet rebuild the list from scratch. EventBus and the pay receiver are registered in
 * onStart and released in onDestroy.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obdeno.common.util.Logger;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.story.Navigator;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.event.RefreshEvent;
import com.obdeno.story.mvp.m.PayConfigItem;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.WalletHeaderItem;
import com.jalmerio.qbstory.model.data.CreateReturn;
import com.obdeno.story.mvp.m.apimodel.bean.MyWalletReturn;
import com.obdeno.story.mvp.presenter.WalletPresenter;
import com.obdeno.story.mvp.v.adapter.WalletAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.view.RechangeProgressDialog;
import com.obdeno.story.view.SlidePayBottomPopup;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;
import com.jalmerio.story.wxapi.WechatPayActivity;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class MyWalletActivtiy extends BasePullListActivity {
    /** DialogUtil.createMoneyDialog's postfix for a pay button that opens this screen. */
    public static final String FROM_BACKPACK = "from_backpack";
    /**
     * Created in registerPayReceiver and set back to null on unregister, so a non-null value means
     * a receiver is currently registered.
     */
    private WeixinPayReceiver weixinPayReceiver;
    /**
     * Filled from the address extra of a RESULT_OK answer to request code 1000; the shown code
     * only stores it.
     */
    private String address;

    /**
     * Built in initPresenter, which registerStoryReceiver calls before its first reloadData; any
     * load before that would reach a null presenter.
     */
    WalletPresenter walletPresenter;
    private PayCallback payCallback;
    LoadingAndRetryManager pullLayoutLoadingManager;
    RechangeProgressDialog payProgressDialog;
    /**
     * Payment types from the last loaded wallet. It stays null until a load succeeds, and while it
     * is null showPayPopup refuses to buy.
     */
    List<String> paymentTypes;
    /**
     * Order number from the last created order, kept after the pay screen is launched.
     */
    String orderSn;

    /**
     * Opens the login screen instead of the wallet when there is no login token, so the wallet is
     * only started with a token.
     */
    public static void start(Context context) {
        if (TextUtils.isEmpty(UserSession.getLoginToken())) {
            LoginActivity.start(context);
        } else {
            Navigator.startActivity(context, MyWalletActivtiy.class, false, null);
        }
    }

    /**
     * Same login check as start, but the wallet is started for a result, so context must be an
     * Activity or the cast fails. onRechargeSuccess sets RESULT_OK for that caller.
     */
    public static void startForResult(Context context, int reqeustCode) {
        if (TextUtils.isEmpty(UserSession.getLoginToken())) {
            LoginActivity.start(context);
        } else {
            Intent intent = new Intent(context, MyWalletActivtiy.class);
            ((Activity) context).startActivityForResult(intent, reqeustCode);
        }
    }

    /**
     * Like start, but the login screen is told through isFromWallet where it was opened from.
     */
    public static void startWithLoginPrompt(Context context, boolean isFromWallet) {
        if (TextUtils.isEmpty(UserSession.getLoginToken())) {
            LoginActivity.startFromWallet(context, isFromWallet);
        } else {
            Navigator.startActivity(context, MyWalletActivtiy.class, false, null);
        }
    }

    @Override
    protected BaseQuickAdapter initToolbar() {
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        return new WalletAdapter(list);
    }

    /**
     * Rebuilds or refreshes the rows from one wallet answer. When offset is 0 the list is cleared
     * first, and an empty list then gets a new header (type 3) plus a type-4 row. A non-empty list
     * only has its first row's balances updated. The pay configs are then appended as type-5 rows.
     * Example: offset 0 and three pay configs give five rows: header, type-4 row, three pay rows.
     */
    private void renderWallet(MyWalletReturn wallet) {
        if (offset == 0) {
            adapter.getData().clear();
        }
        if (adapter.getData().size() == 0) {
            WalletHeaderItem headerItem = new WalletHeaderItem();
            headerItem.setCouponNum(wallet.getCouponNum());
            headerItem.setBeanBalance(wallet.getQBean());
            headerItem.setBalance(wallet.getQCoin());
            headerItem.setItemType(3);
            adapter.getData().add(headerItem);
            adapter.getData().add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            });
        } else {
            // After a first render, index 0 holds the header; the instanceof check leaves any
            // other row untouched.
            MultiItemEntity item = (MultiItemEntity) adapter.getData().get(0);
            if (item instanceof WalletHeaderItem) {
                WalletHeaderItem headerItem = (WalletHeaderItem) item;
                headerItem.setItemType(3);
                headerItem.setCouponNum(wallet.getCouponNum());
                headerItem.setBeanBalance(wallet.getQBean());
                headerItem.setBalance(wallet.getQCoin());
            }
        }

        // Rows are appended after whatever is already in the list, so callers reset offset to 0
        // when they want a full rebuild.
        for (MyWalletReturn.PayConfig config : wallet.getPayConfig()) {
            PayConfigItem payConfigItem = new PayConfigItem();
            payConfigItem.setPayConfig(config);
            payConfigItem.setItemType(5);
            adapter.getData().add(payConfigItem);
        }
    }

    /**
     * Only offers payment when the last wallet answer listed "wechat"; otherwise a toast says
     * buying is not supported. The popup's first entry (position 0) starts an order for the row's
     * product id, but only if WeChat is installed. The order answer arrives in onOrderCreated.
     */
    private void showPayPopup(final PayConfigItem item) {
        if (paymentTypes != null && paymentTypes.contains("wechat")) {
            SlidePayBottomPopup popup = new SlidePayBottomPopup(MyWalletActivtiy.this);
            popup.initTitleData("微信支付", "取消");
            popup.setSlideMenuBottomPopupListener(new SlidePayBottomPopup.SlideMenuBottomPopupListener() {
                @Override
                public void onClickMenu(int position) {
                    switch (position) {
                        case 0:
                            if (ShareHelper.isWeixinInstalled(MyWalletActivtiy.this)) {
                                walletPresenter.createOrder(item.getPayConfig().getProductId());
                            } else {
                                ToastUtil.show("请安装微信app以后再使用此功能");
                            }
                            break;
                    }
                }
            });
            popup.showPopupWindow();
        } else {
            ToastUtil.show("暂不支持购买");
        }
    }

    /**
     * Removes any earlier footer first, so repeated loads show only the latest text.
     */
    private void showFooter(String txt) {
        TextView footerT = (TextView) getLayoutInflater().inflate(R.layout.my_wallet_footer, footerLayout, false);
        footerT.setText(txt);
        footerLayout.removeAllViews();
        footerLayout.addView(footerT);
        footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerStoryReceiver() {
        setTitle("我的钱包");
        adapter.loadComplete();
        pullLayout.setPullDownEnable(true);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Dispatch is by row type and then by the id of the tapped child view; other types
                // and ids do nothing.
                int itemType = adapter.getItemViewType(position);
                switch (itemType) {
                    case 3://头部
                        switch (view.getId()) {
                            case R.id.llQinb:
                                TradingRecordActivity.start(MyWalletActivtiy.this);
                                break;
                            case R.id.llBaodou:
                                BaoDouTradingRecordActivity.start(MyWalletActivtiy.this);
                                break;
                            case R.id.llQinbQuan:
                                QbaoVoucherActivity.start(MyWalletActivtiy.this, true);
                                break;
                        }
                        break;
                    case 5://支付
                        PayConfigItem item = (PayConfigItem) adapter.getItem(position);
                        switch (view.getId()) {
                            case R.id.pay:
                                showPayPopup(item);
                                break;
                        }
                        break;
                }
            }
        });


        // The static retry layout id is set before generate so the manager built here picks it up.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        pullLayoutLoadingManager = LoadingAndRetryManager.generate(pullLayout, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                if (retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries the load with the current offset.
                            reloadData();
                        }
                    });
                }
            }

            @Override
            public void setEmptyEvent(View emptyView) {
            }
        });
        initPresenter();
        reloadData();
    }

    @Override
    protected void unregisterStoryReceiver() {
        reloadData();
    }

    @Override
    protected void loadMoreData() {
        reloadData();
    }

    final void reloadData() {
        // Results come back through the PayCallback built in initPresenter.
        walletPresenter.loadWallet(offset, pageSize);
    }

    private void initPresenter() {
        // All presenter answers land here. onStartLoad shows the loading view only when the list
        // is empty, and onLoadFailed shows retry only then, so a failed refresh on a filled list
        // keeps the old rows on screen.
        payCallback = new PayCallback() {

            @Override
            public void onWalletLoaded(MyWalletReturn weixinPayReturn) {
                paymentTypes = weixinPayReturn.getPaymentTypes();
                weixinPayReturn.getPaymentTypes();
                showFooter(weixinPayReturn.getTxt());
                // maxCount takes the number of pay configs in this answer.
                maxCount = weixinPayReturn.getPayConfig().size();
                // The overlay switches back to content and the pull refresh ends before the rows
                // are rebuilt. notifyDataSetChanged then redraws them, and pull-up stays off so no
                // paging follows.
                pullLayoutLoadingManager.showContent();
                pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                renderWallet(weixinPayReturn);
                adapter.notifyDataSetChanged();
                pullLayout.setPullUpEnable(false);
            }

            @Override
            public void onOrderCreated(CreateReturn createReturn) {
                // orderSn is kept, and each package field is passed to WechatPayActivity to start
                // the payment.
                orderSn = createReturn.getSn();
                WechatPayActivity.startPay(MyWalletActivtiy.this, createReturn.getPackage().getPartnerid(), createReturn.getPackage().getPrepayid(), createReturn.getPackage().getPackageValue(), createReturn.getPackage().getNoncestr(), createReturn.getPackage().getTimestamp(), createReturn.getPackage().getSign());
            }

            @Override
            public void onRechargeSuccess() {
                // Records an analytics event, then sets RESULT_OK for a caller that used
                // startForResult and reloads from offset 0 so the balances refresh.
                MobclickAgent.onEvent(MyWalletActivtiy.this, "Recharge_Succ");
                setResult(RESULT_OK);
                offset = 0;
                unregisterStoryReceiver();
                /**
                 * 主动取消loading dialog*/
                Logger.i("查询成功");
                if (payProgressDialog != null && payProgressDialog.isShowing()) {
                    Logger.i("取消dialog");
                    payProgressDialog.dismiss();
                }
            }

            @Override
            public void hidePayProgress() {
                if (payProgressDialog != null && payProgressDialog.isShowing()) {
                    payProgressDialog.dismiss();
                }
            }

            @Override
            public void onStartLoad() {
                if (adapter.getData().size() > 0) {
                } else {
                    pullLayoutLoadingManager.showLoading();
                }
            }

            @Override
            public void onLoadFailed(String s, String error) {
                pullLayout.refreshFinish(PullToRefreshLayout.FAIL);
                if (adapter.getData().size() <= 0) {
                    pullLayoutLoadingManager.showRetry();
                }
            }

            @Override
            public String getHttpTaskKey() {
                return null;
            }
        };
        walletPresenter = new WalletPresenter(payCallback);
    }

    private void registerPayReceiver() {
        // Unregistering first keeps repeated onStart calls from registering a second receiver.
        unregisterPayReceiver();
        weixinPayReceiver = new WeixinPayReceiver(this);
        // The receiver is built with this activity and listens for the WEIXIN_PAY_ACTION
        // broadcast.
        registerReceiver(weixinPayReceiver, new IntentFilter("WEIXIN_PAY_ACTION"));
    }

    private void unregisterPayReceiver() {
        if (weixinPayReceiver != null) {
            unregisterReceiver(weixinPayReceiver);
            weixinPayReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 reloads from offset 0 when it returns RESULT_OK. Other request codes are
        // only handled on RESULT_OK, and 1000 stores the returned address.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                offset = 0;
                reloadData();
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    address = data.getStringExtra(ManageAddressActivity.EXTRA_ADDRESS);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations made in onStart are released here.
        EventBus.getDefault().unregister(this);
        unregisterPayReceiver();
    }

    /**
     * EventBus delivers RefreshEvent posts to this method by its onEvent name; each one rebuilds
     * the list from offset 0.
     */
    public void onEvent(RefreshEvent event) {
        offset = 0;
        reloadData();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times for one instance, so the isRegistered check avoids
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerPayReceiver();
    }
}

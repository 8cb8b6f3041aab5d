/*
 * Shows the logged-in user's wallet as a list and runs recharge purchases through WeChat, Alipay
 * or Huawei payment. createCallback builds the WalletView callback and the PayPresenter2 that
 * reports to it, so it must run before loadData. Tapping a pay row opens a choice dialog that asks
 * the presenter for an order, and the callback then launches the matching payment SDK. Results
 * come back three ways: Alipay's string through mHandler, Huawei's PayHandler callback, and a
 * "WEIXIN_PAY_ACTION" broadcast caught by WeixinPayReceiver. After a successful WeChat or Alipay
 * payment the server order is queried behind a loading dialog, and onWalletEnd reloads the list
 * from page 0. requestId is shared state, written when an order is created and read when its
 * payment result arrives.
 */
package com.jalmerio.qbstory.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.obdeno.common.pay.AuthResult;
import com.obdeno.common.pay.PayResult;
import com.obdeno.common.share.AppCache;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.ActivityUtils;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtils;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.activity.BaseListActivity;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.data.CreateAlipayReturn;
import com.jalmerio.qbstory.model.data.CreateReturn;
import com.jalmerio.qbstory.model.data.MyWalletHeaderNewData;
import com.jalmerio.qbstory.model.data.MyWalletReturn;
import com.jalmerio.qbstory.model.data.PayConfigData;
import com.jalmerio.qbstory.model.eventbus.AddCoinEvent;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.presenter.PayPresenter2;
import com.jalmerio.qbstory.view.adapter.MyWalletAdapter;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.widget.LoadingDialog;
import com.jalmerio.qbstory.view.widget.PayChoiceDialog;
import com.jalmerio.qbstory.view.widget.state.PlaceholderLayouts;
import com.jalmerio.story.R;
import com.jalmerio.story.wxapi.WechatPayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivtiy extends BaseListActivity {
    /**
     * Null until createCallback runs from initView, so any call that reaches the presenter before
     * initView would fail.
     */
    private PayPresenter2 walletPresenter;
    private WalletView walletCallback;
    private WeixinPayReceiver payReceiver;
    /**
     * Order id of the latest Huawei or WeChat order; each new order overwrites it, so only the
     * most recent order is verified or queried.
     */
    private String requestId;
    /**
     * Filled by each wallet load; showPayChoice refuses every purchase while this is null or lacks
     * "wechat".
     */
    private List<String> paymentTypes;
    /**
     * Created lazily on the first successful payment and reused; onWalletEnd and onWalletRefresh
     * dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * msg.what tag for the Alipay result string that startAlipay's worker thread sends to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功");
                        com.umeng.analytics.MobclickAgent.onEvent(MyWalletActivtiy.this, UMPoint.Recharge_Succ_Zhifubao.value());
                        try {
                            // resultInfo must be JSON holding an "alipay_trade_app_pay_response"
                            // object with both keys; if any part is missing, the JSONException
                            // below is caught, so no order query or loading dialog follows even
                            // though the success toast has already shown.
                            JSONObject obj = new JSONObject(resultInfo);
                            JSONObject obj1 = obj.getJSONObject("alipay_trade_app_pay_response");
                            final String trade_no = obj1.getString("trade_no");
                            final String out_trade_no = obj1.getString("out_trade_no");

                            // Posts the query and dialog as a later main-thread task instead of
                            // running them inside this message.
                            Handler handler = new Handler(getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty trade number skips both the query and the dialog,
                                    // so the user sees only the toast.
                                    if (!StringUtils.isEmpty(trade_no)) {
                                        walletPresenter.queryAlipayOrder(trade_no, out_trade_no);
                                        if (loadingDialog == null)
                                            loadingDialog = new LoadingDialog(MyWalletActivtiy.this);
                                        // The dialog stays up until onWalletEnd or onWalletRefresh
                                        // dismisses it.
                                        loadingDialog.setMessage(0, "宝豆充值中");
                                        loadingDialog.show();
                                    }
                                }
                            });


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        LogUtil.info("支付成功=" + resultInfo);
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {//"6001"代表支付取消
                            ToastUtil.show("支付取消");
                        } else if (TextUtils.equals(resultStatus, "5000")) {//"5000"代表重复请求
                            ToastUtil.show("重复请求");
                        } else {
                            // 其他值判断为支付失败
                            ToastUtil.show("支付失败");
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(MyWalletActivtiy.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(MyWalletActivtiy.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Records the click event, then opens the wallet only when logged in; otherwise the login
     * screen opens instead and the wallet is not opened afterwards by this code.
     */
    public static void open(Context context) {
        com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Mine_Wallet_Click.value());
        boolean isLogin = AppUtil.isLogin();
        if (isLogin) {
            ActivityUtils.startActivity(context, MyWalletActivtiy.class, false, null);
        } else {
            LoginActivity.Companion.start(context);
        }
    }

    /**
     * context must be an Activity or the cast throws ClassCastException; the caller gets RESULT_OK
     * once onWalletEnd runs after a verified purchase.
     */
    public static void openForResult(Context context, int code) {
        boolean isLogin = AppUtil.isLogin();
        if (isLogin) {
            Intent intent = new Intent(context, MyWalletActivtiy.class);
            ((Activity) context).startActivityForResult(intent, code);
        } else {
            LoginActivity.Companion.start(context);
        }
    }

    /**
     * Same login check as open, but sends no analytics event.
     */
    public static void openWithFlag(Context context, boolean fromAlly) {
        boolean isLogin = AppUtil.isLogin();
        if (isLogin) {
            ActivityUtils.startActivity(context, MyWalletActivtiy.class, false, null);
        } else {
            LoginActivity.Companion.start(context);
        }
    }


    private void showPayChoice(final PayConfigData payConfigData) {
        // Purchases are blocked unless the server listed "wechat", even when the user would pick
        // Alipay or Huawei.
        if (paymentTypes == null || !paymentTypes.contains("wechat")) {
            ToastUtil.show("暂不支持购买");
            return;
        }
        PayChoiceDialog choiceDialog = new PayChoiceDialog(this);
        choiceDialog.setItems("微信支付", "支付宝", "华为支付", "取消");
        // The cached "ShowHuawei" flag switches the dialog between the Huawei option alone and the
        // WeChat plus Alipay options.
        if(AppCache.getInstance().getBoolean("ShowHuawei")){
            choiceDialog.setHuaweiVisibility(View.VISIBLE);
            choiceDialog.setWechatVisibility(View.GONE);
            choiceDialog.setAlipayVisibility(View.GONE);
        }else{
            choiceDialog.setHuaweiVisibility(View.GONE);
            choiceDialog.setWechatVisibility(View.VISIBLE);
            choiceDialog.setAlipayVisibility(View.VISIBLE);

        }

        choiceDialog.setOnPayChoiceListener(new PayChoiceDialog.OnPayChoiceListener() {
            @Override
            public void onChoice(int which) {
                // which follows the setItems order: 0 is WeChat, 1 Alipay, 2 Huawei; any other
                // index, such as the cancel entry, does nothing.
                switch (which) {
                    case 0:
                        if (ShareHelper.isWeixinInstalled(MyWalletActivtiy.this)) {
                            com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Buy_Baodou_Click.value());
                            // The WeChat SDK is then launched from onOrderFailed, which reads the
                            // WeChat package fields from the response.
                            walletPresenter.createWechatOrder(payConfigData.getPayConfig().getProductId());
                        } else {
                            ToastUtil.show("请安装微信app以后再使用此功能");
                        }
                        break;
                    case 1:
                        com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Buy_Baodou_Click.value());
                        // The order string comes back through onAlipayCreated and is paid by
                        // startAlipay.
                        walletPresenter.createAlipayOrder(payConfigData.getPayConfig().getProductId());
                        break;
                    case 2:
                        // Passes an empty second argument; onOrderCreated then starts HMS payment
                        // with the returned package.
                        walletPresenter.createHuaweiOrder(payConfigData.getPayConfig().getProductId(),"");
                        break;
                }
            }
        });
        choiceDialog.showDialog();
    }

    @Override
    protected void initView() {
        // createCallback must precede loadData because loadData calls walletPresenter.
        showPlayerExpandMenu();
        setToolbarTitle("我的钱包");
        refreshLayout.setPullDownEnable(true);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only type 5 rows, the pay configurations added by bindWalletData, react, and
                // only to taps on their R.id.pay child.
                int itemType = adapter.getItemViewType(position);
                switch (itemType) {
                    case 5:
                        PayConfigData item = (PayConfigData) adapter.getItem(position);
                        switch (view.getId()) {
                            case R.id.pay:
                                showPayChoice(item);
                                break;
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Writes a static field, so the reload layout changes for every PlaceholderLayouts user,
        // not just this screen.
        PlaceholderLayouts.reloadLayout = (R.layout.reload_content_activity);
        createCallback();
        loadData();
    }

    /**
     * Called by EventBus for each posted AddCoinEvent; resetting page to 0 makes bindWalletData
     * clear and rebuild the whole list.
     */
    public void onEvent(AddCoinEvent event) {
        page = 0;
        loadData();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times per instance while unregister happens only in onDestroy, so
        // this check stops a second registration.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        // Runs on every onStart; registerPayReceiver first drops any earlier receiver, so one
        // stays registered at a time.
        registerPayReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        unregisterPayReceiver();
    }

    private void loadData() {
        // page and pageSize come from BaseListActivity; the response is delivered to
        // onWalletLoaded or onWalletError.
        walletPresenter.loadWallet(page, pageSize);
    }

    private void createCallback() {
        walletCallback = new WalletView() {

            @Override
            public void onWalletLoaded(MyWalletReturn response) {
                // Kept for showPayChoice's check on allowed payment types.
                paymentTypes = response.getPaymentTypes();
                response.getPaymentTypes();
                // totalCount becomes the number of pay configurations, not the number of list
                // rows.
                totalCount = response.getPayConfig().size();
                refreshLayout.refreshFinish(0);
                MyWalletActivtiy.this.bindWalletData(response);
                adapter.notifyDataSetChanged();
                // The whole wallet arrives in one response, so pull-up loading stays off.
                refreshLayout.setPullUpEnable(false);
                showContent();
            }

            @Override
            public void onWalletError(String errorMsg, String code) {
                showRetry();
            }

            @Override
            public void onWalletStart() {
                // The loading placeholder shows only on an empty list, so a refresh keeps the
                // current rows on screen.
                if (adapter.getData().size() <= 0)
                    showLoading();
            }

            @Override
            public void onOrderCreated(CreateReturn response) {
                // Kept so verifyHuaweiPay can pair the HMS result with this order.
                requestId = response.getPackage().getRequestId();
                HMSAgent.Pay.pay(walletPresenter.buildHuaweiPayRequest(response), new com.huawei.android.hms.agent.pay.handler.PayHandler() {
                    @Override
                    public void onResult(int retCode, PayResultInfo info) {
                        Log.d("game pay:retCode=", "" + retCode);
                        // retCode 0 with a result asks the server to verify; the three listed
                        // codes neither verify nor dismiss; any other code dismisses loading.
                        if (retCode == 0 && info != null) {
                            walletPresenter.verifyHuaweiPay(requestId, info);
                        } else if (retCode != -1005 && retCode != 30002 && retCode != 30005) {
                            Log.d("hwpay: onResult fail=", "" + retCode);
                            dismissLoading();
                        }
                    }
                });
            }

            @Override
            public void onAlipayCreated(final CreateAlipayReturn response) {
                // PayTask.pay blocks, so startAlipay moves it onto a worker thread.
                startAlipay(response.getOrderStr());
            }

            @Override
            public void onOrderFailed(CreateReturn response) {
                // The WeChat order's sn is kept as requestId, which WeixinPayReceiver later uses
                // to query the order after a success broadcast.
                requestId = response.getsn();
                WechatPayActivity.start(MyWalletActivtiy.this, response.getPackage().getPartnerid(),
                        response.getPackage().getPrepayid(), response.getPackage().getPackageValue(),
                        response.getPackage().getNoncestr(), response.getPackage().getTimestamp(),
                        response.getPackage().getSign());
            }

            @Override
            public void onWalletEnd() {
                // Reports success to openForResult callers, then reloads from page 0 so the
                // balances shown reflect the recharge.
                setResult(Activity.RESULT_OK);
                page = 0;
                onRefresh();
                LogUtil.info("查询成功");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    LogUtil.info("取消dialog");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onWalletRefresh() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };
        walletPresenter = new PayPresenter2(walletCallback);
    }

    @Override
    protected void onRefresh() {
        loadData();
    }

    @Override
    protected void onLoadMore() {
        loadData();
    }

    private void bindWalletData(MyWalletReturn response) {
        // Page 0 always rebuilds from scratch; for example, a response with two pay configurations
        // gives header (3), fixed row (4), two pay rows (5) and tip (6): five items.
        if (page == 0)
            adapter.getData().clear();
        // 取出headdata
        // 中间结构
        if (adapter.getData().size() == 0) {
            MyWalletHeaderNewData data = new MyWalletHeaderNewData();
            data.setCouponNum(response.getCouponNum());
            data.setQBean(response.getQBean());
            data.setQCoin(response.getQCoin());
            data.setItemType(3);
            adapter.getData().add(data);
            com.chad.library.adapter.base.entity.MultiItemEntity data2 = new com.chad.library.adapter.base.entity.MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            };
            adapter.getData().add(data2);
        } else {
            // When the list was not cleared, index 0 is taken as the header and updated in place;
            // if it is some other type, the counts stay unchanged.
            com.chad.library.adapter.base.entity.MultiItemEntity first = (com.chad.library.adapter.base.entity.MultiItemEntity) adapter.getData().get(0);
            if (first instanceof MyWalletHeaderNewData) {
                MyWalletHeaderNewData data = (MyWalletHeaderNewData) first;
                data.setItemType(3);
                data.setCouponNum(response.getCouponNum());
                data.setQBean(response.getQBean());
                data.setQCoin(response.getQCoin());
            }
        }
        // Pay rows and the tip are appended after the existing rows, never replacing them.
        for (MyWalletReturn.PayConfig config : response.getPayConfig()) {
            PayConfigData payConfigData = new PayConfigData();
            payConfigData.setPayConfig(config);
            payConfigData.setItemType(5);
            adapter.getData().add(payConfigData);
        }

        //添加提示语
        MyWalletHeaderNewData data = new MyWalletHeaderNewData();
        // The tip text is stored in the QBean field of a second header object marked as type 6.
        data.setQBean(response.getTxt());
        data.setItemType(6);
        adapter.getData().add(data);
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        // Starts empty; bindWalletData edits adapter.getData() directly, which is why
        // onWalletLoaded calls notifyDataSetChanged afterwards.
        ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> data = new ArrayList<>();
        return new MyWalletAdapter(data, new MyWalletAdapter.WalletClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.llBaodou:
                        BaoDouTradingRecordActivity.start(MyWalletActivtiy.this);
                        break;
                    case R.id.llQinbQuan:
                        MyCouponActivity.launch(MyWalletActivtiy.this);
                        break;
                }
            }
        });
    }

    private void registerPayReceiver() {
        // Drops any earlier receiver first so repeated onStart calls never stack receivers.
        unregisterPayReceiver();
        payReceiver = new WeixinPayReceiver();
        registerReceiver(payReceiver, new IntentFilter("WEIXIN_PAY_ACTION"));
    }

    private void unregisterPayReceiver() {
        // Lets the method be called when nothing is registered; clearing the field stops a second
        // unregisterReceiver call, which would throw IllegalArgumentException.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    class WeixinPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WEIXIN_PAY_ACTION")) {
                // A missing "errcode" extra reads as -1 and is handled like the -1 case.
                int errCode = intent.getIntExtra("errcode", -1);
                switch (errCode) {
                    case 0:
                        com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Recharge_Succ.value());
                        LogUtil.info("微信支付成功");
                        // The query and dialog run only if onOrderFailed has set requestId for the
                        // current WeChat order.
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!StringUtils.isEmpty(requestId)) {
                                    walletPresenter.queryWechatOrder(requestId);
                                    if (loadingDialog == null)
                                        loadingDialog = new LoadingDialog(MyWalletActivtiy.this);
                                    loadingDialog.setMessage(0, "宝豆充值中");
                                    loadingDialog.show();
                                }
                            }
                        });
                        break;
                    // Cancel and error codes are only logged; the user gets no toast and no
                    // dialog.
                    case -2:
                        LogUtil.info("微信支付被取消");
                        break;
                    case 1011:
                        LogUtil.info("微信支付：" + intent.getStringExtra("errStr"));
                        break;
                    case -1:
                        LogUtil.info("微信支付：" + intent.getStringExtra("errStr"));
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void startAlipay(final String orderStr) {
        // Must run off the main thread because PayTask.pay blocks until the Alipay flow ends; the
        // result string goes to mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MyWalletActivtiy.this);
                String result = alipay.pay(orderStr, true);
                LogUtil.debug(alipay.getVersion() + "---PayTask--result=" + result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }
}

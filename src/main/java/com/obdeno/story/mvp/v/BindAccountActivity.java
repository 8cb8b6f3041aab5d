/*
 * Shows the user's linked login accounts in a list and lets the user bind or unbind WeChat and
 * open phone binding. registerStoryReceiver builds the presenter and the loading manager, hooks
 * row clicks and asks the presenter for accounts, which answers through showAccounts and the bind
 * and unbind callbacks. Binding WeChat takes two steps: a SendAuth request goes to the WeChat app,
 * then the auth code arrives later as an AccountBindEvent on EventBus and is passed to bindWeixin.
 * The fields requesting and canUnbind are shared by the click handler, showAccounts and the event
 * handlers.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.event.AccountBindEvent;
import com.obdeno.story.event.AccountChangedEvent;
import com.obdeno.story.event.AccountRefreshEvent;
import com.obdeno.story.event.PhoneBoundEvent;
import com.obdeno.story.mvp.m.AccountItem;
import com.obdeno.story.mvp.m.UserAccount;
import com.obdeno.story.mvp.m.apimodel.pojo.AccountInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.presenter.AccountPresenter;
import com.obdeno.story.mvp.v.adapter.AccountAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.DialogUtil.QbbDialog;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class BindAccountActivity extends BasePullListActivity implements BindAccountView {
    private List<MultiItemEntity> items = new ArrayList<>();
    AccountPresenter accountPresenter;
    /**
     * Opens this screen by class, with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BindAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the rows from scratch: one 4609 row per AccountInfo, then one 4610 footer.
     * bindCount counts rows whose isBind is 1; two bound accounts set canUnbind to true, while one
     * leaves it false and marks the row at index 1 as unbind-disabled. If the list is null or
     * empty the adapter data is not replaced, but the content view is shown and the refresh is
     * finished either way.
     */
    @Override
    public void showAccounts(ResultListInfo<AccountInfo> info) {
        items.clear();
        loadingManager.showContent();
        int bindCount=0;
        if(ListUtil.isNotEmpty(info.getList())){
            // Elements are read as Object and filtered with instanceof, so anything that is not an
            // AccountInfo is not added.
            for(Object o:info.getList()){
                if(o instanceof AccountInfo){
                    AccountInfo accountInfo = (AccountInfo) o;
                    AccountItem accountItem=new AccountItem();
                    accountItem.setAccountInfo((AccountInfo) o);
                    // 4609: account row
                    accountItem.setItemType(4609);
                    if(accountInfo.getIsBind()==1){
                        bindCount++;
                    }
                    items.add(accountItem);
                }
            }
            AccountItem footerItem=new AccountItem();
            // 4610: footer row
            footerItem.setItemType(4610);
            // The footer is appended after all account rows, and only when the list had at least
            // one element.
            items.add(footerItem);
            adapter.setNewData(items);
        }
        pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        if(bindCount>=2){
            canUnbind=true;
        }else {
            canUnbind=false;
            // Position 1 is the second row in the adapter data; notifyItemChanged rebinds just
            // that row with the new flag.
            if(adapter.getData().size()>0){
                AccountItem accountIte = (AccountItem) adapter.getData().get(1);
                accountIte.setUnbindDisabled(true);
                adapter.notifyItemChanged(1);
            }
        }
    }

    @Override
    public void showBindError(String code,String message) {
        // Bind errors surface as an alert dialog that shows message; code is not used.
        DialogUtil.createAlertDialog(this,"绑定失败",message).show();
    }

    /**
     * An unbind error replaces the list with the retry view, whose click reloads accounts;
     * onUnbindFailed below only shows a toast instead.
     */
    @Override
    public void onUnbindError(String code,String message) {
        showRetry();
    }

    @Override
    public void onUnbindFailed(String code,String message) {
        ToastUtil.show(message);
    }

    @Override
    protected BaseQuickAdapter initToolbar() {
        return new AccountAdapter(items);
    }

    @Override
    protected void registerStoryReceiver() {
        setTitle("帐号信息");
        accountPresenter=new AccountPresenter(this);
        pullLayout.setPullDownEnable(false);
        pullLayout.setPullUpEnable(false);
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.base_empty;
        loadingManager = LoadingAndRetryManager.generate(pullLayout, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                if (null != retryView) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountPresenter.loadAccounts();
                        }
                    });
                }
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                if (null != emptyView) {
                    TextView prompt = (TextView) emptyView.findViewById(R.id.baseEmptyPrompt);
                    prompt.setText("当前没有绑定帐号");
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                  // Only 4609 rows react. A footer row, whose AccountItem never had setAccountInfo
                  // called, falls to default, so its accountInfo is never read.
                  int viewType = adapter.getItemViewType(position);
                final AccountInfo accountInfo = ((AccountItem) adapter.getData().get(position)).getAccountInfo();
                switch (viewType){
                    case 4609:
                               if(Constant.AccountType.WEIXIN.value==accountInfo.getType()){
                                   // A bound WeChat row asks for unbind confirmation only while
                                   // canUnbind is true; with fewer than two bound accounts the
                                   // click does nothing.
                                   if(accountInfo.getIsBind()==1){
                                       if(canUnbind){
                                           final QbbDialog dialog= DialogUtil.createConfirmDialog(BindAccountActivity.this,"解绑帐号","解绑后，你将不能再用微信号登录这个账号，要继续解绑吗？","取消","确定");
                                           // The OK button only closes the dialog; the other
                                           // button sends the unbind for this account type and
                                           // then closes it.
                                           dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   dialog.dismiss();
                                               }
                                           });
                                           dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   accountPresenter.unbind(accountInfo.getType());
                                                   dialog.dismiss();
                                               }
                                           });
                                           dialog.show();
                                       }

                                            }else{
                                       // requesting blocks repeat taps while a WeChat auth is
                                       // pending; it is cleared when WeChat is not installed or
                                       // when an AccountRefreshEvent or AccountBindEvent arrives.
                                       if (!requesting) {
                                           requesting = true;
                                           if (ShareHelper.isWeixinInstalled(BindAccountActivity.this)) {
                                               LogUtil.info("发送微信请求");
                                               showProgress("等待中...");
                                               // Posting to the main looper runs the SendAuth
                                               // request after this click handling returns and the
                                               // progress dialog has been shown.
                                               new Handler(BindAccountActivity.this.getMainLooper()).post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       SendAuth.Req req = new SendAuth.Req();
                                                       req.scope = "snsapi_userinfo";
                                                       req.state = "wechat_sdk_demo_test";
                                                       ShareHelper.getWxApi(BindAccountActivity.this).sendReq(req);
                                                   }
                                               });
                                           } else {
                                               requesting = false;
                                               ToastUtil.show("请安装微信app以后再使用此功能");
                                           }
                                       }
                                   }
                               }else if(Constant.AccountType.PHONE.value==accountInfo.getType()){
                                   // Phone rows open BindPhoneActivity whether bound or not; its
                                   // success comes back here as a PhoneBoundEvent.
                                   BindPhoneActivity.start(BindAccountActivity.this);
                               }
                                break;
                    default:
                        break;
                }
            }
        });
        // The loading view is shown before the first load. A failed unbind goes through
        // showRetry.
        loadingManager.showLoading();
        accountPresenter.loadAccounts();
    }

    @Override
    protected void unregisterStoryReceiver() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    public void onUnbindSuccess() {
        accountPresenter.loadAccounts();
        UserAccount.setLoginType(Constant.AccountType.PHONE.value);
        EventBus.getDefault().postSticky(new AccountChangedEvent());
    }

    @Override
    public void onBindSuccess() {
        // A successful bindWeixin only reloads the list, so the bound state comes from the
        // reloaded data.
        accountPresenter.loadAccounts();
    }
    @Override
    protected ItemDecoration createItemDecoration() {
        return new DividerBuilder(this)
                .color(this.getResources()
                        .getColor(R.color.divider))
                .sizeResId(R.dimen.dip_0_5)
                .marginResId(R.dimen.dip_10,R.dimen.dip_0).build();
    }
    AccountBindEvent bindEvent;
    /**
     * requesting and canUnbind both start false, so WeChat binding is allowed and unbinding is
     * blocked until showAccounts counts the bound rows.
     */
    boolean requesting=false;
    boolean canUnbind=false;

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears the pending WeChat state and the progress dialog without binding anything.
     */
    public void onEvent(AccountRefreshEvent event){
        requesting = false;
        closeProgress();
    }

    /**
     * Receives the WeChat auth response, clears the pending state and passes the response code to
     * bindWeixin, whose result arrives at onBindSuccess or showBindError.
     */
    public void onEvent(AccountBindEvent event) {
        this.bindEvent=event;
        requesting = false;
        closeProgress();
        LogUtil.debug("code received");
        accountPresenter.bindWeixin(event.getResponse().code);
    }
    /**
     * Posted sticky by BindPhoneActivity.onBindSuccess; reloads the accounts.
     */
    public void onEvent(PhoneBoundEvent event){
        accountPresenter.loadAccounts();
    }
    @Override
    public void onPause(){
        super.onPause();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen while unregistering waits for onDestroy, so
        // this check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}

/*
 * Shows an invite page where a logged-in user picks a share channel from a grid to send an invite,
 * plus a link to the wallet screen. `start` sends users without a token to login and launches the
 * `InViteFriendActiviy_` subclass for everyone else. Once the views are bound, `initToolbar` puts
 * the loading manager into its loading state, builds the presenter around a callback, and asks the
 * presenter for invite data. On success the callback shows the content and `showInvite` fills the
 * grid. On failure it shows a retry view whose tap repeats the load. A grid tap goes to `share`,
 * which logs an analytics event, builds a share item from the invite, and hands it to a
 * `ShareHelper` that is created once and then reused.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.share.ShareChannel;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.ViewHolders;
import com.obdeno.story.Navigator;
import com.obdeno.story.mvp.presenter.InviteFriendPresenter;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.bean.GetInviteReturn;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InViteFriendActiviy extends BaseActivity {

    GridView gridView;

    LinearLayout rootLayout;

    LoadingAndRetryManager loadingManager;
    private ShareHelper shareManager;

    private InviteFriendPresenter presenter;

    TextView myWallet;

    TextView inviteStr2;

    TextView inviteStr1;

    /**
     * `TextUtils.isEmpty` is true for both null and empty tokens, so either one routes to login.
     * Otherwise the `InViteFriendActiviy_` subclass is launched rather than this class, because
     * that subclass binds the view fields and triggers `initToolbar`.
     */
    public static void start(Context context) {
        if (TextUtils.isEmpty(UserSession.getToken())) {
            LoginActivity.start(context);
        } else {
            MobclickAgent.onEvent(context, "Invitation_Friend_Click");
            Navigator.launch(context, InViteFriendActiviy_.class, false, null);
        }
    }


    /**
     * Channels outside this switch log no event but are still shared. For example, a copy-link
     * invite whose copy text is "Join: " and whose URL is "u" gets the target "Join: u". The Weibo
     * channel uses the title as its description instead of the content.
     */
    private void share(ShareChannel event, final GetInviteReturn invite) {
        switch (event) {
            case WEIXIN_FRIEND:
                MobclickAgent.onEvent(this, "Share_Wechat_Click");
                break;
            case WEIXIN_FRIEND_CIRCLE:
                MobclickAgent.onEvent(this, "Share_Wechatquan_Click");
                break;
            case QQ_FRIEND:
                MobclickAgent.onEvent(this, "Share_QQfriend_Click");
                break;
            case TENCENT_QZONE:
                MobclickAgent.onEvent(this, "Share_QQzone_Click");
                break;
            case SINA_WEIBO:
                MobclickAgent.onEvent(this, "Share_weibo_Click");
                break;
            case URL_INVITE:
                MobclickAgent.onEvent(this, "Share_copy_Click");
                break;
        }

        ShareHelper.ShareItem shareContent = new ShareHelper.ShareItem();
        shareContent.setImageUrl(invite.getInviteLogo());
        if (event == ShareChannel.SINA_WEIBO) {
            shareContent.setDescription(invite.getInviteTitle());
        } else {
            shareContent.setDescription(invite.getInviteContent());
        }
        shareContent.setTitle(invite.getInviteTitle());
        if (event == ShareChannel.URL_INVITE) {
            shareContent.setTargetUrl(invite.getCopyLinkText() + invite.getInviteUrl());
        } else {
            shareContent.setTargetUrl(invite.getInviteUrl());
        }


        // The helper is created on the first share and then reused for every later share from this
        // activity.
        if (shareManager == null) {
            shareManager = new ShareHelper(this);
        }
        shareManager.setShareItem(shareContent);
        shareManager.share(event);
    }


    /**
     * The order of this list sets each cell's position in the grid. The click listener indexes the
     * same list, so the cells and the shares stay matched only while both use this one list.
     */
    private void showInvite(final GetInviteReturn invite) {
        final List<ShareChannel> list = new ArrayList<>();

        list.add(ShareChannel.WEIXIN_FRIEND_CIRCLE);
        list.add(ShareChannel.WEIXIN_FRIEND);

        //QQ空间
        list.add(ShareChannel.TENCENT_QZONE);
        //QQ好友
        list.add(ShareChannel.QQ_FRIEND);
        //新浪微博
        list.add(ShareChannel.SINA_WEIBO);
        //复制链接
        list.add(ShareChannel.URL_INVITE);

        gridView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every item reports id 0, and the click handler relies on `position` instead.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ShareChannel dataModel = (ShareChannel) getItem(position);
                // A layout is inflated only when there is no recycled view, and a recycled cell is
                // always fully overwritten below.
                if (convertView == null) {
                    convertView = View.inflate(InViteFriendActiviy.this,
                            R.layout.adapter_share_grid_item, null);
                }
                ImageView image = ViewHolders.get(convertView, R.id.img);
                TextView textView = ViewHolders.get(convertView, R.id.textView);


                image.setImageResource(dataModel.iconRes);
                textView.setText(dataModel.titleRes);
                textView.setTextColor(getResources().getColor(R.color.cfff75c));

                return convertView;
            }

        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each call to `showInvite` installs a new adapter and listener that capture that
                // call's invite, so taps always share the most recently loaded invite.
                share(list.get(position), invite);
            }
        });


        inviteStr1.setText(invite.getStr1());
        inviteStr2.setText(invite.getStr2());
        // `Html.fromHtml` turns the underline markup into styled text so the label looks like a
        // link, and tapping it opens the wallet screen.
        myWallet.setText(Html.fromHtml("<u>查看亲币与兑换奖品>></u>"));
        myWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWalletActivtiy.start(InViteFriendActiviy.this);
            }
        });
    }


    /**
     * This only asks the presenter to load the invite, so `unregisterStoryReceiver` must already
     * have built the presenter. It is also the retry view's click action.
     */
    final void registerStoryReceiver() {
        presenter.loadInvite();
    }


    /**
     * Builds the callback and the presenter that reports to it. Success switches to content before
     * filling the views. Failure ignores the code and message and only shows the retry view. The
     * task key is null.
     */
    private void unregisterStoryReceiver() {
        InviteCallback callback = new InviteCallback() {
            @Override
            public void onInviteLoaded(GetInviteReturn getInviteReturn) {
                loadingManager.showContent();
                showInvite(getInviteReturn);
            }

            @Override
            public void onLoadFailed(String errcode, String errmsg) {
                loadingManager.showRetry();
            }

            @Override
            public String getHttpTaskKey() {
                return null;
            }
        };
        presenter = new InviteFriendPresenter(callback);

    }

    private void initLoading() {
        // `BASE_RETRY_LAYOUT_ID` is a static field, so setting it here also affects every manager
        // generated after this point, which is why it is set before `generate`.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        loadingManager = LoadingAndRetryManager.generate(rootLayout, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                if (retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            registerStoryReceiver();
                        }
                    });
                }
            }

            @Override
            public void setEmptyEvent(View emptyView) {
            }
        });
        // The page starts in the loading state, and the presenter callback later switches it to
        // content or retry.
        loadingManager.showLoading();
    }


    /**
     * The order matters: the loading manager must exist before any callback fires, and the
     * presenter must exist before the load is requested.
     */
    public void initToolbar() {
        hideBaseSuspensionPV();
        setTitle("邀请好友");
        initLoading();
        unregisterStoryReceiver();
        registerStoryReceiver();
    }

}

/*
 * Shows the user's "me" page: a collapsing header with avatar, name, a sign-in button and eight
 * shortcut views, plus a menu list below it. onViewCreated binds every view and listener and then
 * calls initView, which sets up the toolbar, the menu adapter and the app bar listener. The login
 * state decides both the header text and where each menu entry leads, and it is read through
 * static UserAccount calls (an empty token means logged out). The menu is rebuilt through
 * loadMenuData on resume, when the fragment is shown again, and on EventBus account or user-info
 * events, so it follows login changes made in other screens.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Build;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.common.util.ActivityUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.story.LoginHelper;
import com.obdeno.common.util.ScreenUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.PlayerController;
import com.obdeno.story.callback.ApiCallBack;
import com.obdeno.story.event.AccountChangedEvent;
import com.obdeno.story.event.UserInfoChangedEvent;
import com.obdeno.story.mvp.m.HomeMenuItem;
import com.obdeno.story.mvp.m.UserAccount;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.SignInParam;
import com.obdeno.story.mvp.m.apimodel.bean.SignInReturn;
import com.obdeno.story.mvp.presenter.UserInfoPresenter;
import com.obdeno.story.mvp.v.AnchorDetailActivity;
import com.obdeno.story.mvp.v.BoughtActivity;
import com.obdeno.story.mvp.v.ComListActivity;
import com.obdeno.story.mvp.v.EditProfileActivity_;
import com.obdeno.story.mvp.v.EventsActivity;
import com.obdeno.story.mvp.v.FirstLoginActivity;
import com.obdeno.story.mvp.v.InViteFriendActiviy_;
import com.obdeno.story.mvp.v.LoginActivity;
import com.obdeno.story.mvp.v.LoginActivity_;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.mvp.v.MyCollectActivity;
import com.obdeno.story.mvp.v.MyDownloadActivity;
import com.obdeno.story.mvp.v.MyPlayHistoryActivity;
import com.obdeno.story.mvp.v.MyStoryActivity;
import com.obdeno.story.mvp.v.MyWalletActivtiy;
import com.obdeno.story.mvp.v.RadioPlayActivity;
import com.obdeno.story.mvp.v.SetActivity_;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.mvp.v.StorySearchActivity_;
import com.obdeno.story.mvp.v.UserInfoView;
import com.obdeno.story.mvp.v.adapter.HomeMenuAdapter;
import com.obdeno.story.mvp.v.base.BasePageFragment;
import com.obdeno.story.view.AppBarStateChangeListener;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.PlayerImageView;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BasePageFragment {

    private LinearLayout headItem;
    ImageView signIcon;
    TextView signText;
    private TextView titleView;
    private FrescoPlusView avatarView;
    private LinearLayout userLayout;
    private LinearLayout signLayout;
    private LinearLayout llEdit;
    private LinearLayout llBuy;
    private LinearLayout llDownload;
    private LinearLayout llFav;
    private LinearLayout llAttention;
    private LinearLayout llMystory;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private PlayerImageView rightIcon;
    HomeMenuAdapter adapter;
    /**
     * Last offset the app bar listener reported (zero or negative while collapsing);
     * onHiddenChanged reads it to pick the status bar tint when the fragment is shown again.
     */
    int scrollOffset = 0;

    /**
     * One listener serves all eight header views bound in onViewCreated and branches on the
     * clicked view's id; ids with no case do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.llSign:
                    // With no token the user is treated as logged out, so a sign-in click opens
                    // the login screen instead of calling the server.
                    if (TextUtils.isEmpty(UserAccount.getToken())) {
                        LoginActivity.start(view.getContext());
                    } else {
                        MobclickAgent.onEvent(getContext(), "Sign_Btn_Click");
                        // On success the header switches to the signed-in state at once, without
                        // waiting for the next updateUserInfo, and a dialog shows the coins just
                        // earned and the new balance.
                        ApiReqModel.home_index_signIn(new SignInParam(), new ApiCallBack<SignInReturn>() {
                            @Override
                            public void success(SignInReturn ret) {
                                signText.setText("已签到");
                                signIcon.setSelected(true);
                                // The response can arrive after the fragment is detached; the text
                                // views are still updated, but the dialog needs a Context, so it
                                // is skipped then.
                                if (getContext() == null) {
                                    return;
                                }
                                DialogUtil.QbbDialog dialog = DialogUtil.createMoneyDialog(getContext(),
                                        String.valueOf(ret.getCoin()), String.valueOf(ret.getMyCoin()));
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }
                        });

                    }

                    break;
                case R.id.homeUserLl:
                    if (TextUtils.isEmpty(UserAccount.getToken())) {
                        LoginActivity.start(view.getContext());
                    } else {
                        AnchorDetailActivity.companion.start(getActivity(), UserAccount.getUserId());
                    }
                    break;
                case R.id.llEdit:
                    if (!TextUtils.isEmpty(UserAccount.getToken())) {
                        EditProfileActivity_.intent(getContext()).start();
                    } else {
                        LoginActivity_.open(getContext());
                    }
                    break;
                case R.id.llBuy:
                    if (!TextUtils.isEmpty(UserAccount.getToken())) {
                        BoughtActivity.start(getContext());
                    } else {
                        LoginActivity_.open(getContext());
                    }
                    break;
                case R.id.llDownload:
                    // Downloads and the follow list open without a token check, unlike the other
                    // shortcuts; the follow list gets the user id turned into a string.
                    MyDownloadActivity.start(getContext(), Constant.MediaType.VOICE);
                    break;
                case R.id.llFav:
                    if (!TextUtils.isEmpty(UserAccount.getToken())) {
                        MyCollectActivity.start(getContext(), Constant.MediaType.VOICE);
                    } else {
                        LoginActivity_.open(getContext());
                    }
                    break;
                case R.id.llAttention:
                    ComListActivity.start(getActivity(), Constant.TabsConfigParams.FollowList.value, UserAccount.getUserId() + "");
                    break;
                case R.id.llMystory:
                    if (!TextUtils.isEmpty(UserAccount.getToken())) {
                        MyStoryActivity.start(getContext());
                    } else {
                        LoginActivity_.open(getContext());
                    }
                    break;
            }

        }
    };

    /**
     * Redraws the header from UserAccount alone; it makes no request, so its result is only as
     * fresh as the last loadUserInfo or sign-in.
     */
    final void updateUserInfo() {
        if (TextUtils.isEmpty(UserAccount.getAvatarUrl())) {
            avatarView.showImage(R.mipmap.default_avatar);
        } else {
            // A non-empty avatar URL is loaded with the default avatar as both placeholder and
            // error image.
            avatarView.showImage(UserAccount.getAvatarUrl(), R.mipmap.default_avatar, R.mipmap.default_avatar, 3, R.color.white, true);
        }
        if (LoginHelper.isLogin()) {
            titleView.setText(UserAccount.getNickName());
            // A sign-in status of exactly 1 counts as already signed in; any other value shows the
            // sign-in button as not yet pressed.
            if (UserAccount.getSignInStatus() == 1) {
                signText.setText("已签到");
                signIcon.setSelected(true);
            } else {
                signText.setText("签到");
                signIcon.setSelected(false);
            }
        } else {
            titleView.setText("请登录");
            signText.setText("签到");
            signIcon.setSelected(false);
        }


    }

    /**
     * Logged in, it first reloads the user profile and rebuilds the menu when the request ends,
     * whether it succeeds or fails. Logged out, it rebuilds the menu at once. Only the success
     * path also refreshes the header.
     */
    private void loadMenuData() {
        if (!TextUtils.isEmpty(UserAccount.getToken())) {
            UserInfoView callback = new UserInfoView() {
                @Override
                public void onSuccess() {
                    updateUserInfo();
                    adapter.setNewData(buildMenuItems());
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    adapter.setNewData(buildMenuItems());
                }
            };

            UserInfoPresenter presenter = new UserInfoPresenter(callback);
            presenter.loadUserInfo();
        } else {
            adapter.setNewData(buildMenuItems());
        }
    }

    /**
     * Builds a new list on every call, so entries whose target depends on the token are always
     * chosen by the login state at that moment.
     */
    final List<MultiItemEntity> buildMenuItems() {

        ArrayList<MultiItemEntity> list = new ArrayList<>();

        // A single separator object is added between each pair of entries; it carries no data, so
        // reusing the one instance is enough for the adapter.
        MultiItemEntity divider = new MultiItemEntity() {
            @Override
            public int getItemType() {
                return 4;
            }
        };

        HomeMenuItem play = new HomeMenuItem();
        play.setIcon(R.mipmap.recently_played);
        play.setTitle("最近播放");
        play.setTargetClass(MyPlayHistoryActivity.class);
        list.add(play);
        list.add(divider);
        HomeMenuItem purse = new HomeMenuItem();
        purse.setIcon(R.mipmap.wallet);
        purse.setTitle("我的钱包");
        // Logged out, the entry gets a prompt text and the login screen as its target, so a tap on
        // it leads to login rather than to the feature.
        if (!TextUtils.isEmpty(UserAccount.getToken())) {
            purse.setDesc("");
            purse.setTargetClass(MyWalletActivtiy.class);
        } else {
            purse.setDesc("请先登录");
            purse.setTargetClass(LoginActivity_.class);
        }
        list.add(purse);
        list.add(divider);
        HomeMenuItem msg = new HomeMenuItem();
        msg.setIcon(R.mipmap.my_message);
        msg.setTitle("我的消息");
        if (!TextUtils.isEmpty(UserAccount.getToken())) {
            msg.setTargetClass(EventsActivity.class);
            // Item types 6 and 1 are the ones the list click handler in initView launches through
            // getTargetClass; entries whose type is left unset here are not handled by that
            // switch.
            msg.setItemType(6);
        } else {
            msg.setDesc("请先登录");
            msg.setTargetClass(LoginActivity_.class);
        }
        list.add(msg);
        list.add(divider);
        HomeMenuItem invite = new HomeMenuItem();
        invite.setIcon(R.mipmap.my_frient);
        invite.setTitle("邀请亲友");
        if (!TextUtils.isEmpty(UserAccount.getToken())) {
            invite.setTargetClass(InViteFriendActiviy_.class);
            invite.setItemType(1);
        } else {
            invite.setDesc("请先登录");
            invite.setTargetClass(LoginActivity_.class);
        }
        list.add(invite);
        list.add(divider);

        HomeMenuItem intere = new HomeMenuItem();
        intere.setIcon(R.mipmap.my_interest);
        intere.setTitle("选择兴趣");
        if (!TextUtils.isEmpty(UserAccount.getToken())) {
            intere.setTargetClass(FirstLoginActivity.class);
        } else {
            intere.setDesc("请先登录");
            intere.setTargetClass(LoginActivity_.class);
        }

        list.add(intere);
        list.add(divider);

        HomeMenuItem setting = new HomeMenuItem();
        setting.setIcon(R.mipmap.setting);
        setting.setTitle("设置");
        setting.setDesc("");
        setting.setTargetClass(SetActivity_.class);
        list.add(setting);

        return list;
    }



    /**
     * Light status bar and search icon while expanded, dark status bar with a visible title when
     * collapsed or collapsing, and the expanded look for any other state. The casts assume the
     * host is a MainActivity.
     */
    private void updateToolbarForState(AppBarStateChangeListener.State state) {
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            ((MainActivity) getActivity()).setStatusBarDarkMode(false);
            toolbarTitle.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.mipmap.nav_seach_icon);
            rightIcon.setType(1);
        } else if (state == AppBarStateChangeListener.State.COLLAPSED || state == AppBarStateChangeListener.State.COLLAPSED_START) {

            ((MainActivity) getActivity()).setStatusBarDarkMode(true);
            toolbarTitle.setText("我的");
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setTextColor(getResources().getColor(R.color.black));
            toolbar.setNavigationIcon(R.mipmap.search_icon);
            rightIcon.setType(0);
        } else {
            toolbarTitle.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.mipmap.nav_seach_icon);
            rightIcon.setType(1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home_fragment, container, false);
    }


    /**
     * Runs from onViewCreated after every view field is bound; calling it earlier would
     * dereference null views.
     */
    protected void initView() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), StorySearchActivity_.class, false, null);
            }
        });
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerController.isRadioPlaying()) {
                    RadioPlayActivity.start(getActivity());
                } else {
                    StoryPlayActivity.start(getActivity());
                }
            }
        });

        // The adapter starts without data and is filled only by setNewData in loadMenuData.
        adapter = new HomeMenuAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the entity's type: types 1 and 6 open the item's own target, 2
                // opens login, 3 opens profile editing, and other types such as the separators
                // ignore the tap.
                MultiItemEntity menuItem = (MultiItemEntity) adapter.getItem(position);
                switch (menuItem.getItemType()) {
                    case 1:
                    case 6:
                        if (menuItem instanceof HomeMenuItem) {
                            HomeMenuItem item = (HomeMenuItem) menuItem;
                            // Entries with no target class are left inert instead of starting an
                            // activity.
                            if (item.getTargetClass() != null) {
                                ActivityUtil.startActivity(getActivity(), item.getTargetClass(), false, null);
                            }
                        }
                        break;
                    case 2:
                        ActivityUtil.startActivity(getActivity(), LoginActivity_.class, false, null);
                        break;
                    case 3:
                        ActivityUtil.startActivity(getActivity(), EditProfileActivity_.class, false, null);
                        break;
                }
            }
        });

        // Only logged-in users get an early profile fetch here; onResume calls loadMenuData again
        // either way.
        if (!TextUtils.isEmpty(UserAccount.getToken())) {
            loadMenuData();
        }

        updateUserInfo();

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                LogUtil.log("state = " + state.name());
                // Kept so onHiddenChanged can recompute the status bar tint without a new offset
                // callback.
                scrollOffset = offset;
                //这里对Toolbar的状态进行相应的处理
                updateToolbarForState(state);
            }
        });
    }

    /**
     * Binds every view before initView runs, and sets a light status bar because the header starts
     * expanded.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setStatusBarDarkMode(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        signIcon = (ImageView) view.findViewById(R.id.homeSignIv);
        signText = (TextView) view.findViewById(R.id.homeSignTv);
        avatarView = (FrescoPlusView) view.findViewById(R.id.avator);
        titleView = (TextView) view.findViewById(R.id.title);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.specialExtCTL);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        rightIcon = (PlayerImageView) view.findViewById(R.id.rightIcon);
        userLayout = (LinearLayout) view.findViewById(R.id.homeUserLl);
        signLayout = (LinearLayout) view.findViewById(R.id.llSign);
        llEdit = (LinearLayout) view.findViewById(R.id.llEdit);
        llBuy = (LinearLayout) view.findViewById(R.id.llBuy);
        llDownload = (LinearLayout) view.findViewById(R.id.llDownload);
        llFav = (LinearLayout) view.findViewById(R.id.llFav);
        llAttention = (LinearLayout) view.findViewById(R.id.llAttention);
        llMystory = (LinearLayout) view.findViewById(R.id.llMystory);
        headItem = (LinearLayout) view.findViewById(R.id.headItem);

        userLayout.setOnClickListener(clickListener);
        signLayout.setOnClickListener(clickListener);
        llEdit.setOnClickListener(clickListener);
        llBuy.setOnClickListener(clickListener);
        llDownload.setOnClickListener(clickListener);
        llFav.setOnClickListener(clickListener);
        llAttention.setOnClickListener(clickListener);
        llMystory.setOnClickListener(clickListener);
        // From Lollipop the header draws under the status bar, so the toolbar and header are
        // pushed down by its height. For example, a 24 px status bar and a top padding of 10 px
        // give a new top padding of 34 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setMargins(0, statusBarHeight, 0, 0);
            headItem.setPadding(0, statusBarHeight + headItem.getPaddingTop(), 0, 0);
        }
        initView();
    }


    /**
     * Left empty because all loading is started from the lifecycle callbacks and EventBus handlers
     * below.
     */
    @Override
    public void fetchData() {

    }

    /**
     * When hidden the status bar goes back to dark mode for the other pages. When shown, the tint
     * is chosen from the stored offset and the menu is reloaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ((MainActivity) getActivity()).setStatusBarDarkMode(true);
            return;
        }
        // Status bar tint follows how far the app bar is collapsed
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        int mayBarTheld = 1;
        // A light status bar while less than half the range is collapsed. For example, with a
        // range of 400 px an offset of -150 gives 150 < 200 (light), while -250 gives dark.
        if (Math.abs(scrollOffset) < (totalScrollRange * mayBarTheld / 2)) {
            ((MainActivity) getActivity()).setStatusBarDarkMode(false);
        } else {
            ((MainActivity) getActivity()).setStatusBarDarkMode(true);
        }
        loadMenuData();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard stops a second registration on repeated onStart calls;
        // unregistering happens only in onDestroy, so events also arrive while the fragment is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called by EventBus through the onEvent naming convention; a login or logout elsewhere
     * rebuilds the menu with its new targets.
     */
    public void onEvent(AccountChangedEvent event) {
        loadMenuData();
    }

    public void onEvent(UserInfoChangedEvent event) {
        loadMenuData();
    }

    /**
     * Refreshes both menu and header each time the fragment resumes, picking up changes made in
     * the screens it opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMenuData();
        updateUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the user's comment notices as a paged list. CommentNoticePresenter is given the offset and
 * pageSize as strings, and the anonymous CommonListView hands each page or error back to the base
 * class. The first load, refresh and load-more all go through requestData. Item taps are given a
 * listener that does nothing. Launcher records an analytics event, then opens this screen for a
 * logged-in user or the login screen otherwise.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.IntentUtils;
import com.obdeno.story.mvp.view.base.CommonListView;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.presenter.CommentNoticePresenter;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.adapter.MsgAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MsgActivity extends BaseRefreshListActivity {

    public static final Launcher launcher = new Launcher();

    private CommentNoticePresenter presenter;
    private CommonListView listView;

    /**
     * Depends on the presenter set in initEvent. The inherited offset decides which page is
     * fetched.
     */
    private void requestData() {
        presenter.loadNotices(String.valueOf(offset), String.valueOf(pageSize));
    }

    @Override
    protected void loadMore() {
        requestData();
    }

    @Override
    @NotNull
    protected BaseQuickAdapter<?, ?> getAdapter() {
        // The adapter is built once, empty, and reused on every later call.
        if (adapter == null) {
            List<MultiItemEntity> list = new ArrayList<>();
            adapter = new MsgAdapter(list);
        }

        return adapter;
    }

    @Override
    protected void initEvent() {
        setToolbarTitle("我的消息");

        listView = new CommonListView() {
            @Override
            public void showList(@NotNull List<MultiItemEntity> data, int totalRecord) {
                MsgActivity.this.setListData(data, totalRecord);
            }

            @Override
            public void showError(@NotNull String code, @NotNull String msg) {
                MsgActivity.this.showError(code, msg);
            }
        };
        presenter = new CommentNoticePresenter(listView);

        // The first page is requested as soon as the presenter exists, and the loading state is
        // then shown.
        requestData();
        showLoadingState();

        //屏蔽点击跳转
        recyclerView.addOnItemTouchListener(new NoOpItemClickListener());
    }

    @Override
    protected void refresh() {
        requestData();
    }

    public static final class Launcher {
        private Launcher() {}

        public final void start(@NotNull Context context) {
            // The event is recorded on every start attempt, including those that are sent on to
            // login.
            MobclickAgent.onEvent(App.getInstance(), UMPoint.Mine_News_Click.value());
            if (AppUtil.isLogin())
                IntentUtils.startActivity(context, MsgActivity.class, false, null);
            else
                LoginActivity.starter.start(context);
        }
    }

}

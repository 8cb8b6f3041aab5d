/*
 * Fetches the invite-reward configuration and the list of invite notices through the shared
 * ApiHelper client and passes both to an InviteConfigureView given at construction. Configuration
 * errors are forwarded to the view's showError. Notice strings are wrapped one by one into marquee
 * beans before showNotices is called. The two loads share no state and can be called in either
 * order.
 */
package com.jalmerio.qbstory.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.widget.marquee.MarQueeBean;
import com.obdeno.story.mvp.view.base.CommonListView;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.ret.InviteConfigureRetrun;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 邀请有奖整体配置
 */

public final class InviteConfigurePresenter {
    @NotNull
    private InviteConfigureView view;
    /**
     * Obtained once from ApiHelper in the constructor and shared by both loads.
     */
    private final RestApi api;

    public InviteConfigurePresenter(@NotNull InviteConfigureView view) {
        this.view = view;
        api = ApiHelper.getApi();
    }


    /**
     * The configuration object is passed to the view unchanged; only success and error are
     * handled.
     */
    public final void loadInviteConfigure() {
        //数据回调
        this.api.getInviteConfigure(new ApiCallback<InviteConfigureRetrun>() {
            public void onResult(@NotNull InviteConfigureRetrun configureRetrun) {
                InviteConfigurePresenter.this.getView().showInviteConfigure(configureRetrun);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                InviteConfigurePresenter.this.getView().showError(code, error);
            }

            @Override
            public void success(InviteConfigureRetrun configureRetrun) {
                onResult(configureRetrun);
            }
        });
    }


    public final void loadInviteNotice() {
        //公告数据回调
        this.api.getInviteNotice(new ApiCallback<ResultListInfo<String>>() {
            public void onResult(@NotNull ResultListInfo<String> resultListInfo) {
                // Each notice string becomes one MarQueeBean with only its title set, keeping the
                // server's order; an empty list yields an empty marquee list.
                List<MarQueeBean> marqueeBeanList = new ArrayList<>();
                for (String title : resultListInfo.getList()) {
                    MarQueeBean bean = new MarQueeBean();
                    bean.setTitle(title);
                    marqueeBeanList.add(bean);
                }

                InviteConfigurePresenter.this.getView().showNotices(marqueeBeanList);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                // Notice errors are ignored
            }

            @Override
            public void success(ResultListInfo<String> stringResultListInfo) {
                onResult(stringResultListInfo);
            }
        });
    }


    @NotNull
    public final InviteConfigureView getView() {
        return this.view;
    }


    /**
     * Extending CommonListView is where showError, used by the configuration load, comes from, so
     * implementers provide those members too.
     */
    public interface InviteConfigureView extends CommonListView {
        void showInviteConfigure(@NotNull InviteConfigureRetrun configure);

        void showNotices(@NotNull List<MarQueeBean> notices);

        public final class ViewDefaults {
            // Default implementation; does nothing
            public static void addItems(InviteConfigureView view, @NotNull List<MultiItemEntity> list, int data) {
            }
        }
    }

}

/*
 * Turns the three VIP-tab requests into calls on one view object. loadVip shows a kept page and
 * then the server's page. loadMore pages extra albums from an offset, and loadInterest adds a
 * group of recommended albums. The same object serves both as the view and as the HttpTask the
 * requests are tied to. Each request reports through its own ApiCallback, and the three methods
 * can be called independently.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetInterestListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetInterestListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetVipMoreParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetVipMoreReturn;
import com.obdeno.story.mvp.m.apimodel.bean.VipParam;
import com.obdeno.story.mvp.m.apimodel.bean.VipReturn;
import com.obdeno.story.mvp.v.fragment.VipListView;
import com.obdeno.story.net.http.HttpTask;

/**
 * Loads the VIP tab: its page (Home/Index/getVip), further albums (Home/Index/getVIPMore) and
 * another group of recommended albums (Common/Tags/getInterestList). A kept copy of the page is
 * shown first; the error code "400" (RequestBuilder's: no answer) is a network error.
 */
public class VipPresenter {
    private final VipListView view;
    private final HttpTask task;

    /**
     * The bound forces the caller to pass one object that is both an HttpTask and a VipListView;
     * it is kept under both types, so view and task always refer to the same object.
     */
    public <V extends HttpTask & VipListView> VipPresenter(V view) {
        this.view = view;
        this.task = view;
    }

    public void loadVip(boolean showError) {
        // showError is handed to the ApiCallback base. If both the kept page and the server's page
        // arrive, onVipLoaded runs once for each.
        ApiReqModel.home_index_getVip(task, new VipParam(), new ApiCallback<VipReturn>(showError) {
            @Override
            public void cache(VipReturn result) {
                if (result != null) {
                    view.onVipLoaded(result);
                }
            }

            @Override
            public void success(VipReturn result) {
                // A null page counts as a load failure with an empty code and message.
                if (result == null) {
                    view.showLoadError("", "");
                } else {
                    view.onVipLoaded(result);
                }
            }

            @Override
            public void error(String code, String msg) {
                // The base error handling runs first. Then a code of "400" goes to onNetworkError,
                // and any other code, for example "500", goes to showLoadError.
                super.error(code, msg);
                if ("400".equals(code)) {
                    view.onNetworkError(code, msg);
                } else {
                    view.showLoadError(code, msg);
                }
            }
        });
    }

    public void loadMore(int offset, int limit) {
        GetVipMoreParam param = new GetVipMoreParam();
        // Offset and limit are sent as decimal strings: offset 20 and limit 10 become "20" and
        // "10".
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.home_index_getVIPMore(task, param, new ApiCallback<GetVipMoreReturn>() {
            @Override
            public void success(GetVipMoreReturn result) {
                // A null answer is reported as a failure with an empty code and message, so the
                // view still hears back for this page.
                if (result == null) {
                    view.onMoreError("", "");
                } else {
                    view.onMoreLoaded(result);
                }
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onMoreError(code, msg);
            }
        });
    }

    public void loadInterest(int offset, int limit) {
        GetInterestListParam param = new GetInterestListParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        // Only success is overridden. A null result is dropped and a failure gets no view call
        // from here, so the interest group stays as it was.
        ApiReqModel.common_tags_getInterestList(task, param, new ApiCallback<GetInterestListReturn>() {
            @Override
            public void success(GetInterestListReturn result) {
                if (result != null) {
                    view.onInterestLoaded(result);
                }
            }
        });
    }
}

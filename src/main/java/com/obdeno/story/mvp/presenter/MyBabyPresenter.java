/*
 * Sends one offset/limit request for the user's children and hands the result, or the error code
 * and message, to MyBabyView. It keeps no state between calls, so the caller tracks the next
 * offset.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.MyBabyParam;
import com.obdeno.story.mvp.m.apimodel.bean.MyBabyReturn;
import com.obdeno.story.mvp.v.MyBabyView;

/**
 * Pages the user's children (Center/Baby/getMyBabyList). Offset 0 is the first page.
 */
public class MyBabyPresenter {
    private final MyBabyView view;

    public MyBabyPresenter(MyBabyView view) {
        this.view = view;
    }

    /**
     * Both numbers are sent as decimal strings. For example, offset 10 with limit 10 sends "10"
     * and "10", which asks for the second page of ten.
     */
    public void loadMyBaby(int offset, int limit) {
        MyBabyParam param = new MyBabyParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.center_user_getMyBaby(view, param, new ApiCallback<MyBabyReturn>() {
            @Override
            public void success(MyBabyReturn result) {
                view.onBabiesLoaded(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onLoadError(code, msg);
            }
        });
    }
}

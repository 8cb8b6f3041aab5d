/*
 * Sends one anchor-info request and maps its result onto three view states. A loaded answer shows
 * the anchor, a network failure shows the retry state, and everything else shows the empty state,
 * including an answer without its info part.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetAnchorInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAnchorInfoReturn;
import com.obdeno.story.mvp.v.AnchorDetailView;

/**
 * Loads an anchor's details for the anchor screen.
 */
public class StoryPresenter2 {
    /** RequestBuilder's code for a request that never reached the server. */
    private static final String NETWORK_ERROR = "400";

    private final AnchorDetailView view;

    public StoryPresenter2(AnchorDetailView view) {
        this.view = view;
    }

    public void loadAnchorInfo(String anchorId) {
        GetAnchorInfoParam param = new GetAnchorInfoParam();
        param.setAid(new IntParam(anchorId));
        ApiReqModel.anchor_anchor_getAnchorInfo(null, param, new ApiCallback<GetAnchorInfoReturn>(false) {
            @Override
            public void success(GetAnchorInfoReturn anchorInfo) {
                if (anchorInfo == null || anchorInfo.getInfo() == null) {
                    view.showEmptyState("", "");
                } else {
                    view.showAnchorInfo(anchorInfo);
                }
            }

            @Override
            public void error(String code, String msg) {
                // Only "400" offers a retry, so the user can try again after a dropped connection.
                // Other codes land on the empty state with their code and message.
                if (NETWORK_ERROR.equals(code)) {
                    view.showRetryState(code, msg);
                } else {
                    view.showEmptyState(code, msg);
                }
            }
        });
    }
}

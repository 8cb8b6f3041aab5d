/*
 * Sends one request per method for the player screen, with the view as the request owner. The
 * version-list call captures the requested offset, so the view learns which page an answer belongs
 * to. It turns both null answers and failures into an empty return plus a code, giving the view
 * one entry point for every outcome. Favourite add and remove share the story item type constant.
 * The share call passes its answer on, and the report call calls no view method.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.common.util.StringUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddFavoriteParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddReportParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddReportReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetCoinReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetShareCoinParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetVersionListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetVersionListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveFavoriteParam;
import com.obdeno.story.mvp.v.StoryPlayView;

/**
 * Requests of the story player screen: a story's version list (Center/Story/getVersionList),
 * favouring the story (Common/Favorite add/remove, item type 1 = story), the share reward
 * (Center/Story/getShareCoin) and a problem report on the playing version (Center/Report/addReport).
 */
public class StoryPlayPresenter {
    /**
     * collect and cancelCollect must both send this same item type for stories.
     */
    private static final String FAVORITE_TYPE_STORY = "1";

    private final StoryPlayView view;

    public StoryPlayPresenter(StoryPlayView view) {
        this.view = view;
    }

    public void getVersionList(String storyId, final int offset, int limit) {
        GetVersionListParam param = new GetVersionListParam();
        // The id goes through StringUtil.toInt and back to a string, so the request carries
        // StringUtil's integer reading of the id rather than the raw text.
        param.setSid(new IntParam(String.valueOf(StringUtil.toInt(storyId))));
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.center_story_getVersionList(view, param, new ApiCallback<GetVersionListReturn>() {
            @Override
            public void success(GetVersionListReturn result) {
                // An empty code marks success. A null answer becomes an empty return, so the view
                // needs no null check.
                view.onVersionListReturned(result == null ? new GetVersionListReturn() : result, offset, "");
            }

            @Override
            public void error(String code, String msg) {
                // The version list shows its own no-story or reload panel from the code.
                view.onVersionListReturned(new GetVersionListReturn(), offset, code);
            }
        });
    }

    public void collect(String storyId) {
        AddFavoriteParam param = new AddFavoriteParam();
        param.setItemid(new StringParam(storyId));
        param.setType(new StringParam(FAVORITE_TYPE_STORY));
        // Only success is overridden, so the view hears of the new favourite state only when the
        // request succeeded.
        ApiReqModel.common_favorite_add(view, param, new ApiCallback<Void>() {
            @Override
            public void success(Void result) {
                view.onFavoriteChanged(true);
            }
        });
    }

    public void cancelCollect(String storyId) {
        RemoveFavoriteParam param = new RemoveFavoriteParam();
        param.setItemid(new StringParam(storyId));
        param.setType(new StringParam(FAVORITE_TYPE_STORY));
        ApiReqModel.common_favorite_remove(view, param, new ApiCallback<Void>() {
            @Override
            public void success(Void result) {
                view.onFavoriteChanged(false);
            }
        });
    }

    public void getShareCoin() {
        ApiReqModel.center_Story_getShareCoin(view, new GetShareCoinParam(), new ApiCallback<GetCoinReturn>() {
            @Override
            public void success(GetCoinReturn result) {
                view.onCoinReturned(result);
            }
        });
    }

    /**
     * type is the feedback dialog's bitmask of problems, content the labels and the typed text.
     */
    public void feedback(String type, String versionId, String content) {
        AddReportParam param = new AddReportParam();
        param.setType(new StringParam(type));
        param.setItemid(new StringParam(versionId));
        param.setCont(new StringParam(content));
        // The callback overrides nothing, so this presenter calls no view method after the report
        // is sent.
        ApiReqModel.center_report_addReport(view, param, new ApiCallback<AddReportReturn>() {
        });
    }
}

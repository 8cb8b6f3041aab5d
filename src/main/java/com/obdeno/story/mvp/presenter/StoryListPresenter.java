/*
 * Three loaders build a paged praise-list request for a story version, a radio or a video. Each
 * success hands the total and the list to the shared report method. report turns each PraiseItem
 * into a StoryItem2 whose only set field is an AnchorInfo copied from the praising user, so one
 * list view can show any of the three. Failures go through the inner PraiseCallback, which passes
 * the code and message to the view after the base handling.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.StoryItem2;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetPraiseListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetPraiseListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioPraiseListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioPraiseListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetVideoPraiseListParam;
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.PraiseItem;
import com.obdeno.story.mvp.v.StoryListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The likes lists: the users who praised a story version, a radio or a video, one page at a time;
 * each praise becomes a StoryItem2 row whose anchor is the praising user.
 */
public class StoryListPresenter {
    private final StoryListView view;

    public StoryListPresenter(StoryListView view) {
        this.view = view;
    }

    /** Praises of a story version (Story/CommentPraise/getPraiseList). */
    public void loadLikes(String versionId, int offset, int limit) {
        GetPraiseListParam param = new GetPraiseListParam();
        // The id string goes in unparsed. Offset and limit become strings through "" + to fit
        // IntParam.
        param.setVersionId(new IntParam(versionId));
        param.setOffset(new IntParam("" + offset));
        param.setLimit(new IntParam("" + limit));
        ApiReqModel.story_commentPraise_getPraiseList(null, param, new PraiseCallback<GetPraiseListReturn>() {
            @Override
            public void success(GetPraiseListReturn result) {
                // A null answer is reported as total 0 with an empty row list, so the view still
                // gets its call.
                report(result == null ? 0 : result.getTotal(), result == null ? null : result.getList());
            }
        });
    }

    /** Praises of a radio (Radio/CommentPraise/getPraiseList). */
    public void loadOtherLikes(String radioId, int offset, int limit) {
        GetRadioPraiseListParam param = new GetRadioPraiseListParam();
        param.setRid(new IntParam(radioId));
        param.setOffset(new IntParam("" + offset));
        param.setLimit(new IntParam("" + limit));
        ApiReqModel.radio_commentPraise_getPraiseList(null, param, new PraiseCallback<GetRadioPraiseListReturn>() {
            @Override
            public void success(GetRadioPraiseListReturn result) {
                report(result == null ? 0 : result.getTotal(), result == null ? null : result.getList());
            }
        });
    }

    /** Praises of a video (Video/VideoPraise/getPraiseList). */
    public void loadVideoLikes(String videoId, int offset, int limit) {
        GetVideoPraiseListParam param = new GetVideoPraiseListParam();
        param.setVideo_id(new IntParam(videoId));
        param.setOffset(new IntParam("" + offset));
        param.setLimit(new IntParam("" + limit));
        // Videos are read with GetPraiseListReturn, the same answer shape as story praises.
        ApiReqModel.video_videoPraise_getPraiseList(null, param, new PraiseCallback<GetPraiseListReturn>() {
            @Override
            public void success(GetPraiseListReturn result) {
                report(result == null ? 0 : result.getTotal(), result == null ? null : result.getList());
            }
        });
    }

    /**
     * Builds a new list on each call, so the view gets only this page's rows with the server's
     * total alongside. For example, a page of 20 praises becomes 20 rows.
     */
    private void report(int total, List<PraiseItem> praises) {
        List<StoryItem2> rows = new ArrayList<>();
        // A missing list gives an empty, non-null row list.
        if (praises != null) {
            for (PraiseItem praise : praises) {
                AnchorInfo user = new AnchorInfo();
                user.setUserId(praise.getUserId());
                user.setUserNick(praise.getUserNick());
                user.setAvatarUrl(praise.getAvatarUrl());
                StoryItem2 row = new StoryItem2();
                row.setAnchor(user);
                rows.add(row);
            }
        }
        view.onListLoaded(total, rows);
    }

    /**
     * This is a non-static inner class so that error can reach the enclosing presenter's view.
     * Subclasses supply only success.
     */
    private abstract class PraiseCallback<T> extends ApiCallback<T> {
        @Override
        public void error(String code, String msg) {
            super.error(code, msg);
            view.onError(code, msg);
        }
    }
}

/*
 * Each public method builds one Radio request and maps its outcome onto RadioPlayCallback, and no
 * state is kept between calls. Only getRadioInfo drives the loading indicator: it shows it before
 * the request and hides it on both outcomes. Comments are paged by a caller-supplied offset, while
 * praises are always read from offset 0. The write operations report only success or failure, and
 * only a failed comment also shows the server's message as a toast.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddRadioCommentParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddRadioCommentReturn;
import com.obdeno.story.mvp.m.apimodel.bean.AddRadioPraiseParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddRadioPraiseReturn;
import com.obdeno.story.mvp.m.apimodel.bean.DelRadioCommentParam;
import com.obdeno.story.mvp.m.apimodel.bean.DelRadioCommentReturn;
import com.obdeno.story.mvp.m.apimodel.bean.DelRadioPraiseParam;
import com.obdeno.story.mvp.m.apimodel.bean.DelRadioPraiseReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioCommentListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioCommentListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioPraiseListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioPraiseListReturn;
import com.obdeno.story.mvp.v.RadioPlayCallback;

/**
 * Radio play screen: radio info, its comments (paged) and praise, over the Radio/Radio and
 * Radio/CommentPraise calls of ApiReqModel.
 */
public class RadioPresenter {
    /**
     * This is the limit sent with every comment page; for example, offset 40 sends the radio id,
     * "40" and "20".
     */
    private static final int COMMENT_PAGE_SIZE = 20;
    /**
     * Praise is never paged: getPraiseList always sends offset 0 with this limit, so it asks for
     * at most twenty praises.
     */
    private static final int PRAISE_PAGE_SIZE = 20;

    private final RadioPlayCallback callback;

    public RadioPresenter(RadioPlayCallback callback) {
        this.callback = callback;
    }

    /**
     * storyId, when set, asks for the radio's stories from that story on; sourceTag is not sent.
     */
    public void getRadioInfo(String radioId, String storyId, String sourceTag) {
        GetRadioInfoParam param = new GetRadioInfoParam();
        param.setRid(new IntParam(radioId));
        // When StringUtil.isEmpty reports storyId as empty, sid is left unset and the request
        // names the radio alone.
        if (!StringUtil.isEmpty(storyId)) {
            param.setSid(new IntParam(storyId));
        }
        // showLoading runs synchronously before the request is sent, and the success and error
        // paths below each hide it first.
        callback.showLoading();
        ApiReqModel.radio_radio_getRadioInfo(null, param, new ApiCallback<GetRadioInfoReturn>() {
            @Override
            public void success(GetRadioInfoReturn result) {
                callback.hideLoading();
                callback.onGetRadioInfo(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                callback.hideLoading();
                // The failure carries no code or message to the view; onRadioLoadFailed is its
                // only signal.
                callback.onRadioLoadFailed();
            }
        });
    }

    public void getCommentList(int radioId, int offset) {
        GetRadioCommentListParam param = new GetRadioCommentListParam();
        // The ints become strings by concatenation with "", so radioId 7 is sent as "7".
        param.setRid(new IntParam("" + radioId));
        param.setOffset(new IntParam("" + offset));
        param.setLimit(new IntParam("" + COMMENT_PAGE_SIZE));
        ApiReqModel.radio_commentPraise_getCommentList(null, param, new ApiCallback<GetRadioCommentListReturn>() {
            @Override
            public void success(GetRadioCommentListReturn result) {
                callback.onGetRadioCommentList(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                // onLoadFinished is called only on this failure path, before onRequestError. On
                // success, the list callback alone ends the load.
                callback.onLoadFinished();
                callback.onRequestError();
            }
        });
    }

    public void getPraiseList(int radioId) {
        GetRadioPraiseListParam param = new GetRadioPraiseListParam();
        param.setRid(new IntParam("" + radioId));
        param.setOffset(new IntParam("0"));
        param.setLimit(new IntParam("" + PRAISE_PAGE_SIZE));
        ApiReqModel.radio_commentPraise_getPraiseList(null, param, new ApiCallback<GetRadioPraiseListReturn>() {
            @Override
            public void success(GetRadioPraiseListReturn result) {
                callback.onGetRadioPraiseList(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                // Unlike a comment-list failure, a praise-list failure calls onRequestError
                // without onLoadFinished.
                callback.onRequestError();
            }
        });
    }

    public void sendComment(String radioId, String comment) {
        AddRadioCommentParam param = new AddRadioCommentParam();
        // Here the radio id is sent as a StringParam, whereas the list and info requests send it
        // as an IntParam.
        param.setRid(new StringParam(radioId));
        param.setComment(new StringParam(comment));
        ApiReqModel.radio_commentPraise_addComment(null, param, new ApiCallback<AddRadioCommentReturn>() {
            @Override
            public void success(AddRadioCommentReturn result) {
                callback.onCommentSuccess();
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                // The server's message is toasted here in addition to the default handling in
                // super.error, and then onCommentFailed tells the screen.
                ToastUtil.show(msg);
                callback.onCommentFailed();
            }
        });
    }

    public void deleteComment(String commentId) {
        DelRadioCommentParam param = new DelRadioCommentParam();
        // Deletion sends only the comment id; no radio id is included.
        param.setCid(new StringParam(commentId));
        ApiReqModel.radio_commentPraise_delComment(null, param, new ApiCallback<DelRadioCommentReturn>() {
            @Override
            public void success(DelRadioCommentReturn result) {
                callback.onDeleteCommentSuccess();
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                callback.onDeleteCommentFailed();
            }
        });
    }

    public void praise(String radioId) {
        AddRadioPraiseParam param = new AddRadioPraiseParam();
        param.setRid(new StringParam(radioId));
        // praise and cancelPraise send only the radio id and report the outcome without any reply
        // data, so the view keeps its own praised state.
        ApiReqModel.radio_commentPraise_addPraise(null, param, new ApiCallback<AddRadioPraiseReturn>() {
            @Override
            public void success(AddRadioPraiseReturn result) {
                callback.onPraiseSuccess();
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                callback.onPraiseFailed();
            }
        });
    }

    public void cancelPraise(String radioId) {
        DelRadioPraiseParam param = new DelRadioPraiseParam();
        param.setRid(new StringParam(radioId));
        ApiReqModel.radio_commentPraise_delPraise(null, param, new ApiCallback<DelRadioPraiseReturn>() {
            @Override
            public void success(DelRadioPraiseReturn result) {
                callback.onCancelPraiseSuccess();
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                callback.onCancelPraiseFailed();
            }
        });
    }
}

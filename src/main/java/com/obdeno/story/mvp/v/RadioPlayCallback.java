/*
 * Callbacks that carry each result back to the radio screen. Loaded data arrives as the server's
 * return beans, and each user action (follow, unfollow, comment, delete comment, praise, cancel
 * praise) has its own success method and its own failure method, none of which carries an error
 * code or message.
 */
package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.GetCoinReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetCommentListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetPraiseListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioCommentListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioPraiseListReturn;

/**
 * What RadioPresenter reports to the radio play screen (RadioPlayActivity).
 */
public interface RadioPlayCallback {
    void onRadioLoadFailed();

    void showLoading();

    void hideLoading();

    void onFollowSuccess();

    void onFollowFailed();

    void onUnfollowSuccess();

    void onUnfollowFailed();

    void onLoadFinished();

    void onGetRadioInfo(GetRadioInfoReturn radioInfoReturn);

    void onGetRadioCommentList(GetRadioCommentListReturn commentListReturn);

    void onGetRadioPraiseList(GetRadioPraiseListReturn radioPraiseListReturn);

    /**
     * These take the general praise and comment list beans, kept apart from the radio-specific
     * list methods above.
     */
    void onGetPraiseList(GetPraiseListReturn praiseListReturn);

    void onGetCommentList(GetCommentListReturn commentListReturn);

    void onGetCoin(GetCoinReturn coinReturn);

    void onCommentSuccess();

    void onCommentFailed();

    void onDeleteCommentSuccess();

    void onDeleteCommentFailed();

    void onPraiseSuccess();

    void onPraiseFailed();

    void onCancelPraiseSuccess();

    void onCancelPraiseFailed();

    void onRequestError();

    void onPlayStory(StoryAudioInfo item);

    void onCheckResult(boolean result);
}

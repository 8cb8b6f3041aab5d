package com.obdeno.story.mvp.view.contract;

/**
 * Receives the outcome of FollowPresenter's follow and unfollow requests, with the anchor id on
 * success.
 */
public interface FollowView {
    void onFollowSuccess(String aid);

    void onUnfollowSuccess(String aid);

    void onFollowFail();

    void onUnfollowFail();
}

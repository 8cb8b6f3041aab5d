package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.GetCoinReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetVersionListReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The story player screen: its loading and playback state, the story shown, and what
 * StoryPlayPresenter answers (favourite, share reward, version list page).
 */
public interface StoryPlayView extends HttpTask {
    void showLoading();

    void hideLoading();

    void onPrepared(int duration);

    void onProgress(int position, int duration, int secondProgress);

    void setPlaying();

    void setPause();

    void resetProgress();

    void onError();

    void onStoryInfo(StoryAudioInfo storyInfo);

    void onFavoriteChanged(boolean isFavorite);

    void onCoinReturned(GetCoinReturn getCoinReturn);

    /**
     * page is the offset that was asked for; tag is "" for a page, else the error code (codes
     * starting with "20" mean there are no versions).
     */
    void onVersionListReturned(GetVersionListReturn data, int page, String tag);
}

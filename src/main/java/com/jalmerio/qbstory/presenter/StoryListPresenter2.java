/*
 * Runs the paged list queries behind one list screen: keyword searches for stories, lyrics,
 * albums, videos and tags; per-anchor lists of stories, albums and videos; and listener, follow
 * and version-anchor lists. Each method issues one request and sends the page, whatever its item
 * type, to the same StoryListView through onDataLoaded. All eleven error handlers use one rule: a
 * code beginning with "2" goes to onLoadMoreStarted, and any other code goes to onLoadStarted. The
 * presenter keeps no paging state, so the caller supplies the page number and size on every call.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.AnchorInfo;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.SpecialInfo;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;
import com.jalmerio.qbstory.model.data.TagInfo;
import com.jalmerio.qbstory.model.data.VideoInfo;
import com.jalmerio.qbstory.view.fragment.StoryListView;

public class StoryListPresenter2 {
    /**
     * One REST client per presenter, built from the application instance and shared by every query
     * method.
     */
    private RestApi api;
    /**
     * Package-private and set once in the constructor; every callback reads it when its response
     * arrives.
     */
    StoryListView view;

    public StoryListPresenter2(StoryListView view) {
        // The client is created before the view is assigned, and neither is replaced later.
        api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
        this.view = view;
    }

    /**
     * Page number and size are sent as decimal strings in keyword, page, size order; results
     * arrive as a ResultListInfo of Story.
     */
    public void searchStories(String mKeyWord, int pageNum, int pageSize) {
        api.searchStory(mKeyWord, String.valueOf(pageNum), String.valueOf(pageSize), new ApiCallback<ResultListInfo<Story>>() {

            // Passes the page straight through without filtering or merging; success only
            // delegates here.
            public void onResult(ResultListInfo<Story> info) {
                view.onDataLoaded(info);
            }

            @Override
            public void success(ResultListInfo<Story> info) {
                onResult(info);
            }

            @Override
            public void error(String code, String error) {
                // Routing looks at the first character only: "2001" and "2" both go to
                // onLoadMoreStarted, while "5001" or "1002" go to onLoadStarted.
                if (code.startsWith("2"))
                    view.onLoadMoreStarted(code, error);
                else
                    view.onLoadStarted(code, error);
            }
        });
    }

    /**
     * Same shape as searchStories but against the lyric search; results still arrive as Story
     * items.
     */
    public void searchLyrics(String mKeyWord, int pageNum, int pageSize) {
        api.searchLyric(mKeyWord, String.valueOf(pageNum), String.valueOf(pageSize), new ApiCallback<ResultListInfo<Story>>() {

            public void onResult(ResultListInfo<Story> info) {
                view.onDataLoaded(info);
            }

            @Override
            public void success(ResultListInfo<Story> info) {
                onResult(info);
            }

            @Override
            public void error(String code, String error) {
                if (code.startsWith("2"))
                    view.onLoadMoreStarted(code, error);
                else
                    view.onLoadStarted(code, error);
            }
        });
    }

    /**
     * Album search returns SpecialInfo items instead of Story.
     */
    public void searchAlbums(String mKeyWord, int pageNum, int pageSize) {
        api.searchAlbum(mKeyWord, String.valueOf(pageNum), String.valueOf(pageSize), new ApiCallback<ResultListInfo<SpecialInfo>>() {

            public void onResult(ResultListInfo<SpecialInfo> info) {
                view.onDataLoaded(info);
            }

            @Override
            public void success(ResultListInfo<SpecialInfo> info) {
                onResult(info);
            }

            @Override
            public void error(String code, String error) {
                if (code.startsWith("2"))
                    view.onLoadMoreStarted(code, error);
                else
                    view.onLoadStarted(code, error);
            }
        });
    }

    /**
     * Video search results arrive as VideoInfo items.
     */
    public void searchVideos(String mKeyWord, int pageNum, int pageSize) {
        api.searchVideo(mKeyWord, String.valueOf(pageNum), String.valueOf(pageSize), new ApiCallback<ResultListInfo<VideoInfo>>() {

            public void onResult(ResultListInfo<VideoInfo> info) {
                view.onDataLoaded(info);
            }

            @Override
            public void success(ResultListInfo<VideoInfo> info) {
                onResult(info);
            }

            @Override
            public void error(String code, String error) {
                if (code.startsWith("2"))
                    view.onLoadMoreStarted(code, error);
                else
                    view.onLoadStarted(code, error);
            }
        });
    }

    public void searchTags(String mKeyWord, int pageNum, int pageSize) {
        // Unlike the other searches, the tag query takes page and size as ints and puts the
        // keyword last.
        api.searchTag(pageNum, pageSize, mKeyWord, new ApiCallback<ResultListInfo<TagInfo>>() {

            public void onResult(ResultListInfo<TagInfo> info) {
                view.onDataLoaded(info);
            }

            @Override
            public void success(ResultListInfo<TagInfo> info) {
                onResult(info);
            }

            @Override
            public void error(String code, String error) {
                // Tag search failures follow the same first-character rule as every other query
                // here.
                if (code.startsWith("2"))
                    view.onLoadMoreStarted(code, error);
                else
                    view.onLoadStarted(code, error);
            }
        });
    }

    public void getStoriesByAnchor(String mAnchorId, int pageNum, int pageSize) {
        // Page and size are turned into strings by concatenation and passed first, with the anchor
        // id last; items arrive as StoryOrAlbumBean.
        api.getStoryListByAnchorId(pageNum + "", pageSize + "", mAnchorId, new ApiCallback<ResultListInfo<StoryOrAlbumBean>>() {

            public void onResult(ResultListInfo<StoryOrAlbumBean> storyList) {
                view.onDataLoaded(storyList);
            }

            @Override
            public void success(ResultListInfo<StoryOrAlbumBean> myStoryPages) {
                onResult(myStoryPages);
            }

            @Override
            public void error(String code, String error) {
                if (code.startsWith("2"))
                    view.onLoadMoreStarted(code, error);
                else
                    view.onLoadStarted(code, error);
            }
        });
    }

    public void getAlbumsByAnchor(String mAnchorId, int pageNum, int pageSize) {
        // Passes page and size as ints with the anchor id last, and receives SpecialInfo items.
        api.getAlbumListByAnchorId(pageNum, pageSize, mAnchorId, new ApiCallback<ResultListInfo<SpecialInfo>>() {

            public void onResult(ResultListInfo<SpecialInfo> info) {
                view.onDataLoaded(info);
            }

            @Override
            public void success(ResultListInfo<SpecialInfo> info) {
                onResult(info);
            }

            @Override
            public void error(String code, String error) {
                if (code.startsWith("2"))
                    view.onLoadMoreStarted(code, error);
                else
                    view.onLoadStarted(code, error);
            }
        });
    }

    public void getVideosByAnchor(String anchorId, int page, int size) {
        // Video list for one anchor, with the ints first and the id last as in getAlbumsByAnchor.
        api.getVideoListByAnchorId(page, size, anchorId, new ApiCallback<ResultListInfo<VideoInfo>>() {
            public void onResult(ResultListInfo<VideoInfo> videoInfoListInfo) {
                view.onDataLoaded(videoInfoListInfo);
            }

            @Override
            public void success(ResultListInfo<VideoInfo> info) {
                onResult(info);
            }

            @Override
            public void error(String code, String error) {
                if (code.startsWith("2"))
                    view.onLoadMoreStarted(code, error);
                else
                    view.onLoadStarted(code, error);
            }
        });
    }

    public void getListeners(String id, int page, int size) {
        // The id passed last selects the listener list; items come back as AnchorInfo.
        api.getListenerList(page, size, id, new ApiCallback<ResultListInfo<AnchorInfo>>() {
            public void onResult(ResultListInfo<AnchorInfo> resultListInfo) {
                view.onDataLoaded(resultListInfo);
            }

            @Override
            public void success(ResultListInfo<AnchorInfo> videoInfoListInfo) {
                onResult(videoInfoListInfo);
            }

            @Override
            public void error(String code, String error) {
                if (code.startsWith("2"))
                    view.onLoadMoreStarted(code, error);
                else
                    view.onLoadStarted(code, error);
            }
        });
    }

    public void getFollows(String id, int page, int size) {
        // Same request shape and error routing as getListeners, against the follow list.
        api.getFollowList(page, size, id, new ApiCallback<ResultListInfo<AnchorInfo>>() {
            public void onResult(ResultListInfo<AnchorInfo> resultListInfo) {
                view.onDataLoaded(resultListInfo);
            }

            @Override
            public void success(ResultListInfo<AnchorInfo> videoInfoListInfo) {
                onResult(videoInfoListInfo);
            }

            @Override
            public void error(String code, String error) {
                if (code.startsWith("2"))
                    view.onLoadMoreStarted(code, error);
                else
                    view.onLoadStarted(code, error);
            }
        });
    }

    public void getVersionAnchors(String albumId, int page, int size) {
        // Keyed by an album id rather than an anchor id; results are AnchorInfo items.
        api.getVersionAnchorList(page, size, albumId, new ApiCallback<ResultListInfo<AnchorInfo>>() {
            public void onResult(ResultListInfo<AnchorInfo> resultListInfo) {
                view.onDataLoaded(resultListInfo);
            }

            @Override
            public void success(ResultListInfo<AnchorInfo> videoInfoListInfo) {
                onResult(videoInfoListInfo);
            }

            @Override
            public void error(String code, String error) {
                if (code.startsWith("2"))
                    view.onLoadMoreStarted(code, error);
                else
                    view.onLoadStarted(code, error);
            }
        });
    }
}

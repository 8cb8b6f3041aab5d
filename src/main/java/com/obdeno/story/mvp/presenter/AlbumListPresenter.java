/*
 * Every public loader builds a request body with page and hands it to load with a service path and
 * a Gson Type, so all lists share one request and parse path. load sends the body through
 * RequestBuilder with no task. It turns the reply's string form into a ResultListInfo of the given
 * type and passes that to the ListDataView fixed at construction. A null reply or a null parse
 * becomes an empty ResultListInfo, so onDataLoaded always gets a non-null list. requestAlbums and
 * searchOtherVersions only forward to another public method.
 */
package com.obdeno.story.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.TagAlbStoryInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagInfo;
import com.obdeno.story.mvp.v.fragment.ListDataView;
import com.obdeno.story.net.RequestBuilder;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads one page (offset, limit) of the shared paged lists: an anchor's fans, follows, albums and
 * stories, the search results by kind, the other versions of a story and the ranking lists. Each
 * reply reaches the view as a ResultListInfo of the list's own item type through onDataLoaded;
 * a failed request reaches it through showRetryState.
 */
public class AlbumListPresenter {
    /**
     * Each TypeToken subclass captures a full generic type such as ResultListInfo<AnchorInfo>, so
     * Gson builds items of the declared class instead of losing the item type to erasure. The six
     * types are built once and shared by every call.
     */
    private static final Type ANCHORS = new TypeToken<ResultListInfo<AnchorInfo>>() {}.getType();
    private static final Type ALBUMS = new TypeToken<ResultListInfo<SpecialInfo>>() {}.getType();
    private static final Type STORIES = new TypeToken<ResultListInfo<Story>>() {}.getType();
    private static final Type TAGS = new TypeToken<ResultListInfo<TagInfo>>() {}.getType();
    private static final Type VIDEOS = new TypeToken<ResultListInfo<VideoInfoReturn.Video>>() {}.getType();
    private static final Type TAG_ITEMS = new TypeToken<ResultListInfo<TagAlbStoryInfo>>() {}.getType();

    /**
     * Receives every reply and failure of this presenter, so one presenter feeds one list view.
     */
    private final ListDataView view;

    public AlbumListPresenter(ListDataView view) {
        this.view = view;
    }

    /** 粉丝列表 */
    public void loadListeners(String aid, int offset, int limit) {
        load("Anchor/Follow/getListenerList", page(offset, limit, "aid", aid), ANCHORS);
    }

    /** 关注列表 */
    public void loadFollowList(String aid, int offset, int limit) {
        load("Anchor/Follow/getFollowList", page(offset, limit, "aid", aid), ANCHORS);
    }

    /** 推荐主播 */
    public void loadRecommendAnchors(boolean refresh, int offset, int limit) {
        load("Anchor/Anchor/getRecommendAnchorList", page(offset, limit, null, null), ANCHORS);
    }

    /** 主播的全部专辑 */
    public void loadAlbumsByAnchor(String aid, int offset, int limit) {
        load("Anchor/Anchor/getAlbumListByAnchorId", page(offset, limit, "aid", aid), ALBUMS);
    }

    /**
     * Sends the same request as loadAlbumsByAnchor and passes the arguments through unchanged.
     */
    public void requestAlbums(String aid, int offset, int limit) {
        loadAlbumsByAnchor(aid, offset, limit);
    }

    /** 收藏的音频（专辑和故事） */
    public void loadVoiceCollectList(int offset, int limit) {
        load("Common/Favorite/getFavoriteVersion", page(offset, limit, null, null), TAG_ITEMS);
    }

    /** 收藏的视频 */
    public void loadCollectedVideos(int offset, int limit) {
        // Favourite videos are parsed as TagAlbStoryInfo items, not as Video items like the anchor
        // and category video lists.
        load("Common/Favorite/getFavoriteVideo", page(offset, limit, null, null), TAG_ITEMS);
    }

    /** 主播的视频 */
    public void loadAnchorVideos(String aid, int offset, int limit) {
        // The video lists send the anchor under the key anchor_id, where the anchor lists above
        // use aid.
        load("Video/Video/getVideoListByAnchorId", page(offset, limit, "anchor_id", aid), VIDEOS);
    }

    /** 一个分类的视频 (the video home's category tabs; no file names the path, it follows getVideoListByAnchorId) */
    public void loadVideoList(String cateId, int offset, int limit) {
        load("Video/Video/getVideoListByCateId", page(offset, limit, "cate_id", cateId), VIDEOS);
    }

    /** 主播的故事 */
    public void loadAnchorStories(String aid, int offset, int limit) {
        load("Anchor/Anchor/getStoryListByAnchorId", page(offset, limit, "aid", aid), STORIES);
    }

    /**
     * Each of the five searches sends the keyword under the key str; only the service path and the
     * item type differ.
     */
    public void searchTags(String keyword, int offset, int limit) {
        load("Common/Search/searchTag", page(offset, limit, "str", keyword), TAGS);
    }

    public void searchAnchors(String keyword, int offset, int limit) {
        load("Common/Search/searchAnchor", page(offset, limit, "str", keyword), ANCHORS);
    }

    public void searchAlbums(String keyword, int offset, int limit) {
        load("Common/Search/searchAlbum", page(offset, limit, "str", keyword), ALBUMS);
    }

    public void searchVideos(String keyword, int offset, int limit) {
        load("Common/Search/searchVideo", page(offset, limit, "str", keyword), VIDEOS);
    }

    public void searchStories(String keyword, int offset, int limit) {
        load("Common/Search/searchStoryVersion", page(offset, limit, "str", keyword), STORIES);
    }

    /** 其它版本: the other tellings of the story sid */
    public void loadOtherVersions(String sid, int offset, int limit) {
        load("Center/Story/getVersionList", page(offset, limit, "sid", sid), STORIES);
    }

    /**
     * Forwards to loadOtherVersions, so despite its name it sends Center/Story/getVersionList with
     * sid and no search request.
     */
    public void searchOtherVersions(String sid, int offset, int limit) {
        loadOtherVersions(sid, offset, limit);
    }

    /** 精品 */
    public void loadBoutique(int offset, int limit) {
        load("Common/Rank/getBoutiqueList", page(offset, limit, null, null), TAG_ITEMS);
    }

    /** 昨日热门 */
    public void loadYesterdayHot(int offset, int limit, boolean refresh) {
        load("Common/Rank/getYesterdayHotList", page(offset, limit, null, null), TAG_ITEMS);
    }

    /** 点击最多 (the list CommonFragmentActivity shows for EVENT_DJAL) */
    public void loadEventDjal(int offset, int limit, boolean refresh) {
        load("Common/Rank/getRecordList", page(offset, limit, null, null), TAG_ITEMS);
    }

    /** 最火 (EVENT_JRZH) */
    public void loadEventJrzh(int offset, int limit, boolean refresh) {
        load("Common/Rank/getHotList", page(offset, limit, null, null), TAG_ITEMS);
    }

    /** 新上架 (EVENT_XXSJ) */
    public void loadEventXxsj(int offset, int limit, boolean refresh) {
        load("Common/Rank/getNewList", page(offset, limit, null, null), TAG_ITEMS);
    }

    /** 新专辑 (NEW_LIST) */
    public void loadNewList(int offset, int limit, boolean refresh) {
        load("Common/Rank/getNewAlbumList", page(offset, limit, null, null), TAG_ITEMS);
    }

    /**
     * Builds the form body in insertion order: the optional key first, then offset and limit as
     * decimal strings. A null key leaves that pair out. A non-null key with a null value is still
     * put. Example: page(20, 10, "aid", "7") gives aid=7, offset=20, limit=10.
     */
    private static Map<String, String> page(int offset, int limit, String key, String value) {
        Map<String, String> body = new LinkedHashMap<>();
        if (key != null) {
            body.put(key, value);
        }
        body.put("offset", String.valueOf(offset));
        body.put("limit", String.valueOf(limit));
        return body;
    }

    @SuppressWarnings("unchecked")
    private void load(String service, Map<String, String> body, final Type type) {
        // The null first argument ties no HttpTask to the request. The false is the same
        // constructor flag that IndexPresenter fills from showError. The callback is typed Object,
        // so the reply arrives unparsed and load does the typing itself.
        new RequestBuilder().request(null, service, body, new ApiCallback<Object>(false) {
            @Override
            public void success(Object result) {
                // Re-parses the reply from its toString form with the stored Type, which needs
                // that form to be JSON. Example: with ALBUMS the items come out as SpecialInfo.
                ResultListInfo info = result == null ? null : (ResultListInfo) new Gson().fromJson(result.toString(), type);
                // A null result or a null parse still reaches the view as an empty ResultListInfo,
                // never as null.
                view.onDataLoaded(info == null ? new ResultListInfo() : info);
            }

            @Override
            public void error(String code, String msg) {
                // Failures go only to showRetryState. This presenter never calls showEmptyState,
                // so an empty list arrives as data.
                view.showRetryState(code, msg);
            }
        });
    }
}

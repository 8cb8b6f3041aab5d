/*
 * Loads story and album data for labels, tags and a combined list from the REST API, and turns
 * each response into adapter rows (MultiItemEntity) for one of two views. Views are attached
 * through the setters and kept in fields. loadLabelStories, loadHotAlbums and loadAlbumsByTag
 * report to labelView, while loadStoryAlbumList reports to listView. Each request uses an
 * anonymous ApiCallback: its success forwards to a local handleResult that builds the rows, and
 * its error passes the code and message to the same view.
 */
package com.jalmerio.qbstory.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.view.label.LabelView;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.qbstory.model.data.LableStoryAlbumReturn;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;
import com.jalmerio.qbstory.model.data.StoryOrAlbumData;
import com.jalmerio.qbstory.model.data.StoryResultTitleData;
import com.jalmerio.qbstory.model.data.ret.GetDataByLabelRetrun;
import com.jalmerio.qbstory.view.adapter.StoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StoryAlbumPresenter {

    /**
     * The API is built once per presenter from the application context, and all four loads share
     * it.
     */
    private RestApi api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);

    /**
     * labelView receives the results of the label, hot and tag loads; listView receives those of
     * loadStoryAlbumList.
     */
    private LabelView labelView;
    private StoryAlbumListView listView;

    public final void setLabelView(@NotNull LabelView value) {
        labelView = value;
    }
    public final void setListView(@NotNull StoryAlbumListView value) {
        listView = value;
    }

    /**
     * 根据标签获取接口
     * **/
    public final void loadLabelStories(@NotNull String labelId,int page,int typeOrder,int typeShow) {
        // page and typeOrder are sent as decimal strings, so page 2 becomes "2". typeShow is not
        // sent; it only picks the row type in handleResult.
        api.getDataByLabel(labelId, page + "", typeOrder + "", new ApiCallback<GetDataByLabelRetrun>() {
            @Override
            public void success(GetDataByLabelRetrun data) {
                handleResult(data);
            }

            void handleResult(@Nullable GetDataByLabelRetrun data) {
                // The title is set only when both the response and its label are present.
                if(data != null && data.getLabel()!= null) {
                    if (labelView != null) {
                        labelView.setTitle(data.getLabel().getName());
                    }
                }
                List<MultiItemEntity> stores = new ArrayList<>();
                // A null response is iterated as an empty list, so showStories still gets an empty
                // row list and a count of 0.
                for(StoryOrAlbumBean uls : data == null ? new ArrayList<StoryOrAlbumBean>() : data.getList()) {
                    StoryOrAlbumData ls = new StoryOrAlbumData();
                    // typeShow 1 maps to the album row type; any other value, such as 0 or 2, maps
                    // to the lesson-album type.
                    ls.setItemType(typeShow == 1 ? StoryAdapter.Companion.getAlbumType() : StoryAdapter.Companion.getLessonAlbumType());
                    ls.setStoryOrAlbum(uls);
                    stores.add(ls);
                }
                if (labelView != null) {
                    labelView.showStories(stores,data==null?0:data.getTotal());
                }
            }

            // Errors skip row building entirely; the view gets only the code and message.
            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                if (labelView != null) {
                    labelView.showError(code,errorMsg);
                }
            }
        });
    }

    /**
     * Unlike the label loads, typeShow is sent to the server here, and the rows mix album and
     * story sections for listView.
     */
    public final void loadStoryAlbumList(@NotNull String labelId,@NotNull String ttid,int page,int typeShow) {
        api.getStoryAlbumList(labelId, ttid, page + "", typeShow + "", new ApiCallback<LableStoryAlbumReturn>() {
            @Override
            public void success(LableStoryAlbumReturn data) {
                handleResult(data);
            }

            void handleResult(@Nullable LableStoryAlbumReturn data) {
                List<MultiItemEntity> newList = new ArrayList<>();     //数据
                // The raw response goes to listView before any rows are built from it.
                listView.showStoryAlbumReturn(data);
                // The album section is added only when the album list has items: a line row, a
                // "专辑" (album) title row, the album rows, then a "查看更多" (see more) row.
                if (data.getAlbumList()!=null && StringUtil.isNotEmpty(data.getAlbumList().getList())){
                    StoryResultTitleData titleInfo = new StoryResultTitleData();
                    titleInfo.setItemType(StoryAdapter.Companion.getLineType());
                    newList.add(titleInfo);
                    titleInfo = new StoryResultTitleData();
                    titleInfo.setTitle("专辑");
                    titleInfo.setItemType(StoryAdapter.Companion.getTitleType());
                    newList.add(titleInfo);
                    for(StoryOrAlbumBean uls : data.getAlbumList().getList()) {
                        StoryOrAlbumData ls = new StoryOrAlbumData();
                        ls.setStoryOrAlbum(uls);
                        ls.setItemType(StoryAdapter.Companion.getAlbumType());
                        newList.add(ls);
                        // The cap counts every row in newList, including the two header rows, so
                        // at most three albums are added: with 10 albums the size reaches 5 after
                        // the third and the loop stops.
                        if(newList.size()>=5){
                            break;
                        }
                    }
                    titleInfo = new StoryResultTitleData();
                    titleInfo.setTitle("查看更多");
                    titleInfo.setItemType(StoryAdapter.Companion.getMoreType());
                    newList.add(titleInfo);
                }
                if (data.getStoryList()!=null && StringUtil.isNotEmpty(data.getStoryList().getList())){
                    // Story headers are added only for page 0, so later pages append plain story
                    // rows. The prompt embeds the story total, giving 共12个故事 when the total is 12.
                    if (page==0){
                        StoryResultTitleData titleInfo = new StoryResultTitleData();
                        titleInfo.setItemType(StoryAdapter.Companion.getLineType());
                        newList.add(titleInfo);
                        titleInfo = new StoryResultTitleData();
                        titleInfo.setTitle("故事");
                        titleInfo.setPrompt("共"+data.getStoryList().getTotal()+"个故事");
                        titleInfo.setItemType(StoryAdapter.Companion.getTitleType());
                        newList.add(titleInfo);
                    }
                    // Stories are not capped the way albums are; each one becomes a search-type
                    // row.
                    for(Story uls : data.getStoryList().getList()) {
                        ItemStoryData ls = new ItemStoryData();
                        ls.setStory(uls);
                        ls.setItemType(StoryAdapter.Companion.getSearchType());
                        newList.add(ls);
                    }
                }

                if (listView != null) {
                    // The count is the story total alone, with album and header rows left out, and
                    // it falls back to 0 when the story list is absent.
                    listView.showStoryAlbums(newList,(data==null||data.getStoryList()==null)?0:data.getStoryList().getTotal());
                }
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                if (listView != null) {
                    listView.showError(code,errorMsg);
                }
            }
        });
    }

    /**
     * Builds rows the same way loadLabelStories does but sets no title; id, tid, page and
     * typeOrder are sent to getHotAlbumList, while typeShow only picks the row type.
     */
    public final void loadHotAlbums(@NotNull String id,@NotNull String tid,int page,int typeOrder,int typeShow) {
        api.getHotAlbumList(id, tid, page + "", typeOrder + "", new ApiCallback<GetDataByLabelRetrun>() {
            @Override
            public void success(GetDataByLabelRetrun data) {
                handleResult(data);
            }

            void handleResult(@Nullable GetDataByLabelRetrun data) {
                List<MultiItemEntity> stores = new ArrayList<>();
                // One row per bean, in the order the server returned them.
                for(StoryOrAlbumBean uls : (data==null?null:data.getList())) {
                    StoryOrAlbumData ls = new StoryOrAlbumData();
                    ls.setItemType(typeShow == 1 ? StoryAdapter.Companion.getAlbumType() : StoryAdapter.Companion.getLessonAlbumType());
                    ls.setStoryOrAlbum(uls);
                    stores.add(ls);
                }
                if (labelView != null) {
                    labelView.showStories(stores,data==null?0:data.getTotal());
                }
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                if (labelView != null) {
                    labelView.showError(code,errorMsg);
                }
            }
        });
    }

    /**
     * Works like loadHotAlbums with an extra ttid argument sent to getAlbumListByTagId; results
     * also go to labelView.
     */
    public final void loadAlbumsByTag(@NotNull String id,@NotNull String tid,@NotNull String ttid,int page,int typeOrder,int typeShow) {
        api.getAlbumListByTagId(id, tid, ttid, page + "", typeOrder + "", new ApiCallback<GetDataByLabelRetrun>() {
            @Override
            public void success(GetDataByLabelRetrun data) {
                handleResult(data);
            }

            void handleResult(@Nullable GetDataByLabelRetrun data) {
                List<MultiItemEntity> stores = new ArrayList<>();
                for(StoryOrAlbumBean uls : (data==null?null:data.getList())) {
                    StoryOrAlbumData ls = new StoryOrAlbumData();
                    ls.setItemType(typeShow == 1 ? StoryAdapter.Companion.getAlbumType() : StoryAdapter.Companion.getLessonAlbumType());
                    ls.setStoryOrAlbum(uls);
                    stores.add(ls);
                }
                if (labelView != null) {
                    labelView.showStories(stores,data==null?0:data.getTotal());
                }
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                if (labelView != null) {
                    labelView.showError(code,errorMsg);
                }
            }
        });
    }

    /**
     * Receives loadStoryAlbumList results: showStoryAlbumReturn gets the raw response first, then
     * showStoryAlbums gets the built rows and the story total; showError gets the failure code and
     * message.
     */
    public interface StoryAlbumListView {
        void showStoryAlbumReturn(@NotNull LableStoryAlbumReturn data);
        void showStoryAlbums(@NotNull List<MultiItemEntity> stores,int count);
        void showError(@NotNull String erroCode,@NotNull String errroMsg);
    }
}

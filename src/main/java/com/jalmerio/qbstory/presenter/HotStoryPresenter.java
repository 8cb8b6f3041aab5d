/*
 * Loads the hot stories and albums for a label and flattens the response into one list of typed
 * adapter rows. An optional album block holds a separator, a title, up to three album cards and a
 * "more" row. A story block follows, and its separator and header appear only on page 0. The view
 * is attached through setView after construction and may still be null when a callback arrives, so
 * every callback reads it through getView and skips the call when it is absent. Errors go straight
 * to showError.
 */
package com.jalmerio.qbstory.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.qbstory.model.data.LableStoryAlbumReturn;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;
import com.jalmerio.qbstory.model.data.StoryOrAlbumData;
import com.jalmerio.qbstory.model.data.StoryResultTitleData;
import com.jalmerio.qbstory.view.adapter.StoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HotStoryPresenter {
    /**
     * Callbacks the hosting screen implements; showStories receives the rows built for one page
     * plus the server's total story count.
     */
    public interface HotStoryView {
        void showInfo(@NotNull LableStoryAlbumReturn.InfoBean data);

        void showError(@NotNull String code, @NotNull String msg);

        void showStories(@NotNull List<MultiItemEntity> entityList, int toal);
    }


    /**
     * Null until setView is called; callbacks check it each time rather than caching it.
     */
    private HotStoryView view;

    @Nullable
    public static final HotStoryView getView(HotStoryPresenter presenter) {
        return presenter.view;
    }


    public final void setView(@NotNull HotStoryView value) {
        this.view = value;
    }

    /**
     * Built once per presenter from the application instance and reused for every page request.
     */
    private RestApi api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);

    public final void loadHotStories(@NotNull String id, @NotNull String labelId, final int page, int size) {
        // Page and size travel to the server as decimal strings, so page 2 and size 20 become "2"
        // and "20".
        this.api.getHotStoryAlbumList(id, labelId, "" + page, "" + size, new ApiCallback<LableStoryAlbumReturn>() {


            public void onResult(@Nullable LableStoryAlbumReturn returned) {
                List<MultiItemEntity> entitys = new ArrayList<>();

                if (returned.getInfo() != null) {
                    LableStoryAlbumReturn.InfoBean info = returned.getInfo();
                    // Label info is shown only when its tags string is not empty, so a response
                    // with info but blank tags leaves the header untouched.
                    if (StringUtil.isNotEmpty(info.getTags())) {
                        HotStoryView hotStoryView = HotStoryPresenter.getView(HotStoryPresenter.this);
                        if (hotStoryView != null) {
                            hotStoryView.showInfo(returned.getInfo());
                        }
                    }
                }

                ResultListInfo<StoryOrAlbumBean> albumList = returned.getAlbumList();
                // Album rows are added on every page whenever the album list is non-empty, not
                // just on page 0.
                if (albumList.getList().size() > 0) {
                    StoryResultTitleData lineData = new StoryResultTitleData();
                    lineData.setItemType(StoryAdapter.Companion.getLineType());
                    entitys.add(lineData);
                    StoryResultTitleData titleData = new StoryResultTitleData();
                    titleData.setTitle("专辑");
                    titleData.setItemType(StoryAdapter.Companion.getTitleType());
                    entitys.add(titleData);

                    // At most five entries, title rows included
                    for (StoryOrAlbumBean bean : returned.getAlbumList().getList()) {
                        StoryOrAlbumData albumData = new StoryOrAlbumData();
                        albumData.setStoryOrAlbum(bean);
                        albumData.setItemType(StoryAdapter.Companion.getAlbumType());
                        entitys.add(albumData);
                        // The separator and title already take two slots, so with eight albums the
                        // loop adds three cards, reaches size 5 and stops; the "more" row is then
                        // added after the loop.
                        if (entitys.size() >= 5) {
                            break;
                        }
                    }

                    StoryResultTitleData moreData = new StoryResultTitleData();
                    moreData.setTitle("查看更多");
                    moreData.setItemType(StoryAdapter.Companion.getMoreType());
                    entitys.add(moreData);
                }

                ResultListInfo<Story> storyList = returned.getStoryList();
                if (storyList.getList().size() > 0) {
                    // The story separator and the "故事" header with its count are added only for
                    // the first page, so later pages append bare story rows.
                    if (page == 0) {
                        StoryResultTitleData lineData = new StoryResultTitleData();
                        lineData.setItemType(StoryAdapter.Companion.getLineType());
                        entitys.add(lineData);
                        StoryResultTitleData titleData = new StoryResultTitleData();
                        titleData.setTitle("故事");
                        // With a total of 42 the prompt reads "共42个故事".
                        StringBuilder prompt = (new StringBuilder()).append("共");
                        prompt.append(returned.getStoryList().getTotal()).append("个故事");
                        titleData.setPrompt(prompt.toString());
                        titleData.setItemType(StoryAdapter.Companion.getTitleType());
                        entitys.add(titleData);
                    }

                    for (Story story : returned.getStoryList().getList()) {
                        ItemStoryData data = new ItemStoryData();
                        data.setStory(story);
                        data.setItemType(StoryAdapter.Companion.getSearchType());
                        entitys.add(data);
                    }
                }

                HotStoryView hotStoryView = HotStoryPresenter.getView(HotStoryPresenter.this);
                if (hotStoryView != null) {
                    // The total passed is the story list's total, however many album rows were
                    // built.
                    hotStoryView.showStories(entitys, returned.getStoryList().getTotal());
                }

            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                HotStoryView hotStoryView = HotStoryPresenter.getView(HotStoryPresenter.this);
                if (hotStoryView != null) {
                    hotStoryView.showError(code, error);
                }

            }

            @Override
            public void success(LableStoryAlbumReturn result) {
                onResult(result);
            }

        });
    }

}

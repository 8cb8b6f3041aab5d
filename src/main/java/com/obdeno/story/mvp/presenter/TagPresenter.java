/*
 * Fetches tag data for three kinds of screen and shapes it for display. Each constructor sets just
 * one view field: a CommonListView for the tag index and tag lists, a TagListView for one tag's
 * story page, or a TagsView for the interest picker. An instance should only call the methods that
 * report to the view it was built with, because the other two fields stay null. The first three
 * loads go through the RestApi from ApiHelper, and the rest go through ApiReqModel with typed
 * param objects. Every result comes back through a callback that hands it to that view.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByTagParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByTagReturn;
import com.obdeno.story.mvp.m.apimodel.bean.SetTagParam;
import com.obdeno.story.mvp.m.apimodel.bean.SetTagReturn;
import com.obdeno.story.mvp.v.TagsView;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.v.fragment.TagListView;
import com.obdeno.story.mvp.view.base.CommonListView;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.GetAllTagListReturn;
import com.jalmerio.qbstory.model.data.GetTagListReturn;
import com.jalmerio.qbstory.model.data.LableData;
import com.jalmerio.qbstory.model.data.TagListData;
import com.jalmerio.qbstory.view.adapter.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads tag data into a CommonListView. Each load ends in showList or showError, except when
 * no API instance exists, in which case nothing is reported.
 */
public final class TagPresenter {
    /**
     * Set only by the CommonListView constructor and read by the three RestApi loads.
     */
    @NotNull
    private CommonListView view;

    public final void loadTagIndex() {
        final RestApi api = ApiHelper.getApi();
        if (api != null) {
            api.getCateTagIndexPage(new ApiCallback<GetAllTagListReturn>() {
                @Override
                public void success(GetAllTagListReturn getAllTagListReturn) {
                    handleSuccess(getAllTagListReturn);
                }

                public void handleSuccess(@Nullable GetAllTagListReturn allTags) {

                    if (allTags != null) {
                        // Sections are added in display order: age, hot, recommended, author. Any
                        // section that is null or has an empty list is left out, so with only hot
                        // and author filled the list is [hot, author]. Each kept section gets its
                        // adapter item type and a per-row count of 3, 2, 3 or 5 respectively.
                        ArrayList tags = new ArrayList();
                        ////age
                        if (allTags.getAge() != null && StringUtil.isNotEmpty(allTags.getAge().getList())) {
                            allTags.getAge().set_ItemType(TagAdapter.Companion.getAllTagItemType());
                            allTags.getAge().setCountPerLine(3);
                            tags.add(allTags.getAge());
                        }
                        //hot
                        if (allTags.getHot() != null && StringUtil.isNotEmpty(allTags.getHot().getList())) {
                            allTags.getHot().set_ItemType(TagAdapter.Companion.getTagItemType());
                            allTags.getHot().setCountPerLine(2);
                            tags.add(allTags.getHot());
                        }
                        //sub
                        if (allTags.getRec() != null && StringUtil.isNotEmpty(allTags.getRec().getList())) {
                            allTags.getRec().set_ItemType(TagAdapter.Companion.getTagSubItemType());
                            allTags.getRec().setCountPerLine(3);
                            tags.add(allTags.getRec());
                        }

                        //author
                        if (allTags.getAuthor() != null && StringUtil.isNotEmpty(allTags.getAuthor().getList())) {
                            allTags.getAuthor().set_ItemType(TagAdapter.Companion.getAuthorItemType());
                            allTags.getAuthor().setCountPerLine(5);
                            tags.add(allTags.getAuthor());
                        }


                        // The count argument is 1 for any non-null response, even when all four
                        // sections were dropped and tags is empty; only a null response sends 0.
                        view.showList(tags, 1);
                    } else {
                        view.showList(new ArrayList(), 0);
                    }
                }

                @Override
                public void error(@NotNull String code, @NotNull String error) {
                    view.showError(code, error);
                }

            });
        }
    }


    public final void loadTagPage(int page, int pageSize) {

        final RestApi api = ApiHelper.getApi();
        if (api != null) {
            api.getCateTagPage(new ApiCallback<GetTagListReturn>() {
                @Override
                public void success(GetTagListReturn tagListReturn) {
                    handleSuccess(tagListReturn);
                }

                public void handleSuccess(@Nullable GetTagListReturn result) {

                    // Each TagListData is wrapped in a LableData with the label item type. A
                    // non-null result must carry a non-null data list, since that list is iterated
                    // directly.
                    if (result != null) {
                        ArrayList lables = new ArrayList();
                        for (TagListData tagListData : result.getData()) {
                            LableData lableData = new LableData();
                            lableData.setLableContentInfo(tagListData);
                            lableData.setItemType(TagAdapter.Companion.getLableItemType());
                            lables.add(lableData);

                        }
                        // The count passed is the number of items wrapped from this response, so
                        // 12 tags give showList(list, 12).
                        view.showList(lables, lables.size());
                    } else {
                        view.showList(new ArrayList(), 0);
                    }
                }

                @Override
                public void error(@NotNull String code, @NotNull String error) {
                    view.showError(code, error);
                }
            });


        }
    }

    /**
     * Wraps and reports items the same way as loadTagPage, but fetches them through getTagList
     * instead of getCateTagPage.
     */
    public final void loadTagList(int page, int pageSize) {

        final RestApi api = ApiHelper.getApi();
        if (api != null) {
            api.getTagList(new ApiCallback<GetTagListReturn>() {
                @Override
                public void success(GetTagListReturn tagListReturn) {
                    handleSuccess(tagListReturn);
                }

                public void handleSuccess(@Nullable GetTagListReturn result) {

                    if (result != null) {
                        ArrayList lables = new ArrayList();
                        for (TagListData tagListData : result.getData()) {
                            LableData lableData = new LableData();
                            lableData.setLableContentInfo(tagListData);
                            lableData.setItemType(TagAdapter.Companion.getLableItemType());
                            lables.add(lableData);

                        }
                        view.showList(lables, lables.size());
                    } else {
                        view.showList(new ArrayList(), 0);
                    }
                }

                @Override
                public void error(@NotNull String code, @NotNull String error) {
                    view.showError(code, error);
                }
            });


        }
    }

    @NotNull
    public final CommonListView getView() {
        return view;
    }

    public TagPresenter(@NotNull CommonListView view) {
        this.view = view;
    }

    /** RequestBuilder's code for a request that never reached the server. */
    private static final String NETWORK_ERROR = "400";

    /**
     * Set only by the TagListView constructor and used by getStoryByTag.
     */
    private TagListView<GetStoryByTagReturn> tagView;

    /** For the tag screen, which pages one tag's stories and albums through getStoryByTag. */
    public TagPresenter(@NotNull TagListView<GetStoryByTagReturn> tagView) {
        this.tagView = tagView;
    }

    /**
     * One page of a tag's stories and albums (Common/Tags/getStoryByTag) in the given sort; type
     * is 2 for the VIP list, 1 otherwise. The screen tells the first page by its offset, so
     * isRefresh only names the caller's intent.
     */
    public final void getStoryByTag(boolean isRefresh, int tagId, int sort, int type, int offset, int limit) {
        // Each number is sent as its decimal string inside an IntParam, so tagId 17 becomes
        // IntParam("17").
        GetStoryByTagParam param = new GetStoryByTagParam();
        param.setTid(new IntParam(String.valueOf(tagId)));
        param.setSort(new IntParam(String.valueOf(sort)));
        param.setType(new IntParam(String.valueOf(type)));
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.common_tags_getStoryByTag(tagView, param, new com.obdeno.story.api.ApiCallback<GetStoryByTagReturn>(false) {
            @Override
            public void success(GetStoryByTagReturn result) {
                tagView.onDataLoaded(result);
            }

            @Override
            public void error(String code, String msg) {
                // A code equal to NETWORK_ERROR goes to onLoadFailed. Any other code goes to
                // showLoadError, including null, because equals is called on the constant.
                if (NETWORK_ERROR.equals(code)) {
                    tagView.onLoadFailed(code, msg);
                } else {
                    tagView.showLoadError(code, msg);
                }
            }
        });
    }

    /**
     * Set only by the TagsView constructor and used by loadTags and submitTags.
     */
    private TagsView tagsView;

    /** For the interest picker, which loads recommended tags and saves the user's choice. */
    public TagPresenter(@NotNull TagsView tagsView) {
        this.tagsView = tagsView;
    }

    /**
     * A batch of recommended tags with the user's own (Common/Tags/getRecTags); each call asks
     * the server for a batch ("换一批"). isRefresh shows the loading view first.
     */
    public final void loadTags(boolean isRefresh) {
        if (isRefresh) {
            tagsView.showLoading();
        }
        ApiReqModel.common_tags_getRecTags(tagsView, new GetRecTagsParam(), new com.obdeno.story.api.ApiCallback<GetRecTagsReturn>(false) {
            @Override
            public void success(GetRecTagsReturn result) {
                // A non-null result with a null or empty list calls onLoadEmpty, and onTagsLoaded
                // still runs right after with the same result. A null result skips onLoadEmpty and
                // is passed to onTagsLoaded unchanged.
                if (result != null && (result.getList() == null || result.getList().isEmpty())) {
                    tagsView.onLoadEmpty();
                }
                tagsView.onTagsLoaded(result);
            }

            @Override
            public void error(String code, String msg) {
                // Every failure goes to onLoadError, whatever its code.
                tagsView.onLoadError(code, msg);
            }
        });
    }

    /** Saves the chosen tags as the user's interests (Common/Favorite/setTag, ids joined by ","). */
    public final void submitTags(List<GetRecTagsReturn.Tag> tags) {
        // A comma goes only between ids, so ids 3, 8 and 12 give "3,8,12"; an empty list sends an
        // empty string.
        StringBuilder ids = new StringBuilder();
        for (GetRecTagsReturn.Tag tag : tags) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(tag.getId());
        }
        SetTagParam param = new SetTagParam();
        param.setIds(new StringParam(ids.toString()));
        // Only success is overridden, so a failed save falls to the base callback's error handling
        // and closePage is not called.
        ApiReqModel.common_favorite_setTag(tagsView, param, new com.obdeno.story.api.ApiCallback<SetTagReturn>() {
            @Override
            public void success(SetTagReturn result) {
                tagsView.closePage();
            }
        });
    }
}

/*
 * loadTags requests one recommended batch with the view as the task and forwards its data and
 * errors to the view. saveTags joins the chosen tag ids into one string and sends them, forwarding
 * only success.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsReturn;
import com.obdeno.story.mvp.m.apimodel.bean.SetTagParam;
import com.obdeno.story.mvp.m.apimodel.bean.SetTagReturn;
import com.obdeno.story.mvp.v.InterestView;

import java.util.List;

/**
 * Recommended tags for the interest picker (Common/Tags/getRecTags, a batch per call) and saving
 * the chosen ones (Common/Favorite/setTag, ids joined by ",").
 */
public class InterestPresenter {
    private final InterestView view;

    public InterestPresenter(InterestView view) {
        this.view = view;
    }

    /** isRefresh shows the loading view while the batch loads. */
    public void loadTags(final boolean isRefresh) {
        // The false is the flag IndexPresenter fills from showError. This callback overrides error
        // without calling super, so failures reach only the view's showError.
        ApiReqModel.common_tags_getRecTags(view, new GetRecTagsParam(), new ApiCallback<GetRecTagsReturn>(false) {
            @Override
            public void start() {
                if (isRefresh) {
                    view.showTagsLoading();
                }
            }

            @Override
            public void success(GetRecTagsReturn result) {
                view.showTags(result);
            }

            @Override
            public void error(String code, String msg) {
                view.showError(code, msg);
            }

            // hideTagsLoading runs whenever stop is called, whatever isRefresh was, even when
            // showTagsLoading was never shown.
            @Override
            public void stop() {
                view.hideTagsLoading();
            }
        });
    }

    public void saveTags(List<GetRecTagsReturn.Tag> tags) {
        // Puts a comma between each pair of ids and none at the ends. Example: ids 3, 8 and 12
        // give "3,8,12". An empty list sends an empty string.
        StringBuilder ids = new StringBuilder();
        for (GetRecTagsReturn.Tag tag : tags) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(tag.getId());
        }
        SetTagParam param = new SetTagParam();
        param.setIds(new StringParam(ids.toString()));
        ApiReqModel.common_favorite_setTag(view, param, new ApiCallback<SetTagReturn>() {
            @Override
            public void success(SetTagReturn result) {
                view.onTagsSaved();
            }
        });
    }
}

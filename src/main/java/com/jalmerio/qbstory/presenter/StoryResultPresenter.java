/*
 * Runs a keyword story search and passes the result, any error, and completion to a
 * SearchResultView.
 */
package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.StoryResultReturn;
import com.jalmerio.qbstory.view.fragment.SearchResultView;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StoryResultPresenter {
    /**
     * Set once in the constructor; the search callback reads it directly.
     */
    private SearchResultView view;
    @NotNull
    private final RestApi api = ((RestApi)(new Rest()).create(App.getInstance(), RestCall.class, RestApi.class));

    public final void searchStories(int page, int count, @NotNull String keyword) {
        api.search(keyword, new ApiCallback() {
            // The result may be null and is forwarded as is.
            public void onResult(@Nullable StoryResultReturn srr) {
                view.showResult(srr);
            }

            public void error(@Nullable String code, @Nullable String errorMsg) {
                // Code and message may both be null and reach the view unchanged.
                view.showMessage(code, errorMsg);
            }

            // onLoadComplete is called from the callback's stop(), apart from success or error, so
            // the view can end its loading state in one place.
            public void stop() {
                view.onLoadComplete();
            }

            @Override
            public void success(Object o) {
                onResult((StoryResultReturn) o);
            }
        });
    }

    public StoryResultPresenter(@NotNull SearchResultView storyResultView) {
        super();
        this.view = storyResultView;
    }

    /**
     * Static accessor for the view; the search callback uses the field directly instead.
     */
    @NotNull
    public static final SearchResultView getView(StoryResultPresenter presenter) {
        return presenter.view;
    }
}

/*
 * Loads the answer-classroom list for an AnswerView. The constructor builds the RestApi with
 * Rest.create instead of taking it from ApiHelper. On success the response's Flag goes to
 * DataStore as a boolean, null text and count become "", and the list is copied before showAnswer.
 * Errors go to showError, and no loading state is shown.
 */
package com.jalmerio.qbstory.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.share.DataStore;
import com.obdeno.story.mvp.view.base.CommonListView;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.AnswerInfoData;
import com.jalmerio.qbstory.model.data.ResultListInfo;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 答题课堂Presenter
 */
public final class QbxktPresenter {

    @NotNull
    private QbxktPresenter.AnswerView view;
    @NotNull
    private final RestApi api;

    public final void loadAnswerList() {
        RestApi restApi = this.api;
        ApiCallback callback = new ApiCallback() {
            public void handleResult(@NotNull QbktResultListInfo<AnswerInfoData> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Stored under answer_g_q_m as true only when Flag is 1; 0 or any other value
                // stores false. It is written before the view updates.
                DataStore.getInstance().put("answer_g_q_m", t.getFlag() == 1);
                AnswerView answerView = QbxktPresenter.this.getView();
                String answerText = t.getAnswerText();
                // showAnswer requires non-null text and count, so nulls from the response are
                // replaced with empty strings here before the call.
                if (answerText == null) {
                    answerText = "";
                }

                String text = answerText;
                // toMutableList builds a new list, so the view gets a copy, not the response's
                // list.
                List list = kotlin.collections.CollectionsKt.toMutableList((Collection) t.getList());
                int total = t.getTotal();
                String storyCount = t.getStoryCount();
                if (storyCount == null) {
                    storyCount = "";
                }

                String count = storyCount;
                answerView.showAnswer(text, list, total, count);
            }

            @Override
            public void success(Object data) {
                // Because of erasure, the cast does not check the element type of the list.
                this.handleResult((QbktResultListInfo) data);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                QbxktPresenter.this.getView().showError(code, error);
            }
        };
        restApi.getAnswerClassroomList(callback);
    }

    @NotNull
    public final QbxktPresenter.AnswerView getView() {
        return this.view;
    }

    public QbxktPresenter(@NotNull QbxktPresenter.AnswerView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
        RestApi restApi = (new Rest<RestCall, RestApi>()).create(App.getInstance(), RestCall.class, RestApi.class);
        Intrinsics.checkExpressionValueIsNotNull(restApi, "Rest<RestCall, RestApi>(…ava, RestApi::class.java)");
        this.api = restApi;
    }

    /**
     * Response shape: ResultListInfo plus Flag, AnswerText and StoryCount. As a non-static inner
     * class, each instance belongs to a QbxktPresenter.
     */
    public final class QbktResultListInfo<T> extends ResultListInfo<T> {
        private int Flag;
        @Nullable
        private String AnswerText;
        @Nullable
        private String StoryCount;

        public final int getFlag() {
            return this.Flag;
        }

        public final void setFlag(int flag) {
            this.Flag = flag;
        }

        @Nullable
        public final String getAnswerText() {
            return this.AnswerText;
        }

        public final void setAnswerText(@Nullable String answerText) {
            this.AnswerText = answerText;
        }

        @Nullable
        public final String getStoryCount() {
            return this.StoryCount;
        }

        public final void setStoryCount(@Nullable String storyCount) {
            this.StoryCount = storyCount;
        }
    }

    public interface AnswerView extends CommonListView {
        /**
         * Every argument but total must be non-null. loadAnswerList puts "" in place of missing
         * text and count.
         */
        void showAnswer(@NotNull String answerText, @NotNull List<MultiItemEntity> list, int total, @NotNull String storyCount);

        final class Companion {
            public static void showAnswerList(QbxktPresenter.AnswerView view, @NotNull List<MultiItemEntity> list, int total) {
                Intrinsics.checkParameterIsNotNull(list, "list");
            }
        }
    }
}

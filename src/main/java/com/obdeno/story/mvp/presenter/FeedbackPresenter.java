/*
 * Wraps the text in an AddAdviceParam, sends it with the view as the task and forwards only
 * success, as onFeedbackSent.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddAdviceParam;
import com.obdeno.story.mvp.v.FeedbackView;

/**
 * Sends the user's feedback text (Center/Advice/addAdvice); a failure is shown as a toast.
 */
public class FeedbackPresenter {
    private final FeedbackView view;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
    }

    public void submitFeedback(String text) {
        AddAdviceParam param = new AddAdviceParam();
        param.setContents(new StringParam(text));
        // The Void type means no reply data is read. Start, stop and error are left to
        // ApiCallback's defaults.
        ApiReqModel.center_advice_addAdvice(view, param, new ApiCallback<Void>() {
            @Override
            public void success(Void result) {
                view.onFeedbackSent();
            }
        });
    }
}

/*
 * Posts a feedback message and contact string to the server, reads the feedbackId field out of the
 * JSON response text, and hands that id to the MessageView. The REST client is built per presenter
 * from the application instance.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.view.activity.MessageView;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPresenter2 {
    private MessageView view;
    private RestApi api;

    public FeedbackPresenter2(MessageView view) {
        this.view = view;
        api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    public void addFeedback(String message, String contact) {
        api.addFeedback(message, contact, new ApiCallback<String>() {
            public void onResult(String aVoid) {
                // Starts empty so that a response without a parsable feedbackId still reaches the
                // view, just with no id.
                String feedbackId = "";
                try {
                    JSONObject json = new JSONObject(aVoid);
                    feedbackId = json.getString("feedbackId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.showMessage(feedbackId);
            }

            @Override
            public void success(String s) {
                this.onResult(s);
            }
        });
    }

}

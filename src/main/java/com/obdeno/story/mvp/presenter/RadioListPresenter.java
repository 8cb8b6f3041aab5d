/*
 * Sends two unrelated read requests for the radio screen, both reporting to one RadioListCallback.
 * The radio list is wrapped row by row before delivery, while a single radio's info is passed on
 * as received. Both requests send errors to the same onError.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.RadioListItem;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioListReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.RadioItem;
import com.obdeno.story.mvp.v.fragment.RadioListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the radio list (each radio wrapped in a RadioListItem row) and one radio's stories.
 */
public class RadioListPresenter {
    private final RadioListCallback callback;

    public RadioListPresenter(RadioListCallback callback) {
        this.callback = callback;
    }

    public void loadRadioList() {
        // No offset or limit is set, so the request carries an empty parameter object and the list
        // is not paged.
        ApiReqModel.radio_radio_getRadioList(null, new GetRadioListParam(), new ApiCallback<GetRadioListReturn>() {
            @Override
            public void success(GetRadioListReturn result) {
                // The list is always created, so a null answer or a null list reaches the callback
                // as an empty list rather than null. Rows keep the server's order, with one
                // RadioListItem per RadioItem.
                List<RadioListItem> items = new ArrayList<>();
                if (result != null && result.getList() != null) {
                    for (RadioItem radio : result.getList()) {
                        RadioListItem item = new RadioListItem();
                        item.setRadio(radio);
                        items.add(item);
                    }
                }
                callback.onRadioList(items);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                callback.onError(code, msg);
            }
        });
    }

    public void loadRadioInfo(String radioId) {
        GetRadioInfoParam param = new GetRadioInfoParam();
        // The id string is wrapped as given; nothing here checks that it is numeric.
        param.setRid(new IntParam(radioId));
        ApiReqModel.radio_radio_getRadioInfo(null, param, new ApiCallback<GetRadioInfoReturn>() {
            @Override
            public void success(GetRadioInfoReturn result) {
                callback.onRadioInfo(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                callback.onError(code, msg);
            }
        });
    }
}

package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.mvp.m.RadioListItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoReturn;

import java.util.List;

/**
 * Receives RadioListPresenter's results: the radio list, one radio's stories, or an error.
 */
public interface RadioListCallback {
    void onRadioList(List<RadioListItem> list);

    void onRadioInfo(GetRadioInfoReturn radioInfo);

    void onError(String code, String msg);
}

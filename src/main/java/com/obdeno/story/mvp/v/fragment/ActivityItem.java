package com.obdeno.story.mvp.v.fragment;

import android.net.Uri;
import android.text.TextUtils;

import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.mvp.m.apimodel.bean.GetActionListReturn;

/**
 * One row of the activities tab: the activity and the screen that shows it; open() follows the
 * activity's link.
 */
public class ActivityItem {
    private final ActivitiesFragment fragment;
    private GetActionListReturn.ActionData data;

    public ActivityItem(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    public GetActionListReturn.ActionData getData() {
        return data;
    }

    public void setData(GetActionListReturn.ActionData data) {
        this.data = data;
    }

    public void open() {
        if (data != null && !TextUtils.isEmpty(data.getSchemeUrl()) && fragment.getActivity() != null) {
            WebSchemeRedirect.handleInnerClick(fragment.getActivity(), Uri.parse(data.getSchemeUrl()), true);
        }
    }
}

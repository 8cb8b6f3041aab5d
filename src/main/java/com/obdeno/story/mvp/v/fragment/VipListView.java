package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.mvp.m.apimodel.bean.GetInterestListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetVipMoreReturn;
import com.obdeno.story.mvp.m.apimodel.bean.VipReturn;

/**
 * The VIP tab's side of VipPresenter: the tab's page, a further page of albums, another group of
 * recommendations, and the errors of each.
 */
public interface VipListView {
    void onVipLoaded(VipReturn result);

    void onMoreLoaded(GetVipMoreReturn result);

    void onInterestLoaded(GetInterestListReturn result);

    /** The page came back with an error from the server. */
    void showLoadError(String code, String msg);

    /** The page could not be fetched (no network, timeout). */
    void onNetworkError(String code, String msg);

    void onMoreError(String code, String msg);
}

package com.obdeno.story.mvp.contract.view;

import com.jalmerio.qbstory.model.data.CreateReturn;
import com.jalmerio.qbstory.model.data.QueryReturn;
import com.jalmerio.qbstory.model.data.ret.GetAlbumInfoReturn;

/**
 * The album screen as AlbumDetailPresenter reports to it: the album's info, comments posted, the
 * purchase with coins, the pre-pay quote and the WeChat order and its query.
 */
public interface PlayView {
    void onAlbumInfoLoaded(GetAlbumInfoReturn info);

    void onAlbumInfoError(String code, String msg);

    void onCommentAdded();

    void onCommentError();

    void onBuySuccess();

    void onBuyError(String code, String msg);

    /**
     * bean is the amount to pay; couponValue is the best coupon's discount ("0.0" without one).
     */
    void showPrePay(float bean, boolean hasCoupon, String couponId, String couponName, String couponValue, boolean showDialog);

    void onPrePayError(String code, String msg);

    void onWeChatPayCreated(CreateReturn order);

    void onWeChatPayError(String code, String msg);

    void onQueryResult(QueryReturn result);

    void onQueryFailed();
}

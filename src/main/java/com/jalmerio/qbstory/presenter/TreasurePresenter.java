/*
 * Presenter for the treasure screens: each public instance method makes one REST call and turns
 * the reply into TreasureView calls. List replies are flattened into a list of MultiItemEntity
 * rows, each tagged in place with a TreasureMultiAdapter item type (day, join record, history,
 * prize, treasure, header or empty). Order failures go to showOrderError and every other failure
 * goes to showError. The calls share no state besides the view and the API client.
 */
package com.jalmerio.qbstory.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.TreasureGoodInfo;
import com.jalmerio.qbstory.model.data.VhData;
import com.jalmerio.qbstory.view.adapter.TreasureMultiAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class TreasurePresenter {
    public TreasurePresenter(@NotNull TreasureView qbTreasureView) {
        Intrinsics.checkParameterIsNotNull(qbTreasureView, "qbTreasureView");
        this.view = qbTreasureView;
        Object created = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
        Intrinsics.checkExpressionValueIsNotNull(created, "Rest<RestCall, RestApi>(\u2026ava, RestApi::class.java)");
        this.api = (RestApi) created;
    }

    private final RestApi api;
    private final TreasureView view;

    /**
     * Static accessor for the view held by the given presenter.
     */
    @NotNull
    public static final TreasureView getView(TreasurePresenter presenter) {
        return presenter.view;
    }

    /**
     * Every method except showError has a default body that only null-checks its arguments and
     * then does nothing, so an implementer overrides just the callbacks its screen uses; a view
     * that does not override showList, for example, silently drops list results.
     */
    public interface TreasureView {
        default void showPrizeInfo(@NotNull TreasureGoodInfo.GoodsInfoBean goodInfo) {
            TreasureViewDefaults.showPrizeInfo(this, goodInfo);
        }

        default void showGoodsInfo(@NotNull TreasureGoodInfo treasureGoodInfo) {
            TreasureViewDefaults.showGoodsInfo(this, treasureGoodInfo);
        }

        default void showRule(@NotNull String rule, @NotNull String coinTotal) {
            TreasureViewDefaults.showRule(this, rule, coinTotal);
        }

        default void showList(@NotNull List<MultiItemEntity> list, int total) {
            TreasureViewDefaults.showList(this, list, total);
        }
        default void showOrderResult(@NotNull TreasureGoodInfo.GoodsInfoBean goodInfo) {
            TreasureViewDefaults.showOrderResult(this, goodInfo);
        }
        default void showOrderError(@NotNull String code, @NotNull String error) {
            TreasureViewDefaults.showOrderError(this, code, error);
        }

        void showError(@NotNull String code, @NotNull String error);

        /**
         * Holder of the default bodies; each takes the calling view first and checks only its
         * object parameters, so for example showList checks the list but not the int total.
         */
        public final class TreasureViewDefaults {
            public static void showPrizeInfo(TreasureView view, @NotNull TreasureGoodInfo.GoodsInfoBean goodInfo) {
                Intrinsics.checkParameterIsNotNull(goodInfo, "goodInfo");
            }

            public static void showGoodsInfo(TreasureView view, @NotNull TreasureGoodInfo treasureGoodInfo) {
                Intrinsics.checkParameterIsNotNull(treasureGoodInfo, "treasureGoodInfo");
            }

            public static void showRule(TreasureView view, @NotNull String rule, @NotNull String coinTotal) {
                Intrinsics.checkParameterIsNotNull(rule, "rule");
                Intrinsics.checkParameterIsNotNull(coinTotal, "coinTotal");
            }

            public static void showList(TreasureView view, @NotNull List<MultiItemEntity> list, int total) {
                Intrinsics.checkParameterIsNotNull(list, "list");
            }

            public static void showOrderResult(TreasureView view, @NotNull TreasureGoodInfo.GoodsInfoBean goodInfo) {
                Intrinsics.checkParameterIsNotNull(goodInfo, "goodInfo");
            }

            public static void showOrderError(TreasureView view, @NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
            }
        }
    }

    /**
     * Loads one page of goods, tags each item with the day type, then sends the list and total to
     * showList and afterwards the rule text and user gold to showRule, in that order.
     */
    public final void loadGoodsList(int page, int limit) {
        this.api.getGoodsList(page, limit, new ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>() {
            public void onGoodsList(@NotNull ResultListInfo<TreasureGoodInfo.GoodsInfoBean> resultListInfo) {
                Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
                List list = new ArrayList();
                // The reply's list is iterated without a null check, so the server must send a
                // list; an empty one still reaches showList and showRule.
                for (TreasureGoodInfo.GoodsInfoBean goodsInfoBean : resultListInfo.getList()) {
                    // set_itemType mutates the received bean, so the row shown is the same object
                    // the callback received, now carrying the day-item type.
                    goodsInfoBean.set_itemType(TreasureMultiAdapter.companion.getTreasureDayType());
                    list.add(goodsInfoBean);

                }
                view.showList(list, resultListInfo.getTotal());
                // getUserGold feeds the coinTotal parameter of showRule.
                view.showRule(resultListInfo.getRule(), resultListInfo.getUserGold());

            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                // showError is the only abstract view method, so every implementation must handle
                // these failures.
                view.showError(code, error);
            }

            @Override
            public void success(ResultListInfo<TreasureGoodInfo.GoodsInfoBean> o) {
                onGoodsList(o);
            }
        });
    }

    /**
     * Fetches a single prize record by order id and passes it straight to showPrizeInfo, with no
     * list wrapping or type tagging.
     */
    public final void loadPrizeInfo(@NotNull String orderId) {
        Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        this.api.getMyPrizeInfo(orderId, new ApiCallback<TreasureGoodInfo.GoodsInfoBean>() {
            public void onPrizeInfo(@NotNull TreasureGoodInfo.GoodsInfoBean goodsInfoBean) {
                Intrinsics.checkParameterIsNotNull(goodsInfoBean, "goodsInfoBean");
                view.showPrizeInfo(goodsInfoBean);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                view.showError(code, error);
            }

            @Override
            public void success(TreasureGoodInfo.GoodsInfoBean o) {
                onPrizeInfo(o);
            }
        });
    }

    /**
     * Fetches details for one goodsId and no and passes the whole TreasureGoodInfo to
     * showGoodsInfo.
     */
    public final void loadGoodsInfo(@NotNull String goodsId, @NotNull String no) {
        Intrinsics.checkParameterIsNotNull(goodsId, "goodsId");
        Intrinsics.checkParameterIsNotNull(no, "no");
        api.getGoodsInfo(goodsId, no, new ApiCallback<TreasureGoodInfo>() {
            public void onGoodsInfo(@NotNull TreasureGoodInfo treasureGoodInfo) {
                Intrinsics.checkParameterIsNotNull(treasureGoodInfo, "treasureGoodInfo");

                view.showGoodsInfo(treasureGoodInfo);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                view.showError(code, error);
            }

            @Override
            public void success(TreasureGoodInfo o) {
                onGoodsInfo(o);
            }
        });
    }

    /**
     * Loads one page of join records for a goods item and no, tagging each record with the
     * join-record type. Example: a page of 10 records with a server total of 42 gives showList a
     * 10-row list and 42.
     */
    public final void loadJoinRecords(@NotNull String goodsId, @NotNull String no, int page, int limit) {
        Intrinsics.checkParameterIsNotNull(goodsId, "goodsId");
        Intrinsics.checkParameterIsNotNull(no, "no");
        api.getJoinRecord(goodsId, no, page, limit, new ApiCallback<ResultListInfo<TreasureGoodInfo.JoinRecordInfo>>() {
            public void onJoinRecords(@NotNull ResultListInfo<TreasureGoodInfo.JoinRecordInfo> resultListInfo) {
                Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
                List itemEntityList = new ArrayList();
                for (TreasureGoodInfo.JoinRecordInfo joinRecordInfo : resultListInfo.getList()) {
                    joinRecordInfo.set_itemType(TreasureMultiAdapter.companion.getTreasureJoinRecordType());
                    itemEntityList.add(joinRecordInfo);

                }


                // Records are neither sorted nor filtered; they reach the view in the order the
                // server sent them.
                view.showList(itemEntityList, resultListInfo.getTotal());

            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                view.showError(code, error);
            }

            @Override
            public void success(ResultListInfo<TreasureGoodInfo.JoinRecordInfo> o) {
                onJoinRecords(o);
            }
        });
    }

    /**
     * All three order arguments, including buy_count, are strings passed to the server unchanged;
     * the count is not parsed or range-checked here.
     */
    public final void createOrder(@NotNull String goods_id, @NotNull String no, @NotNull String buy_count) {
        Intrinsics.checkParameterIsNotNull(goods_id, "goods_id");
        Intrinsics.checkParameterIsNotNull(no, "no");
        Intrinsics.checkParameterIsNotNull(buy_count, "buy_count");
        api.createOrder(goods_id, no, buy_count, new ApiCallback<TreasureGoodInfo.GoodsInfoBean>() {
            public void onOrderCreated(@NotNull TreasureGoodInfo.GoodsInfoBean goodsInfoBean) {
                Intrinsics.checkParameterIsNotNull(goodsInfoBean, "goodsInfoBean");
                view.showOrderResult(goodsInfoBean);
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                // Order failures use showOrderError instead of showError, and because
                // showOrderError has a no-op default, a view that does not override it ignores
                // failed orders.
                view.showOrderError(code, error);
            }

            @Override
            public void success(TreasureGoodInfo.GoodsInfoBean o) {
                onOrderCreated(o);
            }
        });
    }

    /**
     * Builds the user's join-record list: a header row carrying the user's gold comes first, then
     * the records.
     */
    public final void loadMyJoinRecords(int page, int limit) {
        api.getMyJoinRecord(page, limit, new ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>() {
            public void onMyJoinRecords(@NotNull ResultListInfo<TreasureGoodInfo.GoodsInfoBean> resultListInfo) {
                Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
                List<MultiItemEntity> list = new ArrayList<>();
                // The header is a VhData whose desc holds the user's gold; it is added before the
                // emptiness check, so it appears on every page this call loads, not only the
                // first.
                VhData vhData = new VhData();
                vhData.set_itemType(TreasureMultiAdapter.companion.getTreasureHeaderType());
                vhData.setDesc(resultListInfo.getUserGold());
                list.add(vhData);
                // With records, each one is tagged with the treasure type; otherwise a single
                // empty-type row is added. Example: 3 records give 4 rows (header plus 3), none
                // give 2 rows (header plus empty row). The total is forwarded from the server
                // unchanged, so it does not count the header.
                if (StringUtil.isNotEmpty(resultListInfo.getList())) {
                    for (TreasureGoodInfo.GoodsInfoBean goodsInfoBean : resultListInfo.getList()) {
                        goodsInfoBean.set_itemType(TreasureMultiAdapter.companion.getTreasureType());
                        list.add(goodsInfoBean);
                    }
                } else {
                    VhData emptyRow = new VhData();
                    emptyRow.set_itemType(TreasureMultiAdapter.companion.getEmptyType());
                    list.add(emptyRow);
                }


                view.showList(list, resultListInfo.getTotal());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                view.showError(code, error);
            }

            @Override
            public void success(ResultListInfo<TreasureGoodInfo.GoodsInfoBean> o) {
                onMyJoinRecords(o);
            }
        });
    }

    /**
     * Loads one page of past results for a goods item; open_prize_type is passed through unchanged
     * and each record is tagged with the history type.
     */
    public final void loadNoHistory(@NotNull String goodsId, @NotNull String open_prize_type, int page, int limit) {
        Intrinsics.checkParameterIsNotNull(goodsId, "goodsId");
        Intrinsics.checkParameterIsNotNull(open_prize_type, "open_prize_type");
        api.getNoHistory(goodsId, open_prize_type, page, limit, new ApiCallback<ResultListInfo<TreasureGoodInfo.JoinRecordInfo>>() {
            public void onNoHistory(@NotNull ResultListInfo<TreasureGoodInfo.JoinRecordInfo> resultListInfo) {
                Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
                List<MultiItemEntity> list = new ArrayList<>();
                // As in loadGoodsList, the list is iterated without a null check, and an empty
                // page still reaches showList as an empty list.
                for (TreasureGoodInfo.JoinRecordInfo joinRecordInfo : resultListInfo.getList()) {
                    joinRecordInfo.set_itemType(TreasureMultiAdapter.companion.getTreasureHistoryType());
                    list.add(joinRecordInfo);
                }
                view.showList(list, resultListInfo.getTotal());

            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                view.showError(code, error);
            }

            @Override
            public void success(ResultListInfo<TreasureGoodInfo.JoinRecordInfo> o) {
                onNoHistory(o);
            }
        });
    }

    /**
     * Loads one page of the user's prizes, each tagged with the prize type.
     */
    public final void loadMyPrizeList(int page, int limit) {
        api.getMyPrizeList(page, limit, new ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>() {
            public void onMyPrizeList(@NotNull ResultListInfo<TreasureGoodInfo.GoodsInfoBean> resultListInfo) {
                Intrinsics.checkParameterIsNotNull(resultListInfo, "resultListInfo");
                List<MultiItemEntity> list = new ArrayList<>();
                // The emptiness check only guards the loop: unlike loadMyJoinRecords no
                // placeholder row is added, so a user with no prizes yields an empty list plus the
                // server total.
                if (StringUtil.isNotEmpty(resultListInfo.getList())) {
                    for (TreasureGoodInfo.GoodsInfoBean goodsInfoBean : resultListInfo.getList()) {
                        goodsInfoBean.set_itemType(TreasureMultiAdapter.companion.getTreasurePrizeType());
                        list.add(goodsInfoBean);

                    }
                }
                view.showList(list, resultListInfo.getTotal());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                view.showError(code, error);
            }

            @Override
            public void success(ResultListInfo<TreasureGoodInfo.GoodsInfoBean> o) {
                onMyPrizeList(o);
            }
        });
    }
}

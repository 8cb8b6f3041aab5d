/*
 * Shows a paged list of albums for the coupon id passed in the arguments, fetched through
 * ApiHelper with the inherited offset and pageSize. Both refresh and loadMore send the same
 * request. albumCallback wraps each SpecialInfo as an album-type ItemSpecialData and passes the
 * page and the server's total to setListData, or shows the error. Instances come from FACTORY,
 * which stores the coupon id in the arguments that initAfterViews reads back before the first
 * load. CouponAlbumAdapter draws label rows itself and leaves every other type to AlbumAdapter.
 */
package com.jalmerio.qbstory.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.data.ItemSpecialData;
import com.jalmerio.qbstory.model.data.NewComerLabelData;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.SpecialInfo;
import com.jalmerio.qbstory.view.activity.AlbumDetailActivity;
import com.jalmerio.qbstory.view.adapter.AlbumAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the new-comer page: the albums one coupon can pay for, a page at a time. A tap opens
 * the album. Label rows (NewComerLabelData) show a title above a group of albums.
 */
public final class NewComerLabelItem extends BaseRefreshFragment {
    private static final String KEY_COUPON_ID = "couponId";
    /** Album cards use AlbumAdapter's album type. */
    private static final int ALBUM_TYPE = 20804;

    public static final Factory FACTORY = new Factory();

    /**
     * Stays empty until initAfterViews reads the argument, and also when no arguments are set.
     */
    private String couponId = "";

    private final ApiCallback<ResultListInfo<SpecialInfo>> albumCallback = new ApiCallback<ResultListInfo<SpecialInfo>>() {
        @Override
        public void success(ResultListInfo<SpecialInfo> result) {
            List<MultiItemEntity> items = new ArrayList<>();
            // A null list gives an empty page, while the total still comes from the result.
            if (result.getList() != null) {
                for (SpecialInfo info : result.getList()) {
                    ItemSpecialData data = new ItemSpecialData();
                    data.setSpecialInfo(info);
                    data.setItemType(ALBUM_TYPE);
                    items.add(data);
                }
            }
            setListData(items, result.getTotal());
        }

        @Override
        public void error(String code, String message) {
            showError(code, message);
        }
    };

    private void loadAlbums() {
        // offset and pageSize are read when the call is made and are sent as strings.
        ApiHelper.getApi().getCouponAlbumList(couponId, String.valueOf(offset), String.valueOf(pageSize), albumCallback);
    }

    @Override
    protected void refresh() {
        loadAlbums();
    }

    @Override
    protected void loadMore() {
        loadAlbums();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new CouponAlbumAdapter(new ArrayList<MultiItemEntity>());
        }
        return mAdapter;
    }

    @Override
    protected void initAfterViews() {
        if (getArguments() != null) {
            // A missing key also gives an empty id.
            couponId = getArguments().getString(KEY_COUPON_ID, "");
        }
        setEmptyPrompt("暂无可用专辑");
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getData().get(position);
                // Only album rows open a detail screen; label rows are ignored.
                if (item instanceof ItemSpecialData) {
                    AlbumDetailActivity.Companion.start(getActivity(), ((ItemSpecialData) item).getSpecialInfo().getAlbumId());
                }
            }
        });
        // The first page is requested right away, and the loading state shows until the callback
        // answers.
        showLoading();
        loadAlbums();
    }

    public static final class Factory {
        /**
         * Private, so FACTORY is the only instance.
         */
        private Factory() {
        }

        public Fragment newInstance(String couponId) {
            Bundle args = new Bundle();
            // The id is carried in the arguments, which Android keeps when it re-creates the
            // fragment.
            args.putString(KEY_COUPON_ID, couponId);
            NewComerLabelItem fragment = new NewComerLabelItem();
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static final class ItemTypes {
        /**
         * getLabelType gives other classes the label type; the adapter below reads the private
         * field directly.
         */
        public static final ItemTypes Companion = new ItemTypes();
        private static final int labelType = 0x3301;

        private ItemTypes() {
        }

        public int getLabelType() {
            return labelType;
        }
    }

    /** AlbumAdapter's album cards plus the label rows. */
    private static final class CouponAlbumAdapter extends AlbumAdapter {
        CouponAlbumAdapter(List<MultiItemEntity> list) {
            super(list);
            // Adds the label row layout to the ones AlbumAdapter registers.
            addItemType(ItemTypes.labelType, R.layout.vh_bt_lable_more);
        }

        @Override
        protected void convertItem(BaseViewHolder helper, MultiItemEntity item) {
            // A row of the label type must be a NewComerLabelData for the cast; every other type
            // goes to AlbumAdapter.
            if (item.getItemType() == ItemTypes.labelType) {
                helper.setText(R.id.tv_bt_label_name, ((NewComerLabelData) item).getTitle());
            } else {
                super.convertItem(helper, item);
            }
        }
    }
}

/*
 * Binds a list of record rows and one header row, choosing each row's layout by its item type.
 * Types 2 and 4 share the trading-record layout but read from different classes: TradingRecordData
 * holds the fields directly, while BaoDouRecordData holds them in its entity. Type 3 only sets the
 * header icon. Each list item must implement MultiItemEntity and be the class its type expects, or
 * the casts throw.
 */
package com.jalmerio.qbstory.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmerio.qbstory.model.data.BaoDouRecordData;
import com.jalmerio.qbstory.model.data.QinBiHeaderData;
import com.jalmerio.qbstory.model.data.TradingRecordData;
import com.jalmerio.story.R;

import java.util.List;

/**
 * 钱币交易记录
 */
public class BaoDouRecordAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Each type registered here needs a matching case in bindItem, because the case decides which
     * ids in the layout get filled.
     */
    public BaoDouRecordAdapter(List mData) {
        super(mData);
        addItemType(2, R.layout.item_trading_record);
        addItemType(3, R.layout.my_wallet_header);
        addItemType(4, R.layout.item_trading_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MultiItemEntity) item);
    }

    protected void bindItem(BaseViewHolder holder, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 2:
                TradingRecordData data = (TradingRecordData) item;
                holder.setText(R.id.recordName, data.getRecordName())
                        .setText(R.id.recordTime, data.getRecordTime())
                        .setText(R.id.recordNum, data.getRecordNum());
                // Rows whose type is neither 100 nor 6 get the #ff8900 amount color, and those two
                // get red. Both branches set a color, so a recycled view never keeps the previous
                // row's color.
                if (data.getType() != 100 && data.getType() != 6) {
                    holder.setTextColor(R.id.recordNum, Color.parseColor("#ff8900"));
                } else {
                    holder.setTextColor(R.id.recordNum, Color.RED);
                }
                break;
            case 3:
                QinBiHeaderData header = (QinBiHeaderData) item;
                // The header reads nothing from its data object and always shows the same icon.
                holder.setImageResource(R.id.ivIcon, R.mipmap.baodou);
                break;
            case 4:
                BaoDouRecordData baoDouRecordData = (BaoDouRecordData) item;
                holder.setText(R.id.recordName, baoDouRecordData.getEntity().getTitle())
                        .setText(R.id.recordTime, baoDouRecordData.getEntity().getCreateTime())
                        .setText(R.id.recordNum, baoDouRecordData.getEntity().getAmount());
                // Same color rule as type 2, but the type is read from the entity's item type.
                if (baoDouRecordData.getEntity().getItemType() != 100 && baoDouRecordData.getEntity().getItemType() != 6) {
                    holder.setTextColor(R.id.recordNum, Color.parseColor("#ff8900"));
                } else {
                    holder.setTextColor(R.id.recordNum, Color.RED);
                }
                break;
        }
    }
}

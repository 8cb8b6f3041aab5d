/*
 * Binds wallet rows through a raw adapter type: convert receives a plain Object, casts it to
 * MultiItemEntity and switches on its getItemType. Type 1 items must therefore be QinBiHeaderData
 * and type 2 items TradingRecordData.
 */
package com.jalmerio.qbstory.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.QinBiHeaderData;
import com.jalmerio.qbstory.model.data.TradingRecordData;
import com.jalmerio.story.R;

import java.util.List;

/**
 * 亲币交易记录: type 1 is the balance header, type 2 one record, bound as BaoDouRecordAdapter binds
 * its records.
 */
public class TradingRecordAdapter extends BaseMultiItemQuickAdapter {

    public TradingRecordAdapter(List data) {
        super(data);
        addItemType(1, R.layout.my_wallet_header);
        addItemType(2, R.layout.item_trading_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MultiItemEntity entity = (MultiItemEntity) item;
        // Items of any type other than 1 and 2 are left unbound.
        switch (entity.getItemType()) {
            case 1:
                // The header shows the money value as given, without formatting.
                helper.setText(R.id.tv_bean_num, ((QinBiHeaderData) entity).getMoney());
                break;
            case 2:
                TradingRecordData data = (TradingRecordData) entity;
                // The three setText calls can be chained because each one returns the same holder.
                helper.setText(R.id.recordName, data.getRecordName())
                        .setText(R.id.recordTime, data.getRecordTime())
                        .setText(R.id.recordNum, data.getRecordNum());
                // Record types 100 and 6 show the amount in red, every other type in orange.
                if (data.getType() != 100 && data.getType() != 6) {
                    // The colour is set on every bind in both branches, so a recycled row never
                    // keeps the other row's colour.
                    helper.setTextColor(R.id.recordNum, Color.parseColor("#ff8900"));
                } else {
                    helper.setTextColor(R.id.recordNum, Color.RED);
                }
                break;
        }
    }
}

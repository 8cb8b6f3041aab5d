/*
 * Binds the coin and bean record screens. The item's type picks both the layout and the fields:
 * header types 1 and 3 show a balance, and record types 2 and 4 show a title, a time and an
 * amount. The amount's colour comes from amountColor, applied to each record's own type value.
 */
package com.obdeno.story.mvp.v.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.OrderItem;
import com.obdeno.story.mvp.m.TradingRecordItem;
import com.obdeno.story.mvp.m.apimodel.QinBiHeaderData;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderBeanReturn;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The trading record screens: 1 the coin balance and 2 a coin record (TradingRecordActivity),
 * 3 the bean balance and 4 a bean record (BaoDouTradingRecordActivity). Record types 100 and 6
 * show the amount in red, the others in orange.
 */
public class TradingRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public TradingRecordAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.my_wallet_header);
        addItemType(2, R.layout.item_trading_record);
        addItemType(3, R.layout.my_wallet_header);
        addItemType(4, R.layout.item_trading_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each case casts the item to the class its type carries, so a type 1 or 3 item must be a
        // QinBiHeaderData, a type 2 item a TradingRecordItem and a type 4 item an OrderItem.
        switch (item.getItemType()) {
            case 1:
            case 3:
                helper.setText(R.id.tv_bean_num, ((QinBiHeaderData) item).getMoney());
                break;
            case 2:
                TradingRecordItem record = (TradingRecordItem) item;
                helper.setText(R.id.recordName, record.getTitle())
                        .setText(R.id.recordTime, record.getCreateTime())
                        .setText(R.id.recordNum, record.getPrice());
                helper.setTextColor(R.id.recordNum, amountColor(record.getType()));
                break;
            case 4:
                GetOrderBeanReturn.BaodouEntity entity = ((OrderItem) item).getEntity();
                helper.setText(R.id.recordName, entity.getTitle())
                        .setText(R.id.recordTime, entity.getCreateTime())
                        .setText(R.id.recordNum, entity.getAmount());
                // Bean records pass the entity's item type into the same colour rule as coin
                // records.
                helper.setTextColor(R.id.recordNum, amountColor(entity.getItemType()));
                break;
            default:
                break;
        }
    }

    /**
     * Example: type 6 or 100 gives Color.RED, while type 2 or any other type gives the parsed
     * orange.
     */
    private static int amountColor(int type) {
        return type != 100 && type != 6 ? Color.parseColor("#ff8900") : Color.RED;
    }
}

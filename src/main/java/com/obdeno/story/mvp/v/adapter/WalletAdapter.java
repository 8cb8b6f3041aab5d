/*
 * Fills the wallet rows by the number each item reports. The constructor ties numbers 1 to 5 to
 * their layouts, and convert casts the item to the class its case expects and sets the texts. Taps
 * are not handled here: addOnClickListener registers the button ids, so the screen's item-child
 * click listener receives each tap with the row's position.
 */
package com.obdeno.story.mvp.v.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.m.PayConfigItem;
import com.obdeno.story.mvp.m.WalletHeaderItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyWalletReturn;
import com.obdeno.story.mvp.m.apimodel.bean.MyWalletHeaderData;
import com.obdeno.story.mvp.m.apimodel.bean.MyWalletReturn;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The rows of the two obdeno wallet screens. ExchangeActivity: 1 the coin balance
 * (MyWalletHeaderData), 2 a goods row (GoodsInfo; "pay" exchanges it). MyWalletActivtiy: 3 the
 * head row (WalletHeaderItem; llQinb, llBaodou, llQinbQuan open the records and coupons), 4 the
 * recharge label, 5 a recharge offer (PayConfigItem; "pay" buys it).
 */
public class WalletAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public WalletAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.my_wallet_header);
        addItemType(2, R.layout.my_wallet_default_item);
        addItemType(3, R.layout.my_wallet_account_header);
        addItemType(4, R.layout.my_wallet_lable);
        addItemType(5, R.layout.my_wallet_default_item_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The item must be of the class its case casts to, or the cast fails. An unknown number
        // binds nothing.
        switch (item.getItemType()) {
            case 1:
                // getMoney is shown exactly as String.valueOf prints it, with no formatting.
                helper.setText(R.id.tv_bean_num, String.valueOf(((MyWalletHeaderData) item).getMoney()));
                break;
            case 2:
                GetMyWalletReturn.GoodsInfo goods = (GetMyWalletReturn.GoodsInfo) item;
                ((SimpleDraweeView) helper.getView(R.id.image)).setImageURI(goods.getPicUrl());
                // All three texts are set on every bind, so a reused row never keeps the previous
                // goods' values.
                helper.setText(R.id.title_tv, StringUtil.nullToEmpty(goods.getTitle()))
                        .setText(R.id.price_tv, StringUtil.nullToEmpty(goods.getPriceTxt()))
                        .setText(R.id.desc_tv, StringUtil.nullToEmpty(goods.getContent()));
                // Both the pay button and the description send taps to the screen, which tells
                // them apart by view id.
                helper.addOnClickListener(R.id.pay, R.id.desc_tv);
                break;
            case 3:
                WalletHeaderItem header = (WalletHeaderItem) item;
                helper.setText(R.id.tv_balance, StringUtil.nullToEmpty(header.getBalance()))
                        .setText(R.id.tv_bean_balance, StringUtil.nullToEmpty(header.getBeanBalance()))
                        .setText(R.id.tv_coupon_num, String.valueOf(header.getCouponNum()));
                // The three head blocks send their taps by id, so one item-child listener on the
                // screen serves all of them.
                helper.addOnClickListener(R.id.llQinb, R.id.llBaodou, R.id.llQinbQuan);
                break;
            case 4:
                // The label text is fixed here and is not taken from the item.
                helper.setText(R.id.tvLable, "宝豆充值");
                break;
            case 5:
                MyWalletReturn.PayConfig config = ((PayConfigItem) item).getPayConfig();
                // The price is prefixed with the yuan sign and concatenated exactly as its value
                // prints.
                helper.setText(R.id.tvNumBaodou, StringUtil.nullToEmpty(config.getTitle()))
                        .setText(R.id.tvPrice, "¥" + config.getPrice());
                helper.addOnClickListener(R.id.pay);
                break;
            default:
                break;
        }
    }
}

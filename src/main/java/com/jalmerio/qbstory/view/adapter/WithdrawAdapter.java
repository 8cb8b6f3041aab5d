/*
 * Shows withdrawal amounts as cash tiles, each either selected or not and optionally locked. The
 * only row type is the static itemType, which is readable through getItemType or the Companion
 * instance. bindItem checks the holder's view type against itemType before casting the item to
 * WithdrawMoneyData.
 */
package com.jalmerio.qbstory.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmerio.qbstory.model.data.WithdrawMoneyData;
import com.jalmerio.story.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WithdrawAdapter extends BaseMultiItemQuickAdapter {

    private static int itemType = 1281;

    public static final Companion Companion;

    private final void bindCash(BaseViewHolder helper, WithdrawMoneyData item) {
        TextView coverView = (TextView) helper.getView(R.id.tv_cash_value);
        // setSelected passes isSelect into the view's selected state, so state-based resources in
        // the tile layout can follow it.
        coverView.setSelected(item.isSelect());
        coverView.setText(item.getMoneyStr());
        helper.setGone(R.id.iv_cash_lock, item.isLock()); //是否显示上锁图标
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MultiItemEntity) item);
    }

    protected void bindItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        // The holder's view type is compared here, not the item's type, so a row of any other type
        // is skipped without being cast.
        if (helper.getItemViewType() == itemType) {
            bindCash(helper, (WithdrawMoneyData) item);
        }
    }


    public WithdrawAdapter(@NotNull List data) {
        super(data);
        addItemType(itemType, R.layout.vh_withdrawal_cash);
    }

    public static final int getItemType() {
        return itemType;
    }

    public static final class Companion {
        public final int getItemType() {
            return WithdrawAdapter.getItemType();
        }

        private Companion() {
        }
    }

    static {
        // Companion is created in the static initializer, so it exists before any adapter instance
        // is built.
        Companion = new WithdrawAdapter.Companion();
        itemType = 1281;
    }
}

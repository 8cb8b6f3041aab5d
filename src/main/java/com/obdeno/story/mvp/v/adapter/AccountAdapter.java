/*
 * Turns each entry into one row through the library's type-to-layout table. The constructor
 * registers both layouts, and convert fills only account rows, reading the bind flag and the
 * unbind-disabled flag from the AccountItem wrapper together.
 */
package com.obdeno.story.mvp.v.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.m.AccountItem;
import com.obdeno.story.mvp.m.apimodel.pojo.AccountInfo;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The bound-accounts list of BindAccountActivity: 4609 an account row (phone or WeChat, its text
 * and whether it is bound; a bound row whose unbinding is disabled says so), 4610 the footer.
 */
public class AccountAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public AccountAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(4609, R.layout.item_bind_account);
        addItemType(4610, R.layout.item_bind_account_footer);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Footer rows have nothing to fill, so any type but 4609 returns here; an entry of type
        // 4609 must be an AccountItem or the cast below throws.
        if (item.getItemType() != 4609) {
            return;
        }
        AccountItem accountItem = (AccountItem) item;
        AccountInfo info = accountItem.getAccountInfo();
        String state;
        // Any isBind other than 1 counts as unbound, and the unbind-disabled flag is only
        // consulted for bound rows.
        if (info.getIsBind() != 1) {
            state = "未绑定";
        } else if (accountItem.isUnbindDisabled()) {
            state = "已绑定(不可解绑)";
        } else {
            state = "已绑定";
        }
        // Only the WEIXIN account type value gets the WeChat label; every other type gets the
        // phone label, and a null display text becomes empty.
        helper.setText(R.id.tv_account_type, info.getType() == Constant.AccountType.WEIXIN.value ? "微信" : "手机号")
                .setText(R.id.tv_account_show, StringUtil.nullToEmpty(info.getShow()))
                .setText(R.id.tv_account_state, state);
    }
}

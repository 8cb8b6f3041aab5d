/*
 * A mutable row of the bound-accounts list that holds one account, its item type and an unbind
 * flag, each read back exactly as it was set.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.AccountInfo;

/**
 * A row of the bound-accounts list.
 */
public class AccountItem implements MultiItemEntity {
    private int itemType;
    private AccountInfo accountInfo;
    /**
     * Stays false until setUnbindDisabled is called.
     */
    private boolean unbindDisabled;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setUnbindDisabled(boolean unbindDisabled) {
        this.unbindDisabled = unbindDisabled;
    }

    public boolean isUnbindDisabled() {
        return unbindDisabled;
    }
}

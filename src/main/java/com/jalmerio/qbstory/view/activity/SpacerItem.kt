/*
 * Adds a label-type row placed between the wallet header and the recharge options.
 */
package com.jalmerio.qbstory.view.activity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.view.adapter.WalletAdapter

internal object SpacerItem : MultiItemEntity {
    override fun getItemType(): Int {
        return WalletAdapter.getTypeLabel()
    }
}

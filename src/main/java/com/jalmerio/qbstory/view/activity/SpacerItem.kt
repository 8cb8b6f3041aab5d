package com.jalmerio.qbstory.view.activity

import com.b.a.a.a.b.b_2
import com.jalmerio.qbstory.view.adapter.WalletAdapter

internal object SpacerItem : b_2 {
    override fun getItemType(): Int {
        return WalletAdapter.getTypeLabel()
    }
}

/*
 * Maps each CmdEvent ordinal to a case number once, at class load. REFRESH_VIP gets 1 and
 * REFRESH_HOT_WORD gets 2; every other constant keeps the default 0.
 */
package com.jalmerio.qbstory.view.fragment;

import com.jalmerio.qbstory.model.eventbus.CmdEvent;

/**
 * CmdEvent 的 switch 映射表
 */
public final class VipHotWordSwitchMap {
    public static final int[] $SwitchMap$com$jalmerio$qbstory$model$eventbus$CmdEvent = new int[CmdEvent.values().length];

    static {
        $SwitchMap$com$jalmerio$qbstory$model$eventbus$CmdEvent[CmdEvent.REFRESH_VIP.ordinal()] = 1;
        $SwitchMap$com$jalmerio$qbstory$model$eventbus$CmdEvent[CmdEvent.REFRESH_HOT_WORD.ordinal()] = 2;
    }
}

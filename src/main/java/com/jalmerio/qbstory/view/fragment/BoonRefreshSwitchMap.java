/*
 * Maps each CmdEvent ordinal to a case number once, at class load. REFRESH_BOON gets 1; every
 * other constant keeps the default 0.
 */
package com.jalmerio.qbstory.view.fragment;

import com.jalmerio.qbstory.model.eventbus.CmdEvent;

/**
 * CmdEvent 的 switch 映射表
 */
public final class BoonRefreshSwitchMap {
    public static final int[] $SwitchMap$com$jalmerio$qbstory$model$eventbus$CmdEvent = new int[CmdEvent.values().length];

    static {
        $SwitchMap$com$jalmerio$qbstory$model$eventbus$CmdEvent[CmdEvent.REFRESH_BOON.ordinal()] = 1;
    }
}

package com.obdeno.common.views;

import com.jalmerio.qbstory.base.model.Constant;

/**
 * Told when a ContentTextView expands or collapses, and which line state its text measured to.
 */
public interface ExpandListener {

    void onExpand();

    void onCollapse();

    void onStateMeasured(Constant.ContentLineType state);
}

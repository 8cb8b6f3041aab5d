package com.jalmerio.qbstory.model.data.ret;

import com.jalmerio.qbstory.base.model.data.APIReturn;

/**
 * Declares no members; all of its state comes from APIReturn.
 */
public class DelCommentReturn extends APIReturn {
}

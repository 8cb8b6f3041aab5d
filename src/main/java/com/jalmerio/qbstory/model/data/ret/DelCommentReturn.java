/*
 * Adds no members and carries only what APIReturn declares.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class DelCommentReturn extends APIReturn {
}

/*
 * Holds a numeric comment id and a TaskCompleteBean, on top of whatever APIReturn carries.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.TaskCompleteBean;

import org.jetbrains.annotations.NotNull;

public final class AddCommentReturn extends APIReturn {
    private int commentId;
    @NotNull
    private TaskCompleteBean taskCompleteInfo = new TaskCompleteBean();

    public final int getCommentId() {
        return this.commentId;
    }

    public final void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    /**
     * Starts as a fresh TaskCompleteBean, so it is non-null until setTaskCompleteInfo is given
     * null, which the setter does not reject.
     */
    @NotNull
    public final TaskCompleteBean getTaskCompleteInfo() {
        return this.taskCompleteInfo;
    }

    public final void setTaskCompleteInfo(@NotNull TaskCompleteBean taskCompleteBean) {
        this.taskCompleteInfo = taskCompleteBean;
    }
}

/*
 * Response for the action list: List holds the rows as nested ActionData beans and Total is an int
 * stored on its own. Total is not computed from List's size, so the two need not match.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

public class GetActionListReturn extends APIReturn {
    /**
     * The field is named List, but the declared type still resolves to java.util.List because the
     * position requires a type. Inside this class, an expression such as List.size() means this
     * field, not the interface.
     */
    private List<ActionData> List;
    private int Total;

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows changes this
     * response. The value is null when the list was never set, so check before iterating.
     */
    public List<ActionData> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setList(List<ActionData> list) {
        this.List = list;
    }

    public void setTotal(int i) {
        this.Total = i;
    }

    /**
     * Static nested row type, so instances need no enclosing GetActionListReturn. The numbers are
     * ints except EndTime and StartTime, which are longs.
     */
    public static class ActionData {
        private int ActionId;
        private int ActionType;
        private String Cover;
        /**
         * The time unit of EndTime and StartTime is not fixed anywhere here, so a reader must know
         * it before turning these values into dates. Both are 0 when unset.
         */
        private long EndTime;
        private String SchemeUrl;
        private long StartTime;
        private int Status;
        private String Title;
        private int UserCount;

        public int getActionId() {
            return this.ActionId;
        }

        public int getActionType() {
            return this.ActionType;
        }

        public String getCover() {
            return this.Cover;
        }

        public long getEndTime() {
            return this.EndTime;
        }

        public String getSchemeUrl() {
            return this.SchemeUrl;
        }

        public long getStartTime() {
            return this.StartTime;
        }

        public int getStatus() {
            return this.Status;
        }

        public String getTitle() {
            return this.Title;
        }

        public int getUserCount() {
            return this.UserCount;
        }

        public void setActionId(int i) {
            this.ActionId = i;
        }

        public void setActionType(int i) {
            this.ActionType = i;
        }

        public void setCover(String str) {
            this.Cover = str;
        }

        public void setEndTime(long j) {
            this.EndTime = j;
        }

        public void setSchemeUrl(String str) {
            this.SchemeUrl = str;
        }

        public void setStartTime(long j) {
            this.StartTime = j;
        }

        public void setStatus(int i) {
            this.Status = i;
        }

        public void setTitle(String str) {
            this.Title = str;
        }

        public void setUserCount(int i) {
            this.UserCount = i;
        }
    }
}

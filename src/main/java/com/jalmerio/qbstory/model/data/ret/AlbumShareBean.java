/*
 * Holds seven share text strings: three titles, plus two each for group and timeline sharing. Each
 * starts empty and is read or replaced through a plain getter and setter, with no checks.
 */
package com.jalmerio.qbstory.model.data.ret;

import org.jetbrains.annotations.NotNull;

public final class AlbumShareBean {
    /**
     * Titles are numbered from 0 to 2, while the group and timeline pairs run from 1 to 2, so
     * index-based code must not assume the same range for both.
     */
    @NotNull
    private String ShareTitle0 = "";
    @NotNull
    private String ShareTitle1 = "";
    @NotNull
    private String ShareTitle2 = "";
    @NotNull
    private String ShareToGroup1 = "";
    @NotNull
    private String ShareToGroup2 = "";
    @NotNull
    private String ShareToTimeline1 = "";
    @NotNull
    private String ShareToTimeline2 = "";

    @NotNull
    public final String getShareTitle0() {
        return ShareTitle0;
    }

    @NotNull
    public final String getShareTitle1() {
        return ShareTitle1;
    }

    @NotNull
    public final String getShareTitle2() {
        return ShareTitle2;
    }

    @NotNull
    public final String getShareToGroup1() {
        return ShareToGroup1;
    }

    @NotNull
    public final String getShareToGroup2() {
        return ShareToGroup2;
    }

    @NotNull
    public final String getShareToTimeline1() {
        return ShareToTimeline1;
    }

    @NotNull
    public final String getShareToTimeline2() {
        return ShareToTimeline2;
    }

    public final void setShareTitle0(@NotNull String s) {
        ShareTitle0 = s;
    }

    public final void setShareTitle1(@NotNull String s) {
        ShareTitle1 = s;
    }

    public final void setShareTitle2(@NotNull String s) {
        ShareTitle2 = s;
    }

    public final void setShareToGroup1(@NotNull String s) {
        ShareToGroup1 = s;
    }

    public final void setShareToGroup2(@NotNull String s) {
        ShareToGroup2 = s;
    }

    public final void setShareToTimeline1(@NotNull String s) {
        ShareToTimeline1 = s;
    }

    public final void setShareToTimeline2(@NotNull String s) {
        ShareToTimeline2 = s;
    }
}

// Stand-in for NewbieGuide (com.app.hubert.guide), which Maven Central does not serve: one guide
// page, a layout laid over the screen; a tap on one of its given views, or anywhere when
// everywhere-cancelable, moves on.
package com.app.hubert.guide.model;

public class GuidePage {
    int layoutResId;
    int[] clickToDismissIds = new int[0];
    boolean everywhereCancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setLayoutRes(int layoutResId, int... clickToDismissIds) {
        this.layoutResId = layoutResId;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }
}

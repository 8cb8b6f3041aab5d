/*
 * Opens an anchor label's link when the TITLE_H "more" row (llHMore) of LayoutContentAnchor is
 * tapped. It passes the label's link URL, the app's top activity and false to
 * WebSchemeRedirect.handleWebClick.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.app.Activity;
import android.view.View;

import com.jalmerio.qbstory.base.model.WebSchemeRedirect;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.data.AnchorListData;

import kotlin.jvm.internal.Ref;

final class HMoreClickListener implements View.OnClickListener {
    final Ref.ObjectRef<AnchorListData.LableBean> labelRef;

    HMoreClickListener(Ref.ObjectRef<AnchorListData.LableBean> objectRef) {
        this.labelRef = objectRef;
    }

    @Override
    public final void onClick(View view) {
        WebSchemeRedirect webSchemeRedirect = WebSchemeRedirect.INSTANCE;
        App instance = App.getInstance();
        Activity topActivity = instance.getTopActivity();
        // The label is read from the shared holder at tap time, so whatever element the holder has
        // then is used.
        AnchorListData.LableBean lableBean = this.labelRef.element;
        webSchemeRedirect.handleWebClick(topActivity, lableBean.getLinkUrl(), false);
    }
}

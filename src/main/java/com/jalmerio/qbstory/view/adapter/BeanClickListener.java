package com.jalmerio.qbstory.view.adapter;

import android.view.View;

import de.greenrobot.event.EventBus;
import com.jalmerio.qbstory.model.data.PayConfigData;
import com.jalmerio.qbstory.model.eventbus.ClickBeanEvent;

/**
 * On click, wraps this cell's product id in a ClickBeanEvent and passes it to EventBus.getDefault().f.
 */
final class BeanClickListener implements View.OnClickListener {
    final PayConfigData data;

    BeanClickListener(PayConfigData payConfigData) {
        this.data = payConfigData;
    }

    @Override
    public final void onClick(View view) {
        EventBus.getDefault().postSticky(new ClickBeanEvent(this.data.getPayConfig().getProductId()));
    }
}

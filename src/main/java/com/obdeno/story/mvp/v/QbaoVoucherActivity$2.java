package com.obdeno.story.mvp.v;

import android.view.View;
import android.widget.TextView;

import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

/**
 * Fills in the empty and retry views created by LoadingAndRetryManager.
 */
class QbaoVoucherActivity$2 extends OnLoadingAndRetryListener {
    final QbaoVoucherActivity activity;

    QbaoVoucherActivity$2(QbaoVoucherActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void setEmptyEvent(View retryView) {
        // Does nothing when the view or its prompt text is absent.
        if (retryView != null) {
            TextView tv = (TextView) retryView.findViewById(R.id.baseEmptyPrompt);
            if (tv != null) tv.setText("暂无亲宝券");
        }
    }

    @Override
    public void setRetryEvent(View retryView) {
        // Only a non-null retry view gets the reload click.
        if (retryView != null)
            retryView.setOnClickListener(new QbaoVoucherActivity$2$1(this));
    }
}

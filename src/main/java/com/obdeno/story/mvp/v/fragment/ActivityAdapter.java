/*
 * Binds each activities-tab row from its ActivityItem. It sets the cover, the title, and a line
 * with the start and end dates plus the joined count. A tap on the row calls the item's open(),
 * which follows the activity's link.
 */
package com.obdeno.story.mvp.v.fragment;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.story.R;
import com.obdeno.common.util.DateFormatter;
import com.obdeno.story.mvp.m.apimodel.bean.GetActionListReturn;

import java.util.List;

/**
 * The activities tab's rows: cover, title, dates and how many joined; a row opens its activity.
 */
public class ActivityAdapter extends BaseQuickAdapter<ActivityItem, BaseViewHolder> {

    public ActivityAdapter(ActivitiesFragment fragment, List<ActivityItem> data) {
        super(R.layout.vh_activity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ActivityItem item) {
        GetActionListReturn.ActionData data = item.getData();
        // When an item has no data, nothing is bound for that row.
        if (data == null) {
            return;
        }
        SimpleDraweeView cover = helper.getView(R.id.sdv_msg_activity);
        cover.setImageURI(TextUtils.isEmpty(data.getCover()) ? null : data.getCover());
        helper.setText(R.id.tv_mgs_activity_title, data.getTitle() == null ? "" : data.getTitle());
        // Both times arrive in seconds and are scaled before formatting; for example,
        // 1,700,000,000 becomes 1,700,000,000,000 ms. The line reads "start ~ end", then four
        // spaces, then the count followed by 人参与.
        helper.setText(R.id.tv_msg_activity_time, DateFormatter.formatTime(toMillis(data.getStartTime()), "yyyy-MM-dd")
                + " ~ " + DateFormatter.formatTime(toMillis(data.getEndTime()), "yyyy-MM-dd")
                + "    " + data.getUserCount() + "人参与");
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.open();
            }
        });
    }

    /** The server gives seconds. */
    private static long toMillis(long seconds) {
        // Multiplying by 1000 turns the server's seconds into the milliseconds that formatTime is
        // given.
        return seconds * 1000L;
    }
}

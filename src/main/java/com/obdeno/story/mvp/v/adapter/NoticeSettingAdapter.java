package com.obdeno.story.mvp.v.adapter;

import android.content.Context;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.story.mvp.m.NoticeSettingItem;
import com.obdeno.story.mvp.v.NoticeSwitchListener;
import com.jalmerio.story.R;

import java.util.List;

/**
 * Rows of the notice settings screen: a title and a switch each. A flip is handed to the
 * listener with the row's switch id; the row's own state changes only when the save succeeds.
 * Also the divider's providers: the master row (0) is set apart by a wide gap, the others by a
 * hairline, and the last row has none.
 */
public class NoticeSettingAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder>
        implements FlexibleDividerDecoration.ColorProvider, FlexibleDividerDecoration.SizeProvider,
        FlexibleDividerDecoration.VisibilityProvider {

    private final Context context;
    private NoticeSwitchListener switchListener;

    public NoticeSettingAdapter(Context context, List<MultiItemEntity> data) {
        super(R.layout.item_notice_setting, data);
        this.context = context;
    }

    public void setOnSwitchChangedListener(NoticeSwitchListener listener) {
        this.switchListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity entity) {
        final NoticeSettingItem item = (NoticeSettingItem) entity;
        helper.setText(R.id.tvNoticeTitle, item.getTitle());
        SwitchCompat switchView = helper.getView(R.id.swNotice);
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(item.isChecked());
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch shows the stored state until the save answers.
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(item.isChecked());
                buttonView.setOnCheckedChangeListener(this);
                if (switchListener != null) {
                    switchListener.onSwitchChanged(item.getSwitchId(), helper.getAdapterPosition(), buttonView, isChecked);
                }
            }
        });
    }

    @Override
    public int dividerColor(int position, RecyclerView parent) {
        return context.getResources().getColor(R.color.divider);
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == 0 ? DensityUtil.dp2px(context, 10f) : 1;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return position >= getData().size() - 1;
    }
}

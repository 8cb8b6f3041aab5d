/*
 * Binds region rows. Each row shows its region's name, or an empty string when the region is
 * missing, and a tap passes the row's item to the AreaFragment's listener.
 */
package com.obdeno.story.mvp.v.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The region picker's rows: one name per region; a tap hands the row to the fragment's host.
 */
public class RegionAdapter extends BaseQuickAdapter<RegionItem, BaseViewHolder> {
    private final AreaFragment fragment;

    public RegionAdapter(AreaFragment fragment, List<RegionItem> data) {
        super(R.layout.vh_region, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RegionItem item) {
        helper.setText(R.id.region_name, item.getRegion() == null ? "" : item.getRegion().getName());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the row is tapped, so a listener set after binding
                // still receives the tap. A tap with no listener set does nothing.
                if (fragment.listener != null) {
                    fragment.listener.onRegionSelected(item);
                }
            }
        });
    }
}

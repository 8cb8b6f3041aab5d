/*
 * Each group row is built by hand: convert empties the row's GridLayout, sets the group name and
 * adds one TextView per tag. Each tag view opens TagActivity with that tag's name and id. Only
 * TYPE_LABLE is registered, and every entry is read as a LableItem.
 */
package com.obdeno.story.mvp.v.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.m.LableItem;
import com.obdeno.story.mvp.m.apimodel.pojo.LableContentInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagInfo;
import com.obdeno.story.mvp.v.TagActivity;

import java.util.List;

/**
 * The label tabs' list: one row per tag group (12369), its name over its tags, four a line; a tag
 * opens its story list.
 */
public class LableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LABLE = 12369;

    private final Context context;

    public LableAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        addItemType(TYPE_LABLE, R.layout.vh_lable);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        LableContentInfo content = ((LableItem) item).getLableContent();
        GridLayout tagsView = helper.getView(R.id.lable_tags);
        // Recycled rows still hold the previous group's tag views, so they are removed before
        // anything else, even for a null group.
        tagsView.removeAllViews();
        if (content == null) {
            helper.setText(R.id.lable_name, "");
            return;
        }
        helper.setText(R.id.lable_name, content.getCateName() == null ? "" : content.getCateName());
        if (content.getList() == null) {
            return;
        }
        // 8dp of padding in pixels; for example, density 3 gives 24.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (final TagInfo tag : content.getList()) {
            TextView tv = new TextView(context);
            tv.setText(tag.getTagName());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextColor(0xFF666666);
            // A width of 0 with a column weight of 1 makes the columns share the row's width
            // equally, rather than each tag taking the width of its text.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            tv.setLayoutParams(params);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own tag, so each view opens that tag's list.
                    TagActivity.startWithTitle(context, tag.getTagName(), tag.getTagId());
                }
            });
            tagsView.addView(tv);
        }
    }
}

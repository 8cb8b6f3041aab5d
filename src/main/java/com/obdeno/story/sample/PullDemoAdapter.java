package com.obdeno.story.sample;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmerio.story.R;

/**
 * The refresh sample's list: text rows whose avatar and name report clicks and long clicks.
 */
public class PullDemoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PullDemoAdapter(int count) {
        super(R.layout.item_demo_text, DemoData.create(count));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tweetName, item)
                .addOnClickListener(R.id.tweetAvatar, R.id.tweetName)
                .addOnLongClickListener(R.id.tweetAvatar, R.id.tweetName);
    }
}

package com.obdeno.story.mvp.v.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.m.StoryItem2;
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;
import com.jalmerio.story.R;

import java.util.List;

/**
 * Rows of the likes lists: the praising user's avatar and name (vh_msg_fans, without its time and
 * follow button). Tapping the avatar or name opens the user's page.
 */
public class StoryListAdapter extends BaseQuickAdapter<StoryItem2, BaseViewHolder> {

    public StoryListAdapter(List<StoryItem2> data) {
        super(R.layout.vh_msg_fans, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryItem2 item) {
        AnchorInfo user = item.getAnchor();
        helper.setGone(R.id.tv_time, false);
        helper.setGone(R.id.tv_attention, false);
        helper.addOnClickListener(R.id.sdv_avatar, R.id.tv_name);
        if (user != null) {
            helper.setText(R.id.tv_name, StringUtil.nullToEmpty(user.getUserNick()));
            ((SimpleDraweeView) helper.getView(R.id.sdv_avatar)).setImageURI(user.getAvatarUrl());
        }
    }
}

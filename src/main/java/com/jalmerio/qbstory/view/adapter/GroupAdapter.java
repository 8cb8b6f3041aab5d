/*
 * Builds the group-purchase list from six row kinds. The constructor maps three types from
 * GroupItemTypes (10 to 12) and three from GroupButtonType (20 to 22) to layouts. convert reads
 * the holder's view type and casts the item to the one class handled under it, so each item's
 * getItemType must return the type its class is bound under, or the cast throws. The two buttons
 * don't use the adapter's click callbacks: each bind sets a new click listener that calls the
 * GroupButtonListener the screen passed to the constructor.
 */
package com.jalmerio.qbstory.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.model.data.GroupButtonData;
import com.jalmerio.qbstory.model.data.GroupDescData;
import com.jalmerio.qbstory.model.data.GroupLabelData;
import com.jalmerio.qbstory.model.data.VipButtonData;
import com.jalmerio.qbstory.model.data.ret.GroupReturn;
import com.jalmerio.story.R;

import java.util.List;

/**
 * Rows of the group-purchase screen (MyGroupActivity): the header, the timer button with the
 * members, labels, the rules text, the VIP benefit images and the VIP button. The buttons go to
 * the listener: share the group while it is joined, open VIP otherwise.
 */
public class GroupAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public interface GroupButtonListener {
        void onOpenVip();

        void onShare();
    }

    /**
     * Type ids for the timer, label and rules rows; 20 to 22 stay apart from GroupItemType's 10 to
     * 12 so each id keeps a single layout.
     */
    public static final class GroupButtonType {
        private GroupButtonType() {
        }

        public static int getTimerButtonType() {
            return 20;
        }

        public static int getLabelType() {
            return 21;
        }

        public static int getDescType() {
            return 22;
        }
    }

    private final GroupButtonListener listener;

    public GroupAdapter(List<MultiItemEntity> data, GroupButtonListener listener) {
        super(data);
        this.listener = listener;
        addItemType(GroupItemTypes.GroupItemType.getHeaderType(), R.layout.item_group_header);
        addItemType(GroupButtonType.getTimerButtonType(), R.layout.item_group_timer);
        addItemType(GroupButtonType.getLabelType(), R.layout.item_group_label);
        addItemType(GroupButtonType.getDescType(), R.layout.item_group_desc);
        addItemType(GroupItemTypes.GroupItemType.getGridItemType(), R.layout.item_group_image);
        addItemType(GroupItemTypes.GroupItemType.getButtonType(), R.layout.item_group_vip_button);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = helper.getItemViewType();
        if (type == GroupItemTypes.GroupItemType.getHeaderType()) {
            // The header item is the purchase bean itself, so that bean must report the header
            // type.
            GroupReturn.GroupPurchaseBean purchase = (GroupReturn.GroupPurchaseBean) item;
            ((SimpleDraweeView) helper.getView(R.id.sdvGroupBg)).setImageURI(purchase.getBgUrl() == null ? "" : purchase.getBgUrl());
            helper.setText(R.id.tvGroupName, purchase.getName());
            helper.setText(R.id.tvGroupBrief, purchase.getBrief());
            helper.setText(R.id.tvGroupPrice, purchase.getGroupPrice());
        } else if (type == GroupButtonType.getTimerButtonType()) {
            final GroupButtonData button = (GroupButtonData) item;
            List<GroupReturn.GroupMemberListBean> members = button.getGroupList();
            // A null member list counts as zero; a list of three members shows 已有3人参团.
            helper.setText(R.id.tvGroupMembers, "已有" + (members == null ? 0 : members.size()) + "人参团");
            helper.setText(R.id.tvGroupTime, button.getTime());
            // Joined only when the group data exists and isJoin is exactly 1; a null data object
            // or any other value offers opening VIP instead.
            final boolean joined = button.getData() != null && button.getData().getIsJoin() == 1;
            helper.setText(R.id.tvGroupButton, joined ? "邀请好友拼团" : "开通会员拼团");
            // The flag is captured at bind time, so a tap acts on the state of the last bind.
            // Setting the listener on every bind replaces the one a recycled view carried over
            // from another row.
            helper.getView(R.id.tvGroupButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (joined) {
                        listener.onShare();
                    } else {
                        listener.onOpenVip();
                    }
                }
            });
        } else if (type == GroupButtonType.getLabelType()) {
            helper.setText(R.id.tvGroupLabel, ((GroupLabelData) item).getTitle());
        } else if (type == GroupButtonType.getDescType()) {
            helper.setText(R.id.tvGroupDesc, ((GroupDescData) item).getDesc());
        } else if (type == GroupItemTypes.GroupItemType.getGridItemType()) {
            GroupReturn.ImageBean image = (GroupReturn.ImageBean) item;
            ((SimpleDraweeView) helper.getView(R.id.sdvGroupImage)).setImageURI(image.getImgUrl() == null ? "" : image.getImgUrl());
        } else if (type == GroupItemTypes.GroupItemType.getButtonType()) {
            helper.setText(R.id.tvVipButton, ((VipButtonData) item).getTitle());
            // This button opens VIP whatever the join state is.
            helper.getView(R.id.tvVipButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOpenVip();
                }
            });
        }
    }
}

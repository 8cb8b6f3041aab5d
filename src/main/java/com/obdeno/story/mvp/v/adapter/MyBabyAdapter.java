package com.obdeno.story.mvp.v.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.story.mvp.m.MyBabyData;
import com.obdeno.story.mvp.m.apimodel.pojo.BabyInfo;
import com.jalmerio.story.R;

import java.util.List;

/**
 * MyBabyActivity's rows: 12625 is the prompt above the list, 12626 one child (avatar, name,
 * gender, birthday).
 */
public class MyBabyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public MyBabyAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(12625, R.layout.item_my_baby_prompt);
        addItemType(12626, R.layout.item_my_baby);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        MyBabyData data = (MyBabyData) item;
        if (item.getItemType() == 12625) {
            helper.setText(R.id.tvBabyPrompt, data.getPrompt());
            return;
        }
        BabyInfo baby = data.getBabyInfo();
        ((SimpleDraweeView) helper.getView(R.id.sdvBabyAvatar)).setImageURI(baby.getAvatarUrl() == null ? "" : baby.getAvatarUrl());
        helper.setText(R.id.tvBabyName, baby.getBabyName());
        // Gender 1 is a boy, any other value a girl, as AddBabyActivity reads it.
        helper.setText(R.id.tvBabySex, baby.getGender() == 1 ? "男" : "女");
        helper.setText(R.id.tvBabyBirth, baby.getBirthday());
        // This list has no edit action.
        helper.setGone(R.id.tvBabyEdit, false);
    }
}

package com.jalmerio.qbstory.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.jalmerio.qbstory.model.data.MyBabyReturn
import com.jalmerio.story.R

/**
 * One row a baby (MyBabyReturn.MyBabyBean): avatar, name, sex and birthday. The edit button is a
 * child click that MyBabyActivity turns into EditBabyActivity.
 */
class BabyAdapter(data: MutableList<MultiItemEntity>) : BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.item_my_baby, data) {

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val baby = item as MyBabyReturn.MyBabyBean
        helper.getView<SimpleDraweeView>(R.id.sdvBabyAvatar).setImageURI(baby.avatarUrl ?: "")
        helper.setText(R.id.tvBabyName, baby.babyName ?: "")
        // Only gender "0" is a girl, as EditBabyActivity reads it.
        helper.setText(R.id.tvBabySex, if (baby.gender == "0") "女" else "男")
        helper.setText(R.id.tvBabyBirth, baby.birthday ?: "")
        helper.addOnClickListener(R.id.tvBabyEdit)
    }
}

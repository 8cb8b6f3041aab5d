/*
 * Shows a list of user avatars with two item types, 1 and 2, which both inflate
 * item_preferential_avatar and bind the same way. convert passes each row to bindAvatar, which
 * loads the UserInfo avatar URL into the avatar view. The type codes are static and also reachable
 * through Companion.
 */
package com.jalmerio.qbstory.view.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.model.data.UserInfo;
import com.jalmerio.story.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PreferentialAvatarAdapter2 extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final Companion Companion;
    private static int typeAvatar1;
    private static int typeAvatar2;

    public static final class Companion {
        private Companion() {
        }

        public final int getTypeAvatar1() {
            return PreferentialAvatarAdapter2.getTypeAvatar1();
        }

        public final int getTypeAvatar2() {
            return PreferentialAvatarAdapter2.getTypeAvatar2();
        }
    }

    public static final int getTypeAvatar1() {
        return typeAvatar1;
    }

    public static final int getTypeAvatar2() {
        return typeAvatar2;
    }

    /**
     * The check uses the holder's view type, not the item's, and for any matching row the item
     * must be a UserInfo or the cast fails.
     */
    protected void bindAvatar(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == typeAvatar1 || itemViewType == typeAvatar2) {
            ((SimpleDraweeView) helper.getView(R.id.avatar)).setImageURI(((UserInfo) item).getAvatarUrl());
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindAvatar(helper, item);
    }

    public PreferentialAvatarAdapter2(@NotNull List<MultiItemEntity> list) {
        super(list);
        // Both types map to the same layout, so the order of registration makes no difference.
        addItemType(typeAvatar2, R.layout.item_preferential_avatar);
        addItemType(typeAvatar1, R.layout.item_preferential_avatar);
    }

    static {
        typeAvatar1 = 1;
        typeAvatar2 = 2;
        Companion = new Companion();
        typeAvatar1 = 1;
        typeAvatar2 = 2;
    }
}

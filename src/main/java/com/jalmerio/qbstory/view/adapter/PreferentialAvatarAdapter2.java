package com.jalmerio.qbstory.view.adapter;

import com.b.a.a.a.a_2;
import com.b.a.a.a.b.b_2;
import com.b.a.a.a.c_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.model.data.UserInfo;
import com.jalmerio.story.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PreferentialAvatarAdapter2 extends a_2<b_2, c_2> {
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
     * Binding keys off the holder's view type. Both avatar types are bound the same way and any
     * other type is left unbound. Items of either type must be UserInfo.
     */
    protected void bindAvatar(@NotNull c_2 helper, @NotNull b_2 item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == typeAvatar1 || itemViewType == typeAvatar2) {
            ((SimpleDraweeView) helper.c(R.id.avatar)).setImageURI(((UserInfo) item).getAvatarUrl());
        }
    }

    @Override
    public void convert(c_2 helper, b_2 item) {
        bindAvatar(helper, item);
    }

    /**
     * Both ids map to item_preferential_avatar, so the two types differ only in the id each item
     * reports.
     */
    public PreferentialAvatarAdapter2(@NotNull List<b_2> list) {
        super(list);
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

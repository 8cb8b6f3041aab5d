/*
 * One layout is registered per menu type, and only entries that carry data are bound: menu entries
 * from their MenuItemData and the user row from UserSession at bind time. Login, divider and gap
 * rows are left as inflated.
 */
package com.obdeno.story.mvp.v.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.story.mvp.m.MenuItemData;
import com.obdeno.story.mvp.m.UserSession;
import com.jalmerio.story.R;

import java.util.List;

/**
 * HomeActivity's menu: 1 an entry (icon, title, subtitle, a dot while it has a badge), 2 the login
 * entry, 3 the logged-in user (avatar and nickname), 4 a thin line between entries, 5 a gap between
 * sections.
 */
public class MenuAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public MenuAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_home_menu);
        addItemType(2, R.layout.item_home_login);
        addItemType(3, R.layout.item_home_user);
        addItemType(4, R.layout.item_home_inner_divider);
        addItemType(5, R.layout.item_home_divider);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                MenuItemData menu = (MenuItemData) item;
                ((ImageView) helper.getView(R.id.iv_menu_icon)).setImageResource(menu.getIcon());
                helper.setText(R.id.tv_menu_title, menu.getTitle());
                helper.setText(R.id.tv_menu_subtitle, menu.getSubtitle() == null ? "" : menu.getSubtitle());
                // setGone's flag is the visible flag, so the dot shows only while the badge count
                // is above zero.
                helper.setGone(R.id.v_menu_badge, menu.getBadge() > 0);
                break;
            case 3:
                // The session is read when the row binds, so a changed avatar or nickname appears
                // only after the row is rebound; a null avatar is passed as an empty string.
                String avatar = UserSession.getAvatarUrl();
                ((SimpleDraweeView) helper.getView(R.id.sdv_user_avatar)).setImageURI(avatar == null ? "" : avatar);
                helper.setText(R.id.tv_user_nick, UserSession.getNickname());
                break;
            default:
                break;
        }
    }
}

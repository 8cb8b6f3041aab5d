/*
 * Exposes Android view ids through two nested holders, Id and id, read from the R class of
 * com.jalmerio.story. There is no logic, so a resource name missing from R is the only thing here
 * that can break, and it stops compilation. Id and id differ only in case, which Java treats as
 * two distinct classes.
 */
package com.jalmerio.qbstory;

import com.jalmerio.story.R;

/**
 * View ids under the holder names some views use; every value is the R.id value of the same name.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final class Id {
        public static final int bg = R.id.bg;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_bg = R.id.iv_bg;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_phone = R.id.iv_phone;
        public static final int iv_share = R.id.iv_share;
        public static final int line = R.id.line;
        /**
         * loginQbbVEt and tvUserProduce have the same values as AppResources.ResIds.loginQbbVEt
         * and tvUserProduce, since all of them read R.id.
         */
        public static final int loginQbbVEt = R.id.loginQbbVEt;
        public static final int qbbValidatorEt = R.id.qbbValidatorEt;
        public static final int share_tool_bar = R.id.share_tool_bar;
        public static final int toolbar_title = R.id.toolbar_title;
        public static final int tvName = R.id.tvName;
        public static final int tvPlayCount = R.id.tvPlayCount;
        public static final int tvTime = R.id.tvTime;
        public static final int tvUserProduce = R.id.tvUserProduce;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_desc2 = R.id.tv_desc2;
        public static final int tv_desc3 = R.id.tv_desc3;
        public static final int tv_next = R.id.tv_next;
        public static final int tv_num = R.id.tv_num;
        public static final int tv_sort = R.id.tv_sort;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_wechat = R.id.tv_wechat;
        public static final int user_center_img = R.id.user_center_img;
        public static final int video_player = R.id.video_player;
    }

    public static final class id {
        /**
         * tv_next repeats Id.tv_next, so both holders give one value.
         */
        public static final int tv_next = R.id.tv_next;
    }
}

/*
 * Groups Android view ids into two nested holders, ViewIds and id, so callers can write
 * ResIds.ViewIds.name or ResIds.id.name instead of R.id.name. Neither holder has state or
 * behaviour. Each field is a static int read from the R class of com.jalmerio.story, so every name
 * here must exist as a resource there or this class fails to compile. A name found in both
 * holders, such as tvCount, gives one id whichever holder is used.
 */
package com.jalmerio.qbstory;

import com.jalmerio.story.R;

/**
 * View ids under the holder names some views use; every value is the R.id value of the same name.
 */
public final class ResIds {
    /**
     * The private constructor keeps the class a namespace only, so no instances are ever made.
     */
    private ResIds() {
    }

    /**
     * Inside this file the simple name ViewIds means this nested holder, not the top-level
     * com.jalmerio.qbstory.ViewIds class of the same package. Code that imports one while meaning
     * the other will find a different set of fields.
     */
    public static final class ViewIds {
        public static final int baodouNumItemTV = R.id.baodouNumItemTV;
        public static final int etInputName = R.id.etInputName;
        public static final int item_scene_left_ll = R.id.item_scene_left_ll;
        public static final int item_scene_ll = R.id.item_scene_ll;
        public static final int ivDelete = R.id.ivDelete;
        public static final int ivIcon = R.id.ivIcon;
        public static final int ivNum = R.id.ivNum;
        public static final int ivPlay = R.id.ivPlay;
        public static final int iv_check = R.id.iv_check;
        public static final int iv_jiaobiao = R.id.iv_jiaobiao;
        public static final int iv_recommend_1 = R.id.iv_recommend_1;
        public static final int iv_recommend_2 = R.id.iv_recommend_2;
        public static final int iv_rvlf_icon = R.id.iv_rvlf_icon;
        public static final int iv_valid = R.id.iv_valid;
        public static final int layoutTitleH = R.id.layoutTitleH;
        public static final int layoutTitleV = R.id.layoutTitleV;
        public static final int listenerNumTxt = R.id.listenerNumTxt;
        public static final int llHMore = R.id.llHMore;
        public static final int llMore = R.id.llMore;
        public static final int ll_coupon_container = R.id.ll_coupon_container;
        public static final int ll_feeset_container = R.id.ll_feeset_container;
        public static final int ll_item_timer = R.id.ll_item_timer;
        public static final int ll_left_container = R.id.ll_left_container;
        public static final int originalPriceTv = R.id.originalPriceTv;
        public static final int qbt_marquee = R.id.qbt_marquee;
        /**
         * recyclerView is the plain id of that name; BaseListActivity looks up its list under
         * basePullRV, which this holder does not carry.
         */
        public static final int recyclerView = R.id.recyclerView;
        public static final int rl_error_container = R.id.rl_error_container;
        public static final int scene_desc_tv = R.id.scene_desc_tv;
        public static final int scene_title_tv = R.id.scene_title_tv;
        /**
         * sdvCover and sdv_cover are separate resource names and so separate ids, as are
         * tvName/tv_name, tvTime/tv_time, tvPlayCount/tv_play_count and tvDesc/tv_desc. If a call
         * uses one of a pair in a layout that declares only the other, findViewById returns null.
         */
        public static final int sdvCover = R.id.sdvCover;
        public static final int sdv_cover = R.id.sdv_cover;
        public static final int sdv_marquee_cover = R.id.sdv_marquee_cover;
        public static final int sdv_marquee_cover_bg = R.id.sdv_marquee_cover_bg;
        public static final int signPriceTv = R.id.signPriceTv;
        public static final int signStatus = R.id.signStatus;
        public static final int story_cover_sdv = R.id.story_cover_sdv;
        public static final int story_desc_tv = R.id.story_desc_tv;
        public static final int story_title_tv = R.id.story_title_tv;
        public static final int tvCount = R.id.tvCount;
        public static final int tvDesc = R.id.tvDesc;
        /**
         * tvDesc2 here and tv_desc2 in ViewIds.Id are different resource names and therefore
         * different ids.
         */
        public static final int tvDesc2 = R.id.tvDesc2;
        public static final int tvHLable = R.id.tvHLable;
        public static final int tvHMore = R.id.tvHMore;
        public static final int tvLable = R.id.tvLable;
        public static final int tvMore = R.id.tvMore;
        public static final int tvName = R.id.tvName;
        public static final int tvNum = R.id.tvNum;
        public static final int tvPlayCount = R.id.tvPlayCount;
        public static final int tvTime = R.id.tvTime;
        public static final int tvTry = R.id.tvTry;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_desc_time = R.id.tv_desc_time;
        public static final int tv_display_price = R.id.tv_display_price;
        public static final int tv_duration = R.id.tv_duration;
        public static final int tv_error = R.id.tv_error;
        public static final int tv_marquee_price_mpt = R.id.tv_marquee_price_mpt;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_play_count = R.id.tv_play_count;
        public static final int tv_sale_price = R.id.tv_sale_price;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_time_mpt = R.id.tv_time_mpt;
        public static final int tv_time_name = R.id.tv_time_name;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_value = R.id.tv_value;
        public static final int tv_vip_discounts = R.id.tv_vip_discounts;
        public static final int vhAnchorCoverFPV = R.id.vhAnchorCoverFPV;
        public static final int vhAnchorListenNumTv = R.id.vhAnchorListenNumTv;
        public static final int vhAnchorNameTv = R.id.vhAnchorNameTv;
        public static final int vhAttentionTv = R.id.vhAttentionTv;
        public static final int wvWeb = R.id.wvWeb;
    }

    /**
     * The lower-case holder name lets callers write ResIds.id.tvTitle in the same shape as
     * R.id.tvTitle. Its tvCount has the same value as ViewIds.tvCount above.
     */
    public static final class id {
        public static final int addAttentionTv = R.id.addAttentionTv;
        public static final int avatarFPV = R.id.avatarFPV;
        public static final int llButtom = R.id.llButtom;
        public static final int nameTv = R.id.nameTv;
        public static final int numTv = R.id.numTv;
        public static final int root_layout = R.id.root_layout;
        public static final int sdvImg = R.id.sdvImg;
        public static final int tvCount = R.id.tvCount;
        public static final int tvTitle = R.id.tvTitle;
        /**
         * video_player is also exposed as ViewIds.Id.video_player in the sibling class, and both
         * read R.id.video_player.
         */
        public static final int video_player = R.id.video_player;
    }
}

/*
 * Enumerates share targets, each with a numeric code plus string and image resource ids that
 * ShareHelper's picker grid uses for the label and icon.
 */
package com.obdeno.common.share;

import com.jalmerio.story.R;

public enum ShareChannel {

    /**
     * ALL holds zeros and is never drawn; passing it to showShareDialog opens the picker instead
     * of sharing.
     */
    ALL(0, 0, 0),
    SINA_WEIBO(1008, R.string.site_sina_weibo, R.mipmap.weibo_invite),
    TENCENT_QZONE(1009, R.string.qzone, R.mipmap.qqzone_invite),
    WEIXIN_FRIEND_CIRCLE(10010, R.string.site_weixin_circle_invite, R.mipmap.wexin_friend_invite),
    WEIXIN_FRIEND(10011, R.string.site_weixin_friend, R.mipmap.wechat_invite),
    QQ_FRIEND(10012, R.string.site_qq_friend, R.mipmap.qq_invite),
    URL_INVITE(10013, R.string.site_copy_url, R.mipmap.link_invite);

    public final int code;
    public final int titleRes;
    public final int iconRes;

    ShareChannel(int code, int titleRes, int iconRes) {
        this.code = code;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}

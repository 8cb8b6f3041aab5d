package com.jalmerio.qbstory;

import com.jalmerio.story.R;

/**
 * Resource ids under the holder names the login screen uses; every value is the R.id value of the same name.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class ResIds {
        public static final int ll_huawei = R.id.ll_huawei;
        public static final int ll_weixin_login = R.id.ll_weixin_login;
        public static final int loginQbbVEt = R.id.loginQbbVEt;
        public static final int tvUserProduce = R.id.tvUserProduce;
        public static final int tv_phone_next = R.id.tv_phone_next;
    }
}

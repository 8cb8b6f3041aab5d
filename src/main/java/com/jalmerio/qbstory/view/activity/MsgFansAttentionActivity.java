/*
 * Two-tab screen with "关注" and "粉丝" lists, each a MessageListFragment built with 0 or 1. Launcher
 * passes the tab type under the status key, or sends a logged-out user to login. initFragments
 * opens the second tab only when status equals "1" and the first tab for anything else, null
 * included. Swiping between pages stays enabled.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;

import com.obdeno.common.util.IntentUtils;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.activity.BaseTabActivity;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.fragment.MessageListFragment;

import org.jetbrains.annotations.NotNull;

public final class MsgFansAttentionActivity extends BaseTabActivity {

    public static final Launcher launcher = new Launcher();

    /**
     * The status value that selects the second tab, "粉丝".
     */
    @NotNull
    private String tabType = "1";

    @Override
    public void initTabData() {
        setToolbarTitle("关注");
        titles.add("关注");
        titles.add("粉丝");

        // Fragments are added in the same order as the titles, so index 0 and 1 line up with "关注"
        // and "粉丝".
        fragments.add(new MessageListFragment(0));
        fragments.add(new MessageListFragment(1));
    }

    @Override
    public void initFragments() {
        if (tabType.equals(status)) {
            selectPage(1);
        } else {
            selectPage(0);
        }

        viewPager.setNoScroll(false);
    }

    public static final class Launcher {
        private Launcher() {}

        public final void start(@NotNull Context context, @NotNull String tabType) {
            if (AppUtil.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.KeyStatus.KEY.value, tabType);
                IntentUtils.startActivity(context, MsgFansAttentionActivity.class, false, bundle);
            } else {
                LoginActivity.starter.start(context);
            }
        }
    }
}

/*
 * Exchange history with an album tab and a physical-gift tab, each a ContentTypeListFragment for
 * one ConType. Launcher stores conType.type as a string under the status key, or sends a
 * logged-out user to login. initFragments selects the tab whose type matches status and leaves the
 * selection unchanged when neither matches. Swiping between pages is turned off.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;

import com.obdeno.common.util.IntentUtils;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.activity.BaseTabActivity;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.fragment.ContentTypeListFragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MyConActivity extends BaseTabActivity {

    public static final Launcher launcher = new Launcher();
    @Override
    public void initTabData() {
        setToolbarTitle("我的兑换");
        titles.add("专辑");
        titles.add("实物礼品");

        fragments.add(new ContentTypeListFragment(Constant.ConType.ALBUM));
        fragments.add(new ContentTypeListFragment(Constant.ConType.Entity));
    }

    @Override
    public void initFragments() {
        // Intrinsics.areEqual compares with equals and accepts a null status without throwing.
        if (Intrinsics.areEqual(status, Constant.ConType.ALBUM.type)) {
            selectPage(0);
        } else if (Intrinsics.areEqual(status, Constant.ConType.Entity.type)) {
            selectPage(1);
        }

        viewPager.setNoScroll(true);
    }

    public static final class Launcher {
        private Launcher() {}

        /**
         * When bit value 2 is set in mask, conType is replaced with ALBUM before start is called.
         * For example, mask 2 opens the album tab, while mask 0 keeps the type passed in. marker
         * is not read.
         */
        public static void start$default(Launcher launcher, Context context, Constant.ConType conType, int mask, Object marker) {
            if ((mask & 2) != 0) {
                conType = Constant.ConType.ALBUM;
            }
            launcher.start(context, conType);
        }

        public final void start(@NotNull Context context, @NotNull Constant.ConType conType) {
            if (AppUtil.isLogin()) {
                Bundle bundle = new Bundle();
                // The type is turned into a string here because initFragments compares status
                // against the type.
                bundle.putString(Constant.KeyStatus.KEY.value, conType.type + "");
                IntentUtils.startActivity(context, MyConActivity.class, false, bundle);
            } else {
                LoginActivity.starter.start(context);
            }
        }
    }
}

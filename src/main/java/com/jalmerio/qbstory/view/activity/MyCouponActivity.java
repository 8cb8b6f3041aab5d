/*
 * Coupon screen with an available tab and an expired tab. start records an analytics event, then
 * opens the screen for a logged-in user or the login screen otherwise. The tab fragments report
 * counts through onCouponSelected, which rewrites one tab title and refreshes the tabs. Status
 * picks the tab that is open at start, and swiping is turned off.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;

import com.obdeno.common.util.IntentUtils;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.activity.BaseTabActivity;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.callback.CouponSelectionListener;
import com.jalmerio.qbstory.view.fragment.AvailableCouponFragment;
import com.jalmerio.qbstory.view.fragment.ExpiredCouponFragment;
import com.umeng.analytics.MobclickAgent;

public class MyCouponActivity extends BaseTabActivity implements CouponSelectionListener {


    public static void start(Context context) {
        MobclickAgent.onEvent(App.getInstance(), UMPoint.Mine_Coupon_Click.value());
        if(AppUtil.isLogin()){
            IntentUtils.startActivity(context, MyCouponActivity.class, false, null);
        }else{
            LoginActivity.starter.start(context);
        }
    }

    /**
     * VOICE updates tab 0 and any other media type updates tab 1. A count of 0 or less shows the
     * bare title, while 3 gives "可使用 3" or "已过期 3". initTabData must already have added both
     * titles, or titles.set throws IndexOutOfBoundsException.
     */
    @Override
    public void onCouponSelected(Constant.MediaType mediaType, int countAval) {
        if(Constant.MediaType.VOICE.type.equals(mediaType.type)){
            if(countAval <= 0){
                titles.set(0, "可使用");
            }else{
                titles.set(0, "可使用 " + countAval);
            }
        }else{
            if(countAval <= 0){
                titles.set(1, "已过期");
            }else{
                titles.set(1, "已过期 " + countAval);
            }
        }
        refreshTabs();
    }

    @Override
    public void initTabData() {
        setToolbarTitle("代金券");
        titles.add("可使用");
        titles.add("已过期");

        fragments.add(new AvailableCouponFragment());
        fragments.add(new ExpiredCouponFragment());
    }

    @Override
    public void initFragments() {
        // A null status, or anything other than ShareType.VIDEO.type, opens the first tab.
        if (status == null || !status.equals(Constant.ShareType.VIDEO.type)) {
            selectPage(0);
        } else {
            selectPage(1);
        }

        viewPager.setNoScroll(true);
    }
}

/*
 * Two-tab list screen that only logged-in users reach; for anyone else, start opens login instead.
 * The tabs hold SpeakListFragment instances built with 3 and 4, and the inherited status field
 * picks the first tab shown. Fragments report their totals through updateCount, which rewrites the
 * matching tab title and refreshes the tab strip.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;

import com.obdeno.common.util.ActivityUtils;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.activity.BaseTabActivity;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.listener.MediaCountListener;
import com.jalmerio.qbstory.view.fragment.SpeakListFragment;

public class DiscoverySpeakActivity extends BaseTabActivity implements MediaCountListener {
  public static void start(Context context) {
    if (AppUtil.isLogin()) {
      ActivityUtils.startActivity(context, DiscoverySpeakActivity.class, false, null);
    } else {
      LoginActivity.Companion.start(context);
    }
  }

  @Override
  public void initTabData() {
    setToolbarTitle("发现");
    titles.add("大家都在讲");
    titles.add("大家都在听");
    fragments.add(new SpeakListFragment(3));
    fragments.add(new SpeakListFragment(4));
  }

  @Override
  public void initFragments() {
    // Status equal to the VIDEO share type opens the second tab; any other value, null included,
    // opens the first.
    if (status != null && status.equals(Constant.ShareType.VIDEO.type)) {
      selectPage(1);
    } else {
      selectPage(0);
    }
    viewPager.setNoScroll(false);
  }

  @Override
  public void updateCount(Constant.MediaType type, int total) {
    // VOICE totals go to the first title and every other type goes to the second. For example, a
    // total of 12 gives "大家都在讲 12", and zero restores the bare title.
    if (Constant.MediaType.VOICE.type.equals(type.type)) {
      if (total > 0) {
        titles.set(0, "大家都在讲 " + total);
      } else {
        titles.set(0, "大家都在讲");
      }
    } else {
      if (total > 0) {
        titles.set(1, "大家都在听 " + total);
      } else {
        titles.set(1, "大家都在听");
      }
    }
    refreshTabs();
  }
}

package com.jalmerio.qbstory.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.view.activity.WithDrawActivity;

/**
 * Shared, stateless click handler that opens the withdraw screen. It launches WithDrawActivity
 * from App's last tracked activity instead of the clicked view's context, so it needs no reference
 * to the adapter.
 */
final class WithdrawClickListener implements View.OnClickListener {
  public static final WithdrawClickListener INSTANCE = new WithdrawClickListener();

  @Override
  public final void onClick(View it) {
    WithDrawActivity.Launcher launcher = WithDrawActivity.Launcher;
    App app = App.getInstance();
    Activity activity = app.getLastActivity();
    launcher.launch(activity);
  }

}

/*
 * Hosts a LabelListFragment in the content frame under a fixed toolbar title. onNewIntent rebuilds
 * that fragment when a delivered intent has extras, and the nested launcher opens the screen
 * without a bundle.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obdeno.common.util.IntentUtils;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.view.fragment.LabelListFragment;
import com.jalmerio.story.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VipActivity extends BaseActivity {
   public static final VipActivity.VipLauncher Companion = new VipActivity.VipLauncher();

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_content);
      // replace rather than add, so only one LabelListFragment is in layout_content at a time.
      this.getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, (Fragment)LabelListFragment.Factory.create()).commit();
      this.setToolbarTitle("会员专区");
   }

   @Override
   protected void onNewIntent(@Nullable Intent intent) {
      super.onNewIntent(intent);
      // setIntent makes later getIntent() calls return this newest intent. The fragment is rebuilt
      // only when the intent carries extras; otherwise the current one stays.
      this.setIntent(intent);
      if(intent != null && intent.getExtras() != null) {
         this.getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, (Fragment)LabelListFragment.Factory.create()).commit();
         this.setToolbarTitle("会员专区");
      }

   }

   public static final class VipLauncher {
      private VipLauncher() {
      }

      public final void start(@NotNull Context context) {
         // Passes a null bundle, so the started activity receives no extras from this path.
         IntentUtils.startActivity(context, VipActivity.class, false, (Bundle)null);
      }
   }
}

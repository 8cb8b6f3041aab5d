/*
 * Subclass of AppWebActivity, built on AndroidAnnotations helpers, that copies intent extras into
 * fields, binds views and offers an intent builder. onCreate reads the extras first.
 * setContentView then fires onViewChanged, which looks up the progress bar and the web view and
 * calls initData, so the page loads only after both views exist. A later setIntent refreshes url
 * and needBack but does not load the page again.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdeno.story.view.x5.X5WebView;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppWebActivity_
    extends AppWebActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This activity's notifier is made current during super.onCreate so listeners registered then
    // attach here; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    injectViews(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate; the setContentView override triggers onViewChanged
    // and therefore initData.
    setContentView(R.layout.app_web_activity);
  }

  private void injectViews(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras();
  }

  private void injectExtras() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_ != null) {
      // Only keys that are present overwrite the fields, so needBack stays true when the extra is
      // absent.
      if (extras_.containsKey("needBack")) {
        this.needBack = extras_.getBoolean("needBack");
      }
      if (extras_.containsKey("url")) {
        this.url = extras_.getString("url");
      }
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies listeners, so every call repeats the view lookup and
    // initData.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    webLoading = (ProgressBar) hasViews.findViewById(R.id.webLoading);
    wvWeb = (X5WebView) hasViews.findViewById(R.id.wvWeb);
    initData();
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Replacing the intent refreshes the fields only; the web view keeps its current page.
    injectExtras();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Before Eclair, the first back press (not repeats) is routed to onBackPressed here.
    if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
      if (keyCode == KeyEvent.KEYCODE_BACK
          && event.getRepeatCount() == 0) {
        onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  public static AppWebIntentBuilder intentBuilder(Context context) {
    return new AppWebIntentBuilder(context);
  }

  public static class AppWebIntentBuilder extends ActivityIntentBuilder<AppWebIntentBuilder> {

    public AppWebIntentBuilder(Context context) {
      super(context, AppWebActivity_.class);
    }

    @Override
    public void startForResult(int requestCode) {
      // When context is not an Activity, it falls back to startActivity and requestCode is not
      // used.
      if (context instanceof Activity) {
        ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
    }

    public AppWebIntentBuilder url(String url) {
      // Sets the "url" extra that injectExtras reads into the url field.
      return super.extra("url", url);
    }
  }

  @Override
  public View findViewById(int id) {
    return super.findViewById(id);
  }

}

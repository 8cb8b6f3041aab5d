/*
 * Launched by every start method of LoginActivity. It sets the login_activity layout, binds the
 * widgets into the parent's fields, routes four view clicks to initOnClick and then calls
 * initToolbar. Binding runs through an OnViewChangedNotifier: onCreate installs this instance's
 * notifier while the parent's onCreate runs, injectExtras_ registers this activity on it, and each
 * setContentView override fires notifyViewChanged, which lands in onViewChanged. An intent builder
 * and a back-key fallback for old SDKs are included.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdeno.story.view.QbbValidatorEt;
import com.obdeno.story.view.TimeButton;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The earlier notifier is put back after super.onCreate, so only listeners registered in
    // between, this activity included, attach to this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    injectExtras_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout is what triggers onViewChanged; the parent's fields are null until this
    // call, so the parent's onCreate must not touch them.
    setContentView(R.layout.login_activity);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  /**
   * Registers this activity as the listener on the notifier installed in onCreate; the bundle is
   * not read.
   */
  private void injectExtras_(Bundle extras_) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // findViewById returns null for an id missing from the layout, which would leave that field
    // null.
    passwordTv = ((TextView) hasViews.findViewById(R.id.loginPasswordTv));
    loginButton = ((TextView) hasViews.findViewById(R.id.btn_login));
    codeButton = ((TimeButton) hasViews.findViewById(R.id.loginTimeBtn));
    codeEt = ((EditText) hasViews.findViewById(R.id.edit_auth));
    phoneValidatorEt = ((QbbValidatorEt) hasViews.findViewById(R.id.loginQbbVEt));
    {
      View view = hasViews.findViewById(R.id.loginPasswordTv);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            LoginActivity_.this.initOnClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.btn_login);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            LoginActivity_.this.initOnClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.loginTimeBtn);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            LoginActivity_.this.initOnClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.tvUserProduce);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            LoginActivity_.this.initOnClick(view);
          }
        });
      }
    }
    // Called last, so initToolbar finds every field already bound.
    initToolbar();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Below ECLAIR (API 5) the back key is turned into onBackPressed by hand, only on the first,
    // non-repeated press; the event still goes on to the superclass.
    if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
      if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        if (event.getRepeatCount() == 0) {
          onBackPressed();
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  public static LoginActivityIntentBuilder builder(Context context) {
    return new LoginActivityIntentBuilder(context);
  }

  public static class LoginActivityIntentBuilder extends ActivityIntentBuilder<LoginActivityIntentBuilder> {

    public LoginActivityIntentBuilder(Context context) {
      super(context, LoginActivity_.class);
    }

    /**
     * With an Activity context the request code is passed on; with any other context the intent is
     * started normally and no result is delivered.
     */
    @Override
    public void startForResult(int requestCode) {
      if (context instanceof Activity) {
        ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
    }
  }

  @Override
  public View findViewById(int id) {
    return super.findViewById(id);
  }

}

/*
 * Subclass of SetActivity that binds the settings screen. onCreate installs its own view-changed
 * notifier around super.onCreate and then sets the layout. Each setContentView variant fires
 * onViewChanged, which looks up the views, sends clicks to clickListener and long clicks on the
 * about row to longClickListener, and ends with initToolbar. The fields loginTv, messageTv and
 * wifiSwitch are assigned only in that pass, so they are unset while super.onCreate runs.
 */
package com.obdeno.story.mvp.v;

import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetActivity_
    extends SetActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; each setContentView override triggers it directly.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * The bundle is unused. The listener goes to whichever notifier is current, and onCreate has
     * just made that this instance's notifier.
     */
    private void registerViewChangedListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A missing id gives null, and the null checks below then skip wiring that view.
        loginTv = (TextView) finder.findViewById(R.id.setLoginOutTv);
        messageTv = (TextView) finder.findViewById(R.id.inputClearAche);
        wifiSwitch = (SwitchCompat) finder.findViewById(R.id.wifiSwitch);
        View rlFeedBack = finder.findViewById(R.id.rlFeedBack);
        View rlClearAche = finder.findViewById(R.id.rl_clear_ache);
        View rlAbout = finder.findViewById(R.id.rl_about);
        View rlShare = finder.findViewById(R.id.rlShare);
        if (loginTv!= null) {
            loginTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetActivity_.this.clickListener(view);
                }

            }
            );
        }
        if (rlFeedBack!= null) {
            rlFeedBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetActivity_.this.clickListener(view);
                }

            }
            );
        }
        if (rlClearAche!= null) {
            rlClearAche.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetActivity_.this.clickListener(view);
                }

            }
            );
        }
        if (rlAbout!= null) {
            rlAbout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetActivity_.this.clickListener(view);
                }

            }
            );
            // Returning true consumes the long press, so no click follows it.
            rlAbout.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    SetActivity_.this.longClickListener(view);
                    return true;
                }

            }
            );
        }
        if (rlShare!= null) {
            rlShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetActivity_.this.clickListener(view);
                }

            }
            );
        }
        // Runs on every binding pass, so each setContentView call runs initToolbar again.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swapping in this instance's notifier means registrations made during super.onCreate
        // attach to it; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        registerViewChangedListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This still reaches onViewChanged after the restore, because setContentView notifies
        // through the instance field.
        setContentView(R.layout.activity_set);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR is the back key routed to onBackPressed here; on later levels only the
        // superclass handles it.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
